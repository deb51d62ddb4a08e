/*
 * Translates the SDK's internal integer event codes into the string event_id/event_type pairs that
 * the statistics backend expects, and posts each translated event through EventManager under the
 * "data_statistics" category. Callers pass a code and an optional parameter map to
 * listenEventCallback, and the switch picks the pair. An event is posted only when both strings
 * end up non-empty, so codes with no mapping are dropped without notice. handleLoginType is
 * separate: it only records the current login type in LoginTypeManager and posts nothing. There is
 * no instance state, and calls may come in any order.
 */
package com.game.usdk.platform;

import android.text.TextUtils;

import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.LoginTypeManager;

import java.util.HashMap;

/**
 * Holds only constants and static methods and is never instantiated here; it is final and
 * package-private, so only code in com.game.usdk.platform can call it.
 */
final class SQEventHandler {

    /**
     * The constant values are the inputs to listenEventCallback, not the values that get reported.
     * For example 1007 is reported as event_id "109" and event_type "10901". Any value used as a
     * case label must be unique among the labels, or the switch will not compile.
     */
    public static final int EVENT_LOGIN_CLICK_USER_AGREEMENT = 1007;
    public static final int EVENT_LOGIN_CLOSE_USER_AGREEMENT = 1009;

    public static final int EVENT_LOGIN_CLICK_PRIVACY_POLICY = 1008;
    public static final int EVENT_LOGIN_CLOSE_PRIVACY_POLICY = 1010;

    /**
     * Checking the agreement box reports 112/11201, but unchecking it (1012) hits an empty case,
     * so nothing is posted for it.
     */
    public static final int EVENT_LOGIN_CEHCKED_AGREEMENT = 1011;
    public static final int EVENT_LOGIN_UNCEHCKED_AGREEMENT = 1012;

    /**
     * The two login-failure codes share event_id "118" and differ only in event_type, 11802
     * against 11805.
     */
    public static final int EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT = 1017;
    public static final int EVENT_LOGIN_FALIED_OTHER_REASON = 1018;

    public static final int EVENT_LOGIN_CLICK_FORGET_PASSWORD = 1013;
    public static final int EVENT_LOGIN_CLICK_LOGIN = 1014;
    public static final int EVENT_LOGIN_CLICK_QUICKLOGIN = 1015;

    /**
     * Switching and saving an account are reported as two different event_ids, 120 and 122, not as
     * two types of one id.
     */
    public static final int EVENT_LOGIN_SWITCH_ACCOUNT = 1022;
    public static final int EVENT_LOGIN_SAVE_ACCOUNT = 1023;
    /**
     * These one-tap login codes carry the result of each step. The matching start codes (1024,
     * 1025, 1028) are declared further down. Together they form groups that share an event_id,
     * such as init 1024/1040/1041, which all report as "123".
     */
    public static final int EVENT_LOGIN_SHANYAN_INIT_SUCCESS = 1040; //闪验初始化成功
    public static final int EVENT_LOGIN_SHANYAN_INIT_FAILED = 1041; //闪验初始化失败
    public static final int EVENT_LOGIN_SHANYAN_PRELOGIN_SUCCESS = 1042;//预登录成功
    public static final int EVENT_LOGIN_SHANYAN_PRELOGIN_FAILED = 1043;//预登录失败
    public static final int EVENT_LOGIN_SHANYAN_SHOW_LOGIN = 1044; //唤起闪验登录
    /**
     * This value is the same 1003 as the deprecated EVENT_LOGIN_SHOW_SHANYAN_DIALOG. The switch
     * can hold only one label per value, so this code reaches the SHOW_SHANYAN_DIALOG case and is
     * reported as 125/12501. Giving it its own case would be a duplicate label and would not
     * compile.
     */
    public static final int EVENT_LOGIN_SHANYAN_SHOW_LOGIN_SUCCESS = 1003; //唤起闪验登录--成功
    public static final int EVENT_LOGIN_SHANYAN_SHOW_LOGIN_FAILED = 1046; //唤起闪验登录--失败
    public static final int EVENT_LOGIN_SHANYAN_LOGIN_SUCCESS = 1047; //点击闪验登录首页的登录（或者一键登录）成功
    public static final int EVENT_LOGIN_SHANYAN_LOGIN_FAILED = 1048; //点击闪验登录首页的登录（或者一键登录）失败
    public static final int EVENT_LOGIN_SHANYAN_VALIDATE_SUCCESS = 1049; //校验用户成功
    public static final int EVENT_LOGIN_SHANYAN_VALIDATE_FAILED = 1050; //校验用户失败
    public static final int EVENT_LOGIN_SHANYAN_UNSUPPORTED = 1051; //不支持闪验


