/*
 * Draws the theme's list divider after every laid-out child of a RecyclerView and reserves room
 * for it in each item's offsets. In vertical mode the divider is a horizontal strip under each
 * child, shifted right by margin. Otherwise it is a vertical strip right of each child, shifted
 * down by margin. When the theme supplies no divider, nothing is drawn and no space is reserved.
 */
package gx.usf.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List divider (the theme's listDivider) drawn between items, inset by margin at the start of each
 * line; orientation 0 divides a horizontal list, 1 a vertical one.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        // The styled attributes array must be recycled once the drawable has been read from it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        this.margin = margin;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The orientation is compared with DividerItemDecoration.VERTICAL, so callers must
            // pass that class's constants.
            if (orientation == DividerItemDecoration.VERTICAL) {
                // The strip starts below the child's bottom margin, so it fills the gap
                // getItemOffsets reserved. Its thickness is the drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + margin,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == DividerItemDecoration.VERTICAL) {
            // The offset equals the drawable's intrinsic size, matching the bounds used in onDraw.
            // It is added below, or right of, every item, the last one included.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
