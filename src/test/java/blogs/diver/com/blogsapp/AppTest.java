package blogs.diver.com.blogsapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.AppLauncher;

import blogs.diver.com.blogsapp.Activities.MainActivity;
import blogs.diver.com.blogsapp.Activities.SplashActivity;
import blogs.diver.com.blogsapp.CoreComponents.APPCORE;

import com.torrarel.appbase.Database.LocalDatabase;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts as a fresh install against the stub backend (stubs/host).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void freshInstall() throws Exception {
        // The stub backend has to run before any screen asks it for data.
        AppLauncher.startBackend();
        app = RuntimeEnvironment.getApplication();
        // The previous test's handle is closed and the static reference cleared, so RefreshDB
        // opens a new database instead of reusing the old one.
        if (LocalDatabase.getInstance() != null) {
            LocalDatabase.getInstance().close();
        }
        ReflectionHelpers.setStaticField(LocalDatabase.class, "instance", null);
        APPCORE.RefreshDB(app);
    }

    @After
    public void allowExit() {
        // Runs after every test, so a test that fails before lifting its exit trap does not block
        // later exits.
        System.setSecurityManager(null);
    }

    /** Starts the app from its launcher with the given app id stored, and gives the main screen. */
    protected MainActivity start(String appId) throws Exception {
        // Stored before the splash starts, so the splash reads this id.
        LocalDatabase.updateConfig("appid", appId);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is done once it has asked for the next screen.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return (MainActivity) AppLauncher.follow();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", AppLauncher.runUntil(done));
    }

    /** Runs the main looper for a second and a half, long enough for the stub backend to answer. */
    protected static void settle() throws InterruptedException {
        // 1500 ms of wall time; runUntil keeps the main looper turning until then.
        long end = System.currentTimeMillis() + 1500;
        AppLauncher.runUntil(() -> System.currentTimeMillis() > end);
    }

    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Makes System.exit throw a SecurityException, so that a test sees the app end. */
    protected static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }
}
