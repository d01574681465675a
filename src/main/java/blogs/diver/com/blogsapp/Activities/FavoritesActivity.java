/*
 * Lists the user's favorite posts: initList asks BackendAPI.getFavorites for them, and its
 * callback either fills the list with a PostlistAdapter and makes each row open its post, or hides
 * the list and shows the empty-list text. The list is loaded only from onCreate, so favorites
 * changed on other screens appear only when this activity is created again. The back arrow
 * finishes the activity and an interstitial is tried after setup.
 */
package blogs.diver.com.blogsapp.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

// Activity showing all favorite posts
public class FavoritesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorites);

        // Controls
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Init list
        initList();

        // Interstitial
        AdsHelper.TryInterstitial(this);

    }

    private void initList(){
        BackendAPI.getFavorites(this, new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(final ArrayList<BlogPost> blogPosts) {
                final ListView list=findViewById(R.id.postlist);
                final TextView emptyList=findViewById(R.id.empty_list);
                // An empty result hides the list and shows the placeholder; a non-empty one hides
                // the placeholder and leaves the list at the visibility the layout gave it.
                if(blogPosts.size()>0){
                    PostlistAdapter adapter=new PostlistAdapter(FavoritesActivity.this, blogPosts);
                    list.setAdapter(adapter);
                    emptyList.setVisibility(View.GONE);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Row position i indexes the same list handed to the adapter, so with
                            // three posts a tap on the third row opens blogPosts.get(2).
                            BlogPost post=blogPosts.get(i);
                            post.Open(FavoritesActivity.this);
                        }
                    });
                } else {
                    list.setVisibility(View.GONE);
                    emptyList.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
