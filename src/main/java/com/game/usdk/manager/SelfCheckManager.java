/*
 * Gives a debug-only self-check screen that a game opens from a floating button, to see whether
 * its manifest, build setup and calls into the SDK meet the listed rules. init reads
 * assets/debug.properties once and, when DEBUG is true, registers a handler whose events set
 * boolean flags in the shared sEvent record. Opening the screen rebuilds the check items from
 * those flags plus live package, APK and class probes, and shows them through EventAdapter and
 * per-type view holders. Export writes the same items as an HTML file and shares it through a
 * FileProvider URI found by reflection. canExit closes the topmost overlay first.
 */
package com.game.usdk.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.weidget.FloatButton;
import com.game.usdk.xutils.FileUtils;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.game.usdk.xutils.tools.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 自检工具
 */
public class SelfCheckManager {

    /**
     * Key under which the event handler is registered with EventManager in init.
     */
    private static final String NAME = "self_check";

    /**
     * Single record of which integration events have been seen. It is created in the static block
     * near the end, handleEvent only ever sets its flags to true, and it lives for the whole
     * process, so a step passed earlier in a session stays passed.
     */
    private static final CheckEvent sEvent;
    /**
     * Tips overlay currently attached, or null. showTipsDialog refuses to open a second one while
     * this is set, and the overlay's detach listener clears it.
     */
    private static FrameLayout sTipsDialog;
    /**
     * Root of the result screen. Each opening replaces it with a new one, and the reference
     * remains after the view is removed, so canExit tests getParent rather than null.
     */
    private static LinearLayout sSelfCheckResultDialog;

    /**
     * Built once, on first display, and reused afterwards; unlike the three event lists below it
     * is never cleared.
     */
    private static List<InfoItem> sPackageInfoItems;
    /**
     * The three event lists are cleared and refilled on every ensureEventItems call, so each
     * opening reflects the flags at that moment. The export reads whatever the last opening built.
     */
    private static List<EventItem> sCommonEventItems;
    private static List<EventItem> sActivityEventItems;
    private static List<EventItem> sGameEventItems;

    /**
     * Most recently added button; it is replaced when a different activity asks for one.
     */
    private static FloatButton sFloatButton;

    /**
     * Application context when one is available; being non-null also makes init return early on
     * later calls.
     */
    private static Context sContext;
    /**
     * Stays false unless debug.properties sets DEBUG to true. While false, no float button is
     * shown and no events are collected.
     */
    private static boolean sEnabled;

