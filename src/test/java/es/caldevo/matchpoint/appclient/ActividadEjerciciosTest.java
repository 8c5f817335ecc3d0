/*
 * Tests the exercises screen. The category menu is built from ObtenerCategorias and the first
 * category's detail loads without a tap. Tapping another menu item loads that category and moves
 * the selected state to it. A detail row is either one table, which opens ActividadEjerciciosTabla
 * with its idTabla, or a group that holds a nested list of tables. The table screen then loads its
 * measurements or shows its empty view.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
public class ActividadEjerciciosTest {

    private StubServer server;
    /**
     * Set by abrir and used by esperar and lista, so abrir must come first.
     */
    private ActividadEjercicios a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
    }

    private void abrir() {
        a = Robolectric.buildActivity(ActividadEjercicios.class, new Intent()).setup().get();
        esperar();
    }

    private void esperar() {
        Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
    }

    private ListView lista() {
        return a.findViewById(R.id.difusion_listViewResultados);
    }

    /**
     * Appends the texts of each row as one bracketed list per row, for example
     * "[Sentadillas][Flexiones]". It uses getChildAt for every adapter index, so all rows must be
     * laid out.
     */
    private String contenido() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista().getAdapter().getCount(); i++) s.append(Ui.texts(lista().getChildAt(i)));
        return s.toString();
    }

    @Test
    public void categoriasYContenido() throws Exception {
        abrir();
        ViewGroup menu = a.findViewById(R.id.ejercicios_linearLayoutMenu);
        assertEquals("[Fuerza, Resistencia]", Ui.texts(menu).toString());
        // Category 1 is requested at open, before any menu tap.
        assertEquals(1, server.last("ejercicios.svc/ObtenerDetalleCategoria").getInt("idCategoria"));
        assertEquals("[Sentadillas][Flexiones]", contenido());
        menu.getChildAt(1).performClick();
        esperar();
        assertEquals(2, server.last("ejercicios.svc/ObtenerDetalleCategoria").getInt("idCategoria"));
        assertTrue(menu.getChildAt(1).isSelected() && !menu.getChildAt(0).isSelected());
        assertEquals("[Carrera, 5 km][Bicicleta, 20 km]", contenido());
        // With an empty response, going back to category 1 leaves the list with no children.
        server.put("ejercicios.svc/ObtenerDetalleCategoria", "{\"Correcto\": true, \"Listado\": []}");
        menu.getChildAt(0).performClick();
        esperar();
        assertEquals(0, lista().getChildCount());
    }

    @Test
    public void tablaDeEjercicio() throws Exception {
        abrir();
        lista().performItemClick(lista().getChildAt(0), 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadEjerciciosTabla.class.getName(), i.getComponent().getClassName());
        // Row 0 of category 1 is table 51.
        assertEquals(51, i.getIntExtra("idTabla", 0));
        ActividadEjerciciosTabla t = Robolectric.buildActivity(ActividadEjerciciosTabla.class, i).setup().get();
        ListView lv = t.findViewById(R.id.ejercicios_tabla_listViewMediciones);
        Ui.waitUntil(() -> lv.getChildCount() > 0, 10_000);
        assertEquals(51, server.last("ejercicios.svc/ObtenerMedicionesTablaEjercicios").getInt("idTabla"));
        // The first measurement row shows its date and reps, there are two measurements, and the
        // empty view stays hidden.
        assertEquals("[01/03/2030 10:00, 40 rep.]", Ui.texts(lv.getChildAt(0)).toString());
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(View.GONE, t.findViewById(R.id.ejercicios_tabla_textViewNoHayMediciones).getVisibility());
    }

    @Test
    public void tablaDeUnGrupoPorSuBoton() throws Exception {
        abrir();
        ((ViewGroup) a.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildAt(1).performClick();
        esperar();
        // A group's row opens nothing, though the category shown before listed its tables flat.
        lista().performItemClick(lista().getChildAt(0), 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Row 1 in category 2 holds a nested table list. Its hidden button opens table 54, which
        // has no measurements, so the wait ends when the empty view shows.
        ListView tablas = lista().getChildAt(1).findViewById(R.id.ejercicios_listViewCategoriasGrupo);
        tablas.getChildAt(0).findViewById(R.id.difusion_buttonOculto).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(54, i.getIntExtra("idTabla", 0));
        ActividadEjerciciosTabla t = Robolectric.buildActivity(ActividadEjerciciosTabla.class, i).setup().get();
        Ui.waitUntil(() -> t.findViewById(R.id.ejercicios_tabla_textViewNoHayMediciones).getVisibility() == View.VISIBLE, 10_000);
    }

    @Test
    public void errorAlCargarCategoriasAvisa() throws Exception {
        server.setStatus("ejercicios.svc/ObtenerCategorias", 500);
        abrir();
        // A 500 on the categories request shows the message that Utils gives for code 1 and leaves
        // the menu empty.
        assertEquals(a.getString(es.caldevo.matchpoint.utils.Utils.ObtenerMensajeErrorPorCodigo(1)), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildCount());
    }
}
