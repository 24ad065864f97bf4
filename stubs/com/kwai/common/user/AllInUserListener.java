// Stand-in for the host SDK's user listener.
package com.kwai.common.user;

import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;

public interface AllInUserListener {
    void onSuccess(AccountModel accountModel);

    void onBindResult(int channel, BindResult result);

    void onUnBindResult(int channel, BindResult result);

    void onLogout();

    void onLogoffAccount();

    void onSwitchAccount(AccountModel accountModel);

    @Deprecated
    void onQueryResult(String result);

    void onError(int code, String msg);

    void onCertificationCompletion(int code, String msg);
}
