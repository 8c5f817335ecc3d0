/*
 * Checks ActividadQrReader's handling of a camera photo that holds no QR code. Right after start
 * the activity asks the camera for a picture. A plain white bitmap is returned as the camera
 * result, which must raise an error dialog. Its positive button starts a new capture, and its
 * negative button finishes the activity with RESULT_CANCELED.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActividadQrReaderTest {

    @Before
    public void setUp() throws Exception {
        // Ui.sesion() sets up the server and a logged-in session before each test.
        Ui.sesion();
    }

    @Test
    public void unaFotoSinQrOfreceReintentarOCancelar() {
        ActividadQrReader q = Robolectric.buildActivity(ActividadQrReader.class).setup().get();
        // The activity asks for a camera picture as soon as it starts, so a started-for-result
        // intent must already be there.
        Intent camara = shadowOf(q).getNextStartedActivityForResult().intent;
        Bitmap blanca = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A 200×200 bitmap painted fully white, so it cannot contain a readable code.
        blanca.eraseColor(0xFFFFFFFF);
        shadowOf(q).receiveResult(camara, Activity.RESULT_OK, new Intent().putExtra("data", blanca));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(q.getString(R.string.textoErrorNoSePuedeCapturar), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil(() -> true, 0);
        // The positive button must launch ACTION_IMAGE_CAPTURE again.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(q).getNextStartedActivityForResult().intent.getAction());
        // The second result reuses the first camera intent only to match its request code.
        shadowOf(q).receiveResult(camara, Activity.RESULT_OK, new Intent().putExtra("data", blanca));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.waitUntil(() -> true, 0);
        assertTrue(q.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(q).getResultCode());
    }
}
