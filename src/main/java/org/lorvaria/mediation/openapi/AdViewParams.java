/*
 * Gathers layout and display options for an ad view into an AdViewParams whose fields are all
 * final. A chained Builder collects the values, and only the container ViewGroup is required up
 * front. build() copies the builder's current values into a new object, so setter calls made
 * afterwards do not change a params object that was already built. The extras map is handed over
 * by reference rather than copied.
 */
package org.lorvaria.mediation.openapi;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdViewParams {
    public final int width;
    public final int height;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final int adFlags;
    public final Map<String, Integer> extras;
    public final ViewGroup container;

    public final Bitmap icon;
    public final int timeout;
    public final boolean clickable;
    public final int maxCount;
    public final int style;
    public final boolean visible;
    public final String placementId;


    /**
     * Private, so build() is the only way to create one; it reads the builder's fields directly.
     */
    private AdViewParams(Builder builder) {
        this.width = builder.unusedValue;
        this.height = builder.widthValue;
        this.paddingLeft = builder.heightValue;
        this.paddingTop = builder.paddingLeftValue;
        this.paddingRight = builder.paddingTopValue;
        this.paddingBottom = builder.paddingBottomValue;
        this.extras = builder.extrasValue;
        this.container = builder.containerValue;
        this.placementId = builder.placementIdValue;
        this.adFlags = builder.adFlagsValue;

        this.icon = builder.iconValue;
        this.timeout = builder.timeoutValue;
        this.clickable = builder.clickableValue;
        this.maxCount = builder.maxCountValue;
        this.visible = builder.visibleValue;
        this.style = builder.paddingRightValue;

    }

    public static final class Builder {
        private final int unusedValue;
        /**
         * The constructor replaces this immutable empty map with a new HashMap, so whoever holds a
         * built object can modify its extras.
         */
        private Map<String, Integer> extrasValue = Collections.emptyMap();
        private ViewGroup containerValue;
        private String placementIdValue;
        private int adFlagsValue;
        private int widthValue;
        private int heightValue;
        private int paddingLeftValue;
        private int paddingTopValue;
        private int paddingRightValue;
        private int paddingBottomValue;
        private Bitmap iconValue;

        /**
         * Defaults to 60. setTimeout replaces it with any int, including zero or a negative value,
         * and does no range check.
         */
        private int timeoutValue = 60;
        /**
         * Clickable and visible both default to false, so they stay false unless
         * setClickable(true) or setVisible(true) is called.
         */
        private boolean clickableValue = false;
        private boolean visibleValue = false;
        private int maxCountValue = 0;


        /**
         * The container is stored exactly as given; no null check is made.
         */
        public Builder(ViewGroup container) {
            this.unusedValue = 0;
            this.extrasValue = new HashMap();
            this.containerValue = container;
        }

        public final Builder setWidth(int width) {
            this.widthValue = width;
            return this;
        }

        public final Builder setHeight(int height) {
            this.heightValue = height;
            return this;
        }

        public final Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeftValue = paddingLeft;
            return this;
        }

        public final Builder setPaddingTop(int paddingTop) {
            this.paddingTopValue = paddingTop;
            return this;
        }

        public final Builder setPaddingRight(int paddingRight) {
            this.paddingRightValue = paddingRight;
            return this;
        }

        public final Builder setPaddingBottom(int paddingBottom) {
            this.paddingBottomValue = paddingBottom;
            return this;
        }

        public final Builder setAdFlags(int adFlags) {
            this.adFlagsValue = adFlags;
            return this;
        }

        /**
         * Each call creates a new object from the current values, so one builder can produce
         * several params that differ in whatever was set between the calls.
         */
        public final AdViewParams build() {
            return new AdViewParams(this);
        }

        public final Builder setIcon(Bitmap qIcon) {
            this.iconValue = qIcon;
            return this;
        }

        public final Builder setTimeout(int qTimeout) {
            this.timeoutValue = qTimeout;
            return this;
        }

        public final Builder setClickable(boolean qClickable) {
            this.clickableValue = qClickable;
            return this;
        }

        public final Builder setVisible(boolean qVisible) {
            this.visibleValue = qVisible;
            return this;
        }
    }
}
