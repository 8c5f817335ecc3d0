/*
 * Runs the app's launcher activity once under Robolectric with native graphics, so its first
 * screen can be inspected from the command line. When no config.uri property is given it starts
 * the StubServer through Ui.server, which sets config.uri itself; otherwise the app talks to the
 * server that property names. It waits for progress dialogs to close, prints the shown texts of
 * the activity and of any showing dialog, lists the requests the StubServer received, and saves
 * PNG screenshots.
 */
package es.caldevo.matchpoint;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: mvn -q test -Dtest=AppLauncher [-Dconfig.uri=...] [-Dwait=ms]. Starts the launcher
 * activity against the stand-in (or the server config.uri names), prints what it shows and writes
 * target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The property is read before Ui.server sets it, so a null server later means the app was
        // pointed elsewhere and no requests are printed.
        StubServer server = System.getProperty("config.uri") == null ? Ui.server() : null;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the package's launch intent, so this always starts
        // whatever activity the manifest marks as launcher.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + cls.getName() + " against " + System.getProperty("config.uri"));
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            long wait = Long.getLong("wait", 15000);
            try {
                // Two passes with a 300 ms pause after each also wait out a progress dialog that
                // opens just after another one closes.
                for (int i = 0; i < 2; i++) {
                    Ui.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), wait);
                    Thread.sleep(300);
                }
            } catch (AssertionError e) {
                System.out.println("== still loading after " + wait + " ms");
            }
            for (String t : Ui.texts(c.get().getWindow().getDecorView())) System.out.println("  " + t);
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing()) {
                    System.out.println("== dialog");
                    for (String t : Ui.texts(d.getWindow().getDecorView())) System.out.println("  " + t);
                    System.out.println("== screenshot " + Ui.screenshot(d.getWindow().getDecorView(), "launch-dialog").getAbsolutePath());
                }
            if (server != null) {
                System.out.println("== requests to the stand-in");
                server.print(System.out);
            }
            System.out.println("== screenshot " + Ui.screenshot(c.get().getWindow().getDecorView(), "launch").getAbsolutePath());
        }
    }
}
