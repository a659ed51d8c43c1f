package com.raldetra.mandmdemo;

/**
 * Scroll callback of an ObservableScrollView, implemented by the banner dashboards.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