    /**
     * Register success and failure get separate event_ids (117 and 119), not one id with two
     * types.
     */
    public static final int EVENT_LOGIN_REGISTER_SUCCESS = 1016;
    public static final int EVENT_LOGIN_REGISTER_FALIED = 1021;
    public static final int EVENT_LOGIN_SHANYAN_INIT = 1024;
    public static final int EVENT_LOGIN_SHANYAN_PRELOGIN = 1025;
    public static final int EVENT_LOGIN_SHANYAN_CLICK_USER_AGREEMENT = 1026; //闪验登录点击用户协议
    public static final int EVENT_LOGIN_SHANYAN_CLICK_OPERATOR_AGREEMENT = 1027; //闪验登录点击运营商协议
    public static final int EVENT_LOGIN_SHANYAN_CLICK_LOGIN = 1028;
    public static final int EVENT_LOGIN_SHOW_PHONE_DIALOG = 1001;
    public static final int EVENT_LOGIN_SHOW_ACCOUNT_DIALOG = 1002;
    /**
     * The deprecated constant is still the case label used in the switch for value 1003, so
     * removing it means adding a case with some other name for 1003.
     */
    @Deprecated
    public static final int EVENT_LOGIN_SHOW_SHANYAN_DIALOG = 1003;
    public static final int EVENT_LOGIN_SHOW_QUICKLOGIN_DIALOG = 1004;
    public static final int EVENT_LOGIN_GET_VERIFICATION_CODE = 1005;
    public static final int EVENT_LOGIN_INPUT_ACCOUT = 1006;

    /**
     * Only 1038 is mapped (to 151/15101). The guest, "no" and "off" codes fall into empty cases,
     * and nothing is posted for them.
     */
    public static final int EVENT_ANTI_ADDICTION_APPLY = 1038;
    public static final int EVENT_ANTI_ADDICTION_APPLY_WITH_GUEST = 1039;
    public static final int EVENT_ANTI_ADDICTION_NO = 1036;
    public static final int EVENT_ANTI_ADDICTION_OFF = 1037;

    /**
     * Each real-name step gets its own event_id from 146 to 150. Failure is reported with type
     * 15002, not 15001.
     */
    public static final int EVENT_CLICK_REALNAME_VERIFY = 1032;
    public static final int EVENT_CLICK_CLOSE_REALNAME_DILAOG = 1033;
    public static final int EVENT_REALNAME_SUCCESS = 1034;
    public static final int EVENT_REALNAME_FAILED = 1035;

    /**
     * Pay cancel and a pay failure with a null order id map to different ids, 163/16301 and
     * 162/16203.
     */
    public static final int EVENT_SHOW_REALNAME_DIALOG = 1031;
    public static final int EVENT_PAY_CANCEL = 1029;
    public static final int EVENT_PAY_FAILED_ORDER_ID_NULL = 1030;

    /**
     * The four activation stages all report event_id "192", with types 19201 to 19204 in the order
     * prepare, start, success, failed.
     */
    public static final int EVENT_ACTIVE_PREPARE_START = 1052;
    public static final int EVENT_ACTIVE_START = 1053;
    public static final int EVENT_ACTIVE_SUCCESS = 1054;
    public static final int EVENT_ACTIVE_FAILED = 1055;

