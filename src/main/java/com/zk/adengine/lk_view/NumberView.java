/*
 * Renders an integer as a row of digit bitmaps loaded from image files named after a "src"
 * attribute. parseAttributes must run first: it splits src into a base name and extension, loads
 * the digit images, and builds the "number" coordinate. When "number" is set, setProperty resizes
 * the view to the sum of the digit widths and the height of the tallest digit. draw then paints
 * the digits left to right, using an alpha paint once one exists.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;

import ad.view.fling.AdContext;
import app.ui.text.Coordinate;
import sdk.core.widget.resource.AdCallback;

public class NumberView extends BaseLkView {
    public String baseName;
    public String extension;
    public Coordinate layout;
    public Paint paint = null;
    /**
     * Indexed by digit value; slots from the first failed load onward stay null.
     */
    public AdCallback[] digits = new AdCallback[10];

    public NumberView(AdContext adc) {
        super(adc);
    }

    private void updateSize() {
        try {
            // The value is truncated to an int, so 42.7 gives "42": width is digits[4] plus
            // digits[2], and height is the taller of the two.
            String numstr = "" + (int) layout.getValue();
            int tw = 0, th = 0;
            for (int i = 0; i < numstr.length(); i++) {
                AdCallback digit = digits[numstr.charAt(i) - '0'];
                tw += digit.getWidth();
                if (th < digit.getHeight()) {
                    th = digit.getHeight();
                }
            }
            setDimensions(tw, th);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setProperty(String name, float value) {
        if (name.equals("number")) {
            updateSize();
        } else {
            super.setProperty(name, value);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            String numstr = "" + (int) layout.getValue();
            int offsetX = 0;
            for (int i = 0; i < numstr.length(); i++) {
                Bitmap digit = digits[numstr.charAt(i) - '0'].getBitmap();
                // A digit with no bitmap is skipped without advancing offsetX, so the next digit
                // is drawn in its place.
                if (digit != null) {
                    canvas.drawBitmap(digit, offsetX, 0, paint);
                    offsetX += digit.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSetAlpha(int value) {
        // At API 19 and below, the method returns false and creates no paint; otherwise the value
        // is clamped to 0..255, so 300 becomes 255.
        if (Build.VERSION.SDK_INT <= 19) {
            return false;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;
        }
        paint.setAlpha(value);
        return true;
    }

    public boolean parseAttributes(XmlPullParser p, String parentUID) {
        readAttributes(p);
        try {
            String src = p.getAttributeValue(null, "src");
            // For "img/num.png", ext is 7, baseName is "img/num" and extension is ".png".
            int ext = src.lastIndexOf('.');
            baseName = src.substring(0, ext);
            extension = src.substring(ext);
            layout = new Coordinate(adContext, "number", p.getAttributeValue(null, "number"), 0, null, false);
            // Digit images are named <base>_0<ext> .. <base>_9<ext>; stop at the first one that fails to load
            int i;
            for (i = 0; i < 10; i++) {
                try {
                    digits[i] = adContext.loadCallback(baseName + "_" + i + extension, this, 3);
                } catch (Exception ex) {
                    break;
                }
            }
            layout.register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Element parsing still runs even if the digit setup above threw.
        return parseElement(p, parentUID);
    }
}
