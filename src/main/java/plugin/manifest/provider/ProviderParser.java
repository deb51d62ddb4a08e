/*
 * Turns a manifest provider element into a ProviderInfo and then into a live ContentProvider.
 * parseFromXml reads only the attributes of the element the parser currently sits on. register
 * copies that result into the framework's provider metadata, instantiates the class through the
 * given class loader, and stores it in ProviderRegistry under its authorities string.
 */
package plugin.manifest.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.content.res.XmlResourceParser;

import plugin.util.Logger;

/**
 * @Description :  ContentProvider 解析
 */
public final class ProviderParser {

    public static final String TAG = "ProviderParser";


    public ProviderInfo parseFromXml(XmlResourceParser parser) {
        ProviderInfo providerInfo = new ProviderInfo();
        // Missing attributes come back as null. The parser is not advanced, so the caller must
        // already be positioned on the provider start tag.
        providerInfo.className = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        providerInfo.authorities = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "authorities");
        // Both flags default to false when the attribute is absent.
        providerInfo.grantUriPermissions = parser.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "grantUriPermissions", false);
        providerInfo.exported = parser.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "exported", false);

        Logger.info(TAG, "parseFromXml(), providerInfo=" + providerInfo);
        return providerInfo;
    }


    public void register(Context context, ClassLoader classLoader, ProviderInfo providerInfo) {
        try {
            // The first provider registered for an authority is kept; a later one is only logged
            // and skipped.
            if (ProviderRegistry.getInstance().contains(providerInfo.authorities)) {
                Logger.error("重复添加 ContentProvider:" + ProviderRegistry.getInstance().get(providerInfo.authorities) + ", authority:" + providerInfo.authorities);
                return;
            }
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.packageName = context.getPackageName();
            info.name = providerInfo.className;
            info.authority = providerInfo.authorities;
            info.grantUriPermissions = providerInfo.grantUriPermissions;
            info.exported = providerInfo.exported;
            ContentProvider provider = (ContentProvider) classLoader.loadClass(providerInfo.className).newInstance();
            // attachInfo hands the provider its context and metadata, and the framework calls
            // onCreate from it. Because put comes after attachInfo, the registry holds only
            // attached providers. Any load, cast or creation failure is printed and leaves nothing
            // stored.
            provider.attachInfo(context, info);
            ProviderRegistry.getInstance().put(providerInfo.authorities, provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getTagName() {
        return "provider";
    }

}
