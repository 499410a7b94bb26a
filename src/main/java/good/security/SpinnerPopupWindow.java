/*
 * Shows a full-width dropdown that covers the screen from its anchor view's top down. It lists
 * groups of files as rows, each with a title, total size, file count, newest modification date and
 * a thumbnail of the group's first file. The constructor inflates the layout, sizes the popup from
 * the anchor's window position and hands the groups to the nested SpinnerAdapter, which tracks the
 * highlighted row. A row tap goes through onItemClick to SpinnerListener.onItemSelected and then
 * moves the highlight. A tap on the tinted backdrop dismisses the popup, and every dismissal is
 * reported through onDismissed.
 */
package good.security;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.AccessibilityUtil;
import clean.BaseRecyclerAdapter2;
import clean.FilePathUtil;
import clean.FileTypeChecker;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import clean.ImageLoadCallback;
import clean.ImageLoader;
import clean.RoundedBitmapTransform;
import clean.SizeFormatter;
import clean.TimeFormatUtil;
import clean.ViewHolder;

import com.baselib.glidemodel.apk.ApkIconModel;
import com.baselib.glidemodel.audio.AudioCoverModel;
import com.baselib.glidemodel.pdf.PdfThumbModel;
import com.bumptech.glide.Glide;
import com.cleanapp.av.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 下拉框的实现
 */
