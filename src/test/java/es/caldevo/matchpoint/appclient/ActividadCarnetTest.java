/*
 * One Robolectric test opens the membership card from the profile header button, using the Intent
 * the profile started. It waits for the card data, decodes both QR images back to text with ZXing,
 * and flips the card between its front and back faces by tapping.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActividadCarnetTest {

    @Before
    public void setUp() throws Exception {
        Ui.sesion();
    }

    private static String qr(ImageView iv) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable makes this cast throw.
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies the pixels row by row with stride equal to the width, which is the packed layout
        // RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it.
        // decode throws when no QR code is found, so a blank or unreadable image fails the test
        // instead of returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void muestraElCarnetConSuQrYSeGiraAlTocarlo() throws Exception {
        ActividadPerfil p = Robolectric.buildActivity(ActividadPerfil.class).setup().get();
        p.findViewById(R.id.cabecera_imageButtonCarnet).performClick();
        ActividadCarnet c = Robolectric.buildActivity(ActividadCarnet.class, shadowOf(p).getNextStartedActivity()).setup().get();
        TextView nombre = c.findViewById(R.id.carnet_textViewNombre);
        // The card fields fill in asynchronously, so the test waits until the name is non-empty
        // before reading any text.
        Ui.waitUntil(() -> nombre.getText().length() > 0, 10_000);
        assertTrue(Ui.texts(c.getWindow().getDecorView()).containsAll(java.util.List.of("Ana Socia Ruiz", "S-0025", "Socia de pleno derecho")));
        assertEquals("S-0025", qr(c.findViewById(R.id.carnet_imageViewMiniQR)));
        assertEquals("S-0025", qr(c.findViewById(R.id.carnet_imageViewQR)));
        View cara = c.findViewById(R.id.carnet_linearLayoutCaraArriba), dorso = c.findViewById(R.id.carnet_linearLayoutCaraAbajo);
        cara.performClick();
        // Advances the main looper by one second so the flip's posted steps finish before
        // visibility is checked. The hidden face is INVISIBLE, not GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, cara.getVisibility());
        assertEquals(View.VISIBLE, dorso.getVisibility());
        dorso.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, cara.getVisibility());
        assertEquals(View.INVISIBLE, dorso.getVisibility());
    }
}
