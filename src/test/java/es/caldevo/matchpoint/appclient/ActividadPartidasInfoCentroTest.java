/*
 * Robolectric tests for the match card activity, reached the way a user reaches it. partida builds
 * the matches hub, switches to a tab, taps a row and then starts the card from the intent the hub
 * fired, so the extras are real. setUp loads the club's levels and positions into the stub, which
 * the card needs for its level spinners and player positions. The helpers wait on the progress
 * dialog and on server.last(key), so each assertion runs after the request round it checks. Most
 * tests then read the JSON body the stub recorded for the action under test.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.ActividadPartidasTest.vista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.stubs.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadPartidasInfoCentroTest {

    private StubServer server;
    /**
     * The card under test. It is assigned only by abrir or by a test that builds the card itself,
     * and every helper reads from it.
     */
    private ActividadPartidasInfoCentro p;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
        ActividadPartidasTest.datosClub(server);
    }

    /** Opens the hub, shows tab i and taps the match row with that text. */
    private ActividadPartidasInfoCentro partida(int tab, String texto) {
        // The hub is usable only once the open-matches request has been made and its dialog has
        // closed; a tab click made earlier would hit a menu that has not loaded yet.
        ActividadPartidas a = Robolectric.buildActivity(ActividadPartidas.class).setup().get();
        Ui.waitUntil(() -> server.last("partidas.svc/ObtenerListadoPartidasAbiertasAgrupadoPorDia") != null && !a.progressDialog.isShowing(), 10_000);
        ((LinearLayout) a.findViewById(R.id.partidas_linearLayoutMenuPartidas)).getChildAt(tab).performClick();
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
        ActividadPartidasTest.tocarFila(a.getWindow().getDecorView(), texto);
        // getNextStartedActivity returns the intent that the row click fired, and the card is
        // built from exactly that intent.
        return abrir(shadowOf(a).getNextStartedActivity());
    }

    private ActividadPartidasInfoCentro abrir(Intent i) {
        p = Robolectric.buildActivity(ActividadPartidasInfoCentro.class, i).setup().get();
        // Waits for both conditions: the dialog closed and the "from" level spinner given an
        // adapter. Tests that read the spinner therefore see it filled.
        Ui.waitUntil(() -> !p.progressDialog.isShowing() && ((Spinner) p.findViewById(R.id.partidas_spinnerNivelDesde)).getAdapter() != null, 10_000);
        return p;
    }

    private List<String> texts() {
        return Ui.texts(p.getWindow().getDecorView());
    }

    /**
     * Clicks the first shown view whose whole text equals texto. If no such view is shown, vista
     * returns null and this throws a NullPointerException.
     */
    private void pulsar(String texto) {
        vista(p.getWindow().getDecorView(), texto).performClick();
    }

    /**
     * A recorded request alone only proves it was sent. Also requiring the dialog to be closed
     * means the reply has been handled on screen.
     */
    private void esperar(String clave) {
        Ui.waitUntil(() -> server.last(clave) != null && !p.progressDialog.isShowing(), 10_000);
    }

    /**
     * Index into the card's own tab bar. In these tests 1 opens the chat and 2 opens the notes.
     */
    private void pestanya(int i) {
        ((LinearLayout) p.findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro)).getChildAt(i).performClick();
    }

    /**
     * Message of the newest alert dialog. It throws if no dialog has been shown yet.
     */
    private String dialogo() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens the options and picks the one with that text. */
    private void opcion(String texto) {
        pulsar("Opciones");
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<CharSequence> items = Arrays.asList(d.getItems());
        // Options are matched by exact text, and on a miss the failure message lists the options
        // that were offered.
        assertTrue(items.toString(), items.contains(texto));
        d.clickOnItem(items.indexOf(texto));
    }

    private void apuntarmeEquipoB() {
        LinearLayout b = p.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
        // Child 1 of team B's layout holds a join button, while child 0 holds a player
        // (perfilDeUnJugadorYMensaje opens a profile from it). The pay-at-centre button being
        // shown means the payment page is open.
        b.getChildAt(1).findViewById(R.id.partidas_buttonDetallesApuntarme).performClick();
        Ui.waitUntil(() -> !p.progressDialog.isShowing() && p.findViewById(R.id.partidas_buttonPagarEnCentro).isShown(), 10_000);
    }

    private JSONObject apuntarse() throws Exception {
        // The confirmation dialog's court text view appears only once the join has been answered.
        // After that, the recorded "peticion" body of the join request is returned.
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.partidas_textViewRecursoConfirmacion) != null, 10_000);
        return server.last("partidas.svc/ApuntarseAPartida7").getJSONObject("peticion");
    }

    @Test
    public void verPartidaYApuntarsePagandoEnElCentro() throws Exception {
        partida(0, "Pista 1");
        // 101 is the id that the stub data gives to the open match on "Pista 1".
        assertEquals(101, server.last("partidas.svc/ObtenerFichaInformacionPistaPartida3").getInt("idPartida"));
        List<String> t = texts();
        assertTrue(t.toString(), t.containsAll(List.of("Pista 1", "Cristal, cubierta", "Luis", "3.0", "(Drive)", "Marta", "2.5")));
        assertEquals(2, t.stream().filter("Apuntarme"::equals).count());
        // The "from" spinner starts on 2.5, the first level that datosClub loads.
        assertEquals("2.5", ((Spinner) p.findViewById(R.id.partidas_spinnerNivelDesde)).getSelectedItem().toString());

        apuntarmeEquipoB();
        t = texts();
        assertTrue(t.toString(), t.contains("Equipo B") && t.contains("Niveles: 2.5 - 3.5 | Mixto"));
        assertTrue(t.toString(), t.contains("€5.00") && t.contains("Pagar con saldo €50.00"));
        assertTrue(p.findViewById(R.id.partidas_buttonPagarConBono).isShown());
        p.findViewById(R.id.partidas_buttonPagarEnCentro).performClick();
        JSONObject pedido = apuntarse();
        t = Ui.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The confirmation names the court, and it must not include the "Partida creada" text,
        // because match 101 already exists.
        assertTrue(t.toString(), t.contains("Pista 1") && !t.contains("Partida creada"));
        assertEquals(101, pedido.getInt("IdPartida"));
        // Team "b" follows from the seat tapped in team B, and "Drive" is the first position in
        // datosClub.
        assertEquals("b", pedido.getString("Equipo"));
        assertEquals("centro", pedido.getString("FormaPago"));
        assertEquals("Drive", pedido.getString("Posicion"));
        assertEquals(2, pedido.getJSONArray("Conceptos").length());
        // A successful join flags the hub's match list for refresh.
        assertTrue(DatosSesionEstadosParaActualizar.getActualizarListadoPartidas());
    }

    /** Joins team B of match 101 paying with the first voucher. */
    private void pagarConBono() {
        partida(0, "Pista 1");
        apuntarmeEquipoB();
        p.findViewById(R.id.partidas_buttonPagarConBono).performClick();
        // The voucher dialog opens only after the available vouchers have been fetched.
        esperar("partidas.svc/ObtenerBonosDisponiblesPagoPartida");
        AlertDialog bonos = ShadowAlertDialog.getLatestAlertDialog();
        ListView lista = bonos.findViewById(R.id.partidas_listViewBonos);
        // Row 0 is selected before OK is pressed, so the first voucher (id 71 in the stub data) is
        // the one applied.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        bonos.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void apuntarsePagandoConBono() throws Exception {
        pagarConBono();
        JSONObject pedido = apuntarse();
        // The voucher check sends the voucher id and the reservation amount 4.5. The join itself
        // keeps FormaPago "centro" and carries IdBono 71.
        JSONObject bono = server.last("partidas.svc/ObtenerInformacionAplicacionBonoAPartida").getJSONObject("peticion");
        assertEquals(71, bono.getInt("IdBono"));
        assertEquals(4.5, bono.getDouble("ImporteReserva"), 0.001);
        assertEquals(71, pedido.getInt("IdBono"));
        assertEquals("centro", pedido.getString("FormaPago"));
    }

    @Test
    public void bonoQueNoCubreTodoQuedaComoDescuento() throws Exception {
        String bono = "partidas.svc/ObtenerInformacionAplicacionBonoAPartida";
        JSONObject aplicado = ActividadReservasTest.dato("stubs/datos/partidas.json", bono);
        // Lowering the applied amount to 3.0 leaves part of the €5.00 price uncovered. 5.00 minus
        // 3.00 gives the €2.00 that must then show, with the voucher button hidden and no join
        // sent yet.
        aplicado.getJSONObject("Respuesta").put("ImporteEquivalenteAplicado", 3.0);
        server.put(bono, aplicado);
        pagarConBono();
        Ui.waitUntil(() -> texts().contains("€2.00"), 10_000);
        assertFalse(p.findViewById(R.id.partidas_buttonPagarConBono).isShown());
        assertNull(server.last("partidas.svc/ApuntarseAPartida7"));
    }

    @Test
    public void anularPlazaTrasConfirmar() throws Exception {
        partida(2, "Pista 3");
        Button anular = p.findViewById(R.id.partidas_buttonDetallesAnular);
        anular.performClick();
        // Cancelling first asks for confirmation. The negative answer must send nothing.
        assertEquals(p.getString(R.string.partidasTextoPreguntaCancelarParticipacion), dialogo());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Gives a stray request the chance to be recorded before the check that none was sent.
        Ui.waitUntil(() -> true, 100);
        assertNull(server.last("partidas.svc/AnularParticipacionEnPartida"));

        anular.performClick();
        // The positive answer cancels match 102 for player 7, shows the success message and closes
        // the card.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitUntil(() -> dialogo().equals(p.getString(R.string.partidasTextoParticipacionAnuladaCorrectamente)), 10_000);
        JSONObject pedido = server.last("partidas.svc/AnularParticipacionEnPartida");
        assertEquals(102, pedido.getInt("idPartida"));
        assertEquals(7, pedido.getInt("idJugador"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void cambiarAjustesDeLaPartida() throws Exception {
        partida(2, "Pista 3");
        ((CheckBox) p.findViewById(R.id.partidas_checkBoxTodosLosNiveles)).setChecked(true);
        ((Spinner) p.findViewById(R.id.partidas_spinnerSexo)).setSelection(1);
        p.findViewById(R.id.partidas_buttonActualizar).performClick();
        esperar("partidas.svc/ActualizarAmbitoPartida");
        JSONObject pedido = server.last("partidas.svc/ActualizarAmbitoPartida").getJSONObject("peticion");
        assertEquals(102, pedido.getInt("IdPartida"));
        assertTrue(pedido.getBoolean("TodosLosNiveles"));
        assertEquals("femenino", pedido.getString("Sexo"));
        assertEquals("todos", pedido.getString("Ambito"));
        assertEquals("Actualizado correctamente", dialogo());

        // The friends-only box, set before joining, decides whether the payment page shows its
        // friends-only note. Back returns from payment to the card, so the unchecked case can be
        // tried next.
        CheckBox soloAmigos = p.findViewById(R.id.partidas_checkBoxSoloParaAmigos);
        soloAmigos.setChecked(true);
        apuntarmeEquipoB();
        assertTrue(p.findViewById(R.id.partidas_textViewSoloParaAmigosPago).isShown());
        p.onBackPressed();
        soloAmigos.setChecked(false);
        apuntarmeEquipoB();
        assertFalse(p.findViewById(R.id.partidas_textViewSoloParaAmigosPago).isShown());
    }

    @Test
    public void desapuntarseYApuntarseALaListaDeEspera() throws Exception {
        partida(1, "Pista 2");
        // Match 103 on tab 1 offers Desapuntarme for its waiting list. Afterwards the same options
        // offer rejoining, and that rejoin request sends the match's start time "20:00".
        opcion("Desapuntarme");
        esperar("partidas.svc/DesapuntarseAListaDeEsperaDePartida");
        assertEquals(103, server.last("partidas.svc/DesapuntarseAListaDeEsperaDePartida").getInt("idPartida"));
        opcion("Apuntarme a la lista de espera");
        esperar("partidas.svc/ApuntarseAListaDeEspera3");
        JSONObject pedido = server.last("partidas.svc/ApuntarseAListaDeEspera3");
        assertEquals(103, pedido.getInt("idPartida"));
        assertEquals("20:00", pedido.getString("strhoraInicio"));
        assertEquals(p.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), dialogo());
    }

    /** Opens match 102's challenge list. */
    private ListView amigosRetar() {
        // Loads match 102 and opens its friends list through the options, then waits for the
        // results list to show.
        partida(2, "Pista 3");
        opcion("Retar a amigos");
        Ui.waitUntil(() -> !p.progressDialog.isShowing() && p.findViewById(R.id.circulo_listViewResultados).isShown(), 10_000);
        return p.findViewById(R.id.circulo_listViewResultados);
    }

    private JSONArray retar() throws Exception {
        // Presses Retar and lets ActividadReservasTest.tras wait on the RetarAJugadores request.
        // It returns the clientesARetar array from the recorded body.
        ActividadReservasTest.tras(server, p, "partidas.svc/RetarAJugadores", () -> p.findViewById(R.id.circulo_buttonRetar).performClick());
        return server.last("partidas.svc/RetarAJugadores").getJSONArray("clientesARetar");
    }

    @Test
    public void retarAAmigos() throws Exception {
        ListView lista = amigosRetar();
        assertTrue(texts().contains("Luis Pérez"));
        // The Retar button stays hidden until someone is selected.
        assertFalse(p.findViewById(R.id.circulo_buttonRetar).isShown());
        // Tapping row 0 and then "select all" must send each id once, [31,32], with no second copy
        // of the row picked first.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        p.findViewById(R.id.circulo_checkBoxSeleccionarTodos).performClick();
        assertEquals(new JSONArray("[31,32]").toString(), retar().toString());
        assertEquals(102, server.last("partidas.svc/RetarAJugadores").getInt("idPartida"));
        assertEquals(p.getString(R.string.partidasRetoEnviado), dialogo());

        // "Select all" alone, on a new screen, hands its list to the Challenge button.
        amigosRetar();
        p.findViewById(R.id.circulo_checkBoxSeleccionarTodos).performClick();
        assertEquals(new JSONArray("[31,32]").toString(), retar().toString());
    }

    @Test
    public void compartirYReenviarAUnGrupo() throws Exception {
        partida(2, "Pista 3");
        opcion("Compartir partida");
        // Sharing fires an ACTION_SEND intent whose text carries the players with their levels and
        // the invitation path with id 102.
        esperar("partidas.svc/ObtenerInformacionParaDifundirPartida");
        Intent envio = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        String texto = envio.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto, texto.startsWith("Partida de pádel") && texto.contains("Ana Socia (3.0)") && texto.contains("/Partidas/Invitacion.aspx?id=102"));

        opcion("Reenviar partida");
        // Item 1 of the forward dialog is the group choice. It opens ActividadDifusion with
        // idPartida 102 and tipo "grupocolaborativo".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent difusion = shadowOf(p).getNextStartedActivity();
        assertEquals(ActividadDifusion.class.getName(), difusion.getComponent().getClassName());
        assertEquals(102, difusion.getIntExtra("idPartida", 0));
        assertEquals("grupocolaborativo", difusion.getStringExtra("tipo"));
    }

    @Test
    public void introducirResultado() throws Exception {
        // Tab 3 lists matches waiting for a result, and "Pista 1" there is match 104.
        partida(3, "Pista 1");
        pulsar("Introducir resultado");
        Ui.waitUntil(() -> !p.progressDialog.isShowing() && p.findViewById(R.id.partidas_listViewResultados).isShown(), 10_000);
        assertTrue(texts().containsAll(List.of("Ana y Luis", "Marta y Raúl", "Set 1", "Set 2")));
        ListView sets = p.findViewById(R.id.partidas_listViewResultados);
        ((EditText) sets.getChildAt(0).findViewById(R.id.partidas_editTextResultadoA)).setText("6");
        ((EditText) sets.getChildAt(0).findViewById(R.id.partidas_editTextResultadoB)).setText("4");
        ((EditText) sets.getChildAt(1).findViewById(R.id.partidas_editTextResultadoA)).setText("6");
        // Set 2 has no B score yet, so pressing send must not call the server.
        pulsar("Enviar resultado");
        Ui.waitUntil(() -> true, 100);
        assertNull(server.last("partidas.svc/IntroducirResultadoPartida"));

        ((EditText) sets.getChildAt(1).findViewById(R.id.partidas_editTextResultadoB)).setText("3");
        pulsar("Enviar resultado");
        esperar("partidas.svc/IntroducirResultadoPartida");
        JSONObject pedido = server.last("partidas.svc/IntroducirResultadoPartida");
        assertEquals(104, pedido.getInt("idPartida"));
        // Each set becomes an {A,B} pair in list order, so 6-4 and 6-3 give [{A:6,B:4},{A:6,B:3}].
        assertEquals("[{\"A\":6,\"B\":4},{\"A\":6,\"B\":3}]", pedido.getJSONArray("Resultados").toString());
        assertEquals(p.getString(R.string.partidasTextoResultadosEnviadosCorrectamente), dialogo());
        assertTrue(p.isFinishing());
    }

    @Test
    public void resultadoRechazadoNoCierra() throws Exception {
        // The call succeeds (Correcto true), but Respuesta false means the result was refused. The
        // card shows the error text and stays open.
        server.put("partidas.svc/IntroducirResultadoPartida", "{\"Correcto\":true,\"Respuesta\":false}");
        partida(3, "Pista 1");
        pulsar("Introducir resultado");
        Ui.waitUntil(() -> !p.progressDialog.isShowing() && p.findViewById(R.id.partidas_listViewResultados).isShown(), 10_000);
        ListView sets = p.findViewById(R.id.partidas_listViewResultados);
        for (int i = 0; i < 2; i++) {
            ((EditText) sets.getChildAt(i).findViewById(R.id.partidas_editTextResultadoA)).setText("6");
            ((EditText) sets.getChildAt(i).findViewById(R.id.partidas_editTextResultadoB)).setText("2");
        }
        pulsar("Enviar resultado");
        esperar("partidas.svc/IntroducirResultadoPartida");
        assertEquals(p.getString(R.string.partidasTextoResultadosErrorEnviarResultados), dialogo());
        assertFalse(p.isFinishing());
    }

    @Test
    public void verResultado() throws Exception {
        // Played matches are found by their score text. They offer "Ver resultado" instead of
        // "Introducir resultado", and its dialog shows the score.
        partida(4, "6-4 6-3");
        assertFalse(vista(p.getWindow().getDecorView(), "Introducir resultado") != null);
        pulsar("Ver resultado");
        assertEquals("6-4 6-3", dialogo());
    }

    @Test
    public void observaciones() throws Exception {
        partida(2, "Pista 3");
        pestanya(2);
        // Tab 2 loads the notes, and the "no notes" layout is hidden once a note is present.
        esperar("partidas.svc/ObtenerObservacionesPartida");
        assertTrue(texts().contains("Traed bolas nuevas."));
        assertFalse(p.findViewById(R.id.partidas_noHayObservacionesLinearLayout).isShown());
    }

    @Test
    public void chatDeLaPartida() throws Exception {
        partida(2, "Pista 3");
        pestanya(1);
        esperar("partidas.svc/ObtenerMensajesNuevosChatPartida");
        // The first fetch of new chat messages starts from idUltimoMensaje 0.
        assertEquals(0, server.last("partidas.svc/ObtenerMensajesNuevosChatPartida").getInt("idUltimoMensaje"));
        assertTrue(texts().containsAll(List.of("¿Quién trae bolas?", "Yo las llevo")));

        ListView lista = p.findViewById(R.id.colaborativa_listViewMensajes);
        // Scrolling to the top brings up the load-earlier entry. That request sends the oldest
        // shown id, 51, with max 10, and the older message is read back at adapter position 1.
        lista.setSelection(0);
        Ui.waitUntil(() -> vista(lista, "Cargar mensajes anteriores") != null, 1000);
        pulsar("Cargar mensajes anteriores");
        esperar("partidas.svc/ObtenerMensajesAnterioresChatPartida");
        JSONObject anteriores = server.last("partidas.svc/ObtenerMensajesAnterioresChatPartida");
        assertEquals(51, anteriores.getInt("idPrimerMensaje"));
        assertEquals(10, anteriores.getInt("max"));
        assertEquals("Hola a todos", contenido(lista, 1));

        EditText texto = p.findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        Button enviar = p.findViewById(R.id.colaborativa_buttonEnviarMensaje);
        texto.setText("   ");
        // Whitespace alone keeps the send button disabled, and real text enables it.
        assertFalse(enviar.isEnabled());
        texto.setText("Vale");
        assertTrue(enviar.isEnabled());
        // Another player posted after the last fetch, with "/n" in the text, which is the cache's
        // record mark; the message sent is fetched with theirs.
        server.put("partidas.svc/ObtenerMensajesNuevosChatPartida", "{\"Correcto\":true,\"Listado\":["
                + "{\"Id\":53,\"Id_Imagen_Usuario\":0,\"StrFechaHora\":\"14/06/2030 10:05\",\"Usuario\":\"Luis Pérez\",\"Contenido\":\"Llego tarde, ¿s/n?\",\"Propio\":false,\"Es_Objeto\":false},"
                + "{\"Id\":54,\"Id_Imagen_Usuario\":0,\"StrFechaHora\":\"14/06/2030 10:06\",\"Usuario\":\"Ana Socia\",\"Contenido\":\"Vale\",\"Propio\":true,\"Es_Objeto\":false}]}");
        enviar.performClick();
        esperar("partidas.svc/EnviarMensajeAChatPartida");
        JSONObject pedido = server.last("partidas.svc/EnviarMensajeAChatPartida");
        assertEquals(102, pedido.getInt("idPartida"));
        assertEquals("Vale", pedido.getString("mensaje"));
        // Waits until the other player's message is second to last. The fetch after sending then
        // asked from id 52, the newest held before sending, and the own message "Vale" comes last.
        Ui.waitUntil(() -> contenido(lista, lista.getAdapter().getCount() - 2).startsWith("Llego tarde") && !p.progressDialog.isShowing(), 10_000);
        assertEquals(52, server.last("partidas.svc/ObtenerMensajesNuevosChatPartida").getInt("idUltimoMensaje"));
        assertEquals("Vale", contenido(lista, lista.getAdapter().getCount() - 1));
        assertEquals("", texto.getText().toString());
    }

    /**
     * Reads the text from the adapter's item rather than from a row view, so it works for rows
     * that are not laid out.
     */
    private static String contenido(ListView lista, int i) {
        return ((RegistroListadoMensajesGrupoColaborativo) lista.getAdapter().getItem(i)).getContenido();
    }

    @Test
    public void perfilDeUnJugadorYMensaje() throws Exception {
        partida(0, "Pista 1");
        LinearLayout a = p.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
        // Child 0 of team A is player 31. "Enviar mensaje" opens ActividadMensajes with the id,
        // name and code extras that the messages tests use.
        a.getChildAt(0).findViewById(R.id.partidas_imageViewDetalleJugador).performClick();
        esperar("cuenta.svc/ObtenerFichaPerfilPublico");
        assertEquals(31, server.last("cuenta.svc/ObtenerFichaPerfilPublico").optInt("id"));
        assertTrue(texts().toString(), texts().containsAll(List.of("Luis Pérez", "Madrid", "Pádel: 3.5 - Tenis: 2.0")));
        pulsar("Enviar mensaje");
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(ActividadMensajes.class.getName(), i.getComponent().getClassName());
        assertEquals(31, i.getIntExtra("IdCliente", 0));
        assertEquals("Luis Pérez", i.getStringExtra("Nombre"));
        assertEquals("S031", i.getStringExtra("Codigo"));
        // Back closes the profile. Team B's first player, 32, then loads a new profile that must
        // not keep the previous player's sport levels.
        p.onBackPressed();
        ((LinearLayout) p.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB)).getChildAt(0).findViewById(R.id.partidas_imageViewDetalleJugador).performClick();
        Ui.waitUntil(() -> server.last("cuenta.svc/ObtenerFichaPerfilPublico").optInt("id") == 32 && !p.progressDialog.isShowing(), 10_000);
        assertTrue(texts().toString(), texts().contains("Marta Gil") && !texts().contains("Pádel: 3.5 - Tenis: 2.0"));
    }

    @Test
    public void alertaDePartidaAbierta() throws Exception {
        // An intent shaped like a notification, with messagetype "partidaAbierta" and idPartida as
        // a string, opens the card without the hub. The card still requests match 101 as an int.
        Intent alerta = new Intent().putExtra("messagetype", "partidaAbierta").putExtra("idPartida", "101");
        abrir(alerta.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActividadPartidasInfoCentro.class));
        assertEquals(101, server.last("partidas.svc/ObtenerFichaInformacionPistaPartida3").getInt("idPartida"));
        assertTrue(texts().contains("Pista 1"));
    }

    @Test
    public void errorAlCargarLaPartidaCierra() throws Exception {
        // A 500 while loading the card must show an alert and finish the activity. The card is
        // built directly instead of through abrir, whose wait needs a filled level spinner.
        server.setStatus("partidas.svc/ObtenerFichaInformacionPistaPartida3", 500);
        ActividadPartidas a = Robolectric.buildActivity(ActividadPartidas.class).setup().get();
        Ui.waitUntil(() -> !a.progressDialog.isShowing() && server.last("partidas.svc/ObtenerListadoPartidasAbiertasAgrupadoPorDia") != null, 10_000);
        ActividadPartidasTest.tocarFila(a.getWindow().getDecorView(), "Pista 1");
        p = Robolectric.buildActivity(ActividadPartidasInfoCentro.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Ui.waitUntil(() -> p.isFinishing(), 10_000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
