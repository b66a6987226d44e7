/*
 * Checks QQ sharing and login through SharedTools. It checks what the share and login intents
 * carry, and how MainActivity's QQ listener turns each answer into a toast or a JS login event. It
 * also checks that the fixed test share in the second QQUtil answers the listener its caller
 * passes.
 */
package com.lorvatix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class QQTest extends AppTestBase {

    @Test
    public void webShareReachesQQAndItsAnswerTheListener() throws Exception {
        // Without the QQ package installed, shareWebTo only shows a toast and starts nothing, as
        // shareWithoutImageOrQQ checks.
        install("com.tencent.mobileqq");
        js("SharedTools", "shareWebTo", jsConstant("SharedTools", "QQFriend"), "Title", "Desc", "http://img/a.png", "http://page");
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", req.intent.getPackage());
        assertEquals("http://page", req.intent.getStringExtra("targetUrl"));
        assertEquals("Title", req.intent.getStringExtra("title"));
        assertEquals("http://img/a.png", req.intent.getStringExtra("imageUrl"));
        assertEquals("Desc", req.intent.getStringExtra("summary"));
        // {"ret":0} has no access_token, so the listener treats it as a finished share and shows a
        // toast instead of sending a login.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("qq_response", "{\"ret\":0}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertNull(jsEvent("thirdpartLogin", "userInfo"));
    }

    @Test
    public void shareWithoutImageOrQQ() throws Exception {
        // Target 2 reaches QQ here, as in the first test. Once QQ is installed, the empty image
        // URL is replaced by a default image URL.
        js("SharedTools", "shareWebTo", 2, "T", "D", "", "http://page");
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        install("com.tencent.mobileqq");
        js("SharedTools", "shareWebTo", 2, "T", "D", "", "http://page");
        assertEquals("http://img.share.example/default_share.png", nextStarted().getStringExtra("imageUrl"));
    }

    @Test
    public void loginAnswerGoesToJs() throws Exception {
        install("com.tencent.mobileqq");
        js("SharedTools", "QQLogin");
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("all", req.intent.getStringExtra("scope"));
        String response = "{\"openid\":\"qq-1\",\"access_token\":\"tok\"}";
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("qq_response", response));
        // The JSON string reaches JS unchanged under thirdpartLogin's userInfo.
        assertEquals(response, jsEvent("thirdpartLogin", "userInfo"));
    }

    @Test
    public void cancelAndErrorShowToasts() throws Exception {
        install("com.tencent.mobileqq");
        js("SharedTools", "QQLogin");
        // A cancelled result with no data ends in the listener's onCancel toast.
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        js("SharedTools", "QQLogin");
        // An error code in the answer ends in onError, and neither attempt sends a login to JS.
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("qq_error_code", -6));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(jsEvent("thirdpartLogin", "userInfo"));
    }

    @Test
    public void fixedTestShareAnswersItsCaller() {
        // A one-slot array lets the anonymous listener store the answer, because it can only
        // capture effectively final locals.
        Object[] answer = new Object[1];
        com.lorvatix.mobile.qqapi.QQUtil.getInstance(main).shareToQQ(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                answer[0] = response.toString();
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
        Intent req = nextStarted();
        assertEquals("http://connect.qq.com/", req.getStringExtra("targetUrl"));
        assertEquals("我在测试", req.getStringExtra("title"));
        assertEquals("星期几YOUR_QQ_APP_ID", req.getStringExtra("share_qq_ext_str"));
        shadowOf(main).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("qq_response", "{\"ret\":0}"));
        assertEquals("{\"ret\":0}", answer[0]);
        // The answer went only to the caller's listener, so MainActivity's listener showed no
        // toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
