/*
 * Lazily creates a single QQUtil that holds a Tencent SDK client. shareToQQ uses it to share a
 * fixed web page to QQ and reports the outcome to the caller's IUiListener.
 */
package com.lorvatix.mobile.qqapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQUtil {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static QQUtil self;
    private static Context mContext;
    private static Tencent mTencent;

    private QQUtil(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance(APP_ID, mContext);
    }

    /**
     * Only the first call's context is used; once self exists, any later context is ignored.
     */
    public static QQUtil getInstance(Context context) {
        if (null == self) {
            self = new QQUtil(context);
        }
        return self;
    }

    public void shareToQQ(IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("targetUrl", "http://connect.qq.com/");
        params.putString("title", "我在测试");
        params.putString("imageUrl", "http://img3.cache.netease.com/photo/0005/2013-03-07/8PBKS8G400BV0005.jpg");
        params.putString("summary", "测试");
        params.putString("appName", "??我在测试");
        params.putString("share_qq_ext_str", "星期几" + APP_ID);

        // The stored context must be an Activity, otherwise this cast throws ClassCastException.
        mTencent.shareToQQ((Activity) mContext, params, listener);
    }
}
