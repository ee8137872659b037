// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: a plain stand-in with the
// members the app calls. QQ is never installed here, so a share reports onError.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
