// Stand-in for React Native's UI manager (host program, not rebuilt): only the members the app calls.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * A view manager for a view without children of its own from JS.
 */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
