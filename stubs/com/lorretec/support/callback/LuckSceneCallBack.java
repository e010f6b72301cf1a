// Stand-in for the vendor's ad SDK: the result of a preload by scene.
package com.lorretec.support.callback;

public interface LuckSceneCallBack {
    void success();

    void error(String msg);
}
