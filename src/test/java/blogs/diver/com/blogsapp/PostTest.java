/*
 * Robolectric tests of the post screens: the intro and its favourite star, the paged reader and
 * the progress it saves, and the favourites and continue-reading lists. Helpers build an intro for
 * a post id and wait for its title, open the reader from it, and read the HTML last loaded into
 * the reader's WebView. Favourites and reading progress go through the local database, so what one
 * activity writes is seen by the next activity built in the same test.
 */
package blogs.diver.com.blogsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import backend.AppLauncher;

import blogs.diver.com.blogsapp.Activities.FavoritesActivity;
import blogs.diver.com.blogsapp.Activities.PendingPostsActivity;
import blogs.diver.com.blogsapp.Activities.PostActivity;
import blogs.diver.com.blogsapp.Activities.PostIntroActivity;
import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.CoreComponents.APPCORE;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PostTest extends AppTest {

    private PostIntroActivity intro(String postId) throws Exception {
        // Builds the intro directly with the postId extra. The title turning non-empty marks the
        // post's data as loaded.
        PostIntroActivity intro = Robolectric.buildActivity(PostIntroActivity.class, new Intent().putExtra("postId", postId)).setup().get();
        await(() -> !text(intro.getWindow().getDecorView(), R.id.post_title).isEmpty());
        return intro;
    }

    private PostActivity read(PostIntroActivity intro) throws Exception {
        intro.findViewById(R.id.start_reading).performClick();
        PostActivity reader = (PostActivity) AppLauncher.follow();
        // The test treats the prev button gaining a click listener as the sign that the reader is
        // ready to turn pages.
        await(() -> reader.findViewById(R.id.post_prev).hasOnClickListeners());
        return reader;
    }

    private static String page(PostActivity reader) {
        // The reader shows each page through loadDataWithBaseURL, and the shadow keeps the data of
        // the last such call.
        return shadowOf((WebView) reader.findViewById(R.id.post_content)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void introShowsThePostAndItsStarTogglesTheFavourite() throws Exception {
        PostIntroActivity intro = intro("4");
        View screen = intro.getWindow().getDecorView();
        assertEquals("Reef fish you will meet", text(screen, R.id.post_title));
        assertEquals("A field guide to the most common reef fish.", text(screen, R.id.post_intro));
        assertEquals(intro.getString(R.string.start_reading), text(screen, R.id.start_reading));
        ImageView image = intro.findViewById(R.id.post_image);
        await(() -> image.getDrawable() != null);

        ImageView star = intro.findViewById(R.id.fav);
        // A colour filter on the star marks "not a favourite". The first click clears it and
        // writes a favorites row with ID '4'; the second click restores the filter and empties the
        // table again.
        assertNotNull(star.getColorFilter());
        star.performClick();
        assertNull(star.getColorFilter());
        // RefreshDB gives back the database, so the favorites table can be queried directly.
        assertEquals(1, APPCORE.RefreshDB(app).getquery("SELECT * FROM favorites WHERE ID = '4'").getCount());
        star.performClick();
        assertNotNull(star.getColorFilter());
        assertEquals(0, APPCORE.RefreshDB(app).getquery("SELECT * FROM favorites").getCount());
    }

    @Test
    public void readingResumesAtTheFurthestPageAndFinishesOnTheLast() throws Exception {
        PostActivity reader = read(intro("1"));
        assertTrue(page(reader).contains("The hole"));
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.post_prev).getVisibility());
        // Post 1 opens on page 0, "The hole", with no prev button. Three nexts reach page 3; prev
        // and next land on page 3 again, "The ascent", which is also the furthest page reached.
        for (int turn = 0; turn < 3; turn++) {
            reader.findViewById(R.id.post_next).performClick();
        }
        reader.findViewById(R.id.post_prev).performClick();
        reader.findViewById(R.id.post_next).performClick();
        assertTrue(page(reader).contains("The ascent"));
        reader.findViewById(R.id.back).performClick();
        assertTrue(reader.isFinishing());

        PostIntroActivity again = intro("1");
        // Saved progress turns the button label into continue_reading, and the reader resumes on
        // page 3 rather than page 0.
        assertEquals(again.getString(R.string.continue_reading), text(again.getWindow().getDecorView(), R.id.start_reading));
        PostActivity resumed = read(again);
        assertTrue(page(resumed).contains("The ascent"));
        assertEquals(View.GONE, resumed.findViewById(R.id.post_finish).getVisibility());

        resumed.findViewById(R.id.post_next).performClick();
        // Page 4 is the last one: finish becomes visible and next is hidden. Reaching it takes
        // post 1 off the pending list.
        assertTrue(page(resumed).contains("After the dive"));
        assertEquals(View.VISIBLE, resumed.findViewById(R.id.post_finish).getVisibility());
        assertEquals(View.INVISIBLE, resumed.findViewById(R.id.post_next).getVisibility());
        assertTrue(APPCORE.getPendingPosts(app).isEmpty());
    }

    /**
     * Builds a BlogPost from local JSON without asking the backend. With pages = 1, accumulate
     * stores "pages" as a plain string; from two pages on, it is an array.
     */
    private static BlogPost post(String id, int pages) throws Exception {
        JSONObject json = new JSONObject().put("ID", id).put("title", "Post " + id).put("image", "");
        for (int page = 0; page < pages; page++) {
            json.accumulate("pages", "page " + page);
        }
        return new BlogPost(json);
    }

    @Test
    public void favouritesAndContinueReadingListTheSavedPostsOrTheirEmptyTexts() throws Exception {
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // On a fresh install both lists are empty and show empty_list. The continue-reading screen
        // shows its no_pending text under the continue_reading title.
        await(() -> favorites.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
        View pendingScreen = Robolectric.buildActivity(PendingPostsActivity.class).setup().get().getWindow().getDecorView();
        await(() -> pendingScreen.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_pending), text(pendingScreen, R.id.empty_list));
        assertEquals(app.getString(R.string.continue_reading), text(pendingScreen, R.id.page_title));

        // switchFav on a post that is not yet a favourite adds it.
        post("4", 2).switchFav(app);
        // A favourite that the backend no longer has is left out
        post("999", 1).switchFav(app);
        BlogPost started = post("1", 5);
        // Page 2 of five leaves post 1 unfinished, so it is listed under continue reading.
        started.updatePage(app, 2);

        FavoritesActivity listed = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView favs = listed.findViewById(R.id.postlist);
        await(() -> favs.getAdapter() != null);
        assertEquals("Reef fish you will meet", ((BlogPost) favs.getAdapter().getItem(0)).Title());
        // Only post 4 is listed, so the count is 1, because the unknown id 999 is dropped.
        assertEquals(1, favs.getAdapter().getCount());

        ActivityController<PendingPostsActivity> unfinished = Robolectric.buildActivity(PendingPostsActivity.class).setup();
        ListView list = unfinished.get().findViewById(R.id.postlist);
        await(() -> list.getAdapter() != null);
        assertEquals("Diving the Blue Hole", ((BlogPost) list.getAdapter().getItem(0)).Title());

        // Read to the end meanwhile: the list is refreshed on return
        started.updatePage(app, 4);
        // Pausing and resuming the same activity makes it reload the list, which is now empty, so
        // the empty text appears.
        unfinished.pause().resume();
        await(() -> unfinished.get().findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
    }
}
