/*
 * Builds a vertically scrolling page of categories. Each category has a tappable header and a
 * horizontal VirtualList of post cards that fetches more posts when its end is reached. Start
 * fetches every category once, adds the first batch, and then attaches a scroll listener that adds
 * the next batch whenever the user nears the bottom. loadedCategories and loadingMore are shared
 * by the listener and loadMoreCategories, which keeps batches in order and stops one scroll from
 * adding several batches. A banner ad follows the first category of each batch.
 */
package blogs.diver.com.blogsapp.Fragments;

import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import blogs.diver.com.blogsapp.Activities.CategoryActivity;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.Classes.Category;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.R;
import blogs.diver.com.blogsapp.Widgets.VirtualList.VirtualList;

import com.libs.adsmodule.AdsHelper;
import com.torrarel.appbase.Base.BaseFragment;
import com.torrarel.appbase.Utilities.Action;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

public class CategoryPostlistFragment extends BaseFragment {

    private ArrayList<Category> allCategories;
    /**
     * Number of categories already added, which is also the index of the next one to add.
     */
    private int loadedCategories = 0;

    /**
     * How many categories one loadMoreCategories call adds at most.
     */
    private int batchSize = 3;

    /**
     * Set while a batch is being added and for 100 ms afterward. This stops scroll events raised
     * by the new content from starting another batch right away.
     */
    private boolean loadingMore = false;

    /**
     * The bottom listener, kept to take it off the window's observer, which outlives this view.
     */
    private ViewTreeObserver.OnScrollChangedListener onScroll;

    @Override
    public void Layout() {
        layout = R.layout.fragment_category_postlist;
    }

    @Override
    public void Start() {
        BackendAPI.getCategories(getContext(), new ParamAction<ArrayList<Category>>() {
            @Override
            public void Do(ArrayList<Category> param) {
                // allCategories must be set before loadMoreCategories reads its size. The scroll
                // listener is attached only after the first batch exists, so it never runs before
                // the list arrives.
                allCategories = param;
                loadMoreCategories();
                detectBottom();
            }
        });
    }

    private void addCategory(LinearLayout container, final Category category){
        LinearLayout catcard = new LinearLayout(getContext());
        catcard.setOrientation(LinearLayout.VERTICAL);

        LinearLayout catbar = new LinearLayout(getContext());
        catbar.setOrientation(LinearLayout.HORIZONTAL);
        catbar.setGravity(Gravity.CENTER_VERTICAL);
        catbar.setPadding(0,20,0,0);

        ImageView imgicon = new ImageView(getContext());
        imgicon.setImageResource(R.drawable.category);
        // These sizes and the paddings here are raw pixels, so they look different on screens of
        // different density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50,30);
        imgicon.setLayoutParams(lp);
        imgicon.setPadding(20,0,0,0);

        catbar.addView(imgicon);

        TextView txtName = new TextView(getContext());
        txtName.setText(category.Name());
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
        txtName.setPadding(10,0,0,10);
        txtName.setTextColor(getContext().getResources().getColor(R.color.text));

        catbar.addView(txtName);

        // Tapping the bar opens the category on its own screen
        catbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CategoryActivity.class);
                intent.putExtra("category", category.Slug());
                intent.putExtra("categoryTitle", category.Name());
                getContext().startActivity(intent);
            }
        });

        catcard.addView(catbar);

        final VirtualList list = new VirtualList(getContext());
        list.setHorizontal();
        list.setLayout(R.layout.adapter_cardpost);
        catcard.addView(list);

        list.setOnEndReached(new Action() {
            @Override
            public void Do() {
                // The current list.size() is passed as the start position, so each page asks for
                // posts after the ones already added.
                loadPostsFor(category, list, list.size());
            }
        });
        // The first page of posts for this category is requested immediately at offset 0.
        loadPostsFor(category, list, 0);

        container.addView(catcard);
    }

    private void detectBottom(){
        final ScrollView sv = findViewById(R.id.categories_fragment_scrollview);

        onScroll = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                if(loadingMore)
                    return;

                int scrollViewHeight = sv.getHeight();
                int scrollViewTop = sv.getScrollY();
                int totalHeight = sv.getChildAt(sv.getChildCount()-1).getBottom();

                // The bottom of the last child gives the content height, and a batch loads once
                // the visible bottom comes within 20 px of it. Example: height 800 and scrollY
                // 1190 against a content height of 2000 gives 1990 > 1980, so a batch loads.
                boolean snapToBottom = scrollViewTop + scrollViewHeight > totalHeight - 20;
                if(snapToBottom){
                    loadMoreCategories();
                }
            }

        };
        sv.getViewTreeObserver().addOnScrollChangedListener(onScroll);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (onScroll != null) {
            // Takes the listener off so it stops reacting to scrolls after this fragment's views
            // are gone.
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(onScroll);
        }
    }

    private void loadMoreCategories(){
        // Raised first so that scroll events fired while views are added are ignored.
        loadingMore = true;
        LinearLayout container = findViewById(R.id.postlist);
        int batchStart = loadedCategories;
        // Starts at 2, so the first category of a batch raises it to 3 and places a banner.
        // Setting it to -1000 keeps the rest of the batch free of ads. Example: a batch of 3 gives
        // category, ad, category, category.
        int showEach = 2;
        // Stops after batchSize categories or at the end of the list. With 7 categories, calls add
        // 0–2, then 3–5, then 6, and any later call adds nothing.
        for(int i=loadedCategories;i<batchStart+batchSize && i<allCategories.size();i++){
            addCategory(container, allCategories.get(i));
            loadedCategories++;
            showEach++;
            if(showEach>=3){
                LinearLayout adcontainer = new LinearLayout(getContext());
                adcontainer.setOrientation(LinearLayout.VERTICAL);
                container.addView(adcontainer);
                AdsHelper.banner(adcontainer);
                showEach = -1000;
            }
        }
        // The flag is cleared after 100 ms rather than at once, which gives the new views time to
        // lay out before the bottom check can fire again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
            }
        },100);
    }


    private void loadPostsFor(Category category, final VirtualList list, int pos){
        // pos is the offset into the category's posts. Each returned post becomes a card appended
        // to the list, and Reload runs once after the whole page is added.
        category.getPosts(getContext(), pos, new ParamAction<ArrayList<BlogPost>>() {
            @Override
            public void Do(ArrayList<BlogPost> posts) {
                for(BlogPost post:posts){
                    list.AddView(post.generateCard());
                }
                list.Reload();
            }
        });
    }
}
