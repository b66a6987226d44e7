// Stand-in for the Weibo SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach Weibo (com.sina.weibo) as Intent extras; the keys are named in the README.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * What a login asks Weibo for.
 */
public class AuthInfo {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }

    public Bundle getAuthBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("wb_appKey", mAppKey);
        bundle.putString("wb_redirectUri", mRedirectUrl);
        bundle.putString("wb_scope", mScope);
        return bundle;
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
