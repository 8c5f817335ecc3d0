/*
 * Turns each collaborative-group operation into one JSON request and maps the reply onto library
 * record objects. A request starts from ParametroIdGrupo or an empty object, gains any paging or
 * message fields, and goes out through EnviarPeticion. The payload is then read from "Listado" for
 * lists, or from "Respuesta" for single objects and flags. LeerGrupos and LeerMensajes are shared,
 * so the two group queries stay in step, and so do the two chat queries. Only ApuntarseAGrupo
 * bypasses EnviarPeticion, so that it can pass on the server's refusal text. No state is kept, and
 * every call stands alone.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaPublicacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestaUnirseAGrupo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionGrupo;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Excepcion2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static client for the colaborativo.svc endpoints (collaborative groups). Every method posts to
 * the same service path under Config.GetUriCentro(), checks the "Correcto" flag and turns any
 * JSONException into an Excepcion.
 */
public class ServicioColaborativo {
	
	/**
	 * Carries its own leading slash, since it is appended directly to Config.GetUriCentro().
	 */
	private static final String SERVICIO = "/services/mobi/appservices/v1/colaborativo.svc";
	
	/**
	 * A null reply and a "Correcto" of false both become ERROR_UNDEFINED, so callers cannot tell a
	 * refused request from a failed one. A missing or non-boolean "Correcto" escapes as
	 * JSONException, which each public method converts.
	 */
	private static JSONObject EnviarPeticion(String metodo, JSONObject params, Context context) throws Excepcion, JSONException {
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ SERVICIO, metodo, params, context);
		
