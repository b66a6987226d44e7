// Stand-in for the Weibo SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach Weibo (com.sina.weibo) as Intent extras; the keys are named in the README.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
