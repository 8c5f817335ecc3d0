/*
 * Robolectric tests for the agenda screen ActividadAgenda, built afresh with a logged-in session
 * before every test and waited on until its first load ends. Helpers tap list rows, buttons of the
 * current flipper page and date pickers, and tests then check the recorded requests, the flipper
 * page and the shown texts. Flipper pages seen here: 0 upcoming events, 1 an upcoming event's
 * detail, 2 the date-range form, 3 the range results and 4 a range entry's detail.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract.Events;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActividadAgendaTest {

    private StubServer server;
    private ActividadAgenda a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
        a = Robolectric.buildActivity(ActividadAgenda.class).setup().get();
        esperar();
    }

    private void esperar() {
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    private String pagina() {
        return Ui.texts(a.viewFlipper).toString();
    }

    private void pulsar(int idLista, int i) {
        ListView lv = a.findViewById(idLista);
        // A fresh row view comes from the adapter instead of an on-screen child, so rows not laid
        // out can still be tapped.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        esperar();
    }

    private String dialogo() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void boton(String texto) {
        // Only touchables of the current flipper page are searched, so same-labelled buttons on
        // other pages are never clicked; every match here is clicked.
        for (View v : a.viewFlipper.getCurrentView().getTouchables())
            if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) v.performClick();
    }

    private void fecha(int boton, int anyo, int mes, int dia) {
        a.findViewById(boton).performClick();
        // Months are zero-based as in DatePicker: mes 0 is the first month, sent as 01 in the
        // request.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(anyo, mes, dia);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The 1000 ms bound is raised to 30 s by Ui.waitUntil.
        Ui.waitUntil(() -> !d.isShowing(), 1000);
    }

    @Test
    public void proximosEventos() throws Exception {
        // The upcoming list asks for a 180-day window.
        assertEquals(180, server.last("cuenta.svc/ObtenerAgendaProxima").getInt("diasVista"));
        assertEquals(0, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Pista 3 - Pádel") && pagina().contains("Clase de iniciación") && pagina().contains("10:00 - 11:30"));
    }

    @Test
    public void detalleDeUnEvento() throws Exception {
        pulsar(R.id.agenda_listViewResultados, 0);
        assertEquals(501, server.last("cuenta.svc/ObtenerEntradaAgenda").getInt("id"));
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Pago en el centro") && pagina().contains("LOC-501") && pagina().contains("Anular reserva"));
    }

    @Test
    public void eventosEntreDosFechas() throws Exception {
        // Menu entries are found by tag; tag 1 opens the date-range form on page 2.
        a.findViewById(R.id.agenda_linearLayoutMenu).findViewWithTag("1").performClick();
        assertEquals(2, a.viewFlipper.getDisplayedChild());
        fecha(R.id.agenda_button_fecha_inicio, 2024, 0, 1);
        fecha(R.id.agenda_button_fecha_fin, 2024, 0, 31);
        boton("Buscar");
        // boton does not wait, unlike pulsar, so the search is waited for here.
        esperar();
        assertEquals("01/01/2024", server.last("cuenta.svc/ObtenerAgendaEntreFechas").getString("fechaInicio"));
        assertEquals("31/01/2024", server.last("cuenta.svc/ObtenerAgendaEntreFechas").getString("fechaFin"));
        assertEquals(3, a.viewFlipper.getDisplayedChild());
        pulsar(R.id.agenda_listViewResultadosEntreFechas, 0);
        assertEquals(601, server.last("cuenta.svc/ObtenerEntradaAgenda").getInt("id"));
        assertEquals(4, a.viewFlipper.getDisplayedChild());
        // Range entry 601 offers no cancellation, unlike upcoming entry 501.
        assertTrue(pagina(), pagina().contains("LOC-601") && !pagina().contains("Anular reserva"));
    }

    @Test
    public void anularUnaReserva() throws Exception {
        pulsar(R.id.agenda_listViewResultados, 0);
        // Clearing recorded requests makes the later wait on ObtenerAgendaProxima see only the
        // reload after cancelling, not the first load.
        server.reset();
        a.findViewById(R.id.agenda_buttonEliminarReserva).performClick();
        esperar();
        assertEquals("LOC-501", server.last("cuenta.svc/AnularReservaAgenda").getString("localizador"));
        assertEquals("Participación anulada correctamente.", dialogo());
        Ui.waitUntil(() -> server.last("cuenta.svc/ObtenerAgendaProxima") != null, 10_000);
        assertEquals(0, a.viewFlipper.getDisplayedChild());
    }

    @Test
    public void anyadirAlCalendario() throws Exception {
        pulsar(R.id.agenda_listViewResultados, 0);
        View boton = a.findViewById(R.id.agenda_buttonAnyadirEventoAgendaCalendario);
        boton.performClick();
        // Without WRITE_CALENDAR the button only shows a settings message and inserts nothing;
        // after the grant the same click inserts one event built from the booking and hides the
        // button.
        assertEquals("Debes dar acceso al calendario en los ajustes.", dialogo());
        assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        boton.performClick();
        ContentValues v = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pista 3 Club Hebron Demo", v.getAsString(Events.TITLE));
        assertEquals("LOC-501", v.getAsString(Events.DESCRIPTION));
        assertEquals("Añadido al calendario", dialogo());
        assertEquals(View.GONE, boton.getVisibility());
    }

    @Test
    public void llamarAlCentro() throws Exception {
        pulsar(R.id.agenda_listViewResultados, 0);
        // CALL_PHONE is granted first, so the button starts ACTION_CALL with the centre's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        boton("Llamar al centro");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:+34910000000", i.getDataString());
    }

    @Test
    public void errorAlCargarLaAgenda() throws Exception {
        server.setStatus("cuenta.svc/ObtenerAgendaProxima", 500);
        // The activity from setUp already loaded successfully, so a new one is built after the 500
        // is set.
        a = Robolectric.buildActivity(ActividadAgenda.class).setup().get();
        esperar();
        assertEquals("Error al cargar la agenda.", dialogo());
        assertTrue(a.isFinishing());
    }
}
