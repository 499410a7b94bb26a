package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home card offering to uninstall rarely used apps; without usage access it asks for it.
 */
public class UninstallCard extends CleanCard {

    /** The apps offered. */
    public final List<AppInfo> apps = new ArrayList<>();

    @Override
    public int getType() {
        return 4;
    }
}
