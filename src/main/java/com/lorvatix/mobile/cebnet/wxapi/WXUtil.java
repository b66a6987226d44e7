/*
 * Registers this app with WeChat once and sends text shares, web page shares and login requests
 * through a single IWXAPI held in a static field. Responses come back through WXEntryActivity,
 * which reads API_URL and APP_ID to build its HTTP requests, matches web share responses by their
 * fixed transaction and checks login responses against sAuthState. Web shares attach a thumbnail
 * that is downloaded or taken from the default_share drawable, then shrunk by compressImage.
 */
package com.lorvatix.mobile.cebnet.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.lorvatix.mobile.cebnet.MainActivity;
import com.lorvatix.mobile.cebnet.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

public class WXUtil {
    
    private static WXUtil self;
    
    private static Context mContext;

    private static IWXAPI mWXAPI;
    
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * WeChat's OAuth API, from which WXEntryActivity builds its URLs.
     */
    public static String API_URL = "https://api.weixin.qq.com";

    /**
     * Random state of the latest WXLogin, package-private so WXEntryActivity can compare it with
     * the response and clear it; a second login before the response replaces it.
     */
    static String sAuthState;
    
    private WXUtil(Context context) {
        mContext = context;
        // Registration happens only through this constructor, so getInstance must be called before
        // any share or login.
        regToWx();
    }
    
    public static WXUtil getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (self == null) {
            self = new WXUtil(context);
        }
        return self;
    }
    
    private static void regToWx() {
        // Uses the context passed to the first getInstance call.
        mWXAPI = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        mWXAPI.registerApp(APP_ID);
    }
    
    public boolean isWXInstalled() {
        boolean isInstalled = mWXAPI.isWXAppInstalled();
        boolean canShare = mWXAPI.isWXAppSupportAPI();
        return isInstalled && canShare;
    }
    
    public void shareTextToWX(int type, String text, String description) {        
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = description;
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        // type 1 posts to the timeline, and any other value sends to a chat session.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        req.message = msg;
        mWXAPI.sendReq(req);
        
    }
    
    public void shareWebToWX(int type, String title, String description, String thumbUrl, String url) {
        if (!isWXInstalled()) {
            Toast.makeText(MainActivity.getSelf(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return ;
        }
        
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bitmap;
        // A null or empty thumbUrl skips the download and uses the bundled default_share image.
        if (thumbUrl == null || thumbUrl.equals("")) {
            bitmap = BitmapFactory.decodeResource(MainActivity.getSelf().getResources(), R.drawable.default_share);
            bitmap = compressImage(bitmap);
            msg.setThumbImage(bitmap);
        } else {

            HttpURLConnection connection = null;
            try {
                URL turl = new URL(thumbUrl);
                connection = (HttpURLConnection) turl.openConnection();

                connection.setRequestMethod("GET");

                // Blocks the calling thread until the thumbnail body is fully read.
                connection.connect();
                InputStream stream = connection.getInputStream();

                ByteArrayOutputStream swapStream = new ByteArrayOutputStream();

                byte[] temp = new byte[1024];
                int rc = 0;
                while ((rc = stream.read(temp)) > 0) {
                    swapStream.write(temp, 0, rc);
                }

                // Undecodable bytes make decodeByteArray return null, and compressImage then
                // throws, landing in the catch with the default image.
                bitmap = BitmapFactory.decodeByteArray(swapStream.toByteArray(), 0, swapStream.size());
                bitmap = compressImage(bitmap);
                msg.setThumbImage(bitmap);
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(MainActivity.getSelf().getResources(),
                        R.drawable.default_share);
                bitmap = compressImage(bitmap);
                msg.setThumbImage(bitmap);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXEntryActivity recognises web share responses by this exact transaction, so changing it
        // here means changing it there.
        req.transaction = "1245";
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        mWXAPI.sendReq(req);
        
    }

    public void WXLogin() {
        if (!isWXInstalled()) {
            Toast.makeText(MainActivity.getSelf(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // 130 random bits written in base 32 give at most 26 characters, since each base-32 digit
        // carries 5 bits.
        sAuthState = new BigInteger(130, new SecureRandom()).toString(32);
        req.state = sAuthState;
        // WXEntryActivity compares the response against the sAuthState set above, so it is
        // assigned before the request is sent.
        mWXAPI.sendReq(req);
    }
    
    // 把图片压缩到15K以内
    private Bitmap compressImage(Bitmap image) {
        // The returned bitmap is a new decode of the chosen JPEG bytes, so it has no alpha and may
        // differ in detail from the input.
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
