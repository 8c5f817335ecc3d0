/*
 * Opens the system camera and decodes a QR code from the small bitmap it returns, using ZXing. It
 * then hands the decoded text back to whoever started this screen. A capture starts by itself on
 * first creation, and again from the button or the retry dialog. Every capture result lands in
 * onActivityResult, which does one of three things: it finishes with the text, it cancels through
 * Volver, or it offers a retry. No state is kept between attempts, so each retry is a fresh
 * capture.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Takes a photo with the camera, reads the QR code in it and returns its text in the extra
 * "result" with RESULT_OK.
 */
public class ActividadQrReader extends Actividad {

	/**
	 * Request code that lets onActivityResult ignore results meant for other requests.
	 */
	private static final int CAPTURA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_qr_reader);
		super.onCreate(savedInstanceState);

		// Only on first creation. After the activity is recreated, the capture already started is
		// still pending, and its result arrives at the new instance.
		if (savedInstanceState == null)
			Capturar();
	}

	private void Capturar() {
		// Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns just a small thumbnail in the "data"
		// extra, which is the bitmap Decodificar reads.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURA);
	}

	public void buttonCapturar_Click(View view) {
		Capturar();
	}

	@Override
	protected void Volver() {
		// RESULT_CANCELED tells the caller that no text was read. The same path serves back, a
		// cancelled camera and the dialog's cancel button.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CAPTURA)
			return;

		// Any non-OK camera result, including backing out of the camera, ends the screen as
		// cancelled instead of offering a retry.
		if (resultCode != RESULT_OK) {
			Volver();
			return;
		}

		String texto = null;
		// With no intent or no extras, texto stays null and the flow reaches the retry dialog,
		// just as it does for an unreadable code.
		if (data != null && data.getExtras() != null)
			texto = Decodificar((Bitmap) data.getExtras().get("data"));

		if (texto != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", texto));
			finish();
			return;
		}

		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
		builder.setMessage(R.string.textoErrorNoSePuedeCapturar);
		// Not cancelable, so the user has to pick retry or cancel; the screen is never left
		// waiting with no capture and no result.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.qrBotonReintentar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Capturar();
			}
		});
		builder.setNegativeButton(R.string.circuloBotonCancelar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Volver();
			}
		});
		builder.create().show();
	}

	/**
	 * Text of the QR code in the picture, or null when there is no picture or no readable code.
	 */
	private String Decodificar(Bitmap imagen) {
		if (imagen == null)
			return null;

		int ancho = imagen.getWidth();
		int alto = imagen.getHeight();
		// Holds one ARGB int per pixel, row after row, because the stride equals the width. For
		// example, a 160x120 thumbnail needs 19200 entries.
		int[] pixeles = new int[ancho * alto];
		imagen.getPixels(pixeles, 0, ancho, 0, 0, ancho, alto);

		Map<DecodeHintType, Object> opciones = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching, which helps with the low-resolution thumbnail.
		opciones.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			// RGBLuminanceSource turns the ARGB pixels into brightness values, and HybridBinarizer
			// thresholds them in local blocks before the reader searches for the code.
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(ancho, alto, pixeles)));
			return new QRCodeReader().decode(bitmap, opciones).getText();
		} catch (ReaderException e) {
			// Every ReaderException, whether the code is not found, fails its checksum or has a
			// bad format, means "no readable code" to the caller.
			return null;
		}
	}
}
