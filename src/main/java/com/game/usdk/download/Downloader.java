/*
 * Downloads an update APK with the system DownloadManager and opens the package installer when it
 * finishes. The download id, source URL and file name are kept in the sdk_db_download store, so a
 * new instance picks up an earlier download, and down() can reinstall a finished file for the same
 * URL instead of fetching it again. Progress flows from a content observer on the downloads
 * provider through updateView, which posts bytes and status to a main-thread handler, into
 * callbackByStatus and on to the DownloadListener; a completion broadcast receiver also triggers
 * the install. setDownloadListener must be called before down(), since realDown and
 * callbackByStatus call the listener directly.
 */
package com.game.usdk.download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.xutils.tools.download.DownloadListener;
import com.game.usdk.xutils.tools.download.DownloadManagerPro;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.galrotor.base.permissions.GroupPermissionsResult;
import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.component.sqpermissions.SQPermissions;

import java.io.File;

public class Downloader {

    private DownloadManager downloadmanager = null;
    /**
     * Zero means no download is known; the value is loaded from the store in the constructor and
     * replaced by each enqueue.
     */
    private long downloadId;
    /**
     * Last byte count passed to onUpdate, used to drop repeated progress reports with the same
     * value.
     */
    private long downloadSize;
    private long totalSize;
    private boolean isDownloading;
    private boolean isComplete;
    private Context context;
    private String downloadUrl;
    private String download_file_name;
    private DownloadListener downloadListener;
    private Handler handler;
    private DownloadChangeObserver observer;
    private DownloadManagerPro downloadManagerPro;
    private String DB_DOWNLOAD = "sdk_db_download";
    private String KEY_DOWNLOAD_ID = "sdk_key_downloadId";
    private String KEY_DOWNLOAD_URL = "sdk_key_download_url";
    private String KEY_DOWNLOAD_NAME = "sdk_key_download_name";
    private static final int PERMISSION_REQUEST_CODE_DOWNLOAD_STORE = 199;

    /**
     * Last status handled by callbackByStatus; down() reinstalls without downloading only when
     * this is STATUS_SUCCESSFUL.
     */
    private int downloadStatus;

