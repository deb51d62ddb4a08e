/*
 * Drives one share request from options to a platform-specific share scene, keeping its state in a
 * lazily created singleton. Callers set a context with with(), then call oneKeyShare or
 * shareFromJS. oneKeyShare stores the result callback, then either dispatches directly or, for an
 * unknown scene outside local mode, lets a ShareSelector choose the scene. dispatchShare opens a
 * loading dialog and asks the inner params callback to fetch parameters when the options lack
 * them; otherwise it goes straight to realShare. realShare resolves the share model, builds the
 * scene for the target platform, shares and reports the data. Every failure goes through
 * errorCallback, which closes the dialog and notifies the stored callback.
 */
package com.game.usdk.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.plugin.share.config.BaseShareConfig;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.model.IShareModel;
import com.game.usdk.plugin.share.params.QQShareParams;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.plugin.share.params.WxShareParams;
import com.game.usdk.plugin.share.scene.BaseShareScene;
import com.game.usdk.plugin.share.scene.DefaultShare;
import com.game.usdk.plugin.share.scene.IShareScene;
import com.game.usdk.plugin.share.scene.QQShareScene;
import com.game.usdk.plugin.share.scene.QQSpaceShareScene;
import com.game.usdk.plugin.share.scene.WxShareScene;
import com.game.usdk.plugin.share.type.IShareType;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareCore {
    private static ShareCore INSTANCE;
    /**
     * Set by each oneKeyShare call, possibly to null. errorCallback reads this field directly,
     * while getShareCallback substitutes a no-op default.
     */
    private IShareCallback shareCallback;
    /**
     * Weak, so the singleton does not keep the context alive. getContext returns null before
     * with() is called or once the context is collected.
     */
    private WeakReference<Context> refContext;
    private IShareInnerParamsCallback shareInnerParamsCallback;
    /**
     * The last options passed to init, exposed through getShareOptions.
     */
    private ShareOptions shareOptions;
    private BaseShareScene shareScene;
    /**
     * Created anew by each dispatchShare. realShare dismisses it on entry, and errorCallback
     * dismisses it while it is showing.
     */
    private Dialog loadingDialog;

    private ShareCore() {

    }

    public static ShareCore instance() {
        if (INSTANCE == null) {
            INSTANCE = new ShareCore();
        }
        return INSTANCE;
    }

    /**
     * A null context leaves any previously stored context in place. Returning this lets calls
     * chain, as shareFromJS does with with(context).oneKeyShare(...).
     */
    public ShareCore with(Context context) {
        if (context != null) {
            this.refContext = new WeakReference<>(context);
        }
        return this;
    }

    public IShareCallback getShareCallback() {
        // Lazily falls back to a callback that ignores both events, so this getter never returns
        // null.
        if (shareCallback == null) {
            shareCallback = new DefaultShareCallback();
        }
        return shareCallback;
    }

    public void setShareInnerParamsCallback(IShareInnerParamsCallback shareInnerParamsCallback) {
        this.shareInnerParamsCallback = shareInnerParamsCallback;
    }

    public IShareInnerParamsCallback getShareInnerParamsCallback() {
        return shareInnerParamsCallback;
    }

    public ShareOptions getShareOptions() {
        return shareOptions;
    }

    public Context getContext() {
        if(refContext != null){
            return refContext.get();
        }
        return null;
    }

    /**
     * Both WeChat scenes use one scene class. Any scene id not listed, including the unknown one,
     * gets DefaultShare. The chosen scene is initialised here before realShare calls share on it.
     */
    private void init(Context context, ShareOptions shareOptions) {
        this.shareOptions = shareOptions;
        switch (shareOptions.getScene()) {
            case IShareScene.SHARE_SCENE_QQ:
                shareScene = new QQShareScene();
                break;
            case IShareScene.SHARE_SCENE_QQ_SPACE:
                shareScene = new QQSpaceShareScene();
                break;
            case IShareScene.SHARE_SCENE_WX_SESSION:
            case IShareScene.SHARE_SCENE_WX_TIMELINE:
                shareScene = new WxShareScene();
                break;
            default:
                shareScene = new DefaultShare();
                break;
        }
        shareScene.init(context, shareOptions);
    }

    /**
     * 分享（指定渠道）
     *
     * @param shareOptions 分享配置
     */
    public void realShare(ShareOptions shareOptions) {
        // Closes the dialog from dispatchShare first, so it goes away on every exit path below,
        // including the early error returns.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (shareOptions == null) {
            errorCallback(IShareCallback.CODE_ERR_PARAMS_NULL, "shareOptions参数不能为空。");
            return;
        }
        // An explicit params model whose params are not configured for the chosen scene is
        // rejected before any scene is built.
        if (shareOptions.getModel() == IShareModel.SHARE_MODEL_PARAMS
                && !shareOptions.getShareParams().isParamsConfig(shareOptions.getScene())) {
            errorCallback(IShareCallback.CODE_ERR_PARAMS_NULL, "AppID 等必要参数不能为空。");
            return;
        }

        // 模式未指定时：已配置参数用 2，否则用 1（本地）
        if (shareOptions.getModel() == IShareModel.SHARE_MODEL_AUTO) {
            // For example, an auto-mode share whose params report themselves configured for its
            // scene continues in params mode; otherwise it falls back to local mode.
            boolean hasConfig = shareOptions.getShareParams().isParamsConfig(shareOptions.getScene());
            shareOptions.setModel(hasConfig ? IShareModel.SHARE_MODEL_PARAMS : IShareModel.SHARE_MODEL_LOCAL);
        }

        //会判断本地是否有配置微信AppID 等参数,是否用后台返回的分享内容，进行分享
        init(refContext.get(), shareOptions);
        if (shareScene != null) {
            try {
                // In local mode, the scene built by init is replaced, and DefaultShare handles the
                // request.
                if(shareOptions.getModel() == IShareModel.SHARE_MODEL_LOCAL){//本地模式使用默认分享
                    shareScene = new DefaultShare();
                }
                shareScene.share(shareOptions);
                //上报 分享结果
                getShareInnerParamsCallback().reportShareData(shareOptions);
            } catch (Exception t) {
                t.printStackTrace();
                // Any exception from sharing or from reporting is turned into
                // CODE_ERR_SHARE_TYPE_UNKNOWN, carrying the exception's message.
                errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_UNKNOWN, t.getMessage());
            }
        }
    }

    /**
     * 一键分享
     */
    public void oneKeyShare(ShareOptions shareOptions, IShareCallback shareCallback) {
        // Stored before the checks below so that their errors reach this callback.
        this.shareCallback = shareCallback;
        // with() must have been called beforehand with a context that is still alive.
        if (getContext() == null) {
            errorCallback(IShareCallback.CODE_ERR_PARAMS_NULL, "分享的Context不能为空，请先设置。");
            return;
        }

        if (shareOptions == null) {//不能为空
            errorCallback(IShareCallback.CODE_ERR_PARAMS_NULL, "shareOptions 参数不能为空，请先设置。");
            return;
        }

        // Local mode skips the selector even when the scene is unknown, and init later maps that
        // scene to DefaultShare.
        if (shareOptions.getScene() == IShareScene.SHARE_SCENE_UNKNOWN && shareOptions.getModel() != IShareModel.SHARE_MODEL_LOCAL) {//未知场景,走弹窗选择
            ShareSelector shareSelector = new ShareSelector(getContext());
            shareSelector.show(shareOptions, new ShareSelector.OnShareSceneSelectListener() {
                @Override
                public void onSelect(ShareOptions shareOptions) {
                    dispatchShare(shareOptions);
                }
            });
        } else {//已确定 分享场景
            dispatchShare(shareOptions);
        }
    }

    private void dispatchShare(ShareOptions shareOptions) {
        if (shareOptions == null) {//不能为空
            errorCallback(IShareCallback.CODE_ERR_PARAMS_NULL, "shareOptions 参数不能为空，请先设置。");
            return;
        }

        // A fresh dialog for each dispatch. It can be cancelled with back, but not by touching
        // outside it.
        loadingDialog = LoadingBuilder.createDialog(getContext(), "分享中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        // Parameters are fetched only when the model is not local and the options lack them for
        // the scene. The dialog then stays visible until realShare or errorCallback dismisses it.
        if (shareOptions.getModel() != IShareModel.SHARE_MODEL_LOCAL &&
                !shareOptions.getShareParams().isParamsConfig(shareOptions.getScene())) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            getShareInnerParamsCallback().requestShareParams(shareOptions);
        } else {//直接分享，不去请求后台的配置（可能使用的是本地配置）
            // The dialog created above is never shown on this path; realShare dismisses it
            // straight away.
            realShare(shareOptions);
        }
    }

    /**
     * 一键分享,配置参数通过json传递
     */
    public void shareFromJS(final Context context, String jsonConfig) {
        // An empty config returns without any callback or toast.
        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        // A parse failure yields null options. oneKeyShare reports these as CODE_ERR_PARAMS_NULL,
        // and the override below shows that as a toast.
        with(context).oneKeyShare(parseShareJsonConfig(jsonConfig), new DefaultShareCallback() {
            @Override
            public void shareFail(int code, String msg) {
                super.shareFail(code, msg);
                if (msg == null) {
                    msg = "";
                }
                // Example: code -5 with message "fail" gives the toast text （错误码-5）fail。; a
                // message already ending in 。 is not given a second one.
                if(!msg.trim().endsWith("。")){
                    msg = msg + "。";
                }
                String message = "（错误码" + code + "）" + msg;
                ToastUtil.toast(context, message);
            }

            @Override
            public void shareSuccess() {
                super.shareSuccess();
            }

        });
    }

    private ShareOptions parseShareJsonConfig(String jsonConfig) {
        LoggerU.i("shareFromJS parseShareJsonConfig:" + jsonConfig);
        try {
            JSONObject shareConfigJson = new JSONObject(jsonConfig);
            // Missing scene, type or model keys default to 0.
            int scene = shareConfigJson.optInt("scene", 0);
            int shareType = shareConfigJson.optInt("type", 0);
            int shareModel = shareConfigJson.optInt("model", 0);

            String wxAppId = shareConfigJson.optString("wxAppId", "");
            String qqAppId = shareConfigJson.optString("qqAppId", "");
            String sceneName = shareConfigJson.optString("sceneName", "");

            JSONObject configJsonObj = shareConfigJson.optJSONObject("config");
            // Without a config object, or with a type that matches none of the branches below, the
            // options carry an empty text config.
            BaseShareConfig baseShareConfig = new TextShareConfig();
            if (configJsonObj != null) {

               if (shareType == IShareType.SHARE_TYPE_TEXT) {
                    // Inside the matched branch each key is read with getString, so a missing key
                    // or sub-object throws, and the whole parse returns null.
                    JSONObject textJsonObj = configJsonObj.optJSONObject("text");
                    baseShareConfig = new TextShareConfig();
                    ((TextShareConfig)baseShareConfig).setContent(textJsonObj.getString("content"));
                    ((TextShareConfig)baseShareConfig).setDesc(textJsonObj.getString("desc"));

                } else if (shareType == IShareType.SHARE_TYPE_IMAGE) {
                    JSONObject imageJsonObj = configJsonObj.optJSONObject("image");
                    baseShareConfig = new ImageShareConfig();
                    ((ImageShareConfig)baseShareConfig).setImageUrl(imageJsonObj.getString("imageUrl"));
                    ((ImageShareConfig)baseShareConfig).setImageDesc(imageJsonObj.getString("imageDesc"));

                } else if (shareType == IShareType.SHARE_TYPE_URL) {
                    JSONObject  urlJsonObj = configJsonObj.optJSONObject("url");
                    baseShareConfig = new UrlShareConfig();
                    ((UrlShareConfig)baseShareConfig).setShareUrl(urlJsonObj.getString("shareUrl"));
                    ((UrlShareConfig)baseShareConfig).setThumbUrl(urlJsonObj.getString("thumbUrl"));
                    ((UrlShareConfig)baseShareConfig).setTitle(urlJsonObj.getString("title"));
                    ((UrlShareConfig)baseShareConfig).setDesc(urlJsonObj.getString("desc"));
                }
            }

            ShareParams shareparams = new ShareParams();
            shareparams.setQQShareParams(new QQShareParams(qqAppId));
            // Only the app ids come from the JSON; the WeChat params get an empty second value.
            shareparams.setWxShareParams(new WxShareParams(wxAppId, ""));

            ShareOptions shareOptions = new ShareOptions.Builder()
                    .params(shareparams)
                    .scene(scene)
                    .model(shareModel)
                    .type(shareType,baseShareConfig)//必须显示指定分享类型，类型是 文本、图片、连接
                    .sceneFlag(sceneName)
                    .build();
           shareOptions.setFrom("1");
            return shareOptions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs every failure and closes the dialog only if it is showing. It then notifies the stored
     * callback directly, so when oneKeyShare stored null, nobody is notified.
     */
    public void errorCallback(int code, String msg) {
        Log.e("GameUSDK", "code: " + code + " ,msg: " + msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (shareCallback != null) {
            shareCallback.shareFail(code, msg);
        }
    }

}
