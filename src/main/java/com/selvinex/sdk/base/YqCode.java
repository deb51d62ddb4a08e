/*
 * Defines integer result codes grouped by feature, from 0 up to 115, with unassigned numbers
 * between groups. They are compile-time constants, so Java copies each value into the code that
 * uses it, and renumbering one needs that code rebuilt.
 */
package com.selvinex.sdk.base;

public class YqCode {
	
	/**
	 * 0 is a real code meaning no network, so 0 cannot stand for "no result"; from here to 28 most
	 * outcomes come in success/failure pairs with failure one higher, as init 1/2, login 4/5, pay
	 * 10/11 and share 23/24.
	 */
	public static final int CODE_NO_NETWORK = 0;
	public static final int CODE_INIT_SUCCESS = 1;
	public static final int CODE_INIT_FAIL = 2;
	public static final int CODE_UNINIT = 3;
	public static final int CODE_LOGIN_SUCCESS = 4;
	public static final int CODE_LOGIN_FAIL = 5;
	public static final int CODE_LOGIN_TIMEOUT = 6;
	public static final int CODE_UNLOGIN = 7;
	public static final int CODE_LOGOUT_SUCCESS = 8;
	public static final int CODE_LOGOUT_FAIL = 9;
	public static final int CODE_PAY_SUCCESS = 10;
	public static final int CODE_PAY_FAIL = 11;
	public static final int CODE_TAG_ADD_SUC = 12;
	public static final int CODE_TAG_ADD_FAIL = 13;
	public static final int CODE_TAG_DEL_SUC = 14;
	public static final int CODE_TAG_DEL_FAIL = 15;
	public static final int CODE_ALIAS_ADD_SUC = 16;
	public static final int CODE_ALIAS_ADD_FAIL = 17;
	public static final int CODE_ALIAS_REMOVE_SUC = 18;
	public static final int CODE_ALIAS_REMOVE_FAIL = 19;
	public static final int CODE_PUSH_MSG_RECIEVED =20; //应用在前台接收到推送消息
	public static final int CODE_PARAM_ERROR = 21;
	public static final int CODE_PARAM_NOT_COMPLETE = 22;
	public static final int CODE_SHARE_SUCCESS = 23;
	public static final int CODE_SHARE_FAILED = 24;
	public static final int CODE_UPDATE_SUCCESS = 25;
	public static final int CODE_UPDATE_FAILED = 26;
	public static final int CODE_REAL_NAME_REG_SUC = 27;
	public static final int CODE_REAL_NAME_REG_FAILED = 28;

	public static final int CODE_ADDICTION_ANTI_RESULT = 29; //防沉迷请求结果，true 或者 false

	public static final int CODE_PUSH_ENABLED = 30;
	public static final int CODE_POST_GIFT_SUC = 31;
	public static final int CODE_POST_GIFT_FAILED = 32;
	/**
	 * Pay outcomes beyond success 10 and failure 11 sit here: cancel 33, unknown 34 and in
	 * progress 35.
	 */
	public static final int CODE_PAY_CANCEL = 33;
	public static final int CODE_PAY_UNKNOWN = 34;
	public static final int CODE_PAYING = 35;
	
	/**
	 * Numbers 36 to 39 and 41 to 49 are not assigned in this class; order-check codes follow from
	 * 50.
	 */
	public static final int CODE_EXIT = 40;
	//SDK检查订单成功
	public static final int CODE_CHECK_ORDER_SUCCESS = 50;

	/** SDK检查订单失败 */
	public static final int CODE_CHECK_ORDER_FAILED = 51;

	/** SDK检查订单未知 */
	public static final int CODE_CHECK_ORDER_UNKNOWN = 52;

	/**
	 * 截图
	 */
	public static final int CODE_CAPTURE_IMG = 55;
	/**
	 * 广告加载失败
	 */
	public static final int CODE_AD_LOAD_FAILED =  56;

	/**
	 * AD失败
	 */
	public static final int CODE_AD_FAILED = 57;


