// Stand-in for React Native's host activity (host program, not rebuilt): no JS engine runs, so the
// JS side is whoever calls callFunction, and a view manager's createView and updateProperty.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the modules and view managers of getPackages() and keeps them by name for JS.
 */
public abstract class ReactActivity extends Activity {
    private ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mModules = new HashMap<>();
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();

    protected abstract String getMainComponentName();

    protected abstract List<ReactPackage> getPackages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactContext = new ReactApplicationContext(this);
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mModules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(mReactContext)) {
                mViewManagers.put(manager.getName(), manager);
            }
        }
        // The root view JS would render getMainComponentName() into.
        setContentView(new FrameLayout(this));
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }

    public NativeModule getNativeModule(String name) {
        return mModules.get(name);
    }

    /**
     * A JS call of module.method(args): JS numbers arrive as the int or float the method takes.
     */
    public void callFunction(String module, String method, Object... args) throws ReflectiveOperationException {
        NativeModule nativeModule = mModules.get(module);
        for (Method m : nativeModule.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = args.clone();
                for (int i = 0; i < values.length; i++) {
                    if (types[i] == int.class) {
                        values[i] = ((Number) args[i]).intValue();
                    } else if (types[i] == float.class) {
                        values[i] = ((Number) args[i]).floatValue();
                    }
                }
                m.invoke(nativeModule, values);
                return;
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }
}
