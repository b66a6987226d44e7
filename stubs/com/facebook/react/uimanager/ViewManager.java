// Stand-in for React Native's UI manager (host program, not rebuilt): only the members the app calls.
package com.facebook.react.uimanager;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Creates the native view of a JS component and sets its props by their @ReactProp names.
 */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperty(T view, String propName, Object value) throws ReflectiveOperationException {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                method.invoke(this, view, value);
                return;
            }
        }
        throw new NoSuchMethodException(getName() + " has no prop " + propName);
    }
}