	/**
	 * gm 中的服务器跳转使用 挂到贴吧,论坛
	 */
	public static final int CODE_JUMP_POST_SUCCESS = 58;

	/**
	 * 通用事件，CODE_SPECAIL_FUNC_XX 具体值从游戏侧后台返回
	 */
	public static final int CODE_SPECAIL_FUNC_RESULT = 59;



	/**
	 * 绑定手机成功的返回码
	 */
    public static final int CODE_BIND_PHONE_SUCCESS = 60;

	/**
	 * 绑定手机失败的返回码
	 */

    public static final int CODE_BIND_PHONE_FAILED = 61;
	/**
	 * AD初始化完成
	 */
	public static final int CODE_AD_INIT_COMPLETE = 62;
	/**
	 * AD视频播放完成
	 */
	public static final int CODE_AD_SHOW_SUCCESS = 63;
	/**
	 * AD可用性变化
	 */
	public static final int CODE_AD_AVAILABILITY = 64;
	/**
	 * 广告关闭
	 */
	public static final int CODE_AD_CLOSED = 65;

	/**
	 * 广告开启
	 */
	public static final int CODE_AD_OPENED = 66;

	/**
	 * 广告被点击
	 */
	public static final int CODE_AD_CLICKED = 67;
	/**
	 * 广告播放完毕
	 */
	public static final int CODE_AD_ENDED = 68;
	/**
	 * 广告播放开始
	 */
	public static final int CODE_AD_STARTED = 69;

	/**
	 * 广告播放失败
	 */
	public static final int CODE_AD_SHOW_FAILED = 70;
	/**
	 * 广告加载回调
	 */
	public static final int CODE_AD_LOAD_STATUS = 71;
	/**
	 * 社区分享回调
	 */
	public static final int SHARE_STATE_CODE = 72;
	/**
	 * 取消广告播放
	 */
	public static final int CODE_AD_CANCEL = 73;

	/**
	 * 0元领取的回调code
	 */
	public static final int PerformFeature_Failed = 100;
	/**
	 * Pairs from 100 put failure first: Failed takes the lower number and Success the next one up,
	 * the reverse of the pairs from 1 to 32.
	 */
	public static final int PerformFeature_Success = 101;

	/**
	 * 查询商品的回调code
	 */
	public static final int QueryProducts_Failed = 102;
	public static final int QueryProducts_Success = 103;
	/**
	 * 切换账号
	 */
	public static final int CODE_SWITCH_ACCOUNT = 104;

	/**
	 * 渠道信息
	 */
	public static final int CODE_CHANNEL_INFO_RESULT = 105;

	/**
	 * 渠道SDK信息
	 */
	public static final int CODE_CHANNEL_DATA_RESULT = 106;

	/**
	 * 渠道透传参数
	 */
	public static final int CODE_NAMELESS_EXT = 108;

	/**
	 * 用户中心信息
	 */
	public static final int CODE_NAMELESS_USER_INFO = 109;

	/**
	 * 彻底关闭弹窗
	 */
	public static final int CODE_NAMELESS_DIALOG_CLOSE = 107;

	/**
	 * Values 104 to 115 run without gaps, though 107 (CODE_NAMELESS_DIALOG_CLOSE) is declared
	 * after 108 and 109; check the whole list before adding a code.
	 */
	public static final int CODE_BTN_37_GLOBAl = 110;

	/**
	 * 返回评论状态
	 */
	public static final int CODE_FEEDBACK_STATE = 111;

	/**
	 * 返回打开应用商店错误信息
	 */
	public static final int CODE_OPEN_APPSTORE_ERROR = 112;

	/**
	 * 分屏
	 */
	public static final int CODE_SCREEN_CHANGED = 113;


	/**
	 * 安装apk错误
	 */
	public static final int CODE_INSTALL_APK_ERROR = 114;

	/**
	 * 绑定账号
	 */
	public static final int CODE_BIND_ACCOUNT = 115;
}
