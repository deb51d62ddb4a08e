package com.selvinex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.selvinex.sdk.base.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插件工厂：按类型实例化 assets 中配置的插件(1 用户, 2 支付, 9 资源生命周期).
 */
public class PluginFactory {

    // 配置信息
    private static final String CONFIG_FILE_NAME_PLUGS = "yq_plugin_config.xml";
    private static final String PLUGIN_NODE_NAME = "plugin";
    private static final String TAG = "PluginFactory";

    private static final String USER_PLUGIN_DEFAULT_CLASS_NAME = "com.selvinex.dq.SDK37User";
    private static final String PAY_PLUGIN_DEFAULT_CLASS_NAME = "com.selvinex.dq.SDK37Pay";
    private static final String RES_LIFECYCLE_PLUGIN_DEFAULT_CLASS_NAME = "com.selvinex.dq.SDK37Lifecycle";

    private static PluginFactory instance;

    private final Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();
    private boolean loaded;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 根据插件类型实例化配置的插件
     *
     * @return 插件实例，未配置或创建失败时为null
     */
    public Object initPlugin(int type, Activity activity) {
        if (!loaded) {
            loadPluginInfo(activity == null ? null : activity.getApplicationContext());
        }
        String pluginName = supportedPlugins.get(type);
        if (pluginName == null) {
            YqLog.e(TAG, "not support plugin type:" + type);
            return null;
        }
        try {
            YqLog.d(TAG, "load plugin:" + pluginName);
            return SDKTools.newInstance(pluginName, activity);
        } catch (Throwable t) {
            YqLog.e(TAG, "init plugin failed:" + pluginName, t);
            return null;
        }
    }

    public void loadPluginInfo(Context context) {
        loaded = true;
        String xmlPlugins = readAsset(context, CONFIG_FILE_NAME_PLUGS);
        if (xmlPlugins == null) {
            YqLog.e(TAG, "load *DEFAULT* plugins");
            resetPluginConfig();
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlPlugins));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && PLUGIN_NODE_NAME.equals(parser.getName())) {
                    String name = parser.getAttributeValue(0);
                    int id = Integer.parseInt(parser.getAttributeValue(1));
                    supportedPlugins.put(id, name);
                    YqLog.d(TAG, "Curr Supported Plugin: " + id + "; name:" + name);
                }
                event = parser.next();
            }
        } catch (Exception ex) {
            YqLog.e(TAG, "load config exception,be set *DEFAULT* plugins", ex);
            resetPluginConfig();
        }
    }

    private static String readAsset(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            YqLog.w(TAG, "no asset " + fileName);
            return null;
        }
    }

    private void resetPluginConfig() {
        supportedPlugins.put(Constants.PLUGIN_TYPE_USER, USER_PLUGIN_DEFAULT_CLASS_NAME);
        supportedPlugins.put(Constants.PLUGIN_TYPE_PAY, PAY_PLUGIN_DEFAULT_CLASS_NAME);
        supportedPlugins.put(Constants.PLUGIN_TYPE_RES_LIFECYCLE, RES_LIFECYCLE_PLUGIN_DEFAULT_CLASS_NAME);
    }
}
