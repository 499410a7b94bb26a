/* Stand-in for the GDT ad SDK's ADSize (no SDK is to be had here): an express ad's size in dp; a value <= 0 lets the ad size itself. */
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
