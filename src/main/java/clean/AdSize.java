package clean;

/**
 * The image size a request accepts, in pixels.
 */
public enum AdSize {
    NATIVE_TYPE_156_100(1560, 1000),
    INTERSTITIAL_TYPE_2_3(600, 900),
    TYPE_FULL_SCREEN(1080, 1920);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
