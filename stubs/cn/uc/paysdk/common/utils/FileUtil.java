/*
 * Stand-in for the UC pay SDK (cn.uc.paysdk.common.utils.FileUtil, not on Maven Central): MD5 of a file or a stream,
 * lower-case hex, "" on error.
 */
package cn.uc.paysdk.common.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {

    public static String fileToMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return inputStreamToMD5(in);
        } catch (Exception e) {
            return "";
        }
    }

    public static String inputStreamToMD5(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
