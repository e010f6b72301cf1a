// Stand-in for the WindMill (ToBid) ad SDK: its start options.
package com.windmill.sdk;

public class WMAdConfig {
    public WMCustomController customController;

    public static class Builder {
        private final WMAdConfig config = new WMAdConfig();

        public Builder customController(WMCustomController c) {
            config.customController = c;
            return this;
        }

        public WMAdConfig build() { return config; }
    }
}
