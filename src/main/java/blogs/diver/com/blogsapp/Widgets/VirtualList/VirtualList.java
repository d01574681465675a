/*
 * A RecyclerView that shows a list of VirtualView items, each built by its own callback. Callers
 * add items with AddView, optionally call setLayout and setHorizontal, and then call Reload. The
 * first Reload creates the layout manager and the adapter, which shares this list; later calls
 * only notify the adapter. A scroll listener calls onEndReached once each time the last item comes
 * into view.
 */
package blogs.diver.com.blogsapp.Widgets.VirtualList;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarel.appbase.Utilities.Action;

import java.util.ArrayList;

public class VirtualList extends RecyclerView {

    /**
     * The adapter holds this same list, so AddView and ClearViews change what it shows once Reload
     * is called.
     */
    ArrayList<VirtualView> views = new ArrayList<>();

    int listOrientation;
    int layout;
    VirtualView main;
    VirtualListAdapter adapter;

    private Action onEndReached;
    /**
     * This is true while the last item is visible. It stops onEndReached from running again until
     * the list scrolls away from the end.
     */
    private boolean endStatus = false;

    public int size() {
        return views.size();
    }

    public void ClearViews() {
        views.clear();
    }

    public void setOnEndReached(Action a) {
        this.onEndReached = a;
    }

    public VirtualView getMain() {
        return main;
    }

    public VirtualList(Context context) {
        super(context);
        listOrientation = LinearLayoutManager.VERTICAL;
        detectEnd();
    }

    public VirtualList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listOrientation = LinearLayoutManager.VERTICAL;
        detectEnd();
    }

    private void detectEnd() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {

                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                int totalItemCount = lm.getItemCount();
                int lastVisible = lm.findLastVisibleItemPosition();

                // For example, with 10 items and item 9 the last one visible, 9 + 1 >= 10 means
                // the end has been reached.
                boolean endHasBeenReached = lastVisible + 1 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {
                    //you have reached to the bottom of your recycler view

                    if(!endStatus && onEndReached != null)
                        onEndReached.Do();

                    endStatus = true;
                } else {
                    endStatus = false;
                }
            }
        });
    }

    /**
     * The layout is passed to the adapter only on the first Reload, so set it before that call.
     */
    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * The orientation is read only when Reload creates the adapter, so later calls have no effect.
     */
    public void setHorizontal() {
        listOrientation = RecyclerView.HORIZONTAL;
    }

    /**
     * Records this list as the item's owner.
     */
    public void AddView(VirtualView v){
        views.add(v);
        v.OwnerList = this;
    }

    public void Reload(){
        if (adapter == null) {
            if(listOrientation == LinearLayoutManager.VERTICAL)
                setLayoutManager(new LinearLayoutManager(getContext()));
            else
                setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));

            adapter = new VirtualListAdapter(getContext(), views, layout);
            setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
