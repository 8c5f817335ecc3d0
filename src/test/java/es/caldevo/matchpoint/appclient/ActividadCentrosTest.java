/*
 * Robolectric tests cover the centres map and list, the centre details screen and its handoff to
 * reservations with an idCentro extra. They reuse static helpers from ActividadReservasTest for
 * alerts, rows, button presses and texts. Stub responses are replaced with server.put before the
 * activity is built, so the screen loads the altered data on its first request.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.ActividadReservasTest.alerta;
import static es.caldevo.matchpoint.appclient.ActividadReservasTest.centro;
import static es.caldevo.matchpoint.appclient.ActividadReservasTest.fila;
import static es.caldevo.matchpoint.appclient.ActividadReservasTest.pulsar;
import static es.caldevo.matchpoint.appclient.ActividadReservasTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadCentrosTest {

    private static final String INFO = "club.svc/ObtenerInformacionCentro";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    private ActividadDatosCentroMultiCentro datos(int id) {
        // The centre id travels in the "id" extra, the same key the map and list clicks are
        // checked to send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadDatosCentroMultiCentro.class).putExtra("id", id);
        ActividadDatosCentroMultiCentro a = Robolectric.buildActivity(ActividadDatosCentroMultiCentro.class, intent).setup().get();
        // Waits for both a recorded INFO request and a closed dialog, so the check cannot succeed
        // before the load has even been sent.
        Ui.waitUntil(() -> server.last(INFO) != null && !a.progressDialog.isShowing(), 10_000);
        return a;
    }

    @Test
    public void centrosEnElMapaYEnLaLista() throws Exception {
        Intent intent = ActividadReservasTest.abrirDesdeMenu("Centros");
        ActividadCentros a = Robolectric.buildActivity(ActividadCentros.class, intent).setup().get();
        ListView lista = a.findViewById(R.id.centros_listViewCentros);
        Ui.waitUntil(() -> lista.getAdapter() != null, 10_000);
        // Reaches into the map fragment's view and expects its first child to be a LinearLayout
        // holding one entry per centre, which is why the wait below is for two children.
        LinearLayout mapa = (LinearLayout) ((ViewGroup) a.getFragmentManager().findFragmentById(R.id.centros_mapView).getView()).getChildAt(0);
        Ui.waitUntil(() -> mapa.getChildCount() == 2, 5_000);
        assertEquals(List.of("Club Hebron Centro", "Calle Mayor 1, Madrid"), Ui.texts(mapa.getChildAt(0)));
        mapa.getChildAt(0).performClick();
        Intent centro = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadDatosCentroMultiCentro.class.getName(), centro.getComponent().getClassName());
        assertEquals(1, centro.getIntExtra("id", 0));

        pulsar(a, "Lista");
        Ui.waitUntil(() -> texts(a).contains("Avenida Norte 20, Madrid"), 5_000);
        fila(lista, 1);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void centrosSinCoordenadasSoloEnLaLista() {
        server.put("club.svc/ObtenerListadoCentros", "{\"Correcto\": true, \"Listado\": [{\"Id\": 1, \"Nombre\": \"Club Hebron Centro\", "
                + "\"Direccion\": \"Calle Mayor 1, Madrid\", \"Latitud\": \"\", \"Longitud\": \"\", \"Email\": \"\", \"Web\": \"\"}]}");
        ActividadCentros a = Robolectric.buildActivity(ActividadCentros.class, ActividadReservasTest.abrirDesdeMenu("Centros")).setup().get();
        ListView lista = a.findViewById(R.id.centros_listViewCentros);
        Ui.waitUntil(() -> lista.getAdapter() != null, 10_000);
        assertEquals(1, lista.getAdapter().getCount());
    }

    @Test
    public void datosDelCentroYReservarAlli() throws Exception {
        // The shared helper configures the stub before the details screen opens, so "Reservar
        // aquí" is offered.
        centro(server, "Multicentro", true);
        ActividadDatosCentroMultiCentro a = datos(2);
        assertEquals(2, server.last(INFO).getInt("idCentro"));
        List<String> t = texts(a);
        assertTrue(t.toString(), t.containsAll(List.of("Club Hebron Norte", "Avenida Norte 20, Madrid", "+34 910 000 002", "L-D de 8:00 a 23:00")));
        pulsar(a, "Reservar aquí");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("idCentro", 0));
        // Building ActividadReservas from the Intent the details screen started checks that
        // idCentro 2 is carried through. The centre field shows that centre's name and the court
        // search sends idCentro 2.
        ActividadReservas r = Robolectric.buildActivity(ActividadReservas.class, intent).setup().get();
        Ui.waitUntil(() -> server.last("reservas.svc/ObtenerConfiguracionSistemaReservas2") != null && !r.progressDialog.isShowing(), 10_000);
        assertEquals("Club Hebron Norte", ((EditText) r.findViewById(R.id.reservas_editTextCentro)).getText().toString());
        // The shared tras helper presses "Buscar pistas" and waits on the
        // ObtenerPistasDisponibles3 call before the request body is inspected.
        ActividadReservasTest.tras(server, r, "reservas.svc/ObtenerPistasDisponibles3", () -> pulsar(r, "Buscar pistas"));
        assertEquals(2, server.last("reservas.svc/ObtenerPistasDisponibles3").getInt("idCentro"));
    }

    @Test
    public void errorAlCargarElCentro() {
        // A reply with Correcto false must raise the error alert and leave the reserve button text
        // off the screen.
        server.put(INFO, "{\"Correcto\": false}");
        ActividadDatosCentroMultiCentro a = datos(3);
        assertEquals("Error al cargar los datos del centro.", alerta());
        assertFalse(texts(a).contains("Reservar aquí"));
    }
}
