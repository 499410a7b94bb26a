package org.lorvaria.mediation.ssp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.lorvaria.mediation.ssp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "glide4x";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.6.3";
  public static final boolean LIBRARY_DEBUG = false;
  public static final String VERSION_NAME_FULL = "1.6.3-glide4x-release";
}
