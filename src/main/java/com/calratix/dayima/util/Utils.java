/*
 * Static helpers that answer device and date questions: whether any network reports a connected
 * state, whether a given or fixed package name is installed, whether a timestamp falls on today's
 * date, and whether a string holds a fixed scheme prefix. The methods share no state and can be
 * called in any order.
 */
package com.calratix.dayima.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utils {
	/**
	 * Returns true at the first network whose state is CONNECTED, printing each network's index,
	 * state and type name to standard output on the way; a missing service or an empty array gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Activity context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null)
			return false;
		NetworkInfo[] info = mgr.getAllNetworkInfo();
		if (info != null && info.length > 0) {
			for (int i = 0; i < info.length; i++) {
				System.out.println(i + "===状态===" + info[i].getState());
				System.out.println(i + "===类型===" + info[i].getTypeName());
				// 判断当前网络状态是否为连接状态
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {

					return true;
				}
			}
		}
		return false;
	}



	/**
	 * Scans every installed package for one fixed name, compared ignoring case; a null context
	 * gives false.
	 */
	public static boolean isMobile_spExist(Context context) {
		PackageManager pManager;
		if(context == null) return false;
		pManager = context.getPackageManager();
		List<PackageInfo> pakageinfo = pManager.getInstalledPackages(0);
		for(int i = 0; i < pakageinfo.size(); i++) {
			String pakageName = pakageinfo.get(i).packageName;
			if(pakageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both dates are formatted as yyyy-MM-dd in the default time zone and compared as strings, so
	 * 23:59 yesterday and 00:01 today count as different days.
	 */
	public static boolean isToday(long now){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date(now));
		String current = format.format(new Date());
		if(date.equals(current)){
			return true;
		}
		return false;
	}

	public static String getStringDateShort() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}


	/**
	 * True only when the string contains the fixed platform scheme prefix; any other input,
	 * including one containing web-other, gives false.
	 */
	static public boolean parseScheme(String scheme){
		boolean result=false;
		if (scheme.contains("alipays://platformapi")) {
			result = true;
		}else if (scheme.contains("web-other")) {
		}
		return result;
	}

	/**
	 * 判断是否安装了指定包名的应用
	 * @param context
	 * @param packagename
	 * @return true 安装 false 未安装
	 */
	static public boolean isAppInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		// Exact, case-sensitive match on the collected names, unlike the ignore-case check in
		// isMobile_spExist.
		return pName.contains(packagename);
	}



}
