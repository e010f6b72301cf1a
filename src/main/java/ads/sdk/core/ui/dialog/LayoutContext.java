/*
 * Shows an app's details in a full-width dialog anchored to the bottom of the screen, with a close
 * button and an action button. The constructor builds the detail text, then the panel, then the
 * button label. onStart sizes the window and dims it if the AdCallback asks. cancel clears the
 * held references and reports the dismissal to the callback.
 */
package ads.sdk.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ads.sdk.core.ui.activity.ActivityChecker;
import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.ad.AppDetailPanel;
import com.garlaren.dsp.internal.model.AdData;

public class LayoutContext extends Dialog implements View.OnClickListener {
    public Context context;
    public AdCallback callback;
    public AppDetailPanel panel;
    public String info;

    public LayoutContext(Context context, AdData data, String actionText, AdCallback callback) {
        super(context, R.style.IPD_FULL_SCREEN_DIALOG);
        this.context = context;
        // Must run before initPanel, because the panel is built from info.
        buildInfo(data);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        initPanel();
        // Needs the panel, so it comes after initPanel.
        setActionText(actionText);
    }

    @Override
    public void cancel() {
        super.cancel();
        context = null;
        panel = null;
        if (callback != null) {
            callback.onDismiss();
            // Cleared after notifying, so a second cancel call does not call onDismiss again.
            callback = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == panel.closeButton) {
            cancel();
        } else if (view == panel.actionButton) {
            if (callback != null) {
                // The action button does not close the dialog; it only replaces its own label with
                // the callback's text.
                setActionText(callback.getButtonText());
            }
        }
    }

    @Override
    public void onStart() {
        int height = ActivityChecker.getInstance().getHeight(context);
        Window dialogWindow = getWindow();
        View view = dialogWindow.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog takes 30% of the height from ActivityChecker, so a height of 2000 gives 600.
        p.height = (int) (height * 0.3);
        p.gravity = Gravity.BOTTOM;
        p.windowAnimations = R.style.IPD_ANIM_UP;
        if (callback.isDimmed()) {
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setDimAmount(0.5f);
        }
        dialogWindow.setAttributes(p);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The slide-up animation is only wanted for the first appearance
                try {
                    getWindow().setWindowAnimations(0);
                } catch (Throwable e) {
                    // ignored
                }
            }
        });
    }

    public final void initPanel() {
        panel = new AppDetailPanel(context, info);
        setContentView(panel);
        panel.closeButton.setOnClickListener(this);
        panel.actionButton.setOnClickListener(this);
    }

    public final void setActionText(String text) {
        panel.actionButton.setText(text);
    }

    public final void buildInfo(AdData data) {
        // Each field goes on its own line as a label, a tab and the value; a null field shows as
        // the text null.
        info = "\n应用名:\t" + data.appInfo.name +
                "\n应用版本:\t" + data.appInfo.version +
                "\n开发者:\t" + data.appInfo.developer +
                "\n更新时间:\t" + data.appInfo.updateTime +
                "\n隐私条款链接:\t" + data.appInfo.privacyUrl;
    }

    /**
     * Supplied by the caller to set dimming, supply the action button's new label and hear of a
     * cancel.
     */
    public interface AdCallback {
        boolean isDimmed();  // 窗口背景色

        String getButtonText(); // 底部区域文字

        void onDismiss(); // 关闭回调
    }
}
