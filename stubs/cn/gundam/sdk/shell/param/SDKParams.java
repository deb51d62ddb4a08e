/*
 * Stand-in for the UC (9game) game SDK (cn.gundam.sdk.shell, not on Maven Central): the key/value parameters of a call.
 */
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public SDKParams() {
    }

    public SDKParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
