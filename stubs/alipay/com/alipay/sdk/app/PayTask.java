/*
 * Stand-in for the Alipay payment SDK (a billing service, not brought in). It takes a payment
 * page's URL and answers at once that nothing was paid: a result without a return URL. Only a
 * test's own call to answerPaidWith makes it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static String paidReturnUrl;

    public PayTask(Activity activity) {
    }

    /** For tests only: later payments answer paid, returning to this URL (null: unpaid again). */
    public static void answerPaidWith(String returnUrl) {
        paidReturnUrl = returnUrl;
    }

    /** Takes the URL and answers through the callback; true: the URL was taken. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        // The answer comes on the caller's thread before this returns, while the Alipay SDK calls
        // back later from a thread of its own.
        callback.onPayResult(new H5PayResultModel(paidReturnUrl));
        return true;
    }
}
