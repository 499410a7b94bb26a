/* Stand-in for the GDT ad SDK's AdData (no SDK is to be had here): what an express ad view says about its bound ad. */
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getECPM();

    int getAdPatternType();
}
