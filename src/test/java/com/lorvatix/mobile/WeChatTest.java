/*
 * Checks the WeChat share and login paths from JS call to reply. JS calls go in through the
 * SharedTools module, and the request WeChat would get is read back as the next started Intent.
 * WeChat's replies are played by building WXEntryActivity with the extras WeChat sends. A local
 * WXApiServer answers the user-info calls, and each test starts it and points WXUtil.API_URL at
 * it, then stops it afterwards. A login reply must carry the request's wx_state and a code that
 * the server issued through addAccount.
 */
package com.lorvatix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvatix.mobile.cebnet.wxapi.WXEntryActivity;
import com.lorvatix.mobile.cebnet.wxapi.WXUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wxapiserver.WXApiServer;

public class WeChatTest extends AppTestBase {
    private WXApiServer server;

    @Before
    public void startApi() throws Exception {
        server = new WXApiServer();
        // This is set before every test because failedUserInfoCallAsksToRetry points the static
        // API_URL at a port where nothing answers, and that value would otherwise carry into the
        // next test.
        WXUtil.API_URL = server.getUrl();
    }

    @After
    public void stopApi() {
        server.stop();
    }

    @Test
    public void webShareReachesWeChatWithCompressedThumbnail() throws Exception {
        // Without this package, WeChat counts as missing and nothing is sent, as
        // withoutWeChatNothingIsSent checks.
        install("com.tencent.mm");
        js("SharedTools", "shareWebTo", jsConstant("SharedTools", "WXTimeline"), "Title", "Desc", serveImage(), "http://page");
        Intent req = nextStarted();
        assertEquals("com.tencent.mm", req.getPackage());
        assertEquals("1245", req.getStringExtra("wx_transaction"));
        assertEquals(1, req.getIntExtra("wx_scene", -1));
        assertEquals("Title", req.getStringExtra("wx_title"));
        assertEquals("Desc", req.getStringExtra("wx_description"));
        assertEquals("http://page", req.getStringExtra("wx_webpageUrl"));
        byte[] thumb = req.getByteArrayExtra("wx_thumbData");
        // The JPEG thumbnail must stay under 15 * 1024 = 15360 bytes and must be scaled to 300
        // pixels wide.
        assertTrue(thumb.length < 15 * 1024);
        assertEquals(300, thumbWidth(thumb));
    }

    @Test
    public void sceneIsSessionUnlessTimelineAndThumbnailFallsBack() throws Exception {
        install("com.tencent.mm");
        js("SharedTools", "shareWebTo", jsConstant("SharedTools", "WXFriend"), "T", "D", "", "http://page");
        Intent req = nextStarted();
        assertEquals(0, req.getIntExtra("wx_scene", -1));
        // An empty image URL still gives a thumbnail, 96 pixels wide, rather than none.
        assertEquals(96, thumbWidth(req.getByteArrayExtra("wx_thumbData")));

        // Scene 7 is not the WXTimeline constant, so it still gives session scene 0. An image URL
        // on a port with no listener falls back to the same 96-wide thumbnail.
        js("SharedTools", "shareWebTo", 7, "T", "D", "http://127.0.0.1:9/missing.jpg", "http://page");
        req = nextStarted();
        assertEquals(0, req.getIntExtra("wx_scene", -1));
        assertEquals(96, thumbWidth(req.getByteArrayExtra("wx_thumbData")));
    }

    @Test
    public void withoutWeChatNothingIsSent() throws Exception {
        js("SharedTools", "shareWebTo", 0, "T", "D", "", "http://page");
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        js("SharedTools", "WXLogin");
        // WXLogin without WeChat starts nothing either.
        assertNull(nextStarted());
    }

    @Test
    public void shareRepliesShowToastAndFinish() {
        // These are parallel arrays: share replies (command 2) with wx_errCode 0, -2 and -4 show
        // the toast at the same index, and each reply finishes the entry activity.
        int[] codes = {0, -2, -4};
        String[] toasts = {"分享成功", "取消分享", "授权失败"};
        for (int i = 0; i < codes.length; i++) {
            WXEntryActivity entry = answer(new Intent().putExtra("wx_command", 2)
                    .putExtra("wx_transaction", "1245").putExtra("wx_errCode", codes[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void textShareReachesWeChat() {
        install("com.tencent.mm");
        WXUtil.getInstance(main).shareTextToWX(1, "hello", "about");
        Intent req = nextStarted();
        assertEquals("hello", req.getStringExtra("wx_text"));
        assertEquals("about", req.getStringExtra("wx_description"));
        assertEquals(1, req.getIntExtra("wx_scene", -1));
        // Text shares take the scene argument as given: 1 stays 1 and 0 stays 0.
        WXUtil.getInstance(main).shareTextToWX(0, "hi", "x");
        assertEquals(0, nextStarted().getIntExtra("wx_scene", -1));
    }

    @Test
    public void loginSendsUserInfoToJs() throws Exception {
        install("com.tencent.mm");
        js("SharedTools", "WXLogin");
        Intent req = nextStarted();
        assertEquals("snsapi_userinfo", req.getStringExtra("wx_scope"));
        // The server issues a code for this account, and the login reply hands it back together
        // with the request's own state.
        String code = server.addAccount("openid-1", "Li", "http://img/head/0");
        answer(login(req.getStringExtra("wx_state"), code));
        // The user info reaches JS only after the code has gone through the server, so the test
        // polls for the event instead of reading it at once.
        waitFor(() -> jsEvent("thirdpartLogin", "userInfo") != null);
        JSONObject user = new JSONObject(jsEvent("thirdpartLogin", "userInfo"));
        assertEquals("openid-1", user.getString("userName"));
        assertEquals("Li", user.getString("petName"));
        assertEquals("http://img/head/", user.getString("headPicture"));
        assertEquals(1, user.getInt("platformType"));
    }

    @Test
    public void loginRefusesWrongOrUsedStateAndCancel() throws Exception {
        install("com.tencent.mm");
        js("SharedTools", "WXLogin");
        String state = nextStarted().getStringExtra("wx_state");
        answer(login("other", server.addAccount("a", "A", "")));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // Once a reply with another state has come, even the request's own state is refused.
        answer(login(state, server.addAccount("b", "B", "")));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // A login reply (command 1) with errCode -2 shows the cancel toast. None of these three
        // replies sends user info to JS.
        answer(new Intent().putExtra("wx_command", 1).putExtra("wx_errCode", -2));
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertNull(jsEvent("thirdpartLogin", "userInfo"));
    }

    @Test
    public void failedUserInfoCallAsksToRetry() throws Exception {
        install("com.tencent.mm");
        js("SharedTools", "WXLogin");
        String state = nextStarted().getStringExtra("wx_state");
        // Created only, so that the answer to the code waits for the looper: by then the user info
        // is asked of a port where nothing answers.
        Robolectric.buildActivity(WXEntryActivity.class, login(state, server.addAccount("openid-2", "W", ""))).create();
        WXUtil.API_URL = "http://127.0.0.1:9";
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(jsEvent("thirdpartLogin", "userInfo"));
    }

    /**
     * Builds the extras of a successful login reply: command 1, errCode 0, and the given state and
     * code.
     */
    private static Intent login(String state, String code) {
        return new Intent().putExtra("wx_command", 1).putExtra("wx_errCode", 0)
                .putExtra("wx_state", state).putExtra("wx_code", code);
    }

    /**
     * setup() takes the activity through create, start and resume, so it has reacted to the reply
     * before the test reads toasts or isFinishing.
     */
    private static WXEntryActivity answer(Intent fromWeChat) {
        return Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
    }
}
