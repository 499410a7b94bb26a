package clean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that hands its messages to a screen, without keeping the screen alive.
 */
public class MainMessenger extends Handler {

    public interface MessageListener {

        void handleMessage(Message message);
    }

    private final WeakReference<MessageListener> listener;

    public MainMessenger(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message message) {
        MessageListener target = listener.get();
        if (target != null) {
            target.handleMessage(message);
        }
    }
}