    /**
     * For these face-recognition codes the reported event_type is the code itself written as a
     * string, and the event_id is its first three digits. For example 18105 is reported as "181"
     * and "18105".
     */
    public static final int RECOGNITION_EVENT_DIALOG_SHOW = 18001;
    public static final int RECOGNITION_EVENT_DIALOG_EXIT = 18002;
    public static final int RECOGNITION_EVENT_DIALOG_CONFIRM = 18003;
    public static final int RECOGNITION_EVENT_MAIN_ENTER = 18101;
    public static final int RECOGNITION_EVENT_MAIN_ALI_INSTALL_ERROR = 18102;//支付宝未安装
    public static final int RECOGNITION_EVENT_MAIN_BACK = 18103;
    public static final int RECOGNITION_EVENT_MAIN_START = 18104;
    public static final int RECOGNITION_EVENT_MAIN_CERTIFY_SUCCESS = 18105;
    public static final int RECOGNITION_EVENT_MAIN_CERTIFY_FAIL = 18106;
    public static final int RECOGNITION_EVENT_MAIN_ALI_SDK_RESPONSE = 18107;
    public static final int RECOGNITION_EVENT_MAIN_RESULT_SUCCESS = 18108;
    public static final int RECOGNITION_EVENT_MAIN_RESULT_FAIL = 18109;

    public static final int RECOGNITION_EVENT_RESULT_ENTER = 18201;
    public static final int RECOGNITION_EVENT_RESULT_BACK = 18202;
    public static final int RECOGNITION_EVENT_RESULT_RETRY = 18203;
    public static final int RECOGNITION_EVENT_RESULT_EXIT = 18204;
    public static final int RECOGNITION_EVENT_RESULT_SERVICE = 18205;

    /**
     * Reporter codes use the same scheme, so each one shares event_id "190" and uses its own value
     * as event_type, for example 19010 reports as "190"/"19010".
     */
    public static final int REPORTER_EVENT_LAUNCH = 19001;
    public static final int REPORTER_EVENT_INIT = 19002;
    public static final int REPORTER_EVENT_UNI_UID = 19003;
    public static final int REPORTER_EVENT_REG = 19004;
    public static final int REPORTER_EVENT_ON_RESUME = 19005;
    /**
     * The switch has no case for 19006, so it falls through to default, and a pause event is never
     * posted.
     */
    public static final int REPORTER_EVENT_ON_PAUSE = 19006;
    public static final int REPORTER_EVENT_CREATE_ROLE = 19007;
    public static final int REPORTER_EVENT_ENTER_GAME = 19008;
    public static final int REPORTER_EVENT_PAY_START = 19009;
    public static final int REPORTER_EVENT_PAY_SUCCESS = 19010;
    public static final int REPORTER_EVENT_PAY_FAIL = 19011;
    public static final int REPORTER_EVENT_EXIT = 19012;
    public static final int REPORTER_EVENT_GAME_DURATION = 19013;

    /**
     * A null or empty name is stored as the literal "none", because TextUtils.isEmpty is true for
     * both. Any other string is stored unchanged, and nothing is sent to EventManager from here.
     */
    static void handleLoginType(String eventName){
        LoginTypeManager.setLoginType(TextUtils.isEmpty(eventName) ? "none" : eventName);
    }

