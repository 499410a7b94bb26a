package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cleanerapp.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {

    @Test
    public void wxGuideListsTheStepsAndOpensWeChat() {
        ActivityController<WxGuideActivity> c = Robolectric.buildActivity(WxGuideActivity.class).setup();
        WxGuideActivity activity = c.get();
        RecyclerView rv = activity.findViewById(R.id.wx_guide_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        String[] steps = activity.getResources().getStringArray(R.array.wx_guide_steps);
        assertEquals(steps.length, rv.getAdapter().getItemCount());
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.wx_guide_step_no)).getText().toString());
        assertEquals(steps[0], ((TextView) first.findViewById(R.id.wx_guide_step_text)).getText().toString());

        activity.findViewById(R.id.clean_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Records what the handler reports. */
    private static class Recorder implements GestureListener {
        final List<float[]> drags = new ArrayList<>();
        final List<Float> scales = new ArrayList<>();

        @Override
        public void onDrag(float dx, float dy) {
            drags.add(new float[]{dx, dy});
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            scales.add(scaleFactor);
        }
    }

    private static MotionEvent event(long down, long t, int action, float[][] points) {
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(down, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void dragStartsOnlyPastTheTouchSlop() {
        Recorder r = new Recorder();
        GestureHandler handler = new GestureHandler(RuntimeEnvironment.getApplication(), r);
        int slop = ViewConfiguration.get(RuntimeEnvironment.getApplication()).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        handler.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{100, 100}}));
        handler.onTouchEvent(event(t, t + 10, MotionEvent.ACTION_MOVE, new float[][]{{100 + slop / 2f, 100}}));
        assertFalse(handler.isDragging());
        assertTrue(r.drags.isEmpty());
        handler.onTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, new float[][]{{100 + slop, 100}}));
        assertTrue(handler.isDragging());
        assertEquals(1, r.drags.size());
        assertEquals(slop, r.drags.get(0)[0], 0.01f);
    }

    @Test
    public void pinchApartReportsAZoomInFactor() {
        Recorder r = new Recorder();
        GestureHandler handler = new GestureHandler(RuntimeEnvironment.getApplication(), r);
        long t = SystemClock.uptimeMillis();
        handler.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{400, 500}}));
        handler.onTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][]{{400, 500}, {700, 500}}));
        handler.onTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, new float[][]{{300, 500}, {800, 500}}));
        handler.onTouchEvent(event(t, t + 30, MotionEvent.ACTION_MOVE, new float[][]{{200, 500}, {900, 500}}));
        assertTrue(handler.isScaling());
        assertFalse(r.scales.isEmpty());
        float total = 1f;
        for (float f : r.scales) {
            assertTrue("factor " + f, f >= 1f);
            total *= f;
        }
        // The scale starts at a 500 px span and the fingers end 700 px apart.
        assertEquals(700f / 500f, total, 0.01f);
    }
}
