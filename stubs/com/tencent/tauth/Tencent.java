// Stand-in for the QQ SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach QQ (com.tencent.mobileqq) as Intent extras; the keys are named in the README.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ answers the activity that started a request; its onActivityResult hands the answer to
 * onActivityResultData, which calls the listener given with that request.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    /**
     * Shared by every instance, as any of them may receive the answer.
     */
    private static final SparseArray<IUiListener> sListeners = new SparseArray<>();

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, REQUEST_QQ_SHARE, params, listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        startQQ(activity, REQUEST_LOGIN, params, listener);
        return 0;
    }

    private void startQQ(Activity activity, int requestCode, Bundle params, IUiListener listener) {
        sListeners.put(requestCode, listener);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .putExtra("qq_appid", mAppId).putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * QQ's answer: RESULT_OK with "qq_response" (a JSON object) completes, with "qq_error_code"
     * fails; any other result is a cancel. Returns false for a request that is not QQ's.
     */
    public boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = sListeners.get(requestCode);
        if (target == null) {
            return false;
        }
        sListeners.remove(requestCode);
        if (resultCode != Activity.RESULT_OK || data == null) {
            target.onCancel();
        } else if (data.hasExtra("qq_error_code")) {
            target.onError(new UiError(data.getIntExtra("qq_error_code", -1),
                    data.getStringExtra("qq_error_message"), null));
        } else {
            try {
                target.onComplete(new JSONObject(data.getStringExtra("qq_response")));
            } catch (JSONException e) {
                target.onError(new UiError(-4, e.getMessage(), null));
            }
        }
        return true;
    }
}
