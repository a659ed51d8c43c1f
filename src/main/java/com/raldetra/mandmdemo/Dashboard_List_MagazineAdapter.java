package com.raldetra.mandmdemo;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Binds Dash_Model entries to the rows of dashboard_list_magazine_row, which hold the same views as the grid
 * cells of Dashboard_Grid_ThreeAdapter (container, relativelayout, text, bg, icon).
 */
public class Dashboard_List_MagazineAdapter extends Dashboard_Grid_ThreeAdapter {

	public Dashboard_List_MagazineAdapter(Activity mcontext, int resource, ArrayList<Dash_Model> dashboard_list) {
		super(mcontext, resource, dashboard_list);
	}
}
