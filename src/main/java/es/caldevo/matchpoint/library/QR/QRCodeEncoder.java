/*
 * Turns a string into a square barcode bitmap of a chosen format with zxing. The constructor keeps
 * the content, the format named by its string and the size; encodeAsBitmap then asks
 * MultiFormatWriter for a BitMatrix of that size and copies it into an ARGB bitmap, one opaque
 * black or white pixel per module.
 */
package es.caldevo.matchpoint.library.QR;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Codifica un texto en un código de barras (QR) cuadrado de 'dimension' píxeles.
 */
public class QRCodeEncoder {
    private static final int BLANCO = 0xFFFFFFFF;
    private static final int NEGRO = 0xFF000000;

    private final String contenido;
    private final BarcodeFormat formato;
    private final int dimension;

    /**
     * Solo se codifica texto: 'datos' se usa tal cual y 'bundle' y 'tipo' no se leen.
     */
    public QRCodeEncoder(String datos, Bundle bundle, String tipo, String formato, int dimension) {
        this.contenido = datos;
        // valueOf needs the exact name of a BarcodeFormat constant, such as "QR_CODE"; any other
        // string throws IllegalArgumentException here, when the encoder is built.
        this.formato = BarcodeFormat.valueOf(formato);
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 is asked for so characters outside ASCII in the content are encoded as those
        // bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The requested size is both width and height; the matrix size is read back below rather
        // than assumed.
        BitMatrix matriz = new MultiFormatWriter().encode(contenido, formato, dimension, dimension, hints);

        int ancho = matriz.getWidth();
        int alto = matriz.getHeight();
        int[] pixeles = new int[ancho * alto];
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                // Rows are laid out one after another: with a width of 300 the pixel at x 2, y 1
                // goes to index 1 * 300 + 2 = 302.
                pixeles[y * ancho + x] = matriz.get(x, y) ? NEGRO : BLANCO;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array holds the rows with no padding between
        // them.
        bitmap.setPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
        return bitmap;
    }
}
