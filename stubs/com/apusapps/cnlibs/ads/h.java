/* Stand-in for the apusapps cnlibs ad library's load callback `h` (no library is to be had here): a(i, cleanFirst) on a fill, a(String) on a failure. */
package com.apusapps.cnlibs.ads;

public interface h {
    void a(i data, boolean cleanFirst);

    void a(String error);
}
