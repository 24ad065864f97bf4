// Stand-in for the host SDK's stored values: the host's part stores them with setSPValue.
package com.kwai.common.utils;

import java.util.HashMap;
import java.util.Map;

public class DataUtil {
    private static final Map<String, String> values = new HashMap<>();

    public static String getSPValue(String key) {
        return values.get(key);
    }

    public static void setSPValue(String key, String value) {
        values.put(key, value);
    }
}
