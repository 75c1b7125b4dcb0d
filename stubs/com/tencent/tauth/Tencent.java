// Stand-in for the QQ sign-in SDK (not served; a sign-in service is not rebuilt). Signing in
// always succeeds for this device's own stand-in QQ account: its open id is made once and kept in
// the app's preferences, and the session is saved there too, so a later start can check it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private final String appId;
    private final SharedPreferences prefs;
    private final QQToken token = new QQToken();

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.prefs = context.getApplicationContext().getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context);
    }

    /**
     * Always an empty map, unlike the SDK, which reads the parameters from the intent.
     */
    public static Map<String, String> parseMiniParameters(Intent intent) {
        return new HashMap<>();
    }

    /**
     * The flag is dropped; the SDK records it.
     */
    public static void setIsPermissionGranted(boolean granted) {
    }

    /**
     * Always false without calling the listener; the SDK's version hands the login result to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Signs in this device's stand-in QQ account and answers access_token, expires_in and openid. */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        // No sign-in screen is shown, and activity and params are ignored; unlike the SDK, which
        // answers after QQ signs in, the listener is answered before login returns.
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).apply();
        }
        try {
            JSONObject values = new JSONObject()
                    .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("expires_in", String.valueOf(EXPIRES_IN))
                    .put("openid", openId);
            prefs.edit().putString("session_" + appId, values.toString())
                    .putLong("saved_" + appId, System.currentTimeMillis()).apply();
            listener.onComplete(values);
        } catch (JSONException e) {
            listener.onError(new UiError(-2, "json", e.getMessage()));
        }
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public String getAccessToken() {
        return token.accessToken;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The session saved by the last login, with expires_in counted down from when it was saved. */
    public JSONObject loadSession(String appId) {
        String saved = prefs.getString("session_" + appId, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject session = new JSONObject(saved);
            long left = session.getLong("expires_in") - (System.currentTimeMillis() - prefs.getLong("saved_" + appId, 0)) / 1000;
            return left > 0 ? session.put("expires_in", String.valueOf(left)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public void initSessionCache(JSONObject session) {
        if (session == null) {
            return;
        }
        try {
            setAccessToken(session.getString("access_token"), session.getString("expires_in"));
            setOpenId(session.getString("openid"));
        } catch (JSONException ignored) {
        }
    }

    /** ret 0 while the token in memory is still valid, else -1. */
    public void checkLogin(IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("ret", token.isValid() ? 0 : -1));
        } catch (JSONException e) {
            listener.onError(new UiError(-2, "json", e.getMessage()));
        }
    }
}
