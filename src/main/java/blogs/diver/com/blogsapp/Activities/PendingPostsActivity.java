/*
 * Lists the posts the user has started reading: on every resume, initList reads the pending
 * entries from APPCORE, joins their IDs into one comma-separated string and passes it to
 * BackendAPI.getPostlist, whose callback shows the matching posts or an empty-list message. It
 * reuses the favorites layout and sets its own title and empty text in onCreate. Loading in
 * onResume instead of onCreate makes the list reflect reading progress from posts opened here once
 * the user returns.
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
import blogs.diver.com.blogsapp.Classes.PendingPost;
import blogs.diver.com.blogsapp.CoreComponents.APPCORE;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;

import com.libs.adsmodule.AdsHelper;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

// Activity showing posts the user has started reading
public class PendingPostsActivity extends AppCompatActivity {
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

        // Set title
        TextView title=findViewById(R.id.page_title);
        title.setText(R.string.continue_reading);

        // Set text
        TextView empty=findViewById(R.id.empty_list);
        empty.setText(R.string.no_pending);

        // Interstitial
        AdsHelper.TryInterstitial(this);

    }

    @Override
    public void onResume(){
        super.onResume();
        // Init list
        initList();
    }

    private void initList(){
        ArrayList<PendingPost> list=APPCORE.getPendingPosts(this);
        // Each ID gets a trailing comma, so IDs 4 and 9 give "4,9," and no pending posts give an
        // empty string; the request is sent in that case too.
        String ids="";
        for(PendingPost post:list){
            ids+=post.ID +",";
        }

        BackendAPI.getPostlist(this, ids, new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(final ArrayList<BlogPost> blogPosts) {
                final ListView list=findViewById(R.id.postlist);
                final TextView emptyList=findViewById(R.id.empty_list);
                // Each resume builds a new adapter and replaces the click listener, so the rows
                // and their taps match the latest result.
                if(blogPosts.size()>0){
                    PostlistAdapter adapter=new PostlistAdapter(PendingPostsActivity.this, blogPosts);
                    list.setAdapter(adapter);
                    // Shown again after a resume that found none had hidden it.
                    list.setVisibility(View.VISIBLE);
                    emptyList.setVisibility(View.GONE);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // i is the row position in blogPosts, the list the adapter was built
                            // from.
                            BlogPost post=blogPosts.get(i);
                            post.Open(PendingPostsActivity.this);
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
