package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.greenrobot.eventbus.EventBus;
import org.lorvaria.mediation.openapi.AdViewParams;

import good.security.ResultViewHolder;

/**
 * Makes the rows of a chat-app clean list (CleanResultActivity): one row per entry of the scan
 * with its name and size, and the ad row (viewType 20). A tap on a row, or on its button, posts
 * an {@link ItemClickEvent} with the row's entry.
 */
public class ListEventListener implements JunkListAdapter.HolderFactory {

    /** viewType of the ad row. */
    public static final int TYPE_AD = 20;

    @Override
    public ResultViewHolder createHolder(Context context, ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (type == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_appclean_ads, parent, false));
        }
        return new EntryHolder(inflater.inflate(R.layout.item_chat_clean_entry, parent, false));
    }

    /** Name of an entry by its scan type; null when the type has none. */
    static int titleOf(int type) {
        switch (type) {
            case 1:
                return R.string.item_main_cache_junk;
            case 2:
                return com.cleanapp.av.R.string.temp_files;
            case 136:
                return R.string.wx_xiao_cache;
            case 137:
                return R.string.string_wx_app_brand_icon;
            case 130:
                return R.string.rubbish_group_apk;
            case 128:
            case 132:
            case 134:
            case 150:
                return R.string.chat_photo;
            case 129:
            case 151:
                return R.string.string_video_cleaner;
            case 131:
            case 133:
            case 135:
                return R.string.chat_file;
            case 152:
                return R.string.string_documents;
            default:
                return R.string.chat_other_files;
        }
    }

    /** Types 1, 2, 136 and 137 are cleaned on the page itself; the others open a page. */
    static boolean cleansInPlace(int type) {
        return type == 1 || type == 2 || type == 136 || type == 137;
    }

    static class EntryHolder extends ResultViewHolder {
        private final TextView title;
        private final TextView size;
        private final TextView button;
        private CleanFileInfo item;

        EntryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_entry_title);
            size = itemView.findViewById(R.id.tv_entry_size);
            button = itemView.findViewById(R.id.tv_entry_action);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        EventBus.getDefault().post(new ItemClickEvent(item));
                    }
                }
            };
            itemView.setOnClickListener(click);
            button.setOnClickListener(click);
        }

        @Override
        public void bindData(Object data) {
            item = (CleanFileInfo) data;
            title.setText(titleOf(item.type));
            // The documents row (152) carries no size of its own.
            size.setVisibility(item.type == 152 ? View.GONE : View.VISIBLE);
            size.setText(SizeFormatter.formatSize(item.size));
            button.setText(cleansInPlace(item.type) ? R.string.home_bottom_we_chat_btn : R.string.chat_view);
        }
    }

    static class AdHolder extends ResultViewHolder {
        AdHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data) {
            AdListItem adItem = (AdListItem) data;
            if (adItem.ad == null) {
                return;
            }
            FrameLayout root = itemView.findViewById(com.kwad.sdk.R.id.root);
            ImageView close = root.findViewById(com.cleanapp.av.R.id.ad_close);
            if (close != null) {
                close.setVisibility(VisibilityHelper.getDislikeVisibility());
            }
            adItem.ad.bind(new AdViewParams.Builder(root)
                    .setWidth(com.nox.R.id.title)
                    .setHeight(com.kot.applock.R.id.summary)
                    .setPaddingTop(R.id.logo)
                    .setAdFlags(R.id.banner)
                    .setPaddingLeft(com.wasp.sdk.jpush.R.id.action)
                    .setPaddingBottom(R.id.ads_source)
                    .setPaddingRight(com.cleanapp.av.R.id.ad_close)
                    .build());
        }
    }
}
