// Stand-in for React Native's bridge (host program, not rebuilt): only the members the app calls.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /**
     * JS's event emitter: every emit reaches the JS listeners of eventName.
     */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
