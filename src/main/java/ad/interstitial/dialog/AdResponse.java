/*
 * Base class for handling an ad's response. The constructor builds an AdAction from the ad data.
 * When that action is a download action, it registers this object as the download callback. It
 * creates a ShakeListener only if the ad settings enable shaking. Clicks go through reportEvent,
 * which reports to AdReportManager and, when the result arrives, stores any returned deeplink and
 * then runs the action. Accelerometer events flow into ShakeListener, which calls onShake at most
 * once per second while it is started. registerShake and unregisterShake do nothing while adLayout
 * or its context is null.
 */
package ad.interstitial.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.VibrationEffect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ad.download.action.AdAction;
import ad.report.AdReportManager;
import ad.util.ErrorHandler;
import app.dsp.loader.AppContextHolder;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdSettings2;
import com.garlaren.dsp.internal.widget.AdBaseLayout;

import java.util.Map;

/**
 * 广告响应基类，处理广告核心逻辑：
 * 事件上报、下载拦截、传感器摇一摇、页面状态监听等
 */
public abstract class AdResponse implements AdAction.AdCallback {

    /** 广告数据模型 */
    public AdData adData;

    /** 广告布局容器 */
    public AdBaseLayout adLayout;

    /** 广告动作处理器 */
    public AdAction adAction;

    /** 点击类型，随点击事件一起上报 */
    public int clickType;

    /**
     * 构造方法：初始化广告数据与行为处理器
     * @param data 广告数据模型
     */
    public AdResponse(AdData data) {
        // data must be non-null, because data.settings is read below.
        adData = data;
        // 创建广告行为处理器
        adAction = AdAction.create(data);
        // 绑定下载拦截回调
        if (adAction instanceof AdAction.DownloadAction) {
            ((AdAction.DownloadAction) adAction).setDownloadCallback(this);
        }

        // 初始化摇一摇
        AdSettings2 settings = data.settings;
        shakeEnabled = settings.shakeEnabled;
        if (shakeEnabled) {
            // When shaking is disabled, shakeListener stays null, so registerSensor and
            // unregisterSensor skip all sensor work.
            shakeListener = new ShakeListener(settings.shakeThreshold);
        }
    }

    // ===================== 下载拦截回调 =====================

    /** 是否允许下载 */
    @Override
    public boolean isDownloadAllowed() {
        // Always allows downloads; subclasses can override this to block them.
        return true;
    }

    /** 下载确认弹窗关闭 */
    @Override
    public void onDownloadConfirmDialogDismiss() {
    }

    /** 下载确认弹窗显示 */
    @Override
    public void onDownloadConfirmDialogShow() {
    }

    // ===================== 广告行为触发 =====================

    /**
     * 由子类实现
     * @param context 上下文
     */
    public abstract void onAttachContext(@NonNull Context context);

    // ===================== 传感器（摇一摇）=====================

    public final boolean shakeEnabled;
    public ShakeListener shakeListener;

    /**
     * 注册加速度传感器监听
     * @param context 上下文，为 null 时使用广告布局的上下文
     */
    public void registerSensor(Context context) {
        // Returns early only when both the argument and the layout context are missing, so ctx
        // below is never null.
        if (context == null && (adLayout == null || adLayout.getContext() == null)) {
            return;
        }
        if (shakeListener != null) {
            Context ctx = context;
            if (ctx == null) {
                ctx = adLayout.getContext();
            }
            // Both registering and unregistering go through the application context's
            // SensorManager, whichever context was passed in.
            SensorManager sm = (SensorManager) ctx.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) {
                Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer != null) {
                    // The listener is started before it is registered, so owner and handler exist
                    // before the first event arrives; starting again also resets canShake to true.
                    shakeListener.start(this);
                    sm.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    /**
     * 取消加速度传感器监听
     * @param context 上下文，为 null 时使用广告布局的上下文
     */
    public void unregisterSensor(Context context) {
        if (context == null && (adLayout == null || adLayout.getContext() == null)) {
            return;
        }
        if (shakeListener != null) {
            Context ctx = context;
            if (ctx == null) {
                ctx = adLayout.getContext();
            }
            SensorManager sm = (SensorManager) ctx.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) {
                Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer != null) {
                    // stop clears owner first, so any event still delivered before unregistering
                    // is ignored by triggerShake.
                    shakeListener.stop();
                    sm.unregisterListener(shakeListener, accelerometer);
                }
            }
        }
    }

    /**
     * 接收摇一摇事件
     */
    public void onShake() {
        // Default shake handling only vibrates; subclasses can override this to add behavior.
        vibrate();
    }

    // ===================== 震动 =====================

    /**
     * 触发设备震动（400ms），需要震动权限
     */
    public final void vibrate() {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null) {
                // Checks the VIBRATE permission at runtime for this process; without it, nothing
                // happens.
                if (context.checkPermission(Manifest.permission.VIBRATE, Process.myPid(), Process.myUid())
                        == PackageManager.PERMISSION_GRANTED) {
                    android.os.Vibrator vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // API 26 and later use VibrationEffect, older versions use the millisecond
                        // overload; both vibrate for 400 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(400);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, such as a missing service, is swallowed; the stack trace is printed
            // only in debug builds.
            if (AppContextHolder.getInstance().isDebug()) {
                t.printStackTrace();
            }
        }
    }

    // ===================== 事件上报 =====================

    /**
     * 上报点击事件
     * @param coords 点击坐标
     */
    public void reportClick(Map<String, Object> coords) {
        // Passing won=false means the ad action also runs after the report.
        reportEvent(coords, false);
    }

