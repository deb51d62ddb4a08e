/*
 * File helpers: a stream-to-file copy that closes both streams and reports success as a boolean,
 * and a recursive delete that removes a directory's contents before the directory itself.
 */
package plugin.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 复制
     */
    public static boolean copy(InputStream in, File destFile) {
        boolean result = false;
        FileOutputStream out = null;
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            // Opening the output stream truncates an existing file, so old content never survives
            // past the new length.
            out = new FileOutputStream(destFile);
            byte[] b = new byte[10240];
            int l;
            // read returns -1 at end of stream, which ends the loop.
            while ((l = in.read(b)) > 0) {
                out.write(b, 0, l);
                out.flush();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input stream passed in is closed here as well, so callers must not reuse it. A
            // close failure is printed but does not change the result already set.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    //删除全部文件路径
    public static void delete(File file) {
        if (null == file) {
            return;
        }
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    // Children go first because deleting a non-empty directory fails.
                    delete(new File(file, child));
                }
            }
        }
        // Failures are ignored; no result is reported.
        file.delete();
    }

}
