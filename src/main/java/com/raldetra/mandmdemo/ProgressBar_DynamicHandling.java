/*
 * Builds an indeterminate spinner, adds it centred to the caller's RelativeLayout and switches its
 * visibility on request. It starts gone, so callers must call show before it appears.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A spinner added to the centre of the given RelativeLayout, shown and hidden on demand.
 */
public class ProgressBar_DynamicHandling {

    ProgressBar mProgressBar;

    /**
     * The view is added to the layout at once, and CENTER_IN_PARENT is a RelativeLayout rule, so
     * the layout passed in must be a RelativeLayout.
     */
    public ProgressBar_DynamicHandling(Context context, RelativeLayout layout) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        mProgressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mProgressBar, params);
        gone();
    }

    public void show() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the spinner's space in the layout, while gone releases it.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void gone() {
        mProgressBar.setVisibility(View.GONE);
    }
}
