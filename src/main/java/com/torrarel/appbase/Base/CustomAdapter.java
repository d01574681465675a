package com.torrarel.appbase.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * List adapter over the given items: each row is inflated from one layout, or reused, and handed
 * with its position to the action, which fills it in.
 */
public class CustomAdapter<T> extends ArrayAdapter<T> {

    /**
     * Must set every field of the row, because a reused row still shows another position's
     * content.
     */
    public interface CustomAdapterAction {
        void Do(View view, int position);
    }

    private int layout;
    private CustomAdapterAction action;

    public CustomAdapter(Context ctx, int layout, ArrayList<T> items, CustomAdapterAction action) {
        super(ctx, layout, items);
        this.layout = layout;
        this.action = action;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // convertView is a row that scrolled off screen; inflating only when none is given keeps
        // about one view per visible row.
        if (view == null) {
            // Not attached here: the list adds the row itself, and parent only supplies layout
            // params.
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        action.Do(view, position);
        return view;
    }
}
