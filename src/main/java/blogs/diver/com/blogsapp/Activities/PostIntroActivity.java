/*
 * Shows the introduction of one post, fetched by the postId intent extra, with its image, title,
 * intro text, a favorite toggle and a start-reading button. initPost runs only after
 * BackendAPI.getPost returns a non-null post, so the button and the favorite toggle do nothing
 * until then. Starting to read stores the post in PostActivity.post, opens PostActivity and closes
 * this screen, which is the handover PostActivity depends on.
 */
package blogs.diver.com.blogsapp.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;

import com.libs.adsmodule.AdsHelper;
import com.torrarel.appbase.Database.LocalDatabase;
import com.torrarel.appbase.Utilities.ParamAction;

public class PostIntroActivity extends AppCompatActivity {

    BlogPost post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_intro);

        // Advert
        AdsHelper.banner(findViewById(R.id.banner));

        // Fetch post data
        String postId=getIntent().getStringExtra("postId");
        // initPost runs only from this callback, so post stays null until the fetch returns, or
        // for good when it fails.
        BackendAPI.getPost(this, postId, new ParamAction<BlogPost>() {
            @Override
            public void Do(BlogPost _post) {
                if(_post==null){
                    return;
                }
                post=_post;
                initPost();
            }
        });

        // Init view
        initView();

        // Init controls
        initControls();

        // Interstitial
        AdsHelper.TryInterstitial(this);

    }

    private void initView(){
        String uId = LocalDatabase.getConfig("userId");
        if(uId.equals("")){
            return;
        }
    }

    private void initControls(){
        // Back
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPost(){
        ImageView image=findViewById(R.id.post_image);
        post.WaitForImage(image);
        TextView tvTitle=findViewById(R.id.post_title);
        tvTitle.setText(post.Title());
        TextView tvIntro=findViewById(R.id.post_intro);
        tvIntro.setText(post.Introduction());

        TextView startReading=findViewById(R.id.start_reading);
        startReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be assigned before startActivity, since PostActivity reads this static
                // field in onCreate.
                PostActivity.post=post;
                Intent intent=new Intent(PostIntroActivity.this, PostActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Fav
        final ImageView fav=findViewById(R.id.fav);
        // A grey filter marks a post that is not a favorite; clearing the filter shows the icon's
        // own colour for a favorite.
        if(!post.IsFav()){
            fav.setColorFilter(Color.parseColor("#3e3e3e"));
        }
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(post==null){
                    return;
                }
                // switchFav flips the state, and IsFav is read again afterwards so the icon
                // follows the state the post now reports.
                post.switchFav(PostIntroActivity.this);
                if(post.IsFav()){
                    fav.setColorFilter(null);
                } else {
                    fav.setColorFilter(Color.parseColor("#3e3e3e"));
                }
                AdsHelper.TryInterstitial(PostIntroActivity.this);
            }
        });

        // Continue reading
        int curPage=post.getCurrentPage(this);
        // A saved page above 0 means reading was started, so the button is relabelled; 0 keeps the
        // layout's label.
        if(curPage>0){
            startReading.setText(R.string.continue_reading);
        }
    }

}
