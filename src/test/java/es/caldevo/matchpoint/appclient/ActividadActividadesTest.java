/*
 * Robolectric tests for ActividadActividades against the StubServer with a logged-in session: the
 * day strip and the day's sessions, a session's detail, booking paid at the centre, with a bono
 * after a policy dialog or by card, the waiting list, entry from the home screen and load errors.
 * Each test opens the activity, waits until a named endpoint was requested and the progress dialog
 * is gone, then acts through helpers shared with ActividadReservasTest. Assertions read the last
 * request body per endpoint and the ViewFlipper's displayed child: 2 is the detail, 3 follows a
 * booking, 4 is the card payment page and 0 follows a failed card payment.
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

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadActividadesTest {

    /**
     * Endpoint keys, used both to wait for a request and to read its recorded body through
     * server.last.
     */
    private static final String DIA = "actividades.svc/ObtenerActividadesDia";
    private static final String FICHA = "actividades.svc/ObtenerInformacionHorarioActividad2";
    private static final String RESERVA = "actividades.svc/RealizarReservaActividad2";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // centro runs after Ui.sesion so it acts on the freshly reset server.
        server = Ui.sesion();
        centro(server);
    }

    /**
     * Delegates to ActividadReservasTest.tras with this test's server, naming the endpoint the
     * step is expected to request.
     */
    private void tras(ActividadActividades a, String clave, Runnable paso) {
        ActividadReservasTest.tras(server, a, clave, paso);
    }

    private ActividadActividades abrir(Intent intent, String clave) {
        ActividadActividades a = Robolectric.buildActivity(ActividadActividades.class, intent).setup().get();
        // Waiting only for the dialog could return before loading even starts; requiring a
        // recorded request for clave first rules that out.
        Ui.waitUntil(() -> server.last(clave) != null && !a.progressDialog.isShowing(), 10_000);
        return a;
    }

    /** The day's sessions, with the first day chosen. */
    private ActividadActividades sesiones() {
        ActividadActividades a = abrir(new Intent(RuntimeEnvironment.getApplication(), ActividadActividades.class), DIA);
        // Either the list gets its adapter once sessions load, or an alert appears when loading
        // fails, which erroresDeCarga relies on.
        Ui.waitUntil(() -> ((ListView) a.findViewById(R.id.actividades_listViewResultados)).getAdapter() != null || alerta() != null, 10_000);
        return a;
    }

    private ActividadActividades detalle(int fila) {
        ActividadActividades a = sesiones();
        // In the StubServer data row 0 is a session with free places and row 1 one that only
        // offers the waiting list.
        tras(a, FICHA, () -> fila(a.findViewById(R.id.actividades_listViewResultados), fila));
        return a;
    }

    @Test
    public void fechasYSesionesDelDia() throws Exception {
        Intent intent = ActividadReservasTest.abrirDesdeMenu("Clases");
        assertEquals(ActividadActividades.class.getName(), intent.getComponent().getClassName());
        ActividadActividades a = abrir(intent, DIA);
        Ui.waitUntil(() -> texts(a).contains("Laura Gil"), 5_000);
        LinearLayout dias = a.findViewById(R.id.actividades_linearLayoutDias);
        // Two day buttons; the first is chosen on opening, so the first DIA request already
        // carries its date.
        assertEquals(2, dias.getChildCount());
        assertEquals("16/12/2026", server.last(DIA).getString("strfecha"));
        assertTrue(texts(a).contains("Pablo Ruiz"));
        // Clicking the second day sends a new DIA request with the next date, and its empty result
        // shows the no-activities view.
        tras(a, DIA, () -> dias.getChildAt(1).performClick());
        assertEquals("17/12/2026", server.last(DIA).getString("strfecha"));
        Ui.waitUntil(() -> a.findViewById(R.id.actividades_noHayActividades).isShown(), 5_000);
    }

    @Test
    public void detalleYReservarPagandoEnElCentro() throws Exception {
        ActividadActividades a = detalle(0);
        // Row 0 sends idProgramacion 31 and idActividad 21 taken from the listed session.
        assertEquals(31, server.last(FICHA).getInt("idProgramacion"));
        assertEquals(21, server.last(FICHA).getInt("idActividad"));
        assertEquals(2, a.viewFlipper.getDisplayedChild());
        assertEquals("3 plazas libres", ((TextView) a.findViewById(R.id.actividades_textViewPlazasDetalles)).getText().toString());
        List<String> t = texts(a);
        assertTrue(t.toString(), t.contains("Laura Gil") && t.contains("Pádel iniciación") && t.contains("Pagar en el centro"));
        // The expected label is built with Utils.FormatearPrecioInternalizacion, so it follows the
        // same price format as the screen.
        assertTrue(t.toString(), t.contains("Pagar con saldo " + Utils.FormatearPrecioInternalizacion(5)));
        // With free places the waiting-list option is absent; apuntarseALaListaDeEspera checks the
        // reverse on row 1.
        assertFalse(t.contains("Apuntarme a la lista de espera"));
        tras(a, RESERVA, () -> pulsar(a, "Pagar en el centro"));
        assertEquals("centro", server.last(RESERVA).getString("formaPago"));
        assertEquals(3, a.viewFlipper.getDisplayedChild());
        assertTrue(texts(a).contains("Plaza reservada"));
    }

    @Test
    public void reservarConBonoTrasLaPolitica() throws Exception {
        // Giving the centre a Legalidad_URLPoliticaDeContratacion value makes Pagar con bono open
        // a policy dialog whose checkbox must be ticked before going on.
        centro(server, "Legalidad_URLPoliticaDeContratacion", server.uri() + "/contratacion");
        ActividadActividades a = detalle(0);
        pulsar(a, "Pagar con bono");
        AlertDialog politica = ShadowAlertDialog.getLatestAlertDialog();
        politica.findViewById(R.id.partidas_checkBoxCondicionContratacion).performClick();
        // The positive button, clicked after ticking the checkbox, requests the bonos available
        // for paying.
        tras(a, "actividades.svc/ObtenerBonosDisponiblesPagoReserva", () -> politica.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView bonos = d.findViewById(R.id.partidas_listViewBonos);
        assertTrue(Ui.texts(bonos).contains("Bono 8 clases"));
        fila(bonos, 0);
        tras(a, RESERVA, () -> d.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // For a bono, formaPago joins the bono prefix with the chosen bono's id, here bono#62 for
        // row 0.
        assertEquals("bono#62", server.last(RESERVA).getString("formaPago"));
        assertEquals(3, a.viewFlipper.getDisplayedChild());
    }

    @Test
    public void reservarConTarjeta() throws Exception {
        ActividadActividades a = detalle(0);
        // Card payment moves to flipper child 4 and loads the payment page, with the id from the
        // StubServer's reply, in the WebView.
        tras(a, RESERVA, () -> pulsar(a, "Pagar con tarjeta"));
        assertEquals("tarjeta", server.last(RESERVA).getString("formaPago"));
        assertEquals(4, a.viewFlipper.getDisplayedChild());
        WebView web = a.findViewById(R.id.reservas_webView);
        assertEquals(server.uri() + "/pago/Pagar.aspx?id=81", shadowOf(web).getLastLoadedUrl());
        // Calling onPageStarted directly simulates the payment page moving to ReturnKO, which the
        // screen treats as a failed booking: an alert and the flipper back at child 0.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.uri() + "/pago/ReturnKO.aspx", null);
        assertEquals("No se ha podido hacer la reserva.", alerta());
        assertEquals(0, a.viewFlipper.getDisplayedChild());
    }

    @Test
    public void apuntarseALaListaDeEspera() throws Exception {
        // Row 1 has no free places, so only the waiting-list option is offered.
        ActividadActividades a = detalle(1);
        assertFalse(texts(a).contains("Pagar en el centro"));
        tras(a, "actividades.svc/PonerseEnCola", () -> pulsar(a, "Apuntarme a la lista de espera"));
        assertEquals(32, server.last("actividades.svc/PonerseEnCola").getInt("idProgramacion"));
        assertEquals("Te has apuntado a la lista de espera.", alerta());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sesionDesdeLaPortada() throws Exception {
        // Tapping a session on the home screen starts ActividadActividades straight at the detail,
        // so the wait is on FICHA.
        ActividadPrincipal p = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        fila(p.findViewById(R.id.principal_listViewActividades), 0);
        ActividadActividades a = abrir(shadowOf(p).getNextStartedActivity(), FICHA);
        assertEquals(31, server.last(FICHA).getInt("idProgramacion"));
        assertEquals(2, a.viewFlipper.getDisplayedChild());
        assertTrue(texts(a).contains("Laura Gil"));
        // Volver on a detail opened from the home screen finishes the activity.
        pulsar(a, "Volver");
        assertTrue(a.isFinishing());
    }

    @Test
    public void erroresDeCarga() throws Exception {
        // Correcto false in the reply is enough for the load to count as failed.
        server.put(DIA, "{\"Correcto\": false}");
        sesiones();
        assertEquals("Error al cargar las actividades.", alerta());

        String clave = "actividades.svc/ObtenerConfiguracionSistemaReservaPlazas";
        // Takes the canned reply from the reservas data file, sets the blocked flag and serves it,
        // so opening shows the blocked alert and finishes the activity.
        JSONObject config = ActividadReservasTest.dato("stubs/datos/reservas.json", clave);
        config.getJSONObject("Respuesta").put("SistemaDeReservaDePlazasBloqueado", true);
        server.put(clave, config);
        ActividadActividades a = abrir(new Intent(RuntimeEnvironment.getApplication(), ActividadActividades.class), clave);
        assertEquals("El sistema de reservas está bloqueado.", alerta());
        assertTrue(a.isFinishing());
    }
}
