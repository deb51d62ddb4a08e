/*
 * Builds, in code, a full-screen rationale dialog for permission requests, and binds each
 * request's text and buttons to it when the enabled flag is true. With the flag false, both
 * overridden methods defer to the base holder. onCreateView must run with enabled true before
 * bindRationale, because it creates the title, description, button and content views that binding
 * writes to. The overlay starts hidden. bindRationale shows it, the agree button hides it and asks
 * the handler to request the permission, and the disagree button asks the handler to skip it.
 */
package com.galrotor.component.sqpermissions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotor.base.common.util.ResourceUtils;
import com.galrotor.base.permissions.PermissionsRequestRationaleViewHolder;
import com.galrotor.base.permissions.RequestPermissionHandler;
import com.galrotor.base.permissions.RequestPermissions;

public class SQPermissionsRequestRationaleViewHolder extends PermissionsRequestRationaleViewHolder {
    /**
     * Both buttons are created by onCreateView only when enabled is true; until then they stay
     * null.
     */
    public Button agreeButton;
    public Button disagreeButton;

    public SQPermissionsRequestRationaleViewHolder() {
        super();
    }

    /**
     * The fullscreenEnabled flag is read back through isFullscreenEnabled when the overlay is
     * built.
     */
    public SQPermissionsRequestRationaleViewHolder(boolean fullscreenEnabled) {
        super(fullscreenEnabled);
    }

    @Override
    public View onCreateView(Context context, boolean enabled) {
        if (enabled) {
            FrameLayout layout = new FrameLayout(context);
            // Outside fullscreen mode, the overlay asks to lay out stable and behind the status
            // bar, while fitsSystemWindows pads its content clear of the system bars.
            if (!isFullscreenEnabled()) {
                layout.setFitsSystemWindows(true);
                layout.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            layout.setLayoutParams(layoutParams);
            // Translucent backdrop covering the whole window behind the card.
            layout.setBackgroundColor(Color.parseColor("#66000000"));

            LinearLayout linearLayout = new LinearLayout(context);
            // The card is a fixed 317 dp wide, as tall as its content, and centered in the
            // overlay.
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
                    dp2px(317),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setPadding(dp2px(22), dp2px(19), dp2px(22), dp2px(30));
            GradientDrawable linearLayoutDrawable = new GradientDrawable();
            linearLayoutDrawable.setCornerRadius(dp2px(10));
            linearLayoutDrawable.setColor(Color.WHITE);
            linearLayout.setBackground(linearLayoutDrawable);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(linearLayout);

            // titleView, descriptionView and contentView are fields of the base holder; this
            // method fills them in.
            titleView = new TextView(context);
            LinearLayout.LayoutParams titleViewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            titleViewLayoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(titleViewLayoutParams);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(17f);
            linearLayout.addView(titleView);

            descriptionView = new TextView(context);
            LinearLayout.LayoutParams descriptionViewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            descriptionViewLayoutParams.topMargin = dp2px(36);
            descriptionViewLayoutParams.leftMargin = descriptionViewLayoutParams.rightMargin = dp2px(11);
            descriptionView.setLayoutParams(descriptionViewLayoutParams);
            descriptionView.setTextColor(Color.parseColor("#333333"));
            descriptionView.setTextSize(13f);
            // Adds 1 pixel of extra spacing and multiplies the line height by 1.2.
            descriptionView.setLineSpacing(1f, 1.2f);
            linearLayout.addView(descriptionView);

            agreeButton = new Button(context);
            LinearLayout.LayoutParams agreeButtonLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(36)
            );
            agreeButtonLayoutParams.topMargin = dp2px(43);
            agreeButtonLayoutParams.gravity = Gravity.CENTER;
            agreeButton.setLayoutParams(agreeButtonLayoutParams);
            agreeButton.setTextColor(Color.WHITE);
            GradientDrawable agreeButtonDrawable = new GradientDrawable();
            agreeButtonDrawable.setCornerRadius(dp2px(4));
            agreeButtonDrawable.setColor(Color.parseColor("#FFAE00"));
            agreeButton.setBackground(agreeButtonDrawable);
            // setText with an int is the resource-id overload, so the label comes from the app's
            // string resources, looked up by name.
            agreeButton.setText(ResourceUtils.getStringId(context, "sq_permissions_agree"));
            linearLayout.addView(agreeButton);

            disagreeButton = new Button(context);
            LinearLayout.LayoutParams disagreeButtonLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    dp2px(18)
            );
            disagreeButtonLayoutParams.topMargin = dp2px(12);
            disagreeButtonLayoutParams.gravity = Gravity.CENTER;
            disagreeButton.setPadding(dp2px(8), 0, dp2px(8), 0);
            disagreeButton.setLayoutParams(disagreeButtonLayoutParams);
            disagreeButton.setTextColor(Color.parseColor("#494E57"));
            disagreeButton.setTextSize(13f);
            // A null background leaves the disagree button as plain text below the filled agree
            // button.
            disagreeButton.setBackground(null);
            disagreeButton.setText(ResourceUtils.getStringId(context, "sq_permissions_disagree"));
            linearLayout.addView(disagreeButton);

            contentView = layout;
            // Hidden until bindRationale makes it visible.
            layout.setVisibility(View.GONE);
            return layout;
        } else {
            return super.onCreateView(context, false);
        }
    }

    @Override
    public void showPermissionRationale(RequestPermissions permissions, RequestPermissionHandler handler, boolean enabled) {
        if (enabled) {
            bindRationale(permissions, handler);
        } else {
            super.showPermissionRationale(permissions, handler, false);
        }
    }

    public final void bindRationale(RequestPermissions requestPermissions, RequestPermissionHandler handler) {
        // A request already in progress is not bound again, so its text and listeners stay as they
        // are.
        if (requestPermissions.requesting) {
            return;
        }
        titleView.setText(requestPermissions.rationaleTitle);
        descriptionView.setText(requestPermissions.rationaleDescription);
        contentView.setVisibility(View.VISIBLE);
        // Listeners are replaced on every bind, so only the latest request reaches the handler.
        // The agree click hides the overlay before handing the request over.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.setVisibility(View.GONE);
                handler.requestPermission(requestPermissions);
            }
        });
        // The disagree click forwards the same request to skipPermission and leaves the overlay's
        // visibility unchanged.
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.skipPermission(requestPermissions);
            }
        });
    }

    /**
     * Static accessor for the inherited contentView, which holds the overlay once onCreateView has
     * run with enabled true.
     */
    public static View contentViewOf(SQPermissionsRequestRationaleViewHolder holder) {
        return holder.contentView;
    }
}
