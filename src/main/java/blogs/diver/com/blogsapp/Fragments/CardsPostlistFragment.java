/*
 * Asks BackendAPI for posts when the fragment starts and shows them as cards in a ListView, where
 * tapping a card opens that post. Subclasses can override ObtainPosts to feed a different list
 * into setPosts. Each setPosts call replaces the list and rebuilds the adapter.
 */
package blogs.diver.com.blogsapp.Fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import blogs.diver.com.blogsapp.Adapters.CardPostAdapter;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.Classes.Category;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Base.BaseFragment;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

public class CardsPostlistFragment extends BaseFragment {

    private ArrayList<BlogPost> posts = new ArrayList<>();

    @Override
    public void Layout() {
        layout = R.layout.fragment_cards_postlist;
    }

    @Override
    public void Start() {
        ObtainPosts();
    }


    /**
     * The result arrives later through the callback, and setPosts runs once for each delivery.
     */
    protected void ObtainPosts(){
        BackendAPI.getPosts(getContext(), new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(ArrayList<BlogPost> posts) {
                setPosts(posts);
            }
        });
    }

    private void loadCategories(){
        BackendAPI.getCategories(getContext(), new ParamAction<ArrayList<Category>>() {
            @Override
            public void Do(ArrayList<Category> param) {

            }
        });
    }

    protected void setPosts(ArrayList<BlogPost> posts){
        // The field is replaced rather than appended to. The click listener reads this field at
        // tap time, so positions always index the list the current adapter was built from.
        this.posts = posts;
        initList();
    }

    private void initList(){
        final ListView lv = findViewById(R.id.postlist);
        lv.setAdapter(new CardPostAdapter(getContext(), posts));
        lv.setNestedScrollingEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the adapter position, which matches an index in posts because the adapter
                // was built from that same list.
                posts.get(i).Open(getContext());
            }
        });
    }
}
