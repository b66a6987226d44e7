/*
 * Drives the app end to end under Robolectric and prints each result instead of asserting it. It
 * starts MainActivity, calls the native modules by their JS names through main.callFunction, and
 * plays the channel screen and the outside apps by building their activities or handing results
 * back to main. It reads what reached JS from the context's jsCalls list. The main looper is idled
 * after each step that posts work. jsSeen is shared by printJs and the WeChat wait loop, so each
 * JS event is printed once, in arrival order.
 */
package com.lorvatix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvatix.mobile.cebnet.ChannelManagerActivity;
import com.lorvatix.mobile.cebnet.MainActivity;
import com.lorvatix.mobile.cebnet.R;
import com.lorvatix.mobile.cebnet.wxapi.WXEntryActivity;
import com.lorvatix.mobile.cebnet.wxapi.WXUtil;
import com.lorvatix.mobile.components.dragview.ChannelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import wxapiserver.WXApiServer;

/**
 * The start: Android (Robolectric) launches MainActivity; this plays the app's JS and the outside
 * apps, and prints what JS received and what reached WeChat, QQ and Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Channel lists as JS passes them: JSON arrays of objects with a name and an id. MY holds the
     * user's channels and OTHER holds the rest.
     */
    private static final String MY = "[{\"name\":\"Top\",\"id\":\"1\"},{\"name\":\"News\",\"id\":\"2\"},{\"name\":\"Sport\",\"id\":\"3\"}]";
    private static final String OTHER = "[{\"name\":\"Car\",\"id\":\"4\"},{\"name\":\"Food\",\"id\":\"5\"}]";
    private MainActivity main;
    /**
     * Count of jsCalls entries already printed; printJs advances it, and the WeChat wait compares
     * against it.
     */
    private int jsSeen;

    @Test
    public void run() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("started; modules: " + main.getNativeModule("SharedTools").getName() + ", "
                + main.getNativeModule("ChannelManager").getName() + ", " + main.getNativeModule("StatusBarAndroid").getName()
                + "; view: " + main.getViewManager("RCTChannelView").getName());

        // 0 hides the status bar and 1 shows it, so the loop prints true, then false.
        for (int visibility : new int[]{0, 1}) {
            main.callFunction("StatusBarAndroid", "setVisibility", visibility);
            // setVisibility only posts a message to MainActivity's main-looper handler, so the
            // window flag changes only after the looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            print("StatusBarAndroid.setVisibility(" + visibility + "): fullscreen "
                    + ((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
        }

        main.callFunction("ChannelManager", "show", MY, OTHER, 0);
        // ChannelManager.show starts the editor for a result; the recorded intent is replayed
        // below to build that screen as Android would.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ChannelManagerActivity screen = Robolectric.buildActivity(ChannelManagerActivity.class, started.intent).setup().get();
        // Position 1 is News; tapping a user channel moves it to the other list.
        tap(screen.findViewById(R.id.userGridView), 1);
        screen.onBackPressed();
        // Handing the editor's result to main runs MainActivity.onActivityResult, which passes
        // both lists to JS as the next printed event.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        printJs("channel screen: tapped News, pressed back");

        ViewManager manager = main.getViewManager("RCTChannelView");
        // Made through the view manager with a themed context, as React Native would make it, then
        // given its two lists as props.
        ChannelView view = (ChannelView) manager.createView(new ThemedReactContext(main.getReactContext(), main));
        manager.updateProperty(view, "myarray", MY);
        manager.updateProperty(view, "otherarray", OTHER);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        tap(view.findViewById(R.id.otherGridView), 0);
        print("RCTChannelView: tapped Car; user channels " + view.getUserChannelObj());

        // Marks each client app as installed in Robolectric's package manager before the share and
        // login calls look for it.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(main.getPackageManager()).installPackage(info);
        }

        main.callFunction("SharedTools", "shareWebTo", 0, "Title", "Desc", "", "http://example.com/page");
        print("to WeChat: " + describe(shadowOf(main).getNextStartedActivity()));
        // Plays WeChat's answer to the share by starting WXEntryActivity with command 2 and error
        // code 0; the printed toast shows how that answer was taken.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_command", 2)
                .putExtra("wx_transaction", "1245").putExtra("wx_errCode", 0)).setup();
        print("WeChat answered the share: toast " + ShadowToast.getTextOfLatestToast());

        WXApiServer api = new WXApiServer();
        // Points WXUtil.API_URL at the local WXApiServer before login starts.
        WXUtil.API_URL = api.getUrl();
        main.callFunction("SharedTools", "WXLogin");
        Intent auth = shadowOf(main).getNextStartedActivity();
        print("to WeChat: " + describe(auth));
        // The login answer echoes the state from the auth request and carries a code that
        // api.addAccount issued for one account.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_command", 1).putExtra("wx_errCode", 0)
                .putExtra("wx_state", auth.getStringExtra("wx_state"))
                .putExtra("wx_code", api.addAccount("o-123", "Xiao Ming", "http://example.com/head/0"))).setup();
        // Waits until jsCalls holds an entry past those already printed, for at most 250 rounds of
        // 20 ms (about 5 s), idling the main looper each round. On timeout, printJs simply prints
        // nothing.
        for (int i = 0; i < 250 && jsSeen == main.getReactContext().jsCalls.size(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        printJs("WeChat login");
        api.stop();

        main.callFunction("SharedTools", "shareWebTo", 2, "Title", "Desc", "", "http://example.com/page");
        print("to QQ: " + describe(shadowOf(main).getNextStartedActivity()));
        main.callFunction("SharedTools", "QQLogin");
        // QQ's answer carries an access_token, so MainActivity's QQ listener sends it to JS rather
        // than showing a toast.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("qq_response", "{\"openid\":\"q-1\",\"access_token\":\"t-1\"}"));
        printJs("QQ login");

        main.callFunction("SharedTools", "shareWebTo", 3, "Title", "Desc", "", "http://example.com/page");
        print("to Weibo: " + describe(shadowOf(main).getNextStartedActivity()));
        main.callFunction("SharedTools", "WBLogin");
        // The Weibo answer is a result bundle, which MainActivity's Weibo listener turns into one
        // JSON object for JS.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("uid", "w-1").putExtra("access_token", "t-2").putExtra("expires_in", "3600"));
        printJs("Weibo login");
    }

    /**
     * Clicks a grid cell the way a touch would, then runs the main looper for one second so queued
     * moves and animations finish.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getPackage()).append(" {");
        // Lists every extra; a byte array prints as its length, such as "3000 bytes", not as its
        // contents.
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            text.append(' ').append(key).append('=')
                    .append(value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
        }
        return text.append(" }").toString();
    }

    /**
     * Prints every JS event that arrived since the last call, each with its event name and
     * payload, and moves jsSeen past them.
     */
    private void printJs(String after) {
        while (jsSeen < main.getReactContext().jsCalls.size()) {
            Object[] event = main.getReactContext().jsCalls.get(jsSeen++);
            print(after + " -> JS received " + event[0] + " " + event[1]);
        }
    }

    private static void print(String line) {
        System.out.println("[cebnet] " + line);
    }
}
