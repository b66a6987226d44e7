/*
 * Exposes sharing and third-party login to React Native JavaScript as the SharedTools module.
 * JavaScript reads the four target codes from getConstants and passes one to shareWebTo, which
 * routes the web page to the QQ, Weibo or WeChat helper. The login methods start each helper's
 * login flow. Results come back through the static sendLoginMessageToJS, which emits a
 * thirdpartLogin event with the response under userInfo.
 */
package com.lorvatix.mobile.modules;

import com.lorvatix.mobile.cebnet.qqapi.QQUtil;
import com.lorvatix.mobile.cebnet.weiboapi.WBUtil;
import com.lorvatix.mobile.cebnet.wxapi.WXUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ShareModule extends ReactContextBaseJavaModule {
    private static final String NAME = "SharedTools";
    private static final String USERINFO = "userInfo";

    private static final String WXFriend = "WXFriend";
    private static final String WXTimeline = "WXTimeline";
    private static final String QQFriend = "QQFriend";
    private static final String WEIBO = "Weibo";

    /**
     * Static so that sendLoginMessageToJS can emit without an instance; the constructor must have
     * set it before that call.
     */
    private static ReactApplicationContext mContext;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Codes 0 and 1 both go to the WeChat helper, which receives the code unchanged.
        constants.put(WXFriend, 0);
        constants.put(WXTimeline, 1);
        constants.put(QQFriend, 2);
        constants.put(WEIBO, 3);
        return constants;
    }

    @ReactMethod
    public void shareWebTo(int type, String title, String desc, String imgurl, String url) {
        // Any type other than 2 or 3 falls through to the WeChat branch; for example, type 1 calls
        // shareWebToWX(1, ...), and an unlisted 7 would also end up there.
        if (type == 2) {
            QQUtil.getInstance(getReactApplicationContext().getBaseContext()).shareToQQ(title, desc, imgurl, url);
        } else if (type == 3) {
            WBUtil.getInstance(getReactApplicationContext().getBaseContext()).shareWebToWB(title, desc, imgurl, url);
        } else {
            WXUtil.getInstance(getReactApplicationContext().getBaseContext()).shareWebToWX(type, title, desc, imgurl, url);
        }
    }

    @ReactMethod
    public void WXLogin() {
        WXUtil.getInstance(getReactApplicationContext().getBaseContext()).WXLogin();
    }

    @ReactMethod
    public void QQLogin() {
        QQUtil.getInstance(getReactApplicationContext().getBaseContext()).QQLogin();
    }

    @ReactMethod
    public void WBLogin() {
        WBUtil.getInstance(getReactApplicationContext().getBaseContext()).WBLogin();
    }

    public static void sendLoginMessageToJS(String response) {
        WritableMap params = Arguments.createMap();
        params.putString(USERINFO, response);
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("thirdpartLogin", params);
    }
}
