/*
 * Tests the group list screen against a stub server. Each test opens the activity with Robolectric
 * and waits for its progress dialog to close, because loading runs in the background. It then
 * reads the row texts or clicks buttons inside the rows. The checks look at the request bodies the
 * stub recorded and at the alert, intent or finishing state that follows. Menu tag "1" switches
 * from the user's own groups to the groups that are open to join.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadColaborativaListadoTest {

    /**
     * A fresh stub is created before every test. Tests read the last request sent to a key, count
     * requests, and replace a key's response or status before acting.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    /**
     * setup() takes the activity through create, start and resume. The load has not finished by
     * then, so the wait on the progress dialog (10 s at most) must come before any row is read.
     */
    private ActividadColaborativaListado abrir(Intent intent) {
        ActividadColaborativaListado a = Robolectric.buildActivity(ActividadColaborativaListado.class, intent).setup().get();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
        return a;
    }

    /**
     * Row i is built straight from the adapter with a null convertView, so the row needs no layout
     * pass. Its buttons still carry the adapter's click handling.
     */
    private static View fila(ActividadColaborativaListado a, int i) {
        ListView lv = a.findViewById(R.id.colaborativa_listViewGrupos);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static List<String> textos(ActividadColaborativaListado a) {
        return Ui.texts(a.findViewById(R.id.colaborativa_listViewGrupos));
    }

    private static String alerta() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Clicking the menu child tagged "1" starts another fetch. The wait ends only when "Equipo
     * federado", which appears only in the open-groups data, is listed.
     */
    private ActividadColaborativaListado abiertos() {
        ActividadColaborativaListado a = abrir(new Intent());
        a.findViewById(R.id.colaborativa_linearLayoutMenu).findViewWithTag("1").performClick();
        Ui.waitUntil(() -> textos(a).contains("Equipo federado"), 10_000);
        return a;
    }

    @Test
    public void misGruposYAbrirUno() throws Exception {
        ActividadColaborativaListado a = abrir(new Intent());
        // In the user's own groups each row offers "Salir" and never "Unirse". The list itself is
        // the failure message so a mismatch shows what was displayed.
        assertTrue(textos(a).toString(), textos(a).containsAll(List.of("Pádel de mañanas", "Tenis veteranos", "Salir")));
        assertFalse(textos(a).contains("Unirse"));
        ListView lv = a.findViewById(R.id.colaborativa_listViewGrupos);
        lv.performItemClick(fila(a, 0), 0, 0);
        Intent abierto = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadColaborativa.class.getName(), abierto.getComponent().getClassName());
        assertEquals(1, abierto.getIntExtra("idGrupo", 0));
    }

    @Test
    public void gruposAbiertos() throws Exception {
        ActividadColaborativaListado a = abiertos();
        assertTrue(textos(a).containsAll(List.of("Escuela de iniciación", "Liga interna", "Unirse")));
        assertFalse(textos(a).contains("Pádel de mañanas"));
        // The open-groups request is paged: it must ask for at most 10 rows.
        assertEquals(10, server.last("colaborativo.svc/ObtenerGruposDisponiblesParaApuntarse").getInt("maximumRows"));
    }

    @Test
    public void unirse() throws Exception {
        ActividadColaborativaListado a = abiertos();
        // Expected alert for each of the first three open groups, in row order: joined, pending
        // acceptance, and a refusal whose text comes from the server response.
        String[] esperado = { a.getString(R.string.colaborativaTextoApuntadoCorrectamente), a.getString(R.string.textoPendienteAceptacion),
                "Solo pueden unirse jugadores federados" };
        for (int i = 0; i < 3; i++) {
            fila(a, i).findViewById(R.id.colaborativa_botonApuntarseGrupo).performClick();
            // The lambda below needs an effectively final copy of i.
            int n = i;
            // Row i corresponds to group 3 + i in the stub data. Waiting on that idGrupo ties the
            // alert to this click rather than to the previous one.
            Ui.waitUntil(() -> server.last("colaborativo.svc/ApuntarseAGrupo").optInt("idGrupo") == 3 + n && !a.progressDialog.isShowing(), 10_000);
            assertEquals(esperado[i], alerta());
        }
    }

    @Test
    public void salir() throws Exception {
        ActividadColaborativaListado a = abrir(new Intent());
        // The response is replaced before leaving, so the reload that follows returns no groups
        // and the empty state can be checked.
        server.put("colaborativo.svc/ObtenerGrupos", "{\"Correcto\": true, \"Listado\": []}");
        fila(a, 0).findViewById(R.id.colaborativa_botonDesapuntarseGrupo).performClick();
        // Two ObtenerGrupos requests means the first load and the reload after leaving. Checking
        // only the dialog could pass before the reload.
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && server.requests().stream().filter(r -> r.key().equals("colaborativo.svc/ObtenerGrupos")).count() == 2, 10_000);
        assertEquals(1, server.last("colaborativo.svc/RetirarseDeGrupo").getInt("idGrupo"));
        assertEquals(a.getString(R.string.colaborativaTextoDesapuntadoCorrectamente), alerta());
        assertTrue(textos(a).isEmpty() && a.findViewById(R.id.colaborativa_noHayGrupos).isShown());
    }

    @Test
    public void silenciarYQuitarSilencio() throws Exception {
        ActividadColaborativaListado a = abrir(new Intent());
        // Row 0 (group 1) is not muted, so the same button mutes it. Row 1 (group 2) is already
        // muted, so its button sends QuitarSilencioGrupo instead.
        fila(a, 0).findViewById(R.id.colaborativa_imageButtonMute).performClick();
        Ui.waitUntil(() -> a.getString(R.string.colaborativaTextoSilenciadoCorrectamente).equals(alerta()), 10_000);
        assertEquals(1, server.last("colaborativo.svc/SilenciarGrupo").getInt("idGrupo"));
        fila(a, 1).findViewById(R.id.colaborativa_imageButtonMute).performClick();
        Ui.waitUntil(() -> a.getString(R.string.colaborativaTextoNotificacionesActivadas).equals(alerta()), 10_000);
        assertEquals(2, server.last("colaborativo.svc/QuitarSilencioGrupo").getInt("idGrupo"));
    }

    @Test
    public void invitacionDesdeAviso() throws Exception {
        // Notification-shaped intent: the message type names a group invitation and the content is
        // the group id as a string. ActividadManejadorAlertas reads it from the "intent" extra and
        // starts the list screen.
        Intent push = new Intent();
        push.putExtra("messagetype", "invitaciongrupocolaborativo");
        push.putExtra("messagecontent", "4");
        Intent manejador = new Intent().putExtra("intent", push);
        ActividadManejadorAlertas m = Robolectric.buildActivity(ActividadManejadorAlertas.class, manejador).setup().get();
        ActividadColaborativaListado a = abrir(shadowOf(m).getNextStartedActivity());
        assertEquals(4, server.last("colaborativo.svc/ObtenerInformacioGrupo").getInt("idGrupo"));
        // An invitation shows only the invited group, with its join button.
        assertEquals(List.of("Liga interna", "Con aprobación del capitán", "Unirse"), textos(a));
        fila(a, 0).findViewById(R.id.colaborativa_botonApuntarseGrupo).performClick();
        Ui.waitUntil(() -> server.last("colaborativo.svc/ApuntarseAGrupo") != null, 10_000);
        assertEquals(4, server.last("colaborativo.svc/ApuntarseAGrupo").getInt("idGrupo"));
    }

    @Test
    public void errorAlCargarCierraLaPantalla() throws Exception {
        // A 500 on the first load shows the generic error alert and closes the screen.
        server.setStatus("colaborativo.svc/ObtenerGrupos", 500);
        ActividadColaborativaListado a = abrir(new Intent());
        assertEquals(a.getString(R.string.textoErrorDesconocido), alerta());
        assertTrue(a.isFinishing());
    }
}
