/*
 * Reads rankings from ranking.svc at the centre's address. First comes the list of rankings the
 * user may pick, then the entries of one ranking chosen by its Valor, or of one collaborative
 * group. Both entry methods only build their parameter object and hand off to ObtenerEntradas,
 * which sends the request, checks Correcto and maps each element. Listing errors use
 * ERROR_CARGAR_INFORMACION_RANKING; entry errors use ERROR_CARGAR_ENTRADAS_RANKING, whether they
 * arise building the parameters or reading the reply.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.ranking.RegistroConfiguracionRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static client for the ranking.svc endpoints. The rankings on offer come first; each entry of
 * that list carries the value that asks for its table.
 */
public class ServicioRanking {
	
	/**
	 * Appended to Config.GetUriCentro on every call.
	 */
	private static final String SERVICIO = "/services/mobi/appservices/v1/ranking.svc";
	
	/**
	 * Rankings the user can see, as value and label pairs for the spinner. Any failure throws 401.
	 */
	public static List<RegistroConfiguracionRanking> ObtenerConfiguracionRanking(Context context) throws Excepcion {
		
		List<RegistroConfiguracionRanking> rankings= new ArrayList<RegistroConfiguracionRanking>();
		
		try{
			// Uses the EnviarPeticion overload without a parameter object, unlike the two entry
			// methods.
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ SERVICIO, "ObtenerConfiguracionRanking", context);
			
			// The null check must come first; a missing Correcto key throws JSONException, which
			// the catch maps to the same code.
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_CARGAR_INFORMACION_RANKING);
			}
			
			JSONArray jsonArr= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject ranking = jsonArr.getJSONObject(i);
				
				// Valor is the key to pass back to ObtenerRanking; Etiqueta is the text to show.
				rankings.add(new RegistroConfiguracionRanking(ranking.getString("Valor"), ranking.getString("Etiqueta")));
			}
			return rankings;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_INFORMACION_RANKING);
		}
	}
	
	/**
	 * Entries of the ranking chosen by its configuration value.
	 */
	public static List<RegistroListadoEntradasRanking> ObtenerRanking(String valor, Context context) throws Excepcion {
		
		try{
			JSONObject params = new JSONObject();
			params.put("valor", valor);
			
			// ObtenerEntradas declares JSONException, so a malformed reply is caught here too and
			// reported with the same code as a failed request.
			return ObtenerEntradas("ObtenerRanking", params, context);
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_ENTRADAS_RANKING);
		}
	}
	
	/**
	 * Entries of the ranking among the members of a collaborative group.
	 */
	public static List<RegistroListadoEntradasRanking> ObtenerRankingGrupo(int idGrupo, Context context) throws Excepcion {
		
		try{
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			// Same path as ObtenerRanking; only the method name and the idGrupo parameter differ.
			return ObtenerEntradas("ObtenerRankingGrupo", params, context);
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_ENTRADAS_RANKING);
		}
	}
	
	/**
	 * Reads the entries with the player keys of the player search (Id_Cliente, Id_Fotografia,
	 * NombreCliente, Nivel); Posicion is the place in the ranking. Any failure throws 402.
	 */
	private static List<RegistroListadoEntradasRanking> ObtenerEntradas(String metodo, JSONObject params, Context context) throws Excepcion, JSONException {
		
		List<RegistroListadoEntradasRanking> entradas= new ArrayList<RegistroListadoEntradasRanking>();
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ SERVICIO, metodo, params, context);
		
		// A null reply and a false Correcto both throw here. A JSONException from a missing key
		// propagates to the public caller, which maps it to this same code.
		if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
			throw new Excepcion(CodigosError.ERROR_CARGAR_ENTRADAS_RANKING);
		}
		
		JSONArray jsonArr= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<jsonArr.length(); i++){
			
			JSONObject entrada = jsonArr.getJSONObject(i);
			
			// All six keys are required in every element; one missing key aborts the whole list.
			int idCliente= entrada.getInt("Id_Cliente");
			int idFotografia= entrada.getInt("Id_Fotografia");
			String nombreCliente= entrada.getString("NombreCliente");
			String nivel= entrada.getString("Nivel");
			// Posicion is taken as sent; the list follows the order of Listado and is not sorted
			// by it.
			int posicion= entrada.getInt("Posicion");
			// Read as a double, so an integer score such as 12 becomes 12.0.
			double puntuacion= entrada.getDouble("Puntuacion");
			
			entradas.add(new RegistroListadoEntradasRanking(idCliente, idFotografia, nombreCliente, nivel, posicion, puntuacion));
		}
		return entradas;
	}
}
