/*
 * Shows a drop-down list of directory names as a popup, with one row per name and the current
 * choice highlighted in grey. The constructor builds all rows at once, starting with the first
 * name selected. A tap on a different row moves the highlight and passes the new name to the
 * listener, and any tap closes the popup. The selected name lives only in this object and is
 * matched against row text, so highlight and selection agree by string equality.
 */
package com.soldenor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import clean.DisplayUtils;
import clean.PopupUtils;

import com.cleanerapp.filesgo.R;

import java.util.List;

public class SelectPhotoDirPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private List<String> dirs;
    /**
     * Null until a non-empty list sets it; onClick reads it unchecked, which holds because clicks
     * only come from rows, and rows exist only when a first entry was set.
     */
    private String selectedDir;
    private OnDirSelectedListener listener;

    public interface OnDirSelectedListener {
        void onDirSelected(String selectedDir);
    }

    public SelectPhotoDirPopup(Context context, List<String> dirs, OnDirSelectedListener listener) {
        // The content view is inflated and set later in populateDirs, so none is passed here.
        super(null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        this.context = context;
        this.dirs = dirs;
        populateDirs();
    }

    private void populateDirs() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.popu_select_photo_dir, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        LinearLayout ll_select_photo_dir = view.findViewById(R.id.ll_select_photo_dir);
        // With a null or empty list no rows are added and the popup shows the bare layout.
        if (dirs != null && dirs.size() > 0) {
            selectedDir = dirs.get(0);
            for (String dir : dirs) {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#de000000"));
                textView.setText(dir);
                textView.setTextSize(15);
                textView.setPadding(DisplayUtils.dp2px(context, 24), DisplayUtils.dp2px(context, 8), DisplayUtils.dp2px(context, 44), DisplayUtils.dp2px(context, 8));
                textView.setOnClickListener(this);
                // Matching is by text, so duplicate names in the list are all highlighted.
                if (selectedDir.equals(dir)) {
                    textView.setBackgroundColor(Color.parseColor("#eeeeee"));
                }
                ll_select_photo_dir.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected skips both the update and the callback, but the
        // popup still closes below.
        if (v instanceof TextView && !selectedDir.equals(((TextView) (v)).getText().toString())) {
            selectedDir = ((TextView) v).getText().toString();
            updateSelection((ViewGroup) v.getParent());
            if (listener != null) {
                listener.onDirSelected(selectedDir);
            }
        }
        PopupUtils.dismissSafely(this);
    }

    /**
     * Shifts the popup 32 dp left and 10 dp up from the anchor's bottom-left corner, converted to
     * pixels for the anchor's screen.
     */
    public void showBelow(View ancher) {
        showAsDropDown(ancher, DisplayUtils.dp2px(ancher.getContext(), -32), DisplayUtils.dp2px(ancher.getContext(), -10));
    }

    /**
     * Drops the listener, context and list so later taps notify nobody; rows already built stay in
     * place.
     */
    public void release() {
        listener = null;
        context = null;
        dirs = null;
    }

    /**
     * Recolours every text row by comparing its text to selectedDir: grey for a match, transparent
     * otherwise.
     */
    public void updateSelection(ViewGroup ll_select_photo_dir) {
        // 设置选择背景色
        for (int i = 0; i < ll_select_photo_dir.getChildCount(); i++) {
            if (ll_select_photo_dir.getChildAt(i) instanceof TextView) {
                ll_select_photo_dir.getChildAt(i).setBackgroundColor(
                        selectedDir.equals(((TextView) ll_select_photo_dir.getChildAt(i)).getText().toString()) ?
                                Color.parseColor("#eeeeee") : Color.TRANSPARENT
                );
            }
        }
    }
}
