/*
 * Bridges a channel-editing screen to React Native JavaScript. show opens ChannelManagerActivity
 * with two channel strings and a height offset. The static sendChannelsToJS pushes two updated
 * strings back as a channelChange event, using the same MYARRAY and OTHERARRAY keys.
 */
package com.lorvatix.mobile.modules;

import android.content.Intent;

import com.lorvatix.mobile.cebnet.ChannelManagerActivity;
import com.lorvatix.mobile.cebnet.MainActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ChannelManagerModule extends ReactContextBaseJavaModule {
    /**
     * Request code passed to startActivityForResult, so the result for this launch can be told
     * apart from results of other launches.
     */
    public static final int REQUESTCODE = 1000;
    public static final String MYARRAY = "myarray";
    public static final String OTHERARRAY = "otherarray";
    private static final String NAME = "ChannelManager";
    /**
     * Static so that the static sendChannelsToJS can reach the bridge; it holds the context from
     * the most recent constructor call.
     */
    private static ReactApplicationContext mContext;
    public static float offsetHeight;

    public ChannelManagerModule(ReactApplicationContext reactContext) {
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
        return constants;
    }

    @ReactMethod
    public void show(String mychannelArray, String otherchannelArray,float offset) {
        // The offset goes into a static field rather than into the Intent, so it can be read
        // without the extras.
        ChannelManagerModule.offsetHeight = offset;
        Intent i = new Intent(MainActivity.getSelf(), ChannelManagerActivity.class);
        i.putExtra(MYARRAY, mychannelArray);
        i.putExtra(OTHERARRAY, otherchannelArray);
        MainActivity.getSelf().startActivityForResult(i, REQUESTCODE);
    }

    /**
     * Callable without a module instance, but mContext is null until a module has been
     * constructed, so calling it earlier throws NullPointerException.
     */
    public static void sendChannelsToJS(String mychannels,String otherchannels) {
        WritableMap params = Arguments.createMap();
        params.putString(MYARRAY, mychannels);
        params.putString(OTHERARRAY,otherchannels);
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("channelChange", params);
    }
}
