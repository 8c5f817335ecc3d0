/*
 * Tests the screen that forwards match 102 to a destination. The tipo extra is sent with the
 * destination-list request and sets the title. Tapping a row sends CompartirPartidaConContacto. On
 * success it shows a toast, finishes, and opens the chat with that contact. A refusal keeps the
 * screen open with an alert, and an empty list shows the no-destinations view.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActividadDifusionTest {

    private StubServer server;
    /**
     * Set by abrir and read by the tests and their wait lambdas, so abrir must run first.
     */
    private ActividadDifusion d;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    /** The screen as a match's "forward" option opens it, once its list is shown. */
    private ListView abrir(String tipo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActividadDifusion.class).putExtra("idPartida", 102).putExtra("tipo", tipo);
        d = Robolectric.buildActivity(ActividadDifusion.class, i).setup().get();
        // The wait needs the destination request to be recorded as well as the dialog to be
        // closed.
        Ui.waitUntil(() -> server.last("cuenta.svc/ObtenerListaDifusion") != null && !d.progressDialog.isShowing(), 10_000);
        return d.findViewById(R.id.difusion_listViewDifusion);
    }

    /**
     * Uses getChildAt, so the row must already be laid out. The position is also passed as the
     * item id.
     */
    private void tocar(ListView lista, int i) {
        lista.performItemClick(lista.getChildAt(i), i, i);
    }

    @Test
    public void reenviarAUnContacto() throws Exception {
        ListView lista = abrir("contacto");
        assertEquals("contacto", server.last("cuenta.svc/ObtenerListaDifusion").getString("tipo"));
        // The title reflects the tipo extra: "contacto" gives "Contactos".
        assertEquals("Compartir con: Contactos", ((TextView) d.findViewById(R.id.difusion_textViewTitulo)).getText().toString());
        assertTrue(Ui.texts(lista).contains("Luis Pérez"));
        tocar(lista, 0);
        Ui.waitUntil(() -> d.isFinishing(), 10_000);
        JSONObject pedido = server.last("partidas.svc/CompartirPartidaConContacto");
        assertEquals(102, pedido.getInt("idPartida"));
        assertEquals(31, pedido.getInt("idPersona"));
        // The toast uses a custom view whose text is in tvtoast.
        assertEquals("Partida compartida", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvtoast)).getText().toString());
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals(ActividadMensajes.class.getName(), chat.getComponent().getClassName());
        assertEquals(31, chat.getIntExtra("IdCliente", 0));
        assertEquals("Luis Pérez", chat.getStringExtra("Nombre"));
    }

    @Test
    public void noSePudoCompartir() {
        // Correcto true with Respuesta false means the request worked but the share was refused.
        // The screen shows the error alert and does not finish.
        server.put("partidas.svc/CompartirPartidaConContacto", "{\"Correcto\":true,\"Respuesta\":false}");
        // With tipo "chat", tapping row 1 still goes to CompartirPartidaConContacto.
        ListView lista = abrir("chat");
        tocar(lista, 1);
        Ui.waitUntil(() -> server.last("partidas.svc/CompartirPartidaConContacto") != null && !d.progressDialog.isShowing(), 10_000);
        assertEquals(d.getString(R.string.difusionTextoErrorCompartir), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(d.isFinishing());
    }

    @Test
    public void sinDestinos() {
        server.put("cuenta.svc/ObtenerListaDifusion", "{\"Correcto\":true,\"Listado\":[]}");
        abrir("chat");
        assertTrue(d.findViewById(R.id.difusion_textViewNoHayDestinos).isShown());
    }
}
