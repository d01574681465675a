/*
 * Robolectric tests of the main screen, run against the stub backend with the fixture app ids
 * diver-blogs, diver-categories and diver-moved. Each test launches the app through start, uses
 * await until the asynchronous loads have reached the views, then clicks views and checks the
 * rendered content or the intent that the shadow application recorded. Timed behaviour, such as
 * the slider, the drawer and the back-press window, is reached by advancing the paused main looper
 * with idleFor. App exits are observed through the SecurityException that trapExit raises.
 */
package blogs.diver.com.blogsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.AppLauncher;

import blogs.diver.com.blogsapp.Activities.CategoryActivity;
import blogs.diver.com.blogsapp.Activities.FavoritesActivity;
import blogs.diver.com.blogsapp.Activities.MainActivity;
import blogs.diver.com.blogsapp.Activities.PendingPostsActivity;
import blogs.diver.com.blogsapp.Activities.PostIntroActivity;
import blogs.diver.com.blogsapp.Activities.SearchActivity;
import blogs.diver.com.blogsapp.Activities.SplashActivity;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.Dialogs.ChangeIdDialog;
import blogs.diver.com.blogsapp.Dialogs.RedirectDialog;
import blogs.diver.com.blogsapp.Fragments.CategoryPostlistFragment;
import blogs.diver.com.blogsapp.Widgets.VirtualList.VirtualList;

