package com.game.usdk.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ImageDownLoaderFinishUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDownLoaderTest {
    private static final String IMAGE = "https://cdn.example/images/share_image.png?w=40&h=30";

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    /** Loads as the callers do; returns {bitmap, path, thread}. */
    private static Object[] load(String url, boolean save) throws Exception {
        final Object[][] result = new Object[1][];
        ImageDownLoader.OnImageLoaderListener listener = (bitmap, path) -> result[0] = new Object[]{bitmap, path, Thread.currentThread()};
        if (save) {
            ImageDownLoader.getInstance(RuntimeEnvironment.getApplication()).downloadImage(url, listener);
        } else {
            ImageDownLoader.getInstance(RuntimeEnvironment.getApplication()).load(url, listener, false);
        }
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", result[0]);
        assertSame(Looper.getMainLooper().getThread(), result[0][2]);
        return result[0];
    }

    @Test
    public void downloadImageGivesTheBitmapAndItsLocalFileThenTheGallerySavesIt() throws Exception {
        Object[] r = load(IMAGE, true);
        Bitmap bitmap = (Bitmap) r[0];
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        File file = new File((String) r[1]);
        assertTrue(file + " missing", file.isFile() && file.length() > 0);
        assertEquals(CommonUtils.getMd5EncryptionStr(IMAGE) + ".png", file.getName());
        assertEquals("share_images", file.getParentFile().getName());

        // the float icon keeps the url
        assertEquals(IMAGE, load(IMAGE, false)[1]);

        // JsApi.sdkSaveImage: the saved file goes to the gallery
        Application app = RuntimeEnvironment.getApplication();
        ImageDownLoaderFinishUtils.finish(app, file.getPath(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void failuresGiveNullAndNothingIsSaved() throws Exception {
        Object[] notFound = load("https://cdn.example/images/none.png", true);
        assertNull(notFound[0]);
        assertNull(notFound[1]);

        ImageDownLoaderFinishUtils.finish(RuntimeEnvironment.getApplication(), (String) notFound[1], true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
