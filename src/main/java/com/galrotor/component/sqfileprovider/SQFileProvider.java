/*
 * Subclasses the base file provider; getAuthority builds its authority string as the app package
 * name followed by ".sqfileprovider".
 */
package com.galrotor.component.sqfileprovider;

import android.content.Context;

import com.galrotor.base.fileprovider.FileProvider;

public class SQFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + '.' + "sqfileprovider";
    }

}
