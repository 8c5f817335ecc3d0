/*
 * Robolectric tests for the news screen ActividadActualidad and the two activities it starts,
 * ActividadWeb and ActividadVisorImagen, against the StubServer with a logged-in session. abrir
 * builds the activity and waits out its progress dialog; pulsar taps a list row, which requests
 * that item's content, and waits again. Tests then check the texts under the ViewFlipper, the
 * recorded request and the intents started, building those activities to see what their WebView
 * loads.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActividadActualidadTest {

    private StubServer server;
    private ActividadActualidad a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    private void abrir() {
        a = Robolectric.buildActivity(ActividadActualidad.class, new Intent()).setup().get();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    private void pulsar(int i) {
        ListView lv = a.findViewById(R.id.actualidad_listViewResultados);
        // performItemClick gets the on-screen child, so i must be a laid-out row; the position
        // doubles as the id.
        lv.performItemClick(lv.getChildAt(i), i, i);
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    @Test
    public void listaDetalleYVerEnLaWeb() throws Exception {
        abrir();
        String lista = Ui.texts(a.findViewById(R.id.actualidad_viewFlipperContenido)).toString();
        assertTrue(lista, lista.contains("Torneo de Navidad: inscripciones abiertas") && lista.contains("Horario de Navidad"));
        pulsar(0);
        // Row 0 is news item 51, which has a web link.
        assertEquals(51, server.last("club.svc/ObtenerContenidoNoticia").getInt("id"));
        String detalle = Ui.texts(a.viewFlipper).toString();
        assertTrue(detalle, detalle.contains("Inscripciones hasta el 20 de diciembre.") && detalle.contains("Ver en la web"));
        a.findViewById(R.id.actualidad_textViewVerEnWeb).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadWeb.class.getName(), i.getComponent().getClassName());
        // The URL extra carries the full address, which ActividadWeb loads unchanged.
        assertEquals(server.uri() + "/noticias/51", i.getStringExtra("URL"));
        ActividadWeb w = Robolectric.buildActivity(ActividadWeb.class, i).setup().get();
        assertEquals(server.uri() + "/noticias/51", shadowOf((WebView) w.findViewById(R.id.reservas_webView)).getLastLoadedUrl());
        // Back from the detail returns to the list so row 1 can be tapped; that item has no link,
        // so no Ver en la web text.
        a.onBackPressed();
        pulsar(1);
        detalle = Ui.texts(a.viewFlipper).toString();
        assertTrue(detalle, detalle.contains("Horario de Navidad") && !detalle.contains("Ver en la web"));
    }

    @Test
    public void fotoDeLaNoticiaEnElVisor() throws Exception {
        abrir();
        pulsar(0);
        View foto = a.findViewById(R.id.actualidad_imageViewDetalleNoticia);
        // The photo becomes visible separately from the detail's progress dialog, so it gets its
        // own wait.
        Ui.waitUntil(() -> foto.getVisibility() == View.VISIBLE, 10_000);
        foto.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(14, i.getIntExtra("IdImagen", 0));
        ActividadVisorImagen v = Robolectric.buildActivity(ActividadVisorImagen.class, i).setup().get();
        String html = shadowOf((WebView) v.findViewById(R.id.visor_webView)).getLastLoadData().data;
        // Opened by image id, the viewer's HTML points at Images.ashx on the server with a
        // maxwidth parameter; only the part up to maxwidth= is checked.
        assertTrue(html, html.contains("src=\"" + server.uri() + "/Images.ashx?id=14&maxwidth="));
    }

    @Test
    public void visorDeFotoEnBase64() throws Exception {
        // Opened with an Imagen extra instead of an id, the viewer embeds the Base64 text
        // unchanged in a data URI.
        String foto = Base64.encodeToString(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3}, Base64.DEFAULT);
        ActividadVisorImagen v = Robolectric.buildActivity(ActividadVisorImagen.class, new Intent().putExtra("Imagen", foto)).setup().get();
        String html = shadowOf((WebView) v.findViewById(R.id.visor_webView)).getLastLoadData().data;
        assertTrue(html, html.contains("src=\"data:image/jpeg;base64," + foto + "\""));
    }

    @Test
    public void errorAlCargarLaListaAvisaYCierra() throws Exception {
        // A 500 on the list endpoint makes the screen show an alert and finish.
        server.setStatus("club.svc/ObtenerActualidadDelCentro", 500);
        abrir();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(a.isFinishing());
    }
}
