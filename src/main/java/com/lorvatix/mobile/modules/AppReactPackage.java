/*
 * Lists what the React Native bridge gets from this app: the share, channel manager and status bar
 * modules, and the channel view manager. JS reaches each one by the name its getName returns.
 */
package com.lorvatix.mobile.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvatix.mobile.components.dragview.ReactChannelViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers the app's native modules and its channel view with React Native.
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fixed-size list, in the order share, channel manager, status bar.
        return Arrays.<NativeModule>asList(
                new ShareModule(reactContext),
                new ChannelManagerModule(reactContext),
                new StatusBarModule(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Returns a new, empty list because the app declares no JS modules.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new ReactChannelViewManager());
    }
}
