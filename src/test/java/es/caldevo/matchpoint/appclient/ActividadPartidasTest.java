/*
 * Robolectric tests for the matches hub, plus static helpers that the card tests reuse. setUp
 * starts a stub session and loads the club data, and hub() builds the activity and waits for its
 * first round of requests. vista searches the shown view tree for an exact text. tocarFila climbs
 * from that text up to the row tagged with a RegistroListadoPartida and clicks it, so the row's
 * own listener runs. The tests cover the counters and tabs, closing when the system is off or
 * failing, opening a match in a free slot, waiting lists, and paged player search.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadPartidasTest {

    private StubServer server;
    private ActividadPartidas a;
    /**
     * The controller is kept so a test can pause and resume the very same hub.
     */
    private ActivityController<ActividadPartidas> hub;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
        datosClub(server);
    }

    /** The club's levels and positions of a sport, which a match's card and payment read. */
    static void datosClub(StubServer server) {
        server.put("club.svc/ObtenerListadoNiveles", "{\"Correcto\":true,\"Listado\":[{\"Id\":2,\"Nivel\":\"2.5\",\"Cardinalidad\":2,\"IdOValor\":\"2\"},{\"Id\":4,\"Nivel\":\"3.5\",\"Cardinalidad\":4,\"IdOValor\":\"4\"}]}");
        server.put("club.svc/ObtenerListadoPosiciones", "{\"Correcto\":true,\"Listado\":[{\"Id\":1,\"Posicion\":\"Drive\"},{\"Id\":2,\"Posicion\":\"Revés\"}]}");
    }

    /** The hub as the menu opens it, once the open matches are shown. */
    private ActividadPartidas hub() {
        hub = Robolectric.buildActivity(ActividadPartidas.class, new Intent()).setup();
        a = hub.get();
        // Both conditions must hold: the open-matches request has been made and the dialog has
        // closed.
        Ui.waitUntil(() -> server.last("partidas.svc/ObtenerListadoPartidasAbiertasAgrupadoPorDia") != null && !a.progressDialog.isShowing(), 10_000);
        return a;
    }

    private List<String> texts() {
        return Ui.texts(a.getWindow().getDecorView());
    }

    private String dialogo() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The shown view with that text. */
    static View vista(View v, String texto) {
        // Views that are not shown, and everything under them, are skipped, so text on a hidden
        // page never matches. The search is depth-first, the first match in child order wins, and
        // null means no match.
        if (!v.isShown()) return null;
        // Only the whole text counts; a partial match is ignored.
        if (v instanceof TextView t && t.getText().toString().equals(texto)) return v;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = vista(g.getChildAt(i), texto);
                if (r != null) return r;
            }
        return null;
    }

    /** Taps the match row that shows that text, as a user does. */
    static void tocarFila(View root, String texto) {
        View v = vista(root, texto);
        while (!(v.getTag() instanceof RegistroListadoPartida)) v = (View) v.getParent();
        v.performClick();
    }

    private void pestanya(int i) {
        ((LinearLayout) a.findViewById(R.id.partidas_linearLayoutMenuPartidas)).getChildAt(i).performClick();
        // Each tab loads its list from the server, so the helper waits for the dialog to close.
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    @Test
    public void cuentasYListas() throws Exception {
        hub();
        assertEquals("2", ((TextView) a.findViewById(R.id.partidas_textViewNumeroAbiertas)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.partidas_textViewNumeroJugadas)).getText().toString());
        List<String> t = texts();
        assertTrue(t.toString(), t.contains("Pista 1") && t.contains("Pista 2") && t.contains("18:00"));
        assertTrue(t.toString(), t.contains("(2 en lista de espera)"));
        pestanya(1);
        assertTrue(texts().contains("Pista 2") && !texts().contains("Pista 1"));
        pestanya(2);
        assertTrue(texts().contains("Pista 3"));
        pestanya(3);
        // Tab 3 asks for matches pending a result. Tab 4 asks for played matches with maxDias 30.
        assertTrue(server.last("partidas.svc/ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia") != null && texts().contains("01/06/2030"));
        pestanya(4);
        assertEquals(30, server.last("partidas.svc/ObtenerListadoPartidasJugadasAgrupadoPorDia").getInt("maxDias"));
        assertTrue(texts().toString(), texts().contains("6-4 6-3") && texts().contains("25/05/2026"));

        tocarFila(a.getWindow().getDecorView(), "6-4 6-3");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), i.getComponent().getClassName());
        // The row sends its whole RegistroListadoPartida under the "idPartida" extra rather than
        // an int, and its id is 105.
        assertEquals(105, ((RegistroListadoPartida) i.getSerializableExtra("idPartida")).GetIdPartida());
    }

    @Test
    public void sistemaNoHabilitadoCierra() throws Exception {
        String clave = "partidas.svc/ObtenerConfiguracionSistemaPartidas";
        JSONObject config = ActividadReservasTest.dato("stubs/datos/partidas.json", clave);
        // With SistemaDePartidasHabilitado false the hub shows the "not enabled" text and finishes
        // without ever asking for statistics.
        config.getJSONObject("Respuesta").put("SistemaDePartidasHabilitado", false);
        server.put(clave, config);
        a = Robolectric.buildActivity(ActividadPartidas.class).setup().get();
        Ui.waitUntil(() -> a.isFinishing(), 10_000);
        assertEquals(a.getString(R.string.partidasTextoSistemaNoHabilitado), dialogo());
        assertNull(server.last("partidas.svc/ObtenerEstadisticasSistemasPartidas"));
    }

    @Test
    public void errorDelServidorEnLasCuentas() {
        // A 500 on the statistics shows an alert, and the open-matches list is never requested.
        server.setStatus("partidas.svc/ObtenerEstadisticasSistemasPartidas", 500);
        a = Robolectric.buildActivity(ActividadPartidas.class).setup().get();
        Ui.waitUntil(() -> server.last("partidas.svc/ObtenerEstadisticasSistemasPartidas") != null && !a.progressDialog.isShowing(), 10_000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(server.last("partidas.svc/ObtenerListadoPartidasAbiertasAgrupadoPorDia"));
    }

    @Test
    public void abrirPartidaEnUnHuecoLibre() throws Exception {
        hub();
        a.findViewById(R.id.partidas_buttonAbrirPartida).performClick();
        Ui.waitUntil(() -> server.last("partidas.svc/ObtenerDuracionesPosiblesAperturaPartida") != null && a.findViewById(R.id.partidas_linearLayoutDuracion).isShown(), 10_000);
        // Opening a match asks for courts with idCuadro 3. The slot search then sends that
        // idCuadro, the date and the duration, and the duration goes as the string "60".
        assertEquals(3, server.last("partidas.svc/ObtenerListadoPistasPosiblesAperturaPartida").getInt("idCuadro"));
        vista(a.getWindow().getDecorView(), "Buscar horarios").performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && a.findViewById(R.id.partidas_listViewHorarios).isShown(), 10_000);
        JSONObject pedido = server.last("partidas.svc/ObtenerListadoHorariosDisponiblesParaAbrirPartida4");
        assertEquals("15/06/2030", pedido.getString("strfecha"));
        assertEquals(3, pedido.getInt("idCuadro"));
        assertEquals("60", pedido.getString("duracion"));
        assertTrue(texts().contains("Pista 2"));

        vista(a.getWindow().getDecorView(), "Apuntarme").performClick();
        // The free slot's join starts the card with idCuadro 3. Because the match does not exist
        // yet, the join sends IdPartida 0 on team "a".
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(3, i.getIntExtra("idCuadro", 0));
        ActividadPartidasInfoCentro p = Robolectric.buildActivity(ActividadPartidasInfoCentro.class, i).setup().get();
        Ui.waitUntil(() -> server.last("partidas.svc/ObtenerNivelesPosiblesAperturaPartida") != null && !p.progressDialog.isShowing(), 10_000);
        Ui.waitUntil(() -> ((android.widget.Spinner) p.findViewById(R.id.partidas_spinnerNivelDesde)).getAdapter() != null, 10_000);
        assertTrue(Ui.texts(p.getWindow().getDecorView()).contains("Pista 2"));
        vista(p.getWindow().getDecorView(), "Apuntarme").performClick();
        Ui.waitUntil(() -> !p.progressDialog.isShowing() && p.findViewById(R.id.partidas_buttonPagarEnCentro).isShown(), 10_000);
        p.findViewById(R.id.partidas_buttonPagarEnCentro).performClick();
        Ui.waitUntil(() -> server.last("partidas.svc/ApuntarseAPartida7") != null && !p.progressDialog.isShowing(), 10_000);
        JSONObject peticion = server.last("partidas.svc/ApuntarseAPartida7").getJSONObject("peticion");
        assertEquals(0, peticion.getInt("IdPartida"));
        assertEquals(3, peticion.getInt("IdCuadro"));
        assertEquals("centro", peticion.getString("FormaPago"));
        assertEquals("a", peticion.getString("Equipo"));
        AlertDialog confirmacion = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Ui.texts(confirmacion.getWindow().getDecorView()).contains("Pista 2"));
        // Accepting the confirmation loads the created match, 102 in the stub data, whose court is
        // "Pista 3".
        confirmacion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitUntil(() -> server.last("partidas.svc/ObtenerFichaInformacionPistaPartida3").optInt("idPartida") == 102 && !p.progressDialog.isShowing(), 10_000);
        assertTrue(Ui.texts(p.getWindow().getDecorView()).contains("Pista 3"));

        // Pausing and resuming the hub fetches the statistics again, so that request is counted
        // twice.
        hub.pause().resume();
        Ui.waitUntil(() -> server.requests().stream().filter(r -> r.key().equals("partidas.svc/ObtenerEstadisticasSistemasPartidas")).count() == 2 && !a.progressDialog.isShowing(), 10_000);
    }

    @Test
    public void listaDeEsperaPorHorasYListas() throws Exception {
        hub();
        a.findViewById(R.id.partidas_buttonAbrirPartida).performClick();
        Ui.waitUntil(() -> server.last("partidas.svc/ObtenerDuracionesPosiblesAperturaPartida") != null, 10_000);
        vista(a.getWindow().getDecorView(), a.getString(R.string.partidasBotonListaEspera)).performClick();
        Ui.waitUntil(() -> server.last("partidas.svc/ApuntarseAListaDeEsperaPorHoras") != null && !a.progressDialog.isShowing(), 10_000);
        JSONObject pedido = server.last("partidas.svc/ApuntarseAListaDeEsperaPorHoras");
        assertEquals(3, pedido.getInt("idCuadro"));
        // Times travel as "/Date(millis…)" strings, and the regex keeps only the millis. The two
        // times are 3,600,000 ms apart, which is one hour.
        long inicio = Long.parseLong(pedido.getString("horaInicio").replaceAll("/Date\\((\\d+).*", "$1"));
        long fin = Long.parseLong(pedido.getString("horaFin").replaceAll("/Date\\((\\d+).*", "$1"));
        assertEquals(60 * 60 * 1000, fin - inicio);
        assertEquals(a.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), dialogo());

        // Back leaves the open-match page and returns to the hub's menu.
        a.onBackPressed();
        vista(a.getWindow().getDecorView(), "Listas de espera").performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && a.findViewById(R.id.partidas_listViewListasEspera).isShown(), 10_000);
        assertTrue(texts().contains("Pádel"));
        // Player 2's picture is shown and player 3's is hidden, which checks how many members the
        // waiting list in the stub data has.
        assertTrue(a.findViewById(R.id.partidas_imageViewJugador2ListaEspera).isShown());
        assertFalse(a.findViewById(R.id.partidas_imageViewJugador3ListaEspera).isShown());
        a.findViewById(R.id.partidas_buttonDesapuntarmeListaEspera).performClick();
        Ui.waitUntil(() -> server.last("partidas.svc/EliminarListaEspera") != null && !a.progressDialog.isShowing(), 10_000);
        assertEquals(12, server.last("partidas.svc/EliminarListaEspera").getInt("id"));
        // Removing waiting list 12 fetches the lists again, giving two ObtenerListaDeEspera
        // requests.
        assertEquals(2, server.requests().stream().filter(r -> r.key().equals("partidas.svc/ObtenerListaDeEspera")).count());
    }

    @Test
    public void buscarJugadoresPorPaginas() throws Exception {
        hub();
        vista(a.getWindow().getDecorView(), "Jugadores").performClick();
        ((TextView) a.findViewById(R.id.partidas_editTextCiudad)).setText("Madrid");
        vista(a.getWindow().getDecorView(), "Buscar jugadores").performClick();
        Ui.waitUntil(() -> server.last("partidas.svc/LocalizarJugadores") != null && !a.progressDialog.isShowing(), 10_000);
        JSONObject pedido = server.last("partidas.svc/LocalizarJugadores");
        assertEquals("Madrid", pedido.getString("ciudad"));
        assertEquals(1, pedido.getInt("idDeporte"));
        ListView lista = a.findViewById(R.id.partidas_listViewJugadores);
        // One page of results gives 11 rows, and row 10 carries the load-more button.
        assertEquals(11, lista.getAdapter().getCount());
        // A new search that fails keeps the earlier results shown, and their button loads again.
        server.setStatus("partidas.svc/LocalizarJugadores", 500);
        vista(a.getWindow().getDecorView(), "Buscar jugadores").performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
        lista.getAdapter().getView(10, null, lista).findViewById(R.id.partidas_Boton_VerMasJugadores).performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
        // After the failed search, load-more still asks from startRowIndex 0, and the list keeps
        // its 11 rows.
        assertEquals(0, server.last("partidas.svc/LocalizarJugadores").getInt("startRowIndex"));
        assertEquals(11, lista.getAdapter().getCount());
        lista.getAdapter().getView(10, null, lista).findViewById(R.id.partidas_Boton_VerMasJugadores).performClick();
        // The next page asks from startRowIndex 10. The list still has 11 rows, and row 10 now
        // shows "Jugador 11".
        Ui.waitUntil(() -> server.last("partidas.svc/LocalizarJugadores").optInt("startRowIndex") == 10 && !a.progressDialog.isShowing(), 10_000);
        assertEquals(11, lista.getAdapter().getCount());
        assertEquals("Jugador 11", ((TextView) lista.getAdapter().getView(10, null, lista).findViewById(R.id.partidas_textViewTextoNombreJugador)).getText().toString());
    }
}
