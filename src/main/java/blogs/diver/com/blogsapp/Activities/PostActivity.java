/*
 * Shows one post page by page: the post arrives through the static field post, set by the caller
 * before starting the activity, and initPost(false) fills the title and image at once.
 * BackendAPI.getPost then fetches the full post, and on success initPost(true) loads page 0, wires
 * the arrows and replays nextPage until the saved page is reached. nextPage and prevPage keep
 * currentPage, the arrow visibility and the finish buttons in step, and nextPage also stores
 * progress through post.updatePage.
 */
package blogs.diver.com.blogsapp.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;
import blogs.diver.com.blogsapp.Widgets.WebViewContent;

import com.libs.adsmodule.AdsHelper;
import com.torrarel.appbase.Utilities.ParamAction;

public class PostActivity extends AppCompatActivity {

    private int currentPage=0;
    /**
     * Static so PostIntroActivity can hand the post over before starting this activity; it must be
     * non-null when onCreate runs, since post.ID() and post.Title() are read at once.
     */
    public static BlogPost post;
    private ImageView next, prev;
    private WebViewContent content;

    private boolean loggedIn =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post);

        // Initialize post with available content
        initPost(false);

        // Init controls
        initControls();

        // Load post content from server (if available)
        BackendAPI.getPost(this, post.ID(), new ParamAction<BlogPost>() {
            @Override
            public void Do(BlogPost _post) {
                // A failed fetch keeps the post handed over.
                if(_post==null){
                    return;
                }
                post=_post;
                initPost(true);
            }
        });

        // Banner ad
        AdsHelper.banner(findViewById(R.id.banner));

        // Interstitial
        AdsHelper.TryInterstitial(this);

    }

    private void initPost(boolean loadContent){
        TextView tvTitle=findViewById(R.id.post_title);
        ImageView image=findViewById(R.id.post_image);

        content = findViewById(R.id.post_content);

        // Init post header
        tvTitle.setText(post.Title());
        post.WaitForImage(image);

        // Without content only the header is shown, and the arrows get no click listeners until
        // the fetch succeeds.
        if(!loadContent){
            return;
        }

        // Init post content
        content.setContent(post.getPage(0));

        // Navigation arrows
        prev=findViewById(R.id.post_prev);
        next=findViewById(R.id.post_next);
        if(post.countPages()<=1){
            next.setVisibility(View.INVISIBLE);
        }
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevPage();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage();
            }
        });

        // Advance to saved page
        int savedPage=post.getCurrentPage(this);
        // Replaying nextPage goes through each page in turn, so a saved page of 2 sets the content
        // of pages 1 and 2, saves the page again and tries an interstitial at each step.
        while(currentPage<savedPage){
            nextPage();
        }

        // If single page show finalisation button
        LinearLayout finalBtns = findViewById(R.id.post_finish);
        // Single-page posts never call nextPage, so their finish buttons are shown here.
        if(post.countPages()==1){
            finalBtns.setVisibility(View.VISIBLE);
        }
    }

    private void nextPage(){
        currentPage++;
        // Set content
        content.setContent(post.getPage(currentPage));
        prev.setVisibility(View.VISIBLE);
        LinearLayout finalBtns=findViewById(R.id.post_finish);
        // With 3 pages the last index is 2, so reaching currentPage 2 hides the next arrow and
        // shows the finish buttons.
        if(currentPage>=(post.countPages()-1)){
            next.setVisibility(View.INVISIBLE);
            finalBtns.setVisibility(View.VISIBLE);
        }
        // Save current page
        post.updatePage(this, currentPage);
        // Try showing inter
        AdsHelper.TryInterstitial(this);
    }

    private void prevPage(){
        currentPage--;
        content.setContent(post.getPage(currentPage));
        next.setVisibility(View.VISIBLE);
        // Page 0 hides the back arrow; next is shown again unconditionally because moving back
        // leaves at least one later page.
        if(currentPage<=0){
            prev.setVisibility(View.INVISIBLE);
        }
        LinearLayout finalBtns = findViewById(R.id.post_finish);
        if(loggedIn){
            if(currentPage<(post.countPages()-1)){
                finalBtns.setVisibility(View.GONE);
            }
        }
        AdsHelper.TryInterstitial(this);
    }

    private void initControls(){
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout finalBtns = findViewById(R.id.post_finish);
        // Tapping the finish buttons closes the post just as the back arrow does.
        finalBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
