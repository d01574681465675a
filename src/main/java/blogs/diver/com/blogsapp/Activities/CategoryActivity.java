/*
 * Shows the posts of one category: the category key and display title arrive as intent extras, the
 * title fills the header, and the key is passed to BackendAPI.getCategoryPosts, whose callback
 * builds a PostlistAdapter over the returned list and attaches it to the list view. The back arrow
 * finishes the activity, and one interstitial attempt is made per creation.
 */
package blogs.diver.com.blogsapp.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import blogs.diver.com.blogsapp.Adapters.PostlistAdapter;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;

import com.libs.adsmodule.AdsHelper;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        // Either extra is null if the starting intent did not set it; this code passes the key to
        // the request and the title to the header without checking.
        final String category = getIntent().getStringExtra("category");
        final String categoryTitle = getIntent().getStringExtra("categoryTitle");

        // Controls
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Category title
        TextView title=findViewById(R.id.category_title);
        title.setText(categoryTitle);

        // Get posts
        BackendAPI.getCategoryPosts(this, 0, category, new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(ArrayList<BlogPost> postslist) {
                ListView list=findViewById(R.id.postlist);
                // No item click listener is set on the list here, and an empty result simply
                // leaves the list with no rows.
                PostlistAdapter adapter=new PostlistAdapter(CategoryActivity.this, postslist);
                list.setAdapter(adapter);
            }
        });

        // Interstitial
        AdsHelper.TryInterstitial(this);

    }
}
