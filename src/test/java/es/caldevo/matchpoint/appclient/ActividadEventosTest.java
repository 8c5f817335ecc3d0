/*
 * Tests the events screen, which setUp opens before every test. An outer list holds one row per
 * month, each with a nested list of that month's events, and the last row offers a load-more
 * button. Tapping an event loads its details on flipper page 1. Joining or leaving works from the
 * details or from the list and toggles which button is shown. The tests also check that a tap on a
 * button that is now hidden sends nothing.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import java.text.DateFormatSymbols;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActividadEventosTest {

    private StubServer server;
    private ActividadEventos a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
        a = Robolectric.buildActivity(ActividadEventos.class, new Intent()).setup().get();
        esperar();
    }

    private void esperar() {
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    private View mes(int i) {
        ListView lv = a.findViewById(R.id.eventos_listViewResultados);
        return lv.getChildAt(i);
    }

    private View evento(int mes, int i) {
        ListView lv = mes(mes).findViewById(R.id.eventos_listViewEventosMes);
        return lv.getChildAt(i);
    }

    private String alerta() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void mesesYCargarMas() throws Exception {
        // Month names come from the default locale, so the expected text follows the JVM's locale.
        // Index 2 is March and 3 is April.
        String[] meses = new DateFormatSymbols().getMonths();
        assertEquals(2, ((ListView) a.findViewById(R.id.eventos_listViewResultados)).getAdapter().getCount());
        String marzo = Ui.texts(mes(0)).toString();
        assertTrue(marzo, marzo.contains(meses[2]) && marzo.contains("Clinic de pádel") && marzo.contains("Cena del club"));
        // At first row 0 is March and row 1 holds the load-more button. After loading, April takes
        // index 1 and the count goes from 2 to 3.
        mes(1).findViewById(R.id.eventos_buttonCargarMas).performClick();
        esperar();
        // Load-more sends the last month and year shown (3 and 2030) so the next months can
        // follow.
        assertEquals(3, server.last("club.svc/ObtenerMasEventos").getInt("ultimoMesMostrado"));
        assertEquals(2030, server.last("club.svc/ObtenerMasEventos").getInt("ultimoAñoMostrado"));
        assertEquals(3, ((ListView) a.findViewById(R.id.eventos_listViewResultados)).getAdapter().getCount());
        String abril = Ui.texts(mes(1)).toString();
        assertTrue(abril, abril.contains(meses[3]) && abril.contains("Open de tenis"));
    }

    @Test
    public void detalleYApuntarse() throws Exception {
        ListView lv = mes(0).findViewById(R.id.eventos_listViewEventosMes);
        // Event 0 of March is id 21. Its details replace the list on flipper page 1.
        lv.performItemClick(evento(0, 0), 0, 0);
        esperar();
        assertEquals(21, server.last("club.svc/ObtenerContenidoEvento").getInt("id"));
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        String detalle = Ui.texts(a.viewFlipper).toString();
        assertTrue(detalle, detalle.contains("Clinic con el monitor del club.") && detalle.contains("Apuntarse"));
        View apuntarse = a.findViewById(R.id.evento_buttonApuntarseAEvento);
        apuntarse.performClick();
        esperar();
        assertEquals(21, server.last("club.svc/ApuntarseComoAsistenteAunEvento").getInt("id"));
        assertEquals(a.getString(R.string.EventosTextoApuntadoCorrectamente), alerta());
        assertEquals(View.GONE, apuntarse.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.evento_buttonDesapuntarseAEvento).getVisibility());
        // reset clears the recorded requests. A second tap on the now hidden join button must send
        // nothing and open no dialog.
        server.reset();
        apuntarse.performClick();
        assertNull(server.last("club.svc/ApuntarseComoAsistenteAunEvento"));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void desapuntarseDesdeElListado() throws Exception {
        mes(1).findViewById(R.id.eventos_buttonCargarMas).performClick();
        esperar();
        // The first April event (id 23) shows its leave button because the user is already signed
        // up.
        View desapuntarse = evento(1, 0).findViewById(R.id.eventos_buttonDesapuntarseAEvento);
        assertEquals(View.VISIBLE, desapuntarse.getVisibility());
        desapuntarse.performClick();
        esperar();
        assertEquals(23, server.last("club.svc/DesapuntarseComoAsistenteAunEvento").getInt("id"));
        assertEquals(a.getString(R.string.EventosTextoDesapuntadoCorrectamente), alerta());
        // The row is read again after leaving and its leave button is now hidden. The old view
        // reference is then tapped to check that no request goes out.
        assertEquals(View.GONE, evento(1, 0).findViewById(R.id.eventos_buttonDesapuntarseAEvento).getVisibility());
        server.reset();
        desapuntarse.performClick();
        assertNull(server.last("club.svc/DesapuntarseComoAsistenteAunEvento"));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void errorAlApuntarseAvisa() throws Exception {
        // A 500 on joining shows the message that Utils gives for code 902.
        server.setStatus("club.svc/ApuntarseComoAsistenteAunEvento", 500);
        evento(0, 0).findViewById(R.id.eventos_buttonApuntarseAEvento).performClick();
        esperar();
        assertEquals(a.getString(es.caldevo.matchpoint.utils.Utils.ObtenerMensajeErrorPorCodigo(902)), alerta());
    }
}
