/*
 * Shows parallel lists of properties, tails and values as rows, through an index list that maps
 * visible positions to data indexes. getView builds each row's text and decides from the value
 * alone whether the action icon sends mail, dials or is hidden. The Filter rebuilds the index list
 * from a case-insensitive substring match and publishes it, so getCount, getItem and getView all
 * follow the current filter. The properties and tails lists must hold at least as many entries as
 * values, lined up index by index.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per entity property of a special profile: the property as the title, its value (with
 * its tail) below, and a call or mail action when the value is a phone number or an address.
 * The search narrows it to the rows whose property or value contains the query.
 */
public class SpecialProfileAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<String> properties;
    ArrayList<String> tails;
    ArrayList<String> values;
    /**
     * Data indexes currently visible, in data order; at first it holds every index of values.
     */
    List<Integer> shown = new ArrayList<Integer>();

    public SpecialProfileAdapter(Context context, ArrayList<String> properties,
                                 ArrayList<String> tails, ArrayList<String> values) {
        this.context = context;
        this.properties = properties;
        this.tails = tails;
        this.values = values;
        for (int i = 0; i < values.size(); i++) {
            shown.add(i);
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        return values.get(shown.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Returns the visible position, not the data index, so a row's id changes when the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int shownPosition, View convertView, ViewGroup parent) {
        // Turns the visible position into the data index used for all three lists.
        int position = shown.get(shownPosition);
        if (convertView == null) {
            // context must be an Activity, since the inflater comes from it. The profile image
            // block is hidden once at inflation, and recycled rows keep it hidden.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.splprofile_listitem, parent, false);
            ((RelativeLayout) convertView.findViewById(R.id.rel_profileImage)).setVisibility(View.GONE);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView tail = (TextView) convertView.findViewById(R.id.tail);
        ImageView action = (ImageView) convertView.findViewById(R.id.action_icon);

        final String value = values.get(position);
        String tailText = tails.get(position);
        name.setText(properties.get(position));
        // A null or empty tail shows the value alone; value "5" with tail "kg" shows "5 kg".
        tail.setText(tailText != null && !tailText.isEmpty() ? value + " " + tailText : value);

        // Keeps only digits and plus signs, so "+1 (555) 123-4567" becomes "+15551234567".
        final String digits = value.replaceAll("[^0-9+]", "");
        // Any "@" marks a mail address, and this is tested before the phone case.
        if (value.contains("@")) {
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value)));
                }
            });
        } else if (digits.length() >= 6 && digits.length() >= value.replaceAll("[\\s()-]", "").length()) {
            // A phone value needs at least 6 kept characters and nothing beyond digits, plus
            // signs, spaces, parentheses and hyphens. "+1 (555) 123-4567" strips to 12 characters
            // both ways and qualifies; "Room 101" keeps only 3 and does not.
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + digits));
                    context.startActivity(phoneIntent);
                }
            });
        } else {
            // Rows are recycled, so the icon has to be hidden explicitly when a value has no
            // action.
            action.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes "", which every string contains, so all rows match.
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                List<Integer> matches = new ArrayList<Integer>();
                for (int i = 0; i < values.size(); i++) {
                    if (properties.get(i).toLowerCase().contains(query)
                            || values.get(i).toLowerCase().contains(query)) {
                        matches.add(i);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the index list on the main thread and redraws, so visible positions now
                // count from the new list.
                shown = (List<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
