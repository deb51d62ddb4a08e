/*
 * Loads a table mapping plugin type ids to implementation class names from the config_plugins.xml
 * asset, and builds plugins from it by reflection. loadPluginInfo must run first: until it does,
 * the table is empty and initPlugin returns null for every type. If the asset is missing or fails
 * to parse, the user and pay plugin types are mapped to the default platform class.
 */
package com.game.usdk;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.xutils.SDKTools;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PluginFactory {
    public static final String CONFIG_FILE_NAME_PARAMS = "config_sdk.properties";

    // 配置信息
    private static final String CONFIG_FILE_NAME_PLUGS = "config_plugins.xml";
    private static final String PLUGIN_NODE_NAME = "plugin";
    private static PluginFactory instance;

    /**
     * Filled by loadPluginInfo; a later entry with the same id replaces the earlier class name.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private static final String TAG = "PluginFactory";

    private PluginFactory() {

    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;

    }

    private boolean isSupportPlugin(int plugin) {
        if (supportedPlugins.containsKey(plugin)) {
            return true;
        }

        return false;
    }

    private String getPluginName(int plugin) {
        if (supportedPlugins.containsKey(plugin)) {

            return supportedPlugins.get(plugin);
        }
        return null;
    }

    /**
     * The user and pay defaults name the same class, so one object type can serve both roles.
     */
    private static final String USER_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";
    private static final String PAY_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";

    /**
     * 根据插件类型实例化配置的插件
     *
     * @return 插件实例，失败时为null
     */
    public Object initPlugin(int plugin) {
        // Returns null when the id is absent or the class cannot be found. The class needs a
        // constructor taking a single Context, which receives the GameUSDK context; a failing
        // constructor also yields null, because its exception is only printed.
        Class<?> clazz = null;
        try {
            if (!isSupportPlugin(plugin)) {
                Log.e(TAG, "The config of the USDK is not support plugin type:" + plugin);
                return null;
            }

            String pluginName = getPluginName(plugin);

            Log.e(TAG, "load plugin:" + pluginName);
            clazz = Class.forName(pluginName);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Object object = null;
        try {
            object = clazz.getDeclaredConstructor(Context.class).newInstance(GameUSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    public void loadPluginInfo(Context context) {
        String xmlPlugins = SDKTools.getAssetConfigs(context, CONFIG_FILE_NAME_PLUGS);
        Log.d(TAG, "load xmlPlugins:" + xmlPlugins);
        // A null result means the asset could not be read, so the defaults are used.
        if (xmlPlugins == null) {
            // 如未添加
            Log.e(TAG, "load *DEFAULT* SDK");
            resetUserAndPayPluginConfig();
        } else {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

            try {
                parser.setInput(new StringReader(xmlPlugins)); // 设置输入流

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:

                            String tag = parser.getName();

                            if (PLUGIN_NODE_NAME.equals(tag)) {
                                // Attributes are read by position, not by name: the first is the
                                // class name and the second the integer id. So <plugin name="a.B"
                                // id="3"/> stores 3 -> a.B, while swapping the two attributes
                                // makes parseInt throw and sends control to the default fallback.
                                String name = parser.getAttributeValue(0);
                                int id = Integer.parseInt(parser.getAttributeValue(1));

                                supportedPlugins.put(id, name);

                                Log.d(TAG, "Curr Supported Plugin: " + id + "; name:" + name);

                            }
                            break;
                    }

                    event = parser.next();
                }
            } catch (Exception ex) {
                // Entries parsed before the failure stay in the table; the defaults are then
                // written over the user and pay ids.
                ex.printStackTrace();
                Log.e(TAG, "load config exception,be set *DEFAULT* SDK");
                resetUserAndPayPluginConfig();
            }
        }
    }
    private void resetUserAndPayPluginConfig(){
        // The map is created along with the factory, so this check always passes.
        if(supportedPlugins != null){
            supportedPlugins.put(IGameUserPluginApi.PLUGIN_TYPE, USER_PLUGIN_DEFAULT_CLASS_NAME);
            resetPayPluginConfig();
        }
    }
    private void resetPayPluginConfig(){
        if(supportedPlugins != null){
            supportedPlugins.put(IGamePayPluginApi.PLUGIN_TYPE, PAY_PLUGIN_DEFAULT_CLASS_NAME);
        }
    }
}
