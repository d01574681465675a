/*
 * Fetches posts when the fragment starts and lists them vertically through PostlistAdapter.
 * Subclasses can override ObtainPosts to supply a different list. Unlike the card list, items here
 * have no click handler.
 */
package blogs.diver.com.blogsapp.Fragments;

import android.widget.ListView;

import blogs.diver.com.blogsapp.Adapters.PostlistAdapter;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Base.BaseFragment;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

public class VerticalPostlistFragment extends BaseFragment {

    private ArrayList<BlogPost> posts = new ArrayList<>();

    @Override
    public void Layout() {
        layout = R.layout.fragment_vertical_postlist;
    }

    @Override
    public void Start() {
        ObtainPosts();
    }


    protected void ObtainPosts(){
        BackendAPI.getPosts(getContext(), new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(ArrayList<BlogPost> posts) {
                setPosts(posts);
            }
        });
    }


    /**
     * Each call replaces the list and builds a fresh adapter. initList looks up the postlist view
     * by id, so the view must already exist when this runs.
     */
    protected void setPosts(ArrayList<BlogPost> posts){
        this.posts = posts;
        initList();
    }

    private void initList(){
        PostlistAdapter adapter = new PostlistAdapter(getContext(), posts);
        ((ListView) findViewById(R.id.postlist)).setAdapter(adapter);
    }
}