    /**
     * 使用触摸坐标上报点击
     */
    public void reportClickWithCoords() {
        // Dereferences adLayout directly, so adLayout must be set before this is called.
        reportClick(adLayout.getTouchCoords().toMap());
    }

    /**
     * 内部点击事件上报 & 执行动作
     * @param coords 坐标参数
     * @param won 为 true 时只上报，不执行点击动作
     */
    public void reportEvent(Map<String, Object> coords, final boolean won) {
        // 上报点击事件
        AdReportManager.report(adData, "EVENT_CLICK", coords, clickType,
                new AdReportManager.ResultCallback<String>() {
                    @Override
                    public void onResult(String deeplink) {
                        // Runs when the report result arrives; the null check covers destroy
                        // having run in the meantime, and won=true means report only.
                        if (adData == null || won) {
                            return;
                        }

                        try {
                            // 保存深度链接
                            if (!TextUtils.isEmpty(deeplink)) {
                                // A non-empty deeplink from the report replaces the ad's deeplink,
                                // so it is in place before execute runs; an empty one keeps the
                                // existing value.
                                adData.interaction.deeplink = deeplink;
                            }
                            // 执行广告跳转动作
                            if (adAction != null) {
                                adAction.execute();
                            } else {
                                // Without an action, an error event naming the interaction type is
                                // reported instead.
                                AdReportManager.reportMessage(adData, "EVENT_ERROR",
                                        "unknown click type [" + adData.interaction.interactionType + "]");
                            }
                        } catch (Throwable e) {
                            // Exceptions from execute are passed to ErrorHandler instead of
                            // leaving the callback.
                            ErrorHandler.handle(e);
                        }
                    }
                });
    }

    // ===================== 交互监听设置 =====================

    /**
     * 注册摇一摇
     */
    public void registerShake() {
        registerSensor(null);
    }

    /**
     * 反注册摇一摇
     */
    public void unregisterShake() {
        unregisterSensor(null);
    }

    /**
     * 设置广告动作事件监听
     */
    public void setActionListener(AdAction.ActionListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (adAction != null && listener != null) {
            adAction.actionListener = listener;
        }
    }

    /**
     * 设置点击类型
     */
    public void setClickType(int type) {
        // clickType is read when the report is made, so set it before reporting a click.
        clickType = type;
    }

    // ===================== 销毁 =====================

    /**
     * 销毁广告，释放资源
     */
    public void destroy() {
        // Call unregisterShake before this: once adLayout is null, unregisterSensor(null) returns
        // without unregistering.
        adData = null;
        if (adAction != null) {
            adAction.release();
            adAction = null;
        }
        adLayout = null;
    }

    /**
     * 获取广告布局
     */
    public View getAdLayout() {
        return adLayout;
    }

    /**
     * 传感器摇一摇监听类
     */
    public static class ShakeListener implements SensorEventListener {
        /**
         * Standard gravity in m/s², subtracted from the z axis; a device lying flat reads z ≈
         * 9.81, which becomes ≈ 0.
         */
        private static final float GRAVITY = 9.80665f;
        /**
         * Compared against the absolute per-axis acceleration in m/s².
         */
        public final int threshold; // 触发阈值

        /**
         * Last axis values that triggered a shake; they start at 0, so the first reading over the
         * threshold on any axis passes the sign test.
         */
        public float accelX;
        public float accelY;
        public float accelZ;

        /**
         * Timestamp in nanoseconds of the last processed event, updated for every processed event,
         * not only for shakes.
         */
        public long lastShakeTime = 0;

        /**
         * Cleared after a trigger and set back by the delayed runnable.
         */
        public volatile boolean canShake = true;

        public AdResponse owner;
        public Handler handler = null;

        public ShakeListener(int threshold) {
            this.threshold = threshold;
        }

        public static boolean setCanShake(ShakeListener listener, boolean flag) {
            listener.canShake = flag;
            return flag;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = event.timestamp;
            // 200_000_000 ns is 200 ms, so at most about five events per second are examined.
            if (now - lastShakeTime < 200_000_000L) {
                return;
            }
            lastShakeTime = now;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2] - GRAVITY; // 去除重力加速度

            // 判断是否突然反向抖动
            if (Math.abs(x) > threshold && accelX * x <= 0) {
                triggerShake();
                // The stored value updates even when triggerShake returned early because of the
                // cooldown.
                accelX = x;
            } else if (Math.abs(y) > threshold && accelY * y <= 0) {
                triggerShake();
                accelY = y;
            } else if (Math.abs(z) > threshold && accelZ * z <= 0) {
                triggerShake();
                accelZ = z;
            }
        }

        public final void triggerShake() {
            // Does nothing before start, after stop, or during the cooldown.
            if (!canShake || owner == null) {
                return;
            }
            owner.onShake();
            // If handler is null, canShake stays false until start is called again.
            canShake = false;

            // 1 秒后才允许再次触发
            if (handler != null) {
                // After 1000 ms on the main looper, the listener may trigger again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setCanShake(ShakeListener.this, true);
                        } catch (Throwable ignored) {
                        }
                    }
                }, 1000L);
            }
        }

        public void stop() {
            owner = null;
            if (handler != null) {
                // Removes a pending re-enable, so a stopped listener's cooldown does not fire
                // later; start resets canShake anyway.
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
        }

        public void start(AdResponse owner) {
            this.owner = owner;
            this.canShake = true;
            // A new main-looper Handler is created on every start, paired with the one cleared in
            // stop.
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 页面显示/隐藏监听器
     */
    public interface ActivityChecker {
        void onShow();
        void onHide();
        void onDetachedFromWindow();
    }
}
