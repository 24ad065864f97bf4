/*
 * Routes JSON messages both ways between a game layer and SDK bridge objects, through one shared
 * instance. Incoming text reaches sendRequest, directly or via the static receiveProxyCommand. It
 * reads header.messageVersion and request.router and function, resolves the router to a bridge
 * singleton by class name and hands that bridge the whole message. Outgoing messages are built by
 * sendAllinRequest (SDK-initiated calls with a fresh header) or sendAllinResponse (replies that
 * reuse the caller's header). Both end in sendResponse, which notifies the optional Java listener
 * and then the native proxy. getApplication returns null until setApplication is called.
 */
package com.kwai.opensdk.allin.gamebridge;

import android.app.Application;
import android.text.TextUtils;

import com.kwai.common.internal.gson.Gson;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.permission.PermissionLimitManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.allin.gamebridge.bean.HeaderBean;
import com.kwai.opensdk.allin.gamebridge.bean.allinsdkclient.BaseBean;
import com.kwai.opensdk.allin.gamebridge.bridges.AppBridge;
import com.kwai.opensdk.allin.gamebridge.bridges.BaseBridge;
import com.kwai.opensdk.allin.gamebridge.listener.AllinMessageProxyListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllinBridge {
    private static final String TAG = AllinBridge.class.getSimpleName();
    /**
     * Cache of resolved bridge singletons keyed by the exact router string, filled lazily by
     * getTargetBridge.
     */
    private Map<String, Object> mTargetBridgeMap = new HashMap<>();
    private AllinMessageProxyListener mProxyListener;
    private Application mApplication;
    /**
     * Eagerly created when the class loads, so getInstance never returns null.
     */
    private static AllinBridge INSTANCE = new AllinBridge();

    public static AllinBridge getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        mApplication = application;
        // Hands the same Application to the AppBridge singleton as well.
        AppBridge.getInstance().setApplication(application);
        //设置超时时间
        String permissionTimeStr = DataUtil.getSPValue("PermissionLimitTime");
        if (!TextUtils.isEmpty(permissionTimeStr)) {
            try {
                int timeLimit = Integer.parseInt(permissionTimeStr);
                if (timeLimit > 0) {
                    PermissionLimitManager.getInstance().setPermissionLimitTime(timeLimit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setProxyListener(AllinMessageProxyListener proxyListener) {
        mProxyListener = proxyListener;
    }

    public AllinMessageProxyListener getProxyListener() {
        return mProxyListener;
    }

    /**
     * Static entry point for incoming messages. Returns the bridge's result string, or "" when
     * dispatch fails or yields nothing.
     */
    public static String receiveProxyCommand(String param) {
        return getInstance().sendRequest(param);
    }


    /**
     * Expects
     * {"header":{"messageVersion":..},"request":{"router":..,"function":..,"returnType":n}}. A
     * missing header or request makes the following optString call throw, and the catch logs it
     * and returns "". The router "base" is accepted but does nothing and also returns "".
     */
    public String sendRequest(String params) {
        try {
            Flog.d(TAG, "sendRequest: "+ params);
            JSONObject bridgeJSONObject = new JSONObject(params);
            JSONObject header = bridgeJSONObject.optJSONObject("header");
            String messageVersion = header.optString("messageVersion");
            JSONObject request = bridgeJSONObject.optJSONObject("request");
            String function = request.optString("function");
            String router = request.optString("router");
            if (router.equals("base")) {

            } else {
                // A version mismatch is only logged; the message is still dispatched.
                if (!checkVersion(messageVersion)) {
                    Flog.e(TAG, "Bad Message version: " + messageVersion);
                }
                // A resolved object that is not a BaseBridge throws ClassCastException here, which
                // the outer catch logs.
                BaseBridge bridge = (BaseBridge) getTargetBridge(router);
                // optInt gives 0 when returnType is absent or not numeric.
                int returnType = request.optInt("returnType");
                if (bridge != null) {
                    return bridge.receiveCommand(bridge, router, function, bridgeJSONObject, returnType);
                } else {
                    // An unknown router yields "" to the caller and is also reported to the game
                    // as an App.onCommonError message with code -1.
                    Flog.e(TAG, "not support router: " + router);
                    JSONObject error = new JSONObject();
                    error.put("code", -1);
                    error.put("msg", "not support router: " + router);
                    sendCommonError(error);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Flog.e(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Gives the listener request.returnType as text. It falls back to "0" when the text is not
     * JSON or has no request, and optInt also yields 0 for a missing returnType.
     */
    private String getReturnType(String params) {
        try {
            JSONObject msg = new JSONObject(params);
            JSONObject request = msg.optJSONObject("request");
            if (request != null) {
                return String.valueOf(request.optInt("returnType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Accepts the exact version written into outgoing headers, or any version whose part before
     * the last dot is "2.4". For example, "2.4.7" passes, "2.5.109" reduces to "2.5" and fails,
     * and "2.4" reduces to "2" and fails. A string with no dot is compared whole.
     */
    public static boolean checkVersion(String messageVersion) {
        if (messageVersion == null) {
            return false;
        } else {
            if ("2.4.109".equals(messageVersion)) {
                return true;
            } else {
                int lastDot = messageVersion.lastIndexOf(".");
                String minVer = lastDot < 0 ? messageVersion : messageVersion.substring(0, lastDot);
                if ("2.4".equals(minVer)) {
                    return true;
                }
                return false;
            }
        }
    }

    // 通过反射按 router 名称查找对应的 Bridge 单例
    public Object getTargetBridge(String router) {
        // Only non-null results are cached, so a router whose lookup fails is retried by
        // reflection on every message.
        Object targetBridge = mTargetBridgeMap.get(router);
        if (targetBridge == null) {
            try {
                // The router is inserted verbatim, so "VideoRecorder" maps to
                // bridges.VideoRecorderBridge and case must match. A missing class, or a missing
                // public no-argument getInstance, throws and is logged, leaving null.
                Class<?> cls = Class.forName(String.format("com.kwai.opensdk.allin.gamebridge.bridges.%sBridge", router));
                if (cls != null) {
                    Method method = cls.getMethod("getInstance");
                    if (method != null) {
                        targetBridge = method.invoke(null);
                        if (targetBridge != null) {
                            mTargetBridgeMap.put(router, targetBridge);
                        }
                    }
                }
            } catch (Exception e) {
                Flog.e(TAG, e.getMessage());
            }
        }
        return targetBridge;
    }

    /**
     * Serializes a HeaderBean with Gson and reparses it into a JSONObject. The session id is the
     * current time in milliseconds, so headers built in the same millisecond share it. An empty
     * object is returned if reparsing fails.
     */
    public JSONObject getHeaderJSON() {
        JSONObject headerObject = new JSONObject();
        HeaderBean headerBean = new HeaderBean();
        headerBean.setMessageVersion("2.4.109");
        headerBean.setNeedCallback(false);
        headerBean.setPlatForm("Android");
        headerBean.setNavigation("SDKToGame");
        headerBean.setSessionId(System.currentTimeMillis() + "");
        Gson gson = new Gson();
        String headerJson = gson.toJson(headerBean, HeaderBean.class);
        try {
            headerObject = new JSONObject(headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headerObject;
    }

    /**
     * Produces {"header":..,"request":{"router","function","data"}}. A null data becomes {} so the
     * receiver still finds an object. On a JSONException the partly built message is still sent.
     */
    public void sendAllinRequest(String router, String function, JSONObject data) {
        JSONObject request = new JSONObject();
        try {
            request.put("header", AllinBridge.getInstance().getHeaderJSON());
            JSONObject requestData = new JSONObject();
            requestData.put("router", router);
            requestData.put("function", function);
            if (data == null) {
                data = new JSONObject();
            }
            requestData.put("data", data);
            request.put("request", requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendResponse(request.toString());
    }

    /**
     * Errors go out as an SDK-initiated call to function onCommonError on router App, with the
     * error object as data.
     */
    public void sendCommonError(JSONObject errorResult) {
        sendAllinRequest("App", "onCommonError", errorResult);
    }


    /**
     * 返回异步请求结果
     */
    public void sendAllinResponse(JSONObject request, JSONObject errorJSON, JSONObject dataJSON) {
        try {
            JSONObject bridgeJSONObject = new JSONObject();
            if (request == null) {
                return;
            }
            // The caller's header object is reused and modified in place, so fields such as
            // sessionId echo back; only navigation is overwritten.
            JSONObject header = request.optJSONObject("header");
            if (header == null) {
                header = new JSONObject();
            }
            header.put("navigation", "SDKToGame");
            bridgeJSONObject.put("header", header);

            JSONObject response = new JSONObject();
            // The request section is mapped onto BaseBean just to recover function and router. A
            // null result is replaced by an empty BaseBean rather than aborting the reply.
            String requestJson = request.optString("request");
            Gson gson = new Gson();
            BaseBean baseBean = gson.fromJson(requestJson, BaseBean.class);
            if(baseBean == null) {
                baseBean = new BaseBean();
            }
            response.put("function", baseBean.getFunction());
            response.put("router", baseBean.getRouter());
            // error and data are each added only when non-null, so a reply can carry either, both
            // or neither.
            if (errorJSON != null) {
                response.put("error", errorJSON);
            }
            if (dataJSON != null) {
                response.put("data", dataJSON);
            }
            bridgeJSONObject.put("response", response);
            AllinBridge.getInstance().sendResponse(bridgeJSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each outgoing message goes to the Java listener first and then to native code. Throwable is
     * caught because calling a native method without a linked implementation raises
     * UnsatisfiedLinkError.
     */
    public void sendResponse(String params) {
        Flog.d(TAG, "sendResponse: \n" + params);

        if (mProxyListener != null) {
            // Messages from sendAllinRequest carry no returnType, and replies carry no request
            // section, so both report "0" here.
            mProxyListener.messageProxy(getReturnType(params), params);
        }

        try {
            sendMessageToProxy(params);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public native void sendMessageToProxy(String params);

}
