/*
 * Shows search results for the query passed as the search extra: BackendAPI.searchPosts is called
 * with the query, and its callback attaches a PostlistAdapter over the returned posts. The back
 * arrow finishes the activity and an interstitial is tried once per creation.
 */
package blogs.diver.com.blogsapp.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import blogs.diver.com.blogsapp.Adapters.PostlistAdapter;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;

import com.libs.adsmodule.AdsHelper;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The category layout is reused; its category_title view is given no text here, so it
        // keeps whatever the layout sets.
        setContentView(R.layout.activity_category);

        final String search = getIntent().getStringExtra("search");

        // Controls
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Get posts
        BackendAPI.searchPosts(this, search, new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(ArrayList<BlogPost> postslist) {
                ListView list=findViewById(R.id.postlist);
                PostlistAdapter adapter=new PostlistAdapter(SearchActivity.this, postslist);
                list.setAdapter(adapter);
            }
        });

        // Interstitial
        AdsHelper.TryInterstitial(this);

    }
}
