package clean;

import android.content.Context;

/**
 * The app package that a network placement promotes, from "placement_package.prop" (placement id
 * = package name); none when absent.
 */
public class PlacementConfig {

    private static PlacementConfig instance;
    private final Context context;

    private PlacementConfig(Context context) {
        this.context = context;
    }

    public static synchronized PlacementConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PlacementConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getPackageName(String placementId) {
        return ConfigReader.getString(context, "placement_package.prop", placementId, "");
    }
}
