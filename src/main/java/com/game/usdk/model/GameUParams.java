package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * assets/config_sdk.properties 中的配置参数
 */
public class GameUParams {
    private final Map<String, String> configs = new HashMap<String, String>();

    public GameUParams(Map<String, String> configs) {
        if (configs != null) {
            this.configs.putAll(configs);
        }
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
