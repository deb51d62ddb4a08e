/*
 * Gives the host context access to a plugin's assets by adding the plugin path to the host's own
 * AssetManager. It wraps that AssetManager in a new Resources with the host's metrics and
 * configuration and a text scale fixed at 1.
 */
package plugin.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

public class AssetResources {
    public final Context context;
    public final Resources resources;
    public Integer cookie;

    public AssetResources(Context context, String plugin_codepath) {
        this.context = context;
        this.resources = loadAssetPath(plugin_codepath);

    }

    public final Resources loadAssetPath(String plugin_codepath) {
        try {

            Resources superRes = context.getResources();
            // This is the host's AssetManager itself, so the added path is visible through the
            // host's Resources as well.
            AssetManager assetManager = superRes.getAssets();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            // addAssetPath is hidden, so it is called reflectively; the returned cookie identifies
            // the added path and stays null on failure.
            cookie = (Integer) addAssetPath.invoke(assetManager, plugin_codepath);
            Resources resources = new Resources(assetManager,
                    context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
            resources.getConfiguration().fontScale = 1;
            resources.updateConfiguration(null, null);

            return resources;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure falls back to the host's own Resources.
        return context.getResources();
    }

    public Resources getResources() {
        return resources;
    }

    public Integer getCookie() {
        return cookie;
    }

}
