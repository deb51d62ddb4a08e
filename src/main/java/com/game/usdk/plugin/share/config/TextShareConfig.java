package com.game.usdk.plugin.share.config;

/**
 * 纯文本分享配置
 */
public class TextShareConfig extends BaseShareConfig {

    private String content;
    private String desc;

    public TextShareConfig() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "TextShareConfig{" +
                "content='" + content + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
