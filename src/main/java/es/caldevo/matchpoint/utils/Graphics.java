package es.caldevo.matchpoint.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Clase con utilidades para el tratamiento de los objetos gráficos
 *
 */
public class Graphics {

    private static final int ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR = 315;
    private static final int ANCHO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR = 250;
    private static final double RELACION_HDPI_LDPI = 0.5;
    private static final double RELACION_HDPI_MDPI = 0.66;
    private static final double RELACION_HDPI_XDPI = 1.5;

    /**
     * Returns {width, height} scaled to the requested width, or else to the requested height when
     * the width is zero or less, keeping the aspect ratio. If both requested values are zero or
     * less, or either original dimension is not positive, the original size is returned unchanged.
     * Example: 1000x800 with a requested width of 250 gives a ratio of 1.25 and 250x200. Results
     * are truncated, not rounded.
     */
    public static int[] ObtenerTamanyosImagenParaEscalar(int anchoOriginal, int altoOriginal, int anchoEntrada, int altoEntrada) {
        int[] tamanyos = {anchoOriginal, altoOriginal};
        //siempre hay que especificar como parámetro de entrada o el ancho deseado, o el alto deseado
        if (anchoOriginal > 0 && altoOriginal > 0) {
            //se trabaja con doubles para el redondeo final
            double relacion_aspecto = ((double) anchoOriginal) / ((double) altoOriginal);
            if (anchoEntrada > 0) { //se considera como dimensión principal el ancho
                tamanyos[0] = anchoEntrada;
                // The ratio is always positive here, because both original dimensions were checked
                // to be above zero, so the else branches are never taken.
                if (relacion_aspecto > 0.0) {
                    tamanyos[1] = (int) ((double) anchoEntrada / relacion_aspecto);
                } else {
                    tamanyos[1] = (int) ((double) anchoEntrada * relacion_aspecto);
                }
            } else if (altoEntrada > 0) { //se considerara como dimensión principal el alto
                tamanyos[1] = altoEntrada;
                if (relacion_aspecto > 0.0) {
                    tamanyos[0] = (int) ((double) altoEntrada * relacion_aspecto);
                } else {
                    tamanyos[0] = (int) ((double) altoEntrada * relacion_aspecto);
                }
            }
        }
        return tamanyos;
    }

    /**
     * Scales sizes given for hdpi (240 dpi) to the device density: at most 120 dpi uses 0.5, at
     * most 160 uses 0.66, from 161 to 240 keeps the hdpi values, and above 240 uses 1.5 for every
     * higher density. Example: 300 at 160 dpi gives 198.
     */
    public static int[] ObtenerTamanyosImagenParaControl(Context context, int anchoParaHdpi, int altoParaHdpi) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //Se calculan los tamaños en función de los dpi del terminal
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) { //Se trata de un terminal lowdpi (ldpi).
            anchoParaHdpi = (int) ((double) anchoParaHdpi * RELACION_HDPI_LDPI);
            altoParaHdpi = (int) ((double) altoParaHdpi * RELACION_HDPI_LDPI);
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) { //Se trata de un terminal mediumdpi (mdpi)
            anchoParaHdpi = (int) ((double) anchoParaHdpi * RELACION_HDPI_MDPI);
            altoParaHdpi = (int) ((double) altoParaHdpi * RELACION_HDPI_MDPI);
        } else if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH) { //Se trata de un terminal extra alta densidad (xhdpi)
            anchoParaHdpi = (int) ((double) anchoParaHdpi * RELACION_HDPI_XDPI);
            altoParaHdpi = (int) ((double) altoParaHdpi * RELACION_HDPI_XDPI);
        }
        return new int[]{anchoParaHdpi, altoParaHdpi};
    }

    /**
     * Scales to a width of 250 with proportional height, then crops the height to 315, centred.
     * Example: 500x800 becomes 250x400, the excess of 85 leaves a top margin of 42, and rows 42 to
     * 356 are kept.
     */
    public static Bitmap AdaptarImagenParaPerfil(Bitmap bmp) {
        //obtenemos las proporciones de la imagen, 250 ancho, alto proporcional
        int[] valores = Graphics.ObtenerTamanyosImagenParaEscalar(bmp.getWidth(), bmp.getHeight(), ANCHO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR, 0);
        //Se escala la imagen al ancho fijado
        bmp = Bitmap.createScaledBitmap(bmp, valores[0], valores[1], false);
        //Si supera el alto máximo se recorta centrada verticalmente
        if (valores[1] > Graphics.ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR)
        {
            int diferenciaAlto = valores[1] - Graphics.ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR;
            // Integer division puts any odd pixel of excess on the bottom edge.
            int margenReduccion = diferenciaAlto / 2;
            bmp = Bitmap.createBitmap(bmp, 0, margenReduccion, valores[0], Graphics.ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR);
        }
        return bmp;
    }
}
