package clean;

import android.content.Context;

import com.cleanerapp.filesgo.R;

/**
 * Shown on back from home: offers one feature by type (1 antivirus, 2 junk, 5 WeChat, 6 CPU,
 * 7 full scan, 8 memory); Go confirms, Exit cancels.
 */
public class RetainPopup extends HomePromptDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private Listener listener;

    public RetainPopup(Context context) {
        super(context);
        titleView.setText(R.string.homeact_retain_title);
        confirmView.setText(R.string.homeact_retain_go);
        cancelView.setText(R.string.homeact_exit);
    }

    public void setType(int type) {
        switch (type) {
            case 1:
                messageView.setText(R.string.homeact_retain_msg_1);
                break;
            case 2:
                messageView.setText(R.string.homeact_retain_msg_2);
                break;
            case 5:
                messageView.setText(R.string.homeact_retain_msg_5);
                break;
            case 6:
                messageView.setText(R.string.homeact_retain_msg_6);
                break;
            case 7:
                messageView.setText(R.string.homeact_retain_msg_7);
                break;
            case 8:
                messageView.setText(R.string.homeact_retain_msg_8);
                break;
            default:
                break;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
