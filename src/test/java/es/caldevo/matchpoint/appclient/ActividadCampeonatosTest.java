/*
 * Robolectric tests drive the championship screens against the StubServer returned by Ui.sesion().
 * The listing passes idCampeonato 31 to ActividadCampeonatos. Its viewFlipper pages (details,
 * groups, calendar or standings, files, notes) are reached through tagged menu buttons and list
 * item clicks. Each action that starts a load is followed by waiting for the activity's
 * progressDialog to close, so checks on server.last(...) and on page text see the finished load.
 * The helpers all work on the field a, so abrir() or an explicit build must come first.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class ActividadCampeonatosTest {

    private StubServer server;
    private ActividadCampeonatos a;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh stub session, so requests recorded by one test never satisfy
        // server.last(...) in another.
        server = Ui.sesion();
    }

    private void abrir() {
        // Every test except the first opens championship 31, the same id the first test sees the
        // listing hand over, so all tests hit the same stub data.
        a = Robolectric.buildActivity(ActividadCampeonatos.class, new Intent().putExtra("idCampeonato", 31)).setup().get();
        esperar();
    }

    private void esperar() {
        // Polls for up to 10 000 ms until the loading dialog is hidden; this is the
        // synchronisation point after every request-triggering action.
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    private void menu(int tag) {
        // Menu buttons are found by their tag string, so menu(1) clicks the child tagged "1". The
        // flipper page it shows is a different number: tag 1 gives page 2 and tag 2 gives page 5.
        a.findViewById(R.id.campeonatos_linearLayoutMenu).findViewWithTag(String.valueOf(tag)).performClick();
        esperar();
    }

    /**
     * Waits before reading children because the list may still be filling. getChildAt(i) only
     * returns a laid-out visible row, so i must be on screen. The row is returned so callers can
     * read its texts.
     */
    private View pulsar(int idLista, int i) {
        esperar();
        ListView lv = a.findViewById(idLista);
        View fila = lv.getChildAt(i);
        lv.performItemClick(fila, i, i);
        esperar();
        return fila;
    }

    private String pagina() {
        // Flattens the texts under the flipper into one string, used both for contains checks and
        // as the assertion failure message.
        return Ui.texts(a.viewFlipper).toString();
    }

    @Test
    public void listadoYFichaDelCampeonato() throws Exception {
        ActividadCampeonatosListado l = Robolectric.buildActivity(ActividadCampeonatosListado.class, new Intent()).setup().get();
        Ui.waitUntil(() -> !l.progressDialog.isShowing(), 10_000);
        ListView lv = l.findViewById(R.id.campeonatos_listViewResultados);
        String fila = Ui.texts(lv.getChildAt(1)).toString();
        assertTrue(fila, fila.contains("Torneo social") && fila.contains("Tenis"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent i = shadowOf(l).getNextStartedActivity();
        assertEquals(31, i.getIntExtra("idCampeonato", 0));
        a = Robolectric.buildActivity(ActividadCampeonatos.class, i).setup().get();
        esperar();
        assertEquals(31, server.last("club.svc/ObtenerFichaCampeonato").getInt("id"));
        // Page 1 of the flipper is the championship details page; the horizontal menu must be
        // visible there.
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Liga de invierno") && pagina().contains("Partidos los fines de semana."));
        assertEquals(View.VISIBLE, a.findViewById(R.id.campeonatos_includeMenuHorizontal).getVisibility());
        ArrayList<View> web = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text matches. If the button label
        // changes, the list is empty and get(0) throws.
        a.viewFlipper.findViewsWithText(web, "Ver en la web", View.FIND_VIEWS_WITH_TEXT);
        web.get(0).performClick();
        assertEquals(server.uri() + "/campeonatos/31", shadowOf(a).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void gruposCalendarioYClasificacion() throws Exception {
        abrir();
        menu(1);
        assertEquals(2, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Grupo A") && pagina().contains("Cuadro final"));
        pulsar(R.id.campeonatos_listViewGrupos, 0);
        JSONObject liga = server.last("club.svc/ObtenerCalendarioGrupoLiga");
        assertEquals(41, liga.getInt("idGrupo"));
        assertEquals(1, liga.getInt("numeroFase"));
        assertEquals(4, a.viewFlipper.getDisplayedChild());
        String calendario = Ui.texts(pulsar(R.id.campeonatos_listViewCalendario, 0)).toString();
        assertTrue(calendario, calendario.contains("García / López") && calendario.contains("6-3 6-4") && calendario.contains("Pista 1"));
        // The standings button makes the table header visible, and the same calendar list then
        // renders standing rows instead of matches.
        a.findViewById(R.id.campeonatos_botonClasificacion).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.campeonatos_cabeceraTablaClasificacion).getVisibility());
        View fila = pulsar(R.id.campeonatos_listViewCalendario, 0);
        assertEquals("[1, García / López, 4, 9, 5, Ganados: , 3, Perdidos: , 1, Mangas a favor: , 9, En contra: , 4]",
                Ui.texts(fila).toString().replace("  ", ""));
        int[] cabecera = new int[2], columna = new int[2];
        ((ViewGroup) a.findViewById(R.id.campeonatos_cabeceraTablaClasificacion)).getChildAt(2).getLocationOnScreen(cabecera);
        fila.findViewById(R.id.campeonatos_textViewPartidosJugadosClasificacion).getLocationOnScreen(columna);
        assertEquals(columna[0], cabecera[0]);
        // Back from the calendar returns to the groups page (2), not to the details page.
        a.onBackPressed();
        assertEquals(2, a.viewFlipper.getDisplayedChild());
        pulsar(R.id.campeonatos_listViewGrupos, 1);
        assertEquals(42, server.last("club.svc/ObtenerCalendarioGrupoEliminatorio").getInt("idGrupo"));
        assertTrue(pagina(), pagina().contains("Pérez / Gil"));
    }

    @Test
    public void grupoEliminatorioAbreSuCuadro() throws Exception {
        abrir();
        menu(1);
        pulsar(R.id.campeonatos_listViewGrupos, 2);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadWeb.class.getName(), i.getComponent().getClassName());
        assertEquals(server.uri() + "/Campeonatos/arbol_torneos_v21/index.html?id=43", i.getStringExtra("URL"));
    }

    @Test
    public void ficherosYAnuncios() throws Exception {
        abrir();
        menu(2);
        assertEquals(5, a.viewFlipper.getDisplayedChild());
        assertTrue(pagina(), pagina().contains("Reglamento.pdf") && pagina().contains("application/pdf"));
        pulsar(R.id.campeonatos_listViewFicheros, 0);
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        assertEquals(server.uri() + "/files.ashx?id=9", shadowOf(dm.getRequest(0)).getUri().toString());
        menu(3);
        assertEquals(31, server.last("club.svc/ObtenerNotasCampeonatos").getInt("idCampeonato"));
        assertTrue(pagina(), pagina().contains("La jornada 3 se juega en la pista 4.") && pagina().contains("20/01/2030"));
    }

    @Test
    public void errorAlCargarLosGruposAvisa() throws Exception {
        abrir();
        // The failure is set after the screen has loaded and before the groups menu is pressed, so
        // only the groups request gets HTTP 500. The generic error dialog appears and the flipper
        // stays on page 1.
        server.setStatus("club.svc/ObtenerGruposCampeonatos", 500);
        menu(1);
        assertEquals(a.getString(R.string.textoErrorDesconocido), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, a.viewFlipper.getDisplayedChild());
    }
}
