/*
 * Builds a Resources object over a plugin APK by borrowing the host app's ApplicationInfo with its
 * source paths pointed at the APK, and records the APK's own package name. The constructor runs
 * loadResources, so resources and archivePackageName are both filled, or both left null when the
 * host package lookup fails.
 */
package plugin.resources;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class ApkResources {

    public final Context context;
    public final String apkPath;
    public final Resources resources;
    public String archivePackageName;

    public ApkResources(Context context, String apkPath) {
        this.context = context;
        this.apkPath = apkPath;
        this.resources = loadResources();

    }

    public String getArchivePackageName() {
        return archivePackageName;
    }

    public Resources getResources() {
        return resources;
    }

    public final Resources loadResources() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_ACTIVITIES |
                            PackageManager.GET_SERVICES |
                            PackageManager.GET_PROVIDERS |
                            PackageManager.GET_SIGNATURES |
                            PackageManager.GET_META_DATA);

            String oldPublicDir = info.applicationInfo.publicSourceDir;
            String oldSourceDir = info.applicationInfo.sourceDir;
            String oldPackageName = info.packageName;
            // getResourcesForApplication reads assets from sourceDir and publicSourceDir, so
            // redirecting them makes it load the plugin APK instead of the host.
            info.applicationInfo.publicSourceDir = apkPath;
            info.applicationInfo.sourceDir = apkPath;


            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            archivePackageName = packageArchiveInfo.packageName;
            Resources apkResources =
                    context.getPackageManager()
                            .getResourcesForApplication(info.applicationInfo);
            // Restores the borrowed fields so the PackageInfo is left as it was fetched.
            info.applicationInfo.publicSourceDir = oldPublicDir;
            info.applicationInfo.sourceDir = oldSourceDir;
            info.packageName = oldPackageName;
            // Pins text scaling at 1 regardless of the system font size; updateConfiguration
            // applies the changed configuration.
            apkResources.getConfiguration().fontScale = 1;
            apkResources.updateConfiguration(null, null);
            return apkResources;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
