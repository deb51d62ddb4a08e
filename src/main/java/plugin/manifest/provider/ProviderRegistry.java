/*
 * Holds one lazily created, process-wide map from authority string to ContentProvider instance,
 * with thin wrappers for lookup and insertion.
 */
package plugin.manifest.provider;

import android.content.ContentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储ContentProvider
 */
public class ProviderRegistry {

    public static ProviderRegistry instance;

    public final Map<String, ContentProvider> providers = new HashMap<>();


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a registry.
     */
    public static ProviderRegistry getInstance() {
        if (instance == null) {
            synchronized (ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry();
                }
            }
        }
        return instance;
    }


    public boolean contains(String key) {
        return providers.containsKey(key);
    }

    /**
     * Replaces any provider already stored under the key, which is why ProviderParser checks
     * contains first.
     */
    public void put(String key, ContentProvider provider) {
        providers.put(key, provider);
    }

    public ContentProvider get(String key) {
        return providers.get(key);
    }
}
