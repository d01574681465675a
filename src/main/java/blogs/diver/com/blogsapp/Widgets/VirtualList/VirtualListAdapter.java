package blogs.diver.com.blogsapp.Widgets.VirtualList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter that inflates the same row layout for every position and hands each binding to that
 * position's VirtualView.Build. Because the view type equals the position, a holder is only reused
 * for the position it was created for.
 */
public class VirtualListAdapter extends RecyclerView.Adapter<VirtualListAdapter.ViewHolder> {

    private ArrayList<VirtualView> mData;
    private LayoutInflater mInflater;

    private int layout;

    // data is passed into the constructor
    VirtualListAdapter(Context context, ArrayList<VirtualView> data, int layout) {
        // Stable ids are the positions themselves, as getItemId returns.
        setHasStableIds(true);
        this.mInflater = LayoutInflater.from(context);
        // Keeps the caller's list by reference, so changes to it show up after
        // notifyDataSetChanged.
        this.mData = data;
        this.layout = layout;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mData.get(position).Build(holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position means RecyclerView keeps holders of different positions
        // apart.
        return position;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View getView() {
            return v;
        }

        /**
         * This is the row's root view, the same as itemView.
         */
        View v;

        ViewHolder(View itemView) {
            super(itemView);
            v = itemView;
        }

        @Override
        public void onClick(View view) {
        }
    }
}
