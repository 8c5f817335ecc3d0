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

/** A class of its own: the app configures itself once per run. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueFallidoTest {

    @Test
    public void unaConfiguracionFallidaMuestraSuError() throws Exception {
        // The app's configuration, then the club's, which comes after the app's has been set.
        for (String llamada : new String[] {"control.svc/ObtenerInformacionAplicacion", "club.svc/ObtenerConfiguracionCentro"}) {
            Ui.server().put(llamada, "{\"Correcto\":false}");
            ActividadPrincipal a = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
            Ui.waitUntil(() -> !a.progressDialog.isShowing(), 10_000);
            AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(llamada, a.getString(R.string.textoErrorCargarDatosCentro), shadowOf(dlg).getMessage().toString());
        }
    }
}
