/*
 * Feeds a multi-type list of captured notifications grouped by app. A GroupItem keyed by package
 * name heads each app's notifications, DataItem rows carry NotificationInfo, and an optional ad
 * row sits at position 0. View types 0, 1 and 3 pick the header, ad and notification layouts, and
 * bindItem dispatches on the holder's view type. addNotification and removeNotification keep each
 * group's sub-item list and the flat visible list in step and notify the rows they touch.
 */
package good.security;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import clean.AdCallback2;
import clean.AppLabelUtil;
import clean.StatsReporter;
import clean.DataItem;
import clean.DisplayUtils;
import clean.GroupItem;
import clean.ListItem;
import clean.MultiTypeAdapter;
import clean.NotificationInfo;
import clean.ViewHolder;
import clean.VisibilityHelper;

import com.cleanerapp.filesgo.R;

import java.lang.ref.WeakReference;

public class NotificationCleanAdapter extends MultiTypeAdapter<ListItem, ViewHolder> {
    /**
     * Held weakly so the adapter does not keep the listener alive; callbacks are skipped once it
     * has been collected.
     */
    private WeakReference<AdEventListener> adListenerRef;

    public NotificationCleanAdapter() {
        // Starts with no data; rows arrive through addNotification, updateTopAd or the base class.
        super(null);
        addItemType(0, R.layout.item_notification_clean_title);
        addItemType(1, com.lib.notification.R.layout.layout_nc_ad);
        addItemType(3, R.layout.item_notitication_clean_info);
        // Any item type without its own registration falls back to the notification-info layout.
        setDefaultItemLayout(R.layout.item_notitication_clean_info);
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListenerRef = new WeakReference<>(adListener);
    }

    @Override
    protected void bindItem(ViewHolder holder, ListItem item) {
        Log.e("aaa", "type:" + holder.getItemViewType() + "   " + item.getClass().getSimpleName());
        // Any other view type is inflated but not bound here.
        switch (holder.getItemViewType()) {
            case 0:
                bindAppHeader(holder, item);
                break;
            case 1:
                bindNativeAd(holder, item);
                break;
            case 3:
                bindNotificationInfo(holder, item);
                break;

        }

    }

    private void bindNotificationInfo(ViewHolder holder, ListItem item) {
        if (item instanceof DataItem) {
            final DataItem<NotificationInfo> childItem = (DataItem<NotificationInfo>) item;
            if (childItem.getData() instanceof NotificationInfo) {
                NotificationInfo childData = childItem.getData();
                if (childData == null) {
                    return;
                }
                // The divider is hidden on the last row and on a row followed by a group header,
                // so each app block ends without a line; for rows header, info, info, header,
                // position 1 shows the line and position 2 hides it.
                if (holder.getAdapterPosition() == getItemCount() - 1) {
                    holder.setShown(R.id.view_line, false);
                } else {
                   if(getData().get(holder.getAdapterPosition()+1) instanceof GroupItem){
                       holder.setShown(R.id.view_line, false);
                   }else{
                       holder.setShown(R.id.view_line, true);
                   }
                }
                holder.setText(com.cleanapp.av.R.id.tv_title, childData.title);
                holder.setText(R.id.tv_sub_title, childData.subTitle);
                // An empty or null string hides the field instead of leaving a blank line.
                holder.setVisible(com.cleanapp.av.R.id.tv_title,TextUtils.isEmpty(childData.title)? false: true);
                holder.setVisible(R.id.tv_sub_title,TextUtils.isEmpty(childData.subTitle)? false: true);
                // The time label is computed against the clock at bind time, so it only refreshes
                // when the row is rebound.
                holder.setText(R.id.tv_send_time, formatRelativeTime(childData.postTime, System.currentTimeMillis()));
            }
        }

    }

