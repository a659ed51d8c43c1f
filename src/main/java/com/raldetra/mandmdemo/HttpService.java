/*
 * Runs on the IntentService worker thread: takes the "otp" extra and compares it, ignoring case,
 * with the registration code stored in the database. On a match it records the registration as
 * successful and opens Flash in a new task.
 */
package com.raldetra.mandmdemo;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class HttpService extends IntentService {
	public HttpService() {
		super(HttpService.class.getSimpleName());
	}
	private static String TAG = "HttpService";
	int verCode;
	AppUtils utils;
	String versionname;
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String data=intent.getStringExtra("otp");
			verifyOtp(data);
		}

	}

	private void verifyOtp(String otp) {
		utils = new  AppUtils(HttpService.this);
		String regcode=null;
		try {
			// The version code feeds MySQLiteHelper's constructor; if this lookup fails, verCode
			// keeps its previous value, 0 the first time.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = packageInfo.versionName;
			verCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		MySQLiteHelper helper = new MySQLiteHelper(HttpService.this, verCode);
		helper.openDefaultDatabase();

		regcode=helper.getRegCode();
		// A null regcode never matches, since equalsIgnoreCase returns false for null.
		if(otp.equalsIgnoreCase(regcode)){
			utils.setMessages_first_time("0");
			helper.insertRegDetails(AppController.phoneNumber1,regcode,"SUCCESS");

			Intent i = new Intent(HttpService.this, Flash.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}


		helper.closeDefaultDatabase();

	}
}
