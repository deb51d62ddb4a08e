package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.usdk.UrlConfig;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

import java.util.HashMap;

/**
 * 简单实名对话框
 */
public class GameUSDKInRealNameDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private OnRealNameResultListener realNameResultListener;
    private View rootView;
    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView msgView;
    private Button okView;

    public GameUSDKInRealNameDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        Context resourceConext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(resourceConext).inflate(ResUtil.layout(resourceConext, "gus_view_dialog_in_realname"), null, false);
        nameEdit = (EditText) findView("edit_realname_name");
        idCardEdit = (EditText) findView("edit_realname_idcard");
        msgView = (TextView) findView("text_dialog_msg");
        okView = (Button) findView("btn_ok");
        okView.setOnClickListener(this);
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    public void setOnRealNameResultListener(OnRealNameResultListener listener) {
        this.realNameResultListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            submit();
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim().toUpperCase();
        HashMap<String, String> params = GameUSDKRealNameDialog.realNameParams(context, name, idCard);
        if (params == null) {
            msgView.setText("请输入正确的姓名和身份证号码");
            return;
        }
        msgView.setText("");
        new SDKNetworkApi(context, true).postRequest(UrlConfig.URL_CHECK_AUTH, params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[InRealName] success: " + data);
                GameUSDKRealNameDialog.keepRealNameState(data);
                dismiss();
                if (realNameResultListener != null) {
                    realNameResultListener.onRealNameSuccess();
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("[InRealName] error, code:" + code + ",msg:" + msg);
                msgView.setText(msg);
            }

            @Override
            public void onNetError(String msg) {
                msgView.setText("网络异常，请稍后重试");
            }
        });
    }

    public interface OnRealNameResultListener {
        void onRealNameSuccess();
    }
}
