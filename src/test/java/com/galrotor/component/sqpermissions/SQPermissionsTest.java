package com.galrotor.component.sqpermissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.galrotor.base.permissions.GroupPermissionsResult;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionRequest;
import com.galrotor.base.permissions.PermissionResult;
import com.galrotor.base.permissions.PermissionsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQPermissionsTest {
    private Application app;
    private Activity activity;
    private SQPermissionsRequestRationaleViewHolder holder;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as GameUSDK sets the library up after the agreement
        holder = new SQPermissionsRequestRationaleViewHolder(true);
        PermissionsManager.getInstance().setFollowSystemFontSize(false);
        PermissionsManager.getInstance().setPermissionsRequestRationaleViewHolder(holder);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void addResult(PermissionResult r) {
        assertTrue(Looper.getMainLooper().isCurrentThread());
        results.add(r);
    }

    /** The system permission dialog: answers the request the library started. */
    private void answerSystemDialog(boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            grants[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(names);
        }
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraAgreeGranted() {
        SQPermissions.requestCameraPermission(activity, 7, this::addResult);
        assertEquals(View.VISIBLE, holder.contentView.getVisibility());
        assertEquals("相机权限申请", holder.titleView.getText().toString());
        assertEquals(app.getString(com.galrotor.mmdys.aligames.R.string.camera_permission_rationale_description),
                holder.descriptionView.getText().toString());
        assertTrue(results.isEmpty());

        holder.agreeButton.performClick();
        assertEquals(View.GONE, holder.contentView.getVisibility());
        answerSystemDialog(true);

        PermissionResult r = (PermissionResult) results.get(0);
        assertEquals(7, r.requestCode);
        assertEquals(Manifest.permission.CAMERA, r.permission);
        assertEquals(0, r.result);
        assertEquals(1, results.size());
        assertEquals(0, activity.getFragmentManager().getFragments().size());

        // a second request in the same Activity shows the same rationale view again
        View view = holder.contentView;
        SQPermissions.requestRecordAudioPermission(activity, 8, this::addResult);
        assertEquals(view, holder.contentView);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("麦克风权限申请", holder.titleView.getText().toString());
    }

    @Test
    public void storageAgreeDenied() {
        SQPermissions.requestStoragePermissions(activity, 3, r -> results.add(r));
        assertEquals("存储权限申请", holder.titleView.getText().toString());
        holder.agreeButton.performClick();
        answerSystemDialog(false);

        GroupPermissionsResult r = (GroupPermissionsResult) results.get(0);
        assertEquals(3, r.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, r.permissions);
        assertArrayEquals(new int[]{-1, -1}, r.results);
    }

    @Test
    public void recordAudioDisagree() {
        SQPermissions.requestRecordAudioPermission(activity, 5, this::addResult);
        assertEquals("麦克风权限申请", holder.titleView.getText().toString());
        assertEquals("不同意", holder.disagreeButton.getText().toString());
        holder.disagreeButton.performClick();

        assertEquals(View.GONE, holder.contentView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        PermissionResult r = (PermissionResult) results.get(0);
        assertEquals(Manifest.permission.RECORD_AUDIO, r.permission);
        assertEquals(-1, r.result);
    }

    @Test
    public void retryFromTheResultCallbackShowsTheRationaleAgain() {
        final PermissionRequest request = PermissionsManager.getInstance().createPermissionRequest(9)
                .setPermission(Manifest.permission.CAMERA).setRationaleTitle("相机").setRationaleDescription("拍照");
        request.request(activity, new OnPermissionRequestListener() {
            @Override
            public void onPermissionRequestResult(PermissionResult r) {
                results.add(r);
                if (results.size() == 1) {
                    request.request(activity, this);
                }
            }
        });
        holder.agreeButton.performClick();
        answerSystemDialog(false);

        assertEquals(View.VISIBLE, holder.contentView.getVisibility());
        holder.disagreeButton.performClick();
        assertEquals(2, results.size());
    }

    @Test
    public void phoneStateAlreadyGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SQPermissions.requestPhoneStatePermissions(activity, 2, this::addResult);

        assertNull(holder.contentView);
        assertEquals(0, ((PermissionResult) results.get(0)).result);
    }

    @Test
    public void physicalActivityFromBackgroundThread() throws Exception {
        // JsApi.sdkGetSteps asks from the JavaScript bridge thread
        Thread thread = new Thread(() -> SQPermissions.requestPhysicalActivityPermission(activity, 0, this::addResult));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身体活动权限申请", holder.titleView.getText().toString());
        assertEquals(View.VISIBLE, holder.contentView.getVisibility());

        holder.agreeButton.performClick();
        answerSystemDialog(true);
        assertEquals(0, ((PermissionResult) results.get(0)).result);
        assertTrue(SQPermissions.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION));
    }

    @Test
    public void withoutActivityDenied() {
        SQPermissions.requestCameraPermission(app, 1, this::addResult);
        assertNull(holder.contentView);
        assertEquals(-1, ((PermissionResult) results.get(0)).result);
    }
}
