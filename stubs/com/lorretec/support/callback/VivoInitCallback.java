// Stand-in for the vendor's ad SDK: the result of the vivo SDK init.
package com.lorretec.support.callback;

public interface VivoInitCallback {
    void onSuccess();

    void onFail(String msg);
}
