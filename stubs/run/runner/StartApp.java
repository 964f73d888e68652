/*
 * Start runner (not a test; `mvn test` does not run it): plays the Android host for the app on
 * Robolectric. It starts the stub server, points the backend setting at it, launches the activity the
 * manifest names as launcher, idles the loopers, follows the activities the app starts and prints
 * what each screen shows. Run: mvn -q -B test -Dtest=StartApp
 */
package runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit().putString("baseUrl", server.url("api/")).commit();
        System.out.println("Stub server at " + server.url("api/"));

        ArrayDeque<Intent> screens = new ArrayDeque<>();
        screens.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!screens.isEmpty()) {
            Intent intent = screens.poll();
            if (intent.getComponent() == null) {
                System.out.println("== leaves the app: " + intent.getAction() + " " + intent.getDataString());
                continue;
            }
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            String shown = show(activity.getWindow().getDecorView());
            System.out.print("== " + type.getSimpleName() + "\n" + shown);
            // Idle until the screen moves on (it finishes), or for three seconds of a standing screen.
            for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            if (!shown.equals(shown = show(activity.getWindow().getDecorView())))
                System.out.print("   then:\n" + shown);
            // Robolectric hands the started activities back newest first.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
                started.add(0, next);
            screens.addAll(started);
        }
        server.stop();
    }

    /** The visible texts and progress bars of a view tree, one a line. */
    static String show(View view) {
        String s = "";
        if (!view.isShown())
            return s;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            return "   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText() + "\n";
        if (view instanceof ProgressBar)
            return "   ProgressBar (loading)\n";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                s += show(((ViewGroup) view).getChildAt(i));
        return s;
    }
}
