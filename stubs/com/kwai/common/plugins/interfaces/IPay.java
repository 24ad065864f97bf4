// Stand-in for the host SDK's pay plugin interface.
package com.kwai.common.plugins.interfaces;

import com.kwai.common.pay.model.PayModel;

import java.util.Map;

public interface IPay {
    void pay(PayModel payModel);

    boolean isMethodSupport(String methodName);

    Map<String, String> getExtraData();
}
