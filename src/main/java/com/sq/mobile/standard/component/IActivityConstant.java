package com.sq.mobile.standard.component;

/**
 * 用于Activity的常量
 */
public interface IActivityConstant {

    //Activity的设计方案：
    //使用代理Activity承载插件中的Activity

    //Activity实例化：通过在intent中加入一个key为activity的字符串参数，用以存储插件Activity的名称

    //Activity名称key
    String ACTIVITY_KEY = "activity";

    //Activity屏幕方向key
    String ORIENTATION_KEY = "orientation";

    //Intent里没有设置ORIENTATION_KEY时的取值
    int ORIENTATION_VALUE_INTENT_NOT_SET = -5;
}