public class SpinnerPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener,
        BaseRecyclerAdapter2.OnItemClickListener {

    /**
     * While null, row taps neither reach a caller nor move the highlight, and dismissals go
     * unreported.
     */
    private SpinnerListener listener;

    private RecyclerView recyclerView;

    /**
     * Created once in the constructor; it holds both the row data and the highlighted position.
     */
    private final SpinnerAdapter adapter;

    public SpinnerPopupWindow(Context context, View parent, List<ListGroupItemForRubbish> items, boolean showImage) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_spinner_popup_window, null);

        // getLocationInWindow fills x at index 0 and y at index 1, so top is the anchor's top edge
        // in window coordinates.
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int top = location[1];

        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The popup runs from the anchor's top to the display bottom: with a 1920 px display and
        // the anchor at y 300, the height is 1620 px.
        setHeight(height - top);
        // Focus and outside touchability together let a touch outside the popup dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // This instance handles its own dismissal, so the listener learns of every close, whatever
        // caused it.
        setOnDismissListener(this);
        // ARGB colour: black at alpha 0x4D, about 30 percent, dims whatever lies behind the list.
        setBackgroundDrawable(new ColorDrawable(0x4D000000));

        // Taps that land on the content root rather than on a row reach onClick and dismiss the
        // popup.
        view.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_spinner);
        adapter = new SpinnerAdapter(R.layout.item_layout_spinner_popup_window, items, showImage);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void reset() {
    }

    /**
     * Notifies the whole list because both the old and the new highlighted rows must rebind to
     * swap backgrounds; changing one item alone would leave the old highlight showing.
     */
    public void selectPosition(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds a single row at the given adapter position and leaves the highlight where it is.
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void setListener(SpinnerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter2 adapter, View view, int position) {
        // The cast holds because the adapter is built over ListGroupItemForRubbish items.
        ListGroupItemForRubbish item = (ListGroupItemForRubbish) adapter.getItem(position);
        if (listener != null) {
            // The listener is told first, then the highlight moves to the tapped row; re-tapping
            // the highlighted row still notifies.
            listener.onItemSelected(item, position);
            selectPosition(position);
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            // Runs for any dismissal: an outside touch, a backdrop tap, or a dismiss call from
            // code.
            listener.onDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the content root is registered for clicks here, so every call comes from a backdrop
        // tap.
        dismiss();
    }

    public static class SpinnerAdapter extends BaseRecyclerAdapter2<ListGroupItemForRubbish, ViewHolder> {

        /**
         * Formats the newest modification time as year/month/day in the default locale; built once
         * per adapter and reused for every row.
         */
        private SimpleDateFormat dateFormat = null;

        /**
         * Adapter position of the highlighted row, compared with each row's layout position when
         * binding. It starts at 0, so the first row is highlighted before any choice is made.
         */
        private int selectedPosition;

        private boolean showImage;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public SpinnerAdapter(int layoutResId, List<ListGroupItemForRubbish> data, boolean showImage) {
            super(layoutResId, data);
            this.showImage = showImage;
            dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            selectedPosition = 0;
        }

        @Override
        protected void bindItem(ViewHolder helper, ListGroupItemForRubbish item) {
            // The layout position is what the highlight check below compares against
            // selectedPosition.
            int position = helper.getLayoutPosition();
            List<CleanFileInfo> children = item.items;
            // A null or empty file list skips the date and thumbnail; the title, size and a count
            // of 0 are still bound.
            boolean isEmpty = children == null || children.isEmpty();
            if (!isEmpty) {
                // Collections.max with this comparator yields the file with the largest
                // modifiedTime; for times 100, 300 and 200 it picks the one with 300.
                CleanFileInfo fileInfo = Collections.max(item.items, new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo o1, CleanFileInfo o2) {
                        return compareByDate(o1, o2);
                    }

                    public int compareByDate(CleanFileInfo lhs, CleanFileInfo rhs) {
                        // Explicit comparisons, rather than subtracting the two longs, keep the
                        // result correct for any values, since a difference cast to int could
                        // overflow and flip sign.
                        if (lhs.modifiedTime > rhs.modifiedTime) {
                            return 1;
                        } else if (lhs.modifiedTime < rhs.modifiedTime) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                long lastModified = fileInfo.modifiedTime;
                // new Date takes milliseconds since the epoch, so modifiedTime is read in that
                // unit.
                String date = dateFormat.format(new Date(lastModified));

                // All thumbnail views are looked up here and passed down, so loadThumbnail can
                // reset them and reveal the ones each file type uses.
                ThumbImageView img = (ThumbImageView) helper.getView(R.id.iv_thumb);
                ImageView arrow = (ImageView) helper.getView(R.id.iv_arrow);
                ImageView big_arrow = (ImageView) helper.getView(R.id.iv_big_arrow);
                ImageView imgAvatar = (ImageView) helper.getView(R.id.iv_avatar);
                TextView tvTime = (TextView) helper.getView(R.id.tv_time);

                // The thumbnail comes from the first file in the list, which need not be the
                // newest file whose date is shown.
                loadThumbnail(img, arrow, big_arrow, imgAvatar, tvTime, children.get(0));

                helper.setText(R.id.tv_date, date);
                helper.setVisible(R.id.tv_date, true);
            } else {
                helper.setVisible(R.id.tv_date, false);
            }
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_size, SizeFormatter.formatSize(item.totalSize));
            // Image groups use the image-count string and other groups the file-count string, both
            // filled with the number of files, or 0 when the list is null.
            helper.setText(R.id.tv_count, context.getString(showImage ? R.string.image_count :
                    R.string.file_count, children == null ? 0 : children.size()));

            // Every row gets one of the two selectors on each bind, so recycled rows never keep a
            // stale highlight.
            if (selectedPosition == position) {
                helper.setBackgroundRes(R.id.item_layout_root, com.cleanerapp.filesgo.R.drawable.spinner_item_selector2);
            } else {
                helper.setBackgroundRes(R.id.item_layout_root, com.cleanerapp.filesgo.R.drawable.spinner_item_selector);
            }

        }

        private void loadThumbnail(ThumbImageView img, final ImageView arrow,
                                   final ImageView big_arrow, ImageView imgAvatar, TextView tvTime, final CleanFileInfo file) {
            // With no context or no file, the method returns before hiding anything, leaving the
            // views as a previous bind set them.
            if (context == null || file == null) return;

            // Rows are recycled, so every thumbnail view starts hidden and each branch below shows
            // only the views its file type uses.
            img.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            big_arrow.setVisibility(View.GONE);
            imgAvatar.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            // The video, audio, image and archive checks take the extension, while the APK, PDF
            // and office checks take the whole file name.
            String fileName = FilePathUtil.getFileName(file.path);
            String extension = FileTypeChecker.getExtension(fileName);
            if (FileTypeChecker.isVideo(extension)) {
                // Duration text appears only for positive durations; video uses white text.
                if (file.duration > 0){
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setTextColor(context.getResources().getColor(R.color.color_white));
                    tvTime.setText(TimeFormatUtil.formatDuration(file.duration));
                }
                if (context != null) {
                    img.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);

                    // loadFailed is kept on the file, so once a load fails, later binds show the
                    // error image directly without trying again.
                    if (file.loadFailed) {
                        Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_list_video_error).into(img);

                    } else {

                        // The callback runs when the thumbnail load ends; onFailed records the
                        // failure for the next bind.
                        ImageLoader.loadVideoThumbnail(context, img, file.path,
                                file.thumbnailPath, new ImageLoadCallback() {

                                    @Override
                                    public void onSuccess() {
                                        arrow.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onFailed() {
                                        file.loadFailed = true;
                                        // INVISIBLE rather than GONE hides the arrow but keeps its
                                        // space in the layout.
                                        arrow.setVisibility(View.INVISIBLE);
                                    }

                                });
                    }
                }
            } else if (FileTypeChecker.isAudio(extension)) {
                // Audio durations use grey text rather than the white used for video.
                if (file.duration > 0) {
                    tvTime.setTextColor(context.getResources().getColor(com.cleanerapp.filesgo.R.color.color_grid_text_grey));
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(TimeFormatUtil.formatDuration(file.duration));
                }
                // The cover is read from the audio file only when there is no thumbnail path or
                // the file at that path does not exist; otherwise the thumbnail is shown.
                if (TextUtils.isEmpty(file.thumbnailPath) || !new File(file.thumbnailPath).exists()) {
                    imgAvatar.setVisibility(View.VISIBLE);
                    // Rounds the cover with a 25 dp radius converted to pixels for the device.
                    RoundedBitmapTransform transformation = new RoundedBitmapTransform(context,
                            AccessibilityUtil.dp2px(context, 25.0F));
                    transformation.setCornersExcluded(false, false, false, false);

                    // A cover that failed before goes straight to the audio error drawable.
                    if (file.loadFailed) {
                        Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_list_audio_error).into(imgAvatar);
                    } else {
                        AudioCoverModel glideAudioModel = new AudioCoverModel(
                                file.path);

                        // The cover is decoded through AudioCoverModel, with the audio placeholder
                        // shown while loading and the error drawable used if decoding fails.
                        Glide.with(context)
                                .load(glideAudioModel)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e,
                                                     Object model, Target<Drawable> target,
                                                     boolean isFirstResource) {
                                        // Returning false lets Glide continue and show the error
                                        // drawable, while the flag makes later binds skip the
                                        // decode.
                                        file.loadFailed = true;
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(
                                            Drawable resource,
                                            Object model,
                                            Target<Drawable> target,
                                            com.bumptech.glide.load.DataSource dataSource,
                                            boolean isFirstResource) {
                                        // Reveals the arrow hidden at the start of this method;
                                        // returning false lets Glide place the cover in the view
                                        // itself.
                                        arrow.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .transform(transformation)
                                .placeholder(com.cleanerapp.filesgo.R.drawable.ic_default_list_audio)
                                .error(com.cleanerapp.filesgo.R.drawable.pic_list_audio_error)
                                .into(imgAvatar);
                    }
                } else {
                    imgAvatar.setVisibility(View.VISIBLE);
                    // An existing thumbnail file is loaded as is, without rounding, placeholder or
                    // failure tracking.
                    Glide.with(context).load(file.thumbnailPath).into(imgAvatar);
                }
            } else if (FileTypeChecker.isImage(extension)) {
                img.setVisibility(View.VISIBLE);
                // Images load from their own path, centre-cropped, with placeholder and error
                // drawables.
                Glide.with(context)
                        .load(file.path)
                        .placeholder(com.cleanerapp.filesgo.R.drawable.ic_default_list_pic)
                        .error(com.cleanerapp.filesgo.R.drawable.pic_list_image_error)
                        .centerCrop()
                        .into(img);
            } else if (FileTypeChecker.isApk(fileName)) {

                // APK rows always show status text: grey install text when not installed, green
                // installed text otherwise.
                tvTime.setVisibility(View.VISIBLE);
                if (!file.installed) {
                    tvTime.setTextColor(context.getResources().getColor(com.cleanerapp.filesgo.R.color.color_grid_text_grey));
                    tvTime.setText(com.cleanerapp.filesgo.R.string.install);
                } else {
                    tvTime.setTextColor(context.getResources().getColor(com.cleanerapp.filesgo.R.color.color_text_green));
                    tvTime.setText(R.string.apk_installed);
                }

                imgAvatar.setVisibility(View.VISIBLE);

                ApkIconModel glideAppModel = new ApkIconModel(context,
                        file.path);

                // The app icon is produced from the package file through ApkIconModel, with only a
                // placeholder configured and no error drawable.
                Glide.with(context)
                        .load(glideAppModel)
                        .centerCrop()
                        .placeholder(com.cleanerapp.filesgo.R.drawable.ic_default_list_app)
                        .into(imgAvatar);
            } else if (FileTypeChecker.isPdf(fileName)) {
                imgAvatar.setVisibility(View.VISIBLE);

                PdfThumbModel pdfModel = new PdfThumbModel(context,
                        file.path);

                // PDF rows render a thumbnail through PdfThumbModel and fall back to the generic
                // PDF icon on error.
                Glide.with(context).load(pdfModel)
                        .centerCrop()
                        .error(com.cleanerapp.filesgo.R.drawable.ic_default_list_pdf)
                        .into(imgAvatar);

            } else if (FileTypeChecker.isDoc(fileName)) {
                // Documents, spreadsheets, slides, text files and archives get fixed type icons,
                // loaded through Glide like the thumbnails.
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(com.cleanerapp.filesgo.R.drawable.ic_default_list_doc)
                        .into(imgAvatar);
            } else if (FileTypeChecker.isExcel(fileName)) {
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(com.cleanerapp.filesgo.R.drawable.ic_default_list_exl)
                        .into(imgAvatar);
            } else if (FileTypeChecker.isPpt(fileName)) {
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(com.cleanerapp.filesgo.R.drawable.ic_default_list_ppt)
                        .into(imgAvatar);
            } else if (FileTypeChecker.isTxt(fileName)) {
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(com.cleanerapp.filesgo.R.drawable.ic_default_list_txt)
                        .into(imgAvatar);
            } else if (FileTypeChecker.isArchive(extension)) {
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(com.cleanerapp.filesgo.R.drawable.ic_default_list_zip)
                        .into(imgAvatar);
            } else {
                // Any other type gets the generic file icon.
                arrow.setVisibility(View.GONE);
                big_arrow.setVisibility(View.GONE);
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(com.cleanerapp.filesgo.R.drawable.ic_default_list_file)
                        .into(imgAvatar);
            }
        }
    }

    /**
     * Implemented by the popup's owner: onItemSelected gets the tapped group and its adapter
     * position, and onDismissed is called on any close.
     */
    public interface SpinnerListener {
        public void onItemSelected(ListGroupItemForRubbish group, int position);

        public void onDismissed();
    }
}