    public Downloader(Context mContext, String downloadUrl) {
        downloadId = 0;
        isDownloading = false;
        isComplete = false;
        // Placeholder only: realDown replaces it with a generated name, and installApk reloads the
        // stored one.
        download_file_name = "sdk_sq_update_temp.apk";
        downloadStatus = DownloadManager.STATUS_PENDING;
        this.context = mContext;
        this.downloadUrl = downloadUrl;
        downloadmanager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadmanager);
        // Bound to the main looper so listener callbacks run on the main thread; the content
        // observer is created without a handler, so updateView may run on another thread.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 and arg2 carry the bytes so far and the total bytes, and obj carries the
                // boxed status, as packed by updateView.
                long downloadSize = msg.arg1;
                long totalSize = msg.arg2;
                int status = (Integer) msg.obj;
                LoggerU.d("downloadSize:" + downloadSize + ",totalSize:" + totalSize + ",status:" + status);
                callbackByStatus(status, downloadSize, totalSize);
            }
        };

        // Restoring the stored id and querying it at once lets an earlier download's status reach
        // callbackByStatus, where STATUS_SUCCESSFUL sets isComplete.
        downloadId = DBUtil.getLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID);
        updateView();
        registeObserver();
    }

    private void callbackByStatus(int status, long downloadSize, long totalSize) {
        downloadStatus = status;
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                Log.v("downloader", "下载完成");
                isComplete = true;
                isDownloading = false;
                downloadListener.onComplete();
                break;
            case DownloadManager.STATUS_RUNNING:
                Log.v("downloader", "STATUS_RUNNING");
                // The observer fires on every provider change, so two changes while the download
                // stands at 5000 bytes produce one onUpdate, not two.
                if (this.downloadSize == downloadSize) {
                    //回调过相同的进度，不再回调
                    return;
                }
                this.downloadSize = downloadSize;
                this.totalSize = totalSize;
                downloadListener.onUpdate(downloadSize, totalSize);
                break;
            case DownloadManager.STATUS_FAILED:
                Log.v("downloader", "STATUS_FAILED");
                // The failed entry is removed from DownloadManager before onError is reported, and
                // isDownloading is cleared so a new down() can enqueue again.
                downloadmanager.remove(downloadId);
                isComplete = false;
                isDownloading = false;
                downloadListener.onError();
                break;
            case DownloadManager.STATUS_PAUSED:
                Log.v("downloader", "STATUS_PAUSED");
                downloadListener.onPause();
                break;
            case DownloadManager.STATUS_PENDING:
                Log.v("downloader", "STATUS_PENDING");
                break;
        }

    }

    public void down() {
        // Reinstall happens only when all three hold: the last status was successful, the complete
        // flag is set, and the stored URL equals the current one. Otherwise a new download starts.
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && isComplete && isSameDownloadUrl(downloadUrl)) {
            download_file_name = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
            LoggerU.i("download file:" + download_file_name);
            installApk();
            return;
        } else {
            int networkType = NetworkUtil.getSimpleNetWorkType(context);
            // Any network type other than 1 shows a confirmation dialog warning about mobile data
            // use; cancel just closes it, and confirm continues to realDown.
            if (networkType != 1) {
                GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
                normalDialog.show();
                normalDialog.setTitle("温馨提示");
                normalDialog.setMessage("当前处于移动网络，下载将耗费流量\n是否继续下载？");
                normalDialog.setButton1("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                    }
                });
                normalDialog.setButton2("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                        realDown();
                    }
                });
                normalDialog.setCancelable(true);
            } else {
                realDown();
            }
        }
        // The constructor has already registered, so the guard in registeObserver makes this call
        // a no-op.
        registeObserver();

    }

    private void realDown() {

        // Without storage permission, the permission is requested and, once granted, realDown runs
        // again from the start.
        if (SQPermissions.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Blocks a second enqueue while this instance already has a download in progress.
            if (isDownloading) {
                CommonUtils.showToast(context, "下载更新中，请耐心等待。");
                return;
            }
            Uri srcUri = Uri.parse(downloadUrl);

            String scheme = srcUri.getScheme();
            // Schemes other than http and https, or a URL with no scheme, get only an error toast
            // and no download.
            if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                if (scheme.equals("http")) {
                    // 明文下载的安装包可能在传输中被替换，统一走 https
                    srcUri = srcUri.buildUpon().scheme("https").build();
                }
                // 存放在应用自己的目录，其他应用无法替换
                File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                externalFilesDir.mkdir();
                // Package name plus the current time gives each download a new file name.
                download_file_name = context.getPackageName() + "_" + System.currentTimeMillis() + ".apk";
                LoggerU.i("开始下载操作:" + download_file_name);
                // The download is allowed on mobile and Wi-Fi but not while roaming, shows a
                // visible notification, and is saved to the same app-specific downloads directory
                // that installApk reads from.
                downloadId = downloadmanager.enqueue(new DownloadManager.Request(srcUri)
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                        .setAllowedOverRoaming(false)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, download_file_name)
                );
                // Persisting the id, the URL as configured (not the https-upgraded one) and the
                // file name lets a later instance track this download and lets isSameDownloadUrl
                // compare against it.
                DBUtil.setLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID, downloadId);
                DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL, downloadUrl);
                DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME, download_file_name);
                downloadListener.onStart();
                isDownloading = true;
            } else {
                CommonUtils.showToast(context, "文件格式错误，请检查配置。");
            }

        } else {
            SQPermissions.requestStoragePermissions(context, PERMISSION_REQUEST_CODE_DOWNLOAD_STORE, new OnGroupPermissionsRequestListener() {
                @Override
                public void onGroupPermissionsRequestResult(GroupPermissionsResult result) {

                    // Only the first result is checked; any value other than denied or granted
                    // does nothing.
                    switch (result.results[0]) {
                        case PackageManager.PERMISSION_DENIED:
                            CommonUtils.showToast(context, "请前往手机-设置中开启存储权限。");
                            break;
                        case PackageManager.PERMISSION_GRANTED:
                            realDown();
                            break;
                    }
                }
            });
        }

    }

    /**
     * Observed with descendants enabled, so a change to any download row triggers updateView,
     * which then queries only downloadId.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private void registeObserver() {
        if (observer != null) {
            // 已注册过，重复注册会叠加完成回调与安装提示
            return;
        }
        // Registered on the application context, so the receiver is not tied to the context passed
        // in.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        observer = new DownloadChangeObserver(null);
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, observer);
    }

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    private void updateView() {
        if (downloadId <= 0) {
            return;
        }
        // Index 0 is sent as bytes so far, index 1 as total bytes and index 2 as the status, the
        // order in which the handler unpacks them.
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.e("downloader", "下载完成：" + id + ",action:" + intent.getAction());
            // 只处理本次下载，且下载成功（失败由 DownloadChangeObserver 回调 onError）
            if (id != downloadId || downloadManagerPro.getBytesAndStatus(id)[2] != DownloadManager.STATUS_SUCCESSFUL) {
                return;
            }
            // Without a listener nothing happens, not even the install. The action check always
            // holds for broadcasts reaching this receiver, since its filter admits only
            // ACTION_DOWNLOAD_COMPLETE.
            if (downloadListener != null) {
                downloadListener.onComplete();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    installApk();
                }
                isComplete = true;
            }
        }
    };

    private boolean isDownloadUrlDiff(String nUrl) {
        String lastDownloadUrl = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL);
        boolean isDiff = !lastDownloadUrl.equals(nUrl);
        LoggerU.i("Downloader, isDownloadUrlDiff:" + isDiff + ",lastUrl:" + lastDownloadUrl + " = nurl:" + nUrl);
        return isDiff;
    }

    private boolean isSameDownloadUrl(String nUrl) {
        return !isDownloadUrlDiff(nUrl);
    }

    /**
     * Changing the URL makes the next down() see a mismatch with the stored URL and download again
     * rather than reinstall.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private void installApk() {
        Log.i("downloader", "start installApk");
        // The file name comes from the store, so a file downloaded by an earlier instance is
        // found.
        download_file_name = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + download_file_name;
        File file = new File(filePath);
        LoggerU.i("[downloader] installApk filePath:" + download_file_name);
        if (file.exists()) {
            try {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = downloadmanager.getUriForDownloadedFile(downloadId);
                }

                install.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(install);
            } catch (Exception ex) {
                ex.printStackTrace();
                // If no installer can be started, the user is asked to install from the downloads
                // app.
                CommonUtils.showToast(context, "更新已完成，请打开下载器安装最新游戏包。");
            }

        } else {
            Log.e("downloader", "file not exit ! download retry! ");
            CommonUtils.showToast(context, "文件不存在，将重新下载。");
            // Clearing isComplete sends down() to the download branch, so a missing file is
            // fetched again, after the network prompt when needed.
            isComplete = false;
            down();
        }
    }
}
