// Stand-in for the WeChat SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach WeChat (com.tencent.mm) as Intent extras; the keys are named in the README.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_errCode");
        transaction = bundle.getString("wx_transaction");
    }
}
