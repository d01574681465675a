/*
 * A list item that wraps a builder callback. Build records the bound row view and then runs the
 * callback with the holder. OwnerList is set by VirtualList.AddView.
 */
package blogs.diver.com.blogsapp.Widgets.VirtualList;

import android.view.View;

public class VirtualView {

    protected VirtualViewBuilder onCreate;
    public interface VirtualViewBuilder {
        void build(VirtualListAdapter.ViewHolder holder);
    }

    VirtualList OwnerList;
    View v;

    public VirtualView(VirtualViewBuilder onCreate)
    {
        this.onCreate = onCreate;
    }

    public View getView() {
        return v;
    }

    public void Build(VirtualListAdapter.ViewHolder holder){
        // v is replaced on every bind, so getView returns the last bound row, or null before the
        // first bind.
        this.v = holder.getView();
        onCreate.build(holder);
    }
}
