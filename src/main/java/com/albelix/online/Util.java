/*
 * UI helpers: a one-button AlertDialog, and a short Toast posted through runOnUiThread so it can
 * be called from any thread; dismissDialog does nothing.
 */
package com.albelix.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

//QQ授权回调用的提示
public class Util {
	public static void showResultDialog(Context context, String msg, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}
	public static void toastMessage(Activity activity, String msg) {
		activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
	}
	//没有显示中的进度框
	public static void dismissDialog() {
	}
}
