package com.selvinex.sdk.model;

/**
 * 游戏传入的分享参数(JSON字段名即成员名).
 */
public class ShareExtraData {

    private int model; // 分享方式
    private String useType = ""; // 分享渠道：qq, qqZone, chat, moments
    private int scene; // 分享场景(useType为其他值时)
    private String contentType = ""; // 内容类型：img, text, link
    private String imageDesc = ""; // 图片描述
    private String image = ""; // 图片本地路径
    private String imageURLString = ""; // 图片网络地址
    private String contentString = ""; // 文本内容
    private String descString = ""; // 简述
    private String titleString = ""; // 标题
    private String urlString = ""; // 链接
    private String thubmImage = ""; // 缩略图本地路径
    private String thumbImageURLString = ""; // 缩略图网络地址

    public int getModel() {
        return model;
    }

    public String getUseType() {
        return useType;
    }

    public int getScene() {
        return scene;
    }

    public String getContentType() {
        return contentType;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getImage() {
        return image;
    }

    public String getImageURLString() {
        return imageURLString;
    }

    public String getContentString() {
        return contentString;
    }

    public String getDescString() {
        return descString;
    }

    public String getTitleString() {
        return titleString;
    }

    public String getUrlString() {
        return urlString;
    }

    public String getThubmImage() {
        return thubmImage;
    }

    public String getThumbImageURLString() {
        return thumbImageURLString;
    }
}
