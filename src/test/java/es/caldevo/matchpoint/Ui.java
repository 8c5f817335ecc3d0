/*
 * Shared helpers for the Robolectric tests: one StubServer per sandbox that the app is pointed at
 * through system properties, a logged-in session built with the app's own classes, a polling wait
 * that drives the main looper, a recursive text collector and a PNG screenshot writer. Tests call
 * server or sesion first, then drive the UI and use waitUntil before asserting on texts or
 * recorded requests.
 */
package es.caldevo.matchpoint;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.stubs.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, waiting for the app, texts shown, screenshots. */
public final class Ui {

    /**
     * Static, so it is reused by every test in the same sandbox; each server() call resets it so
     * one test's state does not reach the next.
     */
    private static StubServer server;

    /**
     * The stand-in with stubs/datos.json, started once (per Robolectric sandbox) and reset on each call;
     * config.uri and facebook.graph.uri point at it. Call it before the app's first request.
     */
    public static StubServer server() throws Exception {
        if (server == null) server = StubServer.start("stubs/datos.json");
        server.reset();
        // Set on every call, so the properties always name this server's uri, whatever a previous
        // test left in them.
        System.setProperty("config.uri", server.uri());
        System.setProperty("facebook.graph.uri", server.uri());
        return server;
    }

    /**
     * The stand-in, with the app configured and the member of the stand-in's data logged in, through
     * the app's own Config and DatosSesion, as the start screen does.
     */
    public static StubServer sesion() throws Exception {
        StubServer s = server();
        Context app = RuntimeEnvironment.getApplication();
        // Order matters: Autenticar is passed Config.GetGuid(), which is read only after
        // ConfigurarAplicacion has run.
        Config.ConfigurarAplicacion(app, Config.GetGuidAPP(app));
        DatosSesion.Autenticar("ana@club.test", "clave", Config.GetGuid(), "", "android", "15", app);
        DatosSesion.SetTipoAutentificacion(0);
        return s;
    }

    /** Idles the main looper until cond holds; fails after timeoutMs, 30 s at least (a loaded machine is slow). */
    public static void waitUntil(BooleanSupplier cond, long timeoutMs) {
        // Short bounds are raised, e.g. 1000 becomes 30000, so a caller's value can only lengthen
        // the wait beyond 30 s.
        timeoutMs = Math.max(timeoutMs, 30_000);
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling runs the main-thread work posted so far, such as results of background
            // requests, so the condition can change between checks; the 10 ms sleep gives
            // background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (cumple(cond)) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeoutMs + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A condition that reads what has not arrived yet (a request not received) does not hold yet. */
    private static boolean cumple(BooleanSupplier cond) {
        try {
            return cond.getAsBoolean();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /** Texts of the shown TextViews (Buttons too) under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown also checks ancestors, so a hidden subtree contributes nothing; empty texts are
        // dropped below.
        if (!v.isShown()) return out;
        // Depth-first pre-order, so a container's own text comes before its children's and
        // siblings keep their child order.
        if (v instanceof TextView t && t.getText().length() > 0) out.add(t.getText().toString());
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        return out;
    }

    /** Draws a laid-out view (e.g. getWindow().getDecorView()) into target/screenshots/name.png; needs NATIVE graphics. */
    public static File screenshot(View root, String name) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/screenshots/" + name + ".png");
        // Creates the folder on first use; the path is relative to the working directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
