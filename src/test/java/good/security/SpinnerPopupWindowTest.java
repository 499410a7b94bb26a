package good.security;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SpinnerPopupWindowTest {

    @Test
    public void listsGroupsAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);

        CleanFileInfo file = new CleanFileInfo();
        file.path = "/sdcard/WhatsApp/notes.txt";
        file.size = 2048;
        file.modifiedTime = 1700000000000L;
        ListGroupItemForRubbish chat = new ListGroupItemForRubbish();
        chat.title = "WhatsApp";
        chat.items = new ArrayList<>(Arrays.asList(file));
        chat.totalSize = 2048;
        ListGroupItemForRubbish empty = new ListGroupItemForRubbish();
        empty.title = "Telegram";
        empty.items = new ArrayList<>();
        List<ListGroupItemForRubbish> groups = Arrays.asList(chat, empty);

        SpinnerPopupWindow popup = new SpinnerPopupWindow(activity, anchor, groups, false);
        final ListGroupItemForRubbish[] chosen = new ListGroupItemForRubbish[1];
        popup.setListener(new SpinnerPopupWindow.SpinnerListener() {
            @Override
            public void onItemSelected(ListGroupItemForRubbish group, int position) {
                chosen[0] = group;
            }

            @Override
            public void onDismissed() {
            }
        });
        RecyclerView list = laidOut(popup);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("WhatsApp", ((TextView) first.findViewById(com.cleanapp.av.R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(com.cleanapp.av.R.id.tv_date).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(com.cleanapp.av.R.id.tv_date).getVisibility());

        popup.onItemClick((clean.BaseRecyclerAdapter2) list.getAdapter(), list.getChildAt(1), 1);
        assertSame(empty, chosen[0]);
    }

    @Test
    public void anAudioFileWithAThumbnailShowsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        CleanFileInfo file = new CleanFileInfo();
        file.path = "/sdcard/WhatsApp/voice.mp3";
        file.thumbnailPath = File.createTempFile("cover", ".jpg").getPath();
        ListGroupItemForRubbish voice = new ListGroupItemForRubbish();
        voice.title = "WhatsApp";
        voice.items = new ArrayList<>(Arrays.asList(file));

        RecyclerView list = laidOut(new SpinnerPopupWindow(activity, anchor, Arrays.asList(voice), false));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(com.cleanapp.av.R.id.iv_avatar).getVisibility());
    }

    private static RecyclerView laidOut(SpinnerPopupWindow popup) {
        RecyclerView list = popup.getContentView().findViewById(com.cleanapp.av.R.id.rv_spinner);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
