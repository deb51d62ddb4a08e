/*
 * Demo screen that lets a tester pick a share mode, a target scene and a message type with three
 * radio groups, then builds a ShareOptions from those picks when the share button is pressed. The
 * radio listeners only update the model, scene and type fields, and testShare reads them at click
 * time. The resulting options are shown as text in a confirmation dialog, and only that dialog's
 * button hands them to ShareCore.oneKeyShare. Results come back through IShareCallback and are
 * shown as toasts.
 */
package com.game.usdk.plugin.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.game.usdk.lib.R;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

public class ShareDemoActivity extends Activity {

    private EditText moneyEdit;

    RadioGroup radioGroupModel;
    RadioGroup radioGroupScene;
    RadioGroup radioGroupType;

    /**
     * -1 means no mode was picked, so testShare leaves the builder's default mode of 0 in place.
     */
    int model = -1;
    /**
     * -1 means no scene was picked, so testShare skips builder.scene and the builder keeps its
     * default scene of 0.
     */
    int scene = -1;
    /**
     * Starts at 1 so a text message is sent even if the type group is never touched.
     */
    int type = 1;   //纯文本消息
    boolean showSelector = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_share_demo_layout);
        initView();
        LoggerU.setDebug(true);
        LoggerU.setDebugLevel(Log.DEBUG);
    }

    /**
     * Must run after setContentView because findViewById searches the inflated layout; without it
     * the groups would be null and setting their listeners would throw.
     */
    private void initView() {
        radioGroupModel = findViewById(R.id.plugin_share_demo_radios_model);
        radioGroupScene = findViewById(R.id.plugin_share_demo_radios_scene);
        radioGroupType = findViewById(R.id.plugin_share_demo_radios_type);
        radioGroupModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                model = getModelByViewID(checkedId);
            }
        });
        radioGroupScene.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                scene = getSceneByViewID(checkedId);
            }
        });
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                type = getTypeByViewID(checkedId);
            }
        });
        Button shareBtn = findViewById(R.id.plugin_share_demo_tv_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testShare();
            }
        });

    }

    /**
     * Maps a checked radio id to the scene code given to the builder; both the explicit none
     * option and any unknown id give -1, which testShare treats as not set.
     */
    private int getSceneByViewID(int id) {
        if (id == R.id.plugin_share_demo_radios_scene_none) {
            return -1;
        } else if (id == R.id.plugin_share_demo_radios_scene_wx_session) {
            return 1;   //微信会话分享
        } else if (id == R.id.plugin_share_demo_radios_scene_wx_friend) {
            return 2;   //微信朋友圈分享
        } else if (id == R.id.plugin_share_demo_radios_scene_qq) {
            return 3;   //QQ联系人分享
        } else if (id == R.id.plugin_share_demo_radios_scene_qq_space) {
            return 4;   //QQ空间分享
        }
        return -1;
    }

    /**
     * Unknown ids fall back to 1, the text type, rather than to a sentinel, so type only ever
     * holds 1 to 4.
     */
    private int getTypeByViewID(int id) {
        if (id == R.id.plugin_share_demo_radios_type_text) {
            return 1;   //纯文本消息
        } else if (id == R.id.plugin_share_demo_radios_type_image) {
            return 2;   //图片消息
        } else if (id == R.id.plugin_share_demo_radios_type_url) {
            return 3;   //url分享
        } else if (id == R.id.plugin_share_demo_radios_type_minip) {
            return 4;   //小程序消息
        }
        return 1;
    }

    //获取分享处理类型
    private int getModelByViewID(int id) {
        // Unlike the type mapper, an unmatched id gives -1, so testShare does not call
        // builder.model and the builder keeps mode 0.
        if (id == R.id.plugin_share_demo_radios_model_auto) {
            return 0;   //自动模式
        } else if (id == R.id.plugin_share_demo_radios_model_local) {
            return 1;   //模拟分享模式
        } else if (id == R.id.plugin_share_demo_radios_model_wx) {
            return 2;   //微信渠道分享模式
        }
        return -1;
    }

    /**
     * Builds fresh options from the current fields on every click. For example, model -1, scene 2
     * and type 3 keep the builder's default mode 0, set scene 2 and attach a UrlShareConfig.
     */
    private void testShare() {
        ShareOptions.Builder builder = new ShareOptions.Builder();
        if(model >= 0) {
            builder.model(model);
        }
        if(scene >= 0) {
            builder.scene(scene);
        }
        if (type >= 0) {
            switch (type) {
                case 1:
                    TextShareConfig textShareConfig = new TextShareConfig();
                    textShareConfig.setContent("我是本地分享文案content。");
                    textShareConfig.setDesc("我是本地分享文案desc。");
                    builder.type(type, textShareConfig);
                    break;
                case 3:
                    UrlShareConfig urlShareConfig = new UrlShareConfig();
                    urlShareConfig.setTitle("网页title");
                    urlShareConfig.setDesc("网页desc。");
                    urlShareConfig.setThumbUrl("https://cdn.example/images/share_thumb.png");
                    // Both a thumbnail URL and a bitmap decoded from a bundled drawable are set;
                    // the decode runs again on every URL share.
                    urlShareConfig.setThumbBmp(BitmapFactory.decodeResource(getResources(), R.drawable.gus_icon_refresh));
                    urlShareConfig.setShareUrl("https://share.example/dist/demo/");
                    builder.type(type, urlShareConfig);
                    break;
                case 2:
                    ImageShareConfig imageShareConfig = new ImageShareConfig();
                    imageShareConfig.setImageUrl("https://cdn.example/images/share_image.png");
                    builder.type(type, imageShareConfig);
                    break;
                case 4:
                    MiniProgramShareConfig miniProgramShareConfig = new MiniProgramShareConfig();
                    // No fields are set on this config, so it only marks the mini program type.
                    builder.type(type, miniProgramShareConfig);
                    break;
            }
        }
        builder.sceneFlag("test_scene_flag");
        ShareOptions shareOptions = builder.build();
        ShareParams shareParams = new ShareParams();
        // Replaces the ShareParams the builder created by default with a new empty one after
        // build.
        shareOptions.setShareParams(shareParams);
        // The dialog shows the options' toString so the tester can check them. Sharing starts only
        // from its negative button, so dismissing the dialog sends nothing.
        AlertDialog alert = new AlertDialog.Builder(ShareDemoActivity.this, AlertDialog.THEME_HOLO_LIGHT).setNegativeButton("发起分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // shareOptions is captured by this listener, so the share uses the same object
                // whose text the dialog displayed; later radio changes do not alter it.
                ShareCore.instance()
                        .with(ShareDemoActivity.this)
                        .oneKeyShare(shareOptions, new IShareCallback() {
                            @Override
                            public void shareSuccess() {
                                ToastUtil.toast(ShareDemoActivity.this, "分享成功。");
                            }

                            @Override
                            public void shareFail(int errCode, String errMsg) {
                                //-4: 用户取消
                                if (errCode == IShareCallback.CODE_ERR_SHARE_CANCEL) {
                                    Toast.makeText(ShareDemoActivity.this, "用户取消分享。", Toast.LENGTH_SHORT).show();
                                } else {
                                    // errMsg is normalised before display: null becomes empty, and
                                    // a full-width stop is added unless the trimmed text already
                                    // ends with one. So code 5 with message timeout shows as
                                    // 分享失败:(5)timeout。, and code 5 with null shows as 分享失败:(5)。.
                                    if (errMsg == null) {
                                        errMsg = "";
                                    }
                                    if (!errMsg.trim().endsWith("。")) {
                                        errMsg = errMsg + "。";
                                    }
                                    ToastUtil.toast(ShareDemoActivity.this, "分享失败:(" + errCode + ")" + errMsg);
                                }
                            }
                        });
            }
        }).setMessage(shareOptions.toString()).create();
        alert.show();
    }
}
