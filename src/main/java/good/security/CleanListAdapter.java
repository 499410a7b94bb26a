/*
 * Drives a RecyclerView list of cleanup rows: a header row with a nested list of cache groups the
 * user can select, preview rows for the image, audio, video and file categories, and an ad row.
 * bindItem dispatches on each row's viewType. Each category binder fills a LinearLayout with at
 * most weightSum tiles and marks the last tile with a "+N" count of what did not fit. The header
 * creates the nested CacheItemAdapter once, and that adapter owns the selection list. Clicks in it
 * toggle the selection, push the new selected size to a weakly held listener, report stats by host
 * page and refresh the outer list; removeSelected, getSelectedSize and getSelectedItems read or
 * apply that same selection.
 */
package good.security;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import clean.AdCallback2;
import clean.AdListItem;
import clean.AppContext;
import clean.BaseRecyclerAdapter2;
import clean.DisplayUtils;
import clean.FilePathUtil;
import clean.FileTypeChecker;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import clean.SizeFormatter;
import clean.StatsReporter;
import com.bumptech.glide.request.target.Target;
import clean.ViewHolder;
import clean.VisibilityHelper;

import com.baselib.glidemodel.apk.ApkIconModel;
import com.baselib.glidemodel.pdf.PdfThumbModel;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import org.lorvaria.mediation.openapi.AdResponse;
import org.lorvaria.mediation.openapi.AdViewParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Also serves as the click listener for its own nested CacheItemAdapter; bindHeader registers it
 * there.
 */
class CleanListAdapter extends BaseRecyclerAdapter2<CleanFileInfo, ViewHolder> implements BaseRecyclerAdapter2.OnItemClickListener {
    /**
     * Created once, from the first header row bound, and reused afterwards; while it is null the
     * selection getters return 0 or null.
     */
    private CacheItemAdapter cacheAdapter;
    /**
     * Whether the header's nested list is shown; bindHeader reads it for the list's visibility and
     * the arrow icon.
     */
    private boolean expanded = false;
    /**
     * Held weakly so the adapter does not keep the listener alive; each use checks get() for null
     * first.
     */
    private WeakReference<SizeChangeListener> listenerRef;
    /**
     * Set by bindHeader to the header's nested list; toggleExpanded does nothing while it is still
     * null.
     */
    private RecyclerView recyclerView;
    /**
     * Static, so one value is shared by every instance and by CacheItemAdapter.bindItem; 1 selects
     * the blue button and the checkbox_checked_small icon, any other value the green button and
     * ic_select.
     */
    public static int viewMode = 0;

    /**
     * Font loaded from assets in the constructor and applied to size labels and "+N" counts.
     */
    private Typeface typeface;

    /**
     * Called when the ad is closed; it removes the ad row only if it is still in the data, then
     * redraws the whole list with notifyDataSetChanged.
     */
    private void removeAdItem() {
        if (adItem != null) {
            if (!getData().isEmpty() && getData().contains(adItem)) {
                getData().remove(adItem);
                notifyDataSetChanged();
            }
        }
    }

    public interface SizeChangeListener {
        void onSizeChanged(long size);
    }