    /**
     * Only the first call has any effect; later calls return at once, even when they pass a
     * different context.
     */
    public static void init(Context context) {
        if (sContext != null) {
            return;
        }
        //如果 context.getApplicationContext() 为 null 则使用其本身，避免极端情况下导致的空指针异常
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        //从 assets/debug.properties 文件中读取 DEBUG 属性
        AssetManager assets = sContext.getResources().getAssets();
        // A missing asset throws IOException, which is printed and leaves sEnabled false.
        try (InputStream is = assets.open("debug.properties")) {
            Properties properties = new Properties();
            properties.load(is);
            String debug = properties.getProperty("DEBUG");
            if (debug != null) {
                // Boolean.parseBoolean yields true only for "true" in any letter case, so values
                // such as "1" or "yes" leave the check disabled.
                sEnabled = Boolean.parseBoolean(debug);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without this registration handleEvent is never reached and every event-based check stays
        // failed.
        if (sEnabled) {
            EventManager.registerEventHandler(NAME, sEventHandler);
        }
    }

    /**
     * Does nothing when disabled. Otherwise it adds a 56dp button over the activity's content, and
     * tapping it opens the result screen for that same activity.
     */
    public static void showSelfCheckFloatButton(final Activity activity) {
        if (!sEnabled) {
            return;
        }
        // A button already shown for this activity is kept, so repeated calls from one activity
        // add no duplicates. A new activity gets a fresh button, because the old one belongs to
        // the old activity's view tree.
        if (sFloatButton == null || sFloatButton.getContext() != activity) {
            sFloatButton = new FloatButton(activity);
            int size = ViewUtils.dp2px(activity, 56);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
            sFloatButton.setText("自检");
            sFloatButton.setBorderWidth(ViewUtils.dp2px(activity, 1));
            sFloatButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelfCheckResultDialog(activity);
                }
            });
            // addContentView layers the button on top of the existing content instead of replacing
            // it.
            activity.addContentView(sFloatButton, lp);
        }
    }

    /**
     * Returns false after closing an open overlay, the tips overlay first because it sits above
     * the result screen. It returns true only when neither overlay is on screen. For example, with
     * both open, two calls close both and a third call returns true.
     */
    public static boolean canExit() {
        if (sTipsDialog != null) {
            hideTipsDialog();
            return false;
        } else if (sSelfCheckResultDialog != null && sSelfCheckResultDialog.getParent() != null) {
            hideSelfCheckResultDialog();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示自检结果
     */
    private static void showSelfCheckResultDialog(final Activity activity) {
        // A fresh view tree is built on every call, so the rows shown reflect the flags and probes
        // at the moment of the tap.
        sSelfCheckResultDialog = new LinearLayout(activity);
        sSelfCheckResultDialog.setOrientation(LinearLayout.VERTICAL);
        sSelfCheckResultDialog.setBackgroundColor(Color.WHITE);
        // Being clickable and focusable makes the full-screen panel take the taps that would
        // otherwise fall through to the game views below it.
        sSelfCheckResultDialog.setClickable(true);
        sSelfCheckResultDialog.setFocusable(true);
        // The same colour is used for the divider between the toolbar and the list and for the
        // toolbar background.
        sSelfCheckResultDialog.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ColorDrawable dividerDrawable = new ColorDrawable(Color.parseColor("#FF8200"));
        sSelfCheckResultDialog.setDividerDrawable(dividerDrawable);

        // Fixed 40dp bar holding a centred title, the lifecycle button at the start, and the
        // Export and Close buttons at the end.
        FrameLayout toolbar = new FrameLayout(activity);
        LinearLayout.LayoutParams toolbarlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(activity, 40));
        toolbar.setLayoutParams(toolbarlp);
        toolbar.setBackgroundColor(Color.parseColor("#FF8200"));
        sSelfCheckResultDialog.addView(toolbar);

        TextView titleView = new TextView(activity);
        titleView.setText("自检");
        titleView.setTextSize(20f);
        titleView.setTextColor(Color.WHITE);
        toolbar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER));

        Button testLifecycleButton = new Button(activity);
        testLifecycleButton.setBackgroundColor(Color.TRANSPARENT);
        testLifecycleButton.setTextColor(Color.WHITE);
        testLifecycleButton.setText("测试生命周期");
        // Hides the panel and sends a home intent so the game goes to the background. Coming back
        // to the game then drives the pause, stop and restart callbacks that the lifecycle checks
        // wait for.
        testLifecycleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelfCheckResultDialog();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
            }
        });
        toolbar.addView(testLifecycleButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        Button exportButton = new Button(activity);
        exportButton.setBackgroundColor(Color.TRANSPARENT);
        exportButton.setTextColor(Color.WHITE);
        exportButton.setText("导出");
        exportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exportSelfCheckResult();
            }
        });
        // The 56dp right margin places Export to the left of Close, which also sits at the end of
        // the toolbar and would otherwise lie on top of it.
        FrameLayout.LayoutParams eblp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        eblp.rightMargin = ViewUtils.dp2px(activity, 56);
        toolbar.addView(exportButton, eblp);

        Button closeButton = new Button(activity);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelfCheckResultDialog();
            }
        });
        toolbar.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        ListView listView = new ListView(activity);
        LinearLayout.LayoutParams lvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lvlp);
        // A GradientDrawable with an explicit 1dp height gives the list divider its size, and the
        // transparent selector removes the press highlight.
        GradientDrawable listDividerDrawable = new GradientDrawable();
        listDividerDrawable.setColor(Color.parseColor("#EEEEEE"));
        listDividerDrawable.setSize(0, ViewUtils.dp2px(activity, 1));
        listView.setDivider(listDividerDrawable);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Must run before the lists below are read, since it creates or refills them.
        ensureEventItems();
        // Row order is the package info, then a title followed by its events for each of the three
        // groups. For example, with six info rows and nine common checks, the common title is at
        // position 6 and the Activity title at position 16.
        final List<Item> eventItems = new ArrayList<>();
        eventItems.addAll(sPackageInfoItems);
        eventItems.add(new TitleItem("常规"));
        eventItems.addAll(sCommonEventItems);
        eventItems.add(new TitleItem("Activity事件"));
        eventItems.addAll(sActivityEventItems);
        eventItems.add(new TitleItem("游戏事件"));
        eventItems.addAll(sGameEventItems);
        EventAdapter eventAdapter = new EventAdapter(eventItems);
        listView.setAdapter(eventAdapter);
        // The click position indexes the same list the adapter was given. Only event rows open the
        // tips overlay; title and info rows do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = eventItems.get(position);
                if (item.getType() == TYPE_EVENT) {
                    showTipsDialog(activity, (EventItem) item);
                }
            }
        });
        sSelfCheckResultDialog.addView(listView);

        // Added last to the content view, so it is drawn over the game content and the float
        // button.
        activity.addContentView(sSelfCheckResultDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Expects the panel to be attached. canExit checks that first, and the Close and lifecycle
     * buttons live inside the panel, so the panel is on screen whenever they run.
     */
    private static void hideSelfCheckResultDialog() {
        ViewGroup parent = (ViewGroup) sSelfCheckResultDialog.getParent();
        parent.removeView(sSelfCheckResultDialog);
    }

    /**
     * 导出自检结果
     */
    private static void exportSelfCheckResult() {
        // Builds one self-contained HTML page: a heading, the package info as a definition list,
        // then one ordered list per event group, in the same group order as the on-screen list.
        StringBuilder sb = new StringBuilder();
        //region html 开头
        sb.append("<!DOCTYPE html>")
                .append("<html lang=\"en\">")
                .append("<head>")
                // 确定文档的字符编码
                .append("<meta charset=\"utf-8\"><title>SDK接入自检报告</title></head>")
                // 用于移动端自适应布局
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>")
                .append("<meta name=\"applicable-device\" content=\"mobile\">")
                .append("<body>")
                .append("<h1 style=\"text-align: center\">SDK接入自检报告</h1>")
                .append("<br />");
        //endregion

        sb.append("<dl style=\"display: flex; flex-direction: column; align-items: flex-start;width: fit-content; margin-left: 25px;\">");
        // Reads the lists built by the last showSelfCheckResultDialog call. The Export button
        // exists only on that screen, so the lists are filled by the time this runs.
        for (InfoItem infoItem : sPackageInfoItems) {
            linkAppInfoItem(infoItem, sb);
        }
        sb.append("</dl>");
        // Each group gets its own heading and numbered list, built by linkEvents into the same
        // builder.
        linkEvents("常规", sCommonEventItems, sb);
        linkEvents("Activity事件", sActivityEventItems, sb);
        linkEvents("游戏事件", sGameEventItems, sb);

        sb.append("</body>")
                .append("</html>");

        // The report goes to a selfcheck folder under the app's external cache. Its name carries a
        // 14-digit local timestamp, so each export writes a new file rather than overwriting the
        // last one.
        String dirPath = sContext.getExternalCacheDir().getAbsolutePath() + "/selfcheck";
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        String htmlFilePath = dirPath + "/SelfCheckResult" + time + ".html";
        FileUtils.saveFile(htmlFilePath, sb.toString());
        try {
            //通过反射找到保存的 FileProvider 的实例
            Field field = FileProvider.class.getDeclaredField("sCache");
            // Reads FileProvider's private static authority cache, and each key is then tried as
            // the authority for the saved file.
            field.setAccessible(true);
            HashMap<String, Object> cache = (HashMap<String, Object>) field.get(null);
            Set<String> authorites = cache.keySet();
            Uri uri = null;
            //遍历查找，生成 Uri，有异常就是对应的 provider 不正确
            for (String authority : authorites) {
                // An authority whose configured paths do not cover the file throws and is skipped.
                // A later success overwrites uri, so the last matching authority is the one
                // shared.
                try {
                    uri = FileProvider.getUriForFile(sContext, authority, new File(htmlFilePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When no authority works, uri stays null; the user is told to configure a
            // FileProvider and nothing is shared.
            if (uri == null) {
                ToastUtil.toast(sContext, "请先配置 FileProvider。");
                return;
            }

            // Uses a send intent with the file as EXTRA_STREAM, wrapped in a chooser so the user
            // picks the target app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI without needing access to
            // the cache path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is taken from the provider, which derives it from the .html file name.
            intent.setType(sContext.getContentResolver().getType(uri));
            Intent chooser = Intent.createChooser(intent, "导出SDK接入自检报告");
            // sContext 是 Application，启动 Activity 需要新任务栈
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure in reflection or in starting the chooser lands in the outer catch and is
            // only printed.
            sContext.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one info row as a dt element, with the value inside an anchor styled in the accent
     * colour.
     */
    private static void linkAppInfoItem(InfoItem item, StringBuilder sb) {
        sb.append("<dt>")
                .append(item.label)
                .append("：")
                .append("<a style=\"color: #FF8800; font-weight: normal;\">")
                .append(item.info)
                .append("</a>")
                .append("</dt>");
    }

    /**
     * 导出自检事件项结果
     */
    private static void linkEvents(String label, List<EventItem> eventItems, StringBuilder sb) {
        // Each event becomes a list item holding a collapsible details block. Its summary shows
        // the tag, the label and the result, and its body is a two-row table holding the API hint
        // and the tips.
        sb.append("<h2 style=\"margin-left: 100px;\">")
                .append(label)
                .append("</h2>")
                .append("<ol>");
        for (EventItem eventItem : eventItems) {
            // Passed items start collapsed and failed ones start open, so problems show without
            // clicking. Colours are green for passed, black for optional but not passed, and red
            // for required but not passed.
            sb.append("<li>")
                    .append(eventItem.ready ? "<details>" : "<details open>")
                    .append("<summary>")
                    .append("<tr>")
                    .append(eventItem.ready ? "<a style=\"color: #008000\">" : (eventItem.optional ? "<a style=\"color: black\">" : "<a style=\"color: #B22222\">"))
                    .append(eventItem.optional ? "【选接】" : "【必接】")
                    .append("</a>")
                    .append(eventItem.label)
                    .append("：")
                    .append(eventItem.ready ? "<a style=\"color: #008000\">" : (eventItem.optional ? "<a style=\"color: black\">" : "<a style=\"color: #B22222\">"))
                    .append(eventItem.ready ? "通过" : "不通过")
                    .append("</a>")
                    .append("</tr>")
                    .append("</summary>")
                    .append("<div>")
                    .append("<table>")
                    .append("<tr>")
                    .append("<td style=\"vertical-align: top; white-space: nowrap\">接口：</td>")
                    .append("<td style=\"word-break:break-all;\">")
                    .append(handleEscapeCharacters(eventItem.api))
                    .append("</td>")
                    .append("</tr>")
                    .append("<tr>")
                    .append("<td style=\"vertical-align: top; white-space: nowrap\">提示：</td>")
                    .append(eventItem.ready ? "<td style=\"color: #008000; word-break:break-all;\">" : (eventItem.optional ? "<td style=\"color: black; word-break:break-all;\">" : "<td style=\"color: #B22222; word-break:break-all;\">"))
                    .append(handleEscapeCharacters(eventItem.tips))
                    .append("</td>")
                    .append("</tr>")
                    .append("</table>")
                    .append("</div>")
                    .append("</details>")
                    .append("<br />")
                    .append("</li>");
        }
        sb.append("</ol>");
    }

    /**
     * Turns plain hint text into HTML text content, so quotes and angle brackets in the manifest
     * hints show literally instead of becoming markup.
     */
    private static String handleEscapeCharacters(String original) {
        // The ampersand is replaced first, so the entities added by the later steps are not
        // escaped a second time. A double newline is replaced before a single one, so "a\n\nb" and
        // "a\nb" both give "a<br />b".
        return original.replaceAll("&","&amp;").
                replaceAll("<","&lt;").
                replaceAll(">","&gt;").
                replaceAll("\"","&quot;").
                replaceAll("'","&#39;").
                replaceAll("\n\n","<br />").
                replaceAll("\n","<br />");
    }

    /**
     * 显示提示
     */
    private static void showTipsDialog(final Activity activity, EventItem eventItem) {
        // Only one tips overlay is open at a time; a second tap while one is attached is ignored.
        if (sTipsDialog != null) {
            return;
        }
        sTipsDialog = new FrameLayout(activity);
        // Semi-transparent black backdrop; tapping it anywhere outside the content box closes the
        // overlay.
        sTipsDialog.setBackgroundColor(Color.argb(125, 0, 0, 0));
        sTipsDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTipsDialog();
            }
        });
        // Clearing the field on detach, whichever path removes the view, lets the next tap open a
        // new overlay.
        sTipsDialog.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                sTipsDialog = null;
            }
        });

        // White box centred vertically with 25dp side margins. It is clickable, so taps on it are
        // consumed and never reach the backdrop's close listener.
        LinearLayout content = new LinearLayout(activity);
        FrameLayout.LayoutParams contentlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentlp.gravity = Gravity.CENTER_VERTICAL;
        contentlp.leftMargin = ViewUtils.dp2px(activity, 25);
        contentlp.rightMargin = ViewUtils.dp2px(activity, 25);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(contentlp);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(ViewUtils.dp2px(activity, 15), 0, ViewUtils.dp2px(activity, 15), ViewUtils.dp2px(activity, 15));
        content.setFocusable(true);
        content.setClickable(true);
        // The empty GradientDrawable only supplies a 5dp gap between the title and the two rows.
        content.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setSize(0, ViewUtils.dp2px(activity, 5));
        content.setDividerDrawable(dividerDrawable);
        sTipsDialog.addView(content);

        TextView titleView = new TextView(activity);
        // The title uses the same required/optional tag as the list row.
        String label = (eventItem.optional ? "【选接】" : "【必接】") + eventItem.label;
        titleView.setText(label);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(activity, 40)));
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(15f);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        content.addView(titleView);

        TipItemView apiTipView = new TipItemView(activity);
        apiTipView.setLabelColor(Color.BLACK);
        apiTipView.setLabelSize(13);
        apiTipView.setLabel("接口：");
        apiTipView.setContentColor(Color.BLACK);
        apiTipView.setContentSize(13);
        apiTipView.setContent(eventItem.api);
        content.addView(apiTipView);

        TipItemView tipsView = new TipItemView(activity);
        tipsView.setLabelColor(Color.BLACK);
        tipsView.setLabelSize(13);
        tipsView.setLabel("提示：");
        // The tips text is green when the check passed and red otherwise; unlike the list and the
        // export, optional items get no black variant here.
        tipsView.setContentColor(Color.parseColor(eventItem.ready ? "#008000" : "#B22222"));
        tipsView.setContentSize(13);
        tipsView.setContent(eventItem.tips);
        content.addView(tipsView);

        // Added full screen, so the backdrop covers the result screen that is already shown.
        activity.addContentView(sTipsDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Expects the overlay to be attached. canExit checks the field first, and the backdrop click
     * can only happen while the overlay is on screen.
     */
    private static void hideTipsDialog() {
        ViewGroup viewGroup = (ViewGroup) sTipsDialog.getParent();
        viewGroup.removeView(sTipsDialog);
    }

    /**
     * 确定事件项
     */
    private static void ensureEventItems() {
        // Package info does not change while the app runs, so it is gathered once. The event lists
        // are created on first use and cleared on later calls, then refilled below in a fixed
        // order.
        if (sPackageInfoItems == null) {
            sPackageInfoItems = new ArrayList<>();
            ensurePackageInfo();
        }

        if (sCommonEventItems == null) {
            sCommonEventItems = new ArrayList<>();
        } else if (!sCommonEventItems.isEmpty()) {
            sCommonEventItems.clear();
        }

        if (sActivityEventItems == null) {
            sActivityEventItems = new ArrayList<>();
        } else if (!sActivityEventItems.isEmpty()) {
            sActivityEventItems.clear();
        }

        if (sGameEventItems == null) {
            sGameEventItems = new ArrayList<>();
        } else if (!sGameEventItems.isEmpty()) {
            sGameEventItems.clear();
        }

        // Passes only when both IDs are present, both parse as int, and the game ID is strictly
        // greater than the app ID. For example, app "1001" with game "1002" passes; equal values
        // fail; a non-numeric value fails, and its parse error is printed.
        boolean parameterReady = false;
        String appId = GameUSDK.getInstance().getAppId();
        String sqGameId = GameUSDK.getInstance().getSQGameId();
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(sqGameId)) {
            try {
                int id = Integer.parseInt(appId);
                int gameId = Integer.parseInt(sqGameId);
                if (gameId > id) {
                    parameterReady = true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        sCommonEventItems.add(new EventItem(
                "参数配置",
                false,
                parameterReady,
                "<meta-data android:name=\"SDK.GAMEID\" android:value=\"\"/>\n\n<meta-data android:name=\"SQH5SDK.appid\" android:value=\"\"/>",
                "1. 在AndroidManifest.xml清单文件中添加参数。\n\n2. 【SDK.GAMEID】是研发使用的GAME_ID\n\n3. 【SQH5SDK.appid】是游戏APP_ID。"));

        // Passes when the package name starts with the prefix shown in the hint.
        String packageName = sContext.getPackageName();
        sCommonEventItems.add(new EventItem(
                "包名",
                false,
                packageName.startsWith("com.galrotor"),
                "com.galrotor.[游戏拼音首字母]",
                "1. 包名规则：com.galrotor.[游戏拼音首字母] ，例如：王城英雄：com.galrotor.wcyx"));

        // Read with GET_META_DATA; the debuggable flag, the target SDK and the APK path below all
        // come from this one object.
        ApplicationInfo appinfo = null;
        try {
            appinfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Passes when the FLAG_DEBUGGABLE bit is clear, that is, for a build that is not
        // debuggable.
        boolean isDebugable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        sCommonEventItems.add(new EventItem(
                "debuggable",
                false,
                !isDebugable,
                "<application android:debuggable=\"false\">",
                "1. 移除AndroidManifest.xml清单文件application节点中的android:debuggable=\"true\"。\n\n2. debug包可以忽略，release包请谨慎检查。"));

        // This is an exact match, so a target of 25 fails and so does 27.
        sCommonEventItems.add(new EventItem(
                "目标SDK版本",
                false,
                appinfo.targetSdkVersion == 26,
                "targetSdkVersion 26",
                "1. 在项目模块的build.gradle文件中，把targetSdkVersion的值设为26。"));

        // Opens the installed APK as a zip and collects the folder name of each entry under lib/.
        // For example, lib/arm64-v8a/libgame.so yields arm64-v8a.
        String apk = appinfo.sourceDir;
        final Set<String> cpuArchitectures = new HashSet<>();
        try (ZipFile zipFile = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/")) {
                    cpuArchitectures.add(name.substring(4, name.lastIndexOf("/")));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passes when the APK has no native libraries at all, or has both the armeabi-v7a and
        // arm64-v8a folders. Having only one of the two fails.
        sCommonEventItems.add(new EventItem(
                "32位&64位架构",
                false,
                cpuArchitectures.isEmpty() || (cpuArchitectures.contains("armeabi-v7a") && cpuArchitectures.contains("arm64-v8a")),
                "ndk {\n        abiFilters  \"armeabi-v7a\", \"arm64-v8a\"\n}",
                "1. 在项目模块的build.gradle文件中的android.defaultConfig{}中添加对32位&64位架构的支持。\n\n"));

        // Class.forName probes the app's classpath; a missing class is printed and counts as
        // absent.
        boolean supportExist = false;
        try {
            Class.forName("android.support.v4.app.ActivityCompat");
            supportExist = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        boolean appCompatExist = false;
        // AppCompat is probed only when support-v4 exists. The check passes when support-v4 is
        // present and AppCompat is absent.
        if (supportExist) {
            try {
                Class.forName("android.support.v7.app.AppCompatActivity");
                appCompatExist = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        sCommonEventItems.add(new EventItem("Support SDK",
                false,
                supportExist && !appCompatExist,
                "implementation 'com.android.support:support-v4:28.0.0'",
                "1. 在项目模块的build.gradle文件中，添加Support V4依赖。\n\n" +
                        "2. 不要使用AndroidX SDK。\n\n" +
                        "3. 不要使用AppCompat V7 SDK('com.android.support:appcompat-v7:x.x.x')。"));

        // Resolves the launcher activity and passes only when its declared launch mode is
        // singleTop; standard, singleTask or singleInstance fail.
        Intent intent = sContext.getPackageManager().getLaunchIntentForPackage(sContext.getPackageName());
        boolean isSingleTop = intent.resolveActivityInfo(sContext.getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        sCommonEventItems.add(new EventItem(
                "launchMode",
                false,
                isSingleTop,
                "android:launchMode=\"singleTop\"",
                "1. 在AndroidManifest.xml清单文件中，把游戏的启动Actviity(如果有)或主Activity的启动模式改为singleTop。"));

        // This item is added only when the UnityPlayer class loads. If that class is missing, or
        // any later step throws, the item is left out of the list altogether rather than shown as
        // failed.
        try {
            //检查 Unity 库是否存在
            Class.forName("com.unity3d.player.UnityPlayer");
            PackageManager packageManager = sContext.getPackageManager();
            // Meta-data is read again here. Bundle.getBoolean gives false when the key is absent,
            // so an unset flag shows as failed.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            //在 Unity 游戏 AndroidManifest 中是否添加了 unityplayer.SkipPermissionsDialog 为 true
            boolean skipPermissionDialog = bundle.getBoolean("unityplayer.SkipPermissionsDialog");
            sCommonEventItems.add(new EventItem(
                    "禁用Unity权限申请",
                    false,
                    skipPermissionDialog,
                    "<meta-data android:name=\"unityplayer.SkipPermissionsDialog\" android:value=\"true\"/>\n\n<meta-data android:name=\"SQH5SDK.appid\" android:value=\"\"/>",
                    "1. 在AndroidManifest.xml清单文件中添加参数。"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Set by the application-attach event, which handleEvent accepts with no prerequisite.
        sCommonEventItems.add(new EventItem(
                "继承GameUSDKApplication",
                false,
                sEvent.APPLICATION_EVENT.isExtendsGameUSDKApplication,
                "com.game.usdk.GameUSDKApplication",
                "方法一：在AndroidManifest.xml清单文件的<application>节点中指定android:name=\"com.game.usdk.GameUSDKApplication\"。\n\n" +
                        "方法二：游戏自定义Application，必须继承GameUSDKApplication。"));

        // Each of the eleven activity checks below passes once handleEvent has seen the matching
        // lifecycle event at least once; none of them has a prerequisite.
        sActivityEventItems.add(new EventItem(
                "Activity事件：onCreate",
                false,
                sEvent.ACTIVITY_EVENT.hasOnCreate,
                "GameUSDK.getInstance().onCreate(activity, savedInstanceState);",
                "1. 必须在游戏主Activity中调用。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onRestart",
                false,
                sEvent.ACTIVITY_EVENT.hasOnRestart,
                "GameUSDK.getInstance().onRestart();",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 可点击左上角的【测试生命周期】按钮进行测试，游戏会退到后台，重新打开游戏即可。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onStart",
                false,
                sEvent.ACTIVITY_EVENT.hasOnStart,
                "GameUSDK.getInstance().onStart();",
                "1. 必须在游戏主Activity中调用。"));
        sActivityEventItems.add(new EventItem("Activity事件：onResume",
                false,
                sEvent.ACTIVITY_EVENT.hasOnResume,
                "GameUSDK.getInstance().onResume();",
                "1. 必须在游戏主Activity中调用。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onPause",
                false,
                sEvent.ACTIVITY_EVENT.hasOnPause,
                "GameUSDK.getInstance().onPause();",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 可点击左上角的【测试生命周期】按钮进行测试，游戏会退到后台，重新打开游戏即可。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onStop",
                false,
                sEvent.ACTIVITY_EVENT.hasOnStop,
                "GameUSDK.getInstance().onStop();",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 可点击左上角的【测试生命周期】按钮进行测试，游戏会退到后台，重新打开游戏即可。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onDestroy",
                false,
                sEvent.ACTIVITY_EVENT.hasOnDestroy,
                "GameUSDK.getInstance().onDestroy();",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 游戏已接入即可，自检结果显示红色可忽略。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onActivityResult",
                false,
                sEvent.ACTIVITY_EVENT.hasOnActivityResult,
                "GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 游戏已接入即可，自检结果显示红色可忽略。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onNewIntent",
                false,
                sEvent.ACTIVITY_EVENT.hasOnNewIntent,
                "GameUSDK.getInstance().onNewIntent(intent);",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 游戏已接入即可，自检结果显示红色可忽略。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onConfigurationChanged",
                false,
                sEvent.ACTIVITY_EVENT.hasOnConfigurationChanged,
                "GameUSDK.getInstance().onConfigurationChanged(newConfig);",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 游戏已接入即可，自检结果显示红色可忽略。"));
        sActivityEventItems.add(new EventItem(
                "Activity事件：onRequestPermissionsResult",
                false,
                sEvent.ACTIVITY_EVENT.hasOnRequestPermissionsResult,
                "GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);",
                "1. 必须在游戏主Activity中调用。\n\n" +
                        "2. 测试此项，需清空游戏数据(部分手机可能需要卸载重装)。"));

        // The game checks mirror the prerequisite chain in handleEvent. An early step that was not
        // seen, such as init, keeps later ones such as login failing even when they were called.
        sGameEventItems.add(new EventItem(
                "游戏事件：初始化",
                false,
                sEvent.GAME_EVENT.hasInit,
                "GameUSDK.getInstance().init(activity, GameUInitListener);",
                "1. 在游戏主Activity的onCreate()方法中调用。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：登录",
                false,
                sEvent.GAME_EVENT.hasLogin,
                "GameUSDK.getInstance().login(activity, GameULoginListener);",
                "1. 需要先调用init()进行初始化。\n\n" +
                        "2. 需要在主线程调用。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：获取客户端ID",
                false,
                sEvent.GAME_EVENT.hasGetClientId,
                "GameUSDK.getInstance().getClientId();",
                "1. 在登录回调GameULoginListener.loginSuccess(GameUser)中调用。\n\n" +
                        "2. 传给服务端进行登录校验。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：获取平台ID(渠道PID)",
                false,
                sEvent.GAME_EVENT.hasGetPlatformId,
                "GameUSDK.getInstance().getPlatformId();",
                "1. 在登录回调GameULoginListener.loginSuccess(GameUser)中调用。\n\n" +
                        "2. 传给服务端，服务端根据平台ID+子游戏ID进行配服。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：获取子游戏ID",
                false,
                sEvent.GAME_EVENT.hasGetChildGameId,
                "GameUSDK.getInstance().getChildGameId();",
                "1. 在登录回调GameULoginListener.loginSuccess(GameUser)中调用。\n\n" +
                        "2. 传给服务端，服务端根据平台ID+子游戏ID进行配服。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：选择服务器",
                false,
                sEvent.GAME_EVENT.hasChooseServer,
                "GameUSDK.getInstance().reportData(GameUGameData);",
                "1. 玩家进入服务器时调用。\n\n" +
                        "2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n" +
                        "3. 必填参数：服务器ID、服务器名称。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：创建角色",
                false,
                sEvent.GAME_EVENT.hasCreateRole,
                "GameUSDK.getInstance().reportData(GameUGameData);",
                "1. 玩家创建角色时调用(玩家还没有角色)。\n\n" +
                        "2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n" +
                        "3. 必填参数：服务器ID、服务器名称、角色ID、角色名称、角色等级、创角时间(秒)、战力值(用于部分渠道做活动)。\n\n" +
                        "4. 参数【服务器ID、角色ID】建议使用纯数字。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：进入游戏",
                false,
                sEvent.GAME_EVENT.hasEnterGame,
                "GameUSDK.getInstance().reportData(GameUGameData);",
                "1. 玩家角色进入游戏时调用。\n\n" +
                        "2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n" +
                        "3. 必填参数：服务器ID、服务器名称、角色ID、角色名称、角色等级、创角时间(秒)、战力值(用于部分渠道做活动)。\n\n" +
                        "4. 参数【服务器ID、角色ID】建议使用纯数字。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：角色升级",
                false,
                sEvent.GAME_EVENT.hasRoleUpdate,
                "GameUSDK.getInstance().reportData(GameUGameData);",
                "1. 玩家角色升级时调用。\n\n" +
                        "2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n" +
                        "3. 必填参数：服务器ID、服务器名称、角色ID、角色名称、角色等级、创角时间(秒)、战力值(用于部分渠道做活动)。\n\n" +
                        "4. 参数【服务器ID、角色ID】建议使用纯数字。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：充值",
                false,
                sEvent.GAME_EVENT.hasPay,
                "GameUSDK.getInstance().pay(GameUOrder);",
                "1. 需要登录并进入游戏才能调用。\n\n" +
                        "2. 需要在主线程调用。\n\n" +
                        "3. 必填参数：CP订单ID、商品ID、商品名称、金额(总价格)、比例(1人民币兑换多少元宝)、充值元宝数(本次充值)、服务器ID、服务器名称、角色ID、角色名称、角色等级、下单时间、签名(由服务器生成)。\n\n" +
                        "4. 为了安全，请不要在客户端进行签名和校验！！！"));

        sGameEventItems.add(new EventItem(
                "游戏事件：注销登录",
                false,
                sEvent.GAME_EVENT.hasLogout,
                "GameUSDK.getInstance().logout(activity, GameULogoutListener);",
                "1. 用于游戏内主动注销登录。\n\n" +
                        "2. 必须在登录之后。\n\n" +
                        "3. 游戏需在GameULogoutListener.logoutSuccess()回调中返回到游戏登录界面，并主动调用登录接口。"));
        sGameEventItems.add(new EventItem(
                "游戏事件：退出游戏",
                false,
                sEvent.GAME_EVENT.hasExit,
                "GameUSDK.getInstance().exit(activity, GameUExitListener);",
                "1. 在游戏主Activity的onBackPressed()方法中调用。\n\n" +
                        "2. 需要删除代码：supper.onBackPressed()。"));

        // Has no prerequisite; handleEvent sets it whenever the event arrives, whatever the order
        // relative to init.
        sGameEventItems.add(new EventItem(
                "悬浮窗事件：切换账号",
                false,
                sEvent.GAME_EVENT.hasCallbackSwitchAccountListener,
                "GameUSDK.getInstance().setSwitchAccountListener(GameUSwitchAccountListener);",
                "1. 在init()初始化接口前面调用。\n\n" +
                        "2. 游戏需在GameUSwitchAccountListener.logoutSuccess()回调中返回到游戏登录界面，并主动调用登录接口。"));
    }

    /**
     * 确定包信息项
     */
    private static void ensurePackageInfo() {
        // Gathers six rows, or five below Android 7.0. The version code and SDK levels are turned
        // into strings by concatenation.
        PackageManager packageManager = sContext.getPackageManager();
        String packageName = sContext.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        sPackageInfoItems.add(new InfoItem("游戏名称", applicationInfo.loadLabel(packageManager).toString()));
        sPackageInfoItems.add(new InfoItem("包名", packageName));
        sPackageInfoItems.add(new InfoItem("版本号", packageInfo.versionName));
        sPackageInfoItems.add(new InfoItem("版本码", packageInfo.versionCode + ""));
        sPackageInfoItems.add(new InfoItem("目标SDK版本", applicationInfo.targetSdkVersion + ""));
        // ApplicationInfo.minSdkVersion exists only from API 24, so it is read only on those
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sPackageInfoItems.add(new InfoItem("最小SDK版本", applicationInfo.minSdkVersion + ""));
        }
    }

    /**
     * Marks flags for incoming events and never clears them. Login needs init. Choose server needs
     * login plus zoneId and zoneName. Create role and enter game need choose server plus zone ID
     * and name, role ID and name, RoleCreateTime and roleLevel. Role update needs enter game plus
     * those same keys, and pay needs enter game. Logout and the three ID getters need login. An
     * event arriving before its prerequisite is dropped, not remembered.
     */
    private static void handleEvent(EventManager.Event event) {
        switch (event.getFlag()) {
            case EventManager.Event.EVENT_APPLICATION_ATTACH:
                sEvent.APPLICATION_EVENT.isExtendsGameUSDKApplication = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_CREATE:
                sEvent.ACTIVITY_EVENT.hasOnCreate = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_RESTART:
                sEvent.ACTIVITY_EVENT.hasOnRestart = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_START:
                sEvent.ACTIVITY_EVENT.hasOnStart = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_RESUME:
                sEvent.ACTIVITY_EVENT.hasOnResume = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_PAUSE:
                sEvent.ACTIVITY_EVENT.hasOnPause = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_STOP:
                sEvent.ACTIVITY_EVENT.hasOnStop = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_DESTORY:
                sEvent.ACTIVITY_EVENT.hasOnDestroy = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_RESULT:
                sEvent.ACTIVITY_EVENT.hasOnActivityResult = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_NEWINTENT:
                sEvent.ACTIVITY_EVENT.hasOnNewIntent = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_PERMISSIONS_RESULT:
                sEvent.ACTIVITY_EVENT.hasOnRequestPermissionsResult = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_CONFIGURATION_CHANGED:
                sEvent.ACTIVITY_EVENT.hasOnConfigurationChanged = true;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_INIT:
                sEvent.GAME_EVENT.hasInit = true;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGIN:
                if (sEvent.GAME_EVENT.hasInit) {
                    sEvent.GAME_EVENT.hasLogin = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CHOOSE_SERVER:
                if (sEvent.GAME_EVENT.hasLogin) {
                    HashMap<String, String> extra = event.getExtra();
                    if (extra != null
                            && !TextUtils.isEmpty(extra.get("zoneId"))
                            && !TextUtils.isEmpty(extra.get("zoneName"))) {
                        sEvent.GAME_EVENT.hasChooseServer = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CREATE_ROLE:
                // Create role and enter game both depend on choose server, not on each other, so a
                // player who already has a role can still pass enter game without creating one.
                if (sEvent.GAME_EVENT.hasChooseServer) {
                    HashMap<String, String> extra = event.getExtra();
                    if (extra != null
                            && !TextUtils.isEmpty(extra.get("zoneId"))
                            && !TextUtils.isEmpty(extra.get("zoneName"))
                            && !TextUtils.isEmpty(extra.get("roleId"))
                            && !TextUtils.isEmpty(extra.get("roleName"))
                            && !TextUtils.isEmpty(extra.get("RoleCreateTime"))
                            && !TextUtils.isEmpty(extra.get("roleLevel"))) {
                        sEvent.GAME_EVENT.hasCreateRole = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ENTER_GAME:
                if (sEvent.GAME_EVENT.hasChooseServer) {
                    HashMap<String, String> extra = event.getExtra();
                    if (extra != null
                            && !TextUtils.isEmpty(extra.get("zoneId"))
                            && !TextUtils.isEmpty(extra.get("zoneName"))
                            && !TextUtils.isEmpty(extra.get("roleId"))
                            && !TextUtils.isEmpty(extra.get("roleName"))
                            && !TextUtils.isEmpty(extra.get("RoleCreateTime"))
                            && !TextUtils.isEmpty(extra.get("roleLevel"))) {
                        sEvent.GAME_EVENT.hasEnterGame = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ROLE_UPDATE:
                // Requires enter game, so a level-up reported before the player entered the game
                // is ignored.
                if (sEvent.GAME_EVENT.hasEnterGame) {
                    HashMap<String, String> extra = event.getExtra();
                    if (extra != null
                            && !TextUtils.isEmpty(extra.get("zoneId"))
                            && !TextUtils.isEmpty(extra.get("zoneName"))
                            && !TextUtils.isEmpty(extra.get("roleId"))
                            && !TextUtils.isEmpty(extra.get("roleName"))
                            && !TextUtils.isEmpty(extra.get("RoleCreateTime"))
                            && !TextUtils.isEmpty(extra.get("roleLevel"))) {
                        sEvent.GAME_EVENT.hasRoleUpdate = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_PAY:
                if (sEvent.GAME_EVENT.hasEnterGame) {
                    sEvent.GAME_EVENT.hasPay = true;
                }
                break;
            // Exit is counted with no prerequisite.
            case EventManager.Event.EVENT_POLYMERIZATION_EXIT:
                sEvent.GAME_EVENT.hasExit = true;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGOUT:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasLogout = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_GET_CHILD_GAME_ID:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasGetChildGameId = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_GET_PLATFORM_ID:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasGetPlatformId = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_GET_CLIENT_ID:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasGetClientId = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CALLBACK_SWITCH_ACCOUNT_LISTENER:
                sEvent.GAME_EVENT.hasCallbackSwitchAccountListener = true;
                break;
            default: break;
        }
    }

    /**
     * Row kind for the adapter. getType returns one of the three TYPE_ constants, which double as
     * the ListView view types.
     */
    private interface Item {
        int getType();
    }

    /**
     * Flag holder classes: each field is false until handleEvent sees the matching event.
     */
    private static final class ApplicationEvent {
        private boolean isExtendsGameUSDKApplication;
    }

    private static final class ActivityEvent {
        private boolean hasOnCreate;
        private boolean hasOnRestart;
        private boolean hasOnStart;
        private boolean hasOnResume;
        private boolean hasOnPause;
        private boolean hasOnStop;
        private boolean hasOnDestroy;
        private boolean hasOnActivityResult;
        private boolean hasOnNewIntent;
        private boolean hasOnConfigurationChanged;
        private boolean hasOnRequestPermissionsResult;
    }

    private static final class GameEvent {
        private boolean hasInit;
        private boolean hasLogin;
        private boolean hasGetClientId;
        private boolean hasGetPlatformId;
        private boolean hasGetChildGameId;
        private boolean hasChooseServer;
        private boolean hasCreateRole;
        private boolean hasEnterGame;
        private boolean hasRoleUpdate;
        private boolean hasPay;
        private boolean hasLogout;
        private boolean hasExit;

        private boolean hasCallbackSwitchAccountListener;
    }

    /**
     * Groups the three flag sets. The fields are final, so ensureEventItems reads the same objects
     * that handleEvent writes.
     */
    private static final class CheckEvent {
        public final ApplicationEvent APPLICATION_EVENT = new ApplicationEvent();
        public final ActivityEvent ACTIVITY_EVENT = new ActivityEvent();
        public final GameEvent GAME_EVENT = new GameEvent();
    }

    /**
     * Values 0, 1 and 2 are used directly as view types, which ListView requires to run from 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_TITLE = 0x000;
    private static final int TYPE_INFO = 0x001;
    private static final int TYPE_EVENT = 0x002;

    /**
     * Group heading row in the list.
     */
    private static class TitleItem implements Item {
        String title;

        public TitleItem(String title) {
            this.title = title;
        }

        @Override
        public int getType() {
            return TYPE_TITLE;
        }
    }

    /**
     * Label and value pair from the package info, shown on screen and in the export.
     */
    private static class InfoItem implements Item {
        String label;
        String info;

        public InfoItem(String label, String info) {
            this.label = label;
            this.info = info;
        }

        @Override
        public int getType() {
            return TYPE_INFO;
        }
    }

    /**
     * One check row: its label, whether it is optional, whether it passed, an API or config hint,
     * and tips text.
     */
    private static class EventItem implements Item {

        String label;
        /**
         * Chooses the tag and the colour scheme; every item built in ensureEventItems passes
         * false.
         */
        boolean optional;
        /**
         * Computed when the item is built. Items are rebuilt on each opening rather than updated
         * in place.
         */
        boolean ready;
        String api;

        /**
         * May contain newlines, which become line breaks in the export; on screen the TextView
         * shows them as they are.
         */
        String tips;

        public EventItem(String label, boolean optional, boolean ready, String api, String tips) {
            this.label = label;
            this.optional = optional;
            this.ready = ready;
            this.api = api;
            this.tips = tips;
        }

        /**
         * Variant without tips text; tips keeps its default of null.
         */
        public EventItem(String label, boolean optional, boolean ready, String api) {
            this.label = label;
            this.optional = optional;
            this.ready = ready;
            this.api = api;
        }

        @Override
        public int getType() {
            return TYPE_EVENT;
        }
    }


    /**
     * Creates a row view once and then rebinds it to each item the adapter hands over.
     */
    private interface ViewHolder<T extends Item> {
        View getItemView();

        void show(T item);
    }

    /**
     * Fixed 50dp bold centred heading; show only changes its text.
     */
    private static class TitleViewHolder implements ViewHolder<TitleItem> {

        private final TextView lableView;

        public TitleViewHolder(ViewGroup parent) {
            Context context = parent.getContext();
            lableView = new TextView(context);
            lableView.setTextSize(17f);
            lableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(context, 50)));
            lableView.setGravity(Gravity.CENTER);
            lableView.setTextColor(Color.BLACK);
            lableView.getPaint().setFakeBoldText(true);
        }

        @Override
        public View getItemView() {
            return lableView;
        }

        @Override
        public void show(TitleItem item) {
            lableView.setText(item.title);
        }
    }

    private static class InfoViewHolder implements ViewHolder<InfoItem> {

        private final TextView infoView;

        public InfoViewHolder(ViewGroup parent) {
            Context context = parent.getContext();
            infoView = new TextView(context);
            infoView.setTextSize(15f);
            infoView.setTextColor(Color.BLACK);
            infoView.setPadding(ViewUtils.dp2px(context, 25), ViewUtils.dp2px(context, 7), ViewUtils.dp2px(context, 25), ViewUtils.dp2px(context, 7));
        }

        @Override
        public View getItemView() {
            return infoView;
        }

        @Override
        public void show(InfoItem item) {
            // Label and value are joined into a small HTML snippet so the value appears in the
            // accent colour; Html.fromHtml parses the whole string.
            String html = item.label + "：<font color='#FF8800'>" + item.info + "</font>";
            infoView.setText(Html.fromHtml(html));
        }
    }

    /**
     * A vertical LinearLayout wrapping one TextView, padded 15dp at the sides and 7dp at top and
     * bottom.
     */
    private static class EventViewHolder implements ViewHolder<EventItem> {

        private final LinearLayout itemView;
        private final TextView lableView;

        public EventViewHolder(ViewGroup parent) {
            Context context = parent.getContext();
            itemView = new LinearLayout(context);
            itemView.setPadding(ViewUtils.dp2px(context, 15), ViewUtils.dp2px(context, 7), ViewUtils.dp2px(context, 15), ViewUtils.dp2px(context, 7));
            itemView.setOrientation(LinearLayout.VERTICAL);
            lableView = new TextView(context);
            lableView.setTextSize(15f);
            itemView.addView(lableView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }

        @Override
        public void show(EventItem item) {
            // Builds the row text with coloured spans. For a required item such as "【必接】包名：通过",
            // the span from 0 to 4 colours the four-character tag and the last two characters
            // colour the result. A failed result has three characters, hence length() - 3.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (!item.optional) {
                ssb.append("【必接】").append(item.label).append("：");
                if (item.ready) {
                    ssb.append("通过");
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), ssb.length() - 2, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    ssb.append("不通过");
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#B22222")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#B22222")), ssb.length() - 3, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                ssb.append("【选接】").append(item.label).append("：");
                if (item.ready) {
                    // Optional items show connected or not connected instead of pass or fail. Only
                    // a connected one gets a green tag; a missing one stays black with no span.
                    ssb.append("已接入");
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    ssb.append("未接入");
                }
            }
            // Resets the base colour each time, because recycled rows reuse the same TextView.
            lableView.setTextColor(Color.BLACK);
            lableView.setText(ssb);
        }
    }

    /**
     * Serves the combined list of titles, info rows and events; item IDs are simply the positions.
     */
    private static class EventAdapter extends BaseAdapter {

        private final List<Item> items;

        public EventAdapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = getItem(position);
            ViewHolder holder = null;
            // A fresh row gets a holder matching its type, stored as the view tag. A recycled row
            // reuses its tag, because ListView offers only convertViews of the same view type.
            if (convertView == null) {
                 switch (getItemViewType(position)) {
                     case TYPE_TITLE:
                         holder = new TitleViewHolder(parent);
                         break;
                     case TYPE_INFO:
                         holder = new InfoViewHolder(parent);
                         break;
                     case TYPE_EVENT:
                         holder = new EventViewHolder(parent);
                         break;
                     default: break;
                 }
                convertView = holder.getItemView();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.show(item);
            return convertView;
        }

        /**
         * Delegates to the item, so the three TYPE_ values select both the holder and the recycle
         * pool.
         */
        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType();
        }

        /**
         * Must equal the number of TYPE_ values, so that each row kind has its own recycle pool.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }
    }

    /**
     * Forwards each event that EventManager delivers to handleEvent; init registers it only when
     * the check is enabled.
     */
    private static final EventManager.EventHandler sEventHandler = new EventManager.EventHandler() {
        @Override
        public void onEvent(EventManager.Event event) {
            SelfCheckManager.handleEvent(event);
        }
    };

    static {
        // Runs during class initialisation, which completes before init can register the handler,
        // so handleEvent always finds sEvent set.
        sEvent = new CheckEvent();
    }

    /**
     * Shows the label and the content side by side, since a LinearLayout is horizontal by default;
     * the setters only restyle the two TextViews.
     */
    public static class TipItemView extends LinearLayout {

        private TextView labelView;
        private TextView contentView;

        public TipItemView(Context context) {
            super(context);
            init();
        }

        public TipItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public TipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public TipItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        /**
         * Every constructor calls this, so the label and content views exist, label first,
         * whichever constructor created the view.
         */
        private void init() {
            labelView = new TextView(getContext());
            addView(labelView);
            contentView = new TextView(getContext());
            addView(contentView);
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }

        public void setLabelColor(int color) {
            labelView.setTextColor(color);
        }

        public void setLabelSize(float size) {
            labelView.setTextSize(size);
        }

        public void setContent(String content) {
            contentView.setText(content);
        }

        public void setContentColor(int color) {
            contentView.setTextColor(color);
        }

        public void setContentSize(float size) {
            contentView.setTextSize(size);
        }
    }
}
