/*
 * An AdLoadConfig whose timeout, ad size and cache permission come from a chained Builder. The
 * other settings are fixed: no auto refresh, the close button shown and one ad per request.
 * build() keeps a reference to the builder, so the getters read its current values.
 */
package org.lorvaria.mediation.openapi;

import android.view.View;

import clean.AdLoadConfig;
import clean.AdSize;

public class NativeAdConfig implements AdLoadConfig {
    private Builder config;
    @Override
    public boolean isAutoRefreshFlag() {
        return false;
    }
    @Override
    public long getTimeout() {return this.config.timeoutValue;}

    @Override
    public boolean isShowClose() {
        return true;
    }

    @Override
    public AdSize getAdSize() {return this.config.typeValue;}

    @Override
    public int getAdCount() {
        return 1;
    }

    @Override
    public boolean isCacheAllowed() {return this.config.flagValue;}

    public static final class Builder {
        /**
         * Stays 0 unless setTimeout is called, because the builder gives it no default.
         */
        private long timeoutValue;
        private View viewValue;
        private boolean flagValue;
        private AdSize typeValue;

        /**
         * The ad size is the only value required when the builder is constructed.
         */
        public Builder(AdSize type) {
            this.typeValue = type;
        }

        public final Builder setTimeout(long timeout) {
            this.timeoutValue = timeout;
            return this;
        }

        public final Builder setCacheAllowed(boolean cacheAllowed) {
            this.flagValue = cacheAllowed;
            return this;
        }

        public final NativeAdConfig build() {
            return new NativeAdConfig(this);
        }
    }

    NativeAdConfig(Builder config) {
        this.config = config;
    }

    public View getView() {
        return this.config.viewValue;
    }
}
