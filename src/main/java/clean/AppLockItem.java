package clean;

/** One installed app in the app-lock list; checked means locked. Type 0 is an app row. */
public class AppLockItem implements ExpandableChild {
    public final String packageName;
    public final String label;
    private boolean checked;
    private final int type;

    public AppLockItem(String packageName, String label, boolean checked) {
        this(packageName, label, checked, 0);
    }

    public AppLockItem(String packageName, String label, boolean checked, int type) {
        this.packageName = packageName;
        this.label = label;
        this.checked = checked;
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getType() {
        return type;
    }
}
