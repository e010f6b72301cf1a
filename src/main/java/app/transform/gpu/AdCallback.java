package app.transform.gpu;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class AdCallback extends GPUFilterTransformation {

    public static final int VERSION = 1;
    public static final String ID = "jp.wasabeef.glide.transformations.gpu" + ".ContrastFilterTransformation."
            + VERSION;

    public float contrast;

    /**
     * Creates a transformation that leaves the contrast of the source image unchanged.
     */
    public AdCallback() {
        this(1.0f);
    }

    /**
     * Creates a transformation that applies the given contrast to the source image.
     *
     * @param contrast contrast value (below 1.0: decrease contrast, 1.0: no change, above 1.0: increase contrast)
     */
    public AdCallback(float contrast) {
        // The filter is passed up first so getFilter returns it for setting contrast.
        super(new GPUImageContrastFilter());
        this.contrast = contrast;
        ((GPUImageContrastFilter) getFilter()).setContrast(this.contrast);
    }

    @Override
    public String toString() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdCallback && ((AdCallback) o).contrast == contrast;
    }

    @Override
    public int hashCode() {
        // Truncates contrast times ten, so 1.25 adds 12; equal contrasts always give equal hashes.
        return -306633601 + (int) (contrast * 10.0f);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Key text is ID followed by contrast, so 1.5 gives
        // "...ContrastFilterTransformation.11.5"; raising VERSION changes every key.
        messageDigest.update((ID + contrast).getBytes(Key.CHARSET));
    }
}
