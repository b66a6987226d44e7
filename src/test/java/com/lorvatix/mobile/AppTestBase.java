/*
 * Base for the app tests. Before each test it clears the share utilities' static instances and
 * starts a fresh MainActivity. It then offers helpers that call modules as JS would, read what JS
 * received, mark apps installed, drain the main looper and serve a test image over HTTP. The image
 * server exists only if serveImage was called, and it is stopped after each test.
 */
package com.lorvatix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.facebook.react.bridge.WritableMap;
import com.lorvatix.mobile.cebnet.MainActivity;
import com.lorvatix.mobile.cebnet.qqapi.QQUtil;
import com.lorvatix.mobile.cebnet.weiboapi.WBUtil;
import com.lorvatix.mobile.cebnet.wxapi.WXUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android does and plays JS and the outside apps around it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity main;
    private HttpServer imageServer;

    @Before
    public void startApp() throws Exception {
        // The share tools are singletons bound to the first activity; each test starts a new app.
        for (Class<?> type : new Class<?>[]{WXUtil.class, QQUtil.class, WBUtil.class,
                com.lorvatix.mobile.qqapi.QQUtil.class}) {
            // Nulling the private static field self on each class lets the next use bind to this
            // test's activity.
            Field self = type.getDeclaredField("self");
            self.setAccessible(true);
            self.set(null, null);
        }
        // setup runs the activity through create, start and resume, so onCreate has already set
        // MainActivity.getSelf.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopImageServer() {
        if (imageServer != null) {
            imageServer.stop(0);
        }
    }

    protected void js(String module, String method, Object... args) throws Exception {
        main.callFunction(module, method, args);
    }

    /**
     * Reads a module's exported constant; for example, INVISIBLE on StatusBarAndroid gives 0. The
     * module must extend ReactContextBaseJavaModule.
     */
    protected Object jsConstant(String module, String name) {
        return ((com.facebook.react.bridge.ReactContextBaseJavaModule) main.getNativeModule(module))
                .getConstants().get(name);
    }

    /**
     * The value of key in the last event JS received under eventName, or null if none came.
     */
    protected String jsEvent(String eventName, String key) {
        List<Object[]> calls = main.getReactContext().jsCalls;
        // Searches from the end so the newest event with that name wins. Each entry holds the
        // event name first and its WritableMap second.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(eventName)) {
                return ((WritableMap) calls.get(i)[1]).getString(key);
            }
        }
        return null;
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Adds a package that has only a name to Robolectric's package manager.
        shadowOf(main.getPackageManager()).installPackage(info);
    }

    protected Intent nextStarted() {
        // Removes the intent from Robolectric's queue, so each started activity is returned once;
        // returns null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms (about 5 s) and returns quietly on timeout, so the caller
        // must still assert.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Serves a noisy 300x200 JPEG, far over 15 KB and still over it at quality 85, and returns its
     * URL.
     */
    protected String serveImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                // Each colour channel is random in 108 to 147 with a fixed seed, so the noise, and
                // with it the JPEG size, is the same on every run.
                bitmap.setPixel(x, y, Color.rgb(108 + random.nextInt(40), 108 + random.nextInt(40), 108 + random.nextInt(40)));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] jpeg = out.toByteArray();
        // Port 0 on loopback lets the system pick a free port, which is read back when building
        // the URL.
        imageServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        imageServer.createContext("/thumb.jpg", exchange -> {
            // The length is known in advance, so the body is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, jpeg.length);
            exchange.getResponseBody().write(jpeg);
            exchange.close();
        });
        imageServer.start();
        return "http://127.0.0.1:" + imageServer.getAddress().getPort() + "/thumb.jpg";
    }

    protected static int thumbWidth(byte[] thumb) {
        // Decodes the thumbnail to check its pixel width.
        return BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth();
    }
}
