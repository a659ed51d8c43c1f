package com.raldetra.mandmdemo.Parish;

import android.app.Activity;
import android.content.Context;

import com.raldetra.mandmdemo.Dashboard_Grid_BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The parish dashboard's banner pager: one page per banner image URL, as on the other banner
 * dashboards.
 */
public class Banner_Imager_Slider_Adapter extends Dashboard_Grid_BannerAdapter {
    public Banner_Imager_Slider_Adapter(Context context, List<String> imageUrls) {
        super((Activity) context, new ArrayList<>(imageUrls), null);
    }
}
