// Stand-in for the Weibo SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach Weibo (com.sina.weibo) as Intent extras; the keys are named in the README.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Login through the Weibo app. Weibo answers the activity; its onActivityResult hands the answer
 * to authorizeCallBack.
 */
public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mAuthListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        mAuthListener = listener;
        if (!AuthInfo.isWeiboInstalled(mActivity)) {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(AuthInfo.WEIBO_PACKAGE)
                .putExtras(mAuthInfo.getAuthBundle());
        mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    /**
     * Weibo's answer: RESULT_OK with "error" fails, RESULT_OK with the token values completes, any
     * other result is a cancel.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mAuthListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            mAuthListener.onCancel();
        } else if (data.hasExtra("error")) {
            mAuthListener.onWeiboException(new WeiboException(data.getStringExtra("error")));
        } else {
            mAuthListener.onComplete(data.getExtras());
        }
    }
}
