package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActividadPrincipalTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
    }

    @Test
    public void arrancaYEntra() {
        ActividadPrincipal a = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        Ui.waitUntil(() -> ((TextView) a.findViewById(R.id.principal_textViewNombreCentro)).getText().length() > 0, 10_000);
        assertEquals("Club Hebron Demo", ((TextView) a.findViewById(R.id.principal_textViewNombreCentro)).getText().toString());
        ((EditText) a.findViewById(R.id.principal_editTextUsuario)).setText("ana@club.test");
        ((EditText) a.findViewById(R.id.principal_editTextContrasenya)).setText("clave");
        a.findViewById(R.id.principal_buttonEntrar).performClick();
        Ui.waitUntil(() -> server.last("cuenta.svc/LoginWithDeviceIdAndAppGUID") != null && !a.progressDialog.isShowing(), 10_000);
        assertTrue(Ui.texts(a.getWindow().getDecorView()).toString(), Ui.texts(a.getWindow().getDecorView()).contains("Actualidad"));
    }
}
