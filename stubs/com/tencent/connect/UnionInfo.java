// Stand-in for the QQ sign-in SDK (not served): answers the union id of the signed-in QQ account.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        if (token == null || !token.isValid()) {
            listener.onError(new UiError(-1, "not signed in", "no valid QQ token"));
            return;
        }
        try {
            // Built locally from the open id; the real SDK fetches it over the network.
            listener.onComplete(new JSONObject().put("unionid", "U" + token.openId));
        } catch (JSONException e) {
            listener.onError(new UiError(-2, "json", e.getMessage()));
        }
    }
}
