/*
 * Checks the Weibo share and login paths. JS calls go in through SharedTools, and each request
 * Weibo would get is read as the next started Intent with wb_ extras. Weibo's login reply is
 * delivered to the main activity as an activity result, which SsoHandler.authorizeCallBack sorts
 * into complete, error or cancel. Unlike WeChat login, no server is involved: the token values
 * Weibo returns reach JS as they are.
 */
package com.lorvatix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvatix.mobile.cebnet.weiboapi.WBUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeiboTest extends AppTestBase {

    @Test
    public void webShareReachesWeiboWithCompressedThumbnail() throws Exception {
        install("com.sina.weibo");
        js("SharedTools", "shareWebTo", jsConstant("SharedTools", "Weibo"), "Title", "Desc", serveImage(), "http://page");
        Intent req = nextStarted();
        assertEquals("com.sina.weibo", req.getPackage());
        assertEquals("Title", req.getStringExtra("wb_title"));
        assertEquals("Desc", req.getStringExtra("wb_description"));
        assertEquals("http://page", req.getStringExtra("wb_actionUrl"));
        byte[] thumb = req.getByteArrayExtra("wb_thumbData");
        // The JPEG thumbnail, written at quality 85, must stay under 15360 bytes at 300 pixels
        // wide.
        assertTrue(thumb.length < 15 * 1024);
        assertEquals(300, thumbWidth(thumb));
    }

    @Test
    public void withoutWeiboNothingIsSentAndThumbnailFallsBack() throws Exception {
        js("SharedTools", "shareWebTo", 3, "T", "D", "", "http://page");
        assertEquals("未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        WBUtil.getInstance(main).shareTextToWB("hello");
        // A text share without Weibo installed starts nothing either.
        assertNull(nextStarted());
        install("com.sina.weibo");
        // Once Weibo is installed, an image URL on a port with no listener and an empty URL both
        // give the 96-pixel thumbnail.
        js("SharedTools", "shareWebTo", 3, "T", "D", "http://127.0.0.1:9/missing.jpg", "http://page");
        assertEquals(96, thumbWidth(nextStarted().getByteArrayExtra("wb_thumbData")));
        js("SharedTools", "shareWebTo", 3, "T", "D", "", "http://page");
        assertEquals(96, thumbWidth(nextStarted().getByteArrayExtra("wb_thumbData")));
    }

    @Test
    public void textShareReachesWeibo() {
        install("com.sina.weibo");
        WBUtil.getInstance(main).shareTextToWB("hello");
        assertEquals("hello", nextStarted().getStringExtra("wb_text"));
    }

    @Test
    public void loginValuesGoToJs() throws Exception {
        install("com.sina.weibo");
        js("SharedTools", "WBLogin");
        Intent req = nextStarted();
        // The login request carries WBUtil.APP_KEY as wb_appKey.
        assertEquals(WBUtil.APP_KEY, req.getStringExtra("wb_appKey"));
        shadowOf(main).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra("uid", "42").putExtra("access_token", "tok").putExtra("expires_in", "3600"));
        // This is read without polling, since the result's extras go to JS with no network call in
        // between.
        JSONObject values = new JSONObject(jsEvent("thirdpartLogin", "userInfo"));
        assertEquals("42", values.getString("uid"));
        assertEquals("tok", values.getString("access_token"));
        assertEquals("3600", values.getString("expires_in"));
    }

    @Test
    public void loginCancelAndErrorShowToasts() throws Exception {
        install("com.sina.weibo");
        js("SharedTools", "WBLogin");
        // RESULT_CANCELED with null data reaches onCancel, which shows the cancel toast.
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        js("SharedTools", "WBLogin");
        // RESULT_OK with an "error" extra reaches onWeiboException, which shows the failure toast.
        // Neither case emits user info.
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(jsEvent("thirdpartLogin", "userInfo"));
    }
}
