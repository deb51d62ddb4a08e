package com.galrotor.base.permissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 无界面的 Fragment：替游戏的 Activity 发起系统权限申请并接收结果
 * （游戏不会把 onRequestPermissionsResult 转给本库）
 */
public class PermissionsFragment extends Fragment {
    RequestPermissions request;

    public PermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (request == null) {
            // Activity 重建后恢复的实例：申请已失效
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (request == null) {
            return;
        }
        int[] results = new int[request.permissions.length];
        for (int i = 0; i < results.length; i++) {
            // 申请被取消时 grantResults 为空：按拒绝处理
            results[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        RequestPermissions finished = request;
        request = null;
        finished.requesting = false;
        finished.onResult(results);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
