/*
 * Drives the app's start from SplashActivity against the backend. The cases are a normal start
 * that goes through consent to MainActivity's post list, an offline start that shows an alert, a
 * start whose settings request fails, and the consent helper's paths that close without a shown
 * form. Results come from the main looper, so each test waits on a condition before it asserts.
 */
package blogs.diver.com.blogsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import backend.AppLauncher;

import blogs.diver.com.blogsapp.Activities.MainActivity;
import blogs.diver.com.blogsapp.Activities.SplashActivity;
import blogs.diver.com.blogsapp.Classes.BlogPost;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.libs.adsmodule.AdmobHelper;
import com.torrarel.appbase.Database.LocalDatabase;

import de.adorsys.android.securestoragelibrary.SecurePreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void startReachesMainListingTheBackendsPostsThroughConsent() throws Exception {
        MainActivity main = start("diver-blogs");
        ListView list = main.findViewById(R.id.postlist);
        // The list may have no adapter until the backend's posts arrive, so the test waits for one
        // before it counts.
        await(() -> list.getAdapter() != null);
        // The diver-blogs data is expected to list six posts, with Diving the Blue Hole first.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Diving the Blue Hole", ((BlogPost) list.getAdapter().getItem(0)).Title());
        // The first start went through the consent form, which stored the answer
        assertTrue(SecurePreferences.getBooleanValue(app, "admob_consent_given", false));

        // A second start takes the stored consent and reaches the main screen again
        assertTrue(start("diver-blogs") != null);
    }

    @Test
    public void offlineStartShowsNotConnected() throws Exception {
        // Clearing the active network makes the device offline for this test only.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppCompatActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The alert is added as a fragment some time after setup, so the test waits until one
        // exists and then reads its message.
        await(() -> !splash.getSupportFragmentManager().getFragments().isEmpty());
        DialogFragment alert = (DialogFragment) splash.getSupportFragmentManager().getFragments().get(0);
        assertEquals(app.getString(R.string.not_connected), text(alert.getView(), R.id.alert_msg));
        // No further activity is expected to start, so the app stays on the splash screen.
        assertNull(started());
    }

    @Test
    public void failedSettingsRequestStillEntersTheApp() throws Exception {
        // An app id the backend does not know makes the settings request fail, because the backend
        // answers 404.
        LocalDatabase.updateConfig("appid", "nobody");
        AppCompatActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.isFinishing());
        // Even so, the splash finishes, and the next activity it starts is MainActivity.
        assertTrue(AppLauncher.follow() instanceof MainActivity);
    }

    @Test
    public void consentGoesOnWithoutAPolicyUrlOfflineAndOutsideTheEea() throws Exception {
        SecurePreferences.setValue(app, "admob_id", "ca-app-pub-1");
        AdmobHelper.AdmobConsentOptions options = new AdmobHelper.AdmobConsentOptions();
        int[] closed = {0};
        // Each path counts one closing through onFormClosed. The counter is an array so that the
        // lambda can change it.
        options.onFormClosed = param -> closed[0]++;
        // The default empty privacy URL builds no form
        AdmobHelper.AskConsent(app, options);
        await(() -> closed[0] == 1);

        options.privacyUrl = app.getString(R.string.privacy_policy_link);
        // With a privacy URL a form can be built, but outside the EEA the helper is expected to
        // close without consent being asked.
        ConsentInformation.getInstance(app).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        AdmobHelper.AskConsent(app, options);
        await(() -> closed[0] == 2);
        // The geography setting outlives this call, so it is set back to disabled before the
        // offline case.
        ConsentInformation.getInstance(app).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdmobHelper.AskConsent(app, options);
        await(() -> closed[0] == 3);
        // Offline, the consent update fails, yet the helper still reports a closing and stores no
        // consent.
        assertFalse(SecurePreferences.getBooleanValue(app, "admob_consent_given", false));
    }
}
