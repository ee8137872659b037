// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: a plain stand-in with the
// members the app calls. QQ is never installed here, so a share reports onError.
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
