/*
 * Builds a full-size vertical card in code: a title bar with a centered bold heading and a small
 * close icon at the top end, then a body where a scrolling text area takes the leftover height
 * above a fixed-height action button. The content string is shown with web addresses turned into
 * links. The close icon, content view and button are public fields so callers can attach listeners
 * and set the button label; the panel itself sets neither.
 */
package com.garlaren.dsp.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlaren.dsp.R;

import java.util.regex.Matcher;

import ads.activity.DisplayUtils;

/**
 * The only constructor takes the content string besides the context, so the panel can be created
 * only in code, not inflated from layout XML.
 */
@SuppressLint("ViewConstructor")
public class AppDetailPanel extends LinearLayout {
    public TextView contentView;
    public Button actionButton;
    public ImageView closeIcon;

    public AppDetailPanel(Context context, String content) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = DisplayUtils.getDensity(context);
        int padding = (int) DisplayUtils.dpToPx(density, 20);
        // The same 15 dp value sets both the bottom padding and the close icon's width and height,
        // so changing it moves both.
        int iconSize = (int) DisplayUtils.dpToPx(density, 15);
        this.setPadding(
                padding, (int) DisplayUtils.dpToPx(density, 16),
                padding, iconSize
        );
        // The card background drawable comes from resources; padding is set before it, in code.
        setBackgroundResource(R.drawable.ipd_bg_card_bottom);
        FrameLayout titleBar = new FrameLayout(context);
        titleBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        title.setLayoutParams(titleParams);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText("APP详情");
        closeIcon = new ImageView(context);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        // The icon sits in the top end corner of the same frame as the title, so a long title can
        // overlap it.
        closeParams.gravity = Gravity.END | Gravity.TOP;
        closeIcon.setLayoutParams(closeParams);
        closeIcon.setImageResource(R.drawable.ipd_close_dark);
        titleBar.addView(title);
        titleBar.addView(closeIcon);
        addView(titleBar);
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin reuses the 20 dp side padding to put space between the title bar and the
        // body.
        layoutParams.setMargins(0, padding, 0, 0);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        // A height of 0 with weight 1 lets the scroll view take whatever height is left once the
        // button's fixed height is laid out, so long text scrolls while the button stays on
        // screen.
        LayoutParams scrollParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight = 1;
        scrollView.setLayoutParams(scrollParams);
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        contentView.setLinkTextColor(Color.rgb(0, 116, 204));
        // The text must be set before linkifying, because links are added to the text the view
        // holds at that moment; setting text afterwards would drop them.
        contentView.setText(content);
        // Linkify web addresses, keeping the matched text as the link target
        Linkify.addLinks(contentView, Patterns.WEB_URL, null, null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return match.group();
            }
        });
        scrollView.addView(contentView);
        actionButton = new Button(context);
        // The button keeps a fixed 44 dp height; only the scroll view above it flexes.
        actionButton.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(density, 44)));
        actionButton.setTextSize(16);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTypeface(Typeface.DEFAULT_BOLD);
        actionButton.setBackgroundResource(R.drawable.ipd_bg_blue);
        // The scroll view is added before the button, which places the button at the bottom of the
        // body.
        layout.addView(scrollView);
        layout.addView(actionButton);
        addView(layout);
    }
}
