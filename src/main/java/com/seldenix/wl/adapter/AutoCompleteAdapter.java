/*
 * Feeds the search box's suggestion dropdown. getFilter lazily builds one Filter that does a
 * case-insensitive substring match over mOriginalValues, keeping at most maxMatch hits.
 * publishResults swaps in the result list that getCount, getItem and getView read.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.seldenix.wl.R;

import java.util.ArrayList;
import java.util.List;

//搜索框的联想下拉列表
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * The full candidate list, held by reference; filtering reads a copy of it.
     */
    private ArrayList<String> mOriginalValues;
    /**
     * The suggestions currently shown; empty until the first filter result is published.
     */
    private List<String> mObjects = new ArrayList<>();
    /**
     * The largest number of suggestions. At 0 or below the loop breaks before adding anything, so
     * no suggestions appear.
     */
    private int maxMatch;
    private Filter mFilter;

    public AutoCompleteAdapter(Context context, ArrayList<String> mOriginalValues, int maxMatch) {
        this.context = context;
        this.mOriginalValues = mOriginalValues;
        this.maxMatch = maxMatch;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when there is no recycled view, and caches its TextView in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item_for_autocomplete, parent, false);
            holder = new ViewHolder();
            holder.tv_autocomplete = (TextView) convertView.findViewById(R.id.tv_autocomplete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_autocomplete.setText(mObjects.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    // A null prefix becomes "", and contains("") is true for any string, so the
                    // first maxMatch entries are returned.
                    String key = prefix == null ? "" : prefix.toString().trim().toLowerCase();
                    List<String> values = new ArrayList<>();
                    // Iterates over a snapshot because performFiltering runs on a worker thread
                    // while the source list belongs to the UI side.
                    for (String s : new ArrayList<>(mOriginalValues)) {
                        // Example: with maxMatch 5 and 20 matching entries, only the first 5 in
                        // source order are kept.
                        if (values.size() >= maxMatch) break;
                        // Both sides are lowercased, so the key "app" matches "Apple" and
                        // "Pineapple".
                        if (s.toLowerCase().contains(key)) values.add(s);
                    }
                    FilterResults results = new FilterResults();
                    results.values = values;
                    results.count = values.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mObjects = (List<String>) results.values;
                    // An empty result invalidates the data set, so the dropdown treats the old
                    // rows as gone instead of just redrawing them.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return mFilter;
    }

    class ViewHolder {
        TextView tv_autocomplete;
    }
}