    /**
     * Maps result to an id/type pair in a single switch and then posts a CustomEvent that carries
     * map exactly as passed. The map is neither read nor checked here, so null is handed on to
     * CustomEvent as is. Unknown codes and codes whose case only breaks post nothing and report no
     * error to the caller.
     */
    public static void listenEventCallback(int result, HashMap<String, String> map) {
        // Both strings start empty, so any case that breaks without assigning them leaves the
        // guard below false, and the event is skipped.
        String event_id = "";
        String event_type = "";
        // Cases are grouped by feature, not by numeric order, so look up a code by its constant
        // name.
        switch (result) {
            case EVENT_LOGIN_SHOW_PHONE_DIALOG:
                event_id = "105";
                event_type = "10501";
                break;
            case EVENT_LOGIN_SHOW_ACCOUNT_DIALOG:
                event_id = "105";
                event_type = "10502";
                break;
            case EVENT_LOGIN_SHOW_SHANYAN_DIALOG:
                event_id = "125";
                event_type = "12501";
                break;
            case EVENT_LOGIN_SHOW_QUICKLOGIN_DIALOG:
                event_id = "106";
                event_type = "10601";
                break;
            case EVENT_LOGIN_GET_VERIFICATION_CODE:
                event_id = "107";
                event_type = "10701";
                break;
            case EVENT_LOGIN_INPUT_ACCOUT:
                event_id = "108";
                event_type = "10801";
                break;
            case EVENT_LOGIN_CLICK_USER_AGREEMENT:
                event_id = "109";
                event_type = "10901";
                break;
            case EVENT_LOGIN_CLICK_PRIVACY_POLICY:
                event_id = "109";
                event_type = "10902";
                break;
            // Closing the user agreement and closing the privacy policy fall through to one case
            // and report the same 111/11101, so the backend cannot tell them apart.
            case EVENT_LOGIN_CLOSE_USER_AGREEMENT:
            case EVENT_LOGIN_CLOSE_PRIVACY_POLICY:
                event_id = "111";
                event_type = "11101";
                break;
            case EVENT_LOGIN_CEHCKED_AGREEMENT:
                event_id = "112";
                event_type = "11201";
                break;
            // This empty case is kept apart from default, but the outcome is the same: no pair is
            // set and no event is posted.
            case EVENT_LOGIN_UNCEHCKED_AGREEMENT:
                break;
            case EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT:
                event_id = "118";
                event_type = "11802";
                break;
            case EVENT_LOGIN_FALIED_OTHER_REASON:
                event_id = "118";
                event_type = "11805";
                break;
            case EVENT_LOGIN_CLICK_FORGET_PASSWORD:
                event_id = "113";
                event_type = "11301";
                break;
            case EVENT_LOGIN_CLICK_LOGIN:
                event_id = "114";
                event_type = "11401";
                break;
            case EVENT_LOGIN_CLICK_QUICKLOGIN:
                event_id = "115";
                event_type = "11501";
                break;
            case EVENT_LOGIN_REGISTER_SUCCESS:
                event_id = "117";
                event_type = "11701";
                break;
            case EVENT_LOGIN_REGISTER_FALIED:
                event_id = "119";
                event_type = "11901";
                break;
            case EVENT_LOGIN_SWITCH_ACCOUNT:
                event_id = "120";
                event_type = "12001";
                break;
            case EVENT_LOGIN_SAVE_ACCOUNT:
                event_id = "122";
                event_type = "12201";
                break;
            case EVENT_LOGIN_SHANYAN_INIT:
                event_id = "123";
                event_type = "12301";
                break;
            case EVENT_LOGIN_SHANYAN_INIT_SUCCESS:
                event_id = "123";
                event_type = "12302";
                break;
            case EVENT_LOGIN_SHANYAN_INIT_FAILED:
                event_id = "123";
                event_type = "12303";
                break;
            case EVENT_LOGIN_SHANYAN_PRELOGIN:
                event_id = "124";
                event_type = "12401";
                break;
            case EVENT_LOGIN_SHANYAN_PRELOGIN_SUCCESS:
                event_id = "124";
                event_type = "12402";
                break;
            case EVENT_LOGIN_SHANYAN_PRELOGIN_FAILED:
                event_id = "124";
                event_type = "12403";
                break;
            case EVENT_LOGIN_SHANYAN_SHOW_LOGIN:
                event_id = "125";
                event_type = "12502";
                break;
            // The "show login" success code has no case of its own here; see the note on value
            // 1003 above for where it is reported.
            case EVENT_LOGIN_SHANYAN_SHOW_LOGIN_FAILED:
                event_id = "125";
                event_type = "12503";
                break;
            case EVENT_LOGIN_SHANYAN_CLICK_USER_AGREEMENT:
                event_id = "127";
                event_type = "12701";
                break;
            case EVENT_LOGIN_SHANYAN_CLICK_OPERATOR_AGREEMENT:
                event_id = "126";
                event_type = "12601";
                break;
            case EVENT_LOGIN_SHANYAN_CLICK_LOGIN:
                event_id = "128";
                event_type = "12801";
                break;
            case EVENT_LOGIN_SHANYAN_LOGIN_SUCCESS:
                event_id = "128";
                event_type = "12802";
                break;
            case EVENT_LOGIN_SHANYAN_LOGIN_FAILED:
                event_id = "128";
                event_type = "12803";
                break;
            case EVENT_LOGIN_SHANYAN_VALIDATE_SUCCESS:
                event_id = "128";
                event_type = "12804";
                break;
            case EVENT_LOGIN_SHANYAN_VALIDATE_FAILED:
                event_id = "128";
                event_type = "12805";
                break;
            case EVENT_LOGIN_SHANYAN_UNSUPPORTED:
                event_id = "128";
                event_type = "12806";
                break;
            // Pay codes map to fixed pairs; the order id or other payment data can only reach the
            // backend through the caller's map.
            case EVENT_PAY_CANCEL:
                event_id = "163";
                event_type = "16301";
                break;
            case EVENT_PAY_FAILED_ORDER_ID_NULL:
                event_id = "162";
                event_type = "16203";
                break;
            case EVENT_SHOW_REALNAME_DIALOG:
                event_id = "146";
                event_type = "14601";
                break;
            case EVENT_CLICK_REALNAME_VERIFY:
                event_id = "147";
                event_type = "14701";
                break;
            case EVENT_CLICK_CLOSE_REALNAME_DILAOG:
                event_id = "148";
                event_type = "14801";
                break;
            case EVENT_REALNAME_SUCCESS:
                event_id = "149";
                event_type = "14901";
                break;
            case EVENT_REALNAME_FAILED:
                event_id = "150";
                event_type = "15002";
                break;
            // Only the apply case sets a pair; the three cases after it just break.
            case EVENT_ANTI_ADDICTION_APPLY:
                event_id = "151";
                event_type = "15101";
                break;
            case EVENT_ANTI_ADDICTION_APPLY_WITH_GUEST:
                break;
            case EVENT_ANTI_ADDICTION_NO:
                break;
            case EVENT_ANTI_ADDICTION_OFF:
                break;
            case EVENT_ACTIVE_PREPARE_START:
                event_id = "192";
                event_type = "19201";
                break;
            case EVENT_ACTIVE_START:
                event_id = "192";
                event_type = "19202";
                break;
            case EVENT_ACTIVE_SUCCESS:
                event_id = "192";
                event_type = "19203";
                break;
            case EVENT_ACTIVE_FAILED:
                event_id = "192";
                event_type = "19204";
                break;
            // The dialog (180), main page (181) and result page (182) recognition stages each have
            // their own event_id.
            case RECOGNITION_EVENT_DIALOG_SHOW:
                event_id = "180";
                event_type = "18001";
                break;
            case RECOGNITION_EVENT_DIALOG_EXIT:
                event_id = "180";
                event_type = "18002";
                break;
            case RECOGNITION_EVENT_DIALOG_CONFIRM:
                event_id = "180";
                event_type = "18003";
                break;
            case RECOGNITION_EVENT_MAIN_ENTER:
                event_id = "181";
                event_type = "18101";
                break;
            case RECOGNITION_EVENT_MAIN_ALI_INSTALL_ERROR:
                event_id = "181";
                event_type = "18102";
                break;
            case RECOGNITION_EVENT_MAIN_BACK:
                event_id = "181";
                event_type = "18103";
                break;
            case RECOGNITION_EVENT_MAIN_START:
                event_id = "181";
                event_type = "18104";
                break;
            case RECOGNITION_EVENT_MAIN_CERTIFY_SUCCESS:
                event_id = "181";
                event_type = "18105";
                break;
            case RECOGNITION_EVENT_MAIN_CERTIFY_FAIL:
                event_id = "181";
                event_type = "18106";
                break;
            case RECOGNITION_EVENT_MAIN_ALI_SDK_RESPONSE:
                event_id = "181";
                event_type = "18107";
                break;
            case RECOGNITION_EVENT_MAIN_RESULT_SUCCESS:
                event_id = "181";
                event_type = "18108";
                break;
            case RECOGNITION_EVENT_MAIN_RESULT_FAIL:
                event_id = "181";
                event_type = "18109";
                break;
            case RECOGNITION_EVENT_RESULT_ENTER:
                event_id = "182";
                event_type = "18201";
                break;
            case RECOGNITION_EVENT_RESULT_BACK:
                event_id = "182";
                event_type = "18202";
                break;
            case RECOGNITION_EVENT_RESULT_RETRY:
                event_id = "182";
                event_type = "18203";
                break;
            case RECOGNITION_EVENT_RESULT_EXIT:
                event_id = "182";
                event_type = "18204";
                break;
            case RECOGNITION_EVENT_RESULT_SERVICE:
                event_id = "182";
                event_type = "18205";
                break;
            // The reporter block maps each code to "190" plus the code itself, except 19006, which
            // has no case.
            case REPORTER_EVENT_LAUNCH:
                event_id = "190";
                event_type = "19001";
                break;
            case REPORTER_EVENT_INIT:
                event_id = "190";
                event_type = "19002";
                break;
            case REPORTER_EVENT_UNI_UID:
                event_id = "190";
                event_type = "19003";
                break;
            case REPORTER_EVENT_REG:
                event_id = "190";
                event_type = "19004";
                break;
            case REPORTER_EVENT_ON_RESUME:
                event_id = "190";
                event_type = "19005";
                break;
            case REPORTER_EVENT_CREATE_ROLE:
                event_id = "190";
                event_type = "19007";
                break;
            case REPORTER_EVENT_ENTER_GAME:
                event_id = "190";
                event_type = "19008";
                break;
            case REPORTER_EVENT_PAY_START:
                event_id = "190";
                event_type = "19009";
                break;
            case REPORTER_EVENT_PAY_SUCCESS:
                event_id = "190";
                event_type = "19010";
                break;
            case REPORTER_EVENT_PAY_FAIL:
                event_id = "190";
                event_type = "19011";
                break;
            case REPORTER_EVENT_EXIT:
                event_id = "190";
                event_type = "19012";
                break;
            case REPORTER_EVENT_GAME_DURATION:
                event_id = "190";
                event_type = "19013";
                break;
            // Setting the two strings to empty again keeps unknown codes on the no-post path, even
            // though they already start empty.
            default:
                event_id = "";
                event_type = "";
                break;
        }

        // Both strings must be non-empty, so a case that sets only one of them would also post
        // nothing.
        if (!TextUtils.isEmpty(event_id) && !TextUtils.isEmpty(event_type)) {
            // The category string "data_statistics" is the same for every event sent from this
            // class; only the id, type and caller map differ.
            EventManager.CustomEvent event = new EventManager.CustomEvent("data_statistics", event_id, event_type, map);
            // Posting happens on the calling thread, and whatever EventManager does with the event
            // afterwards is not controlled here.
            EventManager.postCustomEvent(event);
        }
    }

}
