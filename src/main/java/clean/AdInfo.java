package clean;

/**
 * Which slot a failed load was for.
 */
public class AdInfo {

    public final String unitId;

    public AdInfo(String unitId) {
        this.unitId = unitId;
    }
}
