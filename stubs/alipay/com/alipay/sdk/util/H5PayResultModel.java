/*
 * Stand-in for the Alipay payment SDK's result (see PayTask): the URL to return to, null when
 * nothing was paid.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String returnUrl;

    public H5PayResultModel(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
