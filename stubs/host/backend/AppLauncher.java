// The host's part of starting the app, which Robolectric stands in for here: starts the stub backend
// and SplashActivity, runs the main looper, starts each activity that the app asks to start, and saves
// a PNG of the screen reached. Run it with: mvn test -Dtest=AppLauncher
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import blogs.diver.com.blogsapp.Activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Starts the stub backend at the address of the system property backend.url, once per JVM. */
    public static void startBackend() throws Exception {
        try {
            BackendStub.start(URI.create(System.getProperty("backend.url")).getPort());
        } catch (BindException alreadyServing) {
        }
    }

    /** Runs the main looper, and so the answers of the backend, until done holds or ten seconds pass. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Starts the next activity that the app asked to start, or gives null when it asked for none. */
    public static Activity follow() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        startBackend();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (Activity next = screen; next != null; next = follow()) {
            screen = next;
            runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        }
        runUntil(() -> false);
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
