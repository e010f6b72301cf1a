// Shared by the ad SDK stand-ins of stubs/: a full-screen ad is the placeholder laid over the
// activity's content (a splash: over its container), with a close button
// (android.R.id.closeButton). A tap on the ad runs onClick; the close button removes it and runs
// onClose.
package standin;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Overlay {
    private Overlay() {
    }

    public static FrameLayout show(Activity activity, Runnable onClick, Runnable onClose) {
        return into(activity.findViewById(android.R.id.content), "关闭", onClick, onClose);
    }

    public static FrameLayout into(ViewGroup content, String closeText, Runnable onClick, Runnable onClose) {
        FrameLayout ad = new FrameLayout(content.getContext());
        TextView body = AdStandIn.placeholder(content.getContext(), "AD");
        body.setOnClickListener(v -> onClick.run());
        ad.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(content.getContext());
        close.setId(android.R.id.closeButton);
        close.setText(closeText);
        close.setPadding(24, 12, 24, 12);
        close.setBackgroundColor(0x99000000);
        close.setTextColor(0xFFFFFFFF);
        close.setOnClickListener(v -> {
            content.removeView(ad);
            onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        content.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        return ad;
    }
}
