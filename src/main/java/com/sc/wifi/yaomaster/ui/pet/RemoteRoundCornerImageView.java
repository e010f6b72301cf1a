/*
 * Extends the Glide-backed image view so that each constructor installs a default corner rounding.
 * All its loads are then rounded unless that transformation is later replaced.
 */
package com.sc.wifi.yaomaster.ui.pet;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 完善支持Glid的网络请求和缓存
 * 图片默认圆角
 */
public class RemoteRoundCornerImageView extends RemoteImageView {

    public RemoteRoundCornerImageView(Context context) {
        super(context);
        initCorners();
    }

    public RemoteRoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCorners();
    }

    public RemoteRoundCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCorners();
    }

    private void initCorners(){
        // Sets a radius of 10 pixels with no margin, which rounds all four corners.
        setTransformation(new RoundedCornersTransformation(10, 0));
    }
}
