/*
 * Holds a snapshot of monitoring settings built through the nested Builder. Callers set values on
 * a Builder and call build, and the constructor copies each value through the Builder's static
 * getters. The options and the slot builder are wrapped in new AdCallback and AdSlot2 objects
 * instead of being kept as given. Construction also writes the type and verbose flag into static
 * fields, so each build changes process-wide state. A Builder created afterwards starts from the
 * last built type.
 */
package ad.track.monitor;

import com.tanx.exposer.achieve.AdMonitorType;

import java.util.Arrays;
import java.util.List;

import ad.track.monitor.model.event.AdCallback;
import ad.track.monitor.model.event.AdOptions;
import u30f4u20b1u20b1u30f4u20b1.u311eu311eu20b1u30f4u311e.u30f4u30f4u311eu30f4u20b1u20b1.u311eu311eu20b1u30f4u311e.u30f4u30f4u311eu30f4u20b1u20b1.AdConfig2;
import ad.track.monitor.model.sink.AdSlotBuilder;
import adsdk.core.monitor.model.event.AdSlot2;
import adsdk.core.monitor.model.event.GlobalConfig;

public final class ActivityChecker {

    public final AdCallback mOptions;
    public final AdConfig2 mConfig;
    public final int mType;
    public final int mPeriod;
    public boolean mDebugMode;

    public final boolean mIsCacheEnabled;
    public final boolean mIsVisible;
    public final String mKey;
    public final String mValue;
    public final int mLimit;
    public final AdSlot2 mSlot;

    public final List<AdMonitorType> mMonitorTypes;

    public ActivityChecker(Builder builder) {
        // The local copy of the type is reused at the end, so the static GlobalConfig.type gets
        // the same value as mType.
        int type = mType = Builder.getType(builder);
        mIsCacheEnabled = Builder.isCacheEnabled(builder);
        mIsVisible = Builder.isVisible(builder);
        mLimit = Builder.getLimit(builder);
        // mPeriod is not read from the builder; it always equals mLimit, which is 5 by default
        // because no setter changes limit.
        mPeriod = mLimit;
        mMonitorTypes = Builder.getMonitorTypes(builder);
        mOptions = new AdCallback(Builder.getOptions(builder));
        mSlot = new AdSlot2(Builder.getSlotBuilder(builder));
        mConfig = Builder.getConfig(builder);
        mDebugMode = Builder.isDebugMode(builder);
        mKey = Builder.getKey(builder);
        mValue = Builder.getValue(builder);

        // Publish the chosen settings to the shared static state
        ScreenUtils.verbose = Builder.isVerbose(builder);
        // The last built checker wins: any Builder constructed after this point reads this value
        // as its default type.
        GlobalConfig.type = type;
    }

    /**
     * Returns the AdCallback wrapper made in the constructor, not the AdOptions instance that was
     * passed to the Builder.
     */
    public AdOptions getOptions() {
        return mOptions;
    }

    /**
     * Null unless a caller assigned the Builder's public config field, since no setter covers it.
     */
    public AdConfig2 getConfig() {
        return mConfig;
    }

    public int getLimit() {
        return mLimit;
    }

    public boolean isCacheEnabled() {
        return mIsCacheEnabled;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Returns the Builder's list by reference; the default list comes from Arrays.asList and has a
     * fixed size, so add or remove throws.
     */
    public List<AdMonitorType> getMonitorTypes() {
        return mMonitorTypes;
    }

    public String getKey() {
        return mKey;
    }

    public AdSlot2 getSlot() {
        return mSlot;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public static class Builder {

        /**
         * Read once when the Builder is created, so it defaults to whatever type the last built
         * checker published.
         */
        public int type = GlobalConfig.type;
        public final AdOptions options;
        public AdConfig2 config;
        public int limit = 5;
        public boolean debugMode = false;
        public boolean cacheEnabled = true;
        public boolean visible = true;
        public boolean verbose;
        public final AdSlotBuilder slotBuilder;
        public String key;
        public String value;
        /**
         * By default all three types are monitored: click, expose and interact.
         */
        public List<AdMonitorType> monitorTypes =
                Arrays.asList(AdMonitorType.CLICK, AdMonitorType.EXPOSE, AdMonitorType.INTERACT);

        public Builder(AdOptions options, AdSlotBuilder slot) {
            this.options = options;
            this.slotBuilder = slot;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        /**
         * Until this is called, both fields stay null, and the built checker reports a null key
         * and a null value.
         */
        public Builder setKeyValue(String key, String value) {
            this.key = key;
            this.value = value;
            return this;
        }

        public ActivityChecker build() {
            return new ActivityChecker(this);
        }

        /**
         * These static accessors let the outer constructor read the fields; they return the
         * current values without copying them.
         */
        public static int getType(Builder builder) {
            return builder.type;
        }

        public static AdOptions getOptions(Builder builder) {
            return builder.options;
        }

        public static int getLimit(Builder builder) {
            return builder.limit;
        }

        public static String getValue(Builder builder) {
            return builder.value;
        }

        public static AdConfig2 getConfig(Builder builder) {
            return builder.config;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean isVisible(Builder builder) {
            return builder.visible;
        }

        public static boolean isVerbose(Builder builder) {
            return builder.verbose;
        }

        public static List<AdMonitorType> getMonitorTypes(Builder builder) {
            return builder.monitorTypes;
        }

        public static AdSlotBuilder getSlotBuilder(Builder builder) {
            return builder.slotBuilder;
        }

        public static boolean isDebugMode(Builder builder) {
            return builder.debugMode;
        }

        public static String getKey(Builder builder) {
            return builder.key;
        }
    }
}
