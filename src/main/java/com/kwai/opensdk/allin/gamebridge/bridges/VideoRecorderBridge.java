/*
 * Serves video-recording requests. startRecord and stopRecord take the message data plus the full
 * request and drive SystemVideoRecordPlugin. They then answer asynchronously through
 * AllinBridge.sendAllinResponse, passing that request so the reply carries its header, router and
 * function. Success replies carry an empty data object; failures carry an error object with code
 * and msg. Neither method returns a result directly; replies come only from the plugin's listener
 * callbacks.
 */
package com.kwai.opensdk.allin.gamebridge.bridges;

import android.app.Activity;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.opensdk.allin.gamebridge.AllinBridge;
import com.kwai.opensdk.kwaishare.record.CaptureOption;
import com.kwai.opensdk.kwaishare.record.CaptureQuality;
import com.kwai.opensdk.kwaishare.record.StartRecordListener;
import com.kwai.opensdk.kwaishare.record.StopRecordListener;
import com.kwai.opensdk.systemvideorecord.SystemVideoRecordPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 短视频插件适配
 */
public class VideoRecorderBridge extends BaseBridge {
    /**
     * Eager singleton behind a private constructor, so a reflective getInstance lookup always
     * yields this one object.
     */
    private static VideoRecorderBridge INSTANCE = new VideoRecorderBridge();

    public static VideoRecorderBridge getInstance() {
        return INSTANCE;
    }

    private VideoRecorderBridge() {

    }

    /**
     * 开始录制视频
     *
     * @param data        视频录制参数
     * @param requestJSON 请求参数
     */
    public void startRecord(JSONObject data, final JSONObject requestJSON) {
        // data itself must be non-null; a null data throws NullPointerException here.
        JSONObject optionJsonObject = data.optJSONObject("option");
        // A missing option records with the defaults: no save path, landscape, normal quality.
        if (optionJsonObject == null) {
            optionJsonObject = new JSONObject();
        }
        String savePath = optionJsonObject.optString("savePath", "");
        // When no activity is tracked, recording is not started and no reply is sent for this
        // request.
        Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        int orientation = optionJsonObject.optInt("recordOrientation", 0);
        int videoQuality = optionJsonObject.optInt("videoQuality");
        // For example, recordOrientation 1 with videoQuality 3 gives PORTRAIT_SUPER_HIGH.
        // recordOrientation 2 with videoQuality 5 gives LANDSCAPE_NORMAL, and a missing
        // videoQuality reads as 0, so normal quality.
        CaptureQuality captureQuality;
        // 1 为竖屏，其余为横屏；画质 2 为高清，3 为超清
        if (orientation == 1) {
            captureQuality = CaptureQuality.PORTRAIT_NORMAL;
            if (videoQuality == 2) {
                captureQuality = CaptureQuality.PORTRAIT_HIGH;
            } else if (videoQuality == 3) {
                captureQuality = CaptureQuality.PORTRAIT_SUPER_HIGH;
            }
        } else {
            captureQuality = CaptureQuality.LANDSCAPE_NORMAL;
            if (videoQuality == 2) {
                captureQuality = CaptureQuality.LANDSCAPE_HIGH;
            } else if (videoQuality == 3) {
                captureQuality = CaptureQuality.LANDSCAPE_SUPER_HIGH;
            }
        }
        if (activity != null) {
            CaptureOption captureOption = new CaptureOption();
            captureOption.setCaptureQuality(captureQuality);

            SystemVideoRecordPlugin.startRecord(activity, savePath, captureOption, new StartRecordListener() {
                @Override
                public void onRecordStart() {
                    Flog.d(getTag(), "onRecordStart");
                    AllinBridge.getInstance().sendAllinResponse(requestJSON, null, new JSONObject());
                }

                @Override
                public void onRecordError(int errorCode, String errorMsg) {
                    Flog.d(getTag(), "onRecordError" + errorCode+" "+errorMsg);

                    JSONObject errorObj = new JSONObject();
                    try {
                        errorObj.put("code", errorCode);
                        errorObj.put("msg", errorMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AllinBridge.getInstance().sendAllinResponse(requestJSON, errorObj, null);

                }

                @Override
                public void onRecordCancel() {
                    Flog.d(getTag(), "onRecordCancel");
                }
            });
        }
    }

    /**
     * 结束录制视频
     */
    public void stopRecord(JSONObject data, final JSONObject requestJSON) {
        // data is not read; stopping needs neither options nor an activity.
        SystemVideoRecordPlugin.stopRecord(new StopRecordListener() {
            @Override
            public void onRecordEnd() {
                JSONObject contentObj = new JSONObject();
                Flog.d(getTag(), "onRecordEnd");
                AllinBridge.getInstance().sendAllinResponse(requestJSON, null, contentObj);
            }

            @Override
            public void onRecordEndError(int errorCode, String errorMsg) {
                Flog.d(getTag(), "onRecordEndError:" + errorCode+" "+errorMsg);
                JSONObject errorObj = new JSONObject();
                try {
                    errorObj.put("code", errorCode);
                    errorObj.put("msg", errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AllinBridge.getInstance().sendAllinResponse(requestJSON, errorObj, null);
            }
        });

    }
}
