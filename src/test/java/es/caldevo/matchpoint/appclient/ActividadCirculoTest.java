/*
 * Robolectric tests cover the social circle screen. Its flipper pages are friends (0), friend
 * requests (1), a friend's profile (2), player search (3) and a found player's profile (4). The
 * helpers share the field a set by abrir(), and each action that loads data is followed by
 * esperar(), which waits for progressDialog to close. Server calls are checked through the last
 * recorded body per endpoint. A push notification is simulated by delivering a new Intent to the
 * running activity.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActividadCirculoTest {

    private StubServer server;
    private ActividadCirculo a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    private ActividadCirculo abrir(Intent intent) {
        // Keeps the controller only long enough to take the activity; tests that need onNewIntent
        // build their own controller.
        ActivityController<ActividadCirculo> c = Robolectric.buildActivity(ActividadCirculo.class, intent).setup();
        a = c.get();
        esperar();
        return a;
    }

    private void esperar() {
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    private String texto(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String pagina() {
        return Ui.texts(a.viewFlipper).toString();
    }

    /**
     * Builds a fresh row through the adapter's getView(i, null, lv) instead of using a visible
     * child. Rows that are not laid out or are off screen can still be clicked, but the row passed
     * is detached from the list.
     */
    private void pulsar(int idLista, int i) {
        ListView lv = a.findViewById(idLista);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private void menu(int tag) {
        // Unlike the championship test's helper, this one does not wait, so callers follow it with
        // esperar() when the page loads data.
        a.findViewById(R.id.circulo_linearLayoutMenu).findViewWithTag(String.valueOf(tag)).performClick();
    }

    private void buscar(String texto) {
        // Focuses the search box, types the text and fires IME_ACTION_SEARCH as the keyboard's
        // search key would, then waits for the load.
        EditText et = a.findViewById(R.id.circulo_editTextBusqueda);
        shadowOf(a).setCurrentFocus(et);
        et.setText(texto);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar();
    }

    private String dialogo() {
        // Reads the message of the most recent alert dialog; if no dialog has been shown,
        // getLatestAlertDialog gives nothing to read and this throws.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void amigosConContadores() throws Exception {
        abrir(new Intent());
        // The counters are TextViews despite their imageView names: two friends and two pending
        // requests, on page 0.
        assertEquals("2", texto(R.id.circulo_imageViewEstadisticasAmigos));
        assertEquals("2", texto(R.id.circulo_imageViewEstadisticasSolicitudes));
        assertEquals(0, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Luis Pérez") && pagina().contains("Marta Gil"));
    }

    @Test
    public void perfilDeAmigoYMensaje() throws Exception {
        abrir(new Intent());
        // Row 0 is friend 31, so the profile request carries id 31 and page 2 opens. The message
        // button must pass that friend's id, name and code to ActividadMensajes.
        pulsar(R.id.circulo_listViewResultados, 0);
        esperar();
        assertEquals(31, server.last("cuenta.svc/ObtenerFichaPerfilPublico").getInt("id"));
        assertEquals(2, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Pádel: 3.5 - Tenis: 2.0") && pagina().contains("Madrid"));
        a.findViewById(R.id.circulo_buttonEnviarMensaje).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadMensajes.class.getName(), i.getComponent().getClassName());
        assertEquals(31, i.getIntExtra("IdCliente", 0));
        assertEquals("Luis Pérez", i.getStringExtra("Nombre"));
        assertEquals("S031", i.getStringExtra("Codigo"));
        a.onBackPressed();
        pulsar(R.id.circulo_listViewResultados, 1);
        esperar();
        // After going back, opening row 1 must replace the first friend's profile. Absence of
        // "Pádel: 3.5 - Tenis: 2.0" shows the page does not keep stale values.
        assertTrue(pagina(), pagina().contains("Marta Gil") && !pagina().contains("Pádel: 3.5 - Tenis: 2.0"));
    }

    @Test
    public void eliminarAmigoConPulsacionLarga() throws Exception {
        abrir(new Intent());
        ListView lv = a.findViewById(R.id.circulo_listViewResultados);
        // Calls the long-click listener directly with a freshly built row. The confirmation dialog
        // names the friend, and confirming sends EliminarAmistad for 31.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
        assertTrue(dialogo(), dialogo().contains("Luis Pérez"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(31, server.last("circulo.svc/EliminarAmistad").getInt("idPeopleRelacionado"));
        assertEquals("Amistad eliminada correctamente.", dialogo());
        // The adapter drops from two entries to one after removal, so only Marta Gil remains.
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(pagina(), !pagina().contains("Luis Pérez") && pagina().contains("Marta Gil"));
    }

    @Test
    public void solicitudesAceptarYRechazar() throws Exception {
        abrir(new Intent());
        menu(1);
        esperar();
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Pedro Ruiz") && pagina().contains("Carla Sanz"));
        // The requests page uses the list id colaborativa_listViewFicheros. Accepting row 0 sends
        // request 41 and lowers the counter from 2 to 1.
        pulsar(R.id.colaborativa_listViewFicheros, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(41, server.last("circulo.svc/AceptarSolicitudAmistad").getInt("idSolicitud"));
        assertEquals("Petición de amistad aceptada.", dialogo());
        assertEquals("1", texto(R.id.circulo_imageViewEstadisticasSolicitudes));
        // Row 0 is now the remaining request 42, which is rejected with the negative button. The
        // counter reaches 0 and the empty-state text appears.
        pulsar(R.id.colaborativa_listViewFicheros, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        esperar();
        assertEquals(42, server.last("circulo.svc/RechazarSolicitudAmistad").getInt("idSolicitud"));
        assertEquals("Petición de amistad rechazada.", dialogo());
        assertEquals("0", texto(R.id.circulo_imageViewEstadisticasSolicitudes));
        assertTrue(pagina(), pagina().contains("No tienes solicitudes de amistad"));
    }

    @Test
    public void buscarJugadoresPorPaginas() throws Exception {
        abrir(new Intent());
        menu(2);
        assertEquals(3, a.viewFlipper.getDisplayedChild());
        // An empty search must send no request at all, so server.last stays null.
        buscar("");
        assertNull(server.last("circulo.svc/ObtenerListadoBusquedaAmigos"));
        buscar("jug");
        assertEquals("jug", server.last("circulo.svc/ObtenerListadoBusquedaAmigos").getString("textoBusqueda"));
        assertEquals(0, server.last("circulo.svc/ObtenerListadoBusquedaAmigos").getInt("startRowIndex"));
        assertEquals(10, server.last("circulo.svc/ObtenerListadoBusquedaAmigos").getInt("maximumRows"));
        ListView lv = a.findViewById(R.id.circulo_listaBusquedaAmigos);
        // First page: startRowIndex 0 and maximumRows 10 give ten players plus a trailing row at
        // index 10 that holds the "ver más" button.
        assertEquals(11, lv.getAdapter().getCount());
        lv.getAdapter().getView(10, null, lv).findViewById(R.id.circulo_botonVerMas).performClick();
        esperar();
        assertEquals(10, server.last("circulo.svc/ObtenerListadoBusquedaAmigos").getInt("startRowIndex"));
        // "Ver más" asks for startRowIndex 10. Afterwards the adapter holds 12 entries, and index
        // 11 is the player "Jugador 12", so the trailing row is gone once all players are listed.
        assertEquals(12, lv.getAdapter().getCount());
        assertEquals("Jugador 12", ((RegistroListadoAmigo) lv.getAdapter().getItem(11)).GetNombre());
        buscar("marta");
        assertEquals("marta", server.last("circulo.svc/ObtenerListadoBusquedaAmigos").getString("textoBusqueda"));
    }

    @Test
    public void solicitarAmistadYEscribirAUnJugador() throws Exception {
        abrir(new Intent());
        menu(2);
        buscar("jug");
        // Search row 0 is player 101, whose profile opens on page 4. Requesting friendship sends
        // id 101, confirms with a dialog and returns to the search page 3.
        pulsar(R.id.circulo_listaBusquedaAmigos, 0);
        esperar();
        assertEquals(101, server.last("cuenta.svc/ObtenerFichaPerfilPublico").getInt("id"));
        assertEquals(4, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Jugador 1") && pagina().contains("Pádel: 4.5"));
        a.findViewById(R.id.circulo_buttonEnviarMensajeNuevoAmigo).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(101, i.getIntExtra("IdCliente", 0));
        assertEquals("Jugador 1", i.getStringExtra("Nombre"));
        a.findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo).performClick();
        esperar();
        assertEquals(101, server.last("circulo.svc/EnviarSolicitudAmistad").getInt("id"));
        assertEquals("Petición enviada correctamente.", dialogo());
        assertEquals(3, a.viewFlipper.getDisplayedChild());
        pulsar(R.id.circulo_listaBusquedaAmigos, 1);
        esperar();
        assertTrue(pagina(), pagina().contains("Marta Gil") && !pagina().contains("Pádel: 4.5"));
    }

    @Test
    public void miEntradaDeLaBusquedaAbreMiPerfil() throws Exception {
        abrir(new Intent());
        menu(2);
        server.put("circulo.svc/ObtenerListadoBusquedaAmigos", "{\"Correcto\": true, \"TotalDevuelto\": 1, \"TotalRegistros\": 1, \"Listado\": ["
                + "{\"Id\": " + DatosSesion.GetIdCliente() + ", \"Codigo\": \"0025\", \"Nombre\": \"Ana Socia\", \"IdImagen\": 0}]}");
        buscar("ana");
        pulsar(R.id.circulo_listaBusquedaAmigos, 0);
        assertEquals(ActividadPerfil.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void solicitudQueLlegaConLaPantallaDelante() throws Exception {
        ActivityController<ActividadCirculo> c = Robolectric.buildActivity(ActividadCirculo.class).setup();
        a = c.get();
        esperar();
        menu(1);
        esperar();
        // Clears the recorded requests so the later non-null check proves the requests list was
        // reloaded after the notification Intent, not during setup.
        server.reset();
        // Delivers the notification through the kept controller: pause, newIntent with messagetype
        // "nuevasolicitudamistadDentro", then resume, as when the screen is already in front.
        c.pause().newIntent(new Intent().putExtra("messagetype", "nuevasolicitudamistadDentro").putExtra("mensaje", "Nueva solicitud de amistad")).resume();
        esperar();
        // The reload raises the requests counter to 3. The custom toast view's tvtoast text
        // carries the notification message.
        assertEquals("3", texto(R.id.circulo_imageViewEstadisticasSolicitudes));
        assertTrue(server.last("circulo.svc/ObtenerSolicitudesAmistad") != null);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Nueva solicitud de amistad", ((TextView) toast.findViewById(R.id.tvtoast)).getText().toString());
    }

    @Test
    public void errorAlCargarElCirculo() throws Exception {
        // The status is set before the screen is built, so the first statistics call gets HTTP
        // 500. The circle list request is never sent, and an alert stays showing.
        server.setStatus("circulo.svc/ObtenerEstadisticasCirculoPersonal", 500);
        abrir(new Intent());
        assertNull(server.last("cuenta.svc/ObtenerCirculoPersonal"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
