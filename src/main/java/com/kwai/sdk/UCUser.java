/*
 * Carries out login, logoff and role data reporting through the UC SDK, using the UCSDK singleton
 * for the shared SdkParams and for sending failures to AllInServer. Every call needs a live last
 * activity from ActivityLifeCycleManager. SDK exceptions and a missing activity become failure
 * reports with fixed codes, while success results arrive later through UCSDK's event receiver.
 * When init has not yet succeeded, login starts it and continues from the init callback.
 */
package com.kwai.sdk;

import android.app.Activity;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.model.ReportModel;
import com.kwai.common.plugins.IUserImpl;

public class UCUser extends IUserImpl {
    private static final String TAG = "UCSUser";

    static {
        // Assigns the names of the methods this class provides to the inherited static array when
        // the class loads.
        methods = new String[]{"login", "logoff", "reportExtraData"};
    }

    @Override
    public void login() {
        Flog.d(TAG, "login start isInitSuccess: " + UCSDK.isInitSuccess);
        if (UCSDK.isInitSuccess) {
            doLogin();
        } else {
            // The callback is installed before channelInit, so login resumes on success or reports
            // 2002 with the init message on failure. Without a live activity, init is not started
            // here and the callback waits for some other init to finish.
            UCSDK.getHelper().setInitCallback(new InitCallback() {

                @Override
                public void onSuccess() {
                    doLogin();
                }

                @Override
                public void onFailed(int code, String message) {
                    UCSDK.getHelper().onLoginFail(2002, "init error " + message);
                }

            });
            final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
            if (activity != null && !activity.isFinishing()) {
                UCSDK.getHelper().channelInit(activity);
            }

        }
    }

    private void doLogin() {

        String message;
        final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                // Returns right after the call because the login result comes through UCSDK's
                // receiver; 1005 is used only for a missing activity and 2002 for SDK exceptions.
                UCGameSdk.defaultSdk().login(activity, UCSDK.getHelper().getSdkParams());
                return;
            } catch (AliLackActivityException e) {
                message = e.getMessage();
                Flog.e(TAG, message);
            } catch (AliNotInitException e) {
                message = e.getMessage();
                Flog.e(TAG, message);
            }
            UCSDK.getHelper().onLoginFail(2002, message);
        } else {
            UCSDK.getHelper().onLoginFail(1005, "activity is null");
        }

    }

    @Override
    public void logoff() {
        Flog.d(TAG, "logoff start");
        String message;
        final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                // Logout success and failure arrive through the receiver; here code 2006 covers
                // only thrown exceptions and a missing activity.
                UCGameSdk.defaultSdk().logout(activity, UCSDK.getHelper().getSdkParams());
                return;
            } catch (AliLackActivityException e) {
                Flog.e(TAG, e.getMessage());
                message = e.getMessage();
            } catch (AliNotInitException e) {
                Flog.e(TAG, e.getMessage());
                message = e.getMessage();
            }
            UCSDK.getHelper().onLogoutFail(2006, message);
        } else {
            UCSDK.getHelper().onLogoutFail(2006, "activity is null");
        }
    }


    @Override
    public void reportExtraData(ReportModel reportModel) {

        Flog.d(TAG, "reportExtraData start");
        String message;
        final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()) {

            try {
                // A fresh SDKParams is built for each report. Role level must be a numeric string,
                // e.g. "12" becomes 12L. Creation time is divided by 1000 with truncation, e.g.
                // 90500 becomes 90.
                SDKParams sdkParams = new SDKParams();
                //角色ID。
                sdkParams.put("roleId", reportModel.getRoleId());
                //角色名称。
                sdkParams.put("roleName", reportModel.getRoleName());
                //角色等级。
                sdkParams.put("roleLevel", Long.parseLong(reportModel.getRoleLevel()));
                //数据类型为long 角色创建时间，单位为秒。
                sdkParams.put("roleCTime", reportModel.getRoleCreateTime() / 1000L);
                //游戏大区ID。
                sdkParams.put("zoneId", reportModel.getServerId());
                //游戏大区名称。
                sdkParams.put("zoneName", reportModel.getServerName());
                Flog.d(TAG, "上报数据:" + reportModel.getRoleId());
                UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
                return;
            } catch (AliLackActivityException e) {
                message = e.getMessage();
            } catch (AliNotInitException e) {
                message = e.getMessage();
            } catch (NumberFormatException e) {
                // A role level that is not a number fails the report.
                message = e.getMessage();
            }
            // Failures are only logged; no failure callback goes out for role reports.
            Flog.d(TAG, "上报数据失败:" + message);

        } else {

            Flog.d(TAG, "上报数据失败:" + "activity is null");

        }
    }
}
