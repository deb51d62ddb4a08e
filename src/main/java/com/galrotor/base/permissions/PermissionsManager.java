package com.galrotor.base.permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galrotor.base.common.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * 运行时权限管理：先显示申请理由，同意后发起系统申请，结果在主线程回调
 */
public final class PermissionsManager {
    private static final String FRAGMENT_TAG = "com.galrotor.base.permissions.PermissionsFragment";

    private static volatile PermissionsManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean followSystemFontSize = true;
    private PermissionsRequestRationaleViewHolder viewHolder = new PermissionsRequestRationaleViewHolder();
    /**
     * 理由界面已加入的 Activity 与创建它的 viewHolder
     */
    private WeakReference<Activity> viewActivity;
    private PermissionsRequestRationaleViewHolder viewActivityHolder;

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        if (instance == null) {
            synchronized (PermissionsManager.class) {
                if (instance == null) {
                    instance = new PermissionsManager();
                }
            }
        }
        return instance;
    }

    public PermissionRequest createPermissionRequest(int requestCode) {
        return new PermissionRequest(requestCode);
    }

    public GroupPermissionsRequest createGroupPermissionsRequest(int requestCode) {
        return new GroupPermissionsRequest(requestCode);
    }

    public MultiPermissionsRequest createMultiPermissionsRequest() {
        return new MultiPermissionsRequest();
    }

    public boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 理由界面是否跟随系统字体大小（不跟随时按默认字体大小显示）
     */
    public void setFollowSystemFontSize(boolean follow) {
        this.followSystemFontSize = follow;
    }

    public void setPermissionsRequestRationaleViewHolder(PermissionsRequestRationaleViewHolder holder) {
        this.viewHolder = holder;
    }

    void request(final Context context, final RequestPermissions request) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request(context, request);
                }
            });
            return;
        }
        boolean granted = true;
        for (String permission : request.permissions) {
            if (!hasPermission(context, permission)) {
                granted = false;
                break;
            }
        }
        if (granted) {
            request.onResult(results(request, PackageManager.PERMISSION_GRANTED));
            return;
        }
        if (!(context instanceof Activity)) {
            // 没有 Activity 无法发起系统申请
            request.onResult(results(request, PackageManager.PERMISSION_DENIED));
            return;
        }
        Activity activity = (Activity) context;
        PermissionsRequestRationaleViewHolder holder = viewHolder;
        if (viewActivity == null || viewActivity.get() != activity || viewActivityHolder != holder) {
            Context viewContext = followSystemFontSize ? activity : ResourceUtils.createDefaultFontSizeConfigurationContext(activity);
            View view = holder.onCreateView(viewContext, true);
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewActivity = new WeakReference<Activity>(activity);
            viewActivityHolder = holder;
        }
        holder.showPermissionRationale(request, new ActivityRequestHandler(activity, holder), true);
    }

    private static int[] results(RequestPermissions request, int result) {
        int[] results = new int[request.permissions.length];
        Arrays.fill(results, result);
        return results;
    }

    private static final class ActivityRequestHandler implements RequestPermissionHandler {
        private final Activity activity;
        private final PermissionsRequestRationaleViewHolder holder;

        ActivityRequestHandler(Activity activity, PermissionsRequestRationaleViewHolder holder) {
            this.activity = activity;
            this.holder = holder;
        }

        @Override
        public void requestPermission(RequestPermissions request) {
            request.requesting = true;
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.request = request;
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragment.requestPermissions(request.permissions, request.requestCode);
        }

        @Override
        public void skipPermission(RequestPermissions request) {
            if (holder.contentView != null) {
                holder.contentView.setVisibility(View.GONE);
            }
            request.onResult(results(request, PackageManager.PERMISSION_DENIED));
        }
    }
}
