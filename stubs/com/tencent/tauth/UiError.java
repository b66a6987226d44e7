// Stand-in for the QQ SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach QQ (com.tencent.mobileqq) as Intent extras; the keys are named in the README.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
