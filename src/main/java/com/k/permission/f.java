package com.k.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission request: title, message, whether a permanent denial leads to the settings page,
 * and the permissions.
 */
public class f {
    public final String title;
    public final String message;
    public final boolean goSettings;
    public final List<e> permissions;

    private f(a builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.goSettings = builder.goSettings;
        this.permissions = new ArrayList<>(builder.permissions);
    }

    /** Builder. */
    public static class a {
        private String title = "";
        private String message = "";
        private boolean goSettings;
        private final List<e> permissions = new ArrayList<>();

        public a a(String title) {
            this.title = title;
            return this;
        }

        public a b(String message) {
            this.message = message;
            return this;
        }

        public a a(boolean goSettings) {
            this.goSettings = goSettings;
            return this;
        }

        public a a(List<e> permissions) {
            this.permissions.addAll(permissions);
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
