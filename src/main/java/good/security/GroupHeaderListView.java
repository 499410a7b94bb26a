package good.security;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Expandable list that pins the header of the group at the top while its rows scroll under it.
 * The header view comes from the {@link HeaderAdapter}; a tap on it expands or collapses that
 * group.
 */
public class GroupHeaderListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private HeaderAdapter headerAdapter;
    private View headerView;
    private int headerGroup = -1;

    public GroupHeaderListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public GroupHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeaderAdapter(HeaderAdapter adapter) {
        this.headerAdapter = adapter;
        headerView = null;
        headerGroup = -1;
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    /** Shows the header only once the group's own row has scrolled off the top. */
    private void updateHeader() {
        if (headerAdapter == null || getChildCount() == 0) {
            headerGroup = -1;
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        boolean groupRowAtTop = getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0;
        if (group < 0 || groupRowAtTop) {
            headerGroup = -1;
            invalidate();
            return;
        }
        if (headerView == null) {
            headerView = headerAdapter.createGroupView(group);
        } else if (group != headerGroup) {
            headerAdapter.rebindGroupView(headerView, group);
        }
        headerGroup = group;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerGroup >= 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), 0);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isOnHeader(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isOnHeader(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && headerAdapter.isSelectable(headerGroup, -1, getFirstVisiblePosition())) {
                // Goes the way of a tap on the group row, so the group click listener hears it too.
                int group = headerGroup;
                performItemClick(headerView, getFlatListPosition(getPackedPositionForGroup(group)), group);
                setSelectedGroup(group);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnHeader(MotionEvent ev) {
        return headerView != null && headerGroup >= 0 && ev.getY() <= headerView.getHeight();
    }

    /** Supplies and rebinds the pinned group header. */
    public interface HeaderAdapter {
        View createGroupView(int groupPosition);

        void rebindGroupView(View groupView, int groupPosition);

        /** Whether a tap at this group/child (child -1 for the header) is taken. */
        boolean isSelectable(int groupPosition, int childPosition, int outsidePosition);
    }
}
