// Stand-in for React Native's bridge (host program, not rebuilt): only the members the app calls.
package com.facebook.react.bridge;

/**
 * A JS-side module that native code calls through ReactContext.getJSModule.
 */
public interface JavaScriptModule {
}
