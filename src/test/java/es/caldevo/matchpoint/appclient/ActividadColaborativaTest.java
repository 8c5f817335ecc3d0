/*
 * Tests the screen for one group (idGrupo 1): chat, files, members, matches, ranking and sharing.
 * Tests that need lifecycle steps keep the ActivityController so they can destroy and reopen the
 * activity or deliver a new intent. Menu tags in colaborativaInfo_linearLayoutMenu switch the
 * viewFlipper between pages: 7 is the chat, 2 files, 3 members, 4 a member's profile, 8 matches
 * and 9 ranking. Each page's data comes from its own stub endpoint. The reopen test shows that
 * chat messages already received persist between activity instances.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadColaborativaTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    private ActivityController<ActividadColaborativa> controlador() {
        // Opening always targets group 1. The wait also requires the chat adapter, because the
        // chat helper below calls getAdapter() and would fail on null.
        ActivityController<ActividadColaborativa> c = Robolectric.buildActivity(ActividadColaborativa.class, new Intent().putExtra("idGrupo", 1)).setup();
        ActividadColaborativa a = c.get();
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && ((ListView) a.findViewById(R.id.colaborativa_listViewMensajes)).getAdapter() != null, 10_000);
        return c;
    }

    private ActividadColaborativa abrir() {
        return controlador().get();
    }

    /**
     * Builds row i of any list from its adapter, with no convertView, so the row needs no layout.
     */
    private static View fila(ActividadColaborativa a, int id, int i) {
        ListView lv = a.findViewById(id);
        return lv.getAdapter().getView(i, null, lv);
    }

    /** What each chat row shows: its text, the match card's title, or the load-older button. */
    private static List<String> chat(ActividadColaborativa a) {
        ListView lv = a.findViewById(R.id.colaborativa_listViewMensajes);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = fila(a, R.id.colaborativa_listViewMensajes, i);
            // Each row type is found by visibility, in this order: the load-older button, then a
            // text message, otherwise a match card's date line. For the first stub row this yields
            // "Cargar mensajes anteriores".
            int id = r.findViewById(R.id.colaborativa_buttonCargar).getVisibility() == View.VISIBLE ? R.id.colaborativa_buttonCargar
                    : r.findViewById(R.id.colaborativa_textViewContenidoMensaje).getVisibility() == View.VISIBLE ? R.id.colaborativa_textViewContenidoMensaje
                    : R.id.colaborativa_textViewFechaPartida;
            out.add(((TextView) r.findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * tag selects the tab. The wait ends only when the flipper shows the expected page, so the
     * tab's data has loaded.
     */
    private static void pestanya(ActividadColaborativa a, String tag, int pagina) {
        a.findViewById(R.id.colaborativaInfo_linearLayoutMenu).findViewWithTag(tag).performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && a.viewFlipper.getDisplayedChild() == pagina, 10_000);
    }

    private static String alerta() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Counts every recorded request to one endpoint, whereas server.last only returns the latest
     * body.
     */
    private long peticiones(String clave) {
        return server.requests().stream().filter(r -> r.key().equals(clave)).count();
    }

    @Test
    public void chatCargaYSeReabreDesdeLaCache() throws Exception {
        ActivityController<ActividadColaborativa> c = controlador();
        // The link message's text holds the stub's own address, so it is built from server.uri().
        // The fourth row is a match card, read from its date line.
        List<String> esperado = List.of("Cargar mensajes anteriores", "¿Quién juega el jueves?", "Mirad " + server.uri() + "/noticias del club",
                "Jueves 20/06/2035 19:00 Pista 2");
        assertEquals(esperado, chat(c.get()));
        assertEquals(1, peticiones("colaborativo.svc/ObtenerInformacioGrupo"));
        // On a first open the client asks for new messages after id 0, which means all of them.
        assertEquals(0, server.last("colaborativo.svc/ObtenerMensajesNuevosChat").getInt("idUltimoMensaje"));
        // Destroying the first instance and opening a second one checks what survives. The second
        // asks only for messages after 103, the newest one already held, yet still shows the same
        // four rows.
        c.pause().stop().destroy();
        ActividadColaborativa b = abrir();
        assertEquals(103, server.last("colaborativo.svc/ObtenerMensajesNuevosChat").getInt("idUltimoMensaje"));
        assertEquals(esperado, chat(b));
    }

    @Test
    public void mensajesAnteriores() throws Exception {
        ActividadColaborativa a = abrir();
        fila(a, R.id.colaborativa_listViewMensajes, 0).findViewById(R.id.colaborativa_buttonCargar).performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
        // The oldest message shown is 101. Loading older messages sends it as idPrimerMensaje and
        // inserts the result right after the button row.
        assertEquals(101, server.last("colaborativo.svc/ObtenerMensajesAnterioresChat").getInt("idPrimerMensaje"));
        assertEquals(List.of("Cargar mensajes anteriores", "Bienvenidos al grupo", "¿Quién juega el jueves?"), chat(a).subList(0, 3));
    }

    @Test
    public void enviarMensaje() throws Exception {
        ActividadColaborativa a = abrir();
        EditText texto = a.findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        View enviar = a.findViewById(R.id.colaborativa_buttonEnviarMensaje);
        // Sending stays disabled while the text is empty or only spaces.
        assertFalse(enviar.isEnabled());
        texto.setText("   ");
        assertFalse(enviar.isEnabled());
        texto.setText("Yo me apunto");
        assertTrue(enviar.isEnabled());
        // Another member posted after the last fetch; the message sent is fetched with theirs.
        server.put("colaborativo.svc/ObtenerMensajesNuevosChat", "{\"Correcto\": true, \"Listado\": ["
                + "{\"Id\": 104, \"Id_Imagen_Usuario\": 0, \"StrFechaHora\": \"04/03/2024 09:40\", \"Usuario\": \"Luis Gómez\", \"Contenido\": \"Yo también\", \"Propio\": false, \"Es_Objeto\": false},"
                + "{\"Id\": 110, \"Id_Imagen_Usuario\": 0, \"StrFechaHora\": \"04/03/2024 09:45\", \"Usuario\": \"Ana Socia\", \"Contenido\": \"Yo me apunto\", \"Propio\": true, \"Es_Objeto\": false}]}");
        enviar.performClick();
        // Four rows are shown before sending and the stub returns two new ones, so 6 rows means
        // the refresh has landed.
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && chat(a).size() == 6, 10_000);
        assertEquals("Yo me apunto", server.last("colaborativo.svc/EnviarMensajeAChat").getString("mensaje"));
        // The refresh after sending still starts from 103, which is why both 104 and the user's
        // own 110 arrive.
        assertEquals(103, server.last("colaborativo.svc/ObtenerMensajesNuevosChat").getInt("idUltimoMensaje"));
        assertEquals(List.of("Yo también", "Yo me apunto"), chat(a).subList(4, 6));
        assertEquals("", texto.getText().toString());
        assertFalse(enviar.isEnabled());
    }

    @Test
    public void tarjetaDePartida() throws Exception {
        ActivityController<ActividadColaborativa> c = controlador();
        ActividadColaborativa a = c.get();
        // Row 3 is the card for match 77. This view is kept and clicked again after the reload
        // further down.
        View tarjeta = fila(a, R.id.colaborativa_listViewMensajes, 3);
        tarjeta.findViewById(R.id.colaborativa_buttonVerPartida).performClick();
        Intent ver = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), ver.getComponent().getClassName());
        assertEquals(77, ((RegistroPartidaHome) ver.getSerializableExtra("Partida")).GetId_Partida());

        tarjeta.findViewById(R.id.colaborativa_buttonReenviarPartida).performClick();
        // Item 1 of the forward dialog opens the forwarding screen with tipo "grupocolaborativo".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent difusion = shadowOf(a).getNextStartedActivity();
        assertEquals("grupocolaborativo", difusion.getStringExtra("tipo"));
        ActividadDifusion d = Robolectric.buildActivity(ActividadDifusion.class, difusion).setup().get();
        Ui.waitUntil(() -> !d.progressDialog.isShowing(), 10_000);
        ListView destinos = d.findViewById(R.id.difusion_listViewDifusion);
        // The first destination is group 8. Sharing sends match 77 to it, finishes the forwarding
        // screen and starts the group screen for group 8.
        destinos.performItemClick(destinos.getAdapter().getView(0, null, destinos), 0, 0);
        Ui.waitUntil(d::isFinishing, 10_000);
        JSONObject compartida = server.last("partidas.svc/CompartirPartidaEnGrupoColaborativo");
        assertEquals(List.of(77, 8), List.of(compartida.getInt("idPartida"), compartida.getInt("idGrupo")));
        Intent grupo = shadowOf(d).getNextStartedActivity();
        assertEquals(ActividadColaborativa.class.getName(), grupo.getComponent().getClassName());
        // Delivering that intent through newIntent reuses the same activity. The wait ends when it
        // has reloaded for group 8; it returns to the chat page with the stub's four rows.
        c.pause().newIntent(grupo).resume();
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && server.last("colaborativo.svc/ObtenerInformacioGrupo").optInt("idGrupo") == 8, 10_000);
        assertEquals(7, a.viewFlipper.getDisplayedChild());
        assertEquals(4, chat(a).size());

        // The card's own share button sends plain text that contains a player entry and the
        // invitation path for match 77.
        tarjeta.findViewById(R.id.colaborativa_buttonComPartidaPartida).performClick();
        Intent compartir = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).contains("Luis Gómez (4.0)"));
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).contains("/Partidas/Invitacion.aspx?id=77"));
    }

    @Test
    public void ficheros() {
        ActividadColaborativa a = abrir();
        // Tag "1" shows the files page (2). Tapping a file queues one DownloadManager request for
        // that file's URL with its PDF type.
        pestanya(a, "1", 2);
        ListView lv = a.findViewById(R.id.colaborativa_listViewFicheros);
        assertTrue(Ui.texts(lv).contains("Calendario de la liga"));
        lv.performItemClick(fila(a, R.id.colaborativa_listViewFicheros, 0), 0, 0);
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request r = shadowOf(dm).getRequest(0);
        assertEquals(server.uri() + "/files.ashx?id=501", shadowOf(r).getUri().toString());
        assertEquals("application/pdf", shadowOf(r).getMimeType().toString());
    }

    @Test
    public void miembrosYPerfil() throws Exception {
        ActividadColaborativa a = abrir();
        // Tag "2" shows the members page (3). Row 1 is member 101, and tapping it loads that
        // profile on page 4.
        pestanya(a, "2", 3);
        ListView lv = a.findViewById(R.id.circulo_listViewResultados);
        assertTrue(Ui.texts(lv).containsAll(List.of("Ana Socia", "Jugador 1")));
        lv.performItemClick(fila(a, R.id.circulo_listViewResultados, 1), 1, 1);
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && a.viewFlipper.getDisplayedChild() == 4, 10_000);
        assertEquals(101, server.last("cuenta.svc/ObtenerFichaPerfilPublico").getInt("id"));
        assertTrue(Ui.texts(a.viewFlipper).containsAll(List.of("Jugador 1", "Madrid", "Pádel: 4.5")));

        a.findViewById(R.id.circulo_buttonEnviarMensajeNuevoAmigo).performClick();
        Intent mensajes = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadMensajes.class.getName(), mensajes.getComponent().getClassName());
        assertEquals(101, mensajes.getIntExtra("IdCliente", 0));

        // After the friend request is accepted the flipper goes back to the members page, shows
        // the success alert and closes the progress dialog.
        a.findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo).performClick();
        Ui.waitUntil(() -> server.last("circulo.svc/EnviarSolicitudAmistad") != null && a.viewFlipper.getDisplayedChild() == 3, 10_000);
        assertEquals(101, server.last("circulo.svc/EnviarSolicitudAmistad").getInt("id"));
        assertEquals(a.getString(R.string.circuloPeticionEnviadaCorrectamente), alerta());
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void partidasDelGrupo() throws Exception {
        ActividadColaborativa a = abrir();
        // Tag "3" shows the matches page (8). Each outer row is a day holding a nested list of
        // that day's matches.
        pestanya(a, "3", 8);
        assertEquals(1, server.last("partidas.svc/ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia").getInt("idGrupo"));
        ListView dias = (ListView) fila(a, R.id.partidas_listViewPartidas, 0).findViewById(R.id.eventos_listViewEventosMes);
        View partida = dias.getAdapter().getView(0, null, dias);
        // The nested row is clicked directly, not through performItemClick. It opens the match
        // info with the PartidaGrupo extra.
        partida.performClick();
        Intent ver = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), ver.getComponent().getClassName());
        assertEquals(77, ((RegistroListadoPartida) ver.getSerializableExtra("PartidaGrupo")).GetIdPartida());
    }

    @Test
    public void rankingDelGrupo() throws Exception {
        ActividadColaborativa a = abrir();
        // Tag "4" shows the ranking page (9). Row 0 opens ActividadRanking with entry 31.
        pestanya(a, "4", 9);
        assertEquals(1, server.last("ranking.svc/ObtenerRankingGrupo").getInt("idGrupo"));
        ListView lv = a.findViewById(R.id.ranking_listViewResultados);
        assertTrue(Ui.texts(lv).containsAll(List.of("Luis Gómez", "Ana Socia")));
        lv.performItemClick(fila(a, R.id.ranking_listViewResultados, 0), 0, 0);
        Intent ranking = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadRanking.class.getName(), ranking.getComponent().getClassName());
        assertEquals(31, ranking.getIntExtra("entradaRanking", 0));
    }

    @Test
    public void compartirInvitacion() throws Exception {
        ActividadColaborativa a = abrir();
        // The header share button first fetches share info for the group. It then sends text with
        // the group's name and its invitation link, whose query carries id=1 and an mpall
        // parameter.
        a.findViewById(R.id.cabecera_imageButtonFiltroCompartirGrupo).performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
        assertEquals(1, server.last("colaborativo.svc/ObtenerInformacionParaCompartirGrupo").getInt("idGrupo"));
        Intent compartir = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        String texto = compartir.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto, texto.contains("Pádel de mañanas") && texto.contains(server.uri() + "/Grupos/Invitacion.aspx?id=1&mpall="));
    }

    @Test
    public void errorAlCargarFicheros() {
        // With a 500 on the files endpoint the tab shows the generic error and the flipper stays
        // on the chat page.
        server.setStatus("colaborativo.svc/ObtenerFicheros", 500);
        ActividadColaborativa a = abrir();
        a.findViewById(R.id.colaborativaInfo_linearLayoutMenu).findViewWithTag("1").performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
        assertEquals(a.getString(R.string.textoErrorDesconocido), alerta());
        assertEquals(7, a.viewFlipper.getDisplayedChild());
    }
}
