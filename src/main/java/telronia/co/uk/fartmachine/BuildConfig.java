package telronia.co.uk.fartmachine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "telronia.co.uk.fartmachine";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.2.11";
    public static final int VERSION_CODE = 11;
}
