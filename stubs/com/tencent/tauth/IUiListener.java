// Stand-in for the QQ sign-in SDK (not served): the callback that its calls answer through.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
