/*
 * Hosts the React Native app named cebnet and keeps a static reference to itself, so the modules
 * and the QQ and Weibo listeners can reach the window and show toasts. JS status-bar calls arrive
 * as what codes on a main-looper handler, which toggles the fullscreen flag. Results from started
 * activities come back through onActivityResult. The channel editor's lists go to JS, and every
 * other result is handed to both the QQ and the Weibo handlers, whose listeners either send a
 * login to JS or show a toast.
 */
package com.lorvatix.mobile.cebnet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.lorvatix.mobile.cebnet.qqapi.QQUtil;
import com.lorvatix.mobile.cebnet.weiboapi.WBUtil;
import com.lorvatix.mobile.modules.AppReactPackage;
import com.lorvatix.mobile.modules.ChannelManagerModule;
import com.lorvatix.mobile.modules.ShareModule;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The React Native host. The share tools and the status bar module reach it through getSelf().
 */
public class MainActivity extends ReactActivity {

    /**
     * Set in onCreate and never cleared here; getSelf returns null until the first MainActivity is
     * created.
     */
    private static Activity self;

    /**
     * 1000 hides the status bar, 1001 shows it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so a message sent from any thread changes the window on the UI
        // thread. Any what other than 1000 or 1001 is ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (msg.what == 1001) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code that runs during the base class's setup already
        // finds this activity through getSelf.
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMainComponentName() {
        return "cebnet";
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new AppReactPackage());
    }

    public static Activity getSelf() {
        return self;
    }

    public void sendEmptyMsg(int what) {
        mHandler.sendEmptyMessage(what);
    }

    /**
     * QQ's answers to share and login. A login answer carries the access token and goes to JS.
     */
    public static IUiListener getQQUIListener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Only a JSON object with an access_token counts as a login. Anything else, such
                // as a share answer of {"ret":0}, ends in a toast.
                if (response instanceof JSONObject && ((JSONObject) response).has("access_token")) {
                    ShareModule.sendLoginMessageToJS(response.toString());
                } else {
                    Toast.makeText(self, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(self, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(self, "取消分享", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Weibo's answer to login: JS gets every value Weibo returned as one JSON object.
     */
    public static WeiboAuthListener getWeiboAuthListener() {
        return new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // Each bundle entry becomes a key, so uid w-1 and expires_in 3600 reach JS as an
                // object holding "uid":"w-1" and "expires_in":"3600". If a put fails, the keys
                // added before it are still sent.
                JSONObject m = new JSONObject();
                try {
                    for (String key : values.keySet()) {
                        m.put(key, values.get(key));
                    }
                } catch (JSONException e) {
                }
                ShareModule.sendLoginMessageToJS(m.toString());
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(self, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(self, "取消授权", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's lists reach JS only on RESULT_OK; any other result from the editor is
        // dropped.
        if (requestCode == ChannelManagerModule.REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                ChannelManagerModule.sendChannelsToJS(data.getStringExtra(ChannelManagerModule.MYARRAY),
                        data.getStringExtra(ChannelManagerModule.OTHERARRAY));
            }
        } else {
            // Every result that is not from the editor is handed to both QQ and Weibo; neither
            // call is filtered by request code here.
            QQUtil.getInstance(this).getTencent().onActivityResultData(requestCode, resultCode, data, getQQUIListener());
            WBUtil.getInstance(this).getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
