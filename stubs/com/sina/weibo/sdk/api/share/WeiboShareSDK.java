// Stand-in for the Weibo SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach Weibo (com.sina.weibo) as Intent extras; the keys are named in the README.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return AuthInfo.isWeiboInstalled(context);
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                Bundle bundle = new Bundle();
                request.message.mediaObject.toBundle(bundle);
                activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(AuthInfo.WEIBO_PACKAGE)
                        .putExtra("wb_appKey", appKey).putExtra("wb_transaction", request.transaction)
                        .putExtras(bundle));
                return true;
            }
        };
    }
}
