package com.game.usdk.xutils.http.net;

import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NetworkUtilsClosure2 implements Callback{

        final NetworkUtils networkUtils;
        final NetworkCallback callback;
        final String fileSavePath;
        NetworkUtilsClosure2(final NetworkUtils networkUtils, final NetworkCallback callback, final String fileSavePath) {
            this.networkUtils = networkUtils;
            this.callback = callback;
            this.fileSavePath = fileSavePath;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            networkUtils.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("net error");
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            if (TextUtils.isEmpty(fileSavePath) || !response.isSuccessful()) {
                // 没有保存路径或服务器返回错误状态：不保存，按失败回调
                response.close();
                onFailure(call, new IOException("save path: " + fileSavePath + ", status: " + response.code()));
                return;
            }
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            try {
                LoggerU.i("下载文件的长度：" + response.body().contentLength());
                is = response.body().byteStream();
                File file = new File(fileSavePath);
                String fileDir = file.getParent();
                new File(fileDir).mkdirs();
                if (!file.exists()){
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);

                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                // 下载完成
            } catch (Exception e) {
                // 下载或写文件出错，文件缺失或不完整，按失败回调
                onFailure(call, new IOException(e));
                return;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }

            this.networkUtils.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(fileSavePath);
                }
            });

        }
    }
