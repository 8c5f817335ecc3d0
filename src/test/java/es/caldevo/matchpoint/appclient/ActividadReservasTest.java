/*
 * Covers the court booking flow of ActividadReservas against the server from Ui.sesion(): search,
 * court summary, payment in its several ways, and the screens around it. centro and config replace
 * the centre or booking configuration through key/value pairs before the activity is opened. Every
 * step that causes a request goes through tras, which counts the recorded requests for that key
 * first, runs the step, then waits for a newer request and for loading to end. The flipper
 * children tell the screens apart: 0 the form, 1 results, 2 players, 3 summary, 4 confirmation, 5
 * card payment, 6 map. Several static helpers are package-private.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadReservasTest {

    /**
     * Endpoint keys; their request bodies are read through server.last, and the summary and
     * booking ones under "peticion".
     */
    private static final String CONFIG = "reservas.svc/ObtenerConfiguracionSistemaReservas2";
    private static final String PISTAS = "reservas.svc/ObtenerPistasDisponibles3";
    private static final String FICHA = "reservas.svc/ObtenerFichaInformacionPistaReserva4";
    private static final String RESERVA = "reservas.svc/RealizarReservaPista4";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Ui.sesion() gives a logged-in session, and centro then loads the default centre
        // configuration into it.
        server = Ui.sesion();
        centro(server);
    }

    /** Loads the centre's configuration again, as the app does on start, without contracting policy unless given. */
    static void centro(StubServer server, Object... campos) throws Exception {
        // The centre configuration comes from stubs/datos.json under its endpoint key; fields are
        // changed inside its "Respuesta" object.
        JSONObject c = dato("stubs/datos.json", "club.svc/ObtenerConfiguracionCentro");
        // An empty URL is the default, and politicaDeContratacion puts a real one back.
        c.getJSONObject("Respuesta").put("Legalidad_URLPoliticaDeContratacion", "");
        // campos holds alternating keys and values. For example ("Multicentro", true) sets
        // Multicentro to true; an odd count throws on campos[i + 1].
        for (int i = 0; i < campos.length; i += 2)
            c.getJSONObject("Respuesta").put((String) campos[i], campos[i + 1]);
        server.put("club.svc/ObtenerConfiguracionCentro", c);
        // DatosSesion is reloaded right after the put, so the app reads the new configuration now
        // rather than on its next start.
        DatosSesion.ObtenerDatosSesion(RuntimeEnvironment.getApplication());
    }

    static JSONObject dato(String fichero, String clave) throws Exception {
        // Reads the whole file as one JSON object and returns the entry for clave, throwing if the
        // file or key is missing.
        return new JSONObject(Files.readString(Path.of(fichero))).getJSONObject(clave);
    }

    private void config(Object... campos) throws Exception {
        // Same key/value pairs as centro, applied to the booking configuration from
        // stubs/datos/reservas.json; it takes effect on the next abrir.
        JSONObject c = dato("stubs/datos/reservas.json", CONFIG);
        for (int i = 0; i < campos.length; i += 2)
            c.getJSONObject("Respuesta").put((String) campos[i], campos[i + 1]);
        server.put(CONFIG, c);
    }

    static int peticiones(StubServer server, String clave) {
        // A count is used instead of server.last because last cannot show whether a new request
        // arrived after a step.
        return (int) server.requests().stream().filter(r -> r.key().equals(clave)).count();
    }

    static List<String> texts(android.app.Activity a) {
        return Ui.texts(a.getWindow().getDecorView());
    }

    static String alerta() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike the alerta helpers in the other tests, this returns null when there is no dialog
        // or it has been dismissed, so tests can tell a new alert from an old one.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    /** Opens a section from the home grid by its text and returns the intent it started. */
    static Intent abrirDesdeMenu(String texto) {
        // A fresh main activity is built, and every grid item whose text matches is clicked.
        ActividadPrincipal p = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        GridView grid = p.findViewById(R.id.principal_gridViewClases);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((ItemMenuLateral) grid.getAdapter().getItem(i)).getTexto().equals(texto))
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return shadowOf(p).getNextStartedActivity();
    }

    private ActividadReservas abrir(Intent intent) {
        // The count is taken before building, so the wait only ends on a configuration request
        // from this new activity.
        int n = peticiones(server, CONFIG);
        ActividadReservas a = Robolectric.buildActivity(ActividadReservas.class, intent).setup().get();
        Ui.waitUntil(() -> peticiones(server, CONFIG) > n && !a.progressDialog.isShowing(), 10_000);
        return a;
    }

    private ActividadReservas abrir() {
        return abrir(new Intent(RuntimeEnvironment.getApplication(), ActividadReservas.class));
    }

    /** Runs a user's step and waits for its request to the stand-in and for the loading to end. */
    static void tras(StubServer server, Actividad a, String clave, Runnable paso) {
        // The count is taken before the step runs, so an older request with the same key cannot
        // end the wait.
        int n = peticiones(server, clave);
        paso.run();
        Ui.waitUntil(() -> peticiones(server, clave) > n && !a.progressDialog.isShowing(), 10_000);
    }

    private void tras(ActividadReservas a, String clave, Runnable paso) {
        tras(server, a, clave, paso);
    }

    static void fila(ListView l, int i) {
        // Builds a fresh row view and clicks position i, passing i as the id as well.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    /** Searches with the form as it is and taps a free court. */
    private ActividadReservas resumen(int fila) {
        ActividadReservas a = abrir();
        // Searching moves to the results; tapping a row then asks for the court's summary.
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        tras(a, FICHA, () -> fila(a.findViewById(R.id.reservas_listViewResultados), fila));
        return a;
    }

    private JSONObject peticion(String clave) throws Exception {
        // Bodies of the summary and booking requests keep their fields under "peticion".
        return server.last(clave).getJSONObject("peticion");
    }

    /** Clicks the shown button with this text. */
    static void pulsar(android.app.Activity a, String texto) {
        // Only touchable buttons that are actually shown count, and the first whose text matches
        // exactly is clicked. If none matches, the error lists every text on screen.
        for (View v : a.getWindow().getDecorView().getTouchables())
            if (v instanceof Button b && v.isShown() && b.getText().toString().equals(texto)) {
                b.performClick();
                return;
            }
        throw new AssertionError("no button " + texto + " in " + texts(a));
    }

    @Test
    public void abrirReservaDesdeElMenu() throws Exception {
        Intent intent = abrirDesdeMenu("Reservar pista");
        // The "Reservar pista" grid item must start ActividadReservas, which is then opened with
        // that intent.
        assertEquals(ActividadReservas.class.getName(), intent.getComponent().getClassName());
        ActividadReservas a = abrir(intent);
        assertEquals("Pádel", ((Spinner) a.findViewById(R.id.reservas_spinnerTipoPista)).getSelectedItem().toString());
        assertTrue(((Spinner) a.findViewById(R.id.reservas_spinnerCuandoJugar)).getSelectedItem().toString().endsWith(", 16/12/2026"));
        assertEquals("60 min", ((Spinner) a.findViewById(R.id.reservas_spinnerDuracion)).getSelectedItem().toString());
        // The form starts on Pádel with 60-minute games, and with the default centre configuration
        // the centre row stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.reservas_linearLayoutCentro).getVisibility());
    }

    @Test
    public void sistemaBloqueadoOFueraDeHorario() throws Exception {
        // A blocked booking system must show its alert and finish the activity.
        config("SistemaDeReservasBloqueado", true);
        ActividadReservas a = abrir();
        assertEquals("El sistema de reservas está bloqueado.", alerta());
        assertTrue(a.isFinishing());

        // Opening times are sent as "/Date(ms+0100)/" strings, and the alert must show them as
        // 08:00 and 22:30.
        config("Fuera_Horario_Reservas", true,
                "Hora_Inicio_Reservas", "/Date(" + new GregorianCalendar(2026, 0, 1, 8, 0).getTimeInMillis() + "+0100)/",
                "Hora_Fin_Reservas", "/Date(" + new GregorianCalendar(2026, 0, 1, 22, 30).getTimeInMillis() + "+0100)/");
        // A new activity is opened so the replaced configuration applies.
        a = abrir();
        assertEquals("El horario de reservas es de 08:00 a 22:30.", alerta());
        assertTrue(a.isFinishing());
    }

    @Test
    public void elegirHora() throws Exception {
        ActividadReservas a = abrir();
        a.findViewById(R.id.reservas_buttonElegirHora).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The condition is already true, so this is only a pause before the picker's views are
        // looked up.
        Ui.waitUntil(() -> true, 0);
        // The TimePicker is the platform's own view, found by the "timePicker" id in the android
        // package.
        TimePicker t = d.findViewById(a.getResources().getIdentifier("timePicker", "id", "android"));
        t.setHour(19);
        t.setMinute(1);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // Picking 19:01 shows 19:15 on the button, and the same 19:15 is sent as strhora.
        assertEquals("19:15", ((Button) a.findViewById(R.id.reservas_buttonElegirHora)).getText().toString());
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        assertEquals("19:15", server.last(PISTAS).getString("strhora"));
        assertEquals("16/12/2026", server.last(PISTAS).getString("strfecha"));
        // The search request carries the default 60-minute game and sport id 1 along with the
        // chosen hour.
        assertEquals(60, server.last(PISTAS).getInt("duracionPartido"));
        assertEquals(1, server.last(PISTAS).getInt("idDeporte"));
    }

    @Test
    public void buscarCentroPorNombreYSusPistas() throws Exception {
        // Multicentro set to true makes the centre field available on the form.
        centro(server, "Multicentro", true);
        ActividadReservas a = abrir();
        EditText centro = a.findViewById(R.id.reservas_editTextCentro);
        centro.requestFocus();
        centro.setText("Nor");
        centro.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Three letters are not enough: "Nor" raises the alert and sends no centre search, while
        // "Norte" goes through.
        assertEquals("Escribe más de 3 letras para buscar un centro.", alerta());
        assertNull(server.last("club.svc/ObtenerCentrosFiltrado"));
        centro.setText("Norte");
        tras(a, "club.svc/ObtenerCentrosFiltrado", () -> centro.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals("Norte", server.last("club.svc/ObtenerCentrosFiltrado").getString("consulta"));
        // The centre results come in a dialog list; its first row fills the centre field.
        fila(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        assertEquals("Club Hebron Norte", centro.getText().toString());
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        // The search then uses the chosen centre's id 2 and moves to the results on child 1.
        assertEquals(2, server.last(PISTAS).getInt("idCentro"));
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        List<String> t = texts(a);
        assertTrue(t.toString(), t.contains("Club Hebron Norte") && t.contains("Pista 3") && t.contains("Pista 4"));
    }

    @Test
    public void elegirCentroEnElMapa() throws Exception {
        centro(server, "Multicentro", true);
        // Location permission is granted before opening, so the map can be used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ActividadReservas a = abrir();
        tras(a, "club.svc/ObtenerListadoCentros", () -> pulsar(a, "Seleccionar en el mapa"));
        // The map button loads the list of centres and moves to the map on child 6.
        assertEquals(6, a.viewFlipper.getDisplayedChild());
        LinearLayout mapa = (LinearLayout) ((android.view.ViewGroup) a.getFragmentManager().findFragmentById(R.id.centros_mapView).getView()).getChildAt(0);
        // The test waits until the map fragment's first layout holds two children. The second
        // shows the centre's name and address; clicking the first fills the form and returns to
        // child 0.
        Ui.waitUntil(() -> mapa.getChildCount() == 2, 5_000);
        assertEquals(List.of("Club Hebron Norte", "Avenida Norte 20, Madrid"), Ui.texts(mapa.getChildAt(1)));
        mapa.getChildAt(0).performClick();
        assertEquals(0, a.viewFlipper.getDisplayedChild());
        assertEquals("Club Hebron Centro", ((EditText) a.findViewById(R.id.reservas_editTextCentro)).getText().toString());
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        // The centre picked on the map has id 1, and the search carries it.
        assertEquals(1, server.last(PISTAS).getInt("idCentro"));
    }

    @Test
    public void buscarPorLocalidad() throws Exception {
        centro(server, "Multicentro", true);
        ActividadReservas a = abrir();
        ((Spinner) a.findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad)).setSelection(2);
        // Choice 2 of the search-mode spinner shows the town field, so the field is awaited before
        // typing.
        Ui.waitUntil(() -> a.findViewById(R.id.reservas_editTextLocalidad).isShown(), 5_000);
        EditText localidad = a.findViewById(R.id.reservas_editTextLocalidad);
        localidad.requestFocus();
        localidad.setText("Alcobendas");
        localidad.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        JSONObject p = server.last(PISTAS);
        assertEquals("Alcobendas", p.getString("poblacion"));
        // A search by town sends the town with idCentro and distmax both 0.
        assertEquals(0, p.getInt("idCentro"));
        assertEquals(0, p.getInt("distmax"));
        assertTrue(texts(a).contains("Pistas disponibles en Alcobendas"));
    }

    @Test
    public void buscarPorDistancia() throws Exception {
        centro(server, "Multicentro", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        // The network provider is switched on so the activity can receive the location simulated
        // below.
        shadowOf(lm).setProviderEnabled("network", true);
        ActividadReservas a = abrir();
        ((Spinner) a.findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad)).setSelection(1);
        Ui.waitUntil(() -> a.findViewById(R.id.reservas_seekBarDistancia).isShown(), 5_000);
        ((SeekBar) a.findViewById(R.id.reservas_seekBarDistancia)).setProgress(9);
        assertEquals("10km", ((TextView) a.findViewById(R.id.reservas_textViewDistancia)).getText().toString());
        pulsar(a, "Buscar pistas");
        Location aqui = new Location("network");
        aqui.setLatitude(40.42);
        aqui.setLongitude(-3.7);
        // The search is only sent once a location arrives, so tras wraps the simulated location,
        // not the button press.
        tras(a, PISTAS, () -> shadowOf(lm).simulateLocation(aqui));
        JSONObject p = server.last(PISTAS);
        // Coordinates are sent as "latitude,longitude".
        assertEquals("40.42,-3.7", p.getString("coordenadasusuario"));
        assertEquals(10000, p.getInt("distmax"));
        assertEquals(0, p.getInt("idCentro"));
        assertTrue(texts(a).contains("Pistas disponibles a 10km a tu alrededor"));
    }

    @Test
    public void busquedaSinLocalidadNiCentro() throws Exception {
        centro(server, "Multicentro", true);
        ActividadReservas a = abrir();
        pulsar(a, "Buscar pistas");
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 5_000);
        // With no centre chosen, searching must show the empty-fields alert.
        assertEquals("Hay campos vacíos o el centro no es correcto.", alerta());
        ((Spinner) a.findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad)).setSelection(2);
        Ui.waitUntil(() -> a.findViewById(R.id.reservas_editTextLocalidad).isShown(), 5_000);
        // The first alert is dismissed so that alerta, which ignores dialogs no longer showing,
        // must find a new one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pulsar(a, "Buscar pistas");
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 5_000);
        assertEquals("Hay campos vacíos o el centro no es correcto.", alerta());
        // Neither case may send a search request.
        assertNull(server.last(PISTAS));
    }

    @Test
    public void errorAlBuscarPistas() throws Exception {
        ActividadReservas a = abrir();
        // An answer with Correcto false must show "no bookings" and keep the form on child 0.
        server.put(PISTAS, "{\"Correcto\": false}");
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        assertEquals("No hay reservas disponibles.", alerta());
        assertEquals(0, a.viewFlipper.getDisplayedChild());
    }

    @Test
    public void resumenYDesglose() throws Exception {
        ActividadReservas a = resumen(0);
        // The first free court asks for its summary with resource 3 and modality 5, and the
        // summary shows on child 3.
        assertEquals(3, peticion(FICHA).getInt("IdRecurso"));
        assertEquals(5, peticion(FICHA).getInt("IdModalidad"));
        assertEquals(3, a.viewFlipper.getDisplayedChild());
        assertEquals("Pista 3", ((TextView) a.findViewById(R.id.reservas_textViewRecursoDetalles)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.reservas_textViewPrecioDetalles)).getText().toString().contains("18"));
        Button saldo = a.findViewById(R.id.reservas_buttonPagarConSaldoEnabled);
        // The balance button must be visible and show an amount containing 25.
        assertTrue(saldo.getText().toString(), saldo.isShown() && saldo.getText().toString().contains("25"));
        // The breakdown lines are hidden until "Mostrar desglose" is pressed, then the button
        // offers to hide them.
        assertFalse(texts(a).contains("Alquiler de pista"));
        pulsar(a, "Mostrar desglose");
        Ui.waitUntil(() -> texts(a).contains("Alquiler de pista"), 5_000);
        assertTrue(texts(a).contains("Luz") && texts(a).contains("Ocultar desglose"));
    }

    @Test
    public void pistaConOpciones() throws Exception {
        ActividadReservas a = abrir();
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        ListView l = a.findViewById(R.id.reservas_listViewResultados);
        // The second row has an options button; its dialog lists two choices, and the second asks
        // for resource 4 with modality 7.
        l.getAdapter().getView(1, null, l).findViewById(R.id.reservas_buttonOpcionesReserva).performClick();
        ListView opciones = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, opciones.getAdapter().getCount());
        tras(a, FICHA, () -> fila(opciones, 1));
        assertEquals(4, peticion(FICHA).getInt("IdRecurso"));
        assertEquals(7, peticion(FICHA).getInt("IdModalidad"));
        // The server answers that this court is no longer free, and the alert says so.
        assertEquals("La pista ya no está disponible.", alerta());
    }

    @Test
    public void pagarEnElCentroYAnyadirAlCalendario() throws Exception {
        ActividadReservas a = resumen(0);
        tras(a, RESERVA, () -> pulsar(a, "Pagar en el centro"));
        // Paying at the centre sends formaPago "centro" and shows the confirmation with the
        // booking code on child 4.
        assertEquals("centro", peticion(RESERVA).getString("formaPago"));
        assertEquals(3, peticion(RESERVA).getInt("IdRecurso"));
        assertEquals(4, a.viewFlipper.getDisplayedChild());
        assertTrue(texts(a).contains("R-0071"));

        pulsar(a, "Añadir al calendario");
        // Without WRITE_CALENDAR permission the button only shows an alert; after the grant it
        // inserts an event and hides itself.
        assertEquals("Debes dar acceso al calendario en los ajustes.", alerta());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_CALENDAR");
        pulsar(a, "Añadir al calendario");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Añadido al calendario", shadowOf(d).getTitle().toString());
        assertFalse(texts(a).contains("Añadir al calendario"));
        android.content.ContentValues evento = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The event title is the court name followed by the centre name, and its description is
        // the booking code.
        assertEquals("Pista 3 Club Hebron Centro", evento.getAsString("title"));
        assertEquals("R-0071", evento.getAsString("description"));
    }

    @Test
    public void pagarConBono() throws Exception {
        ActividadReservas a = resumen(0);
        // Paying with a voucher first loads the user's vouchers into a dialog list.
        tras(a, "reservas.svc/ObtenerBonosDisponiblesPagoReserva", () -> pulsar(a, "Pagar con bono"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView bonos = d.findViewById(R.id.partidas_listViewBonos);
        assertTrue(Ui.texts(bonos).contains("Bono 10 pistas"));
        fila(bonos, 0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the chosen voucher leads to the confirmation screen, which is awaited on
        // child 4.
        Ui.waitUntil(() -> a.viewFlipper.getDisplayedChild() == 4, 10_000);
        JSONObject aplicar = server.last("reservas.svc/ObtenerInformacionAplicacionBonoAReserva").getJSONObject("peticion");
        assertEquals(61, aplicar.getInt("IdBono"));
        // The voucher request splits the price into 15 for the court and 3 for the light, which
        // together make the 18 shown in the summary.
        assertEquals(15, aplicar.getInt("ImporteReserva"));
        assertEquals(3, aplicar.getInt("ImporteLuz"));
        assertEquals(61, peticion(RESERVA).getInt("IdBono"));
        // The booking carries the voucher id, yet its formaPago is still "centro".
        assertEquals("centro", peticion(RESERVA).getString("formaPago"));
    }

    @Test
    public void politicaDeContratacion() throws Exception {
        centro(server, "Legalidad_URLPoliticaDeContratacion", server.uri() + "/contratacion");
        ActividadReservas a = resumen(0);
        pulsar(a, "Pagar en el centro");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // With a contracting-policy URL set, paying opens a dialog whose confirm button stays
        // disabled until its box is ticked.
        assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        d.findViewById(R.id.partidas_buttonCondicionContratacion).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // The conditions link opens the web activity with the configured URL.
        assertEquals(server.uri() + "/contratacion", web.getStringExtra("URL"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the disabled confirm button must send no booking request.
        assertNull(server.last(RESERVA));
        d.findViewById(R.id.partidas_checkBoxCondicionContratacion).performClick();
        assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Once the box is ticked, confirming sends the booking and moves to child 4.
        tras(a, RESERVA, () -> d.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals("centro", peticion(RESERVA).getString("formaPago"));
        assertEquals(4, a.viewFlipper.getDisplayedChild());
    }

    @Test
    public void pagarConTarjeta() throws Exception {
        ActividadReservas a = resumen(0);
        tras(a, RESERVA, () -> pulsar(a, "Pagar con tarjeta"));
        assertEquals("tarjeta", peticion(RESERVA).getString("formaPago"));
        // Card payment sends formaPago "tarjeta" and a non-empty UUID, then moves to the web view
        // on child 5.
        assertFalse(peticion(RESERVA).getString("UUID").isEmpty());
        assertEquals(5, a.viewFlipper.getDisplayedChild());
        WebView web = a.findViewById(R.id.reservas_webView);
        // The payment page URL is the server URI with the booking id 71 as its query.
        assertEquals(server.uri() + "/pago/Pagar.aspx?id=71", shadowOf(web).getLastLoadedUrl());
        // The page start is signalled straight to the WebViewClient. A ReturnOK page must confirm
        // the booking and go back to the form on child 0.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.uri() + "/pago/ReturnOK.aspx", null);
        assertEquals("Reserva confirmada.\n\nRevisa los datos de tu reserva en la agenda.", alerta());
        assertEquals(0, a.viewFlipper.getDisplayedChild());
    }

    @Test
    public void invitarAmigos() throws Exception {
        // Allowing the user to choose who plays makes tapping a free court open the players screen
        // on child 2.
        config("PermitirSeleccionarComponentesReserva", true);
        ActividadReservas a = abrir();
        tras(a, PISTAS, () -> pulsar(a, "Buscar pistas"));
        ListView l = a.findViewById(R.id.reservas_listViewResultados);
        // A court with options tapped on its row goes on with its own modality.
        fila(l, 1);
        Ui.waitUntil(() -> a.viewFlipper.getDisplayedChild() == 2, 10_000);
        // Continuing with no guests asks for the second court's summary with its own modality 6.
        tras(a, FICHA, () -> pulsar(a, "Continuar"));
        assertEquals(4, peticion(FICHA).getInt("IdRecurso"));
        assertEquals(6, peticion(FICHA).getInt("IdModalidad"));
        pulsar(a, "Volver");
        fila(l, 0);
        // The first court's players screen lists the user's friends, so the test waits until they
        // are shown.
        Ui.waitUntil(() -> texts(a).contains("Marta Gil"), 10_000);
        fila(a.findViewById(R.id.circulo_listViewResultados), 1);
        tras(a, FICHA, () -> pulsar(a, "Continuar"));
        // Picking the second friend sends that friend's id 32 in the summary's guest list, and the
        // summary then shows on child 3.
        assertEquals(32, peticion(FICHA).getJSONArray("Invitados").getJSONObject(0).getInt("Id"));
        assertEquals(3, a.viewFlipper.getDisplayedChild());
        tras(a, RESERVA, () -> pulsar(a, "Pagar en el centro"));
        // The booking request carries the guest list as well, with each guest's name.
        assertEquals("Marta Gil", peticion(RESERVA).getJSONArray("Invitados").getJSONObject(0).getString("Nombre"));
    }
}
