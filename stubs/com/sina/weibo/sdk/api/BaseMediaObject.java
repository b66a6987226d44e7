// Stand-in for the Weibo SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach Weibo (com.sina.weibo) as Intent extras; the keys are named in the README.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /**
     * The thumbnail travels as JPEG bytes.
     */
    public final void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString("wb_identify", identify);
        bundle.putString("wb_title", title);
        bundle.putString("wb_description", description);
        bundle.putString("wb_actionUrl", actionUrl);
        bundle.putByteArray("wb_thumbData", thumbData);
    }
}
