/*
 * Shows one article by its menu id. newInstance stores the id in the fragment arguments, and
 * onCreateView reads that menu's entities from the downloaded database. It inflates one paragraph
 * view per text value and renders that value's HTML.
 */
package com.raldetra.mandmdemo;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One article of an article group: the entity values of its menu, each as a paragraph.
 */
public class Article_Group_Fragment extends Fragment {

    /**
     * The id travels in the arguments rather than a field, so a fragment the system recreates
     * still gets the same id.
     */
    public static Article_Group_Fragment newInstance(int id) {
        Article_Group_Fragment fragment = new Article_Group_Fragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_page, container, false);
        LinearLayout article_container = (LinearLayout) view.findViewById(R.id.article_container);
        MySQLiteHelper helper = new MySQLiteHelper(getActivity(), PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        Cursor entity = helper.getEntityContents(getArguments().getInt("id"));
        while (entity.moveToNext()) {
            String property = entity.getString(entity.getColumnIndex("property"));
            String value = entity.getString(entity.getColumnIndex("value"));
            // Null or empty values and any "image" or "images" property are skipped, so only text
            // becomes paragraphs. An article with no text entities shows an empty container.
            if (value == null || value.isEmpty() || property.equals("image") || property.equals("images")) {
                continue;
            }
            TextView text = (TextView) inflater.inflate(R.layout.article_paragraph, article_container, false);
            // Html.fromHtml turns markup in the value into styled text instead of showing the tags
            // literally.
            text.setText(Html.fromHtml(value));
            article_container.addView(text);
        }
        helper.close();
        return view;
    }
}
