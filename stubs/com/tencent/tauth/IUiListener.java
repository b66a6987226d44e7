// Stand-in for the QQ SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach QQ (com.tencent.mobileqq) as Intent extras; the keys are named in the README.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
