/*
 * Drives ActividadRanking against the server from Ui.sesion(). setUp opens the ranking and waits
 * for its first ObtenerRanking request and for loading to end, so every test starts with the table
 * filled. Tapping a row opens the player's public profile on flipper child 1, or the user's own
 * profile activity, depending on the row. Each tap waits for the progress dialog to close before
 * anything is checked. Tests change server answers with put or setStatus to cover the profile
 * without levels and the failed profile load.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ActividadRankingTest {

    private StubServer server;
    private ActividadRanking a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
        a = Robolectric.buildActivity(ActividadRanking.class, new Intent()).setup().get();
        // Both the request and the hidden progress dialog are awaited, so the first table is
        // already shown when each test starts.
        Ui.waitUntil(() -> server.last("ranking.svc/ObtenerRanking") != null && !a.progressDialog.isShowing(), 10_000);
    }

    private void esperar() {
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    private ListView tabla() {
        return a.findViewById(R.id.ranking_listViewResultados);
    }

    private String fila(int i) {
        // Only rows that exist as child views can be read this way, so i must be a row that is on
        // screen.
        return Ui.texts(tabla().getChildAt(i)).toString();
    }

    private void pulsar(int i) {
        // Clicks the row's existing child view, with position i as both position and id, then
        // waits for the load that click starts.
        tabla().performItemClick(tabla().getChildAt(i), i, i);
        esperar();
    }

    private String alerta() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void elegirRankingYSuTabla() throws Exception {
        // With no choice made, the first ranking is asked for with the value "padel" and gives
        // three rows.
        assertEquals("padel", server.last("ranking.svc/ObtenerRanking").getString("valor"));
        assertEquals(3, tabla().getAdapter().getCount());
        assertTrue(fila(0), fila(0).contains("Jugador 1") && fila(0).contains("4.5"));
        Spinner s = a.findViewById(R.id.ranking_spinnerDeporteRankingGlobal);
        assertEquals("Tenis", s.getAdapter().getItem(1).toString());
        s.setSelection(1);
        // Choosing the second spinner item must fetch the ranking again with "tenis"; the wait
        // checks the value and not just that a request exists.
        Ui.waitUntil(() -> "tenis".equals(server.last("ranking.svc/ObtenerRanking").optString("valor")) && !a.progressDialog.isShowing(), 10_000);
        assertEquals(1, tabla().getAdapter().getCount());
        assertTrue(fila(0), fila(0).contains("Luis Pérez") && fila(0).contains("2.0"));
    }

    @Test
    public void perfilDelJugadorYMensaje() throws Exception {
        pulsar(2);
        // The third row belongs to player 31; the profile is shown on flipper child 1 with the
        // levels for both sports.
        assertEquals(31, server.last("cuenta.svc/ObtenerFichaPerfilPublico").getInt("id"));
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        String perfil = Ui.texts(a.viewFlipper).toString();
        assertTrue(perfil, perfil.contains("Luis Pérez") && perfil.contains("Pádel: 3.5 - Tenis: 2.0"));
        // The friendship button is hidden for this profile, while the message button opens the
        // messages activity with the player's id and name.
        assertEquals(View.GONE, a.findViewById(R.id.circulo_buttonSolicitarAmistad).getVisibility());
        a.findViewById(R.id.circulo_buttonEnviarMensaje).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadMensajes.class.getName(), i.getComponent().getClassName());
        assertEquals(31, i.getIntExtra("IdCliente", 0));
        assertEquals("Luis Pérez", i.getStringExtra("Nombre"));
        a.onBackPressed();
        // Takes the third recorded answer for the profile endpoint from circulo.json and installs
        // its "respuesta" part, a profile with no levels, as the next reply.
        JSONObject sinNiveles = new JSONObject(Files.readString(Path.of("stubs/datos/circulo.json"))).getJSONArray("cuenta.svc/ObtenerFichaPerfilPublico").getJSONObject(2);
        server.put("cuenta.svc/ObtenerFichaPerfilPublico", sinNiveles.getJSONObject("respuesta"));
        pulsar(0);
        perfil = Ui.texts(a.viewFlipper).toString();
        assertTrue(perfil, perfil.contains("Marta Gil") && !perfil.contains("Pádel: 3.5 - Tenis: 2.0"));
    }

    @Test
    public void solicitarAmistadYPropioPerfil() throws Exception {
        pulsar(0);
        a.findViewById(R.id.circulo_buttonSolicitarAmistad).performClick();
        esperar();
        // Asking for friendship sends the profile's id, shows the confirmation and returns to the
        // list on child 0.
        assertEquals(101, server.last("circulo.svc/EnviarSolicitudAmistad").getInt("id"));
        assertEquals(a.getString(R.string.circuloPeticionEnviadaCorrectamente), alerta());
        assertEquals(0, a.viewFlipper.getDisplayedChild());
        // The second row is the user's own entry, so it opens ActividadPerfil instead of the
        // public profile.
        pulsar(1);
        assertEquals(ActividadPerfil.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorDelPerfilAvisa() throws Exception {
        // A 500 status on the profile call must show the load error and leave the list on screen.
        server.setStatus("cuenta.svc/ObtenerFichaPerfilPublico", 500);
        pulsar(0);
        assertEquals(a.getString(R.string.textoErrorCargarPerfilPublico), alerta());
        assertEquals(0, a.viewFlipper.getDisplayedChild());
    }
}
