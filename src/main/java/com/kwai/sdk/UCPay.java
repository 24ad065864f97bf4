/*
 * Implements IPay on top of UCGameSdk. pay takes the last tracked activity, converts the
 * PayModel's JSON into SDKParams and calls the SDK's pay. Local failures are reported through
 * UCSDK.getHelper().onPayFail. Building the params also resets the shared Order record and stores
 * the cpOrderId there, so Order holds the most recent attempt.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.plugins.interfaces.IPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UCPay implements IPay {
    private static final String TAG = "UCPay";
    /**
     * Process-wide order record; both fields are reset to "" at the start of each param build.
     */
    public static class Order {
        public String channel_order_id;
        public String order_id;
        private static final Order INSTANCE = new Order();

        public static Order getOrder() {
            return INSTANCE;
        }

        public void clean() {
            this.channel_order_id = "";
            this.order_id = "";
        }
    }

    @Override
    public void pay(PayModel payModel) {
        Flog.d(TAG, "pay start");
        Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        // Params are built, and Order reset, before the activity check, so even an attempt
        // rejected with 1005 replaces the recorded order id.
        SDKParams params = createParams(payModel);

        if (activity == null || activity.isFinishing()){
            UCSDK.getHelper().onPayFail(1005, "activity is null");
        } else {
            try {
                UCGameSdk.defaultSdk().pay(activity, params);
            } catch (Exception e) {
                // An exception thrown by the SDK's pay is reported as code 3002 with its message.
                UCSDK.getHelper().onPayFail(3002, e.getMessage());
            }
        }
    }

    private SDKParams createParams(PayModel payModel) {
        SDKParams params = new SDKParams();

        //SDK定义好的特定Key值
        String accountId = null;
        String amount = null;
        String callbackInfo = null;
        String cpOrderId = null;
        String notifyUrl = null;
        String sign = null;

        // Expects {"sign":..,"biz_content":"<JSON text>"}, where biz_content is a string parsed a
        // second time. Missing keys become "" via optString. Empty data, or data that is not JSON,
        // leaves every field null. A bad biz_content keeps sign but leaves the other fields null.
        String payData = payModel.getData();
        if (!TextUtils.isEmpty(payData)) {
            try {
                JSONObject payJson = new JSONObject(payData);
                sign = payJson.optString("sign");
                String bizContent = payJson.optString("biz_content");
                if (!TextUtils.isEmpty(bizContent)) {
                    JSONObject bizContentJson = new JSONObject(bizContent);
                    notifyUrl = bizContentJson.optString("notifyUrl");
                    cpOrderId = bizContentJson.optString("cpOrderId");
                    amount = bizContentJson.optString("amount");
                    callbackInfo = bizContentJson.optString("callbackInfo");
                    accountId = bizContentJson.optString("accountId");
                }
            } catch (Exception e) {
                Flog.e(TAG, e.getMessage());
            }
        }

        params.put("callbackInfo", callbackInfo);
        params.put("amount", amount);
        params.put("cpOrderId", cpOrderId);
        params.put("accountId", accountId);
        params.put("signType", "MD5");
        params.put("sign", sign);
        params.put("notifyUrl", notifyUrl);
        
        Flog.d("UCAA",  "pay params:" + params.toString());
        
        UCPay.Order.getOrder().clean();
        // cpOrderId is read back from the params with "" as the fallback.
        UCPay.Order.getOrder().order_id = params.get("cpOrderId", "");

        return params;
    }

    @Override
    public boolean isMethodSupport(String methodName) {
        // Every method name is reported as supported.
        return true;
    }

    @Override
    public Map<String, String> getExtraData() {
        Map<String, String> map = new HashMap<>();
        // Exposes the channel account id under the key account_id.
        String uid = UCSDK.getHelper().getUCAccountId();
        map.put("account_id", uid);
        return map;
    }
}
