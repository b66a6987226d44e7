/*
 * Receives WeChat's callbacks for shares and login by handing each incoming intent to an IWXAPI,
 * which calls back onResp. Responses tagged with the transaction set by WXUtil.shareWebToWX show a
 * share result toast. Authorization responses are checked against the random state WXUtil stored.
 * On success the code is exchanged for an access token and then for the user's profile, which is
 * passed as JSON to ShareModule.sendLoginMessageToJS. The activity finishes after every response,
 * while the two chained network requests complete later on their own.
 */
package com.lorvatix.mobile.cebnet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvatix.mobile.modules.ShareModule;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收微信的回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate, so onNewIntent relies on onCreate having run first.
     */
    private IWXAPI mWxApi;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery before it is handled.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, WXUtil.APP_ID, true);
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // "1245" is the transaction WXUtil.shareWebToWX sets, so only web share responses land
        // here; text shares carry a timestamp and are not auth responses, so they only reach
        // finish().
        if (baseResp.transaction != null && baseResp.transaction.equals("1245")) {
            // Error codes other than the three listed show nothing.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();

                    break;
            }
        } else if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp r = (SendAuth.Resp) baseResp;
            switch (r.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The stored state is cleared before comparing, so each state matches at most
                    // one response, and a missing or different state is treated as denied.
                    String expectedState = WXUtil.sAuthState;
                    WXUtil.sAuthState = null;
                    if (expectedState == null || !expectedState.equals(r.state)) {
                        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        getUserInfo(r.code);
                    } catch (IOException e) {
                        Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        // Runs on every path, so the activity closes as soon as the response is handled, before
        // any network request finishes.
        finish();
    }

    private void getUserInfo(String code) throws IOException {

        // Builds the token exchange URL from WXUtil's base URL and app id plus the one-time code.
        final String accessTokenurl = WXUtil.API_URL + "/sns/oauth2/access_token?appid="
                + WXUtil.APP_ID + "&secret=" + "YOUR_WX_APP_SECRET" + "&code="
                + code
                + "&grant_type=authorization_code";

        // The first task exchanges the code for a token off the main thread; its onPostExecute
        // runs on the main thread and starts the second task for the profile.
        new AsyncTask<String, Object, String>() {
            @Override
            protected String doInBackground(String... params) {
                String result = null;
                try {
                    // A failed request leaves result null, which onPostExecute treats as a login
                    // failure.
                    result = sendGetReq(accessTokenurl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                String accessToken = "";
                String openId = "";
                // A null body, unparsable JSON or a missing access_token leaves accessToken empty.
                // In that case no user info request is made and the login failure is shown.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        accessToken = jsonObject.optString("access_token");
                        openId = jsonObject.optString("openid");
                    } catch (JSONException e) {
                    }
                }

                if (!accessToken.equals("")) {
                    // The openid from the token response selects whose profile is requested.
                    final String userInfourl = WXUtil.API_URL + "/sns/userinfo?access_token="
                            + accessToken + "&openid=" + openId;

                    new AsyncTask<String, Object, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            String result = null;
                            try {
                                result = sendGetReq(userInfourl);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            // Only a null body shows the failure toast here; unparsable JSON still
                            // sends a message with empty fields.
                            if (result == null) {
                                Toast.makeText(WXEntryActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                String userName = "";
                                String petName = "";
                                String headPicture = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // userName carries the openid, not a display name.
                                    userName = jsonObject.optString("openid");
                                    petName = jsonObject.optString("nickname");
                                    headPicture = jsonObject.optString("headimgurl");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                
                                if (!headPicture.equals("")) {
                                    // Drops the last character of a non-empty avatar URL, so
                                    // "abc/0" becomes "abc/".
                                    headPicture = headPicture.substring(0, headPicture.length() - 1);
                                }

                                JSONObject m = new JSONObject();
                                try {
                                    m.put("userName", userName);
                                    m.put("petName", petName);
                                    m.put("headPicture", headPicture);
                                    m.put("platformType", 1);
                                } catch (JSONException e) {
                                }

                                // The message is the object's string form, for example
                                // {"userName":"o1","petName":"n","headPicture":"h/","platformType":1}.
                                ShareModule.sendLoginMessageToJS(m.toString());
                            }
                        }
                    }.execute();
                } else {
                    Toast.makeText(WXEntryActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Performs a blocking GET and returns the whole body as a string; a non-success status makes
     * getInputStream throw, and the finally block disconnects either way.
     */
    private String sendGetReq(String url) throws IOException {
        URL turl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) turl.openConnection();
        try {
            connection.setRequestMethod("GET");

            connection.connect();
            InputStream stream = connection.getInputStream();

            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();

            byte[] temp = new byte[1024];
            int rc = 0;
            while ((rc = stream.read(temp)) > 0) {
                swapStream.write(temp, 0, rc);
            }

            // toString() decodes the bytes with the platform default charset.
            return swapStream.toString();
        } finally {
            connection.disconnect();
        }
    }

}
