// Stand-in for the host SDK's payment request.
package com.kwai.common.pay.model;

public class PayModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
