/*
 * Wraps one ActivityChecker built from the given context and config and forwards every call to it,
 * keeping no state of its own beyond that reference. The getters read the checker's public fields
 * directly, so they return whatever the checker last stored. The setters and the lifecycle calls
 * show, reload and stop go through the checker's methods. The two view helpers use only the view
 * passed in.
 */
package ad.engine.view.fling;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zk.adengine.lk_view.MaskImageView;
import com.zk.adengine.lk_view.SourceView;

import ad.engine.view.config.AdConfig2;
import ad.engine.view.config.AdEventListener;
import ad.engine.view.config.AdListener2;

public class AdCallback {
    /**
     * Public and assigned once in the constructor, so callers can reach the checker directly and
     * skip the cache null checks used below.
     */
    public ActivityChecker checker;

    public AdCallback(Context context, AdConfig2 config) {
        checker = new ActivityChecker(context, config);
    }

    /**
     * 设置事件监听器
     */
    public void setEventListener(AdEventListener p1) {
        checker.setEventListener(p1);
    }

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        checker.setMode(mode);
    }

    public void show() {
        checker.show();
    }

    /**
     * 获取额外数据，缓存不存在时返回 null
     */
    public String getExtra(String name) {
        return checker.cache != null ? checker.cache.getExtra(name) : null;
    }

    /**
     * 设置额外数据，缓存不存在时忽略
     */
    public void setExtra(String key, String value) {
        if (checker.cache != null) {
            checker.cache.putExtra(key, value);
        }
    }

    /**
     * 获取Scale
     */
    public float getScale() {
        return checker.scale;
    }

    /**
     * 设置是否启用
     */
    public void setEnabled(boolean enabled) {
        checker.setEnabled(enabled);
    }

    /**
     * 为 MaskImageView 设置指定名称的位图
     */
    public void setSourceBitmap(View v, String name, Bitmap bitmap) {
        // A null view or one of another type is ignored without error, so a lookup that returns
        // the wrong kind of view has no effect.
        if (v != null && v instanceof MaskImageView) {
            ((MaskImageView) v).setSourceBitmap(name, bitmap);
        }
    }

    /**
     * 为 SourceView 设置数据源路径
     */
    public void setSrc(View v, String path) {
        // Only a SourceView receives the path; a null view or any other view is quietly ignored.
        if (v != null && v instanceof SourceView) {
            ((SourceView) v).setSource(path);
        }
    }

    /**
     * 获取指定名称的浮点值
     */
    public float getFloatValue(String name) {
        return checker.getFloatValue(name);
    }

    /**
     * 获取广告数量
     */
    public int getAdCount() {
        return checker.adCount;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return checker.title;
    }

    /**
     * 重新加载
     */
    public void refresh() {
        checker.reload();
    }

    /**
     * 获取设置的页码
     */
    public int getPosition() {
        return checker.position;
    }

    /**
     * 获取当前页码
     */
    public int getPages() {
        return checker.pages;
    }

    /**
     * 设置显示页码
     */
    public void setPosition(int n) {
        checker.setPosition(n);
    }

    /**
     * 添加自定义控件到当前页
     */
    public View createView(String name, AdListener2 listener) {
        return checker.createView(name, listener);
    }

    /**
     * 查找当前页已存在的控件
     */
    public View findView(String name) {
        return checker.findView(name);
    }


    /**
     * 停止广告的运行
     */
    public void stop() {
        checker.stop();
    }

}
