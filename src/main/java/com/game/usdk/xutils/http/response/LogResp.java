package com.game.usdk.xutils.http.response;

/**
 * HttpUtils 的结果：succ 为 true 时 result 为服务端返回内容，否则 error 为失败原因。
 */
public class LogResp {

    public boolean succ;
    public String result;
    public String error;

    public LogResp() {
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
