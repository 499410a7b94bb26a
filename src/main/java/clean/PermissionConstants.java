package clean;

import android.Manifest;

/**
 * Permissions the scans need.
 */
public class PermissionConstants {

    /** Reading storage, to walk the files. */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
}
