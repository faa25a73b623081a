package ro.lorrerio.hotnewsro.tr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "ro.lorrerio.hotnewsro.tr";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 210;
  public static final String VERSION_NAME = "5.0.0";
}
