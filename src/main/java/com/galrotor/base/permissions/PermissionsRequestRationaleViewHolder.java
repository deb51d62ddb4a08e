package com.galrotor.base.permissions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotor.base.common.util.ResourceUtils;

/**
 * 权限申请理由界面：说明申请的原因，同意后再发起系统申请
 */
public class PermissionsRequestRationaleViewHolder {
    public TextView titleView;
    public TextView descriptionView;
    public View contentView;

    private final boolean fullscreenEnabled;
    private Button agreeButton;
    private Button disagreeButton;

    public PermissionsRequestRationaleViewHolder() {
        this(false);
    }

    public PermissionsRequestRationaleViewHolder(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
    }

    public boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    /**
     * 创建理由界面（默认隐藏），enabled 为 false 时不显示理由，没有界面
     */
    public View onCreateView(Context context, boolean enabled) {
        if (!enabled) {
            contentView = null;
            return null;
        }
        FrameLayout layout = new FrameLayout(context);
        if (!isFullscreenEnabled()) {
            layout.setFitsSystemWindows(true);
        }
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.parseColor("#66000000"));
        // 挡住下面的游戏界面
        layout.setClickable(true);

        LinearLayout card = new LinearLayout(context);
        card.setLayoutParams(new FrameLayout.LayoutParams(dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(12));
        card.setBackgroundColor(Color.WHITE);
        layout.addView(card);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17f);
        card.addView(titleView);

        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.DKGRAY);
        descriptionView.setTextSize(14f);
        descriptionView.setPadding(0, dp2px(12), 0, dp2px(12));
        card.addView(descriptionView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        card.addView(buttons);

        disagreeButton = new Button(context);
        disagreeButton.setText(ResourceUtils.getStringId(context, "sq_permissions_disagree"));
        buttons.addView(disagreeButton);

        agreeButton = new Button(context);
        agreeButton.setText(ResourceUtils.getStringId(context, "sq_permissions_agree"));
        buttons.addView(agreeButton);

        contentView = layout;
        layout.setVisibility(View.GONE);
        return layout;
    }

    /**
     * 显示申请理由；enabled 为 false 时直接发起系统申请
     */
    public void showPermissionRationale(final RequestPermissions request, final RequestPermissionHandler handler, boolean enabled) {
        if (request.requesting) {
            return;
        }
        if (!enabled) {
            handler.requestPermission(request);
            return;
        }
        titleView.setText(request.rationaleTitle);
        descriptionView.setText(request.rationaleDescription);
        contentView.setVisibility(View.VISIBLE);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.setVisibility(View.GONE);
                handler.requestPermission(request);
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.setVisibility(View.GONE);
                handler.skipPermission(request);
            }
        });
    }

    public int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
