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
    public void viewerPictureZoomsByPinchUpToItsLimitAndDragsOnlyWhenZoomedIn() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        FileViewerActivity.files.clear();
        FileViewerActivity.files.add(new com.scanengine.clean.files.ui.listitem.CleanFileInfo(file));
        FileViewerActivity viewer = Robolectric.buildActivity(FileViewerActivity.class).setup().get();
        ZoomImageView picture = (ZoomImageView) ((android.view.ViewGroup) viewer.findViewById(R.id.screens_list)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float[] start = new float[9];
        picture.getImageMatrix().getValues(start);
        // not zoomed: a drag leaves the picture where it fits
        picture.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{100, 100}}));
        picture.onTouchEvent(event(t, t + 500, MotionEvent.ACTION_MOVE, new float[][]{{160, 100}}));
        picture.onTouchEvent(event(t, t + 1000, MotionEvent.ACTION_UP, new float[][]{{160, 100}}));
        float[] values = new float[9];
        picture.getImageMatrix().getValues(values);
        assertEquals(start[android.graphics.Matrix.MTRANS_X], values[android.graphics.Matrix.MTRANS_X], 0.01f);

        t += 2000;
        picture.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{100, 100}}));
        picture.onTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][]{{100, 100}, {400, 100}}));
        // the detector starts on the first spread and scales from the second: 750 px to 3400 px
        picture.onTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, new float[][]{{50, 100}, {800, 100}}));
        picture.onTouchEvent(event(t, t + 30, MotionEvent.ACTION_MOVE, new float[][]{{0, 100}, {3400, 100}}));
        assertEquals(ZoomImageView.MAX_SCALE, picture.getScale(), 0.01f);
        picture.onTouchEvent(event(t, t + 40, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][]{{0, 100}, {3400, 100}}));
        picture.onTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, new float[][]{{0, 100}}));

        t += 2000;
        picture.getImageMatrix().getValues(start);
        picture.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{100, 100}}));
        picture.onTouchEvent(event(t, t + 500, MotionEvent.ACTION_MOVE, new float[][]{{160, 100}}));
        picture.onTouchEvent(event(t, t + 1000, MotionEvent.ACTION_UP, new float[][]{{160, 100}}));
        picture.getImageMatrix().getValues(values);
        assertEquals(start[android.graphics.Matrix.MTRANS_X] + 60, values[android.graphics.Matrix.MTRANS_X], 0.01f);
    }
}
