// Stand-in for the channel SDK's parameter map.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        Object value = get(key);
        return value == null ? def : (T) value;
    }
}
