package clean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

/**
 * A bottom confirm dialog: a message (part of it may be coloured), a cancel and a confirm
 * button. The buttons tell the listener; the caller dismisses.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /** The user's answer. */
    public interface BottomDialogListener {
        void onConfirm();

        void onCancel();
    }

    private BottomDialogListener listener;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private Drawable confirmBackground;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_confirm);
        contentView = findViewById(R.id.confirm_dialog_content);
        cancelView = findViewById(R.id.confirm_dialog_cancel);
        confirmView = findViewById(R.id.confirm_dialog_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        applyTexts();
    }

    /**
     * The message; with highlight, the length characters from start are drawn in the colour
     * resource.
     */
    public void setContent(String message, boolean highlight, int start, int length, int colorRes) {
        if (highlight && message != null && start >= 0 && start + length <= message.length()) {
            SpannableString text = new SpannableString(message);
            text.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(colorRes)),
                    start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content = text;
        } else {
            content = message;
        }
        applyTexts();
    }

    public void setConfirmBackground(Drawable background) {
        confirmBackground = background;
        applyTexts();
    }

    public void setCancelText(String text) {
        cancelText = text;
        applyTexts();
    }

    public void setConfirmText(String text) {
        confirmText = text;
        applyTexts();
    }

    public void setListener(BottomDialogListener listener) {
        this.listener = listener;
    }

    private void applyTexts() {
        if (contentView == null) {
            return;
        }
        if (content != null) {
            contentView.setText(content);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (confirmBackground != null) {
            confirmView.setBackground(confirmBackground);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.confirm_dialog_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
