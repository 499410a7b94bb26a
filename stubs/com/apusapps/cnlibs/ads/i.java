/* Stand-in for the apusapps cnlibs ad library's loaded ad `i` (no library is to be had here): d() binds it into a row (a(root), a(textId) gets the title, c(iconId) a solid placeholder icon, a() binds); h() destroys it, after which binding does nothing. */
package com.apusapps.cnlibs.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class i {
    private boolean destroyed;

    i() {
    }

    public a d() {
        return new a();
    }

    public void h() {
        destroyed = true;
    }

    public class a {
        private ViewGroup root;
        private int textId = View.NO_ID;
        private int iconId = View.NO_ID;

        a() {
        }

        public a a(ViewGroup root) {
            this.root = root;
            return this;
        }

        public a a(int textId) {
            this.textId = textId;
            return this;
        }

        public a c(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public void a() {
            if (destroyed || root == null) {
                return;
            }
            View text = root.findViewById(textId);
            if (text instanceof TextView) {
                ((TextView) text).setText("Ad");
            }
            View icon = root.findViewById(iconId);
            if (icon instanceof ImageView) {
                ((ImageView) icon).setImageDrawable(new ColorDrawable(Color.DKGRAY));
            }
        }
    }
}
