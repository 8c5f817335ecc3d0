package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void configuraLaAppConElGuidYMuestraElCentro() throws Exception {
        StubServer server = Ui.server();
        ActividadPrincipal a = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        TextView nombre = a.findViewById(R.id.principal_textViewNombreCentro);
        Ui.waitUntil(() -> nombre.getText().length() > 0, 10_000);
        assertEquals("hebron", server.last("control.svc/ObtenerInformacionAplicacion").getString("guid"));
        assertEquals("Club Hebron Demo", nombre.getText().toString());
        assertEquals(R.style.Verde, Config.GetTema());
    }
}
