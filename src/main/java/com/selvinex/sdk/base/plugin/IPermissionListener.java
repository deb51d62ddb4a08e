/*
 * Declares permission checks, permission requests with a request code, and file-to-Uri conversion
 * under an authority; IUser declares the same three methods with identical signatures.
 */
package com.selvinex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface IPermissionListener {

    int checkSelfPermission(Context context, String permission);

    void startRequestPermission(Activity activity, String[] permissions, int requestCode);

    Uri getUriForFile(Activity activity, String authority, File file);

}
