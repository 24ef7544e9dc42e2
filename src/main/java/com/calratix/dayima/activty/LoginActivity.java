/*
 * Runs the launch screen: it asks for privacy consent on first run, requests permissions, loads a
 * remote config and shows a splash ad before routing onward. onCreate checks for a stored
 * YueJingSetting, and the permission callbacks lead to viewInit, which queries the LeanCloud
 * AppConfig table for this install's version and package. checkConfig reuses the cached config
 * text when the file's objectId matches the stored one, or downloads it otherwise.
 * parseConfigContent copies the matching entry into preferences, AdHelper statics, PrivacyDialog
 * statics and firstLoadShowAd. initAd then either jumps straight on or shows the splash, and
 * jumpToNextPage picks the next screen from locally stored data.
 */
package com.calratix.dayima.activty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.calratix.dayima.R;
import com.calratix.dayima.adcommon.AdHelper;
import com.calratix.dayima.adcommon.TTAdManagerHolder;
import com.calratix.dayima.adcommon.util.CommonData;
import com.calratix.dayima.adcommon.util.PreferencesUtils;
import com.calratix.dayima.base.BaseActivity;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.privacy.PrivacyDialog;
import com.calratix.dayima.tool.MiMa;
import com.calratix.dayima.tool.YueJingSetting;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity {
	/**
	 * Set only by parseConfigContent, when the applied entry has first_load_ad equal to "true". On
	 * the config paths parsing runs before initAd, so initAd sees the value when it decides
	 * whether to show the splash on a first launch.
	 */
	public boolean firstLoadShowAd = false;//是否第一次加载显示广告

	/**
	 * Set on both the click and closed splash callbacks, and read by onResume to move on once the
	 * user returns to this screen.
	 */
	private boolean isClick = false;//是否点击广告
	private boolean isForeground = false;//页面是否处于前台
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity);

		// Fills CommonData first, because parseConfigContent later compares entries against
		// CommonData.LOCAL_VERSION and CommonData.channelId.
		initSigner();

		// No YueJingSetting row is treated as first launch. The privacy dialog must be accepted
		// before permissions are requested, and declining closes this screen.
		YueJingSetting userData = DataSupport.findFirst(YueJingSetting.class);
		if (userData == null) {
			//展示协议
			PrivacyDialog.showPrivacyDialog(this, result -> {
				if (result) {
					//同意协议
					mPermissionHelper.requestPermissions();
				} else {
					finish();
				}
			});
		} else {
			mPermissionHelper.requestPermissions();
		}
	}

	@Override
	public void requestPermissionsSuccess() {
		super.requestPermissionsSuccess();
		// Both permission outcomes funnel into viewInit, which either loads the config or asks
		// again.
		viewInit(true);
	}

	@Override
	public void requestPermissionsFail() {
		super.requestPermissionsFail();
		viewInit(false);
	}

	private void initSigner() {
		// 版本
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			//版本名称
			CommonData.LOCAL_VERSION = pi.versionName;
			//版本号
			CommonData.LOCAL_VERSION_CODE = pi.versionCode;
			CommonData.PACKAGENAME = pi.packageName;
			//获取屏幕分辨率
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			CommonData.screenWidth = dm.widthPixels;
			CommonData.screenHeight = dm.heightPixels;
			CommonData.screenDesiny = dm.density;

			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// The channel id comes from the manifest meta-data key UMENG_CHANNEL.
			// parseConfigContent matches it as a substring of the config's channel fields.
			CommonData.channelId = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void viewInit(boolean permitted) {
		if (permitted) {
			// 配置信息
			try {
				// Matches AppConfig rows on both versionName and packageName of this install. Only
				// the first result's config file is used.
				AVQuery<AVObject> query = new AVQuery<>("AppConfig");
				query.whereEqualTo("versionName", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				query.whereEqualTo("packageName", getPackageName());
				// Every outcome, including an empty result or an error, ends in initAd on the UI
				// thread, so the splash flow continues even when no config is available.
				query.findInBackground().subscribe(new Observer<List<AVObject>>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(List<AVObject> avObjects) {
						if (avObjects != null && avObjects.size() > 0) {
							checkConfig(avObjects.get(0).getAVFile("config"));
						} else {
							runOnUiThread(()-> initAd());
						}
					}

					@Override
					public void onError(Throwable throwable) {
						runOnUiThread(()-> initAd());
					}

					@Override
					public void onComplete() {
						Log.e("appdebug", "onComplete");
					}
				});
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Without permissions, a non-cancelable dialog offers exit, which finishes the screen,
			// or retry. Retry calls requestPermissions again and re-enters viewInit through the
			// permission callbacks.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("应用缺少相应的权限,请授予权限后继续");
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mPermissionHelper.requestPermissions();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * 检测配置文件是否有更新
	 */
	private void checkConfig(AVFile file) {
		if (file == null) {
			runOnUiThread(()-> initAd());
			return;
		}

		// The AVFile objectId acts as the config's version. When it equals the stored
		// config_objectId, the cached config_content is current.
		String newObjectId = file.getObjectId();
		String oldObjectId = PreferencesUtils.getString(this, "config_objectId", "");
		//清除配置项
		PreferencesUtils.putString(this, "check_info", "");
		PreferencesUtils.putString(this, "forum_channel", "");
		PreferencesUtils.putString(this, "gdt_channel", "");
		PreferencesUtils.putString(this, "gdt_banner_channel", "");
		PreferencesUtils.putString(this, "tou_channel", "");
		PreferencesUtils.putString(this, "tou_banner_channel", "");
		PreferencesUtils.putString(this, "delay_time", "");
		// An empty stored id, as on the first run, always takes the download branch.
		if (!TextUtils.isEmpty(oldObjectId) && oldObjectId.equals(newObjectId)) {//本地配置是最新版本，读取最新配置
			String content = PreferencesUtils.getString(this, "config_content", "");
			parseConfigContent(content);
			runOnUiThread(()-> initAd());
		} else {//更新配置文件
			// The objectId and text are stored before parsing, so the next launch takes the cached
			// branch. initAd runs from onComplete or onError, after onNext has already parsed the
			// download.
			file.getDataInBackground().subscribe(new Observer<byte[]>() {
				@Override
				public void onSubscribe(Disposable d) {
				}

				@Override
				public void onNext(byte[] bytes) {
					//保存版本号
					PreferencesUtils.putString(LoginActivity.this, "config_objectId", file.getObjectId());
					//保存内容
					String configContent = new String(bytes);
					PreferencesUtils.putString(LoginActivity.this, "config_content", configContent);

					parseConfigContent(configContent);
				}

				@Override
				public void onError(Throwable throwable) {
					runOnUiThread(()-> initAd());
				}

				@Override
				public void onComplete() {
					runOnUiThread(()-> initAd());
				}
			});
		}
	}

	/**
	 * 解析配置文件内容
	 */
	private void parseConfigContent(String configContent) {
		try {
			// The config is a JSON array of entries. The first entry whose version equals
			// LOCAL_VERSION is applied, and the break then ends the loop. For example, with
			// entries for 1.0 and 1.1 and a local 1.1, only the second entry is applied. Any JSON
			// error, including a missing version or channel field, jumps to the catch and skips
			// the remaining keys, while values already written stay.
			JSONArray array = new JSONArray(configContent);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String version = obj.getString("version");
				String channel = obj.getString("channel");
				if (CommonData.LOCAL_VERSION.equals(version)) {
					// Channel fields list channel ids as text tested with contains. For example,
					// "ch1,ch2" matches channelId "ch2", and the whole field is then stored.
					if (channel.contains(CommonData.channelId)) {
						PreferencesUtils.putString(this, "check_info", channel);
					}

					if (obj.has("gdt_channel") && obj.getString("gdt_channel").contains(CommonData.channelId)) {
						PreferencesUtils.putString(this, "gdt_channel", obj.getString("gdt_channel"));
					}
					if (obj.has("gdt_banner_channel") && obj.getString("gdt_banner_channel").contains(CommonData.channelId)) {
						PreferencesUtils.putString(this, "gdt_banner_channel", obj.getString("gdt_banner_channel"));
					}

					if (obj.has("tou_channel") && obj.getString("tou_channel").contains(CommonData.channelId)) {
						PreferencesUtils.putString(this, "tou_channel", obj.getString("tou_channel"));
					}

					if (obj.has("tou_banner_channel") && obj.getString("tou_banner_channel").contains(CommonData.channelId)) {
						PreferencesUtils.putString(this, "tou_banner_channel", obj.getString("tou_banner_channel"));
					}

					if (obj.has("delay_time")) {
						PreferencesUtils.putString(this, "delay_time", obj.getString("delay_time"));
					}

					if (obj.has("weixin_pay_refer")) {//微信支付引流地址
						PreferencesUtils.putString(this, "weixin_pay_refer", obj.getString("weixin_pay_refer"));
					}

					/**
					 * 广点通广告模块
					 */
					if (obj.has("gdt_splash_id")) {
						PreferencesUtils.putString(this, "gdt_splash_id", obj.getString("gdt_splash_id"));
					}
					if (obj.has("gdt_banner_id")) {
						PreferencesUtils.putString(this, "gdt_banner_id", obj.getString("gdt_banner_id"));
					}
					if (obj.has("gdt_appkey")) {
						PreferencesUtils.putString(this, "gdt_appkey", obj.getString("gdt_appkey"));
					}

					/**
					 * 穿山甲广告模块(只替换数据)
					 */
					if (obj.has("toutiao_splash_id")) {
						PreferencesUtils.putString(this, "toutiao_splash_id", obj.getString("toutiao_splash_id"));
						// Each Toutiao value is both persisted and copied into the AdHelper
						// statics, so the splash shown later in this same run already uses it.
						AdHelper.toutiao_splash_id = obj.getString("toutiao_splash_id");
					}
					if (obj.has("toutiao_banner_id")) {
						PreferencesUtils.putString(this, "toutiao_banner_id", obj.getString("toutiao_banner_id"));
						AdHelper.toutiao_banner_id = obj.getString("toutiao_banner_id");
					}
					if (obj.has("toutiao_banner_height")) {
						// getInt accepts a number or a numeric string. Anything else throws into
						// the catch.
						PreferencesUtils.putInt(this, "toutiao_banner_height", obj.getInt("toutiao_banner_height"));
						AdHelper.toutiao_banner_height = obj.getInt("toutiao_banner_height");
					}
					if (obj.has("toutiao_app_key")) {//穿山甲广告key
						PreferencesUtils.putString(this, "toutiao_app_key", obj.getString("toutiao_app_key"));
						AdHelper.toutiao_app_key = obj.getString("toutiao_app_key");
					}

					/**
					 * leancloud 云服务请求地址更新
					 */
					if (obj.has("avoscloud_server_api")) {
						PreferencesUtils.putString(this, "avoscloud_server_api", obj.getString("avoscloud_server_api"));
						// App.initAVOSCloud is called only after the new avoscloud_server_api has
						// been stored.
						App.initAVOSCloud(this);
					}

					/**
					 * 广告跳过位置
					 */
					if (obj.has("skip_percent")) {
						// skip_percent arrives as a string and is parsed here. A non-numeric value
						// throws NumberFormatException into the catch, and the later keys of this
						// entry are not applied.
						PreferencesUtils.putInt(this, "skip_percent", Integer.parseInt(obj.getString("skip_percent")));
					}

					//广告回显开关
					if (obj.has("first_load_ad") && obj.getString("first_load_ad").equals("true")) {
						this.firstLoadShowAd = true;
					}

					//首页书籍地址
					if (obj.has("home_book_url")) {
						PreferencesUtils.putString(this,"home_book_url", obj.getString("home_book_url"));
					}

					//隐私协议链接
					if (obj.has("privacy_url")) {
						// The privacy and agreement links go only into PrivacyDialog statics, not
						// preferences, so they last only for this process.
						PrivacyDialog.PRIVACY_URL = obj.getString("privacy_url");
					}

					//用户协议链接
					if (obj.has("agreement_url")) {
						PrivacyDialog.AGREEMENT_URL = obj.getString("agreement_url");
					}

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initAd(){
		// On first launch (no YueJingSetting) the splash is skipped unless the config set
		// firstLoadShowAd.
		if (!firstLoadShowAd && DataSupport.findFirst(YueJingSetting.class) == null) {//初次进入应用
			jumpToNextPage();
		}
		else{
			// The Toutiao SDK is initialised only when an app key has been set, either from the
			// config or from AdHelper's own default.
			if (!TextUtils.isEmpty(AdHelper.toutiao_app_key)) {
				//穿山甲广告初始化
				TTAdManagerHolder.init(LoginActivity.this);
			}
			View splashView = LayoutInflater.from(this).inflate(R.layout.layout_splash_ad, null);
			RelativeLayout mSplash = splashView.findViewById(R.id.layoutAction);
			// The splash container spans the full width and five sixths of the screen height; a
			// 1920 px screen gives 1920 * 5 / 6 = 1600 px.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonData.screenHeight * 5 / 6);
			addContentView(splashView, layoutParams);
			// args1 drives the flow: "click" only marks isClick, "closed" moves on if the screen
			// is in the foreground, and any other value moves on at once.
			AdHelper.getInstance().showSplash(mSplash, new AdHelper.IAdCallback() {
				@Override
				public void onCallback(String messenger, String args1, int args2) {
					if ("click".equals(args1)) {//点击了广告
						isClick = true;
					} else if("closed".equals(args1)){//关闭了广告
						// Leaving only happens while the screen is in the foreground (isForeground).
						// Otherwise onResume does the jump once the user comes back.
						isClick = true;
						//页面处于前台时直接进入下一页面
						if (isClick && isForeground) {
							jumpToNextPage();
						}
					} else {//其他情况进入下一页面
						jumpToNextPage();
					}
				}
			});
		}
	}

	private void jumpToNextPage(){
		DataSupport.findAll(MenstruationTime.class).clear();
		// Routing rules: a non-empty stored MiMa password opens LogActivity with extra password
		// "2". Otherwise a YueJingSetting key of "3" opens MainActivity. Anything else, including
		// no settings row, opens LoadActivity. Each branch finishes this screen.
		YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
		MiMa miMa = DataSupport.findFirst(MiMa.class);
		String password = null;
		if (miMa != null) {
			password = miMa.getPassword();
		}

		String set = "";
		if (yueJingSetting == null) {
			set = "";
		} else {
			set = yueJingSetting.getKey();
		}
		Intent i = new Intent();
		if (!TextUtils.isEmpty(password)) {
			i.setClass(LoginActivity.this, LogActivity.class);
			i.putExtra("password", "2");
			startActivity(i);
			finish();
		} else if (set.equals("3")) {
			Log.e("else", "test else");
			i.setClass(LoginActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		} else {
			Log.e("key=3", "this is s test for test");
			i.setClass(LoginActivity.this, LoadActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * isForeground tracks whether this screen is in the foreground. It is cleared here and set in
	 * onResume.
	 */
	public void onPause() {
		super.onPause();
		isForeground = false;
	}

	public void onResume() {
		super.onResume();
		isForeground = true;
		// Set once the ad was clicked or closed. Coming back to this screen then moves on after a
		// 10 ms delay, and isForeground is reset first.
		if(isClick){
			App.runOnUiThreadDelay(()->{
                isForeground = false;
                jumpToNextPage();
            },10);
        }
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key skips super.onKeyDown and is reported as unhandled. All other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
