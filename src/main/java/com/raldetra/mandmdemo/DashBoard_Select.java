/*
 * Chooses the activity class for a dashboard type string with an exact, case-sensitive switch. A
 * null or unrecognised type gives Dashboard_Grid_Two, so the result is never null.
 */
package com.raldetra.mandmdemo;

import com.raldetra.mandmdemo.Parish.Parish_DashBoard;

/**
 * Maps the dashboard type stored in the content's settings ("dashboard" row) to the activity that
 * shows it. An unknown type gives the default dashboard, Dashboard_Grid_Two.
 */
public class DashBoard_Select {

    /**
     * Returns a raw Class for the caller to start. It is an instance method, although it reads no
     * state.
     */
    public Class DashBoard_Activity(String dashboard_type) {
        // This check is needed because a switch on a null String throws NullPointerException.
        if (dashboard_type == null) {
            return Dashboard_Grid_Two.class;
        }
        // Matching is exact, so "Grid_Two" or " grid_two" fall through to the default. Each
        // "_banner" name maps to the banner variant of the same layout.
        switch (dashboard_type) {
            case "grid_two": return Dashboard_Grid_Two.class;
            case "grid_two_banner": return Dashboard_Grid_Two_Banner.class;
            case "grid_three": return Dashboard_Grid_Three.class;
            case "grid_three_banner": return Dashboard_Grid_Three_Banner.class;
            case "list_left": return Dashboard_List_Left.class;
            case "list_left_banner": return Dashboard_List_Left_Banner.class;
            case "list_right": return Dashboard_List_Right.class;
            case "list_right_banner": return Dashboard_List_Right_Banner.class;
            case "grid_two_magazine": return Dashboard_Grid_Two_Magazine.class;
            case "grid_two_magazine_banner": return Dashboard_Grid_Two_Magazine_Banner.class;
            case "list_magazine": return Dashboard_List_Magazine.class;
            case "list_magazine_banner": return Dashboard_List_Magazine_Banner.class;
            case "block_one": return DashBoard_Block_One.class;
            case "block_two": return DashBoard_Block_Two.class;
            case "block_three": return DashBoard_Block_Three.class;
            case "block_four": return DashBoard_Block_Four.class;
            case "block_five": return DashBoard_Block_Five.class;
            case "block_six": return DashBoard_Block_Six.class;
            case "block_seven": return DashBoard_Block_Seven.class;
            case "center_list": return DashBoard_Center_List.class;
            case "circle_list": return DashBoard_Circle_List.class;
            case "gallery_list": return DashBoard_Gallery_List.class;
            case "gallery_two": return DashBoard_Gallery_Two.class;
            case "grid_two_nomargin": return DashBoard_Grid_TwoNoMargin.class;
            case "grid_two_nomargin_banner": return DashBoard_Grid_TwoNoMargin_Banner.class;
            case "left_second": return DashBoard_Left_Second.class;
            case "left_third": return DashBoard_Left_Third.class;
            case "right_second": return DashBoard_Right_Second.class;
            case "right_third": return DashBoard_Right_Third.class;
            // "parish" is the only type whose activity lives in another package.
            case "parish": return Parish_DashBoard.class;
            default: return Dashboard_Grid_Two.class;
        }
    }
}
