package com.game.usdk.plugin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RadioGroup;

import com.game.usdk.GameUSDKApplication;
import com.game.usdk.GameUSDKCoreTest;
import com.game.usdk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class ShareDemoActivityTest {

    @Test
    public void radioChoicesBuildTheOptionsAndShareRunsThem() throws Exception {
        GameServer.start();
        assertEquals("ok", GameUSDKCoreTest.init(Robolectric.buildActivity(Activity.class).setup().get()));
        ShareDemoActivity demo = Robolectric.buildActivity(ShareDemoActivity.class).setup().get();
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(demo.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(demo.getPackageManager()).addIntentFilterForActivity(chat, send);

        ((RadioGroup) demo.findViewById(R.id.plugin_share_demo_radios_model)).check(R.id.plugin_share_demo_radios_model_local);
        ((RadioGroup) demo.findViewById(R.id.plugin_share_demo_radios_scene)).check(R.id.plugin_share_demo_radios_scene_none);
        ((RadioGroup) demo.findViewById(R.id.plugin_share_demo_radios_type)).check(R.id.plugin_share_demo_radios_type_url);
        demo.findViewById(R.id.plugin_share_demo_tv_share).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(alert).getMessage());
        assertTrue(message, message.contains("model=1") && message.contains("scene=0") && message.contains("type=3")
                && message.contains("shareUrl='https://share.example/dist/demo/'") && message.contains("thumbBmp=android.graphics.Bitmap"));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("网页title \nhttps://share.example/dist/demo/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
