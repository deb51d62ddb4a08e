package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.model.GameUBaseParams;
import com.game.usdk.model.GameUser;
import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证对话框
 */
public class GameUSDKRealNameDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private DialogDismissCallback dismissCallback;
    private View rootView;
    private View closeBtn;
    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView msgView;
    private View simpleView;
    private Button okView;
    private boolean force;
    private boolean showSimpleEntry = true;

    public GameUSDKRealNameDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setForce(force);
        setShowSimpleEntry(showSimpleEntry);
    }

    private void initView() {
        Context resourceConext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(resourceConext).inflate(ResUtil.layout(resourceConext, "gus_view_dialog_realname"), null, false);
        closeBtn = findView("img_dialog_close");
        nameEdit = (EditText) findView("edit_realname_name");
        idCardEdit = (EditText) findView("edit_realname_idcard");
        msgView = (TextView) findView("text_dialog_msg");
        simpleView = findView("text_realname_simple");
        okView = (Button) findView("btn_ok");
        closeBtn.setOnClickListener(this);
        simpleView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    /**
     * 强制实名：不可关闭
     */
    public void setForce(boolean force) {
        this.force = force;
        setCancelable(!force);
        if (closeBtn != null) {
            closeBtn.setVisibility(force ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 是否显示简单实名入口
     */
    public void setShowSimpleEntry(boolean show) {
        this.showSimpleEntry = show;
        if (simpleView != null) {
            simpleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setDialogDismissCallback(DialogDismissCallback callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop(0);
        } else if (v == simpleView) {
            pop(2);
        } else if (v == okView) {
            submit();
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim().toUpperCase();
        HashMap<String, String> params = realNameParams(context, name, idCard);
        if (params == null) {
            msgView.setText("请输入正确的姓名和身份证号码");
            return;
        }
        msgView.setText("");
        new SDKNetworkApi(context, true).postRequest(UrlConfig.URL_AUTH_REALNAME, params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[RealName] success: " + data);
                keepRealNameState(data);
                pop(1);
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("[RealName] error, code:" + code + ",msg:" + msg);
                msgView.setText(msg);
            }

            @Override
            public void onNetError(String msg) {
                msgView.setText("网络异常，请稍后重试");
            }
        });
    }

    private void pop(int code) {
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss(code);
        }
    }

    public interface DialogDismissCallback {
        /**
         * @param code 1 实名成功, 2 跳转简单实名, 0 关闭
         */
        void onDismiss(int code);
    }

    /**
     * 实名认证成功：按返回的 adult 更新实名查询结果（1 成年, 0 未成年）
     */
    static void keepRealNameState(String data) {
        try {
            Platform.realNameState = new JSONObject(data).optInt("adult") == 1 ? 1 : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名提交的参数：基础参数、用户、防沉迷数据、姓名与身份证号；姓名或身份证号不合格时返回 null
     */
    static HashMap<String, String> realNameParams(Context context, String name, String idCard) {
        if (TextUtils.isEmpty(name) || (idCard.length() != 15 && idCard.length() != 18)) {
            return null;
        }
        Gson gson = new Gson();
        HashMap<String, String> params = gson.fromJson(gson.toJson(new GameUBaseParams(context)),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        GameUser user = GameUSDK.getInstance().getGameUser();
        params.put("uid", user.getUid() == null ? "" : user.getUid());
        params.put("user_token", user.getToken() == null ? "" : user.getToken());
        String pdata = AntiAddictionManager.getInstance().getPushPdata();
        params.put("pdata", pdata == null ? "" : pdata);
        params.put("real_name", name);
        params.put("id_card", idCard);
        return params;
    }
}
