/*
 * Holds ad-load settings in a mutable Builder and exposes them through the AdLoadConfig getters
 * plus a few extra ones. The builder starts with defaults, and each setter returns the same
 * builder so calls can be chained. build() wraps that builder without copying it, and every getter
 * reads the builder's field at the moment it is called. Changes made to the builder after build()
 * therefore still show through in the AdConfig that was built. The ad size is fixed when the
 * builder is constructed; request count, retry and cache sizes come from setters.
 */
package org.lorvaria.mediation.openapi;

import clean.AdLoadConfig;
import clean.AdSize;

public class AdConfig implements AdLoadConfig {
    /**
     * Kept by reference, not copied: building twice from one builder gives two AdConfig objects
     * that share the same state.
     */
    private Builder config;

    @Override
    public boolean isAutoRefreshFlag() {
        return this.config.autoRefreshFlag;
    }

    @Override
    public long getTimeout() {
        return this.config.timeout;
    }

    @Override
    public boolean isShowClose() {
        return this.config.showClose;
    }

    @Override
    public AdSize getAdSize() {
        return this.config.adType;
    }

    @Override
    public int getAdCount() {
        return this.config.requestCount;
    }

    @Override
    public boolean isCacheAllowed() {
        return this.config.cacheEnabled;
    }

    public static final class Builder {
        private boolean autoRefreshFlag = false;
        private AdSize adType;
        /**
         * Defaults to a single ad; getAdCount and getRequestCount both return this same value.
         */
        private int requestCount = 1;
        /**
         * 20 * 1000 gives 20000. getTimeout returns it unchanged, and this builder has no setter
         * for it.
         */
        private long timeout = 20 * 1000;
        /**
         * No setter writes this field, so isShowClose always reports true.
         */
        private boolean showClose = true;
        private boolean autoRefresh = false;
        private int cacheSize;
        private int maxRetry = 0;
        private int retryInterval = 0;
        private boolean cacheFlag = false;
        private int retryCount = 0;
        private boolean cacheEnabled;

        public Builder(AdSize adType) {
            this.adType = adType;
        }

        public final Builder setAutoRefreshFlag(boolean jAutoRefreshFlag) {
            this.autoRefreshFlag = jAutoRefreshFlag;
            return this;
        }

        public final Builder setRequestCount(int requestCount) {
            this.requestCount = requestCount;
            return this;
        }

        public final Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public final Builder setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public final Builder setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public final Builder setRetryInterval(int retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public final Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Hands over this builder itself, so setter calls made on it later change the built config
         * too.
         */
        public final AdConfig build() {
            return new AdConfig(this);
        }
    }

    AdConfig(Builder config) {
        this.config = config;
    }

    public  int getCacheSize() {
        return this.config.cacheSize;
    }

    public  int getMaxRetry() {
        return this.config.maxRetry;
    }

    public  int getRetryInterval() {
        return this.config.retryInterval;
    }

    public  int getRequestCount() {
        return this.config.requestCount;
    }

    public  boolean isCacheEnabled() {
        return this.config.cacheFlag;
    }

    public  boolean isAutoRefresh() {
        return this.config.autoRefresh;
    }
}
