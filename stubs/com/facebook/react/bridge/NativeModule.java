// Stand-in for React Native's bridge (host program, not rebuilt): only the members the app calls.
package com.facebook.react.bridge;

/**
 * A native module that JS reaches by its name.
 */
public interface NativeModule {
    String getName();
}
