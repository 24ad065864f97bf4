/*
 * Dispatches a request to a public method found by reflection on the given bridge, and returns
 * that method's result as text. Methods that return void answer through a listener later, so their
 * message is stored in userListenerMap before the call, which lets a listener that fires during or
 * after the call find it. getTail then gives the most recently stored request.
 */
package com.kwai.opensdk.allin.gamebridge.bridges;

import com.kwai.common.internal.log.Flog;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every bridge. receiveCommand calls the bridge's public method named after the request's
 * function; a method that returns nothing answers later, so its request is kept in userListenerMap
 * under the function's name until a listener answers it.
 */
public class BaseBridge {
    /**
     * Pending requests by function name, in the order they were kept; the latest is the tail.
     */
    protected Map<String, JSONObject> userListenerMap = new LinkedHashMap<>();

    public String receiveCommand(BaseBridge bridge, String router, String function, JSONObject message, int returnType) throws Exception {
        JSONObject request = message.optJSONObject("request");
        JSONObject data = request == null ? null : request.optJSONObject("data");
        // A missing request or data object still gives the method an empty JSONObject, so a called
        // method never receives null data.
        if (data == null) {
            data = new JSONObject();
        }
        Method method;
        Object[] args;
        try {
            // The two-argument form is tried first and also receives the whole message; when a
            // class has both overloads, this one always wins.
            method = bridge.getClass().getMethod(function, JSONObject.class, JSONObject.class);
            args = new Object[]{data, message};
        } catch (NoSuchMethodException e) {
            try {
                method = bridge.getClass().getMethod(function, JSONObject.class);
            } catch (NoSuchMethodException noMethod) {
                // An unknown function is logged and answered with an empty string rather than
                // thrown, so the caller only sees "".
                Flog.e(getTag(), "not support function: " + router + "." + function);
                return "";
            }
            args = new Object[]{data};
        }
        if (method.getReturnType() == void.class) {
            // Removing before putting moves a repeated function to the tail, because a
            // LinkedHashMap put on an existing key keeps the key's old place.
            userListenerMap.remove(function);
            userListenerMap.put(function, message);
        }
        // An exception thrown inside the method arrives wrapped in InvocationTargetException; a
        // null result, including every void call, becomes "".
        Object result = method.invoke(bridge, args);
        return result == null ? "" : String.valueOf(result);
    }

    /**
     * Walks every entry to reach the last one, so the cost grows with the map's size; an empty map
     * gives null.
     */
    public Map.Entry<String, JSONObject> getTail(Map<String, JSONObject> map) {
        Map.Entry<String, JSONObject> tail = null;
        for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
            tail = entry;
        }
        return tail;
    }

    public String getTag() {
        return getClass().getSimpleName();
    }
}
