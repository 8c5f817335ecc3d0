/*
 * Tests the registration form reached from the main activity's register button. abrir starts the
 * main activity through ActividadPrincipalTest.arrancar, builds ActividadRegistro from the intent
 * the button started, and waits for the form rows. Fields are written by list position, so
 * escribir must scroll each one into view before typing. The first test walks the checks, which
 * run in a fixed order and each stop the form with its own alert. The second goes on to the sports
 * screen and checks the RegistrarCliente request it sends.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActividadRegistroTest {

    private static final String REGISTRO = "cuenta.svc/RegistrarCliente";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
        // Only the user id is cleared here; the main activity opened by abrir needs no logged-in
        // user.
        DatosSesion.SetId_usuario(0);
    }

    private ActividadRegistro abrir() {
        ActividadPrincipal a = ActividadPrincipalTest.arrancar().get();
        a.findViewById(R.id.principal_buttonRegistro).performClick();
        // The register activity is built from the intent the main activity started, so it gets any
        // extras that intent carries.
        ActividadRegistro r = Robolectric.buildActivity(ActividadRegistro.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView campos = r.findViewById(R.id.registro_listViewDatosPersonales);
        // Form rows are created after layout, so at least one row is awaited before typing.
        Ui.waitUntil(() -> campos.getChildCount() > 0, 10_000);
        return r;
    }

    /** Scrolls the form to a field and types into it. Fields: nombre, apellido1, email, sexo, movil, fecha, password1, password2. */
    private static void escribir(ActividadRegistro r, int pos, String texto) {
        ListView campos = r.findViewById(R.id.registro_listViewDatosPersonales);
        // setSelection scrolls the list; the wait then ensures pos is among the rows that now
        // exist.
        campos.setSelection(pos);
        Ui.waitUntil(() -> campos.getFirstVisiblePosition() <= pos && pos <= campos.getLastVisiblePosition(), 5_000);
        // ListView recycles rows, so a child index is counted from the first visible position.
        // Example: with row 5 first on screen, field 7 is child 2.
        View fila = campos.getChildAt(pos - campos.getFirstVisiblePosition());
        ((EditText) fila.findViewById(R.id.registro_textViewCampo)).setText(texto);
    }

    /**
     * Positions 3 (sexo) and 5 (fecha) are left as the form holds them; the request later carries
     * "hombre" for sexo.
     */
    private static void rellenar(ActividadRegistro r, String email, String clave2) {
        escribir(r, 0, "Luis");
        escribir(r, 1, "Nuevo");
        escribir(r, 2, email);
        escribir(r, 4, "600123123");
        escribir(r, 6, "secreta");
        escribir(r, 7, clave2);
    }

    private static String siguiente(ActividadRegistro r) {
        r.findViewById(R.id.registro_buttonSiguiente).performClick();
        Ui.waitUntil(() -> true, 50);
        // Returns the message of the newest AlertDialog after clicking Siguiente.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void compruebaLosCamposAntesDeEnviar() {
        ActividadRegistro r = abrir();
        // The checks run in this order: empty fields, password mismatch, e-mail format, then legal
        // conditions. Each run fills the fields again so only the next check fails.
        assertEquals(r.getString(R.string.errorCamposVacios), siguiente(r));
        rellenar(r, "luis@correo.test", "otra");
        assertEquals(r.getString(R.string.registroPasswordsNoCoinciden), siguiente(r));
        rellenar(r, "luis@correo", "secreta");
        // An address with no dot after the @ part is refused as a bad e-mail format.
        assertEquals(r.getString(R.string.registroFormatoEmailErroneo), siguiente(r));
        rellenar(r, "luis@correo.test", "secreta");
        assertEquals(r.getString(R.string.RegistroTextoDebeAceptarLasCondicionesLegales), siguiente(r));
        assertEquals(0, r.viewFlipper.getDisplayedChild());
        // No RegistrarCliente request may be sent while any check fails, and the form stays on
        // child 0.
        assertNull(server.last(REGISTRO));
    }

    @Test
    public void registraConLosCamposYElDeporte() throws Exception {
        ActividadRegistro r = abrir();
        rellenar(r, "luis@correo.test", "secreta");
        ((CheckBox) r.findViewById(R.id.registro_checkBoxCondicionesLegales)).performClick();
        ((CheckBox) r.findViewById(R.id.registro_checkBoxContratoAlta)).performClick();
        ((CheckBox) r.findViewById(R.id.registro_checkBoxPedirAutorizacionEnvioInformacionComercial)).performClick();
        // With all three boxes ticked, Siguiente moves to child 1, the sports screen, without an
        // alert.
        r.findViewById(R.id.registro_buttonSiguiente).performClick();
        assertEquals(1, r.viewFlipper.getDisplayedChild());
        ListView deportes = r.findViewById(R.id.registro_listViewDeportes);
        Ui.waitUntil(() -> deportes.getChildCount() > 0, 5_000);
        assertTrue(Ui.texts(deportes).contains("Pádel"));
        r.findViewById(R.id.registro_buttonEnviar).performClick();
        // Sending finishes the activity, so the wait ends once isFinishing is true.
        Ui.waitUntil(() -> r.isFinishing(), 10_000);

        JSONObject solicitud = server.last(REGISTRO).getJSONObject("solicitud");
        JSONArray campos = solicitud.getJSONArray("CamposRegistro");
        JSONObject valores = new JSONObject();
        // CamposRegistro is a list of {IdCampo, Valor} objects; they are folded into one object
        // keyed by IdCampo so each field can be read by name.
        for (int i = 0; i < campos.length(); i++) valores.put(campos.getJSONObject(i).getString("IdCampo"), campos.getJSONObject(i).getString("Valor"));
        assertEquals("Luis", valores.getString("nombre"));
        assertEquals("luis@correo.test", valores.getString("email"));
        assertEquals("hombre", valores.getString("sexo"));
        assertEquals("secreta", valores.getString("password2"));
        // The first sport goes out with its id and the level and position the screen chose by
        // default.
        JSONObject deporte = solicitud.getJSONArray("Deportes").getJSONObject(0);
        assertEquals(1, deporte.getInt("Id"));
        assertEquals("Iniciación", deporte.getString("Nivel"));
        assertEquals("Derecha", deporte.getString("Posicion"));
        // Ticking the commercial-information box sets AutorizaEnvioInformacionComercial to true.
        assertTrue(solicitud.getBoolean("AutorizaEnvioInformacionComercial"));
        assertEquals(r.getString(R.string.RegistroTextoConfirmacionEmail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
