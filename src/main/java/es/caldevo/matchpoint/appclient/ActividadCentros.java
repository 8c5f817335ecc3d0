/*
 * Downloads the list of centres on a background task and shows it both as map markers and as a
 * tappable list, with a view flipper switching between the two. onCreate applies the theme and
 * header, shows a blocking progress dialog and starts CargarListadoCentros. When the download
 * succeeds, its result is stored in centrosDisponibles and the map is requested asynchronously.
 * onMapReady then calls setUpMap, which adds the markers once the map has loaded. Tapping a list
 * row or a marker's info window opens the centre detail screen, passing the centre id under the
 * "id" extra.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoCentros;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadCentros extends FragmentActivity implements OnMapReadyCallback {

	// PROGRESS
	private ProgressDialog progressDialog;
	
	// Animador
	private ViewFlipper viewFlipper = null; 

	// Otras
	private int tabSeleccionado = 0;
	/**
	 * Null until onMapReady delivers the map, and setUpMap does nothing while it is null.
	 */
	private GoogleMap googleMap;
	/**
	 * Assigned before getMapAsync is called, so the map callbacks always read the downloaded list;
	 * marker snippets are indexes into it.
	 */
	private List<FichaDatosCentro> centrosDisponibles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and setContentView so the layout inflates with the configured
		// theme.
		this.setTheme(Config.GetTema());
		super.onCreate(savedInstanceState);
		
		// Carga el diseño
		setContentView(R.layout.ventana_centros);
		
		// Obtiene el viewflipper
		viewFlipper = (ViewFlipper)findViewById(R.id.centros_viewFlipperContenido);
		
		// Comprueba si hay imagen de cabecera
		try {
			// Any Exception or Error in this header setup is swallowed, so the screen still loads
			// with the default header.
			ImageView imageViewLogo = (ImageView)findViewById(R.id.cabecera_imageViewLogo);
			Bitmap b = Config.GetLogo();
			if (b != null) {
				imageViewLogo.setImageBitmap(b);
			}
			
			// The card button is shown only when a card is available and the authentication type
			// is 0.
			if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0) {
				findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex) {}
		catch (Error e) {}
		
		// Mostrar un mensaje de cargando
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		// Not cancelable, so it stays up until onPostExecute dismisses it, whatever the outcome.
		progressDialog.setCancelable(false);
		progressDialog.show();
				
		// Llama al método que carga la actividad por detrás
		CargarListadoCentros descargaVentana = new CargarListadoCentros();
		// doInBackground runs off the UI thread; onPostExecute then runs on the UI thread and may
		// touch views.
		descargaVentana.execute();
	}
	
	private class CargarListadoCentros extends AsyncTask<Void, Void, List<FichaDatosCentro>> {
		/**
		 * Filled from the exception when the service call fails; onPostExecute turns it into the
		 * text of the error alert.
		 */
		private int error = CodigosError.ERROR_UNDEFINED; 
		
		@Override
		protected List<FichaDatosCentro> doInBackground(Void... params) {
			List<FichaDatosCentro> listaCentros = null;
			
			// Obtiene el listado completo de centros
			try {
				// The activity is passed as the Context the service call needs.
				listaCentros = ServicioClub.ObtenerListadoCentros(ActividadCentros.this);
			}
			catch (Excepcion ex) {
				listaCentros = null;
				error = ex.getError();
			}

			// Devuelve la lista
			return listaCentros;
		}

		@Override
		protected void onPostExecute(List<FichaDatosCentro> result) {
			// Null means the call failed, so the error alert is shown. An empty list shows a
			// notice, and anything else fills the map and list.
			if (result != null) {
				if (!result.isEmpty()) {
					cargarPinesEnMapaListado(result);
				}
				else {
					// No hay centros
					Utils.MostrarAlertaAviso(ActividadCentros.this, getString(R.string.textoNoHayCentros), "");
				}
			}
			else {
				Utils.MostrarAlertaError(ActividadCentros.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			// Finaliza el mensaje cargando
			progressDialog.dismiss();
		}
	}
	
	/**
	 * The same list instance feeds the map callbacks and the adapter, so marker indexes and row
	 * positions address the same centres.
	 */
	private void cargarPinesEnMapaListado(List<FichaDatosCentro> centros)
	{
		//--------------------------------------------------------------------------
		//	MAPA
		//--------------------------------------------------------------------------
		MapFragment mapFragment = ((MapFragment)this.getFragmentManager().findFragmentById(R.id.centros_mapView));
		
		// Rellenamos el array
		centrosDisponibles = centros;
		
		//------------------------------------------------------------------------
		//	Pintamos los pins en el mapa
		//------------------------------------------------------------------------
		mapFragment.getMapAsync(this);
		
		//--------------------------------------------------------------------------
		//	LISTADO
		//--------------------------------------------------------------------------
		ListView listViewListadoCentros = (ListView)this.findViewById(R.id.centros_listViewCentros);
		// If the layout has no list view, list setup is skipped and only the map is filled.
		if (listViewListadoCentros != null) {
			listViewListadoCentros.setAdapter(new ListadoCentros(this, centros));
			listViewListadoCentros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked row position is used directly as an index into the list captured
					// from the enclosing call.
					FichaDatosCentro centro = centros.get(position);
					
					// Crea un objeto intent y le asigna la actividad a lanzar
					Intent intent = new Intent(ActividadCentros.this, ActividadDatosCentroMultiCentro.class);
	
					// Añade el identificador del centro seleccionado
					intent.putExtra("id", centro.GetIdCentro());
					
					// Llama a la segunda actividad
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
	    this.googleMap = googleMap;
	    setUpMap();
	}

	public void setUpMap()
	{
		// Collects only the coordinates that parse, so the camera frames just the centres that
		// received a marker.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if(googleMap != null) {
			// Markers and camera are set once the map has finished loading, because
			// newLatLngBounds needs the map view to have its size.
			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				public void onMapLoaded() {
					int incluidos = 0;
					for(int i=0;i<centrosDisponibles.size();i++)
					{
						try
						{
							FichaDatosCentro datosCentro = centrosDisponibles.get(i);
							// Coordinates arrive as strings and are parsed with Float. A centre
							// whose value fails to parse throws and is skipped by the empty catch,
							// so it gets no marker and is not counted.
							LatLng latLon = new LatLng(Float.valueOf(datosCentro.GetGpsLatitud()).floatValue(), Float.valueOf(datosCentro.GetGpsLongitud()).floatValue());
		
							builder.include(latLon);
							// Counts added markers. With three centres where the second has a bad
							// latitude, incluidos ends at 2 and the snippets are "0" and "2".
							incluidos++;
							// El snippet guarda la posición del centro en la lista
							googleMap.addMarker(new MarkerOptions().position(latLon).flat(true)).setSnippet(String.valueOf(i));
							googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						}
						catch(Exception e)
						{}				
					}
					
					// Returning null from getInfoWindow keeps the map's default bubble, which then
					// asks getInfoContents for its inner view.
					googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
		
						// Use default InfoWindow frame
						@Override
						public View getInfoWindow(Marker marker) {
							return null;
						}
		
						// Defines the contents of the InfoWindow
						@Override
						public View getInfoContents(Marker marker) {
							// The snippet is parsed back to the original list index, so centres
							// skipped earlier do not shift which centre a marker shows.
							FichaDatosCentro centro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
		
							// Getting view from the layout file marker2.xml
							View v = getLayoutInflater().inflate(R.layout.marker2, null);
		
							TextView tvTitle = ((TextView)v.findViewById(R.id.centros_textViewNombreCentro));
							TextView tvSnippet = ((TextView)v.findViewById(R.id.centros_textViewDireccionCentro));
							
							tvTitle.setText(centro.GetNombre());
							tvSnippet.setText(centro.GetDireccion());
		
							return v;
						}
					});
					
	
					// Opens the same detail screen as a list row tap, with the same "id" extra.
					googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
		            	
						public void onInfoWindowClick(Marker marker) {
		            		
		            		FichaDatosCentro centro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
		            		
		                    // Creamos un objeto intent y le asignamos la actividad a lanzar
		            		Intent intent = new Intent(ActividadCentros.this, ActividadDatosCentroMultiCentro.class);
		
		                    // Añadimos el identificador del centro seleccionado
		                    intent.putExtra("id", centro.GetIdCentro());
		
		                    // Llamamos a la segunda actividad
		                    startActivity(intent);
		            	}
		            });
		
					// builder.build throws when no point was included, so the camera moves only if
					// at least one marker was added.
					if (incluidos > 0) {
						LatLngBounds bounds = builder.build();
		
						// Fits every included marker on screen with 20 pixels of padding around
						// the bounds.
						googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
					}
		        }
			});
		}
    }
	
	public void buttonVolver_Click(View v)
	{
		finish();
	}
	
	public void imageButtonMensajes_Click(View v)
	{
		Intent intent = new Intent(ActividadCentros.this, ActividadMensajes.class);
		startActivity(intent);
	}
	
	public void imageButtonCarnet_Click(View v)
	{
		Intent intent = new Intent(ActividadCentros.this, ActividadCarnet.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes this screen, the same as the return button.
		finish();
	}
	
	/**
	 * Shows child 0, the map, and disables the map button while enabling the list button, so only
	 * the hidden view's button can be pressed.
	 */
	public void buttonVerMapa_Click(View view)
	{
		Button botonMapa = (Button)findViewById(R.id.centros_buttonMapa);
		Button botonLista = (Button)findViewById(R.id.centros_buttonLista);
		
		botonMapa.setEnabled(false);
		botonLista.setEnabled(true);
		
		viewFlipper.setDisplayedChild(0);
		
		// Gestiona los tabs
		if (tabSeleccionado == 0) tabSeleccionado = 1; else tabSeleccionado = 0;
	}
	
	/**
	 * Mirror of buttonVerMapa_Click: shows child 1, the list, and swaps which button is enabled.
	 */
	public void buttonVerLista_Click(View view)
	{
		Button botonMapa = (Button)findViewById(R.id.centros_buttonMapa);
		Button botonLista = (Button)findViewById(R.id.centros_buttonLista);
		
		botonMapa.setEnabled(true);
		botonLista.setEnabled(false);
		
		// Gestiona los tabs
		if (tabSeleccionado == 0) tabSeleccionado = 1; else tabSeleccionado = 0;
		
		viewFlipper.setDisplayedChild(1);
	}
}
