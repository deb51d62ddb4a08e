package com.galrotor.base.fileprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.galrotor.component.sqfileprovider.SQFileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileProvidersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps its roots per authority for the process; each Robolectric test has new data folders. */
    @Before
    public void forgetRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private String read(Uri uri) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The self-check export: an html file in the external cache, through SQFileProvider's authority. */
    @Test
    public void sqFileProviderSelfCheckExport() throws IOException {
        File file = write(new File(app.getExternalCacheDir(), "selfcheck"), "SelfCheckResult1.html", "<html>ok</html>");
        String authority = SQFileProvider.getAuthority(app);
        Uri uri = FileProvider.getUriForFile(app, authority, file);

        assertEquals("content://com.galrotor.mmdys.aligames.sqfileprovider/external_cache/selfcheck/SelfCheckResult1.html", uri.toString());
        assertEquals("<html>ok</html>", read(uri));
        assertEquals("text/html", app.getContentResolver().getType(uri));
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("SelfCheckResult1.html", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(15, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** The game's APK update (YqPlatform.getUriForFile with ApkFileProvider's authority). */
    @Test
    public void apkFileProviderDownload() throws IOException {
        File file = write(new File(app.getExternalFilesDir(null), "Download"), "game 1.2.apk", "PK-apk");
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".apkfileprovider", file);

        assertEquals("content://com.galrotor.mmdys.aligames.apkfileprovider/external_files/Download/game%201.2.apk", uri.toString());
        assertEquals("PK-apk", read(uri));
        assertEquals("application/vnd.android.package-archive", app.getContentResolver().getType(uri));
    }

    /** Share images (DefaultShare) through ShareFileProvider; a file outside every configured root is refused. */
    @Test
    public void shareFileProviderAndRefusedPaths() throws IOException {
        String authority = app.getPackageName() + ".sharefileprovider";
        File file = write(new File(app.getCacheDir(), "share_images"), "a.png", "png");
        Uri uri = android.support.v4.content.FileProvider.getUriForFile(app, authority, file);
        assertEquals("content://com.galrotor.mmdys.aligames.sharefileprovider/cache/share_images/a.png", uri.toString());
        assertEquals("png", read(uri));

        File outside = File.createTempFile("outside", ".png");
        for (File f : new File[]{outside, new File(app.getFilesDir(), "../shared_prefs/x.xml")}) {
            try {
                FileProvider.getUriForFile(app, authority, f);
                fail("accepted " + f);
            } catch (IllegalArgumentException expected) {
            }
        }
        // a URI whose path climbs out of its root does not open
        try {
            read(Uri.parse("content://" + authority + "/cache/..%2F..%2F" + outside.getName()));
            fail("opened a file outside the root");
        } catch (SecurityException expected) {
        }
    }
}
