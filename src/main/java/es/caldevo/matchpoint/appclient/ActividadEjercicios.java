/*
 * Shows exercise categories as a side menu and the tables of the selected category in a list,
 * loading both from ServicioEjercicios on background tasks. onCreate starts
 * CargarObtenerCategorias. When it returns categories, it builds the menu and chains a
 * CargarObtenerDetalleCategoria for the first one, and each menu tap starts another for its
 * category. The shared progressDialog is shown before each request and dismissed in the task's
 * onPostExecute, so a chained request keeps it on screen until the detail arrives.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;
import es.caldevo.matchpoint.library.ListadoDetalleCategoria;
import es.caldevo.matchpoint.library.ListadoGrupoCategoria;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadEjercicios extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setTheme has to run before setContentView, otherwise the inflated views use the default
		// theme.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_ejercicios);
		
		super.onCreate(savedInstanceState);

		viewFlipper = (ViewFlipper) findViewById(R.id.ejercicios_viewFlipperContenido);

		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		progressDialog.show();

		new CargarObtenerCategorias().execute();
	}

	/**
	 * Click handler for a table button: the view's tag must hold the table id as an Integer, which
	 * is sent under the same "idTabla" key the one-group list click uses.
	 */
	public void buttonVerTablaEjercicios(View view) {

		Intent intent = new Intent(ActividadEjercicios.this,
				ActividadEjerciciosTabla.class);

		intent.putExtra("idTabla", (Integer) view.getTag());
		startActivity(intent);
	}

	@Override
	protected void Volver() {

		finish();
	}

	@Override
	public void onBackPressed() {

		Volver();
	}

	/**
	 * Inflates one menu row per category in list order. The first row starts selected and not
	 * clickable because CargarObtenerCategorias loads that category's detail right after this
	 * call, and an empty list adds nothing.
	 */
	private void CargarCategoriasEnElMenu(List<Categoria> lista) {

		final LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.ejercicios_linearLayoutMenu);
		LayoutInflater inflater = getLayoutInflater();

		for (int i = 0; i < lista.size(); i++) {

			final Categoria categoria = lista.get(i);
			View child = inflater.inflate(
					R.layout.slider_listado_item_categoria, null);
			TextView textViewNombreCategoria = (TextView) child
					.findViewById(R.id.slider_textViewNombreCategoria);

			if (i == 0) {
				child.setSelected(true);
				child.setClickable(false);
			}
			textViewNombreCategoria.setText(categoria.getNombre());
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					progressDialog.show();
					new CargarObtenerDetalleCategoria()
							.execute(categoria.GetId());

					LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.ejercicios_linearLayoutMenu);
					View child;
					// Resets every row, then marks only the tapped one selected and unclickable,
					// so the current category can't be requested twice in a row and the others
					// become tappable again.
					for (int j = 0; j < linearLayoutMenu.getChildCount(); j++) {
						child = linearLayoutMenu.getChildAt(j);
						child.setSelected(false);
						child.setClickable(true);
					}
					v.setSelected(true);
					v.setClickable(false);
				}
			});

			linearLayoutMenu.addView(child);
		}
	}

	/**
	 * Loads the tables of one category by id (params[0]) and fills the results list; a null result
	 * means ServicioEjercicios threw Excepcion and its code was kept in error.
	 */
	private class CargarObtenerDetalleCategoria extends
			AsyncTask<Integer, Void, List<RegistroListadoDetalleCategoriasTablasEjercicios>> {

		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoDetalleCategoriasTablasEjercicios> doInBackground(
				Integer... params) {
			try {

				return ServicioEjercicios.ObtenerDetalleCategoria(params[0],
						ActividadEjercicios.this);
			} catch (Excepcion ex) {

				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(
				final List<RegistroListadoDetalleCategoriasTablasEjercicios> detalleGrupoCategoriaList) {

			if (detalleGrupoCategoriaList != null) {

				ListView listViewResultados = (ListView) findViewById(R.id.difusion_listViewResultados);

				if (listViewResultados != null) {

					// With more than one group the grouped adapter is used and no item click is
					// set here. With exactly one group its categories are listed flat and made
					// clickable. An empty list empties the view.
					if (detalleGrupoCategoriaList.size() > 1) {

						listViewResultados
								.setAdapter(new ListadoGrupoCategoria(
										ActividadEjercicios.this,
										detalleGrupoCategoriaList));
						// Clears a click listener left by an earlier one-group load, which would
						// otherwise index into the categories of that older list.
						listViewResultados.setOnItemClickListener(null);
					} else if (detalleGrupoCategoriaList.size() == 1) {

						listViewResultados
								.setAdapter(new ListadoDetalleCategoria(
										ActividadEjercicios.this,
										detalleGrupoCategoriaList
												.get(0).getCategorias()));
						listViewResultados
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// position indexes the first group's categories, the same
										// list given to ListadoDetalleCategoria, so row 2 opens
										// the table of categories.get(2).
										DetalleCategoria registroListadoDetalleCategoria = detalleGrupoCategoriaList
												.get(0).getCategorias().get(
														position);
										
										Intent intent = new Intent(ActividadEjercicios.this, ActividadEjerciciosTabla.class);
										intent.putExtra("idTabla", registroListadoDetalleCategoria.getIdCategoria());
										startActivity(intent);
									}
								});
					} else
						listViewResultados.setAdapter(null);
				}
			} else {

				Utils.MostrarAlertaError(
						ActividadEjercicios.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarObtenerCategorias extends
			AsyncTask<Void, Void, List<Categoria>> {

		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<Categoria> doInBackground(Void... params) {
			try {

				return ServicioEjercicios.ObtenerCategorias(ActividadEjercicios.this);
			} catch (Excepcion ex) {

				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<Categoria> lista) {

			if (lista != null) {

				if (lista.size() > 0) {

					CargarCategoriasEnElMenu(lista);

					final Categoria categoria = lista.get(0);

					// The dialog stays up here because the chained detail task dismisses it, so
					// loading runs on without a gap from categories to the first detail.
					progressDialog.show();
					new CargarObtenerDetalleCategoria().execute(categoria.GetId());
				} else {

					// No categories: warn, close the dialog and finish the activity, since there
					// is nothing to pick.
					Utils.MostrarAlertaAviso(ActividadEjercicios.this,
							getString(R.string.noHayResultados), "");
					progressDialog.dismiss();
					finish();
				}
			} else {

				// Unlike the empty case, a service error leaves the activity open after the alert.
				Utils.MostrarAlertaError(ActividadEjercicios.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
				progressDialog.dismiss();
			}
		}
	}
}
