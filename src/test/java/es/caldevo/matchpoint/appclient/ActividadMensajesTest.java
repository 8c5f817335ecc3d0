/*
 * Robolectric tests for the messages activity, run against the stub server that Ui.sesion()
 * returns. Each test builds the activity from an intent, waits for its progress dialog to close,
 * and then checks three things: which page of the view flipper is shown (0 for threads, 1 for a
 * conversation, 2 for system messages), what requests the stub recorded, and which texts appear on
 * screen. An intent that carries IdCliente opens that person's conversation directly. abrirHilo
 * opens the first thread and is the starting point for the writing tests.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
public class ActividadMensajesTest {

    /**
     * Created fresh for each test. last(key) returns the latest request sent to that endpoint, or
     * null when none was made, and the assertNull checks depend on that null.
     */
    private StubServer server;
    private ActividadMensajes a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then blocks until the
     * first load has finished, so assertions see real data.
     */
    private void abrir(Intent intent) {
        a = Robolectric.buildActivity(ActividadMensajes.class, intent).setup().get();
        esperar();
    }

    /**
     * Every network round in the activity shows progressDialog, so its closing marks the end of
     * the round; the wait gives up after 10 seconds.
     */
    private void esperar() {
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    /**
     * Joins every text under the flipper into one string, which serves both as the text searched
     * and as the failure message.
     */
    private String pagina() {
        return Ui.texts(a.viewFlipper).toString();
    }

    /**
     * Builds row 0 through the adapter and passes it to performItemClick, which is the path a user
     * tap takes, so the list's item listener opens the first thread.
     */
    private void abrirHilo() {
        abrir(new Intent());
        ListView lv = a.findViewById(R.id.mensajes_listViewHilos);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        esperar();
    }

    @Test
    public void hilos() throws Exception {
        abrir(new Intent());
        assertEquals(0, a.viewFlipper.getDisplayedChild());
        assertTrue(server.last("cuenta.svc/HayMensajesDeSistema") != null && server.last("cuenta.svc/ObtenerNumeroMensajesNoLeidos") != null);
        assertTrue(pagina(), pagina().contains("Luis Pérez") && pagina().contains("Marta Gil"));
        assertTrue(pagina(), pagina().contains("Mensajes del sistema") && pagina().contains("Recibidos (1)"));
    }

    @Test
    public void conversacion() throws Exception {
        abrirHilo();
        // The first thread belongs to client 31 in the stub data, and that id is sent as
        // idCliente.
        assertEquals(31, server.last("cuenta.svc/ObtenerHiloMensajes").getInt("idCliente"));
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Luis Pérez") && pagina().contains("¿Jugamos el sábado?") && pagina().contains("Sí, a las 10"));
    }

    @Test
    public void escribirEnLaConversacion() throws Exception {
        abrirHilo();
        EditText et = a.findViewById(R.id.mensajes_editTextMensaje);
        // Whitespace alone counts as empty: the send button is disabled, and even calling the
        // click handler directly sends nothing.
        et.setText("   ");
        assertFalse(a.findViewById(R.id.mensajes_buttonEnviar).isEnabled());
        a.buttonEnviar_Click(null);
        assertNull(server.last("cuenta.svc/EscribirEnHiloMensajes"));
        et.setText("Vale, allí estaré");
        // Clearing the recorded requests makes the ObtenerHiloMensajes check below prove that the
        // thread reloads after sending, rather than matching the load done when it opened.
        server.reset();
        a.findViewById(R.id.mensajes_buttonEnviar).performClick();
        esperar();
        assertEquals(31, server.last("cuenta.svc/EscribirEnHiloMensajes").getInt("idCliente"));
        assertEquals("Vale, allí estaré", server.last("cuenta.svc/EscribirEnHiloMensajes").getString("contenido"));
        assertEquals(31, server.last("cuenta.svc/ObtenerHiloMensajes").getInt("idCliente"));
        assertEquals("", et.getText().toString());
    }

    @Test
    public void mensajesDelSistema() throws Exception {
        abrir(new Intent());
        a.findViewById(R.id.mensajes_linearLayoutMensajesSistema).performClick();
        esperar();
        assertEquals(2, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Tu reserva del 03/05 está confirmada"));
    }

    @Test
    public void conUnaPersonaAbreSuConversacion() throws Exception {
        // With IdCliente in the extras the thread list is never requested, and the header shows
        // the Codigo extra.
        abrir(new Intent().putExtra("IdCliente", 31).putExtra("IdImagen", 0).putExtra("Nombre", "Luis Pérez").putExtra("Codigo", "S031"));
        assertNull(server.last("cuenta.svc/ObtenerHilosMensajes"));
        assertEquals(31, server.last("cuenta.svc/ObtenerHiloMensajes").getInt("idCliente"));
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("S031") && pagina().contains("¿Jugamos el sábado?"));
    }

    @Test
    public void errorAlEscribir() throws Exception {
        abrirHilo();
        // A 500 on the write endpoint must end in an alert dialog while the typed text stays in
        // the field.
        server.setStatus("cuenta.svc/EscribirEnHiloMensajes", 500);
        ((EditText) a.findViewById(R.id.mensajes_editTextMensaje)).setText("Hola");
        a.findViewById(R.id.mensajes_buttonEnviar).performClick();
        esperar();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Hola", ((TextView) a.findViewById(R.id.mensajes_editTextMensaje)).getText().toString());
    }
}
