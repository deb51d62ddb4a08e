/*
 * Static facade over the shared PermissionsManager singleton. The create methods hand back request
 * builders directly, while the request methods configure and launch a ready-made request. Each
 * request method sets one Android permission (or, for storage, a group of two), loads a rationale
 * title and description by resource name through ResourceUtils, and passes the caller's request
 * code and listener on to request. Single-permission requests report to an
 * OnPermissionRequestListener, and the storage group reports to an
 * OnGroupPermissionsRequestListener.
 */
package com.galrotor.component.sqpermissions;

import android.Manifest;
import android.content.Context;

import com.galrotor.base.common.util.ResourceUtils;
import com.galrotor.base.permissions.GroupPermissionsRequest;
import com.galrotor.base.permissions.MultiPermissionsRequest;
import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionRequest;
import com.galrotor.base.permissions.PermissionsManager;

public final class SQPermissions {

    /**
     * Obtained once when the class loads; every method here goes through this same instance.
     */
    public static final PermissionsManager manager = PermissionsManager.getInstance();

    public static PermissionRequest createPermissionRequest(int requestCode) {
        return manager.createPermissionRequest(requestCode);
    }

    public static GroupPermissionsRequest createGroupPermissionsRequest(int requestCode) {
        return manager.createGroupPermissionsRequest(requestCode);
    }

    /**
     * Unlike the other factories, this one takes no request code.
     */
    public static MultiPermissionsRequest createMultiPermissionsRequest() {
        return manager.createMultiPermissionsRequest();
    }

    public static boolean hasPermission(Context context, String permission) {
        return manager.hasPermission(context, permission);
    }

    public static void requestRecordAudioPermission(Context context, int requestCode, OnPermissionRequestListener onPermissionRequestListener) {
        // The rationale title and description are looked up by name in the given context's
        // resources on every call, before the request is sent. The string names used by these
        // methods must therefore exist there.
        manager.createPermissionRequest(requestCode)
                .setPermission(Manifest.permission.RECORD_AUDIO)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "record_audio_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "record_audio_permission_rationale_description")))
                .request(context, onPermissionRequestListener);
    }

    public static void requestCameraPermission(Context context, int requestCode, OnPermissionRequestListener onPermissionRequestListener) {
        manager.createPermissionRequest(requestCode)
                .setPermission(Manifest.permission.CAMERA)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "camera_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "camera_permission_rationale_description")))
                .request(context, onPermissionRequestListener);
    }

    public static void requestPhoneStatePermissions(Context context, int requestCode, OnPermissionRequestListener onPermissionRequestListener) {
        manager.createPermissionRequest(requestCode)
                .setPermission(Manifest.permission.READ_PHONE_STATE)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "phone_state_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "phone_state_permission_rationale_description")))
                .request(context, onPermissionRequestListener);
    }

    public static void requestPhysicalActivityPermission(Context context, int requestCode, OnPermissionRequestListener onPermissionRequestListener) {
        // Uses ACTIVITY_RECOGNITION, a runtime permission the platform defines from API level 29.
        manager.createPermissionRequest(requestCode)
                .setPermission(Manifest.permission.ACTIVITY_RECOGNITION)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "physical_activity_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "physical_activity_permission_rationale_description")))
                .request(context, onPermissionRequestListener);
    }

    public static void requestStoragePermissions(Context context, int requestCode, OnGroupPermissionsRequestListener onGroupPermissionsRequestListener) {
        // Read and write external storage share one group request and one request code, with a
        // single rationale covering both.
        manager.createGroupPermissionsRequest(requestCode)
                .setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "storage_permissions_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "storage_permissions_rationale_description")))
                .request(context, onGroupPermissionsRequestListener);
    }

}
