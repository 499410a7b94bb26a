/* Stand-in for the MeiShu SSP ad SDK's AdInfo (no SDK is to be had here): a served ad's title and description; it has no icon URL, as nothing is fetched here. */
package org.lorvaria.ssplib;

public class AdInfo {
    private final String title;
    private final String description;

    public enum AdType {
        NATIVE_VIDEO
    }

    AdInfo(String slotId) {
        this.title = "Ad " + slotId;
        this.description = "A plain ad for slot " + slotId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return null;
    }
}
