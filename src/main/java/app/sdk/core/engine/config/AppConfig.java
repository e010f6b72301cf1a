/*
 * Process-wide settings object reached through a lazily created singleton. It holds numeric
 * thresholds, scale factors, sizes and timing values with built-in defaults, plus a nickname and
 * Wi-Fi details. Everything except the push flag lives only in fields of the single instance. The
 * push flag is read and written through KeyStore under "person_push", so it is not kept in this
 * object.
 */
package app.sdk.core.engine.config;

import app.device.system.info.util.KeyStore;

public class AppConfig {
    /**
     * The long literals widen to 26.0 and 35.0.
     */
    public double thresholdLow = 26L;
    public double thresholdHigh = 35L;
    public int sampleCount = 30;
    public double scaleMin = 1.1;
    public double scaleMid = 1.2;
    public double scaleMax = 1.4;

    public int batchSize = 20;
    public float ratio = 5.0f;

    public int timeoutMs = 286;
    public int retryCount = 0;
    public String nickname;
    public int loadProperties = 35;
    /** The Wi-Fi tab's popup height (px) and delay (s), chosen when the tab opens. */
    public int popupHeight;
    public int popupDelay;
    /** The connected network's name, as the last Wi-Fi scan found it. */
    public String wifiName;


    /**
     * volatile makes a fully built instance visible to other threads. It works with the double
     * check in getInstance.
     */
    public static volatile AppConfig instance;

    /**
     * The unlocked check skips synchronisation once the instance exists. The check inside the lock
     * stops two threads that both saw null from each building one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public int getLoadProperties() {
        return loadProperties;
    }

    public double getThresholdHigh() {
        return thresholdHigh;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setScaleMax(double scaleMax) {
        this.scaleMax = scaleMax;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public double getScaleMin() {
        return scaleMin;
    }

    public void setScaleMin(double scaleMin) {
        this.scaleMin = scaleMin;
    }

    /**
     * Returns the int field widened to double. getRetryCount does the same.
     */
    public double getTimeoutMs() {
        return timeoutMs;
    }

    public void setThresholdLow(double thresholdLow) {
        this.thresholdLow = thresholdLow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScaleMid(double scaleMid) {
        this.scaleMid = scaleMid;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    /**
     * Unlike the int getter of a similar name, this returns the nickname, or the fixed fallback
     * text "未知" while no nickname is set.
     */
    public String loadProperties() {
        return nickname == null ? "未知" : nickname;
    }

    /**
     * Goes straight to KeyStore, so the value does not depend on this instance's fields.
     */
    public void setPersonPush(boolean end) {
        KeyStore.putBoolean("person_push",end);
    }

    public double getScaleMid() {
        return scaleMid;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public double getRetryCount() {
        return retryCount;
    }

    public void setLoadProperties(int loadProperties) {
        this.loadProperties = loadProperties;
    }

    public boolean isPersonPush() {
        return KeyStore.getBoolean("person_push");
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    public void setThresholdHigh(double thresholdHigh) {
        this.thresholdHigh = thresholdHigh;
    }

    public double getScaleMax() {
        return scaleMax;
    }

    public double getThresholdLow() {
        return thresholdLow;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
