package plugin.app;

import plugin.manifest.provider.ProviderInfo;
import plugin.manifest.receiver.ReceiverInfo;

import java.util.List;

/**
 * Manifest中解析出的Receiver和Provider
 */
public final class AppInfo {

    public List<ReceiverInfo> receivers;
    public List<ProviderInfo> providers;

}