		// The null check has to come first, because calling getBoolean on a null reply would throw
		// NullPointerException.
		if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
		return respuesta;
	}
	
	/**
	 * Starting object for every group-scoped call. Callers add their extra keys to it before
	 * sending.
	 */
	private static JSONObject ParametroIdGrupo(int idGrupo) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("idGrupo", idGrupo);
		return params;
	}
	
	/**
	 * Groups the user belongs to.
	 */
	public static List<RegistroListadoGrupoColaborativo> ObtenerGrupos(Context context) throws Excepcion {
		
		try{
			// This call takes no parameters, so an empty JSON object is sent.
			return LeerGrupos(EnviarPeticion("ObtenerGrupos", new JSONObject(), context));
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Open groups the user can still join, paged like the other searches.
	 */
	public static List<RegistroListadoGrupoColaborativo> ObtenerGruposDisponiblesParaApuntarse(int maximumRows, String textoBusqueda, int startRowIndex, Context context) throws Excepcion {
		
		try{
			JSONObject params = new JSONObject();
			params.put("maximumRows", maximumRows);
			// In org.json, putting a null value removes the key, so a null textoBusqueda means the
			// field is left out of the request altogether.
			params.put("textoBusqueda", textoBusqueda);
			params.put("startRowIndex", startRowIndex);
			
			return LeerGrupos(EnviarPeticion("ObtenerGruposDisponiblesParaApuntarse", params, context));
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Shared by both group queries, so both endpoints must send the same five keys per item. A
	 * single missing key drops the whole list with JSONException instead of skipping that item.
	 */
	private static List<RegistroListadoGrupoColaborativo> LeerGrupos(JSONObject respuesta) throws JSONException {
		
		List<RegistroListadoGrupoColaborativo> grupos= new ArrayList<RegistroListadoGrupoColaborativo>();
		// A reply without "Listado" throws JSONException, while an empty array gives an empty
		// list.
		JSONArray jsonArr= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<jsonArr.length(); i++){
			
			JSONObject grupo = jsonArr.getJSONObject(i);
			
			int id= grupo.getInt("Id");
			int idImagen= grupo.getInt("IdImagen");
			String nombre= grupo.getString("Nombre");
			String descripcion= grupo.getString("Descripcion");
			boolean silenciado= grupo.getBoolean("Silenciado");
			
			grupos.add(new RegistroListadoGrupoColaborativo(id, idImagen, nombre, descripcion, silenciado));
		}
		return grupos;
	}
	
	/**
	 * Card of one group, with the sections enabled for it.
	 */
	public static FichaInformacionGrupoColaborativo ObtenerInformacioGrupo(int idGrupo, Context context) throws Excepcion {
		
		try{
			// These fields come from the nested "Respuesta" object, not from the top level that
			// holds "Correcto".
			JSONObject resp = EnviarPeticion("ObtenerInformacioGrupo", ParametroIdGrupo(idGrupo), context).getJSONObject("Respuesta");
			
			int id= resp.getInt("IdGrupo");
			int idImagen= resp.getInt("IdImagen");
			String nombre= resp.getString("Nombre");
			String descripcion= resp.getString("Descripcion");
			// Each Habilitado flag is required, so a reply missing any one of them fails the whole
			// card.
			boolean habilitadoChat= resp.getBoolean("HabilitadoChat");
			boolean habilitadoFicheros= resp.getBoolean("HabilitadoFicheros");
			boolean habilitadoUsuarios= resp.getBoolean("HabilitadoUsuarios");
			boolean habilitadoPartidas= resp.getBoolean("HabilitadoPartidas");
			boolean habilitadoRanking= resp.getBoolean("HabilitadoRanking");
			
			return new FichaInformacionGrupoColaborativo(id, idImagen, nombre, descripcion, habilitadoChat, habilitadoFicheros, habilitadoUsuarios, habilitadoPartidas, habilitadoRanking);
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Asks to join a group. A refusal comes back with Correcto false and the reason in "Error",
	 * which is thrown as Excepcion2 so the screen can show the server's own text.
	 */
	public static RespuestaUnirseAGrupo ApuntarseAGrupo(int idGrupo, Context context) throws Excepcion, Excepcion2 {
		
		try{
			// Calls Peticion directly, because EnviarPeticion would turn a "Correcto" of false
			// into a generic Excepcion and lose the text in "Error".
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ SERVICIO, "ApuntarseAGrupo", ParametroIdGrupo(idGrupo), context);
			
			if(respuesta==null){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			if(!respuesta.getBoolean("Correcto")){
				// Excepcion2 is not caught by the JSONException handler below, so it reaches the
				// caller. If "Error" is missing, getString throws and the caller gets the generic
				// Excepcion instead.
				throw new Excepcion2(respuesta.getString("Error"));
			}
			
			JSONObject resp = respuesta.getJSONObject("Respuesta");
			
			// Both flags must be present in "Respuesta" and are passed on exactly as received.
			return new RespuestaUnirseAGrupo(resp.getBoolean("Apuntado"), resp.getBoolean("EsperaAceptacion"));
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	public static Boolean RetirarseDeGrupo(int idGrupo, Context context) throws Excepcion {
		return EnviarPeticionBooleana("RetirarseDeGrupo", idGrupo, context);
	}
	
	public static Boolean SilenciarGrupo(int idGrupo, Context context) throws Excepcion {
		return EnviarPeticionBooleana("SilenciarGrupo", idGrupo, context);
	}
	
	public static Boolean QuitarSilencioGrupo(int idGrupo, Context context) throws Excepcion {
		return EnviarPeticionBooleana("QuitarSilencioGrupo", idGrupo, context);
	}
	
	/**
	 * Shared by the three actions that take only idGrupo. The result is the boolean under
	 * "Respuesta", so false is a reply the server sent, whereas a failed call throws. The Boolean
	 * is never null, because getBoolean returns a primitive that is then boxed.
	 */
	private static Boolean EnviarPeticionBooleana(String metodo, int idGrupo, Context context) throws Excepcion {
		
		try{
			return EnviarPeticion(metodo, ParametroIdGrupo(idGrupo), context).getBoolean("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Files shared in a group, read with the same keys as the account's file list.
	 */
	public static List<RegistroListadoFicherosGrupoColaborativo> ObtenerFicheros(int idGrupo, Context context) throws Excepcion {
		
		// Created before the try, but any JSONException discards the partly filled list and throws
		// Excepcion, so callers never get a partial listing.
		List<RegistroListadoFicherosGrupoColaborativo> ficheros= new ArrayList<RegistroListadoFicherosGrupoColaborativo>();
		
		try{
			JSONArray jsonArr= EnviarPeticion("ObtenerFicheros", ParametroIdGrupo(idGrupo), context).getJSONArray("Listado");
			
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject fichero = jsonArr.getJSONObject(i);
				
				int id= fichero.getInt("Id");
				String strFechaHora= fichero.getString("StrFechaHora");
				String nombre= fichero.getString("Nombre");
				String tipo= fichero.getString("Tipo");
				int idFichero= fichero.getInt("IdFichero");
				
				ficheros.add(new RegistroListadoFicherosGrupoColaborativo(id, strFechaHora, nombre, tipo, idFichero));
			}
			return ficheros;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Members of a group, read like the friends a match can challenge.
	 */
	public static List<RegistroListadoAmigo> ObtenerUsuarios(int idGrupo, Context context) throws Excepcion {
		
		List<RegistroListadoAmigo> usuarios= new ArrayList<RegistroListadoAmigo>();
		
		try{
			JSONArray jsonArr= EnviarPeticion("ObtenerUsuarios", ParametroIdGrupo(idGrupo), context).getJSONArray("Listado");
			
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject usuario = jsonArr.getJSONObject(i);
				
				int id= usuario.getInt("Id");
				String codigo= usuario.getString("Codigo");
				String nombre= usuario.getString("Nombre");
				String nivel= usuario.getString("Nivel");
				int idImagen= usuario.getInt("IdImagen");
				
				// The constructor takes idImagen before nivel, unlike the order the fields are
				// read above.
				usuarios.add(new RegistroListadoAmigo(id, codigo, nombre, idImagen, nivel));
			}
			return usuarios;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	public static List<RegistroListadoPublicacionesGrupoColaborativo> ObtenerPublicaciones(int idGrupo, int startRowIndex, int maximumRows, Context context) throws Excepcion {
		
		List<RegistroListadoPublicacionesGrupoColaborativo> publicaciones= new ArrayList<RegistroListadoPublicacionesGrupoColaborativo>();
		
		try{
			// The paging keys go into the idGrupo object, so all three travel in one request.
			JSONObject params = ParametroIdGrupo(idGrupo);
			params.put("startRowIndex", startRowIndex);
			params.put("maximumRows", maximumRows);
			
			JSONArray jsonArr= EnviarPeticion("ObtenerPublicaciones", params, context).getJSONArray("Listado");
			
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject publicacion = jsonArr.getJSONObject(i);
				
				int id= publicacion.getInt("Id");
				String strFechaHora= publicacion.getString("StrFechaHora");
				String usuario= publicacion.getString("Usuario");
				String titulo= publicacion.getString("Titulo");
				
				publicaciones.add(new RegistroListadoPublicacionesGrupoColaborativo(id, strFechaHora, usuario, titulo));
			}
			return publicaciones;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	public static FichaPublicacionGrupoColaborativo ObtenerContenidoPublicacion(int idPublicacion, Context context) throws Excepcion {
		
		try{
			JSONObject params = new JSONObject();
			// Looked up by the publication id alone, without the group.
			params.put("idPublicacion", idPublicacion);
			
			JSONObject resp = EnviarPeticion("ObtenerContenidoPublicacion", params, context).getJSONObject("Respuesta");
			
			int id= resp.getInt("Id");
			String strFechaHora= resp.getString("StrFechaHora");
			String usuario= resp.getString("Usuario");
			String titulo= resp.getString("Titulo");
			// The listing carries only titles, so showing a post's body needs this second call.
			String contenido= resp.getString("Contenido");
			
			return new FichaPublicacionGrupoColaborativo(id, strFechaHora, usuario, titulo, contenido);
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Group chat messages after idUltimoMensaje, read like the match chat.
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesNuevosChat(int idGrupo, int idUltimoMensaje, Context context) throws Excepcion {
		
		try{
			JSONObject params = ParametroIdGrupo(idGrupo);
			// Pass the newest id already on screen so each poll adds only unseen messages. For
			// example, with 57 shown last, the reply holds messages after 57.
			params.put("idUltimoMensaje", idUltimoMensaje);
			
			return LeerMensajes(EnviarPeticion("ObtenerMensajesNuevosChat", params, context));
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * At most max group chat messages before idPrimerMensaje.
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesAnterioresChat(int idGrupo, int idPrimerMensaje, int max, Context context) throws Excepcion {
		
		try{
			JSONObject params = ParametroIdGrupo(idGrupo);
			params.put("idPrimerMensaje", idPrimerMensaje);
			// Pass the oldest id on screen so that older pages chain together without gaps or
			// repeats as the user scrolls back.
			params.put("max", max);
			
			return LeerMensajes(EnviarPeticion("ObtenerMensajesAnterioresChat", params, context));
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Shared by both chat queries, which must send the same item keys. As with the groups, one bad
	 * item fails the whole list.
	 */
	private static List<RegistroListadoMensajesGrupoColaborativo> LeerMensajes(JSONObject respuesta) throws JSONException {
		
		List<RegistroListadoMensajesGrupoColaborativo> mensajes= new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
		JSONArray jsonArr= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<jsonArr.length(); i++){
			
			JSONObject mensaje = jsonArr.getJSONObject(i);
			
			int id= mensaje.getInt("Id");
			int id_Imagen_Usuario= mensaje.getInt("Id_Imagen_Usuario");
			String strFechaHora= mensaje.getString("StrFechaHora");
			String usuario= mensaje.getString("Usuario");
			String contenido= mensaje.getString("Contenido");
			Boolean propio= mensaje.getBoolean("Propio");
			Boolean es_Objeto= mensaje.getBoolean("Es_Objeto");
			
			mensajes.add(new RegistroListadoMensajesGrupoColaborativo(id, id_Imagen_Usuario, strFechaHora, usuario, contenido, propio, es_Objeto));
		}
		return mensajes;
	}
	
	public static RespuestraEnviarMensaje EnviarMensajeAChat(int idGrupo, String contenido, Context context) throws Excepcion {
		
		try{
			JSONObject params = ParametroIdGrupo(idGrupo);
			// The text goes under the key "mensaje". A null contenido would remove the key instead
			// of sending an empty value.
			params.put("mensaje", contenido);
			
			// "IdEntrada" is read from the nested "Respuesta"; if it is missing, the send is
			// reported as ERROR_UNDEFINED.
			int idEntrada= EnviarPeticion("EnviarMensajeAChat", params, context).getJSONObject("Respuesta").getInt("IdEntrada");
			
			// As in the match chat, the server only gives the id of the new entry.
			return new RespuestraEnviarMensaje(idEntrada, "");
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * What is needed to share a group: its link, image, description and name.
	 */
	public static InformacionDifusionGrupo ObtenerInformacionParaCompartirGrupo(int idGrupo, Context context) throws Excepcion {
		
		try{
			JSONObject resp = EnviarPeticion("ObtenerInformacionParaCompartirGrupo", ParametroIdGrupo(idGrupo), context).getJSONObject("Respuesta");
			
			String uri= resp.getString("Uri");
			int idImagen= resp.getInt("IdImagen");
			String descripcion= resp.getString("Descripcion");
			String nombre= resp.getString("Nombre");
			
			// All four keys are required, and the constructor takes them in the same order they
			// are read.
			return new InformacionDifusionGrupo(uri, idImagen, descripcion, nombre);
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
}
