package clean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

/**
 * A message with a positive and a negative button and a close mark, built by
 * {@link ConfirmDialogBuilder}. Each button closes the dialog after telling the listener.
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    /** What the user did with the dialog. */
    public interface ConfirmDialogListener {
        void onPositiveClick();

        void onNegativeClick();

        void onCloseClick();

        void onDismiss();
    }

    private final ConfirmDialogBuilder builder;

    private ConfirmDialog2(ConfirmDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm2);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(builder.message);
        TextView negative = findViewById(R.id.tv_confirm_negative);
        TextView positive = findViewById(R.id.tv_confirm_positive);
        negative.setText(builder.negativeText);
        positive.setText(builder.positiveText);
        negative.setOnClickListener(this);
        positive.setOnClickListener(this);
        findViewById(R.id.iv_confirm_close).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder.listener != null) {
                    builder.listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogListener listener = builder.listener;
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_confirm_positive) {
            listener.onPositiveClick();
        } else if (id == R.id.tv_confirm_negative) {
            listener.onNegativeClick();
        } else {
            listener.onCloseClick();
        }
    }

    /** Collects the texts and the listener of a {@link ConfirmDialog2}. */
    public static class ConfirmDialogBuilder {
        private final Context context;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private ConfirmDialogListener listener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setMessage(int resId) {
            message = context.getText(resId);
            return this;
        }

        public ConfirmDialogBuilder setNegativeText(int resId) {
            negativeText = context.getText(resId);
            return this;
        }

        public ConfirmDialogBuilder setPositiveText(int resId) {
            positiveText = context.getText(resId);
            return this;
        }

        public ConfirmDialogBuilder setListener(ConfirmDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog2 build() {
            return new ConfirmDialog2(this);
        }
    }
}
