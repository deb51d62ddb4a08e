package com.yq.sdk.installapk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selvinex.sdk.base.YqCode;
import com.selvinex.sdk.model.ReturnData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @Description : 唤醒应用商店
 */

public class OpenAppStore {

    /*
     * 获取设备手机已安装的应用商店包名
     * */
    public static HashMap<String, String> getInstalledMarketPackageName(Context context) {
        // 从 Android 系统中获取安装的应用市场列表
        final HashMap<String, String> map = new HashMap<>();
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("market://details?id="));

        final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        // With no store installed, the returned map is empty rather than null, so callers can
        // iterate it without a check.
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            return map;
        }
        for (int i = 0; i < resolveInfoList.size(); i++) {
            final ResolveInfo resolveInfo = resolveInfoList.get(i);
            String pkgName = "";
            CharSequence appName = "";
            String className = "";
            // If anything throws before packageName is read, pkgName stays empty and the entry is
            // skipped below. A throw after that point, such as from getString, still lets the
            // entry through. The getString result itself is discarded.
            try {
                final ActivityInfo activityInfo = resolveInfo.activityInfo;
                pkgName = activityInfo.packageName;
                appName = activityInfo.loadLabel(context.getPackageManager());
                className = activityInfo.name;
                final Resources resources = context.getResources();
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                final int labelRes = packageInfo.applicationInfo.labelRes;
                resources.getString(labelRes);
            } catch (final Exception e) {
            }
            if (!TextUtils.isEmpty(pkgName)) {
                // Keyed by the store's label, so two stores with the same label collapse into one
                // entry and the later one in the list wins.
                map.put(appName.toString(), pkgName);
                Log.d("20230913", appName.toString() + ", pkgname = " + pkgName + ", cls = " + className);
            }
        }

        return map;
    }

    // 判断是否为模拟器，并输出设备信息日志
    public static boolean isEmulator(Context context) {
        // Only this flag decides the return value; the hardware, brand and model lookups below
        // feed the log line and nothing else.
        boolean emulue = EmutorUtils.isEmulator(context);
        Log.d("DrataVan", "openAppStore是否是模拟器1:" + emulue);

        String name = EmutorUtils.checkFeaturesByHardware(context);
        String brand = EmutorUtils.getPhoneBrand();
        String model = EmutorUtils.getPhoneModel();
        String org = "name:" + name + "brand:" + brand + "model:" + model;
        Log.d("DrataVan", "openAppStore是否是模拟器2:" + org);

        return emulue;
    }

    /**
     * 跳转到应用商店详情页，适配多手机应用商店
     */
    public static void openAppStore(Context context, String pkg) {
        try {
            // Lower-casing with Locale.ROOT keeps the comparisons below independent of the device
            // language. Under some locales, letters such as "I" would otherwise lower-case to a
            // different character.
            String phoneBrand = Build.BRAND.toLowerCase(Locale.ROOT);
            String marketPkg = "";
            String toDetailPre = "";

            /* 小米应用市场 */
            if (phoneBrand.equals("xiaomi") || phoneBrand.equals("redmi")) {
                marketPkg = "com.xiaomi.market";
                toDetailPre = "mimarket://details?id=";
            }

            /* 华为应用商店 */
            if (phoneBrand.equals("huawei") || phoneBrand.equals("honor")) {
                marketPkg = "com.huawei.appmarket";
                toDetailPre = "appmarket://details?id=";
            }

            /* 三星应用市场 */
            if (phoneBrand.equals("samsung")) {
                // No store package is set for this brand, so the intent is not pinned and the
                // system picks whichever app handles the scheme.
                toDetailPre = "samsungapps://ProductDetail/";
            }

            /* Oppo应用市场 */
            if (phoneBrand.equals("oppo") || phoneBrand.equals("oneplus") || phoneBrand.equals("realme")) {
                toDetailPre = "oppomarket://details?packagename=";

                // Q is API 29; the store app has one package name on API 29 and above and another
                // below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android10及以上
                    marketPkg = "com.heytap.market";
                } else {
                    marketPkg = "com.oppo.market";
                }
            }

            /* Vivo应用市场 */
            if (phoneBrand.equals("vivo")) {
                marketPkg = "com.bbk.appstore";
                toDetailPre = "vivoMarket://details?id=";
            }

            /* Meizu应用市场 */
            if (phoneBrand.equals("flyme")) {
                // The store package is left empty, so, as with the branch that sets only a prefix,
                // the intent stays unpinned.
                marketPkg = "";
                toDetailPre = "mstore://details?packagename=";
            }

            String androidMarketPrefix = "market://details?id=";
            // 无专用前缀或在模拟器上时使用通用市场链接
            if (TextUtils.isEmpty(toDetailPre)) {
                toDetailPre = androidMarketPrefix;
            } else {
                if (isEmulator(context)) {
                    toDetailPre = androidMarketPrefix;
                }
            }

            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse( toDetailPre + pkg));
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(marketPkg)) {
                in.setPackage(marketPkg);
            }
            // If no app can handle the intent, startActivity throws. The catch below turns that
            // into a failed ReturnData result instead of propagating it.
            context.startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LuckyDogUtils", "手机无应用商店");
            ReturnData.setResultFailed(YqCode.CODE_OPEN_APPSTORE_ERROR, e.getMessage());
        }
    }

    /**
     * 跳转到华为应用市场
     */
    public static boolean toHuaWeiMarketDetails(final Context context, String pkg) {
        try {
            // Uses a store-specific action with the package name passed as an extra, not a URI,
            // and pins the intent to that store package.
            final Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", pkg);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 跳转到小米应用市场
     */
    public static boolean toXiaomiMarketDetails(final Context context, String pkg) {
        try {
            // Points at the comments path instead of details, so the store opens the review
            // section; jump2Comment uses this for the matching brands.
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mimarket://comments?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage("com.xiaomi.market");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    // 通过搜索跳转到应用市场
    public static boolean toMarketBySearch(Context context, String marketPackage, String pkg) {
        try {
            // Searches the store using the package name as the query. A null marketPackage leaves
            // the choice of app to the system.
            String market = "market://search?q=" + pkg;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(market));
            if (marketPackage != null) {
                intent.setPackage(marketPackage);
            }
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            // Any failure shows a short toast and returns false; the exception itself is dropped.
            Toast.makeText(context, "not install market", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 跳转到应用市场详情页
     */
    public static boolean toMarketNormal(Context context, String pkg, String marketPackage) {
        // Same shape as toMarketBySearch but opens the details page. Here a failure is swallowed
        // silently and the method returns false.
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (marketPackage != null) {
            goToMarket.setPackage(marketPackage);
        }
        try {
            context.startActivity(goToMarket);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 跳转到市场评价
     */
    public static void jump2Comment(Context activity) {
        // Uses the same lower-cased brand as openAppStore. Brands with a review-page helper are
        // routed to it; all others get the plain details page through openAppStore, which reports
        // its own failures.
        try {
            String phoneBrand = Build.BRAND.toLowerCase(Locale.ROOT);
            // 小米
            if (phoneBrand.equals("xiaomi") || phoneBrand.equals("redmi")) {
                if (!toXiaomiMarketDetails(activity, activity.getPackageName())) {
                    ReturnData.setResultFailed(YqCode.CODE_OPEN_APPSTORE_ERROR, "手机无应用商店");
                }
                // vivo
            } else if (phoneBrand.equals("vivo")) {
                // This helper returns nothing and catches nothing, so its failure reaches the
                // outer catch as an exception.
                Vivo.gotovivomarket(activity, activity.getPackageName());
                // OPPO
            } else if (phoneBrand.equals("oppo") || phoneBrand.equals("oneplus")
                    || phoneBrand.equals("realme")) {
                // jumpToComment returns false when neither store package has a high enough
                // version, so that case is reported as a failure here.
                if (!Oppo.jumpToComment(activity)) {
                    ReturnData.setResultFailed(YqCode.CODE_OPEN_APPSTORE_ERROR, "手机无应用商店");
                }
            }
            else {
                openAppStore(activity, activity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LuckyDogUtils", "手机无应用商店");
            ReturnData.setResultFailed(YqCode.CODE_OPEN_APPSTORE_ERROR, e.getMessage());
        }
    }

    // 华为市场跳转
    public static class Huawei {
        /**
         * Neither instance method catches exceptions, so a missing handler throws to the caller.
         */
        public void toHWMarketByPkgname(final Context context, String pkg) {
            Uri uri = Uri.parse("appmarket://details?id=" + pkg);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(goToMarket);
        }

        public void toHWMarketByAppId(final Context context, String appId) {
            Uri uri = Uri.parse("market://com.huawei.appmarket.applink?appId=" + appId);
            Intent toMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(toMarket);
        }
        /**
         * 通过指定 Action 和 appId 跳转到应用市场
         * @param appId 要跳转的应用 appId
         * @param marketPackage  market 包名
         * @param action 启动市场的 Action
         */
        public static boolean toMarketByActionAndAppId(final Context context, String appId, String marketPackage, String action) {
            {
                // The inner braces only scope the intent variable. The method returns true
                // whenever startActivity returns, and a failure throws instead of returning false.
                final Intent intent = new Intent(action);
                intent.setPackage(marketPackage);
                intent.putExtra("appId", appId);
                context.startActivity(intent);
            }
            return true;
        }

        /**
         * 通过指定 Action 和包名跳转到应用市场
         * @param pkg 要跳转的产品包名
         * @param marketPackage  market 包名
         * @param action 启动市场的 Action
         */
        public static boolean toMarketByActionAndPkgname(final Context context, String pkg, String marketPackage, String action) {
            {
                final Intent intent = new Intent(action);
                intent.setPackage(marketPackage);
                intent.putExtra("APP_PACKAGENAME", pkg);
                context.startActivity(intent);
            }
            return true;
        }
    }

    // VIVO 市场跳转
    public static class Vivo {
        public static void gotovivomarket(Context context, String packageName) {
            // Adds the th_name=need_comment parameter to a generic details URI and pins the intent
            // to the store package. There is no catch, so failures propagate.
            Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");// 跳转到vivo应用市场
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);// 开启应用商店的界面
            intent.setPackage("com.bbk.appstore");// VIVO应用市场
            context.startActivity(intent);
        }
    }

    // OPPO 市场跳转
    public static class Oppo {
        private static final String PKG_MK_OPPO = "com.oppo.market";
        private static final String PKG_MK_HEYTAP = "com.heytap.market";
        /**
         * Minimum store version code that accepts the comment deep link; a lower or missing
         * version makes jumpToComment skip that store.
         */
        private static final int SUPPORT_MK_VERSION = 84000;
        private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";

        public static boolean jumpToComment(Context context) {
            String pkgName = context.getPackageName();
            String uriStr = COMMENT_DEEPLINK_PREFIX + pkgName;
            Uri uri = Uri.parse(uriStr);
            // The newer store package is tried first. Example: if it reports 83000 and the older
            // package reports 85000, the first check fails and the older store is used.
            long heyTapMarketVersionCode = getVersionCode(context, PKG_MK_HEYTAP);
            if (heyTapMarketVersionCode >= SUPPORT_MK_VERSION) {
                return jumpApp(context, uri, PKG_MK_HEYTAP);
            }
            long oppoMarketVersionCode = getVersionCode(context, PKG_MK_OPPO);
            if (oppoMarketVersionCode >= SUPPORT_MK_VERSION) {
                return jumpApp(context, uri, PKG_MK_OPPO);
            }
            return false;
        }

        private static long getVersionCode(Context context, String packageName) {
            // -1 marks a package that is not installed, which is always below SUPPORT_MK_VERSION.
            long versionCode = -1;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                if (pi != null) {
                    // getLongVersionCode exists from API 28 (P); older releases only offer the int
                    // versionCode field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        versionCode = pi.getLongVersionCode();
                    } else {
                        versionCode = pi.versionCode;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            return versionCode;
        }

        private static boolean jumpApp(Context context, Uri uri, String packageName) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(packageName);
                intent.setData(uri);
                // An Activity context launches with request code 100. Any other context uses plain
                // startActivity, and NEW_TASK is not added on that path.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 100);
                } else {
                    context.startActivity(intent);
                }
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
