package com.selvinex.sdk.verify.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求参数模型：子类给出请求地址，公开成员即请求参数.
 */
public abstract class BaseModel {

    /**
     * @return 请求地址
     */
    public abstract String getUrl();

    /**
     * 把子类的公开成员转为请求参数(值为null的不传)
     */
    public Map<String, Object> objectToParams() {
        Map<String, Object> params = new HashMap<>();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(this);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
