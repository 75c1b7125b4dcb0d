// Stand-in for the QQ sign-in SDK (not served): the signed-in account's token and open id.
package com.tencent.tauth;

public class QQToken {
    public String accessToken;
    public String openId;
    public long expiresAt;

    public boolean isValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
