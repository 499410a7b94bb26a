package good.security;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/** A prompt with a title, a message, a left (cancel) and a right (confirm) button and a close mark. */
public class PromptDialog extends Dialog {

    PromptDialog(Context context) {
        super(context);
    }

    /** Subclasses fill the texts in setupContent and answer the clicks. */
    public abstract static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String leftButton;
        private String rightButton;

        public Builder(Context context) {
            this.context = context;
        }

        public abstract void setupContent();

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setLeftButton(String leftButton) {
            this.leftButton = leftButton;
        }

        public void setRightButton(String rightButton) {
            this.rightButton = rightButton;
        }

        public abstract void onPositiveClick(PromptDialog dialog);

        public abstract void onNegativeClick(PromptDialog dialog);

        public abstract void onCloseClick(PromptDialog dialog);

        public abstract void onBackClick(PromptDialog dialog);

        public PromptDialog build() {
            setupContent();
            final PromptDialog dialog = new PromptDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.prompt_dialog);
            setText((TextView) dialog.findViewById(R.id.prompt_title), title);
            setText((TextView) dialog.findViewById(R.id.prompt_message), message);
            TextView left = dialog.findViewById(R.id.prompt_left);
            TextView right = dialog.findViewById(R.id.prompt_right);
            setText(left, leftButton);
            setText(right, rightButton);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick(dialog);
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveClick(dialog);
                }
            });
            dialog.findViewById(R.id.prompt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick(dialog);
                    dialog.cancel();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        onBackClick(dialog);
                    }
                    // The back key still cancels the dialog.
                    return false;
                }
            });
            return dialog;
        }

        private static void setText(TextView view, String text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
