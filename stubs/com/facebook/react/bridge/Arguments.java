// Stand-in for React Native's bridge (host program, not rebuilt): only the members the app calls.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/**
 * Creates the maps handed to JS; here a map over a java map, as no native bridge runs.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    private static class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {
        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public String getString(String key) {
            return (String) get(key);
        }
    }
}
