package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import good.security.ResultViewHolder;

/**
 * Makes the rows of the home card list: ad cards (39) show the ad, the app's own promotion (28)
 * its text, and every clean card its title, what was found and a button that opens its page.
 */
public class CardViewFactory implements JunkListAdapter.HolderFactory {

    @Override
    public ResultViewHolder createHolder(Context context, ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == 39) {
            return new AdHolder(inflater.inflate(R.layout.layout_func_ad, parent, false));
        }
        return new CardHolder(inflater.inflate(R.layout.item_home_card, parent, false));
    }

    /** The title of a clean card of this type. */
    static int titleOf(int type) {
        switch (type) {
            case 1:
                return R.string.home_card_wechat;
            case 2:
                return R.string.home_card_qq;
            case 3:
                return R.string.home_card_short_video;
            case 4:
                return R.string.home_card_uninstall;
            case 5:
                return R.string.home_card_video;
            case 6:
                return R.string.home_card_image;
            case 7:
                return R.string.junk_apk;
            case 8:
                return R.string.home_card_duplicate;
            case 9:
                return R.string.home_card_download;
            case 10:
                return R.string.home_card_document;
            case 11:
                return R.string.home_card_audio;
            case 12:
                return R.string.string_large_files;
            case 33:
                return R.string.home_card_whatsapp;
            case 34:
                return R.string.home_card_notification;
            case 36:
                return R.string.home_card_meme;
            case 37:
                return R.string.home_card_facebook;
            default:
                return R.string.home_card_files;
        }
    }

    /** A clean card or the app's own promotion. */
    static class CardHolder extends ResultViewHolder {

        private final TextView titleView;
        private final TextView descView;
        private final TextView actionView;
        private final TextView closeView;

        CardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_home_card_title);
            descView = itemView.findViewById(R.id.tv_home_card_desc);
            actionView = itemView.findViewById(R.id.tv_home_card_action);
            closeView = itemView.findViewById(R.id.tv_home_card_close);
        }

        @Override
        public void bindData(Object data) {
            final Context context = itemView.getContext();
            if (data instanceof LocalAdCard) {
                final LocalAdCard ad = (LocalAdCard) data;
                titleView.setText(ad.adTitle);
                descView.setText(ad.adText);
                actionView.setText(R.string.home_card_open);
                closeView.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ad.adListener != null) {
                            ad.adListener.onRefresh(ad, getAdapterPosition(), "local");
                        }
                    }
                });
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ad.adListener != null) {
                            ad.adListener.onClose(ad);
                        }
                    }
                });
                return;
            }
            if (!(data instanceof CleanCard)) {
                return;
            }
            final CleanCard card = (CleanCard) data;
            closeView.setVisibility(View.GONE);
            titleView.setText(titleOf(card.getType()));
            descView.setText(describe(context, card));
            actionView.setText(card instanceof UninstallCard || card instanceof NotificationCleanCard
                    ? R.string.home_card_open : R.string.home_card_clean);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (card.clickListener != null) {
                        card.clickListener.onCardClick(card);
                    }
                }
            };
            itemView.setOnClickListener(click);
            actionView.setOnClickListener(click);
        }

        private static String describe(Context context, CleanCard card) {
            if (card instanceof UninstallCard) {
                int count = ((UninstallCard) card).apps.size();
                return count == 0 ? context.getString(R.string.home_card_uninstall_access)
                        : context.getString(R.string.home_card_apps, count);
            }
            if (card instanceof NotificationCleanCard) {
                return context.getString(R.string.home_card_apps, ((NotificationCleanCard) card).apps.size());
            }
            long size = card instanceof ShortVideoCard ? ((ShortVideoCard) card).size
                    : card.result == null ? 0 : card.result.totalSize;
            return context.getString(R.string.home_card_found, SizeFormatter.formatSize(size));
        }
    }

    /** A native ad card; tapping the ad asks for a fresh one, its close removes the card. */
    static class AdHolder extends ResultViewHolder {

        AdHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data) {
            if (!(data instanceof NativeAdCard)) {
                return;
            }
            final NativeAdCard card = (NativeAdCard) data;
            View dislike = itemView.findViewById(R.id.img_native_dislike);
            dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (card.adListener != null) {
                        card.adListener.onClose(card);
                    }
                }
            });
            if (card.ad == null || card.ad.isDestroyed()) {
                return;
            }
            card.ad.bind(FuncListAdapter.nativeAdParams((ViewGroup) itemView));
            card.ad.setEventListener(new AdCallback2() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClicked() {
                    if (card.adListener != null) {
                        card.adListener.onRefresh(card, getAdapterPosition(), card.adCode);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (card.adListener != null) {
                        card.adListener.onClose(card);
                    }
                }
            });
        }
    }
}
