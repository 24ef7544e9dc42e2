/*
 * Shows a modal dialog that cannot be dismissed and has two links, agree and disagree. A link
 * swaps the summary for a WebView showing the privacy policy or the agreement, and the back button
 * swaps them again. Agree or disagree closes the dialog and then passes the choice to the callback
 * once.
 */
package com.calratix.dayima.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.calratix.dayima.R;

/**
 * The first-launch dialog: the privacy policy and the user agreement open inside it; agree or
 * disagree answers the callback.
 */
public class PrivacyDialog {
    /** Set by the remote config. */
    public static String PRIVACY_URL = "file:///android_asset/privacy.html";
    /**
     * Also public and not final, so it can be replaced at runtime like the privacy url.
     */
    public static String AGREEMENT_URL = "file:///android_asset/agreement.html";

    public interface Callback {
        void onResult(boolean agreed);
    }

    public static void showPrivacyDialog(Activity activity, Callback callback) {
        Dialog dialog = new Dialog(activity, R.style.dialogLod);
        View view = View.inflate(activity, R.layout.dialog_privacy, null);
        View layoutPrivacy = view.findViewById(R.id.layout_privacy);
        View webFrame = view.findViewById(R.id.web_frame);
        WebView webView = view.findViewById(R.id.privacy_webview);
        View.OnClickListener open = v -> {
            // text1 loads the privacy url and every other link the agreement url; the url is read
            // at click time, so a later change to the fields is used.
            webView.loadUrl(v.getId() == R.id.text1 ? PRIVACY_URL : AGREEMENT_URL);
            layoutPrivacy.setVisibility(View.GONE);
            webFrame.setVisibility(View.VISIBLE);
        };
        view.findViewById(R.id.text1).setOnClickListener(open);
        view.findViewById(R.id.text2).setOnClickListener(open);
        view.findViewById(R.id.iv_privacy_back).setOnClickListener(v -> {
            webFrame.setVisibility(View.GONE);
            layoutPrivacy.setVisibility(View.VISIBLE);
        });
        view.findViewById(R.id.agree).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is closed before the callback runs, so the callback may show another
            // screen straight away.
            callback.onResult(true);
        });
        view.findViewById(R.id.disagree).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onResult(false);
        });
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }
}
