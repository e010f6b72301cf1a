/*
 * Shows a hint dialog built from the jz_dialog_bz layout at 0.8 of the width ratio, with no show
 * or dismiss animator. Both of its buttons close it and then notify an optional callback, which
 * the caller sets through setDismissCallback before a button is tapped.
 */
package com.sc.wifi.yaomaster.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.sc.wifi.yaomaster.R;

public class PermissionHintDialogJZ extends JZCommonDialog {
    /**
     * Optional listener that may stay null; both click handlers check for null before calling it.
     */
    public DismissCallback dismissCallback;

    public interface DismissCallback {
        void onDismiss();
    }

    public PermissionHintDialogJZ(Context context) {
        super(context);
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    @Override
    public int getLayoutId() {
        // This layout must hold the views iv_pre_cancle and tv_pre_set, because initListeners
        // sets their click listeners.
        return R.layout.jz_dialog_bz;
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_pre_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the callback, so the callback is reached after the dialog
                // has been asked to close. The second button repeats exactly this behaviour.
                dismiss();
                if (dismissCallback != null) dismissCallback.onDismiss();
            }
        });
        findViewById(R.id.tv_pre_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissCallback != null) dismissCallback.onDismiss();
            }
        });
    }

    @Override
    public float getWidthRatio() {
        return 0.8f;
    }

    @Override
    public AnimatorSet getShowAnimator() {
        return null;
    }

    @Override
    public AnimatorSet getDismissAnimator() {
        return null;
    }

}
