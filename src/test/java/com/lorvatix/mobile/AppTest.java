/*
 * Checks that a started app registers its modules and view manager under their JS names, and that
 * the status bar module toggles the fullscreen flag.
 */
package com.lorvatix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.lorvatix.mobile.cebnet.MainActivity;
import com.lorvatix.mobile.components.dragview.ReactChannelViewManager;
import com.lorvatix.mobile.modules.ChannelManagerModule;
import com.lorvatix.mobile.modules.ShareModule;
import com.lorvatix.mobile.modules.StatusBarModule;

import org.junit.Test;

public class AppTest extends AppTestBase {

    @Test
    public void startRegistersModulesAndChannelView() {
        // onCreate stores the activity in the static self field.
        assertSame(main, MainActivity.getSelf());
        assertTrue(main.getNativeModule("SharedTools") instanceof ShareModule);
        assertTrue(main.getNativeModule("ChannelManager") instanceof ChannelManagerModule);
        assertTrue(main.getNativeModule("StatusBarAndroid") instanceof StatusBarModule);
        assertTrue(main.getViewManager("RCTChannelView") instanceof ReactChannelViewManager);
    }

    @Test
    public void statusBarHidesAndShows() throws Exception {
        js("StatusBarAndroid", "setVisibility", jsConstant("StatusBarAndroid", "INVISIBLE"));
        // Each call only posts a message, so the flag is checked after the main looper runs.
        idle();
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, fullscreen());

        // 2 matches neither constant, so the bar stays hidden from the previous step.
        js("StatusBarAndroid", "setVisibility", 2);
        idle();
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, fullscreen());

        js("StatusBarAndroid", "setVisibility", jsConstant("StatusBarAndroid", "VISIBLE"));
        idle();
        assertEquals(0, fullscreen());
    }

    /**
     * Either 0 or FLAG_FULLSCREEN, because only that bit is kept.
     */
    private int fullscreen() {
        return main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
