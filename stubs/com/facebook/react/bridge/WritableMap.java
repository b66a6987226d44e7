// Stand-in for React Native's bridge (host program, not rebuilt): only the members the app calls.
package com.facebook.react.bridge;

/**
 * A map handed to JS.
 */
public interface WritableMap {
    void putString(String key, String value);

    String getString(String key);
}
