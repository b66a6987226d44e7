// Stand-in for React Native's bridge (host program, not rebuilt): only the members the app calls.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The context the native modules share; it wraps the application context.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
