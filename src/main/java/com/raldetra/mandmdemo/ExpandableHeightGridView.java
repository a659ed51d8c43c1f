package com.raldetra.mandmdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, measures all its rows so that it can sit inside a ScrollView.
 */
public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightSpec(expanded, heightMeasureSpec));
    }

    /** When expanded, the largest height a MeasureSpec can carry, so that every row is measured. */
    static int heightSpec(boolean expanded, int heightMeasureSpec) {
        return expanded ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
