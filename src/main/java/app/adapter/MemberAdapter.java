/*
 * Feeds a ListView one plain text row per Member in items, in list order. getCount and getView
 * both read items directly, so the rows follow whatever the list holds when the view next asks.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.Member;

import java.util.ArrayList;

/**
 * The circle's member list; a row shows the member's name.
 */
public class MemberAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Member> items = new ArrayList<Member>();

    public MemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot rather than a member and changes when items is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is only inflated when there is none to reuse. The root of simple_list_item_1
            // is a TextView, so the cast below holds for new and reused rows alike.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).name);
        return convertView;
    }
}
