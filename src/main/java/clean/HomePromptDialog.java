package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

/**
 * A title, a message and two buttons; the home screen's prompts fill it in.
 */
class HomePromptDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView confirmView;
    protected final TextView cancelView;

    HomePromptDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_home_prompt);
        titleView = findViewById(R.id.tv_home_prompt_title);
        messageView = findViewById(R.id.tv_home_prompt_message);
        confirmView = findViewById(R.id.tv_home_prompt_confirm);
        cancelView = findViewById(R.id.tv_home_prompt_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirmClick();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancelClick();
            }
        });
    }

    protected void onConfirmClick() {
    }

    protected void onCancelClick() {
    }
}
