/*
 * Turns a list of Dash_Model entries into grid cells. It inflates the given layout once per cell
 * and keeps the cell's views in a ViewHolder stored as the view's tag for reuse. getView sets each
 * cell's text, text color, optional icon and background image, and loads both images through
 * Glide. getEightCharPerLineString is a separate text helper.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Dashboard_Grid_ThreeAdapter extends ArrayAdapter<Dash_Model> {

	ArrayList<Dash_Model> dashboard_list;
	int resource;
	private Activity mContext;
	public static class ViewHolder {
		public RelativeLayout relativelayout;
		public TextView tv_text;
		public ImageView iv_icon, iv_bg;
		public RelativeLayout container;
	}
	public Dashboard_Grid_ThreeAdapter(Activity mcontext, int resource, ArrayList<Dash_Model> dashboard_list) {
		super(mcontext, resource, dashboard_list);
		this.mContext = mcontext;
		this.resource = resource;
		this.dashboard_list = dashboard_list;
	}

	/**
	 * Same as the first constructor, but also stores item_height.
	 */
	public Dashboard_Grid_ThreeAdapter(Activity mcontext, int resource, ArrayList<Dash_Model> dashboard_list, double item_height) {
		super(mcontext, resource, dashboard_list);
		this.mContext = mcontext;
		this.resource = resource;
		this.dashboard_list = dashboard_list;
		this.item_height = item_height;
	}

	@Override
	public int getCount() {
		return dashboard_list.size();
	}

	@Override
	public Dash_Model getItem(int position) {

		return dashboard_list.get(position);
	}

	double item_height;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		// A new cell is inflated only when there is no view to recycle; otherwise the ViewHolder
		// saved in its tag supplies the views without any lookups.
		if (rowView == null) {

			rowView = mContext.getLayoutInflater().inflate(resource, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.container = (RelativeLayout) rowView.findViewById(R.id.container);
			viewHolder.relativelayout = (RelativeLayout) rowView.findViewById(R.id.relativelayout);
			viewHolder.tv_text = (TextView) rowView.findViewById(R.id.text);
			viewHolder.iv_bg = (ImageView) rowView.findViewById(R.id.bg);
			viewHolder.iv_icon = (ImageView) rowView.findViewById(R.id.icon);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		Dash_Model list_items = getItem(position);
		// A null, blank or literal "null" color falls back to white. Any other value must be a
		// format Color.parseColor accepts, such as #RRGGBB, or parseColor throws.
		if(list_items.getText_color() != null && list_items.getText_color().trim().length()>0 && !list_items.getText_color().equalsIgnoreCase("null")) {
			viewHolder.tv_text.setTextColor(Color.parseColor(list_items.getText_color()));
		}else{
			viewHolder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
		}
		viewHolder.tv_text.setText(list_items.getText());
		// Applied after the color, so a textColor defined in this style would replace the color
		// set above.
		viewHolder.tv_text.setTextAppearance(mContext,R.style.MaterialTextAppearance_Body2);

		// Uses the same null, blank and "null" test as the text color.
		if(list_items.getIcon() != null && list_items.getIcon().trim().length()>0 && !list_items.getIcon().equalsIgnoreCase("null")) {
			viewHolder.iv_icon.setVisibility(View.VISIBLE);
			Glide.with(mContext)
					.load(list_items.getIcon())
					.placeholder(R.drawable.gallery)
					.into(viewHolder.iv_icon);
		}else{
			// GONE also hides an icon left over from a recycled cell.
			viewHolder.iv_icon.setVisibility(View.GONE);
		}
		// The background image is requested for every cell, with bg as the placeholder.
		Glide.with(mContext)
				.load(list_items.getButton_bg_image())
                .placeholder(R.drawable.bg)
				.into(viewHolder.iv_bg);
		return rowView;
	}
	/**
	 * Splits the input into 8-character pieces joined by newlines. For example,
	 * "ABCDEFGHIJKLMNOPQR" becomes "ABCDEFGH\nIJKLMNOP\nQR". Input of 8 characters or fewer comes
	 * back unchanged, and no newline is added at the end.
	 */
	public String getEightCharPerLineString(String input) {
		String output = "";
		while (input.length() > 8) {
			output += input.substring(0, 8) + "\n";
			input = input.substring(8);
		}
		output += input.substring(0);

		return output;
	}
}
