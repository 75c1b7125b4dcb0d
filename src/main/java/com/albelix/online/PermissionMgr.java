/*
 * A singleton that skips any permission request: both entry points go straight to initialising the
 * login page. yichushihua remembers the last Login initialised, so a repeat call for the same
 * activity does nothing.
 */
package com.albelix.online;

import android.app.Activity;

//权限管理:登录页的权限处理完毕后初始化登录页(游戏不需要运行时权限)
public class PermissionMgr {
	private static final PermissionMgr ins = new PermissionMgr();
	private Activity yichushihua;
	public static PermissionMgr getInstance() {
		return ins;
	}
	public void requestPermissions(Activity activity) {
		quanxianwancheng(activity);
	}
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		quanxianwancheng(activity);
	}
	//每个登录页只初始化一次,主界面转来的不处理
	private void quanxianwancheng(Activity activity) {
		if (activity instanceof Login && yichushihua != activity) {
			yichushihua = activity;
			((Login) activity).chushihua();
		}
	}
}
