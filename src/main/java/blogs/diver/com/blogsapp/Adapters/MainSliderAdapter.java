/*
 * Feeds a ViewPager one MainSliderItem fragment per post. When there are at least two posts, it
 * moves the pager forward every 5000 ms and wraps from the last page back to the first. A Handler
 * posts the scroller runnable, which reschedules itself after each move. Selecting a page restarts
 * the countdown, and stopTimer cancels any pending move.
 */
package blogs.diver.com.blogsapp.Adapters;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.Fragments.MainSliderItem;

import java.util.ArrayList;

public class MainSliderAdapter extends FragmentStatePagerAdapter {

    ArrayList<BlogPost> posts;
    ViewPager pager;

    Handler handler;
    /**
     * Delay between automatic page moves, in milliseconds.
     */
    int time = 5000;
    Runnable scroller;
    public MainSliderAdapter(FragmentManager fm, ViewPager pager, ArrayList<BlogPost> list) {
        super(fm);
        posts = list;
        this.pager = pager;

        // With zero or one post there is nothing to cycle, so handler and scroller stay null and
        // no page listener is added.
        if (list.size()>1){
            handler = new Handler();
            scroller = new Runnable() {
                @Override
                public void run() {
                    int page = pager.getCurrentItem();
                    // With 3 posts, page 1 moves to 2, while page 2 fails 2 < 2 and jumps back to
                    // 0.
                    if (page<posts.size()-1){
                        pager.setCurrentItem(++page);
                    }else {
                        pager.setCurrentItem(0);
                    }
                    handler.postDelayed(this,time);
                }
            };

            setAutoScroll();

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Restarts the countdown so the next automatic move comes a full interval
                    // after this selection.
                    resetTimer();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    public void stopTimer(){
        if (handler != null) {
            handler.removeCallbacks(scroller);
        }
    }

    public void resetTimer(){
        if (handler != null) {
            handler.removeCallbacks(scroller);
        }
        setAutoScroll();
    }

    private void setAutoScroll(){
        handler.postDelayed(scroller,time);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called whenever the state adapter needs a page, so each call builds a fresh
        // fragment for that position's post.
        MainSliderItem frag = new MainSliderItem();
        frag.setPost(posts.get(position));
        return frag;
    }

    @Override
    public int getCount() {
        return posts.size();
    }



}
