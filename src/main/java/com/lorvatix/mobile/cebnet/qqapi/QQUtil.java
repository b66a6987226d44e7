/*
 * Wraps one Tencent SDK instance for QQ sharing and login, created lazily by getInstance and kept
 * in static fields. Sharing and login both run against MainActivity.getSelf() and report to
 * MainActivity.getQQUIListener(), so MainActivity must exist before the first getInstance call.
 */
package com.lorvatix.mobile.cebnet.qqapi;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvatix.mobile.cebnet.MainActivity;
import com.tencent.tauth.Tencent;

public class QQUtil {

    private static QQUtil self;
    private static Context mContext;

    private static Tencent mTencent;

    public final static String APP_ID = "YOUR_QQ_APP_ID";

    private QQUtil(Context context) {
        mContext = context;
        // The SDK instance is bound to MainActivity.getSelf(), not to the context argument.
        mTencent = Tencent.createInstance(APP_ID, MainActivity.getSelf());
    }

    public static QQUtil getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (self == null) {
            self = new QQUtil(context);
        }
        return self;
    }
    
    public boolean isQQInstalled() {
        return mTencent.isSupportSSOLogin(MainActivity.getSelf());
    }

    public void shareToQQ(String title, String description, String thumbUrl, String contentUrl) {
        if (!isQQInstalled()) {
            Toast.makeText(MainActivity.getSelf(), "未安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();
        params.putString("targetUrl", contentUrl);
        params.putString("title", title);
        // A null or empty thumbUrl is replaced by a fixed default image URL.
        if (thumbUrl == null || thumbUrl.equals("")) {
            params.putString("imageUrl", "http://img.share.example/default_share.png");
        }else{
            params.putString("imageUrl", thumbUrl);
        }
        params.putString("summary", description);

        // Exceptions from the share call are caught and dropped, so results arrive only through
        // the listener.
        try {
            mTencent.shareToQQ(MainActivity.getSelf(), params, MainActivity.getQQUIListener());
        } catch (Exception e) {
        }
    }

    public void QQLogin(){
        // Requests the "all" scope, and the result goes to the same listener as sharing.
        mTencent.login(MainActivity.getSelf(), "all", MainActivity.getQQUIListener());
    }


    public Tencent getTencent() {
        return mTencent;
    }

}
