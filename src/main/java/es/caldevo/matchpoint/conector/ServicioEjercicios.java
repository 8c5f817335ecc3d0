/*
 * Calls three ejercicios.svc methods at the centre's address and maps each JSON listing to library
 * records. All three go through ObtenerListado, which sends the request and checks Correcto, then
 * walk the Listado array and build one object per element. A JSON error anywhere, in the
 * parameters or in any element, becomes ERROR_UNDEFINED. One bad element therefore discards the
 * whole list, and callers get either every element or an exception.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static client for the ejercicios.svc endpoints: categories, the exercise tables of a category
 * grouped by subcategory, and the measurements of one table. Any failure throws ERROR_UNDEFINED.
 */
public class ServicioEjercicios {
	
	/**
	 * Appended to Config.GetUriCentro on every call, so the address follows whichever centre is
	 * configured at that moment.
	 */
	private static final String SERVICIO = "/services/mobi/appservices/v1/ejercicios.svc";
	
	/**
	 * Returns the Listado array of the reply. A null reply or a false Correcto throws Excepcion
	 * here. A missing Correcto or Listado key throws JSONException instead, which every caller
	 * also maps to ERROR_UNDEFINED.
	 */
	private static JSONArray ObtenerListado(String metodo, JSONObject params, Context context) throws Excepcion, JSONException {
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ SERVICIO, metodo, params, context);
		
		if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
		return respuesta.getJSONArray("Listado");
	}
	
	public static List<Categoria> ObtenerCategorias(Context context) throws Excepcion {
		
		List<Categoria> categorias= new ArrayList<Categoria>();
		
		try{
			// This method needs no input, so an empty JSON object is sent as the parameters.
			JSONArray jsonArr= ObtenerListado("ObtenerCategorias", new JSONObject(), context);
			
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject categoria = jsonArr.getJSONObject(i);
				
				// Id and Nombre must be present in every element; the list keeps the server's
				// order.
				categorias.add(new Categoria(categoria.getInt("Id"), categoria.getString("Nombre")));
			}
			return categorias;
		} catch (JSONException e) {
			// The partly built list is dropped here, so no partial result ever reaches the caller.
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Subcategories of a category, each with its exercise tables ("Tablas": Id, Nombre).
	 */
	public static List<RegistroListadoDetalleCategoriasTablasEjercicios> ObtenerDetalleCategoria(int idCategoria, Context context) throws Excepcion {
		
		List<RegistroListadoDetalleCategoriasTablasEjercicios> grupos= new ArrayList<RegistroListadoDetalleCategoriasTablasEjercicios>();
		
		try{
			JSONObject params = new JSONObject();
			// The key name idCategoria is what the server method reads; the value is sent as a
			// number.
			params.put("idCategoria", idCategoria);
			
			JSONArray jsonArr= ObtenerListado("ObtenerDetalleCategoria", params, context);
			
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject grupo = jsonArr.getJSONObject(i);
				
				// Each subcategory element must carry a Tablas array; an empty array yields a
				// subcategory with no tables, not an error.
				JSONArray jsonTablas= grupo.getJSONArray("Tablas");
				List<DetalleCategoria> tablas= new ArrayList<DetalleCategoria>();
				
				for(int j=0; j<jsonTablas.length(); j++){
					
					JSONObject tabla = jsonTablas.getJSONObject(j);
					
					// The table's Id key is stored in DetalleCategoria's idCategoria field.
					tablas.add(new DetalleCategoria(tabla.getInt("Id"), tabla.getString("Nombre")));
				}
				
				// A group is added only after all of its tables have parsed; its name comes from
				// the SubCategoria key.
				grupos.add(new RegistroListadoDetalleCategoriasTablasEjercicios(grupo.getString("SubCategoria"), tablas));
			}
			return grupos;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Measurements of one exercise table, as text: when (or by whom) and the value.
	 */
	public static List<RegistroListadoMedicionesTablasEjercicios> ObtenerMedicionesTablaEjercicios(int idTabla, Context context) throws Excepcion {
		
		List<RegistroListadoMedicionesTablasEjercicios> mediciones= new ArrayList<RegistroListadoMedicionesTablasEjercicios>();
		
		try{
			JSONObject params = new JSONObject();
			// The table id is sent under the key idTabla.
			params.put("idTabla", idTabla);
			
			JSONArray jsonArr= ObtenerListado("ObtenerMedicionesTablaEjercicios", params, context);
			
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject medicion = jsonArr.getJSONObject(i);
				
				// Both values are kept as text; no date or number parsing happens here.
				mediciones.add(new RegistroListadoMedicionesTablasEjercicios(medicion.getString("FechaHoraRegistro"), medicion.getString("Valor")));
			}
			return mediciones;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
}
