package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import clean.GroupItem;
import clean.NotificationCache;
import clean.NotificationCleaner;
import clean.NotifySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanTest {

    private Context context;
    private NotificationCleanService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        NotificationCache.clear();
        NotificationCleaner.setEnabled(context, true);
        service = Robolectric.setupService(NotificationCleanService.class);
    }

    @After
    public void tearDown() {
        NotificationCache.clear();
    }

    private static NotificationCleanAdapter adapterOf(NotificationCleanActivity activity) {
        RecyclerView list = activity.findViewById(com.cleanerapp.filesgo.R.id.rv_notification);
        return (NotificationCleanAdapter) list.getAdapter();
    }

    private void post(String pkg, int id, String title) {
        Notification n = new Notification.Builder(context, "c").setContentTitle(title)
                .setContentText("text " + id).setSmallIcon(android.R.drawable.ic_dialog_info).build();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, id, null, Process.myUid(),
                0, 0, n, Process.myUserHandle(), System.currentTimeMillis()));
    }

    @Test
    public void postedNotificationsAreCaughtAndGroupedByApp() {
        ActivityController<NotificationCleanActivity> c =
                Robolectric.buildActivity(NotificationCleanActivity.class).setup();
        NotificationCleanAdapter adapter = adapterOf(c.get());
        post("com.example.chat", 1, "Hi");
        post("com.example.chat", 2, "Hello");
        post("com.example.shop", 3, "Sale");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, NotificationCache.getNotifications().size());
        assertEquals(3, adapter.countVisibleChildren());
        GroupItem chat = (GroupItem) adapter.getData().get(0);
        assertEquals("com.example.chat", chat.getKey());
        assertEquals(2, chat.getSubItems().size());
        // Header, its two rows, then the second app's header and row.
        assertEquals(5, adapter.getData().size());
        assertTrue(adapter.getData().get(3) instanceof GroupItem);
    }

    @Test
    public void clearOneThenClearAllOpensResultPage() {
        post("com.example.chat", 1, "Hi");
        post("com.example.chat", 2, "Hello");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NotificationCleanActivity> c =
                Robolectric.buildActivity(NotificationCleanActivity.class).setup();
        NotificationCleanAdapter adapter = adapterOf(c.get());

        // Tap the first notification row under the header: it is cleared.
        RecyclerView list = c.get().findViewById(com.cleanerapp.filesgo.R.id.rv_notification);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, adapter.countVisibleChildren());
        assertEquals(1, NotificationCache.getNotifications().size());

        c.get().clearAll();
        assertEquals(0, NotificationCache.getNotifications().size());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("good.security.NotificationResultActivity", next.getComponent().getClassName());
        // The result page opens on the count of the one notification cleared.
        NotificationResultActivity result = Robolectric.buildActivity(NotificationResultActivity.class, next).setup().get();
        TextView message = result.findViewById(com.cleanerapp.filesgo.R.id.tv_content_new);
        assertTrue(message.getText().toString().startsWith("已清理1条"));
    }

    @Test
    public void notificationsAlreadyInTheBarAreCaughtWhenTheListenerConnects() {
        Notification n = new Notification.Builder(context, "c").setContentTitle("Sale")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        shadowOf(service).addActiveNotification("com.example.shop", 1, n);
        shadowOf(service).addActiveNotification(context.getPackageName(), 2, n);
        service.onListenerConnected();

        assertEquals(1, NotificationCache.getNotifications().size());
        assertEquals("Sale", NotificationCache.getNotifications().get(0).title);
        // Only the app's own notification stays in the bar.
        assertEquals(1, service.getActiveNotifications().length);
    }

    @Test
    public void appSwitchedOffInSettingsKeepsItsNotifications() {
        NotifySettings.setSwitch(context, "com.example.bank", false);
        post("com.example.bank", 1, "Code");
        post("com.example.chat", 2, "Hi");
        assertEquals(1, NotificationCache.getNotifications().size());
        assertEquals("com.example.chat", NotificationCache.getNotifications().get(0).packageName);
    }
}
