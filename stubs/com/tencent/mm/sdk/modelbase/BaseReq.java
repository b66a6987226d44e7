// Stand-in for the WeChat SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach WeChat (com.tencent.mm) as Intent extras; the keys are named in the README.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /**
     * The command WeChat runs for this request.
     */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_command", getType());
        bundle.putString("wx_transaction", transaction);
    }
}
