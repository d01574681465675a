/*
 * Checks one rule per test: how BlogPost clamps page indexes and tracks reading progress, how
 * AppSettings and AdsSettings load JSON settings, that the base activity and fragment hold no
 * stale references, and that a failed backend call leaves PostIntroActivity as it was. Each test
 * works on the shared application context app and the helpers inherited from AppTest. The last two
 * tests drive Robolectric activities against the backend.
 */
package blogs.diver.com.blogsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import blogs.diver.com.blogsapp.Activities.MainActivity;
import blogs.diver.com.blogsapp.Activities.PostIntroActivity;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.APPCORE;
import blogs.diver.com.blogsapp.CoreComponents.AppSettings;

import com.libs.adsmodule.AdsSettings;
import com.torrarel.appbase.Base.BaseActivity;
import com.torrarel.appbase.Base.BaseFragment;
import com.torrarel.appbase.Database.LocalDatabase;

import de.adorsys.android.securestoragelibrary.SecurePreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The rules of posts, settings and base classes, and the backend's error path.
 */
public class RulesTest extends AppTest {

    @Test
    public void blogPostClampsPagesAndKeepsTheFurthestUnfinishedPage() throws Exception {
        BlogPost post = new BlogPost(new JSONObject().put("ID", "7").put("title", "T").put("image", "")
                .put("pages", new JSONArray().put("a").put("b").put("c")));
        // Out-of-range indexes are clamped, so -1 gives the first page and 7, past the last index
        // 2, gives the last page.
        assertEquals("a", post.getPage(-1));
        assertEquals("b", post.getPage(1));
        assertEquals("c", post.getPage(7));
        // A post without a pages array gives an empty string for any index and counts zero pages.
        BlogPost bare = new BlogPost(new JSONObject().put("ID", "8").put("title", "T"));
        assertEquals("", bare.getPage(0));
        assertEquals(0, bare.countPages());

        assertEquals(0, post.getCurrentPage(app));
        // Progress only moves forward: after page 1 is reached, going back to page 0 still leaves
        // the current page at 1.
        post.updatePage(app, 1);
        post.updatePage(app, 0);
        assertEquals(1, post.getCurrentPage(app));
        // A started but unfinished post is put on the pending list, and post 7 is expected first
        // on it.
        assertEquals("7", APPCORE.getPendingPosts(app).get(0).ID);
        // The last page finishes the post
        post.updatePage(app, 2);
        // Finishing resets the stored page to 0 and takes the post off the pending list.
        assertEquals(0, post.getCurrentPage(app));
        assertTrue(APPCORE.getPendingPosts(app).isEmpty());
    }

    @Test
    public void baseClassesForgetADestroyedActivityAndGiveTheHostContextBeforeTheView() throws Exception {
        // A fragment that is not attached has no host, so getContext gives null.
        assertNull(new BaseFragment().getContext());
        // Taking the activity all the way to destroy must clear the static currentActivty, so a
        // destroyed activity is not kept.
        Robolectric.buildActivity(BaseActivity.class).setup().pause().stop().destroy();
        assertNull(BaseActivity.currentActivty);
    }

    @Test
    public void appSettingsLoadStoresItsDefaultsForMissingKeys() throws Exception {
        AppSettings.load(app, new JSONObject().put("redirect", true).put("redirect_app", "com.example.x").put("use_categories", true));
        assertTrue(AppSettings.redirectActive(app));
        assertTrue(AppSettings.useCategories(app));
        // Loading an empty object must overwrite the earlier values with defaults rather than keep
        // them: false for both flags and an empty redirect_app in LocalDatabase's config.
        AppSettings.load(app, new JSONObject());
        assertFalse(AppSettings.redirectActive(app));
        assertFalse(AppSettings.useCategories(app));
        assertEquals("", LocalDatabase.getConfig("redirect_app"));
        // The test build forces ad test mode
        assertTrue(SecurePreferences.getBooleanValue(app, "is_test", false));
    }

    @Test
    public void adsSettingsLoadDerivesTheAdmobIdAndStopsAtAWrongType() throws Exception {
        AdsSettings banner = new AdsSettings();
        // With both ids present the banner id wins, and AdmobID is the part before the slash:
        // ca-app-pub-1 from ca-app-pub-1/2.
        banner.Load(new JSONObject().put("admob_banner", "ca-app-pub-1/2").put("admob_interstitial", "ca-app-pub-3/4"));
        assertEquals("ca-app-pub-1", banner.AdmobID);
        AdsSettings interstitial = new AdsSettings();
        // Without a banner id the interstitial id is used, giving ca-app-pub-3 from
        // ca-app-pub-3/4.
        interstitial.Load(new JSONObject().put("admob_interstitial", "ca-app-pub-3/4"));
        assertEquals("ca-app-pub-3", interstitial.AdmobID);
        AdsSettings none = new AdsSettings();
        // A string ad_probability stops the load at that key, so facebook_probability stays 0 and
        // AdmobID stays null, although a banner id is given.
        none.Load(new JSONObject().put("ad_probability", "many").put("facebook_probability", 5).put("admob_banner", "ca-app-pub-1/2"));
        assertEquals(0, none.FacebookProbability);
        assertNull(none.AdmobID);
    }

    @Test
    public void adSettingsFromTheBackendAreReadBackAndABannerIsPlaced() throws Exception {
        MainActivity main = start("diver-blogs");
        // The values that the backend's diver-blogs settings give are expected back from
        // SecurePreferences.
        assertEquals(35, SecurePreferences.getIntValue(app, "ad_probability", 0));
        assertEquals(20, SecurePreferences.getIntValue(app, "facebook_probability", 0));
        assertEquals("ca-app-pub-3940256099942544", SecurePreferences.getStringValue(app, "admob_id", null));
        // One child in the banner container shows that a banner view was added.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void backendErrorLeavesTheScreenAsItIs() throws Exception {
        // Post 999 is not in the backend's data, so the post request for it fails.
        PostIntroActivity intro = Robolectric.buildActivity(PostIntroActivity.class, new Intent().putExtra("postId", "999")).setup().get();
        settle();
        // The title stays empty, start_reading gets no click listener and the activity stays open.
        assertEquals("", text(intro.getWindow().getDecorView(), R.id.post_title));
        assertFalse(intro.findViewById(R.id.start_reading).hasOnClickListeners());
        assertFalse(intro.isFinishing());
    }
}