    /**
     * Passes null to the base adapter, so rows come from data set later; the listener is wrapped
     * in a WeakReference.
     */
    public CleanListAdapter(SizeChangeListener sizeChangeListener) {
        super(null);
        listenerRef = new WeakReference<>(sizeChangeListener);
        typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "Turbo_big_text.ttf");
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
        // Any viewType other than 0 to 4 and 130 binds nothing.
        switch (cleanFileInfo.viewType) {
            case 0:
                bindHeader(viewHolder, cleanFileInfo);
                return;
            case 1:
                bindImageCategory(viewHolder, cleanFileInfo);
                return;
            case 2:
                bindAudioCategory(viewHolder, cleanFileInfo);
                return;
            case 3:
                bindVideoCategory(viewHolder, cleanFileInfo);
                return;
            case 4:
                bindAdItem(viewHolder, cleanFileInfo);
                return;
            case 130:
                bindFileCategory(viewHolder, cleanFileInfo);
                return;
            default:
                return;
        }
    }

    /**
     * Remembers the bound ad row in adItem so removeAdItem can find it when the ad is closed; a
     * later ad row replaces it.
     */
    private void bindAdItem(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
        FrameLayout frameLayout = (FrameLayout) viewHolder.getView(com.kwad.sdk.R.id.root);
        adItem = (AdListItem) cleanFileInfo;
        bindAdView(adItem.ad, frameLayout);
    }

    /**
     * The last ad row bound; removeAdItem looks for this object in the data.
     */
    public AdListItem adItem;

    private void bindAdView(AdResponse adResponse, FrameLayout frameLayout) {
        // The close icon may be absent from the layout, hence the null check; its visibility comes
        // from VisibilityHelper.
        ImageView imageView = (ImageView) frameLayout.findViewById(com.cleanapp.av.R.id.ad_close);
        if (imageView != null) {
            imageView.setVisibility(VisibilityHelper.getDislikeVisibility());
        }
        // Binds the ad into the row's frame, handing the builder view ids drawn from several R
        // classes.
        adResponse.bind(new AdViewParams.Builder(frameLayout)
                .setWidth(com.nox.R.id.title)
                .setHeight(com.kot.applock.R.id.summary)
                .setPaddingTop(R.id.logo)
                .setAdFlags(R.id.banner)
                .setPaddingLeft(com.wasp.sdk.jpush.R.id.action)
                .setPaddingBottom(R.id.ads_source)
                .setPaddingRight(com.cleanapp.av.R.id.ad_close)
                .build());
        // Only the close event acts, by removing the ad row; the shown and clicked events do
        // nothing.
        adResponse.setEventListener(new AdCallback2() {
            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                removeAdItem();
            }

        });

    }


    /**
     * Fills at most weightSum tiles from the category's groups, skipping null and empty groups,
     * and counts every file of every non-empty group in fileCount for the "+N" label.
     */
    private void bindImageCategory(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
        viewHolder.setImageResource(R.id.iv_func_icon, R.drawable.app_clean_img);
        viewHolder.setTextRes(com.cleanapp.av.R.id.tv_title, R.string.item_main_image_title);
        viewHolder.setTextRes(R.id.tv_sub_title, R.string.app_clean_image_tips);
        viewHolder.setText(R.id.tv_cache_size, SizeFormatter.formatSize(cleanFileInfo.size));
        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.gl_list);
        linearLayout.removeAllViews();
        ((TextView) viewHolder.getView(R.id.tv_cache_size)).setTypeface(typeface);
        int fileCount = 0;
        // If several groups have type 145, the one seen last is kept.
        CleanFileInfo fillerGroup = null;
        for (CleanFileInfo group : cleanFileInfo.children) {
            if (group != null) {
                if (!(group.children == null || group.children.size() == 0)) {
                    fileCount += group.children.size();
                    // the group of category 145 only fills the slots left by the other groups
                    if (group.type == 145) {
                        fillerGroup = group;
                    } else if (linearLayout.getChildCount() < linearLayout.getWeightSum()) {
                        for (CleanFileInfo child : group.children) {
                            if (linearLayout.getChildCount() >= linearLayout.getWeightSum()) {
                                break;
                            }
                            addLoadErrorItem(linearLayout, child);
                        }
                    }
                }
            }
        }
        // Filler tiles are added after all other groups, and only while slots remain. Example with
        // weightSum 4: groups A (2 files), 145 (5 files) and B (1 file) give tiles A1, A2, B1 and
        // one from the 145 group, fileCount is 8, and the last tile shows +4.
        if (linearLayout.getChildCount() < linearLayout.getWeightSum() && fillerGroup != null && fillerGroup.children != null && fillerGroup.children.size() > 0) {
            for (CleanFileInfo child : fillerGroup.children) {
                if (linearLayout.getChildCount() >= linearLayout.getWeightSum()) {
                    break;
                }
                addLoadErrorItem(linearLayout, child);
            }
        }
        // The childCount > 0 guard keeps getChildAt from being asked for index -1 when no tile was
        // added.
        if (fileCount > linearLayout.getChildCount() && linearLayout.getChildCount() > 0) {
            TextView textView = (TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1).findViewById(R.id.tv_more);
            textView.setTypeface(this.typeface);
            textView.setBackgroundColor(Color.parseColor("#b2000000"));
            textView.setText("+" + (fileCount - linearLayout.getChildCount()));
        }
    }

    /**
     * Works like the image row, but the tiles show generic audio icons and the "+N" count is taken
     * against the number of groups, not files.
     */
    private void bindAudioCategory(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
        viewHolder.setImageResource(R.id.iv_func_icon, R.drawable.app_clean_audio);
        viewHolder.setTextRes(com.cleanapp.av.R.id.tv_title, R.string.chat_audio);
        viewHolder.setTextRes(R.id.tv_sub_title, R.string.chat_photo_tips);
        viewHolder.setText(R.id.tv_cache_size, SizeFormatter.formatSize(cleanFileInfo.size));
        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.gl_list);
        linearLayout.removeAllViews();
        ((TextView) viewHolder.getView(R.id.tv_cache_size)).setTypeface(this.typeface);
        if (cleanFileInfo.children != null) {
            for (CleanFileInfo group : cleanFileInfo.children) {
                if (!(group == null || group.children == null || group.children.size() == 0)) {
                    if (linearLayout.getChildCount() < linearLayout.getWeightSum()) {
                        for (CleanFileInfo child : group.children) {
                            if (linearLayout.getChildCount() >= linearLayout.getWeightSum()) {
                                break;
                            }
                            addAudioItem(linearLayout, child, viewHolder.getAdapterPosition());
                        }
                    }
                }
            }
            // Counts every entry of children, including null and empty groups. Example: 6 groups
            // with weightSum 4 and 4 tiles gives +2.
            int groupCount = cleanFileInfo.children.size();
            if (groupCount > linearLayout.getChildCount() && linearLayout.getChildCount() > 0) {
                TextView textView = (TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1).findViewById(R.id.tv_more);
                textView.setTypeface(this.typeface);
                textView.setBackgroundColor(Color.parseColor("#b2000000"));
                textView.setText("+" + (groupCount - linearLayout.getChildCount()));
            }
        }
    }

    /**
     * Linear scan of the top-level rows; null rows are skipped.
     */
    public boolean hasType(int viewType) {
        for (CleanFileInfo cleanFileInfo : getData()) {
            if (cleanFileInfo != null && viewType == cleanFileInfo.viewType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flips expansion only after bindHeader has set recyclerView, then rebinds every row so
     * bindHeader can show or hide the nested list and swap the arrow.
     */
    public void toggleExpanded() {
        if (recyclerView != null) {
            expanded = !expanded;
            notifyDataSetChanged();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Tiles come from addImageItem, which styles the last slot itself; every group with a non-null
     * children list adds to fileCount, and empty ones add zero.
     */
    private void bindVideoCategory(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
        viewHolder.setImageResource(R.id.iv_func_icon, R.drawable.app_clean_video);
        viewHolder.setTextRes(com.cleanapp.av.R.id.tv_title, R.string.string_video_cleaner);
        viewHolder.setTextRes(R.id.tv_sub_title, R.string.app_clean_video_tips);
        viewHolder.setText(R.id.tv_cache_size, SizeFormatter.formatSize(cleanFileInfo.size));
        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.gl_list);
        linearLayout.removeAllViews();
        ((TextView) viewHolder.getView(R.id.tv_cache_size)).setTypeface(this.typeface);
        if (cleanFileInfo.children != null) {
            int fileCount = 0;
            for (CleanFileInfo group : cleanFileInfo.children) {
                if (!(group == null || group.children == null)) {
                    fileCount += group.children.size();
                    if (linearLayout.getChildCount() < linearLayout.getWeightSum()) {
                        for (CleanFileInfo child : group.children) {
                            if (linearLayout.getChildCount() >= linearLayout.getWeightSum()) {
                                break;
                            }
                            addImageItem(linearLayout, child);
                        }
                    }
                }
            }
            // The count is written only when the row is exactly full, onto the tile that
            // addImageItem styled as the last slot. Example: weightSum 4 and 9 files give +5.
            if (linearLayout.getChildCount() == linearLayout.getWeightSum()) {
                ((TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1).findViewById(R.id.tv_more)).setText("+" + (fileCount - linearLayout.getChildCount()));
            }
        }
    }

    /**
     * Here the children are files, not groups; null entries are skipped and the loop stops once
     * weightSum tiles exist.
     */
    private void bindFileCategory(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
        viewHolder.setImageResource(R.id.iv_func_icon, R.drawable.app_clean_file);
        viewHolder.setTextRes(com.cleanapp.av.R.id.tv_title, R.string.string_downloaded_files);
        viewHolder.setTextRes(R.id.tv_sub_title, R.string.chat_file_tips);
        viewHolder.setText(R.id.tv_cache_size, SizeFormatter.formatSize(cleanFileInfo.size));
        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.gl_list);
        linearLayout.removeAllViews();
        ((TextView) viewHolder.getView(R.id.tv_cache_size)).setTypeface(this.typeface);
        if (cleanFileInfo.children != null) {
            for (CleanFileInfo file : cleanFileInfo.children) {
                if (file == null) {
                    continue;
                } else if (linearLayout.getChildCount() >= linearLayout.getWeightSum()) {
                    break;
                } else {
                    addFileItem(linearLayout, file);
                }
            }
            // Counts the non-null children only. Example: 7 children with one null and weightSum 4
            // give size 6, four tiles and +2.
            int size = cleanFileInfo.children.size() - Collections.frequency(cleanFileInfo.children, null);
            if (size > linearLayout.getChildCount() && linearLayout.getChildCount() > 0) {
                TextView textView = (TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1).findViewById(R.id.tv_more);
                textView.setTypeface(this.typeface);
                textView.setBackgroundColor(Color.parseColor("#b2000000"));
                textView.setText("+" + (size - linearLayout.getChildCount()));
            }
        }
    }

    /**
     * Adds one tile and picks its image from the resolved path; the checks run in order, so the
     * first matching type wins.
     */
    private void addFileItem(LinearLayout linearLayout, CleanFileInfo cleanFileInfo) {
        View tile = LayoutInflater.from(context).inflate(R.layout.item_app_clean_file, linearLayout, false);
        // Weight 1 makes each tile take an equal share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        linearLayout.addView(tile, layoutParams);
        ImageView imageView = (ImageView) tile.findViewById(R.id.iv_source_file);
        // The type checks use the resolved path, while the PDF and APK models receive the raw
        // cleanFileInfo.path.
        String realPath = FilePathUtil.getRealPath(cleanFileInfo.path);
        String extension = FileTypeChecker.getExtension(realPath);
        if (FileTypeChecker.isPdf(realPath)) {
            PdfThumbModel pdfModel = new PdfThumbModel(this.context, cleanFileInfo.path);
            // Both callbacks return false, so Glide still sets the loaded image or the error
            // drawable itself; on success the listener also shows the view_type marker and clears
            // tv_more's background.
            RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    tile.findViewById(R.id.view_type).setVisibility(View.VISIBLE);
                    tile.findViewById(R.id.tv_more).setBackground(null);
                    return false;
                }
            };

            Glide.with(this.context).load(pdfModel).listener(listener).error(R.drawable.ic_app_clean_pdf).into(imageView);
        } else if (FileTypeChecker.isApk(realPath)) {
            ApkIconModel apkModel = new ApkIconModel(this.context, cleanFileInfo.path);
            // The same drawable serves as placeholder and error, so the tile shows it both while
            // loading and on failure.
            Glide.with(this.context).load(apkModel).placeholder(R.drawable.ic_app_clen_apk).error(R.drawable.ic_app_clen_apk).into(
                    imageView);
        } else if (FileTypeChecker.isDoc(realPath) || FileTypeChecker.isExcel(realPath)) {
            // Word and Excel files share one icon; resource ids are boxed with Integer.valueOf so
            // that Glide loads them as drawable resources.
            Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_app_clean_word)).into(imageView);
        } else if (FileTypeChecker.isPpt(realPath)) {
            Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_app_clean_ppt)).into(imageView);
        } else if (FileTypeChecker.isTxt(realPath)) {
            Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_app_clean_txt)).into(imageView);
        } else if (FileTypeChecker.isArchive(extension)) {
            Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_app_clean_zip)).into(imageView);
        } else if ("gif".equals(extension)) {
            Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_app_clean_gif)).into(imageView);
        } else {
            Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_app_clean_unkonw)).into(imageView);
        }
    }

    /**
     * The slot check runs before addView, so getChildCount is the index this tile will take. With
     * weightSum 4, the tiles at indices 0 to 2 show the play icon, and the tile at index 3 gets
     * the font and overlay for the "+N" count.
     */
    private void addImageItem(LinearLayout linearLayout, CleanFileInfo cleanFileInfo) {
        View tile = LayoutInflater.from(context).inflate(R.layout.item_app_clean_image, linearLayout, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        TextView textView = (TextView) tile.findViewById(R.id.tv_more);
        if (linearLayout.getChildCount() == linearLayout.getWeightSum() - 1.0f) {
            textView.setTypeface(this.typeface);
            textView.setBackgroundColor(Color.parseColor("#b2000000"));
        } else {
            tile.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
        }
        ImageView imageView = (ImageView) tile.findViewById(R.id.iv_source_file);
        Glide.with(this.context).load(cleanFileInfo.path).into(imageView);
        linearLayout.addView(tile, layoutParams);
    }

    /**
     * Audio tiles show one of two bundled icons, not the file's content, on a padded, tinted
     * background.
     */
    private void addAudioItem(LinearLayout linearLayout, CleanFileInfo cleanFileInfo, int adapterPosition) {
        View tile = LayoutInflater.from(context).inflate(R.layout.item_app_clean_image, linearLayout, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        linearLayout.addView(tile, layoutParams);
        // Clears tv_more's background; bindAudioCategory sets it again on the last tile when a
        // count is shown.
        tile.findViewById(R.id.tv_more).setBackground(null);
        ImageView imageView = (ImageView) tile.findViewById(R.id.iv_source_file);
        // 12 dp of padding on each side, converted to pixels by DisplayUtils.
        imageView.setPadding(DisplayUtils.dp2px(this.context, 12.0f), DisplayUtils.dp2px(this.context, 12.0f), DisplayUtils.dp2px(this.context, 12.0f), DisplayUtils.dp2px(this.context, 12.0f));
        imageView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_efeef5));
        // Runs after addView, so the first tile sees count 1 and gets audio1, the second gets
        // audio2, and the icons alternate from there.
        Glide.with(this.context).load(Integer.valueOf(linearLayout.getChildCount() % 2 == 1 ? R.drawable.ic_app_clean_audio1 : R.drawable.ic_app_clean_audio2)).into(imageView);
    }

    /**
     * Used by the image category: loads the file path and falls back to the load-error drawable if
     * Glide fails.
     */
    private void addLoadErrorItem(LinearLayout linearLayout, CleanFileInfo cleanFileInfo) {
        View tile = LayoutInflater.from(context).inflate(R.layout.item_app_clean_image, linearLayout, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        linearLayout.addView(tile, layoutParams);
        Glide.with(this.context).load(cleanFileInfo.path).error(R.drawable.ic_app_clean_load_error)
                .into((ImageView) tile.findViewById(R.id.iv_source_file));
    }

    /**
     * The nested group list, the size label and the clean button all depend on the nested
     * adapter's current selection.
     */
    private void bindHeader(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
        long totalSize = 0;
        for (CleanFileInfo group : cleanFileInfo.children) {
            if (group != null) {
                // The row's total is the size of all non-null groups.
                totalSize += group.size;
            }
        }
        // The nested adapter is built once, from the first header's children; its constructor
        // preselects every group with size > 0, and the listener hears that starting total at
        // once.
        if (cacheAdapter == null) {
            cacheAdapter = new CacheItemAdapter(cleanFileInfo.children);
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onSizeChanged(getSelectedSize());
            }
        }
        // Saved so that toggleExpanded knows a header has been bound.
        recyclerView = (RecyclerView) viewHolder.getView(R.id.rv_clean_list);
        recyclerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // A header whose RecyclerView already has an adapter only gets the new children through
        // setData; otherwise the layout manager, adapter and click listener are set up once.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new StableLinearLayoutManager(context));
            recyclerView.setAdapter(cacheAdapter);
            cacheAdapter.setOnItemClickListener(this);
        } else {
            ((CacheItemAdapter) recyclerView.getAdapter()).setData(cleanFileInfo.children);
        }
        TextView textView = (TextView) viewHolder.getView(com.cleanapp.av.R.id.tv_title);
        textView.setText(R.string.assured_clean);
        // The arrow uses ic_app_clean_up while expanded and ic_app_clean_down while collapsed.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                expanded ? R.drawable.ic_app_clean_up : R.drawable.ic_app_clean_down, 0);
        String formatSize = SizeFormatter.formatSize(totalSize);
        long selectedSize = cacheAdapter.getSelectedSize();
        String selectedText = SizeFormatter.formatSize(selectedSize);
        ((TextView) viewHolder.getView(R.id.tv_cache_size)).setTypeface(this.typeface);
        // Three label states: with nothing to clean the total shows in color_a2a2a2, with
        // everything selected it shows in color_444444, and a partial selection shows
        // "selected/total".
        if (totalSize == 0) {
            viewHolder.setText(R.id.tv_cache_size, formatSize);
            viewHolder.setTextColor(R.id.tv_cache_size,
                    ContextCompat.getColor(this.context, R.color.color_a2a2a2));
        } else if (selectedSize == totalSize) {
            viewHolder.setText(R.id.tv_cache_size, formatSize);
            viewHolder.setTextColor(R.id.tv_cache_size,
                    ContextCompat.getColor(this.context, com.guardian.wifi.R.color.color_444444));
        } else {
            viewHolder.setTextColor(R.id.tv_cache_size,
                    ContextCompat.getColor(this.context, R.color.color_a2a2a2));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(selectedText);
            stringBuilder.append("/");
            stringBuilder.append(formatSize);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder.toString());
            // The span covers the selected part plus the slash. Example: "1.2 MB/3.4 MB" colors
            // "1.2 MB/" with color_444444 and leaves "3.4 MB" in color_a2a2a2.
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this.context, com.guardian.wifi.R.color.color_444444)),
                    0, selectedText.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.setText(R.id.tv_cache_size, spannableStringBuilder);
        }
        TextView cleanButton = (TextView) viewHolder.getView(R.id.tv_clean);
        // viewMode is static, so a change shows up the next time any header is bound.
        if (viewMode == 1) {
            cleanButton.setBackground(context.getResources().getDrawable(R.drawable.selector_blue_btn6));
        } else {
            cleanButton.setBackground(context.getResources().getDrawable(R.drawable.selector_green_btn6));
        }
        // The clean button's text is dimmed to color_40ffffff when nothing is selected.
        viewHolder.setTextColor(R.id.tv_clean,
                ContextCompat.getColor(this.context,
                        selectedSize > 0 ? com.cleanapp.av.R.color.white : R.color.color_40ffffff));
        if (selectedSize > 0) {
            StringBuilder buttonText = new StringBuilder();
            buttonText.append(this.context.getString(R.string.home_bottom_we_chat_btn));
            buttonText.append(" ");
            buttonText.append(selectedText);
            SpannableStringBuilder styledButtonText = new SpannableStringBuilder(buttonText.toString());
            // Only the trailing size is colored yellow_home_top; the span starts at the full
            // length minus the size text's length.
            styledButtonText.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_home_top)),
                    buttonText.length() - selectedText.length(), buttonText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.setText(R.id.tv_clean, styledButtonText);
        } else {
            viewHolder.setText(R.id.tv_clean, this.context.getString(R.string.home_bottom_we_chat_btn));
        }
        // Registers iv_control and tv_clean for clicks through the ViewHolder.
        viewHolder.addOnClickListener(R.id.iv_control, R.id.tv_clean);
    }

    /**
     * Acts only on clicks from the nested CacheItemAdapter; null rows and rows of size 0 cannot be
     * toggled.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter2 baseRecyclerAdapter, View view, int position) {
        CleanFileInfo cleanFileInfo;
        CacheItemAdapter cacheItemAdapter;
        String statsPage;
        // The assignment inside the condition fetches the clicked group only after the instanceof
        // check has passed.
        if (baseRecyclerAdapter instanceof CacheItemAdapter
                && (cleanFileInfo = (CleanFileInfo) baseRecyclerAdapter.getData().get(position)) != null && cleanFileInfo.size > 0) {
            cacheItemAdapter = (CacheItemAdapter) baseRecyclerAdapter;
            if (cacheItemAdapter.isSelected(cleanFileInfo)) {
                cacheItemAdapter.removeSelected(cleanFileInfo);
            } else {
                cacheItemAdapter.addSelected(cleanFileInfo);
            }
            // The listener gets the new total from cacheAdapter, the same adapter whose selection
            // just changed.
            if (!(listenerRef == null || listenerRef.get() == null)) {
                listenerRef.get().onSizeChanged(cacheAdapter.getSelectedSize());
            }
            // The stats page depends on the host context's class; for any other host statsPage
            // stays null and nothing is reported.
            if (isPage("WeChatPage")) {
                statsPage = "wx_cleanup_page";
            } else if (isPage("QqPage")) {
                statsPage = "qq_cleanup_page";
            } else if (isPage("FacebookPage")) {
                statsPage = "facebook_cleanup_page";
            } else {
                statsPage = isPage("WhatsAppPage") ? "whatsapp_cleanup_page" : null;
            }
            if (!TextUtils.isEmpty(statsPage)) {
                // Only these five group types are reported; a group of any other type is toggled
                // without a report.
                switch (cleanFileInfo.type) {
                    case 1:
                        StatsReporter.report(statsPage, "junk_files", "");
                        break;
                    case 2:
                        StatsReporter.report(statsPage, "temporary_files", "");
                        break;
                    case 136:
                        StatsReporter.report(statsPage, "wechat_app", "");
                        break;
                    case 137:
                        StatsReporter.report(statsPage, "wechat_app_icon", "");
                        break;
                    case 146:
                        StatsReporter.report(statsPage, "cached_emoticons", "");
                        break;
                }
            }
        }
        // Runs on every call, even when the click was ignored, to rebind position
        // getHeaderCount().
        notifyItemChanged(getHeaderCount());
    }

    /**
     * Applies a clean: only the first row with viewType 0 is changed, and the method returns after
     * it even when that row's children are null.
     */
    public void removeSelected() {
        if (cacheAdapter != null) {
            for (CleanFileInfo cleanFileInfo : getData()) {
                if (cleanFileInfo != null && cleanFileInfo.viewType == 0) {
                    if (cleanFileInfo.children != null) {
                        // The selected total is subtracted before the selected entries are
                        // removed; the selection list itself is not cleared here.
                        cleanFileInfo.size -= getSelectedSize();
                        cleanFileInfo.children.removeAll(cacheAdapter.getSelectedItems());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the nested adapter's own selection list, so callers see later changes; it is null
     * before a header is bound or if nothing was ever selected.
     */
    public List<CleanFileInfo> getSelectedItems() {
        if (cacheAdapter != null) {
            return cacheAdapter.getSelectedItems();
        }
        return null;
    }

    /**
     * Adds up the size of every non-null top-level row, header and category rows alike.
     */
    public long getTotalSize() {
        long total = 0;
        for (CleanFileInfo cleanFileInfo : getData()) {
            if (cleanFileInfo != null) {
                total += cleanFileInfo.size;
            }
        }
        return total;
    }

    /**
     * Returns 0 until a header row has created cacheAdapter.
     */
    public long getSelectedSize() {
        return cacheAdapter != null ? cacheAdapter.getSelectedSize() : 0;
    }

    /**
     * Writes the static field, so the change affects every instance.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    /**
     * Adapter for the header's nested list of groups; it holds the selection as a list of
     * CleanFileInfo.
     */
    private static class CacheItemAdapter extends BaseRecyclerAdapter2<CleanFileInfo, ViewHolder> {
        /**
         * Stays null until something is selected; every method here treats null as an empty
         * selection.
         */
        private List<CleanFileInfo> selectedList;
        private Typeface typeface;

        /**
         * Preselects every group with size > 0 and loads the same asset font as the outer adapter.
         */
        public CacheItemAdapter(List<CleanFileInfo> list) { //item_cache_layout
            super(R.layout.item_cache_layout, list);
            for (CleanFileInfo cleanFileInfo : list) {
                if (cleanFileInfo.size > 0) {
                    if (selectedList == null) {
                        selectedList = new ArrayList();
                    }
                    selectedList.add(cleanFileInfo);
                }
            }
            this.typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "Turbo_big_text.ttf");
        }

        @Override
        protected void bindItem(ViewHolder viewHolder, CleanFileInfo cleanFileInfo) {
            // Zero means no text for this type; only types 1, 2, 136, 137 and 146 get a title and
            // subtitle.
            int subtitle = 0, desc = 0;
            switch (cleanFileInfo.type) {
                case 1:
                    desc = R.string.item_main_cache_junk;
                    subtitle = R.string.cache_tips;
                    break;
                case 2:
                    desc = com.cleanapp.av.R.string.temp_files;
                    subtitle = R.string.we_chat_cache_rubbish_subtitle_tip;
                    break;
                case 136:
                    desc = R.string.wx_xiao_cache;
                    subtitle = R.string.wechat_app_cache_tips;
                    break;
                case 137:
                    desc = R.string.string_wx_app_brand_icon;
                    subtitle = R.string.string_wx_app_brand_icon_dsc;
                    break;
                case 146:
                    desc = R.string.string_wx_app_emoji;
                    subtitle = R.string.string_wx_app_emoji_dsc;
                    break;
            }
            // For any other type the title and subtitle views keep whatever text they already had.
            if (desc != 0) {
                viewHolder.setTextRes(com.cleanapp.av.R.id.tv_title, desc);
                viewHolder.setTextRes(R.id.tv_sub_title, subtitle);
            }

            TextView textView = (TextView) viewHolder.getView(R.id.tv_select);
            textView.setTypeface(typeface);
            String sizeColor = "#A2A2A2";
            // Groups of size 0 always show the unselected icon in #A2A2A2, selected or not; larger
            // groups show #444444 and a checked icon when selected.
            if (cleanFileInfo.size > 0) {
                if (isSelected(cleanFileInfo)) {
                    sizeColor = "#444444";
                }
                textView.setTextColor(Color.parseColor(sizeColor));
                // The checked icon follows the outer adapter's static viewMode.
                if (CleanListAdapter.viewMode == 1) {
                    viewHolder.setImageResource(R.id.iv_select_state,
                            isSelected(cleanFileInfo) ? R.drawable.checkbox_checked_small
                                    : R.drawable.ic_unselect);
                } else {
                    viewHolder.setImageResource(R.id.iv_select_state,
                            isSelected(cleanFileInfo) ? R.drawable.ic_select : R.drawable.ic_unselect);
                }
            } else {
                textView.setTextColor(Color.parseColor(sizeColor));
                viewHolder.setImageResource(R.id.iv_select_state, R.drawable.ic_unselect);
            }
            boolean showDivider = false;
            // Every row except the last shows the divider.
            if (viewHolder.getAdapterPosition() != getData().size() - 1) {
                showDivider = true;
            }
            viewHolder.setVisible(R.id.view_line, showDivider);
            textView.setText(SizeFormatter.formatSize(cleanFileInfo.size));
        }

        /**
         * Sums only the selected entries still present in getData(), so entries dropped from the
         * data stop counting. Example: with A (10) and B (20) selected and only B in the data, the
         * result is 20.
         */
        public long getSelectedSize() {
            if (this.selectedList == null) {
                return 0;
            }
            long size = 0;
            for (CleanFileInfo cleanFileInfo : this.selectedList) {
                if (getData().contains(cleanFileInfo)) {
                    size += cleanFileInfo.size;
                }
            }
            return size;
        }

        /**
         * There is no duplicate check; onItemClick calls this only for entries that isSelected
         * reports as unselected.
         */
        public void addSelected(CleanFileInfo cleanFileInfo) {
            if (cleanFileInfo != null) {
                if (this.selectedList == null) {
                    this.selectedList = new ArrayList();
                }
                this.selectedList.add(cleanFileInfo);
            }
        }

        /**
         * Removes one occurrence; null entries and entries not in the selection are ignored.
         */
        public void removeSelected(CleanFileInfo cleanFileInfo) {
            if (cleanFileInfo != null && this.selectedList != null && this.selectedList.contains(cleanFileInfo)) {
                this.selectedList.remove(cleanFileInfo);
            }
        }

        private boolean isSelected(CleanFileInfo cleanFileInfo) {
            return (this.selectedList == null || cleanFileInfo == null) ? false : this.selectedList.contains(cleanFileInfo);
        }

        /**
         * Returns the list itself, which may be null.
         */
        public List<CleanFileInfo> getSelectedItems() {
            return this.selectedList;
        }
    }

    @Override
    protected ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        // The layout comes from layoutForType, keyed by the row's viewType.
        return inflateHolder(viewGroup, layoutForType(viewType));
    }

    @Override
    protected int getViewType(int position) {
        // The row's own viewType drives both the layout choice and the binding.
        return getData().get(position).viewType;
    }

    /**
     * viewType 0 uses the cache header layout, 4 the ad layout, and every other viewType shares
     * the source layout used by the category rows.
     */
    protected int layoutForType(int viewType) {
        if (viewType == 0) {
            return R.layout.item_app_clean_cache;
        }
        if (viewType == 4) {
            return R.layout.item_appclean_ads;
        }
        return R.layout.item_app_clean_source;
    }

    /**
     * The hosting page is the chat-app page of this name. Checked by class name until those
     * pages (BaseAppCleanActivity's subclasses) are in the build.
     */
    private boolean isPage(String simpleName) {
        // Compares against the context's simple class name; returns false when no context is set.
        return context != null && simpleName.equals(context.getClass().getSimpleName());
    }
}
