/*
 * Helper held by a View that implements AspectRatioView, deriving one measure spec from the other
 * during measurement. The view passes its incoming specs to measure and then reads them back with
 * getWidthMeasureSpec and getHeightMeasureSpec. The datum side keeps its spec, and the other side
 * is replaced by an EXACTLY spec computed from square mode, then aspectRatio, then ratioWidth and
 * ratioHeight, in that priority. The setters store their value and call requestLayout, so the next
 * measure pass applies it.
 */
package mediation.sdk.ad.core.ratio;

import android.view.View;
import android.view.ViewGroup;

import com.garlaren.dsp.internal.image.AdImageAttr;

/**
 * 满足要求比例尺寸，调整自适应
 *
 */
public final class AspectRatioHelper<TARGET extends View & AspectRatioView> {

    /**
     * 目标View
     */
    public final TARGET view;
    /**
     * 长宽高比例, >0 时生效
     */
    public float aspectRatio;
    /**
     * 宽度比例
     */
    public float ratioWidth;
    /**
     * 高度比例
     */
    public float ratioHeight;
    /**
     * 基准
     */
    public AdImageAttr datum;
    /**
     * 宽
     */
    public int widthMeasureSpec;
    /**
     * 高
     */
    public int heightMeasureSpec;
    /**
     * 正方形比例
     */
    public boolean square;

    public AspectRatioHelper(TARGET target) {
        view = target;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored first so the getters return the unchanged specs whenever no datum or ratio
        // applies and measure returns early.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        final AdImageAttr d = getDatumType(view.getLayoutParams());
        final int paddingWidth = view.getPaddingLeft() + view.getPaddingRight();
        final int paddingHeight = view.getPaddingTop() + view.getPaddingBottom();
        if (d == AdImageAttr.DATUM_WIDTH) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int size;
            if (square) {
                // Square mode keeps the content area square: width 300 with horizontal padding
                // 10+10 and vertical padding 5+5 gives height 300-20+10 = 290.
                size = width - paddingWidth + paddingHeight;
            } else {
                float ratio;
                if (aspectRatio > 0) {
                    // aspectRatio is width over height: a content width of 280 with ratio 2 gives
                    // a content height of 140.
                    ratio = (width - paddingWidth) / aspectRatio;
                } else if (ratioWidth > 0 && ratioHeight > 0) {
                    ratio = (width - paddingWidth) / ratioWidth * ratioHeight;
                } else {
                    // With no usable ratio, the height spec stays as passed in.
                    return;
                }
                size = Math.round(ratio + paddingHeight);
            }
            this.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolveSize(size, heightMeasureSpec), View.MeasureSpec.EXACTLY);
        } else if (d == AdImageAttr.DATUM_HEIGHT) {
            int width = View.MeasureSpec.getSize(heightMeasureSpec);
            int size;
            if (square) {
                size = width - paddingHeight + paddingWidth;
            } else {
                float ratio;
                if (aspectRatio > 0) {
                    ratio = (width - paddingHeight) * aspectRatio;
                } else if (ratioWidth > 0 && ratioHeight > 0) {
                    // Example: content height 200 with ratioWidth 16 and ratioHeight 9 gives
                    // 200/9*16 ≈ 355.6, which is rounded after padding is added.
                    ratio = (width - paddingHeight) / ratioHeight * ratioWidth;
                } else {
                    return;
                }
                size = Math.round(ratio + paddingWidth);
            }
            this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolveSize(size, widthMeasureSpec), View.MeasureSpec.EXACTLY);
        }
    }

    /**
     * 是否设置成正方形
     */
    public void setSquare(boolean square) {
        this.square = square;
        refreshLayout();
    }

    /**
     * 比例尺寸
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        refreshLayout();
    }

    /**
     * 宽
     */
    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    /**
     * 高
     */
    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    /**
     * 比例类型
     */
    public final AdImageAttr getDatumType(ViewGroup.LayoutParams lp) {
        // An explicit datum wins; otherwise a fixed or MATCH_PARENT width is chosen before height,
        // and WRAP_CONTENT on both yields null, which leaves both specs untouched.
        if (datum != null && datum != AdImageAttr.DATUM_AUTO) {
            return datum;
        }
        if (lp.width > 0 || lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return AdImageAttr.DATUM_WIDTH;
        } else if (lp.height > 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return AdImageAttr.DATUM_HEIGHT;
        } else {
            return null;
        }
    }

    /**
     * 请求重新布局
     */
    public final void refreshLayout() {
        view.requestLayout();
    }

    /**
     * 调整尺寸，直接返回原尺寸
     */
    public final int resolveSize(int size, int measureSpec) {
        // Ignores measureSpec, so the computed size is used even when it exceeds the parent's
        // AT_MOST limit.
        return size;
    }

    /**
     * 设置基准与宽高比例
     */
    public void setDatum(AdImageAttr datum, float ratioWidth, float ratioHeight) {
        this.datum = datum;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        refreshLayout();
    }
}
