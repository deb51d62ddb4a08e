/*
 * Computes an MD5 fingerprint of an installed package's signing certificate. It fetches the
 * package's signatures from PackageManager, hashes the first one and returns the digest as
 * lowercase hex. Every failure path returns null instead of throwing.
 */
package com.dratavan.game.devices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class PackageSignUtil {

    public static String getSign(Context mContext,String pkgName) {
        Signature[] sing = getRawSignature(mContext,pkgName);
        if ((sing == null) || (sing.length == 0)) {
            return null;
        }
        // Only the first signature is used; if a package has several signers, the others are
        // ignored.
        return getMessageDigest(sing[0].toByteArray());
    }

    private static Signature[] getRawSignature(Context mContext,String pkgName) {
        if ((pkgName == null) || (pkgName.length() == 0)) {
            return null;
        }
        PackageManager pkgMgr = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = pkgMgr.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (info == null) {
            return null;
        }
        return info.signatures;
    }

    // MD5 of the given bytes as a lowercase hex string
    private static String getMessageDigest(byte[] bytes) {

        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();

            int length = digest.length;
            char[] hexChars = new char[length * 2];
            int index = 0;
            int pos = 0;

            // The loop ends only through the return once all bytes are done, so a 16-byte MD5
            // digest yields 32 characters.
            for (;;) {
                if (index >= length)
                    return new String(hexChars);

                // Widening the byte sign-extends it, but both nibbles are masked with 0xF, and the
                // shift binds tighter than the mask. For example, byte 0xA7 gives hex digits 10
                // and 7, written as "a7".
                int value = digest[index];

                hexChars[(pos++)] = hexDigits[(0xF & value >>> 4)];
                hexChars[(pos++)] = hexDigits[(0xF & value)];
                index += 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