    private void bindAppHeader(ViewHolder holder, ListItem item) {
        if (item instanceof GroupItem) {
            final GroupItem appInfo = (GroupItem) item;
            if (appInfo.getKey() instanceof String) {
                int adapterPos = holder.getAdapterPosition();
                // The first header has no line above it, and a later header also hides it when the
                // row before is an ad, so the divider only separates app blocks.
                if(adapterPos == 0){
                    holder.setShown(R.id.view_line, false);
                }else{
                    int position = adapterPos - 1;
                    // A position past the end of the data returns early, which also skips binding
                    // the icon, name and count.
                    if (position >= getData().size()) {
                        return;
                    }
                    ListItem preItem = getData().get(position);
                    if(preItem  instanceof DataItem  && ((DataItem)preItem).getData() instanceof org.lorvaria.mediation.openapi.AdResponse){
                        holder.setShown(R.id.view_line, false);
                    }else{
                        holder.setShown(R.id.view_line, true);
                    }
                }

                String pkgName = (String) appInfo.getKey();
                // Glide loads the app icon with automatic disk caching and 8 dp rounded corners,
                // converted to pixels for the current display.
                com.bumptech.glide.Glide.with(context).load(AppLabelUtil.getAppIcon(context, pkgName))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dp2px(context, 8.0f))))
                        .into((ImageView) holder.getView(com.cleanapp.av.R.id.iv_app_icon));
                holder.setText(com.lib.notification.R.id.tv_app_name, AppLabelUtil.getAppLabel(context, pkgName));
                // The count shows every sub-item of the group, whether or not it is expanded,
                // followed by a fixed unit string.
                holder.setText(R.id.tv_notification_size, appInfo.getSubItems().size() + "条");
                holder.setImageResource(R.id.tv_open_state, appInfo.isExpanded() ? R.drawable.ic_app_clean_up : R.drawable.ic_app_clean_down);
            }
        }

    }

    private void bindNativeAd(ViewHolder holder, ListItem item) {

        if (item instanceof DataItem) {
            DataItem<org.lorvaria.mediation.openapi.AdResponse> adItem = (DataItem<org.lorvaria.mediation.openapi.AdResponse>) item;
            if (adItem.getData() instanceof org.lorvaria.mediation.openapi.AdResponse) {
                org.lorvaria.mediation.openapi.AdResponse response = adItem.getData();
                if(response == null){
                    return;
                }
                ViewGroup nativeContainer = (ViewGroup) holder.getView(com.cleanapp.av.R.id.native_ad_container);
                ViewGroup bannerContainer = (ViewGroup) holder.getView(com.cleanapp.av.R.id.banner_container);
                ImageView dislikeView = (ImageView) holder.getView(com.cleanapp.av.R.id.img_native_dislike);
                if(dislikeView != null){
                    // The dislike button's visibility comes from VisibilityHelper, not from the
                    // ad.
                    dislikeView.setVisibility(VisibilityHelper.getDislikeVisibility());
                }
                org.lorvaria.mediation.openapi.AdViewParams adViewParams;
                // When response.getAd().isNative() is true, the native container is filled and the banner
                // container hidden. Otherwise the banner container is cleared first so views from
                // an earlier ad in a recycled row are not kept.
                if (response.getAd().isNative()) {
                    nativeContainer.setVisibility(View.VISIBLE);
                    bannerContainer.setVisibility(View.GONE);

                    // The builder receives the native container and view ids from the ad row's
                    // layout, which response.bind uses below.
                    adViewParams = new org.lorvaria.mediation.openapi.AdViewParams.Builder(nativeContainer)
                            .setWidth(com.cleanapp.av.R.id.tv_native_ad_title)
                            .setHeight(com.cleanapp.av.R.id.tv_native_ad_desc)
                            .setPaddingTop(com.cleanapp.av.R.id.iv_native_icon)
                            .setAdFlags(com.cleanapp.av.R.id.iv_native_image)
                            .setPaddingLeft(com.cleanapp.av.R.id.btn_native_creative)
                            .setPaddingBottom(com.lib.notification.R.id.ad_from_source)
                            .setPaddingRight(com.cleanapp.av.R.id.img_native_dislike).build();
                } else {
                    nativeContainer.setVisibility(View.GONE);
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.removeAllViews();
                    adViewParams = new org.lorvaria.mediation.openapi.AdViewParams.Builder(bannerContainer).setPaddingBottom(com.cleanapp.av.R.id.banner_container).build();
                }
                // The identifiers are read once here so the event callbacks report the values of
                // this response.
                final String placementId = response.getPlacementId();
                final String sourceTag = response.getSourceTag();
                final String adDid = response.getSourceTypeTag();
                final String adId = response.getUnitId();
                response.bind(adViewParams);
                // Impressions and clicks are logged with event code 319 and the identifiers
                // captured above; clicks and closes also reach the weakly held listener while it
                // is alive.
                response.setEventListener(new AdCallback2() {
                    @Override
                    public void onAdShown() {
                        StatsReporter.logAdEvent(319, response,  "ad_impression", placementId, sourceTag, adId, adDid);
                    }

                    @Override
                    public void onAdClicked() {
                        if(adListenerRef != null){
                            AdEventListener listener = adListenerRef.get();
                            if(listener != null){
                                listener.onAdClicked(response);
                            }
                        }
                        StatsReporter.logAdEvent(319, response,  "ad_click", placementId, sourceTag, adId, adDid);
                    }

                    @Override
                    public void onAdClosed() {
                        if(adListenerRef != null){
                            AdEventListener listener = adListenerRef.get();
                            if(listener != null){
                                listener.onAdDismissed();
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Keeps at most one ad at position 0. A null response removes an existing ad row, an unequal
     * response replaces the data in place, and an equal one changes nothing. When there is no ad
     * row, a non-null response is inserted at the top, but empty data returns first, so an ad is
     * never put into an empty list.
     */
    public void updateTopAd(org.lorvaria.mediation.openapi.AdResponse adResponse){
        if(getData().size() == 0){
            return;
        }
        if(getData().get(0) instanceof DataItem && ((DataItem)getData().get(0)).getData() instanceof org.lorvaria.mediation.openapi.AdResponse){
            DataItem<org.lorvaria.mediation.openapi.AdResponse> topAdItem = (DataItem<org.lorvaria.mediation.openapi.AdResponse>) getData().get(0);
            org.lorvaria.mediation.openapi.AdResponse oldAdResponse = topAdItem.getData();
            if(adResponse == null){
                getData().remove(0);
                notifyItemRemoved(0);
            }else if(!oldAdResponse.equals(adResponse)){
                topAdItem.setData(adResponse);
                notifyItemChanged(0);
            }
        }else if(adResponse != null){
            DataItem<org.lorvaria.mediation.openapi.AdResponse> adItem = new DataItem<org.lorvaria.mediation.openapi.AdResponse>(adResponse) {
                @Override
                public int getItemType() {
                    return 1;
                }
            };
            getData().add(0, adItem);
            notifyItemInserted(0);
            // Inserting at 0 shifts every row, so all of them are rebound; header and info rows
            // depend on their neighbours for the divider.
            notifyItemRangeChanged(0, getData().size());
        }
    }

    // Items older than 52 weeks get no time label
    private CharSequence formatRelativeTime(long current, long now) {
        // Parameter current holds the post time; 52 weeks is 31,449,600,000 ms, and any post older
        // than that gets an empty label.
        if ((now - current) > (52 * 7 * 24 * 60 * 60 * 1000L)) {
            return "";
        } else {
            try {
                // The minimum resolution is 10 ms. If the abbreviated form throws, the overload
                // without flags is tried, and if that also throws the label is empty.
                return DateUtils.getRelativeTimeSpanString(
                        current,
                        now,
                        10L,
                        DateUtils.FORMAT_ABBREV_RELATIVE);
            } catch (Throwable e) {
                try {
                    return DateUtils.getRelativeTimeSpanString(
                            current,
                            now,
                            10L);
                } catch (Throwable e1) {
                    return "";
                }
            }
        }

    }

    public void addNotification(DataItem<NotificationInfo> item) {
        if (item == null || item.getData() == null) {
            return;
        }
        String pkgName = item.getData().packageName;
        int groupIndex = -1;
        GroupItem<DataItem<NotificationInfo>, String> previousAppInfo = null;
        // Linear scan for the first header whose key equals the notification's package name.
        for (int i = 0; i < getData().size(); i++) {
            ListItem tmpItem = getData().get(i);
            if (tmpItem instanceof GroupItem) {
                final GroupItem<DataItem<NotificationInfo>, String> appInfo = (GroupItem<DataItem<NotificationInfo>, String>) tmpItem;
                if (appInfo.getKey() instanceof String && appInfo.getKey().equals(pkgName)) {
                    groupIndex = i;
                    previousAppInfo = appInfo;
                    break;
                }
            }
        }
        if (previousAppInfo != null) {
            // The sub-item list always grows; the flat list gets a new row only when the group is
            // expanded.
            previousAppInfo.addSubItem(item);
            if (previousAppInfo.isExpanded()) {
                // The new row goes right under the header, so the newest shows first. Rebinding
                // from the header to the end refreshes the count and every divider after it: with
                // the header at 2 in 6 rows, the insert lands at 3 and rows 2 to 6, 5 rows, are
                // rebound.
                getData().add(groupIndex + 1, item);
                notifyItemInserted(groupIndex + 1);
                notifyItemRangeChanged(groupIndex, getData().size() - groupIndex);
            } else {
                // A collapsed group only needs its header rebound to show the new count.
                notifyItemChanged(groupIndex);
            }
        } else {
            // A new group reports view type 0, which selects the header layout, and level 0.
            GroupItem<DataItem<NotificationInfo>, String> newInfo = new GroupItem<DataItem<NotificationInfo>, String>(pkgName) {
                @Override
                public int getItemType() {
                    return 0;

                }

                @Override
                public int getLevel() {
                    return 0;
                }
            };
            newInfo.addSubItem(item);
            // New apps get their header appended at the end, and the base class expand is then
            // called on that position.
            getData().add(newInfo);
            notifyItemInserted(getData().size() - 1);
            notifyItemRangeChanged(getData().size() - 1, 1);
            expand(getData().size() - 1, false, false);

        }

    }

    public void removeNotification(DataItem<NotificationInfo> item) {
        if (item == null || item.getData() == null) {
            return;
        }
        String pkgName = item.getData().packageName;
        int groupIndex = -1, itemIndex = -1;
        GroupItem<DataItem<NotificationInfo>, String> previousAppInfo = null;
        // One pass finds both the app's header, by package name, and the row equal to item; the
        // item is dropped from the header's sub-items as soon as that header is met.
        for (int i = 0; i < getData().size(); i++) {
            ListItem tmpItem = getData().get(i);
            if (tmpItem instanceof GroupItem && ((GroupItem) tmpItem).getKey() instanceof String) {
                final GroupItem<DataItem<NotificationInfo>, String> appInfo = (GroupItem<DataItem<NotificationInfo>, String>) tmpItem;
                if (pkgName.equals(appInfo.getKey())) {
                    appInfo.removeSubItem(item);
                    previousAppInfo = appInfo;
                    groupIndex = i;
                } else if (groupIndex != -1) {
                    // 已找到所属分组后遇到其他分组，中断循环
                    break;
                }
            } else if (item.equals(tmpItem)) {
                itemIndex = i;
            }

            if (groupIndex != -1 && itemIndex != -1) {
                //都找到了之后就中断循环
                break;
            }
        }
        if (itemIndex > 0) {
            getData().remove(itemIndex);
            notifyItemRemoved(itemIndex);
        }
        if (groupIndex >= 0) {
            // A group left with no sub-items loses its header row; otherwise the header is rebound
            // to show the new count.
            if (previousAppInfo != null && previousAppInfo.hasSubItems() == false) {
                getData().remove(groupIndex);
                notifyItemRemoved(groupIndex);
            } else {
                notifyItemChanged(groupIndex);
            }
        }
    }

    /**
     * Sums the sub-item counts of every app group, including collapsed ones; ad rows are not
     * counted.
     */
    public int countVisibleChildren() {
        if (getData().isEmpty()) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < getData().size(); i++) {
            ListItem tmpItem = getData().get(i);
            if (tmpItem instanceof GroupItem) {
                final GroupItem<DataItem<NotificationInfo>, String> appInfo = (GroupItem<DataItem<NotificationInfo>, String>) tmpItem;
                if (appInfo.getKey() instanceof String && appInfo.hasSubItems()) {
                    result += appInfo.getSubItems().size();
                }
            }
        }
        return result;
    }

    public interface AdEventListener {
        void onAdClicked(org.lorvaria.mediation.openapi.AdResponse adResponse);
        void onAdDismissed();
    }
}
