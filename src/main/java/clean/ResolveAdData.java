package clean;

/**
 * What a network tells of a loaded ad's advertiser.
 */
public class ResolveAdData {

    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String packageName;
}
