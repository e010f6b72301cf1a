// Stand-in for the vendor's ad SDK: the result of one ad (LuckBuilder) request.
package com.lorretec.support.callback;

public class LuckResultListener {
    public void onSuccess() {
    }

    public void onFinish() {
    }

    public void onFailed() {
    }

    public void onComplete(int code, String msg) {
    }
}
