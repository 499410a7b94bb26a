/* Stand-in for the apusapps cnlibs ad library's event reporter `j` (no library is to be had here): the two report calls a caller implements; the local stand-in has nothing to report to it. */
package com.apusapps.cnlibs.ads;

public interface j {
    void a(String source, String adKey, String adMsg, String source1, String fbPlacementId,
            String fbClickableAreaCfg, boolean cleanFirst);

    void a(String source, String adKey, boolean cleanFirst);
}
