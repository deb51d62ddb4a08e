package com.renbera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;
import com.sq.plugin.core.component.ComponentHelper;
import com.sq.plugin.core.plugin.PluginManager;

public class SqWanCore implements ISdkFullFunction {
    private static final String TAG = "SqWanCore";

    private static SqWanCore instance = null;

    /**
     * 单例
     *
     * @return instance
     */
    public static SqWanCore getInstance() {
        if (null == instance) {
            synchronized (SqWanCore.class) {
                if (null == instance) {
                    instance = new SqWanCore();
                }
            }
        }
        return instance;
    }

    private SqWanCore() {
    }

    /**
     * 绑定hook挂载的一些信息
     *
     * @param context 上下文
     * @param intent  意图对象
     */
    public void beforeStartActivity(Context context, Intent intent) {
        ComponentHelper.getInstance().beforeStartActivity(context, intent);
    }

    /**
     * 获取classLoader
     *
     * @param classLoader classLoader
     * @return classLoader
     */
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return ComponentHelper.getInstance().getClassLoader(classLoader);
    }

    /**
     * 拦截获取宿主资源文件
     *
     * @param resources resources
     * @return Resources
     */
    public Resources getResources(Resources resources) {
        return ComponentHelper.getInstance().getResources(resources);
    }

    /**
     * 拦截获取宿主AssetManager
     *
     * @param assetManager assetManager
     * @return AssetManager
     */
    public AssetManager getAssets(AssetManager assetManager) {
        return ComponentHelper.getInstance().getAssets(assetManager);
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void init(Activity activity, SQPluginInitListener sqPluginInitListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().init(activity, sqPluginInitListener);
        }
    }

    @Override
    public void login(Activity activity, SQPluginLoginListener sqPluginLoginListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().login(activity, sqPluginLoginListener);
        }
    }

    @Override
    public void logout(SQPluginLogoutListener sqPluginLogoutListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().logout(sqPluginLogoutListener);
        }
    }

    @Override
    public void reportData(Bundle bundle) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().reportData(bundle);
        }
    }

    @Override
    public void reportScene(String json) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().reportScene(json);
        }
    }

    @Override
    public void exit(Context context, SQPluginExitListener sqPluginExitListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().exit(context, sqPluginExitListener);
        }
    }

    @Override
    public void postGiftCode(String code) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().postGiftCode(code);
        }
    }

    @Override
    public boolean isFeatureSupported(int type) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            return PluginManager.getInstance().getSdkFunctionInstance().isFeatureSupported(type);
        }
        return false;
    }

    @Override
    public void performFeature(int type, SQPluginGoPageListener sqPluginGoPageListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().performFeature(type, sqPluginGoPageListener);
        }
    }

    @Override
    public void openWebView(String url, SQPluginGoPageListener sqPluginGoPageListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().openWebView(url, sqPluginGoPageListener);
        }
    }

    @Override
    public void pay(Context context, String payData, SQPluginPayListener sqPluginPayListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().pay(context, payData, sqPluginPayListener);
        }
    }

    @Override
    public void setFromH5(boolean fromH5) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().setFromH5(fromH5);
        }
    }

    @Override
    public void setSwitchListener(SQPluginLogoutListener sqPluginLogoutListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().setSwitchListener(sqPluginLogoutListener);
        }
    }

    @Override
    public void setShareCallback(SQPluginShareListener sqPluginShareListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().setShareCallback(sqPluginShareListener);
        }
    }

    @Override
    public void openUserCenter(int type) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().openUserCenter(type);
        }
    }

    @Override
    public void openCustomerService() {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().openCustomerService();
        }
    }

    @Override
    public void bindPhone(SQPluginGoPageListener sqPluginGoPageListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().bindPhone(sqPluginGoPageListener);
        }
    }

    @Override
    public void openUserCenterViewByType(int type) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().openUserCenterViewByType(type);
        }
    }

    @Override
    public void addEventCallback(SQPluginEventListener listener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().addEventCallback(listener);
        }
    }

    @Override
    public String dispatch(String nodeKey, String eventData) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            return PluginManager.getInstance().getSdkFunctionInstance().dispatch(nodeKey, eventData);
        }
        return "";
    }

    @Override
    public void dispatchAsync(String nodeKey, String eventData, SQPluginDispatchListener eventListener) {
        if (PluginManager.getInstance().getSdkFunctionInstance() != null) {
            PluginManager.getInstance().getSdkFunctionInstance().dispatchAsync(nodeKey, eventData, eventListener);
        }
    }
}
