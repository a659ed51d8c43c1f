/*
 * Pins each page to the right of the current one in place, so the current page slides off over it.
 */
package com.raldetra.mandmdemo.Parish;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class StackTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        view.setTranslationX(position < 0 ? 0 : -view.getWidth() * position);
    }
}
