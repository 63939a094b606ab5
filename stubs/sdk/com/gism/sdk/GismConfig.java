// Stand-in for GismSDK, an ad-attribution service that is not rebuilt here: its settings.
package com.gism.sdk;

import android.content.Context;

public class GismConfig {
    private final String description;

    private GismConfig(String description) {
        this.description = description;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public String toString() {
        return description;
    }

    public static class Builder {
        private String appChannel;
        private String appName;
        private String appID;

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appID(String appID) {
            this.appID = appID;
            return this;
        }

        public GismConfig build() {
            return new GismConfig("appID=" + appID + " appName=" + appName + " appChannel=" + appChannel);
        }
    }
}
