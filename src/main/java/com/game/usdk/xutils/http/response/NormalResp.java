package com.game.usdk.xutils.http.response;

/**
 * 服务端返回格式 {"code":1,"msg":"","data":...}，code 为 1 表示成功。
 */
public class NormalResp {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
