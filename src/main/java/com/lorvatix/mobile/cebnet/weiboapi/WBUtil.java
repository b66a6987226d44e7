/*
 * Wraps Sina Weibo authorization and sharing behind a lazily created singleton whose SDK objects
 * are all bound to MainActivity.getSelf(). The constructor builds the OAuth AuthInfo and
 * SsoHandler and registers the share API. WBLogin rebuilds both before authorizing, and results go
 * to MainActivity.getWeiboAuthListener(). The share methods first check that the Weibo app is
 * installed and supports the API, then wrap a text or web page object in a WeiboMessage and send
 * it. Web shares attach a thumbnail that is downloaded from a URL or taken from the default_share
 * drawable, then reduced by compressImage.
 */
package com.lorvatix.mobile.cebnet.weiboapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.lorvatix.mobile.cebnet.MainActivity;
import com.lorvatix.mobile.cebnet.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class WBUtil {

    private static WBUtil self;
    private Context mContext;

    private IWeiboShareAPI mWeiboShareAPI;
    public static String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * Comma-separated permission list that AuthInfo requests during authorization.
     */
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;

    private WBUtil(Context context) {
        mContext = context;

        mAuthInfo = new AuthInfo(MainActivity.getSelf(), APP_KEY,
                REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(MainActivity.getSelf(), mAuthInfo);
        
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(MainActivity.getSelf(), APP_KEY);
        // registerApp runs once, here, because the constructor runs only on the first getInstance
        // call.
        mWeiboShareAPI.registerApp();
    }

    public static WBUtil getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (self == null) {
            self = new WBUtil(context);
        }
        return self;
    }
    
    public IWeiboShareAPI getWeiboShareAPI() {
        return mWeiboShareAPI;
    }
    
    /**
     * Returns the handler from the latest WBLogin, or the constructor's handler before any login.
     */
    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    public boolean isWBinstalled() {
        boolean isInstalled = mWeiboShareAPI.isWeiboAppInstalled();
        boolean canShare = mWeiboShareAPI.isWeiboAppSupportAPI();
        // Sharing needs both an installed app and one that supports the share API, and either
        // check being false gives false.
        return isInstalled && canShare;
    }

    public void WBLogin() {
        // A fresh AuthInfo and SsoHandler replace the current pair on every login, so
        // getSsoHandler afterwards returns this handler.
        mAuthInfo = new AuthInfo(MainActivity.getSelf(), APP_KEY,
                REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(MainActivity.getSelf(), mAuthInfo);
        mSsoHandler.authorize(MainActivity.getWeiboAuthListener());
    }

    public void shareTextToWB(String content) {
        if (!isWBinstalled()) {
            Toast.makeText(MainActivity.getSelf(), "未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        TextObject textObject = new TextObject();
        textObject.text = content;

        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = textObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds, as a decimal string, labels the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        mWeiboShareAPI.sendRequest(MainActivity.getSelf(), request);

    }

    public void shareWebToWB(String title, String description, String thumbUrl, String contentUrl) {
        if (!isWBinstalled()) {
            Toast.makeText(MainActivity.getSelf(), "未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        WebpageObject webpageObject = new WebpageObject();
        // identify joins the literal prefix with Date.toString() of the current time.
        webpageObject.identify = "webshare" + new Date();
        webpageObject.title = title;
        webpageObject.description = description;
        webpageObject.actionUrl = contentUrl;

        Bitmap bitmap = null;
        // Three paths set the thumbnail: a decoded download, the default_share drawable after any
        // download failure, or that drawable directly when thumbUrl is null or empty.
        if (thumbUrl != null && !thumbUrl.equals("")) {
            HttpURLConnection connection = null;
            try {
                URL turl = new URL(thumbUrl);
                connection = (HttpURLConnection) turl.openConnection();
    
                connection.setRequestMethod("GET");
    
                // The download runs on the calling thread and blocks it until the whole body is
                // read.
                connection.connect();
                InputStream stream = connection.getInputStream();
    
                ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
    
                byte[] temp = new byte[1024];
                int rc = 0;
                // read returns -1 at end of stream, which ends the loop, and each chunk of up to
                // 1024 bytes is appended.
                while ((rc = stream.read(temp)) > 0) {
                    swapStream.write(temp, 0, rc);
                }
    
                // If the bytes are not an image, decodeByteArray returns null and compressImage
                // throws, which sends control to the catch and its default thumbnail.
                bitmap = BitmapFactory.decodeByteArray(swapStream.toByteArray(), 0, swapStream.size());
                bitmap = compressImage(bitmap);
                webpageObject.setThumbImage(bitmap);
            } catch (Exception e) {
                // Any failure, including a bad URL, a non-success HTTP response or an undecodable
                // body, falls back to the bundled image.
                bitmap = BitmapFactory.decodeResource(MainActivity.getSelf().getResources(),
                        R.drawable.default_share);
                bitmap = compressImage(bitmap);
                webpageObject.setThumbImage(bitmap);
            } finally {
                if (connection != null) {
                    // The connection is released on both the success and the failure path.
                    connection.disconnect();
                }
            }
        } else {
            bitmap = BitmapFactory.decodeResource(MainActivity.getSelf().getResources(),
                    R.drawable.default_share);
            bitmap = compressImage(bitmap);
            webpageObject.setThumbImage(bitmap);
        }


        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = webpageObject;
        
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        mWeiboShareAPI.sendRequest(MainActivity.getSelf(), request);
    }
    
    // 把图片压缩到15K以内
    private Bitmap compressImage(Bitmap image) {
        // Takes a non-null bitmap, and the bitmap it returns is a new decode of the chosen JPEG
        // bytes, not the input.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Integer division: 16383 bytes gives 15 and stops the loop, while 16384 gives 16 and
        // continues. The first pass repeats quality 100, and later passes use 90, 80 and so on,
        // down to 0, whose result is kept even above 15 KB.
        int options = 100;
        while (baos.toByteArray().length / 1024 > 15 && options >= 0) { // 循环判断如果压缩后图片是否大于15kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

        return bitmap;
    }

}
