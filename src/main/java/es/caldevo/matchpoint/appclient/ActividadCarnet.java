/*
 * Shows the user's card: card data is loaded in the background, then name, code, optional
 * description, QR code, photo and optional background image are filled in. Tapping either face
 * flips the card in two halves. animation1 plays on the visible face, then onAnimationEnd swaps
 * visibility and plays animation2 on the other face. esCaraA, animando and animando2 make taps
 * during a flip be ignored.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Carnet.FichaCarnet;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

public class ActividadCarnet extends Activity implements
		Animation.AnimationListener, View.OnClickListener {

	/**
	 * animation1 is the first half of a flip and animation2 the second; both report to this
	 * activity, so onAnimationEnd runs after each half.
	 */
	private Animation animation1, animation2;
	/**
	 * True while the upper face is the one showing; toggled once per flip in onAnimationEnd.
	 */
	private boolean esCaraA = true;
	/**
	 * Set by onClick when a flip starts and cleared once the second half has been started.
	 */
	private boolean animando = false;
	/**
	 * True from the start to the end of any animation; set in onAnimationStart and cleared in
	 * onAnimationEnd.
	 */
	private boolean animando2 = false;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_carnet);
		super.onCreate(savedInstanceState);
		ImageView imageLogo = (ImageView) findViewById(R.id.carnet_imageViewLogoCentro);
		Bitmap logo = Config.GetLogo();
		// With no configured logo, the image from the layout stays.
		if (logo != null) {
			imageLogo.setImageBitmap(logo);
		}
		animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1.setAnimationListener(this);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2.setAnimationListener(this);
		findViewById(R.id.carnet_linearLayoutCaraArriba)
				.setOnClickListener(this);
		findViewById(R.id.carnet_linearLayoutCaraAbajo).setOnClickListener(
				this);
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The dialog shown just above is dismissed in onPostExecute on both outcomes.
		new CargarInformacionPersonal().execute();
	}

	protected void Volver() {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		Volver();
	}

	public void buttonVolver_Click(View v) {
		Volver();
	}

	public void imageButtonCarnet_Click(View v) {
	}

	private class CargarInformacionPersonal extends
			AsyncTask<Void, Void, FichaCarnet> {
		@Override
		protected FichaCarnet doInBackground(Void... params) {
			FichaCarnet fichaCarnet = null;
			try {
				fichaCarnet = ServicioCuenta.ObtenerCarnet(ActividadCarnet.this);
			} catch (Excepcion E) {
				fichaCarnet = null;
			}
			return fichaCarnet;
		}

		@Override
		protected void onPostExecute(final FichaCarnet resultado) {
			if (resultado != null) {
				TextView nombreCliente = (TextView) findViewById(R.id.carnet_textViewNombre);
				TextView codigoCliente = (TextView) findViewById(R.id.carnet_textViewCodigo);
				TextView descripcionLinea1 = (TextView) findViewById(R.id.carnet_textViewEnlace1);

				nombreCliente.setText(resultado.getNombre());
				codigoCliente.setText(resultado.getCodigo());

				// The description line is hidden when the value is null or the literal text
				// "null".
				if (resultado.getDescripcionLinea1() != null
						&& !"null".equals(resultado.getDescripcionLinea1())) {
					descripcionLinea1.setText(resultado.getDescripcionLinea1());
				} else {
					descripcionLinea1.setVisibility(View.GONE);
				}

				if (resultado.getCodigoQR() != null
						&& !"null".equals(resultado.getCodigoQR())) {
					// The QR is drawn only when a code is present, under the same null and "null"
					// check as the description.
					cargarQR(resultado.getCodigoQR());
				}

				final ImageView imageView = (ImageView) findViewById(R.id.carnet_imageViewFotoCliente);
				// The photo is loaded asynchronously at 180x180. The callback sets the bitmap and
				// stores the image id as the view's tag, and a null bitmap leaves the default
				// image.
				resultado.CargarImagen(getApplicationContext(), 180, 180,
						new OnImagenCargadaListener() {
							@Override
							public void onImagenCargada(
									ImagenCargadaEventArgs args) {
								Bitmap bm = args.GetImagen();
								if (bm != null) {
									imageView.setImageBitmap(bm);
									imageView.setTag(Integer.valueOf(args
											.GetIdImagen()));
								}
							}
						});

				// ESTABLECER LA IMAGEN DE FONDO

				if (resultado.getIdImagenFondo() > 0) {
					// Reached only when the background image id is positive; otherwise the face
					// keeps its layout background.
					final LinearLayout caraArriba = (LinearLayout) findViewById(R.id.carnet_linearLayoutCaraArriba);
					final LinearLayout caraArribaParteArriba = (LinearLayout) findViewById(R.id.carnet_linearLayoutParteArriba);
					final LinearLayout caraArribaParteAbajo = (LinearLayout) findViewById(R.id.carnet_linearLayoutParteAbajo);

					resultado.CargarImagenConId(getApplicationContext(), 180,
							180, new OnImagenCargadaListener() {

								@Override
								public void onImagenCargada(
										ImagenCargadaEventArgs args) {
									Bitmap bm = args.GetImagen();
									if (bm != null) {

										// INVISIBLE hides the upper part but keeps its space.
										// Together with the transparent lower part, this lets the
										// bitmap set on the whole face show through.
										caraArribaParteArriba
												.setVisibility(View.INVISIBLE);

										caraArribaParteAbajo
												.setBackgroundResource(android.R.color.transparent);

										BitmapDrawable db = new BitmapDrawable(
												bm);
										caraArriba.setBackgroundDrawable(db);
									}

								}

							}, resultado.getIdImagenFondo());
				}
			} else {
				Utils.MostrarAlertaError(ActividadCarnet.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
				ActividadCarnet.this.finish();
			}
			// Runs on the error path too, after finish has been called.
			progressDialog.dismiss();
		}

	}

	public void cargarQR(String contenidoQR) {
		try {
			
			Bitmap qrImagen = null;
			QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(contenidoQR, null,
					"TEXT_TYPE",
					BarcodeFormat.QR_CODE.toString(), 180 * 300 / 180);
			qrImagen = qrCodeEncoder.encodeAsBitmap();
			ImageView imageViewQR = (ImageView) findViewById(R.id.carnet_imageViewMiniQR);
			imageViewQR.setImageBitmap(qrImagen);

			// The same bitmap is shown in both the mini view and the full QR view. Any exception
			// is swallowed, leaving both views as they were.
			imageViewQR = (ImageView) findViewById(R.id.carnet_imageViewQR);
			imageViewQR.setImageBitmap(qrImagen);

		} catch (Exception ex) {
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.i("", "++++++onAnimationEnd");
		// Both halves end here. After animation1 with animando set, the faces are swapped and
		// animation2 starts on the newly visible one.
		animando2 = false;
		if (animando) {
			if (esCaraA) {
				findViewById(R.id.carnet_linearLayoutCaraArriba).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.carnet_linearLayoutCaraAbajo).setVisibility(
						View.VISIBLE);
				findViewById(R.id.carnet_linearLayoutCaraAbajo)
						.clearAnimation();
				findViewById(R.id.carnet_linearLayoutCaraAbajo).setAnimation(
						animation2);
				findViewById(R.id.carnet_linearLayoutCaraAbajo)
						.startAnimation(animation2);

			} else {
				findViewById(R.id.carnet_linearLayoutCaraAbajo).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.carnet_linearLayoutCaraArriba).setVisibility(
						View.VISIBLE);
				findViewById(R.id.carnet_linearLayoutCaraArriba)
						.clearAnimation();
				findViewById(R.id.carnet_linearLayoutCaraArriba).setAnimation(
						animation2);
				findViewById(R.id.carnet_linearLayoutCaraArriba)
						.startAnimation(animation2);

			}
			// The flip is recorded once, at the midpoint, when the new face becomes visible.
			esCaraA = !esCaraA;
			if (!animando2) {
				// With animando cleared, the later end of animation2 skips this branch, so one tap
				// gives exactly one swap. animando2, set again by onAnimationStart, keeps taps
				// ignored until animation2 ends.
				animando = false;
			}

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Log.i("", "+++++onAnimationStart");
		animando2 = true;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while a flip is pending or any half is playing.
		if (!animando && !animando2) {
			Log.i("", "++++++onClick");
			animando = true;
			// The first half always plays on whichever face is currently visible.
			if (esCaraA) {
				findViewById(R.id.carnet_linearLayoutCaraArriba)
						.clearAnimation();
				findViewById(R.id.carnet_linearLayoutCaraArriba).setAnimation(
						animation1);
				findViewById(R.id.carnet_linearLayoutCaraArriba)
						.startAnimation(animation1);
			} else {
				findViewById(R.id.carnet_linearLayoutCaraAbajo).clearAnimation();
				findViewById(R.id.carnet_linearLayoutCaraAbajo).setAnimation(
						animation1);
				findViewById(R.id.carnet_linearLayoutCaraAbajo)
						.startAnimation(animation1);

			}

		}

	}

}
