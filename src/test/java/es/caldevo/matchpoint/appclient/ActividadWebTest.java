/*
 * Opens ActividadWeb on stub-server URLs and fires the WebView's download listener by hand to
 * check the three ways a download is handled. With the CONDICIONESLEGALES extra the file goes to
 * another app through ACTION_VIEW and the activity closes. With the storage permission granted,
 * one DownloadManager request is queued into the Download folder under the name from
 * Content-Disposition. Without it nothing is queued, a dialog explains why and the permission is
 * requested.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ActividadWebTest {

    private StubServer server;
    private ActividadWeb a;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the stub server that Ui.sesion returns.
        server = Ui.sesion();
    }

    /**
     * Keeps the built activity in the field a, because the tests later read its started intents,
     * system services and permission requests.
     */
    private ShadowWebView abrir(Intent i) {
        a = Robolectric.buildActivity(ActividadWeb.class, i).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.reservas_webView));
    }

    private void descargar(ShadowWebView web) {
        // The same download for every test: the Content-Disposition names the file Reglamento.pdf,
        // which is where the second test expects the destination path to end; user agent is empty
        // and the length is 10 bytes.
        web.getDownloadListener().onDownloadStart(server.uri() + "/files.ashx?id=9", "", "attachment; filename=\"Reglamento.pdf\"", "application/pdf", 10);
    }

    @Test
    public void condicionesLegalesAbrenElFicheroFuera() throws Exception {
        // The extra switches the download from the download manager to handing the file to another
        // app.
        ShadowWebView web = abrir(new Intent().putExtra("URL", server.uri() + "/legal").putExtra("CONDICIONESLEGALES", true));
        assertEquals(server.uri() + "/legal", web.getLastLoadedUrl());
        descargar(web);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(server.uri() + "/files.ashx?id=9", i.getDataString());
        // Handing the file off also closes the web screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void descargaAlaCarpetaDeDescargas() throws Exception {
        // Granted before the activity opens; without it the download takes the path checked in the
        // last test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        descargar(abrir(new Intent().putExtra("URL", server.uri() + "/ficheros")));
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(0));
        assertEquals(server.uri() + "/files.ashx?id=9", r.getUri().toString());
        // The destination is passed as the message so a failure shows the full path.
        assertTrue(r.getDestination().toString(), r.getDestination().toString().endsWith("/Download/Reglamento.pdf"));
    }

    @Test
    public void descargaSinPermisoAvisaYLoPide() throws Exception {
        descargar(abrir(new Intent().putExtra("URL", server.uri() + "/ficheros")));
        // Zero requests shows the missing permission stops the download before anything is queued.
        assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(a.getString(R.string.textoDebesDarAccesoMemoria), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }
}
