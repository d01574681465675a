/*
 * Builds the home screen: onCreate sets up a featured-posts slider, the menu button and search
 * bar, a content fragment chosen by AppSettings.useCategories, and a Sidemenu, then shows either a
 * RedirectDialog or an interstitial. The slider adapter exists only after BackendAPI.getFeatured
 * calls back, so onDestroy stops its timer only if it was created. Back presses are counted in
 * backCount, which a delayed handler clears one second later, so a second press inside that window
 * ends the process.
 */
package blogs.diver.com.blogsapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import blogs.diver.com.blogsapp.Adapters.MainSliderAdapter;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.AppSettings;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.Dialogs.RedirectDialog;
import blogs.diver.com.blogsapp.Fragments.CardsPostlistFragment;
import blogs.diver.com.blogsapp.Fragments.CategoryPostlistFragment;
import blogs.diver.com.blogsapp.R;
import blogs.diver.com.blogsapp.Widgets.Sidemenu;

import com.libs.adsmodule.AdsHelper;
import com.torrarel.appbase.Helpers.LayoutHelper;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    MainSliderAdapter adapter;
    private Sidemenu sidemenu;

    /**
     * Number of back presses in the current one-second window.
     */
    int backCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init view
        initView();

        // Init controls
        initControls();

        // Init Fragments
        initFragments();

        // Init menu
        initMenu();

        // if redirect active
        if(AppSettings.redirectActive(this)){
            // The redirect dialog takes the place of the interstitial, so onCreate never starts
            // both.
            new RedirectDialog().show(getSupportFragmentManager(), "");
        } else {
            // Interstitial
            AdsHelper.TryInterstitial(this);
        }

    }

    private void initView(){
        // If using cards, show fixed banner
        if(!AppSettings.useCategories(this)){
            // The fixed banner is set only in cards mode, the same test initFragments uses to pick
            // CardsPostlistFragment.
            AdsHelper.banner(findViewById(R.id.banner));
        }

        // Featured posts slider
        final ViewPager pager=findViewById(R.id.main_slider);
        // The pager is final so the callback can hand it to MainSliderAdapter along with the
        // posts.
        BackendAPI.getFeatured(this, new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(ArrayList<BlogPost> posts) {
                adapter=new MainSliderAdapter(getSupportFragmentManager(), pager, posts);
                pager.setAdapter(adapter);
            }
        });
    }

    private void initMenu(){
        sidemenu=new Sidemenu(this);
    }

    // Initialise controls
    private void initControls(){
        ImageView menu=findViewById(R.id.menu_switcher);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sidemenu is assigned in initMenu, which onCreate calls after initControls; a tap
                // can only be handled after onCreate returns, so the field is set by then.
                sidemenu.switchDrawer(true);
            }
        });
        ImageView searchBtn=findViewById(R.id.searchbar_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText searchbar=findViewById(R.id.searchbar_content);
                String searchQ=searchbar.getText().toString();
                // An empty query opens nothing; text is not trimmed, so spaces alone still start a
                // search.
                if(searchQ.equals("")){
                    return;
                }
                // Open search
                Intent intent=new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("search", searchQ);
                startActivity(intent);
            }
        });
    }

    // Initialise the fragments depending on settings
    private void initFragments(){
        if(!AppSettings.useCategories(this)){
            LayoutHelper.setFragment(getSupportFragmentManager(), R.id.main_content, new CardsPostlistFragment());
        }else{
            LayoutHelper.setFragment(getSupportFragmentManager(), R.id.main_content, new CategoryPostlistFragment());
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The adapter is set once the featured posts arrive; its timer must not outlive the activity.
        if(adapter!=null){
            adapter.stopTimer();
        }
    }

    @Override
    public void onBackPressed(){
        // With backCount at 0 the first press only opens the one-second window; a second press
        // before the reset runs reaches System.exit and ends the whole process, and
        // super.onBackPressed is never called.
        if(backCount>=1){
            // Exit application
            System.exit(1);
        }
        backCount++;
        // The Handler is created on the main thread here, so the reset also runs there; 1 * 1000
        // is the delay in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backCount=0;
            }
        }, 1 * 1000);
    }
}
