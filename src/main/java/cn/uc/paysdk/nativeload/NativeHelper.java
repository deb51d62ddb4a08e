package cn.uc.paysdk.nativeload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.NativeApi;

import java.io.File;
import java.io.InputStream;

public class NativeHelper {
    private static final String TAG = "NativeHelper";
    
    /** 初始化so成功 */
    public static final int RESULT_SUCCESS = 0;
    /** so拷贝失败 */
    public static final int RESULT_COPY_FAILED = 1;
    /** so加载失败 */
    public static final int RESULT_LOAD_FAILED = 2;
    
    /** so是否已加载 */
    private static boolean nativeLoaded = false;
    
    private NativeHelper(){
        
    }
    
    public static int initNative(Context context, Bundle param) {
        try {
            SdkLogger.debug(TAG, "nativeLoaded=" + nativeLoaded);
            String soFilePath = NativeApi.getSoFullPath(context);
            String loadSdkPath = NativeApi.getLoadSDKPath(context);

            SdkLogger.debug(TAG, "target so path =" + soFilePath);
            SdkLogger.debug(TAG, "source so path =" + loadSdkPath);
            File targetSo = new File(soFilePath);
            if (targetSo.exists()) {
                if (targetSo.length()<1){
                    targetSo.delete();
                }else {
                    String targetSoMd5 = FileUtil.fileToMD5(soFilePath);
                    InputStream is = context.getAssets().open(loadSdkPath);
                    String sourceSoMd5 = FileUtil.inputStreamToMD5(is);

                    if (TextUtils.isEmpty(targetSoMd5)
                            || TextUtils.isEmpty(sourceSoMd5)
                            || !targetSoMd5.equals(sourceSoMd5)) {
                        SdkLogger.warn(TAG, "native so File's MD5 do not match, delete native so file");
                        targetSo.delete();
                    }
                }
            }

            if (!nativeLoaded) {
                if(!NativeApi.copyFileFromAssets(context, loadSdkPath, soFilePath)){
                    return RESULT_COPY_FAILED;
                }
                try {
                    System.load(soFilePath);// 加载动态库的时候使用完整的路径
                    nativeLoaded = true;
                }catch (Throwable e){
                    StatReporter.report("load_native_so_fail", e.getMessage(), "", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                    e.printStackTrace();
                    return RESULT_LOAD_FAILED;
                }
            }

            int mInitResult = NativeApi.Initialize(context, param, context.getAssets(), context.getFilesDir().getAbsolutePath());
            switch (mInitResult) {
                case RESULT_SUCCESS:
                    StatReporter.report("init_native_so_succ", String.valueOf(mInitResult), "", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                    break;
                case -1:
                    StatReporter.report("init_native_so_fail", String.valueOf(mInitResult), "init.pay_png_not_found", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                    break;
                case -2:
                    StatReporter.report("init_native_so_fail", String.valueOf(mInitResult), "init.init_decoder_error", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                    break;
                case -3:
                    StatReporter.report("init_native_so_fail", String.valueOf(mInitResult), "init.init_data_invalid_error", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                    break;
                case -4:
                    StatReporter.report("init_native_so_fail", String.valueOf(mInitResult), "init.init_format_invalid_error", "", CommonVars.SDK_VERSION, "7.0.3.0", CommonVars.GAME_SDK_CI);
                    break;
            }
            if (mInitResult != RESULT_SUCCESS) {
                SdkLogger.error(TAG, "初始化动态库失败!");
            }
            return mInitResult;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return RESULT_LOAD_FAILED;
    }
}
