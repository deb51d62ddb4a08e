package plugin.app;

import android.content.Context;
import android.content.res.XmlResourceParser;

import plugin.manifest.provider.ProviderInfo;
import plugin.manifest.provider.ProviderParser;
import plugin.manifest.receiver.ReceiverInfo;
import plugin.manifest.receiver.ReceiverParser;

import java.util.ArrayList;

/**
 * 简单的解析Manifest中的Receiver和Provider
 */
public final class AppInfoHelper {

    public static final ReceiverParser receiverParser = new ReceiverParser();
    public static final ProviderParser providerParser = new ProviderParser();

    public static AppInfo parse(Context context, int xmlAssetCookie) {
        XmlResourceParser manifestParser = null;
        try {
            AppInfo manifestInfo = new AppInfo();
            manifestParser = context.getAssets().openXmlResourceParser(xmlAssetCookie, "AndroidManifest.xml");
            while (true) {
                int eventType = manifestParser.getEventType();
                if (eventType == XmlResourceParser.START_TAG) {
                    // 解析Receiver
                    if (receiverParser.getTagName().equals(manifestParser.getName())) {
                        ReceiverInfo receiverInfo = receiverParser.parse(manifestParser);
                        if (receiverInfo != null) {
                            if (manifestInfo.receivers == null) {
                                manifestInfo.receivers = new ArrayList<>();
                            }
                            manifestInfo.receivers.add(receiverInfo);
                        }
                    }
                    // 解析Provider
                    if (providerParser.getTagName().equals(manifestParser.getName())) {
                        ProviderInfo providerInfo = providerParser.parseFromXml(manifestParser);
                        if (providerInfo != null) {
                            if (manifestInfo.providers == null) {
                                manifestInfo.providers = new ArrayList<>();
                            }
                            manifestInfo.providers.add(providerInfo);
                        }
                    }
                }

                if (manifestParser.next() == XmlResourceParser.END_DOCUMENT) {
                    break;
                }
            }
            return manifestInfo;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        } finally {
            if (manifestParser != null) {
                manifestParser.close();
            }
        }
    }

    public static void bind(Context context, ClassLoader classLoader, AppInfo manifestInfo) {
        if (manifestInfo.receivers != null) {
            for (int i = 0; i < manifestInfo.receivers.size(); i++) {
                ReceiverInfo receiverInfo = manifestInfo.receivers.get(i);
                if (receiverInfo != null) {
                    receiverParser.register(context, classLoader, receiverInfo);
                }
            }
        }

        if (manifestInfo.providers != null) {
            for (int i = 0; i < manifestInfo.providers.size(); i++) {
                ProviderInfo providerInfo = manifestInfo.providers.get(i);
                if (providerInfo != null) {
                    providerParser.register(context, classLoader, providerInfo);
                }
            }
        }
    }

    // 不声明地原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
