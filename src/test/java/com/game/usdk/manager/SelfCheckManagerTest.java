package com.game.usdk.manager;

import static com.game.usdk.GameUSDKCoreTest.init;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.weidget.FloatButton;
import com.galrotor.component.sqfileprovider.SQFileProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class SelfCheckManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type, String text) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (type.isInstance(child) && (text == null || text.equals(((Button) child).getText().toString()))) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, type, text) != null) {
                return find((ViewGroup) child, type, text);
            }
        }
        return null;
    }

    @Test
    public void debugPropertiesShowTheFloatButtonTheChecklistAndTheReport() throws Exception {
        // Android creates the manifest's providers at start (Robolectric on first use)
        Robolectric.buildContentProvider(SQFileProvider.class).create();

        // a new process: the self-check keeps its context and button in statics (Robolectric keeps them across tests)
        for (String name : new String[]{"sContext", "sFloatButton"}) {
            Field field = SelfCheckManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", init(activity));
        GameUSDK.getInstance().onResume();
        ViewGroup content = activity.findViewById(android.R.id.content);
        FloatButton button = find(content, FloatButton.class, null);
        button.performClick();
        find(content, Button.class, "导出").performClick();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File[] reports = new File(activity.getExternalCacheDir(), "selfcheck").listFiles();
        String html = new String(Files.readAllBytes(reports[reports.length - 1].toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("SDK接入自检报告"));
        assertTrue(html.contains("Activity事件：onResume：<a style=\"color: #008000\">通过"));
        assertTrue(html.contains("参数配置：<a style=\"color: #008000\">通过"));

        // the activity is recreated (rotation): the new one shows the button too
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        SelfCheckManager.showSelfCheckFloatButton(recreated);
        assertNotNull(find(recreated.findViewById(android.R.id.content), FloatButton.class, null));
    }
}
