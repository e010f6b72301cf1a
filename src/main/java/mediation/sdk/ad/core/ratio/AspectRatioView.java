package mediation.sdk.ad.core.ratio;

import com.garlaren.dsp.internal.image.AdImageAttr;

/**
 * View whose size follows an aspect ratio
 *
 */
public interface AspectRatioView {
    /**
     * Set whether to set it to a square
     */
    void setSquare(boolean square);

    /**
     * Set aspect ratio size
     */
    void setAspectRatio(float aspectRatio);

    /**
     * Set the datum and the width/height ratio
     */
    void setDatum(AdImageAttr datum, float ratioWidth, float ratioHeight);
}
