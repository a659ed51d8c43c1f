package com.raldetra.mandmdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, once expanded, measures all its rows so that it can sit inside a ScrollView.
 */
public class ExpandableHeightListView extends ListView {

    boolean expanded = false;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, ExpandableHeightGridView.heightSpec(expanded, heightMeasureSpec));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