import com.google.android.material.navigation.NavigationView;
import com.torrarel.appbase.Helpers.LayoutHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {

    @Test
    public void cardsHomeOpensTheTappedPost() throws Exception {
        // The diver-blogs fixture shows its posts as a plain card list.
        MainActivity main = start("diver-blogs");
        ListView list = main.findViewById(R.id.postlist);
        await(() -> list.getAdapter() != null);
        assertEquals("Night dives for beginners", ((BlogPost) list.getAdapter().getItem(1)).Title());
        // The click is delivered through the list's item-click listener. Position 1 is the second
        // post, so the intro screen is started with postId "2"; started() pops that recorded
        // intent.
        shadowOf(list).performItemClick(1);
        Intent intro = started();
        assertEquals(PostIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("2", intro.getStringExtra("postId"));
    }

    @Test
    public void categoriesHomeLoadsBatchesOfThreeAndMorePostsAtTheEnd() throws Exception {
        MainActivity main = start("diver-categories");
        LinearLayout container = main.findViewById(R.id.postlist);
        // A count of four means three category blocks plus one banner block, which is how the test
        // knows the first batch has rendered.
        await(() -> container.getChildCount() == 4);
        // Three categories with one banner after the first
        assertEquals("Gear", name(container, 0));
        assertTrue(((LinearLayout) container.getChildAt(1)).getChildCount() > 0);
        assertEquals("Places", name(container, 2));
        assertEquals("Training", name(container, 3));
        // A category block is a vertical LinearLayout: child 0 is its bar, child 1 the horizontal
        // VirtualList of that category's posts.
        VirtualList gear = (VirtualList) ((LinearLayout) container.getChildAt(0)).getChildAt(1);
        // The first page of a category holds four posts.
        await(() -> gear.size() == 4);

        // The end of the horizontal list asks for the category's next posts
        gear.scrollToPosition(3);
        // The 100 ms of looper time lets the callbacks queued by the scroll run; the next page
        // then adds two posts, taking the list from 4 to 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> gear.size() == 6);

        // The bottom of the screen brings the next three categories
        ScrollView scroll = main.findViewById(R.id.categories_fragment_scrollview);
        scrollToBottom(scroll);
        // The second batch again holds three categories and a banner after its first category:
        // Wildlife at 4, the banner at 5, and Photography at 7.
        await(() -> container.getChildCount() == 8);
        assertEquals("Wildlife", name(container, 4));
        assertEquals("Photography", name(container, 7));

        // The last batch holds the one category left, and the bottom then adds nothing
        for (int bottom = 0; bottom < 2; bottom++) {
            scrollToBottom(scroll);
        }
        assertEquals(10, container.getChildCount());
        assertEquals("Travel", name(container, 8));

        // Tapping a category's bar opens it on its own screen
        ((LinearLayout) container.getChildAt(2)).getChildAt(0).performClick();
        // Clicking the bar starts CategoryActivity; follow builds the started activity so its
        // screen can be checked.
        CategoryActivity category = (CategoryActivity) AppLauncher.follow();
        assertEquals("Places", text(category.getWindow().getDecorView(), R.id.category_title));
        ListView posts = category.findViewById(R.id.postlist);
        await(() -> posts.getAdapter() != null);
        assertEquals("Wrecks of the Red Sea", ((BlogPost) posts.getAdapter().getItem(0)).Title());
        // Places has exactly two posts in the stub data.
        assertEquals(2, posts.getAdapter().getCount());

        // A new list in the old one's place leaves the window as many bottom listeners
        ViewTreeObserver window = main.getWindow().getDecorView().getViewTreeObserver();
        // Reads the hidden listener list of the window's ViewTreeObserver. If its size is
        // unchanged after the swap, the old fragment's bottom-of-scroll listener was removed when
        // the new fragment added its own.
        Object listeners = ReflectionHelpers.getField(window, "mOnScrollChangedListeners");
        int before = ReflectionHelpers.callInstanceMethod(listeners, "size");
        LayoutHelper.setFragment(main.getSupportFragmentManager(), R.id.main_content, new CategoryPostlistFragment());
        // Idling runs the fragment commit, so the new fragment's view and its first category load
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout replaced = main.findViewById(R.id.postlist);
        await(() -> replaced.getChildCount() == 4);
        assertEquals(before, (int) ReflectionHelpers.callInstanceMethod(listeners, "size"));
    }

    /** Scrolls to the bottom once the last batch has settled (100 ms). */
    private static void scrollToBottom(ScrollView scroll) {
        // Idles twice the settle time first, so the last batch is laid out and the content height
        // is final before the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Scrolling by the child's full height overshoots, but ScrollView clamps the offset to the
        // real bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The frame after a scroll tells the scroll listeners, which Robolectric's window leaves out
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /**
     * Reads a category's name: child 0 of its block is the bar, and the bar's child 1 is the
     * TextView holding the name.
     */
    private static String name(LinearLayout container, int index) {
        LinearLayout bar = (LinearLayout) ((LinearLayout) container.getChildAt(index)).getChildAt(0);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    @Test
    public void featuredSliderTurnsEveryFiveSecondsAndOpensItsPost() throws Exception {
        MainActivity main = start("diver-blogs");
        ViewPager pager = main.findViewById(R.id.main_slider);
        await(() -> pager.getAdapter() != null);
        // Three featured posts, starting on page 0; five seconds of looper time trigger one
        // automatic turn, to page 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        // The adapter hands back page 1's fragment, whose image click opens that featured post, id
        // 2.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        page.getView().findViewById(R.id.item_slider_image).performClick();
        assertEquals("2", started().getStringExtra("postId"));
    }

    @Test
    public void searchListsTheMatchingPostsAndIgnoresAnEmptyTerm() throws Exception {
        MainActivity main = start("diver-blogs");
        main.findViewById(R.id.searchbar_btn).performClick();
        // With the search box still empty, the button starts no activity.
        assertNull(started());

        ((EditText) main.findViewById(R.id.searchbar_content)).setText("TORCHES");
        main.findViewById(R.id.searchbar_btn).performClick();
        SearchActivity search = (SearchActivity) AppLauncher.follow();
        ListView list = search.findViewById(R.id.postlist);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Night dives for beginners", ((BlogPost) list.getAdapter().getItem(0)).Title());
    }

    @Test
    public void sideMenuOpensAndSendsItsIntents() throws Exception {
        MainActivity main = start("diver-blogs");
        main.findViewById(R.id.menu_switcher).performClick();
        // A second of frames, which Robolectric's window does not draw by itself, runs the drawer's slide
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each come to about 960 ms. Each frame advances the clock and then
        // draws the decor view, so the drawer's slide can finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(screen);
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer)).isDrawerOpen(Gravity.LEFT));
        // The menu entries are views in the navigation view's header layout, not menu items, so
        // they are looked up through getHeaderView(0).
        View menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);

        menu.findViewById(R.id.sidemenu_favorites).performClick();
        assertEquals(FavoritesActivity.class.getName(), started().getComponent().getClassName());
        menu.findViewById(R.id.sidemenu_continue).performClick();
        assertEquals(PendingPostsActivity.class.getName(), started().getComponent().getClassName());
        menu.findViewById(R.id.sidemenu_rate).performClick();
        // The rate entry records the market: link, the first of its two links, with the app's own
        // package as id.
        assertEquals("market://details?id=blogs.diver.com.blogsapp", started().getDataString());
        menu.findViewById(R.id.sidemenu_share).performClick();
        // Share goes through a chooser intent, which carries the actual send intent as its
        // EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_text)));
        menu.findViewById(R.id.sidemenu_privacy).performClick();
        assertEquals(main.getString(R.string.privacy_policy_link), started().getDataString());
    }

    @Test
    public void changedAppIdRestartsTheAppOnThatAppsPosts() throws Exception {
        MainActivity main = start("diver-blogs");
        View menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        menu.findViewById(R.id.sidemenu_changeId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown with the empty tag and comes up filled with the current app id.
        ChangeIdDialog dialog = (ChangeIdDialog) main.getSupportFragmentManager().findFragmentByTag("");
        EditText input = dialog.getView().findViewById(R.id.changeid_input);
        assertEquals("diver-blogs", input.getText().toString());
        input.setText("diver-categories");
        // Accepting stores the new id, schedules a restart and ends the process with status 0.
        // trapExit turns that System.exit into a SecurityException, so the test keeps running.
        trapExit();
        try {
            dialog.getView().findViewById(R.id.changeid_accept).performClick();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        }
        System.setSecurityManager(null);

        // The restart the dialog scheduled starts the splash again, which loads the new app
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose PendingIntent wraps a launch intent. The shadows unwrap
        // it, so the splash can be rebuilt with exactly that intent.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity restarted = (MainActivity) AppLauncher.follow();
        // The diver-categories fixture puts the categories home into main_content instead of the
        // card list.
        await(() -> restarted.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof CategoryPostlistFragment);
        LinearLayout container = restarted.findViewById(R.id.postlist);
        await(() -> container.getChildCount() == 4);

        View newMenu = ((NavigationView) restarted.findViewById(R.id.nav_view)).getHeaderView(0);
        newMenu.findViewById(R.id.sidemenu_changeId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChangeIdDialog again = (ChangeIdDialog) restarted.getSupportFragmentManager().findFragmentByTag("");
        // The id stored before the exit is still in the local config after the restart.
        assertEquals("diver-categories", text(again.getView(), R.id.changeid_input));
    }

    @Test
    public void redirectSettingShowsTheDialogThatOpensTheNewAppsStorePage() throws Exception {
        // The diver-moved fixture carries the redirect setting, so the main screen opens
        // RedirectDialog on its own. Its button links to the package stored under redirect_app.
        MainActivity main = start("diver-moved");
        shadowOf(Looper.getMainLooper()).idle();
        RedirectDialog dialog = (RedirectDialog) main.getSupportFragmentManager().findFragmentByTag("");
        dialog.getView().findViewById(R.id.redirect_go).performClick();
        assertEquals("market://details?id=com.example.newblogs", started().getDataString());
    }

    @Test
    public void secondBackPressWithinASecondEndsTheApp() throws Exception {
        MainActivity main = start("diver-blogs");
        trapExit();
        // The first press arms the exit. 1100 ms, which is past the one-second window, disarms it.
        // The second press arms it again, and the third press, inside the window, exits with
        // status 1.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        main.onBackPressed();
        try {
            main.onBackPressed();
            // Reached only if the third press returned normally.
            throw new AssertionError("the app did not end");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        }
    }
}
