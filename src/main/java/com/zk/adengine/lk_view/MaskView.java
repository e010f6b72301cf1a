/*
 * A mask layer for a MaskImageView that blends the image with a mask bitmap into an output bitmap.
 * parseMask must run first: it loads the mask, builds the blending Paint from the "xfermode"
 * attribute and sizes the output to the image's width and height attributes. drawMaskedFrame then
 * draws the image, moves and rotates the canvas by the mask's own attributes and draws the mask
 * through the Paint. The result is read with getMaskedBitmap.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import ad.view.core.util.LayoutContext;
import ad.view.core.fling.ActivityChecker;
import ad.view.core.image.ImageSource;

public class MaskView extends BaseLkView
{

    public MaskImageView maskImage;
    public Bitmap bitmap;
    public ImageSource maskedSource;
    public Paint paint;
    /**
     * 1 when the "align" attribute is "absolute", otherwise 0.
     */
    public int align;
    public ImageSource maskSource;
    public String src;
    public Canvas canvas;

    public MaskView(ActivityChecker activityChecker, MaskImageView maskImage)
    {
        super(activityChecker);
        this.maskImage = maskImage;
    }

    /**
     * The mask is loaded against maskImage, so image callbacks go to the masked image. A zero
     * width or height attribute makes the mask take its source size; any exception yields false.
     */
    private boolean loadMask()
    {
        try
        {
            maskSource = activityChecker.createImage(src, maskImage, 3);
            if (widthAttr.getValue() == 0 || heightAttr.getValue() == 0)
            {
                setSize(maskSource.getWidth(), maskSource.getHeight());
            }

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public Bitmap getMaskedBitmap()
    {
        return bitmap;
    }

    public int getMaskAlign()
    {
        return align;
    }

    @Override
    public void setProperty(String key, float value)
    {
        super.setProperty(key, value);
        // The composite is only rebuilt when the image redraws. In absolute mode every property
        // change redraws it; otherwise only width and height changes do.
        if (align == 1 || key.equals("width") || key.equals("height"))
        {
            maskImage.invalidate();
        }
    }

    public boolean parseMask(XmlPullParser parser, String surfaceType)
    {
        parseBaseAttributes(parser);

        src = parser.getAttributeValue(null, "src");
        String mode = parser.getAttributeValue(null, "xfermode");
        String alignStr = parser.getAttributeValue(null, "align");
        if (alignStr != null && alignStr.equals("absolute"))
        {
            align = 1;
        }
        else
        {
            align = 0;
        }

        if (!loadMask())
        {
            return false;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(LayoutContext.createXfermode(mode));

        // maskImage's width and height attributes must already hold their parsed values, because
        // they fix the output size; ARGB_8888 keeps the alpha that blending produces.
        maskedSource = activityChecker.adManager.createBitmap((int)maskImage.widthAttr.getValue(), (int)maskImage.heightAttr.getValue(), Bitmap.Config.ARGB_8888);

        return true;
    }

    public void drawMaskedFrame()
    {
        Bitmap frame = maskedSource.getBitmap();
        if (frame == null)
        {
            return;
        }

        // A new Canvas is built only when the source returns a different bitmap instance.
        if (frame != bitmap)
        {
            bitmap = frame;
            canvas = new Canvas(bitmap);
        }

        // Cleared to fully transparent so nothing from the previous frame remains under the new
        // composite.
        bitmap.eraseColor(0);

        Bitmap imageFrame = maskImage.getBitmap();
        if (imageFrame != null)
        {
            canvas.drawBitmap(imageFrame, null, maskImage.destRect, null);
        }

        // save and restore keep the translate and rotate from carrying into the image draw of the
        // next frame.
        canvas.save();
        if (align == 1)
        {
            // Subtracting the image's translation keeps the mask fixed while the image moves; for
            // example, mask x 100 and image translationX 30 translate by 70.
            canvas.translate(xAttr.getValue() - maskImage.getTranslationX(), yAttr.getValue() - maskImage.getTranslationY());
        }
        else
        {
            canvas.translate(xAttr.getValue(), yAttr.getValue());
        }

        canvas.rotate(rotationAttr.getValue(), pivotXAttr.getValue(), pivotYAttr.getValue());

        frame = maskSource.getBitmap();
        if (frame != null)
        {
            canvas.drawBitmap(frame, null, destRect, paint);
        }
        canvas.restore();
    }

}
