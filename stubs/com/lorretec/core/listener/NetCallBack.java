// Stand-in for the vendor's core SDK: the config request's callback.
package com.lorretec.core.listener;

public abstract class NetCallBack {
    public void success() {
    }

    public void error(String msg) {
    }

    public abstract void finish();
}
