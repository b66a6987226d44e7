/*
 * Exposes a StatusBarAndroid module that hides or shows the status bar by posting 1000 or 1001 to
 * the running MainActivity's handler. The change happens only once the main looper runs, and
 * MainActivity.getSelf must already hold a MainActivity.
 */
package com.lorvatix.mobile.modules;

import com.lorvatix.mobile.cebnet.MainActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class StatusBarModule extends ReactContextBaseJavaModule {
    /**
     * The name JS uses to reach this module.
     */
    static public String NAME = "StatusBarAndroid";
    public static String VISIBLE = "VISIBLE";
    public static String INVISIBLE = "INVISIBLE";

    public StatusBarModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Exported so JS can pass these names to setVisibility instead of bare 0 and 1.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // These values match setVisibility: VISIBLE is 1, which shows the bar, and INVISIBLE is 0,
        // which hides it.
        constants.put(VISIBLE, 1);
        constants.put(INVISIBLE, 0);
        return constants;
    }

    /**
     * 设置状态栏显示隐藏
     *
     * @param i int 1显示 0隐藏
     */
    @ReactMethod
    public void setVisibility(int i) {
        // Values other than 0 or 1 send nothing.
        if (i == 0) {
            ((MainActivity) MainActivity.getSelf()).sendEmptyMsg(1000);
        } else if (i == 1) {
            ((MainActivity) MainActivity.getSelf()).sendEmptyMsg(1001);
        }
    }
}
