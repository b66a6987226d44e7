// Stand-in for the Weibo SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach Weibo (com.sina.weibo) as Intent extras; the keys are named in the README.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class TextObject extends BaseMediaObject {
    public String text;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wb_text", text);
    }
}
