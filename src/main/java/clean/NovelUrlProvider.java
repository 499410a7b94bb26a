package clean;

import android.content.Context;

/**
 * The free-novel page's address, from "recommend_fiction.prop" ("novel_url"; absent: empty).
 */
public class NovelUrlProvider {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public String getNovelUrl(Context context) {
            return ConfigReader.getString(context, "recommend_fiction.prop", "novel_url", "");
        }
    }
}
