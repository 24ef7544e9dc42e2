/*
 * Hosts a web page whose address and title come from the intent. The page stays hidden until
 * loading finishes, and parts of it are stripped by script once progress passes 50. Link clicks
 * pass through shouldOverrideUrlLoading, which routes them by type. Alipay mobile links go to the
 * Alipay SDK, which may take over the payment and hand back a return page. WeChat pay links go to
 * the system as a view intent, and all other links are loaded by hand with the previous page as
 * Referer. The currentUrl field is shared by those branches and suppresses a repeat of the same
 * link.
 */
package com.calratix.dayima.activty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.calratix.dayima.R;
import com.calratix.dayima.adcommon.util.ToastTool;
import com.calratix.dayima.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 运势页面
 *
 */
public class FortuneActivity extends BaseActivity {
	private ImageView imgBack;
	private ProgressBar progressBar;
	private WebView webFortune;
	private String url;
	private Context mContext;
	// 标记当前页
	private String currentUrl = "";
	// 网页错误
	private boolean isWebError = false;
	private LinearLayout fortune_webview_error;
	private Button fortune_error_refresh;
	private TextView tvRefresh;
	private MyClickListener listener = new MyClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fortune);
		initHolder();
		initData();
		bindListener();
	}

	private void initHolder() {
		imgBack = findViewById(R.id.imgBack);
		progressBar = findViewById(R.id.progressBar);
		webFortune = findViewById(R.id.webFortune);
		fortune_webview_error = findViewById(R.id.fortune_webview_error);
		fortune_error_refresh = findViewById(R.id.fortune_error_refresh);
		tvRefresh = findViewById(R.id.tvRefresh);
	}

	// 初始化数据
	private void initData() {
		url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		TextView tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setText(title);

		initWebViewSettings();
		// Kept invisible until onProgressChanged sees 100, so the user does not see the page
		// before the script removals have run.
		webFortune.setVisibility(View.INVISIBLE);
		webFortune.loadUrl(url);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings() {
		WebSettings webSettings = webFortune.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		// Overridden by the SINGLE_COLUMN call further down; the later setting is the one in
		// effect.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// An https page loads no http resources, so the payment page's scripts and frames
			// cannot be altered on the way.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	private void bindListener() {
		imgBack.setOnClickListener(listener);
		tvRefresh.setOnClickListener(listener);
		webFortune.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 未知服务器、连接失败或超时
				if (errorCode == android.webkit.WebViewClient.ERROR_HOST_LOOKUP
						|| errorCode == android.webkit.WebViewClient.ERROR_CONNECT
						|| errorCode == android.webkit.WebViewClient.ERROR_TIMEOUT) {
					// Only unknown host, connection failure and timeout close the page. Other
					// error codes are ignored and the page stays open.
					ToastTool.showToast("支付遇到问题了，请联系客服");
					finish();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// A link equal to the last handled one is swallowed. Returning true without
				// loading keeps the WebView on its current page.
				if (currentUrl.equals(url)) {
					return true;
				}

				if (url.contains("mclient.alipay.com")) {
					if (isFinishing()) {
						return true;
					}
					// payInterceptorWithUrl reports whether the SDK took the link. If it did, the
					// outcome arrives later through onPayResult.
					final PayTask task = new PayTask(FortuneActivity.this);
					boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
						@Override
						public void onPayResult(final H5PayResultModel result) {
							// 支付结果返回
							final String returnUrl = result.getReturnUrl();
							// Switches to the UI thread, where WebView and Toast calls must run,
							// before loading the return page or showing a toast.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// An empty or missing return address is treated as a failed
									// payment.
									if (!TextUtils.isEmpty(returnUrl)) {
										webFortune.loadUrl(returnUrl);
									} else {
										Toast.makeText(FortuneActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});

					// When the SDK declines the link, the WebView loads it itself. Either way true
					// is returned, because the link was handled here.
					if (!isIntercepted) {
						view.loadUrl(url);
					}
					return true;
				}

				// The WeChat scheme is handed to the system as an ACTION_VIEW intent. If no app
				// handles it, startActivity throws and the toast shows the exception message.
				if (url.contains("weixin://wap/pay")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						ToastTool.showToast("支付失败：" + e.getMessage());
					}
					return true;
				}


				try {
					if (!isFinishing()) {
						// Loading by hand is what allows a Referer header. currentUrl is updated
						// only after loadUrl, so the header carries the page being left.
						Map<String, String> header = new HashMap<String, String>();
						header.put("Referer", currentUrl);
						view.loadUrl(url, header);
						currentUrl = url;
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the activity is finishing or loadUrl threw. Returning false lets
				// the WebView load the link its default way.
				currentUrl = url;
				return false;
			}

		});
		webFortune.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
				// The removals are injected again on every progress update above 50. Once an
				// element is gone, [0] is undefined and that script throws inside the page. Each
				// runs as its own loadUrl, so the other scripts are unaffected.
				if (progress > 50) {
					webFortune.loadUrl("javascript:(function(){document.getElementsByClassName(\"close_container\")[0].remove()})()");
					webFortune.loadUrl("javascript:(function(){document.getElementsByClassName(\"liuyao_container\")[0].remove()})()");
					webFortune.loadUrl("javascript:(function(){document.getElementsByClassName(\"share_header\")[0].remove()})()");
					webFortune.loadUrl("javascript:(function(){document.getElementsByClassName(\"footer_severs\")[0].remove()})()");
					webFortune.loadUrl("javascript:(function(){document.getElementsByClassName(\"zf weixin\")[0].remove()})()");
					webFortune.loadUrl("javascript:(function(){document.getElementsByClassName(\"public_header\")[0].remove()})()");
					webFortune.loadUrl("javascript:(function(){document.getElementsByClassName(\"public_footer\")[0].remove()})()");
				}
				// The page is shown only at 100 and only while isWebError is false. The progress
				// bar hides at 100 either way.
				if (progress == 100) {
					if (!isWebError) {
						webFortune.setVisibility(View.VISIBLE);
					}
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when there is none.
		// super.onKeyDown is never called, and every path returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && webFortune.canGoBack()) {
			webFortune.goBack(); // goBack()表示返回webView的上一页面
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !webFortune.canGoBack()) {
			FortuneActivity.this.finish();
		}
		return false;
	}

	/**
	 * 点击事件
	 */
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Refresh reloads the address from the intent, not the page the user has navigated to.
			if (v == imgBack) {
				FortuneActivity.this.finish();
			} else if (v == tvRefresh) {
				webFortune.loadUrl(url);
			}
		}
	}
}
