package good.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid, painted in one colour. With includeEdge the outer edges
 * get the same gap; without showLastDivider the last row has no gap below it.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean showLastDivider;
    private final Paint paint = new Paint();

    private GridSpacingDecoration(SpacingBuilder b) {
        horizontalSpacing = b.horizontalSpacing;
        verticalSpacing = b.verticalSpacing;
        includeEdge = b.includeEdge;
        showLastDivider = b.showLastDivider;
        paint.setColor(b.context.getResources().getColor(b.colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int column = position % spanCount;
        boolean lastRow = position / spanCount == (count - 1) / spanCount;
        if (includeEdge) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }
        outRect.bottom = lastRow && !showLastDivider ? 0 : verticalSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - horizontalSpacing, child.getBottom(),
                    child.getRight() + horizontalSpacing, child.getBottom() + verticalSpacing, paint);
        }
    }

    /** Builds a GridSpacingDecoration. */
    public static class SpacingBuilder {
        private final Context context;
        private int colorRes;
        private int horizontalSpacing;
        private int verticalSpacing;
        private boolean includeEdge;
        private boolean showLastDivider = true;

        public SpacingBuilder(Context context) {
            this.context = context;
        }

        public SpacingBuilder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public SpacingBuilder setHorizontalSpacing(int px) {
            this.horizontalSpacing = px;
            return this;
        }

        public SpacingBuilder setVerticalSpacing(int px) {
            this.verticalSpacing = px;
            return this;
        }

        public SpacingBuilder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public SpacingBuilder setShowLastDivider(boolean show) {
            this.showLastDivider = show;
            return this;
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(this);
        }
    }
}
