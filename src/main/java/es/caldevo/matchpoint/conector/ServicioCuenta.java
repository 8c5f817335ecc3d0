/*
 * Wraps the account web service of the club server for the mobile client. Each static method names
 * one remote operation and packs its arguments into a JSONObject. It posts them through
 * Peticion.EnviarPeticion to the cuenta.svc endpoint under Config.GetUriCentro() and turns the
 * JSON reply into one of the library's record or form objects. The class has no fields, so nothing
 * is kept between calls; the only shared inputs are the base address from Config and the Android
 * Context handed on to Peticion. Most methods need a non-null reply whose Correcto flag is true
 * and then read the payload from Respuesta or Listado, while the two login calls skip that check
 * and read their fields from the top level. Every method catches JSONException, whether it comes
 * from building the request or from reading the reply, and rethrows it as an Excepcion carrying a
 * CodigosError value.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Carnet.FichaCarnet;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Registro.FichaConfiguracionSistemaRegistro;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.library.cuenta.FichaMensaje;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no state, so calls can be made in any order and from any caller
 * that has a Context. Each method returns only after Peticion.EnviarPeticion hands back the reply,
 * and the remote method it calls is the string in nombreMetodo. That string sometimes differs from
 * the Java method name, for example ObtenerFichaInformacionPersonal calls
 * ObtenerInformacionPersonal, so search by nombreMetodo when tracing a call to the server.
 */
public class ServicioCuenta {
	
    /**
     * Logs in with user name and password plus the device identity, and sends the appGUID argument
     * under APPGUID. The reply itself is the login result: Autentificado, CodError and Error are
     * read from its top level with no Correcto check. A refused login therefore comes back as a
     * RespuestaLogin with Autentificado false and the server's error text, not as an exception.
     * Only a null reply or one with a missing or mistyped key throws.
     */
    public static RespuestaLogin LoginWithDeviceIdAndAppGUID(String user, String password, String appGUID, String deviceID, String deviceOS, String deviceOSVersion, Context context) throws Excepcion {
    	try {
    		String nombreMetodo = "LoginWithDeviceIdAndAppGUID";
    		
    		// These keys are the parameter names the remote LoginWithDeviceIdAndAppGUID method
    		// reads; renaming one changes what the server receives, even though the Java code
    		// still compiles.
    		JSONObject parametros = new JSONObject();
    		parametros.put("user", user);
    		parametros.put("password", password);
    		parametros.put("APPGUID", appGUID);
    		parametros.put("deviceID", deviceID);
    		parametros.put("deviceOS", deviceOS);
    		parametros.put("deviceOSVersion", deviceOSVersion);
    		
    		
    		// Posts to the single cuenta.svc endpoint under the centre URI from Config; the remote
    		// method travels separately as nombreMetodo, so every call in this class shares one
    		// address and differs only in that name and its parameters.
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		// A null reply from Peticion is turned into ERROR_UNDEFINED before any key is read, so
    		// the getters below never run on null.
    		if (json==null) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    		else {
    			// Autentificado false is a normal return, not an error: codError and error still
    			// get filled in, and the caller has to inspect them to learn why the login was
    			// refused.
    			Boolean autentificado = json.getBoolean("Autentificado");
    			String codError = json.getString("CodError");
    			String error = json.getString("Error");
    			int idCliente = json.getInt("IdCliente");
    			int idImagenPerfil = json.getInt("Id_Imagen_Perfil");
    			String nombreCliente = json.getString("NombreCliente");
    			String uriImagenCliente = json.getString("UriImagenCliente");
    			String userState = json.getString("UserState");
    			
    			// Every menu flag and all five extra link triples are required keys; if the server
    			// leaves out any one, getBoolean or getString throws and the whole login fails
    			// with Excepcion(CodigosError.ERROR_UNDEFINED).
    			JSONObject MenuPrincipal = json.getJSONObject("MenuPrincipal");
    			//Menu Principal
    			Boolean disponibleAgenda = MenuPrincipal.getBoolean("DisponibleAgenda");
    			Boolean disponibleActualidad = MenuPrincipal.getBoolean("DisponibleActualidad");
    			Boolean disponibleReservas = MenuPrincipal.getBoolean("DisponibleReservas");
    			Boolean disponiblePartidas = MenuPrincipal.getBoolean("DisponiblePartidas");
    			Boolean disponibleCirculo = MenuPrincipal.getBoolean("DisponibleCirculo");    			
    			Boolean disponibleRanking = MenuPrincipal.getBoolean("DisponibleRanking");    			
    			Boolean disponibleCampeonatos = MenuPrincipal.getBoolean("DisponibleCampeonatos");
    			Boolean disponibleActividades = MenuPrincipal.getBoolean("DisponibleActividades");
    			Boolean disponibleCentros = MenuPrincipal.getBoolean("DisponibleCentros"); 
    			Boolean disponibleEventos = MenuPrincipal.getBoolean("DisponibleEventos"); 
    			Boolean disponibleCarnetVirtual = MenuPrincipal.getBoolean("DisponibleCarnetVirtual");
    			Boolean disponibleInfoCentro = MenuPrincipal.getBoolean("DisponibleInfoCentro"); 
    			Boolean disponiblePerfil = MenuPrincipal.getBoolean("DisponiblePerfil");
    			Boolean disponibleEntornoColaborativo = MenuPrincipal.getBoolean("DisponibleEntornoColaborativo");
    			Boolean disponibleEnlaceAdicional1 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional1"); 
    			String textoEnlaceAdicional1 = MenuPrincipal.getString("TextoEnlaceAdicional1"); 
    			String iconoEnlaceAdicional1 = MenuPrincipal.getString("IconoEnlaceAdicional1"); 
    			String destinoEnlaceAdicional1 = MenuPrincipal.getString("DestinoEnlaceAdicional1"); 
    			// Each extra link is built as icon, text, destination, which is the Enlace_publi
    			// constructor order and not the order the three keys are read in; keeping that
    			// order matters because all three are Strings and a swap would still compile.
    			Enlace_publi enlaceAdicional1 = new Enlace_publi(iconoEnlaceAdicional1, textoEnlaceAdicional1, destinoEnlaceAdicional1);
    			Boolean disponibleEnlaceAdicional2 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional2"); 
    			String textoEnlaceAdicional2 = MenuPrincipal.getString("TextoEnlaceAdicional2"); 
    			String iconoEnlaceAdicional2 = MenuPrincipal.getString("IconoEnlaceAdicional2"); 
    			String destinoEnlaceAdicional2 = MenuPrincipal.getString("DestinoEnlaceAdicional2"); 
    			Enlace_publi enlaceAdicional2 = new Enlace_publi(iconoEnlaceAdicional2, textoEnlaceAdicional2, destinoEnlaceAdicional2);
    			Boolean disponibleEnlaceAdicional3 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional3"); 
    			String textoEnlaceAdicional3 = MenuPrincipal.getString("TextoEnlaceAdicional3"); 
    			String iconoEnlaceAdicional3 = MenuPrincipal.getString("IconoEnlaceAdicional3"); 
    			String destinoEnlaceAdicional3 = MenuPrincipal.getString("DestinoEnlaceAdicional3"); 
    			Enlace_publi enlaceAdicional3 = new Enlace_publi(iconoEnlaceAdicional3, textoEnlaceAdicional3, destinoEnlaceAdicional3);
    			Boolean disponibleEnlaceAdicional4 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional4"); 
    			String textoEnlaceAdicional4 = MenuPrincipal.getString("TextoEnlaceAdicional4"); 
    			String iconoEnlaceAdicional4 = MenuPrincipal.getString("IconoEnlaceAdicional4"); 
    			String destinoEnlaceAdicional4 = MenuPrincipal.getString("DestinoEnlaceAdicional4"); 
    			Enlace_publi enlaceAdicional4 = new Enlace_publi(iconoEnlaceAdicional4, textoEnlaceAdicional4, destinoEnlaceAdicional4);
    			Boolean disponibleEnlaceAdicional5 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional5"); 
    			String textoEnlaceAdicional5 = MenuPrincipal.getString("TextoEnlaceAdicional5"); 
    			String iconoEnlaceAdicional5 = MenuPrincipal.getString("IconoEnlaceAdicional5"); 
    			String destinoEnlaceAdicional5 = MenuPrincipal.getString("DestinoEnlaceAdicional5"); 
    			Enlace_publi enlaceAdicional5 = new Enlace_publi(iconoEnlaceAdicional5, textoEnlaceAdicional5, destinoEnlaceAdicional5);
    			
    			// Fourteen section flags come first, then the five link flags, then the five
    			// Enlace_publi objects. The order must match the MenuPrincipalAplicacion
    			// constructor, and since the first nineteen arguments are all Boolean, a swapped
    			// pair would compile silently and switch the wrong menu entries on.
    			MenuPrincipalAplicacion menu = new MenuPrincipalAplicacion(
    					disponibleAgenda,
    		    		disponibleActualidad,
    		    		disponibleReservas,
    		    		disponiblePartidas,
    		    		disponibleCirculo,    			
    		    		disponibleRanking,   			
    		    		disponibleCampeonatos,
    		    		disponibleActividades,
    		    		disponibleCentros,
    		    		disponibleEventos,
    		    		disponibleCarnetVirtual,
    		    		disponibleInfoCentro,
    		    		disponiblePerfil,
    		    		disponibleEntornoColaborativo,
    		    		disponibleEnlaceAdicional1,
    		    		disponibleEnlaceAdicional2,
    		    		disponibleEnlaceAdicional3,
    		    		disponibleEnlaceAdicional4,
    		    		disponibleEnlaceAdicional5,
    		    		enlaceAdicional1,
    		    		enlaceAdicional2,
    		    		enlaceAdicional3,
    		    		enlaceAdicional4,
    		    		enlaceAdicional5
    		    		);
    			
    			// The three trailing false values fill the slots that RegistrarCliente fills with
    			// PendienteValidacion, RegistroPendienteAprovacionAdministrador and
    			// RegistroPendienteAprovacionEmail, so a password login never reports a pending
    			// state; idImagenPerfil comes from Id_Imagen_Perfil in the reply.
    			RespuestaLogin resp = new RespuestaLogin(
    					autentificado,
    					codError, 
    					error, 
    					idCliente, 
    					idImagenPerfil, 
    					nombreCliente, 
    					uriImagenCliente, 
    					userState, 
    					menu,
    					false,
    					false,
    					false
    					);
    			return resp;
    		}//Fin Codigo Principal
    	}catch (JSONException e) {
    		// This catch covers a failing put while building parametros as well as a missing or
    		// mistyped key in the reply; the JSONException is dropped and only the error code
    		// reaches the caller.
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }

    /**
     * Reads the registration form setup: legal documents, the personal data fields to ask for and
     * the sports on offer. Throws Excepcion(CodigosError.ERROR_UNDEFINED) when there is no reply, Correcto is false, or any
     * expected key is missing or has the wrong type.
     */
    public static FichaConfiguracionSistemaRegistro ObtenerConfiguracionRegistroClientes(Context context) throws Excepcion{
		try {
			String nombreMetodo = "ObtenerConfiguracionRegistroClientes";	
			
			// Uses the EnviarPeticion overload without a parametros object, because the remote
			// method takes no arguments from the client.
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		// Most calls in this class share this pattern: a null reply or Correcto false becomes
    		// Excepcion(CodigosError.ERROR_UNDEFINED), and the payload is read from "Respuesta" or "Listado".
    		if (json == null || !Boolean.valueOf(json.getBoolean("Correcto"))) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    		
    		JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    		Boolean hayContratoAlta= jsonRespuesta.getBoolean("HayContratoAlta");
    		String urlContratoAlta= jsonRespuesta.getString("UrlContratoAlta");
    		Boolean hayCondicionesLegales= jsonRespuesta.getBoolean("HayCondicionesLegales");
    		String urlCondicionesLegales= jsonRespuesta.getString("UrlCondicionesLegales");
    		// Deportes and CamposRegistro are fetched here, before the two authorisation flags are
    		// read, but all of these keys are required, so the read order does not matter: a
    		// single missing one aborts the whole form with ERROR_UNDEFINED.
    		JSONArray listaDeportes = jsonRespuesta.getJSONArray("Deportes");
    		JSONArray listaCampos = jsonRespuesta.getJSONArray("CamposRegistro");
    		Boolean pedirAutorizacionEnvioInformacionComercial = jsonRespuesta.getBoolean("PedirAutorizacionEnvioInformacionComercial");
    		Boolean pedirAutorizacionUsoImagen = jsonRespuesta.getBoolean("PedirAutorizacionUsoImagen");
    		
    		//Generamos la lista de Deportes
    		List<FichaDeporteRegistro> listaFichaDeportes = new ArrayList<FichaDeporteRegistro>();
    		// Builds one FichaDeporteRegistro per sport, with its name, its int id and the
    		// positions and levels offered for it, which arrive as plain string arrays.
    		for(int i=0;i<listaDeportes.length();i++){
    			FichaDeporteRegistro ficha = new FichaDeporteRegistro();

    			JSONObject jobj = listaDeportes.getJSONObject(i);
    			ficha.nombreDeporte = jobj.getString("Nombre");
    			ficha.idDeporte = jobj.getInt("Id");
    			
    			//Posiciones
    			List<RegistroListadoPosicion> lPosiciones = new ArrayList<RegistroListadoPosicion>();
    			JSONArray japosiciones=jobj.getJSONArray("Posiciones");
    			for(int p=0;p<japosiciones.length();p++){
    				String posicion= japosiciones.getString(p);
    				// Positions arrive as bare strings, so each one is wrapped with id 0. What
    				// RegistrarCliente later sends for the sport is the chosen text in
    				// posicionSeleccionado, not an id.
    				lPosiciones.add(new RegistroListadoPosicion(0, posicion));
    			}
    			//Niveles
    			List<RegistroListadoNivel> lNiveles = new ArrayList<RegistroListadoNivel>();
    			JSONArray janiveles=jobj.getJSONArray("Niveles");
    			for(int n=0;n<janiveles.length();n++){
    				String nivel= janiveles.getString(n);
    				// Levels likewise get id 0, with 0 and an empty string in the other two
    				// constructor slots; only the level text comes from the reply, and
    				// RegistrarCliente sends the chosen text as Nivel.
    				lNiveles.add(new RegistroListadoNivel(0, nivel, 0, ""));
    			}
    			
    			ficha.niveles = lNiveles;
    			ficha.posiciones = lPosiciones;
    			
    			//Si no hay niveles o posiciones no se registrará este deporte
    			if((ficha.niveles.size()>0) && (ficha.posiciones.size()>0)){
        			listaFichaDeportes.add(ficha);
        		}
    		}//Fin Bucle Deportes
    		
    		//Ahora recorremos la lista y dejamos Nivel y Posicion sin seleccionar
    		if(listaFichaDeportes.size()>0){
    			// Every kept sport starts with empty selections. RegistrarCliente copies these two
    			// fields into Nivel and Posicion, so a sport the caller leaves untouched is sent
    			// with empty strings rather than null.
    			for(int m=0;m<listaFichaDeportes.size();m++){
    				FichaDeporteRegistro ficha = listaFichaDeportes.get(m);
    				ficha.nivelSeleccionado="";
    				ficha.posicionSeleccionado="";
    			}
    		}
    		
    		//Y Generamos la lista de Campos
    		List<FichaDatoPersonal> listaDatosPersonales= new ArrayList<FichaDatoPersonal>();
    		// Each field keeps its server id in alias, which RegistrarCliente sends back as
    		// IdCampo, and starts with an empty datoCampo for the form to fill. Obligatorio and
    		// EsPassword are passed through unchanged for the form to act on.
    		for(int j=0; j<listaCampos.length();j++){
    			FichaDatoPersonal datoPersonal = new FichaDatoPersonal();
    			JSONObject jobj = listaCampos.getJSONObject(j);
    			
    			datoPersonal.nombreCampo=jobj.getString("NombreCampo");
    			datoPersonal.esPassword=jobj.getBoolean("EsPassword");
    			datoPersonal.alias=jobj.getString("IdCampo");
    			datoPersonal.obligatorio=jobj.getBoolean("Obligatorio");
    			datoPersonal.datoCampo="";
    			// A field whose IdCampo is exactly "sexo" is left out of the form. The comparison
    			// is case-sensitive, so a field sent as "Sexo" or "SEXO" would still be kept.
    			if(!datoPersonal.alias.equals("sexo")) listaDatosPersonales.add(datoPersonal);
    		}
    		
    		FichaConfiguracionSistemaRegistro respuesta= new FichaConfiguracionSistemaRegistro(
    				hayContratoAlta,
    				urlContratoAlta,
    				hayCondicionesLegales,
    				urlCondicionesLegales,
    				listaDatosPersonales,
    				listaFichaDeportes,
    				pedirAutorizacionEnvioInformacionComercial,
    				pedirAutorizacionUsoImagen
				);
    		return respuesta;
		} catch (JSONException e) {
			// Logs the parse failure under an empty tag before turning it into ERROR_UNDEFINED; no
			// other catch in this class logs, so this is the one place where the exception text
			// survives.
			Log.i("", "+++++++++++++++"+e);
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Sends the filled registration form and the chosen sports, and shapes the reply as a
	 * RespuestaLogin so a new account can be handled like one that has just logged in. Every sport
	 * in listaDeportes is sent with Practica true, so the caller must pass only the sports the
	 * user picked. No reply, Correcto false or a missing key throws ERROR_UNDEFINED. A
	 * registration the server turns down with Correcto true comes back with Registrado false and
	 * the server's CodError and Error.
	 */
	public static RespuestaLogin RegistrarCliente(List<FichaDatoPersonal> listaCampos, List<FichaDeporteRegistro> listaDeportes, boolean pedirAutorizacionEnvioInformacionComercial, boolean pedirAutorizacionUsoImagen, Context context) throws Excepcion{
		try {
			String nombreMetodo = "RegistrarCliente";	
			
			//Preparamos Campos Registro
			JSONArray jlistaCampos = new JSONArray();
    		// Each field goes out as {IdCampo, Valor}, built from alias and datoCampo as prepared
    		// by ObtenerConfiguracionRegistroClientes and filled in by the form; an empty list
    		// sends an empty CamposRegistro array.
    		for(int i=0;i<listaCampos.size();i++){
    			FichaDatoPersonal datoPersonal = listaCampos.get(i);
    			JSONObject jobjCampo = new JSONObject();
    			jobjCampo.put("IdCampo", datoPersonal.alias);
    			jobjCampo.put("Valor",datoPersonal.datoCampo);
    			jlistaCampos.put(jobjCampo);
    		}
			//Preparamos Deportes
    		JSONArray jlistaDeportes = new JSONArray();
    		for(int i=0;i<listaDeportes.size();i++){
    			FichaDeporteRegistro ficha = listaDeportes.get(i);
    			JSONObject jobjDeporte = new JSONObject();
    			jobjDeporte.put("Id", ficha.idDeporte);
    			// Practica is set to true for every entry, so listing a sport is the only way to
    			// declare it, and no sport can be sent as not practised.
    			jobjDeporte.put("Practica",true);
    			jobjDeporte.put("Nivel",ficha.nivelSeleccionado);
    			jobjDeporte.put("Posicion",ficha.posicionSeleccionado);
    			
    			jlistaDeportes.put(jobjDeporte);
    		}
			//Datos Parametro
			JSONObject solicitud = new JSONObject();
			//Asociamos Campos
    		solicitud.put("CamposRegistro",jlistaCampos);
    		//Asociamos Deportes
    		solicitud.put("Deportes",jlistaDeportes);
    		//Asociamos Datos Extra
    		solicitud.put("AutorizaEnvioInformacionComercial",pedirAutorizacionEnvioInformacionComercial);
    		solicitud.put("AutorizaUsoImagen",pedirAutorizacionUsoImagen);
    		
    		JSONObject parametros = new JSONObject();
    		// The whole form is nested under the single key solicitud instead of being sent as
    		// separate top-level parameters, in the same way that the privacy and level updates
    		// nest their data under vista.
    		parametros.put("solicitud", solicitud);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		
    		if (json == null || !Boolean.valueOf(json.getBoolean("Correcto"))) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    		
    		JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    		// Registrado fills the first RespuestaLogin slot, the one the login calls fill from
    		// Autentificado, so callers can test for success the same way after either call.
    		Boolean datosEnviados=jsonRespuesta.getBoolean("Registrado");
    		
    		String codError=jsonRespuesta.getString("CodError");
    		String error=jsonRespuesta.getString("Error");
    		int idCliente=jsonRespuesta.getInt("IdCliente");
    		String nombreCliente=jsonRespuesta.getString("NombreCliente");
    		String uriImagenCliente=jsonRespuesta.getString("UriImagenCliente");
    		String userState=jsonRespuesta.getString("UserState");
    		
    		//Estados Alta
    		Boolean PendienteValidacion = jsonRespuesta.getBoolean("PendienteValidacion");
    		Boolean PendienteAprovacionAdministrador = jsonRespuesta.getBoolean("RegistroPendienteAprovacionAdministrador");
    		Boolean PendienteAprovacionEmail = jsonRespuesta.getBoolean("RegistroPendienteAprovacionEmail");

    		// Here MenuPrincipal sits inside Respuesta, whereas the login calls find it at the top
    		// level of the reply; the keys inside it are the same, and so is the way the menu
    		// object is built.
    		JSONObject jMenuPrincipal = jsonRespuesta.getJSONObject("MenuPrincipal");
    		//Menu Principal
			Boolean disponibleAgenda = jMenuPrincipal.getBoolean("DisponibleAgenda");
			Boolean disponibleActualidad = jMenuPrincipal.getBoolean("DisponibleActualidad");
			Boolean disponibleReservas = jMenuPrincipal.getBoolean("DisponibleReservas");
			Boolean disponiblePartidas = jMenuPrincipal.getBoolean("DisponiblePartidas");
			Boolean disponibleCirculo = jMenuPrincipal.getBoolean("DisponibleCirculo");    			
			Boolean disponibleRanking = jMenuPrincipal.getBoolean("DisponibleRanking");    			
			Boolean disponibleCampeonatos = jMenuPrincipal.getBoolean("DisponibleCampeonatos");
			Boolean disponibleActividades = jMenuPrincipal.getBoolean("DisponibleActividades");
			Boolean disponibleCentros = jMenuPrincipal.getBoolean("DisponibleCentros"); 
			Boolean disponibleEventos = jMenuPrincipal.getBoolean("DisponibleEventos"); 
			Boolean disponibleCarnetVirtual = jMenuPrincipal.getBoolean("DisponibleCarnetVirtual");
			Boolean disponibleInfoCentro = jMenuPrincipal.getBoolean("DisponibleInfoCentro"); 
			Boolean disponiblePerfil = jMenuPrincipal.getBoolean("DisponiblePerfil");
			Boolean disponibleEntornoColaborativo = jMenuPrincipal.getBoolean("DisponibleEntornoColaborativo");
			Boolean disponibleEnlaceAdicional1 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional1"); 
			String textoEnlaceAdicional1 = jMenuPrincipal.getString("TextoEnlaceAdicional1"); 
			String iconoEnlaceAdicional1 = jMenuPrincipal.getString("IconoEnlaceAdicional1"); 
			String destinoEnlaceAdicional1 = jMenuPrincipal.getString("DestinoEnlaceAdicional1"); 
			Enlace_publi enlaceAdicional1 = new Enlace_publi(iconoEnlaceAdicional1, textoEnlaceAdicional1, destinoEnlaceAdicional1);
			Boolean disponibleEnlaceAdicional2 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional2"); 
			String textoEnlaceAdicional2 = jMenuPrincipal.getString("TextoEnlaceAdicional2"); 
			String iconoEnlaceAdicional2 = jMenuPrincipal.getString("IconoEnlaceAdicional2"); 
			String destinoEnlaceAdicional2 = jMenuPrincipal.getString("DestinoEnlaceAdicional2"); 
			Enlace_publi enlaceAdicional2 = new Enlace_publi(iconoEnlaceAdicional2, textoEnlaceAdicional2, destinoEnlaceAdicional2);
			Boolean disponibleEnlaceAdicional3 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional3"); 
			String textoEnlaceAdicional3 = jMenuPrincipal.getString("TextoEnlaceAdicional3"); 
			String iconoEnlaceAdicional3 = jMenuPrincipal.getString("IconoEnlaceAdicional3"); 
			String destinoEnlaceAdicional3 = jMenuPrincipal.getString("DestinoEnlaceAdicional3"); 
			Enlace_publi enlaceAdicional3 = new Enlace_publi(iconoEnlaceAdicional3, textoEnlaceAdicional3, destinoEnlaceAdicional3);
			Boolean disponibleEnlaceAdicional4 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional4"); 
			String textoEnlaceAdicional4 = jMenuPrincipal.getString("TextoEnlaceAdicional4"); 
			String iconoEnlaceAdicional4 = jMenuPrincipal.getString("IconoEnlaceAdicional4"); 
			String destinoEnlaceAdicional4 = jMenuPrincipal.getString("DestinoEnlaceAdicional4"); 
			Enlace_publi enlaceAdicional4 = new Enlace_publi(iconoEnlaceAdicional4, textoEnlaceAdicional4, destinoEnlaceAdicional4);
			Boolean disponibleEnlaceAdicional5 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional5"); 
			String textoEnlaceAdicional5 = jMenuPrincipal.getString("TextoEnlaceAdicional5"); 
			String iconoEnlaceAdicional5 = jMenuPrincipal.getString("IconoEnlaceAdicional5"); 
			String destinoEnlaceAdicional5 = jMenuPrincipal.getString("DestinoEnlaceAdicional5"); 
			Enlace_publi enlaceAdicional5 = new Enlace_publi(iconoEnlaceAdicional5, textoEnlaceAdicional5, destinoEnlaceAdicional5);
			
			MenuPrincipalAplicacion menu = new MenuPrincipalAplicacion(
					disponibleAgenda,
		    		disponibleActualidad,
		    		disponibleReservas,
		    		disponiblePartidas,
		    		disponibleCirculo,    			
		    		disponibleRanking,   			
		    		disponibleCampeonatos,
		    		disponibleActividades,
		    		disponibleCentros,
		    		disponibleEventos,
		    		disponibleCarnetVirtual,
		    		disponibleInfoCentro,
		    		disponiblePerfil,
		    		disponibleEntornoColaborativo,
		    		disponibleEnlaceAdicional1,
		    		disponibleEnlaceAdicional2,
		    		disponibleEnlaceAdicional3,
		    		disponibleEnlaceAdicional4,
		    		disponibleEnlaceAdicional5,
		    		enlaceAdicional1,
		    		enlaceAdicional2,
		    		enlaceAdicional3,
		    		enlaceAdicional4,
		    		enlaceAdicional5
		    		);
    		
    		// The image id slot gets 0 because this reply's image id is not read; the other slots
    		// follow the same order as in the login calls, with the three pending flags last.
    		RespuestaLogin resp = new RespuestaLogin(
    				datosEnviados,
					codError, 
					error, 
					idCliente, 
					0,
					nombreCliente, 
					uriImagenCliente, 
					userState, 
					menu,
					PendienteValidacion,
					PendienteAprovacionAdministrador,
					PendienteAprovacionEmail
					);
    		return resp;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}	
	
	/**
	 * Fetches the user's own personal data together with a visibility flag for each field and the
	 * two edit permissions. The remote method is ObtenerInformacionPersonal. Every key is
	 * required, so the call fails with ERROR_UNDEFINED on no reply, Correcto false or any missing
	 * key.
	 */
	public static FichaInformacionPersonal ObtenerFichaInformacionPersonal(Context context) throws Excepcion{		
		try {
			String nombreMetodo="ObtenerInformacionPersonal";
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
			if (json == null || !Boolean.valueOf(json.getBoolean("Correcto"))) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			
			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
			// Puede_Modificar_Fotografia and Puede_Modificar_Datos are read separately, so the
			// photo can be editable while the other data is not, or the reverse.
			Boolean puedeModificarFotografia =  jsonRespuesta.getBoolean("Puede_Modificar_Fotografia");
			String Sexo = jsonRespuesta.getString("Sexo");
			// The birth date is kept as the server's string; the constructor slot right after Sexo
			// gets null, so only this text form reaches the record.
			String strFechaNacimiento = jsonRespuesta.getString("StrFecha_Nacimiento");
			String codigo = jsonRespuesta.getString("Codigo");
			String ident = jsonRespuesta.getString("Ident");
			String nombre = jsonRespuesta.getString("Nombre");
			
			String apellido1 = jsonRespuesta.getString("Apellido1");
			String apellido2 = jsonRespuesta.getString("Apellido2");
			String movil = jsonRespuesta.getString("Movil");
			String email = jsonRespuesta.getString("Email");
			String domicilio = jsonRespuesta.getString("Domicilio");
			String telefono = jsonRespuesta.getString("Telefono");
			String CP= jsonRespuesta.getString("CP");
			String poblacion = jsonRespuesta.getString("Poblacion");
			String provincia = jsonRespuesta.getString("Provincia");
			// Id_Fotografia is read as an int, while ActualizarInformacionPersonal takes the photo
			// id as a String, so the caller has to convert it before writing it back.
			int idFotografia = jsonRespuesta.getInt("Id_Fotografia");
			// Twelve Puede_Visible_ flags follow, one per shown field from Nombre to Provincia,
			// each under its exact key; any one that is missing fails the whole call.
			Boolean puedeVisibleNombre = jsonRespuesta.getBoolean("Puede_Visible_Nombre");
			Boolean puedeVisibleApellido1 = jsonRespuesta.getBoolean("Puede_Visible_Apellido1");
			Boolean puedeVisibleApellido2 = jsonRespuesta.getBoolean("Puede_Visible_Apellido2");
			Boolean puedeVisibleSexo = jsonRespuesta.getBoolean("Puede_Visible_Sexo");
			Boolean puedeVisibleFechaNacimiento = jsonRespuesta.getBoolean("Puede_Visible_FechaNacimiento");
			Boolean puedeVisibleMovil= jsonRespuesta.getBoolean("Puede_Visible_Movil");
			Boolean puedeVisibleEmail = jsonRespuesta.getBoolean("Puede_Visible_Email");
			Boolean puedeVisibleDomicilio = jsonRespuesta.getBoolean("Puede_Visible_Domicilio");
			Boolean puedeVisibleTelefono = jsonRespuesta.getBoolean("Puede_Visible_Telefono");
			Boolean puedeVisibleCP= jsonRespuesta.getBoolean("Puede_Visible_CP");
			Boolean puedeVisiblePoblacion = jsonRespuesta.getBoolean("Puede_Visible_Poblacion");
			Boolean puedeVisibleProvincia = jsonRespuesta.getBoolean("Puede_Visible_Provincia");
			Boolean puedeModificarDatos = jsonRespuesta.getBoolean("Puede_Modificar_Datos");
			
			// Arguments follow the constructor order, which is not the read order: sexo, a null
			// slot and the birth date string come before codigo and ident, and puedeModificarDatos
			// is last.
			FichaInformacionPersonal campos = new FichaInformacionPersonal(puedeModificarFotografia, 
					Sexo,
					null,
					strFechaNacimiento, 
					codigo,
					ident,
					nombre,
					apellido1,
					apellido2,
					movil,
					email,
					domicilio,
					telefono,
					CP,
					poblacion,
					provincia,
					idFotografia,
					puedeVisibleNombre,
					puedeVisibleApellido1,
					puedeVisibleApellido2,
					puedeVisibleSexo,
					puedeVisibleFechaNacimiento,
					puedeVisibleMovil,
					puedeVisibleEmail,
					puedeVisibleDomicilio,
					puedeVisibleTelefono,
					puedeVisibleCP,
					puedeVisiblePoblacion,
					puedeVisibleProvincia,
					puedeModificarDatos);
			return campos;
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Sends the edited personal data and returns the server's boolean answer. Throws Excepcion(CodigosError.ERROR_UNDEFINED)
	 * on no reply or Correcto false.
	 */
	public static Boolean ActualizarInformacionPersonal(
			String idFotografia,
			String nombre,
			String apellido1,
			String apellido2,
			String movil,
			String email,
			String sexo,
			Date fechaNacimiento,
			String domicilio,
			String cp,
			String poblacion,
			String provincia,
			String telefono,
			Context context
			) throws Excepcion{		
    	try {
    		String nombreMetodo = "ActualizarInformacionPersonal";
    		
    		JSONObject parametros = new JSONObject();
    		// The photo id goes out under the key fotografia, not idFotografia; every key in this
    		// object has to match the remote method's parameter name exactly.
    		parametros.put("fotografia", idFotografia);
			parametros.put("nombre", nombre);
			parametros.put("apellido1", apellido1);
			parametros.put("apellido2", apellido2);
			parametros.put("movil", movil);
			parametros.put("email", email);
			parametros.put("sexo", sexo);
			// The Date is written in JSON date form by Utils.DateToJsonDate, whereas
			// ObtenerFichaInformacionPersonal reads the birth date back only as the string
			// StrFecha_Nacimiento.
			parametros.put("fechaNacimiento", Utils.DateToJsonDate(fechaNacimiento));
			parametros.put("domicilio", domicilio);
			parametros.put("cp", cp);
			parametros.put("poblacion", poblacion);
			parametros.put("provincia", provincia);
			parametros.put("telefono", telefono);

    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json == null || !Boolean.valueOf(json.getBoolean("Correcto"))) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    		// Respuesta is a boolean here. Correcto true with Respuesta false reaches the caller
    		// as false, meaning the server answered but did not apply the change.
    		return json.getBoolean("Respuesta");
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
		
	/**
	 * Reads the profile privacy and consent settings through the remote
	 * ObtenerInformacionPrivacidad. The keys read here are the same ten that
	 * ModificarInformacionPrivacidad writes, so values read and then written back unchanged match
	 * key for key.
	 */
	public static FichaInformacionPrivacidad ObtenerFichaInformacionPrivacidad(Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerInformacionPrivacidad";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json == null || !Boolean.valueOf(json.getBoolean("Correcto"))) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    		
    		JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    		// Perfil_Mostrar_A is the only setting that is not a boolean; it is passed through as
    		// a string without checking its value.
    		String PerfilMostrarA=jsonRespuesta.getString("Perfil_Mostrar_A");
    		Boolean PerfilPermiteLocalizar=jsonRespuesta.getBoolean("Perfil_Permite_Localizar");
    		Boolean PerfilMostrarNombre=jsonRespuesta.getBoolean("Perfil_Mostrar_Nombre");
    		Boolean PerfilMostrarCiudad=jsonRespuesta.getBoolean("Perfil_Mostrar_Ciudad");
    		Boolean PerfilMostrarEmail=jsonRespuesta.getBoolean("Perfil_Mostrar_Email");
    		Boolean PerfilMostrarMovil=jsonRespuesta.getBoolean("Perfil_Mostrar_Movil");
    		Boolean AutorizaEnvioInformacionComercial=jsonRespuesta.getBoolean("Autoriza_Envio_Informacion_Comercial");
    		Boolean AutorizaUsoImagen=jsonRespuesta.getBoolean("Autoriza_Uso_Imagen");
    		Boolean NoDeseoRecibirComunicacionesViaEmail=jsonRespuesta.getBoolean("No_Deseo_Recibir_Comunicaciones_Via_Email");
    		Boolean NoDeseoRecibirComunicacionesViaSms=jsonRespuesta.getBoolean("No_Deseo_Recibir_Comunicaciones_Via_Sms");
    		
    		FichaInformacionPrivacidad ficha= new FichaInformacionPrivacidad(
    				PerfilMostrarA,
    				PerfilPermiteLocalizar, 
    				PerfilMostrarNombre,
    				PerfilMostrarCiudad,
    				PerfilMostrarEmail,
    				PerfilMostrarMovil,
    				AutorizaEnvioInformacionComercial,
    				AutorizaUsoImagen,
    				NoDeseoRecibirComunicacionesViaEmail,
    				NoDeseoRecibirComunicacionesViaSms
			);
			return ficha;
    	}catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Writes all ten privacy settings in one request, so every argument must hold the value to
	 * keep and not only the changed ones. A null Boolean argument makes JSONObject.put remove that
	 * key, so the server receives the request without it. Returns the server's boolean answer.
	 */
	public static Boolean ModificarInformacionPrivacidad(String sTipoAccesoPerfil,
			Boolean bPerfilPermiteLocalizar,
			Boolean bPerfilMostrarNombre,
			Boolean bPerfilMostrarCiudad,
			Boolean bPerfilMostrarEmail,
			Boolean bPerfilMostrarMovil,
			Boolean bAutorizaEnvioInformacionComercial,
			Boolean bAutorizaUsoImagen,
			Boolean bNoDeseoRecibirEmail,
			Boolean bNoDeseoRecibirSMS,
			Context context) throws Excepcion{
		
    	try {
    		String nombreMetodo = "ModificarInformacionPrivacidad";
    		
    		// The settings are wrapped in a vista object under exactly the key names that
    		// ObtenerFichaInformacionPrivacidad reads.
    		JSONObject vista = new JSONObject();
    		vista.put("Perfil_Mostrar_A",sTipoAccesoPerfil);
    		vista.put("Perfil_Permite_Localizar", bPerfilPermiteLocalizar);
    		vista.put("Perfil_Mostrar_Nombre", bPerfilMostrarNombre);
    		vista.put("Perfil_Mostrar_Ciudad", bPerfilMostrarCiudad);
    		vista.put("Perfil_Mostrar_Email", bPerfilMostrarEmail);
    		vista.put("Perfil_Mostrar_Movil", bPerfilMostrarMovil);
    		vista.put("Autoriza_Envio_Informacion_Comercial", bAutorizaEnvioInformacionComercial);
    		vista.put("Autoriza_Uso_Imagen", bAutorizaUsoImagen);
    		vista.put("No_Deseo_Recibir_Comunicaciones_Via_Email", bNoDeseoRecibirEmail);
    		vista.put("No_Deseo_Recibir_Comunicaciones_Via_Sms", bNoDeseoRecibirSMS);
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("vista", vista);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json == null || !Boolean.valueOf(json.getBoolean("Correcto"))) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    		// Correcto true with Respuesta false is returned as false, a change the server
    		// refused, while a missing reply or Correcto false throws ERROR_UNDEFINED.
    		return json.getBoolean("Respuesta");
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
    
    /**
     * Calls the server method ObtenerCirculoPersonal. An empty Listado gives an empty list, while
     * no reply or Correcto false throws Excepcion(CodigosError.ERROR_UNDEFINED).
     */
    public static List<RegistroListadoAmigo> ObtenerCirculo(Context context) throws Excepcion{
    	List<RegistroListadoAmigo> lista = new ArrayList<RegistroListadoAmigo>();
    	try {
    		String nombreMetodo="ObtenerCirculoPersonal";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		// Success runs inside the if and the else throws, the reverse of the guard used by the
    		// calls above; both shapes give the same result, so the two styles can be changed into
    		// each other safely.
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				// Id and IdImagen are ints and InformacionNiveles is one preformatted string,
    				// passed through without being parsed.
    				int id = jobj.getInt("Id");
    				String codigo = jobj.getString("Codigo");
            		String nombre = jobj.getString("Nombre");         		
            		int idImagenusuario = jobj.getInt("IdImagen");
            		String informacionNiveles = jobj.getString("InformacionNiveles");

    				RegistroListadoAmigo item = new RegistroListadoAmigo(id, codigo, nombre, idImagenusuario, informacionNiveles);
    				lista.add(item);
    			}
                return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }	
	
    /**
     * Lists agenda entries for the coming days. diasVista is sent as given with no range check, so
     * how 0 or a negative value is handled is up to the server. An empty Listado gives an empty
     * list, and Correcto false throws ERROR_UNDEFINED.
     */
    public static List<RegistroListadoEventoAgenda> ObtenerAgendaProxima(int diasVista, Context context) throws Excepcion{
    	List<RegistroListadoEventoAgenda> lista = new ArrayList<RegistroListadoEventoAgenda>();
    	try {
    		String nombreMetodo="ObtenerAgendaProxima";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("diasVista", diasVista);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				int idregistroasociado = jobj.getInt("Id_Registro_Asociado");
    				String tiporegistro = jobj.getString("Tipo_Registro");
            		String strFecha = jobj.getString("StrFecha");         		
            		String strHoraInicio = jobj.getString("StrHora_Inicio");
            		String strHoraFin = jobj.getString("StrHora_Fin");
            		String descripcion = jobj.getString("Descripcion");

    				// Only the string forms of the date and the two times are filled; the three
    				// null slots are not filled from this reply.
    				RegistroListadoEventoAgenda item = new RegistroListadoEventoAgenda(
    						idregistroasociado, 
    						tiporegistro, 
    						null, 
    						strFecha, 
    						null, 
    						null, 
    						strHoraInicio, 
    						strHoraFin, 
    						descripcion);
    				lista.add(item);
    			}
                return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Parses rows the same way as ObtenerAgendaProxima but for an explicit range. fechaInicio and
     * fechaFin are sent as the caller's strings without any conversion, so the caller must already
     * use the format the server accepts.
     */
    public static List<RegistroListadoEventoAgenda> ObtenerAgendaEntreFechas(String fechaInicio, String fechaFin, Context context) throws Excepcion{
    	List<RegistroListadoEventoAgenda> lista = new ArrayList<RegistroListadoEventoAgenda>();
    	try {
    		String nombreMetodo="ObtenerAgendaEntreFechas";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("fechaInicio", fechaInicio);
    		parametros.put("fechaFin", fechaFin);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				int idregistroasociado = jobj.getInt("Id_Registro_Asociado");
    				String tiporegistro = jobj.getString("Tipo_Registro");
            		String strFecha = jobj.getString("StrFecha");         		
            		String strHoraInicio = jobj.getString("StrHora_Inicio");
            		String strHoraFin = jobj.getString("StrHora_Fin");
            		String descripcion = jobj.getString("Descripcion");
            		
	    			RegistroListadoEventoAgenda item = new RegistroListadoEventoAgenda(
    						idregistroasociado, 
    						tiporegistro, 
    						null, 
    						strFecha, 
    						null, 
    						null, 
    						strHoraInicio, 
    						strHoraFin, 
    						descripcion);
	    			lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
	
    /**
     * Loads one agenda entry by id through the remote ObtenerEntradaAgenda, sending it under the
     * key id. It adds the booking centre, resource and localizador, the centre phone, a detail
     * text and whether the entry can be cancelled.
     */
    public static FichaEventoAgenda ObtenerFichaEventoAgenda(int idEvento, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerEntradaAgenda";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("id", idEvento);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    			int idregistroasociado = jsonRespuesta.getInt("Id_Registro_Asociado");
				String tiporegistro = jsonRespuesta.getString("Tipo_Registro");
        		String strFecha = jsonRespuesta.getString("StrFecha");   
        		String reservacentro=jsonRespuesta.getString("Reserva_Centro");
        		String reservarecurso=jsonRespuesta.getString("Reserva_Recurso");
        		String reservalocalizador=jsonRespuesta.getString("Reserva_Localizador");
        		// PuedeAnular is read with getBoolean, so a missing key fails the whole entry
        		// instead of defaulting to false.
        		Boolean puedeanular= jsonRespuesta.getBoolean("PuedeAnular");
        		String strHoraInicio = jsonRespuesta.getString("StrHora_Inicio");
        		String strHoraFin = jsonRespuesta.getString("StrHora_Fin");
        		String descripcion = jsonRespuesta.getString("Descripcion");
        		String detalle = jsonRespuesta.getString("Detalle");
        		String telefonocentro = jsonRespuesta.getString("Telefono_Centro");
    			
    			// Three slots after tiporegistro get null, and the date and the two times follow
    			// as strings. This order differs from RegistroListadoEventoAgenda, where strFecha
    			// comes after only one null, so the two constructors cannot be swapped for each
    			// other.
    			FichaEventoAgenda entrada = new FichaEventoAgenda(	
						idregistroasociado, 
						tiporegistro, 
						null, 
						null, 
						null, 
						strFecha, 
						strHoraInicio, 
						strHoraFin, 
						descripcion,
						detalle,
						reservacentro,
						reservarecurso,
						reservalocalizador,
						puedeanular,
						telefonocentro);
                return entrada;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
	
    /**
     * Lists matches the user is signed up for. Failures here throw Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS) rather than 1,
     * so callers can tell match list errors apart.
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasApuntado(Context context) throws Excepcion{
    	List<RegistroListadoPartida> lista = new ArrayList<RegistroListadoPartida>();
    	try {
    		String nombreMetodo = "ObtenerListadoPartidasApuntado";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				// Each match row is read with all keys required: ids, sport, court, centre,
    				// the date and times as strings, the level range, free places, waiting list,
    				// players and result; one bad row fails the whole list.
    				int idpartida = jobj.getInt("IdPartida");
            		int iddeporte = jobj.getInt("IdDeporte");
            		String deporte = jobj.getString("Deporte");
            		int idcentro = jobj.getInt("IdCentro");
            		int idhorario = jobj.getInt("IdHorario");
            		int idcuadro = jobj.getInt("IdCuadro");
            		int idrecurso = jobj.getInt("IdRecurso");
            		String recurso = jobj.getString("Recurso");
            		Boolean lleno = jobj.getBoolean("Completa");
            		String fecha = jobj.getString("StrFecha");
            		String horainicio = jobj.getString("StrHoraInicio");
            		String horafin = jobj.getString("StrHoraFin");
            		String centro = jobj.getString("Centro");
            		Boolean todoslosniveles = jobj.getBoolean("TodosLosNiveles");
            		String nivelMinimo = jobj.getString("NivelMinimo");
            		String nivelMaximo = jobj.getString("NivelMaximo");
            		String sexo = jobj.getString("Sexo");
            		int numeroplazasDisponibles = jobj.getInt("NumeroPlazasDisponibles");
            		Boolean puedeApuntarseListaEspera = jobj.getBoolean("PuedeApuntarseListaEspera");
            		int numeroJugadoresListaEspera=jobj.getInt("NumeroJugadoresEnListaDeEspera");
            		
            		JSONArray JsonJugadores=jobj.getJSONArray("Jugadores");
            		Boolean sePuedeIntroducirResultado=jobj.getBoolean("SePuedeIntroducirResultado");
            		String resultado=jobj.getString("Resultado");
            		
            		// The player array is sized from Jugadores, so a match with no players gets an
            		// empty array rather than null, and players keep the server's order.
            		RegistroJugadorPartida[] losJugadoresPartida=new RegistroJugadorPartida[JsonJugadores.length()];
            		//Jugadores
            		for(int j=0; j<JsonJugadores.length(); j++) {
            			JSONObject jobjJugadores = JsonJugadores.getJSONObject(j);
            			int idCliente = jobjJugadores.getInt("Id_Cliente");
            			int idFotografia = jobjJugadores.getInt("Id_Fotografia");
            			String nombre = jobjJugadores.getString("Nombre");
            			losJugadoresPartida[j]=new RegistroJugadorPartida(idCliente, nombre, idFotografia);
            		}
            		
    				// The three null slots after lleno are not filled from this reply. The
    				// argument order, with idcentro first and idhorario near the end, must match
    				// the RegistroListadoPartida constructor, which is not the read order.
    				RegistroListadoPartida item = new RegistroListadoPartida(
    						idcentro, 
    						idpartida,
    						iddeporte, 
    						deporte,  
    						idcuadro, 
    						idrecurso, 
    						recurso,
    						lleno,
    						null,
    						null, 
    						null, 
    						fecha, 
    						horainicio, 
    						horafin, 
    						todoslosniveles,
    						nivelMinimo,
    						nivelMaximo,
    						numeroplazasDisponibles,
    						puedeApuntarseListaEspera,
    						numeroJugadoresListaEspera,
    						sexo,
    						centro,
    						idhorario,
    						losJugadoresPartida,
    						sePuedeIntroducirResultado,
    						resultado
    						);
    				lista.add(item);
    			}
                return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
    }
    
    /**
     * Parses rows exactly like ObtenerListadoPartidasApuntado, for the remote
     * ObtenerListadoPartidasAmigos. The three match-list methods hold separate copies of the same
     * row parser, so a change to the row format has to be made in each copy.
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasAmigos(Context context) throws Excepcion{
    	List<RegistroListadoPartida> lista = new ArrayList<RegistroListadoPartida>();
    	try {
    		String nombreMetodo="ObtenerListadoPartidasAmigos";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
            		int idcentro = jobj.getInt("IdCentro");
            		int iddeporte = jobj.getInt("IdDeporte");
            		String deporte = jobj.getString("Deporte");
            		int idpartida = jobj.getInt("IdPartida");
            		int idhorario = jobj.getInt("IdHorario");
            		int idcuadro = jobj.getInt("IdCuadro");
            		int idrecurso = jobj.getInt("IdRecurso");
            		String recurso = jobj.getString("Recurso");
            		Boolean lleno = jobj.getBoolean("Completa");
            		String fecha = jobj.getString("StrFecha");
            		String centro = jobj.getString("Centro");
            		String horainicio = jobj.getString("StrHoraInicio");
            		String horafin = jobj.getString("StrHoraFin");
            		Boolean todoslosniveles = jobj.getBoolean("TodosLosNiveles");
            		String nivelMinimo = jobj.getString("NivelMinimo");
            		String nivelMaximo = jobj.getString("NivelMaximo");
            		String sexo = jobj.getString("Sexo");
            		int numeroplazasDisponibles = jobj.getInt("NumeroPlazasDisponibles");
            		Boolean puedeApuntarseListaEspera = jobj.getBoolean("PuedeApuntarseListaEspera");
            		int numeroJugadoresListaEspera=jobj.getInt("NumeroJugadoresEnListaDeEspera");
            		
            		JSONArray JsonJugadores=jobj.getJSONArray("Jugadores");
            		Boolean sePuedeIntroducirResultado=jobj.getBoolean("SePuedeIntroducirResultado");
            		String resultado=jobj.getString("Resultado");
            		RegistroJugadorPartida[] losJugadoresPartida=new RegistroJugadorPartida[JsonJugadores.length()];
            		
            		//Jugadores
            		for(int j=0; j<JsonJugadores.length(); j++) {
            			JSONObject jobjJugadores = JsonJugadores.getJSONObject(j);
            			int idCliente = jobjJugadores.getInt("Id_Cliente");
            			int idFotografia = jobjJugadores.getInt("Id_Fotografia");
            			String nombre = jobjJugadores.getString("Nombre");
            			losJugadoresPartida[j]=new RegistroJugadorPartida(idCliente, nombre, idFotografia);
            		}
            		
    				RegistroListadoPartida item = new RegistroListadoPartida(
    						idcentro,
    						idpartida,
    						iddeporte, 
    						deporte, 
    						idcuadro, 
    						idrecurso, 
    						recurso,
    						lleno,
    						null,
    						null, 
    						null, 
    						fecha, 
    						horainicio, 
    						horafin, 
    						todoslosniveles,
    						nivelMinimo,
    						nivelMaximo,
    						numeroplazasDisponibles,
    						puedeApuntarseListaEspera,
    						numeroJugadoresListaEspera,
    						sexo,
    						centro,
    						idhorario,
    						losJugadoresPartida,
    						sePuedeIntroducirResultado,
    						resultado
    						);
    				
    				lista.add(item);
    			}
    			return lista;
    		} else {
            	// No reply or Correcto false gets ERROR_CARGAR_PARTIDAS, the same code as a parse
            	// failure in the catch below, so callers cannot tell the two apart.
            	throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
    }
    
    /**
     * Uses the same row parsing again, for the remote ObtenerListadoPartidasAbiertas. Rows are
     * copied in the server's order with no filtering on Completa or on free places, so a full
     * match still appears if the server lists it.
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasAbiertas(Context context) throws Excepcion{
    	List<RegistroListadoPartida> lista = new ArrayList<RegistroListadoPartida>();
    	try {
    		String nombreMetodo="ObtenerListadoPartidasAbiertas";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
            		int idcentro = jobj.getInt("IdCentro");
            		int iddeporte = jobj.getInt("IdDeporte");
            		String deporte = jobj.getString("Deporte");
            		int idpartida = jobj.getInt("IdPartida");
            		int idhorario = jobj.getInt("IdHorario");
            		int idcuadro = jobj.getInt("IdCuadro");
            		int idrecurso = jobj.getInt("IdRecurso");
            		String recurso = jobj.getString("Recurso");
            		Boolean lleno = jobj.getBoolean("Completa");
            		String fecha = jobj.getString("StrFecha");
            		String centro = jobj.getString("Centro");
            		String horainicio = jobj.getString("StrHoraInicio");
            		String horafin = jobj.getString("StrHoraFin");
            		String sexo = jobj.getString("Sexo");
            		Boolean todoslosniveles = jobj.getBoolean("TodosLosNiveles");
            		String nivelMinimo = jobj.getString("NivelMinimo");
            		String nivelMaximo = jobj.getString("NivelMaximo");
            		int numeroplazasDisponibles = jobj.getInt("NumeroPlazasDisponibles");
            		Boolean puedeApuntarseListaEspera = jobj.getBoolean("PuedeApuntarseListaEspera");
            		int numeroJugadoresListaEspera=jobj.getInt("NumeroJugadoresEnListaDeEspera");
            		
            		JSONArray JsonJugadores=jobj.getJSONArray("Jugadores");
            		Boolean sePuedeIntroducirResultado=jobj.getBoolean("SePuedeIntroducirResultado");
            		String resultado=jobj.getString("Resultado");
            		RegistroJugadorPartida[] losJugadoresPartida=new RegistroJugadorPartida[JsonJugadores.length()];
            		
            		//Jugadores
            		for(int j=0; j<JsonJugadores.length(); j++) {
            			JSONObject jobjJugadores = JsonJugadores.getJSONObject(j);
            			int idCliente = jobjJugadores.getInt("Id_Cliente");
            			int idFotografia = jobjJugadores.getInt("Id_Fotografia");
            			String nombre = jobjJugadores.getString("Nombre");
            			losJugadoresPartida[j]=new RegistroJugadorPartida(idCliente, nombre, idFotografia);
            		}

    				RegistroListadoPartida item = new RegistroListadoPartida(
    						idcentro,
    						idpartida,
    						iddeporte, 
    						deporte, 
    						idcuadro, 
    						idrecurso, 
    						recurso,
    						lleno,
    						null,
    						null, 
    						null, 
    						fecha, 
    						horainicio, 
    						horafin, 
    						todoslosniveles,
    						nivelMinimo,
    						nivelMaximo,
    						numeroplazasDisponibles,
    						puedeApuntarseListaEspera,
    						numeroJugadoresListaEspera,
    						sexo,
    						centro,
    						idhorario,
    						losJugadoresPartida,
    						sePuedeIntroducirResultado,
    						resultado
    						);
    				
    				lista.add(item);
    			}
                return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
    }
    
    /**
     * Loads one message by id, sent under the key id, with both parties' ids, names and image ids
     * and the full Contenido. The date stays a string and the slot before it is null.
     */
    public static FichaMensaje ObtenerMensaje(int idMensaje, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerMensaje";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("id", idMensaje);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");    			
    			
    			int id = jsonRespuesta.getInt("Id");
    			String strFecha = jsonRespuesta.getString("StrFecha");
    			int idPeopleRemitente = jsonRespuesta.getInt("Id_People_Remitente");
    			String remitente = jsonRespuesta.getString("Remitente");
    			String codigoRemitente = jsonRespuesta.getString("CodigoRemitente");
    			int idPeopleDestinatario = jsonRespuesta.getInt("Id_People_Destinatario");
    			String destinatario = jsonRespuesta.getString("Destinatario");
    			String asunto = jsonRespuesta.getString("Asunto");
    			String contenido = jsonRespuesta.getString("Contenido");
    			String estado = jsonRespuesta.getString("Estado");
    			int idImagenRemitente = jsonRespuesta.getInt("IdImagenRemitente");
    			int idImagenDestinatario = jsonRespuesta.getInt("IdImagenDestinatario");
    			
    			FichaMensaje mensaje = new FichaMensaje(
    					id, 
    					null, 
    					strFecha, 
    					idPeopleRemitente, 
    					remitente, 
    					codigoRemitente, 
    					idPeopleDestinatario, 
    					destinatario, 
    					asunto, 
    					contenido, 
    					estado, 
    					idImagenRemitente, 
    					idImagenDestinatario
    			);
    			return mensaje;
    		} else {
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
	
    /**
     * Lists message headers without their content: Contenido is not read here, and ObtenerMensaje
     * is the call that returns it for one id. An empty Listado gives an empty list.
     */
    public static List<RegistroListadoMensajes> ObtenerListadoMensajes(Context context) throws Excepcion{
    	List<RegistroListadoMensajes> lista = new ArrayList<RegistroListadoMensajes>();
    	try {
    		String nombreMetodo="ObtenerListadoMensajes";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				int id = jobj.getInt("Id");
    				String strFecha = jobj.getString("StrFecha");
    				String remitente = jobj.getString("Remitente");
    				String destinatario = jobj.getString("Destinatario");
    				String asunto = jobj.getString("Asunto");
    				String estado = jobj.getString("Estado");

    				RegistroListadoMensajes item = new RegistroListadoMensajes(
    						id,
    						null,
    						strFecha,
    						remitente,
    						destinatario,
    						asunto,
    						estado
    						);
    				lista.add(item);
    			}
                return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
	
    /**
     * Parses rows the same way as ObtenerListadoMensajes, for the remote
     * ObtenerListadoMensajesEnviados; Remitente and Destinatario are read the same way in both
     * lists.
     */
    public static List<RegistroListadoMensajes> ObtenerListadoMensajesEnviados(Context context) throws Excepcion{
    	List<RegistroListadoMensajes> lista = new ArrayList<RegistroListadoMensajes>();
    	try {
    		String nombreMetodo="ObtenerListadoMensajesEnviados";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				int id = jobj.getInt("Id");
    				String strFecha = jobj.getString("StrFecha");
    				String remitente = jobj.getString("Remitente");
    				String destinatario = jobj.getString("Destinatario");
    				String asunto = jobj.getString("Asunto");
    				String estado = jobj.getString("Estado");

    				RegistroListadoMensajes item = new RegistroListadoMensajes(
    						id,
    						null,
    						strFecha,
    						remitente,
    						destinatario,
    						asunto,
    						estado
    						);
    				lista.add(item);
    			}
                return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
	
    /**
     * Sends a new message to the person idDestinatario, with the body under the key mensaje.
     * Respuesta is read as an int and returned, and Correcto false throws instead of returning a
     * sentinel value.
     */
    public static int EnviarMensaje(int idDestinatario, String asunto, String texto, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="EnviarMensaje";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("idDestinatario", idDestinatario);
    		parametros.put("asunto", asunto);
    		parametros.put("mensaje", texto);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			int idMensaje = json.getInt("Respuesta");
    			return idMensaje;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
	
    /**
     * Replies to an existing message. It sends the idMensaje of that message where EnviarMensaje
     * sends a recipient id; the subject and body keys are the same, and the int Respuesta is
     * returned.
     */
    public static int ResponderMensaje(int idMensaje, String asunto, String texto, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ResponderMensaje";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("idMensaje", idMensaje);
    		parametros.put("asunto", asunto);
    		parametros.put("mensaje", texto);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			int idMensajeD = json.getInt("Respuesta");
    			return idMensajeD;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Returns the server's count as an int; a missing Respuesta makes getInt throw, so there is no
     * silent default of 0.
     */
    public static int ObtenerNumeroMensajesNoLeidos(Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerNumeroMensajesNoLeidos";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			int longitud = json.getInt("Respuesta");
                return longitud;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Loads another user's public profile by id, with a list of levels per sport.
     * RelacionConUsuarioActual is read as a boolean and passed on unchanged.
     */
    public static FichaPerfilPublico ObtenerFichaPerfilPublico(int idUsuario, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerFichaPerfilPublico";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("id", idUsuario);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);

    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    			
    			int id = jsonRespuesta.getInt("Id");
    			Boolean relacionConUsuarioActual = jsonRespuesta.getBoolean("RelacionConUsuarioActual");
        		String codigo = jsonRespuesta.getString("Codigo");
        		String nombre = jsonRespuesta.getString("Nombre");
        		String ciudad = jsonRespuesta.getString("Ciudad");
        		String email = jsonRespuesta.getString("Email");
        		String movil = jsonRespuesta.getString("Movil");
        		int idFoto = jsonRespuesta.getInt("IdImagen");
        		
        		JSONArray JsonNiveles=jsonRespuesta.getJSONArray("Niveles");
        		FichaNivelJuego niveles[] = new FichaNivelJuego[JsonNiveles.length()];
        		//Niveles
        		for(int i=0; i<niveles.length; i++) {
        			JSONObject jsonNiveles = JsonNiveles.getJSONObject(i);
        			String deporte = jsonNiveles.getString("Deporte");
        			String nivel = jsonNiveles.getString("Nivel");
        			niveles[i]=new FichaNivelJuego(deporte, nivel);
        		}
        		
    			FichaPerfilPublico perfilPublico = new FichaPerfilPublico(
    					id,
    					relacionConUsuarioActual,
    					codigo,
    					nombre,
    					ciudad,
    					email,
    					movil,
    					niveles,
    					idFoto
    					);
    			return perfilPublico;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
	/**
	 * Cancels a booking identified by its localizador string. Correcto true with Respuesta false
	 * means the server answered but did not cancel, and the caller gets false.
	 */
	public static boolean AnularReservaAgenda(String localizador, Context context) throws Excepcion{
		try {
			String nombreMetodo="AnularReservaAgenda";
			
			JSONObject parametros = new JSONObject();
    		parametros.put("localizador", localizador);

    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
                return json.getBoolean("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
		} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
	}
	
    /**
     * Builds the virtual membership card. After the Correcto check the card fields are read from
     * the top level of the reply, not from Respuesta as the other single-record calls do. QR is
     * kept as the server's string and is not decoded here.
     */
    public static FichaCarnet ObtenerCarnet(Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerCarnet";
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			String nombre = json.getString("Nombre");
    			String qr = json.getString("QR");
        		String codigo = json.getString("Codigo");
        		String descripcionLinea1 = json.getString("DescripcionLinea1");
        		String descripcionLinea2 = json.getString("DescripcionLinea2");
        		String descripcionLinea3 = json.getString("DescripcionLinea3");
        		int idfotopersonal = json.getInt("IdFotoPersonal");
        		int idImagenFondo = json.getInt("IdImagenFondo");
        		
    			// Constructor order puts the three description lines first, then nombre, qr and
    			// codigo, then the two image ids; this is not the read order, and all six text
    			// arguments are Strings.
    			FichaCarnet carnet = new FichaCarnet(
    					descripcionLinea1, 
    					descripcionLinea2,
    					descripcionLinea3,
    					nombre,
    					qr,
    					codigo,
    					idfotopersonal,
    					idImagenFondo
    					);
                return carnet;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * Lists the user's level per sport. The list is returned after the try block, but only the
     * success path reaches it; every failure throws Excepcion(CodigosError.ERROR_UNDEFINED).
     */
    public static List<RegistroListadoNivelesDeportes> ObtenerInformacionNivelDeJuego(Context context) throws Excepcion{
    	List<RegistroListadoNivelesDeportes> lista = new ArrayList<RegistroListadoNivelesDeportes>();
    	try {
    		String nombreMetodo="ObtenerInformacionNivelDeJuego";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);

    				// Id_Deporte is read as an int while Id_Nivel is read as a string; both are
    				// passed on as read.
    				int idDeporte = jobj.getInt("Id_Deporte");
    				String deporte = jobj.getString("NombreDeporte");
            		String Nivel = jobj.getString("Nivel");
            		String Posicion = jobj.getString("Posicion");
            		double Puntuacion = jobj.getInt("Puntuacion");
            		boolean HayDescripcionNivel = jobj.getBoolean("HayDescripcionNivel");
            		int Ranking = jobj.getInt("Ranking");
            		String idnivel = jobj.getString("Id_Nivel");
    				RegistroListadoNivelesDeportes item = new RegistroListadoNivelesDeportes(
    						idDeporte,
    						deporte,    						
    						Nivel,
    						Posicion,
    						Puntuacion,
    						Ranking,
    						HayDescripcionNivel,
    						idnivel);
    				lista.add(item);
    			}
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
        return lista;
    }
	
    /**
     * Loads the user's level record for one sport, sending idDeporte. ValorNivel, EtiquetaNivel,
     * Posicion and Id_Posicion are kept, and ActualizarInformacionNivelDeJuego sends them back
     * under the same key names.
     */
    public static FichaNivelDeporte ObtenerFichaNivelDeporte(int idDeporte, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerFichaNivelDeporte";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("idDeporte", idDeporte);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    			
    			String nombreDeporte = jsonRespuesta.getString("NombreDeporte");
    			String valorNivel = jsonRespuesta.getString("ValorNivel");
    			String posicion = jsonRespuesta.getString("Posicion");
        		int iddeporte = jsonRespuesta.getInt("Id_Deporte");
        		int idposicion = jsonRespuesta.getInt("Id_Posicion");
        		// Puntuacion is read as an int here and passed as an int to FichaNivelDeporte.
        		int puntuacion = jsonRespuesta.getInt("Puntuacion");
        		int ranking = jsonRespuesta.getInt("Ranking");
        		String etiquetaNivel = jsonRespuesta.getString("EtiquetaNivel");
        		boolean hayDescripcionNivel = jsonRespuesta.getBoolean("HayDescripcionNivel");
        		
    			FichaNivelDeporte ficha = new FichaNivelDeporte(
    					iddeporte,
    					nombreDeporte,
    					valorNivel,
    					idposicion,
    					posicion,
    					puntuacion,
    					ranking,
    					etiquetaNivel,
    					hayDescripcionNivel
    					);
                return ficha;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
	
    /**
     * Writes one sport's level and position inside a vista object. Its keys match those
     * ObtenerFichaNivelDeporte reads, so values loaded there can be sent back unchanged.
     * Puntuacion and Ranking are not sent. Returns the server's boolean, and a missing reply or
     * Correcto false throws ERROR_UNDEFINED.
     */
    public static boolean ActualizarInformacionNivelDeJuego(int Id_Deporte, String NombreDeporte, String ValorNivel, String EtiquetaNivel, String Posicion, int Id_Posicion, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ActualizarInformacionNivelDeJuego";
    		
    		JSONObject vista = new JSONObject();
    		vista.put("Id_Deporte", Id_Deporte);
    		vista.put("NombreDeporte", NombreDeporte);
    		vista.put("ValorNivel", ValorNivel);
    		vista.put("EtiquetaNivel", EtiquetaNivel);
    		vista.put("Posicion", Posicion);
    		vista.put("Id_Posicion", Id_Posicion);

    		JSONObject parametros = new JSONObject();
    		parametros.put("vista", vista);

    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			return json.getBoolean("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
	
    /**
     * Reads the match-notice settings through the remote ObtenerInformacionDisponibilidad: whether
     * the service is on, a minimum notice time, working-day and weekend hour windows as strings,
     * one flag per weekday and a free-text note.
     */
    public static FichaInformacionDisponibilidadAvisoPartidas ObtenerFichaInformacionDisponibilidadAvisoPartidas(Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerInformacionDisponibilidad";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    			
    			Boolean disponible = jsonRespuesta.getBoolean("Disponible");
    			// TiempoMinimoAviso is passed on as the server's int, with no conversion here.
    			int TiempoMinimoAviso = jsonRespuesta.getInt("TiempoMinimoAviso");
    			String StrHoraInicioLaboral = jsonRespuesta.getString("StrHoraInicioLaboral");
    			String StrHoraFinLaboral = jsonRespuesta.getString("StrHoraFinLaboral");
    			String StrHoraInicioFinSemana = jsonRespuesta.getString("StrHoraInicioFinSemana");
    			String StrHoraFinFinSemana = jsonRespuesta.getString("StrHoraFinFinSemana");
    			Boolean lunes = jsonRespuesta.getBoolean("Lunes");
    			Boolean martes=jsonRespuesta.getBoolean("Martes");
    			
    			Boolean miercoles=jsonRespuesta.getBoolean("Miercoles");
    			Boolean jueves=jsonRespuesta.getBoolean("Jueves");
    			Boolean viernes=jsonRespuesta.getBoolean("Viernes");
    			Boolean sabado=jsonRespuesta.getBoolean("Sabado");
    			Boolean domingo=jsonRespuesta.getBoolean("Domingo");
    			
    			// The note is read from Observaciones, while the record getter and the update call
    			// name it ObservacionesNivelJuego and observacionesNivelJuego.
    			String ObservacionesNivelJuego=jsonRespuesta.getString("Observaciones");
    			
    			FichaInformacionDisponibilidadAvisoPartidas ficha = new FichaInformacionDisponibilidadAvisoPartidas(
    					disponible,
    					TiempoMinimoAviso,
    					StrHoraInicioLaboral,
    					StrHoraFinLaboral,
    					StrHoraInicioFinSemana,
    					StrHoraFinFinSemana,
    					lunes,
    					martes,
    					miercoles,
    					jueves,
    					viernes,
    					sabado,
    					domingo,
    					ObservacionesNivelJuego
    					);
                return ficha;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
	
    /**
     * Sends back the settings in Parametros. Parametros must not be null, since its getters are
     * called directly. Returns the server's boolean, and a missing reply or Correcto false throws
     * ERROR_UNDEFINED.
     */
    public static Boolean ActualizarInformacionDisponibilidadAvisoPartidas(FichaInformacionDisponibilidadAvisoPartidas Parametros, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ActualizarInformacionDisponibilidadAvisoPartidas";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("disponibleServicioAvisoPartidas", Parametros.GetDisponibleServicioAvisoPartidas());
    		// The key is sent exactly as timpoMinimoAviso; any change to it changes the parameter
    		// name the server receives.
    		parametros.put("timpoMinimoAviso", Parametros.GetTiempoMinimoAviso());
    		// Each hour string is parsed by Utils.StringToHoraDate and then written in JSON date
    		// form by Utils.DateToJsonDate, so the record's strings must be in the form
    		// StringToHoraDate accepts.
    		parametros.put("horaInicioLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(Parametros.StrGetHoraInicioLaboral())));
    		parametros.put("horaFinLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(Parametros.StrGetHoraFinLaboral())));
    		parametros.put("horaInicioFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(Parametros.StrGetHoraInicioFinSemana())));
    		parametros.put("horaFinFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(Parametros.StrGetHoraFinFinSemana())));
    		parametros.put("lunes", Parametros.GetLunes());
    		parametros.put("martes", Parametros.GetMartes());
    		parametros.put("miercoles", Parametros.GetMiercoles());
    		parametros.put("jueves", Parametros.GetJueves());
    		parametros.put("viernes", Parametros.GetViernes());
    		parametros.put("sabado", Parametros.GetSabado());
    		parametros.put("domingo", Parametros.GetDomingo());
    		parametros.put("observacionesNivelJuego", Parametros.GetObservacionesNivelJuego());
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			return json.getBoolean("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * Returns the balance as a double taken straight from Respuesta, with no rounding or currency
     * handling here.
     */
    public static double ObtenerSaldoActual(Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerSaldoActual";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
            	return json.getDouble("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * Lists wallet movements. Fecha stays a string and Variacion is read with getDouble, so an
     * integer in the JSON such as 10 comes back as 10.0.
     */
    public static List<RegistroOperacionSaldo> ObtenerOperacionesMonedero(Context context) throws Excepcion{
    	List<RegistroOperacionSaldo> lista = new ArrayList<RegistroOperacionSaldo>();
    	try {
    		String nombreMetodo="ObtenerOperacionesMonedero";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				String fecha = jobj.getString("Fecha");
    				String descripcion = jobj.getString("Descripcion");
            		double variacion = jobj.getDouble("Variacion");
            		
    				RegistroOperacionSaldo item = new RegistroOperacionSaldo(
    						fecha,
    						descripcion,
    						variacion
    						);
    				lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * This call reads "respuesta" in lower case and does not check Correcto, unlike the others in
     * this class; a missing key throws JSONException, which becomes Excepcion(CodigosError.ERROR_UNDEFINED).
     */
    public static List<RegistroOpcionCompraSaldo> ObtenerOpcionesCompraSaldo(Context context) throws Excepcion{
    	List<RegistroOpcionCompraSaldo> lista = new ArrayList<RegistroOpcionCompraSaldo>();
    	try {
    		String nombreMetodo="ObtenerOpcionesCompraSaldo";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		JSONArray jlistado=json.getJSONArray("respuesta");
    		
    		if (jlistado != null){
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				String descripcion = jobj.getString("Descripcion");
            		double importe = jobj.getDouble("Importe");
            		
    				// Each purchase option pairs a description with an amount read by getDouble;
    				// rows keep the server's order.
    				RegistroOpcionCompraSaldo item = new RegistroOpcionCompraSaldo(
    						descripcion,
    						importe
    						);
    				lista.add(item);
    			}
            }
        	return lista;
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * Asks for a cart address to top up the wallet by importe, sent as importeRecarga, and returns
     * Respuesta as a string. A NaN or infinite importe makes JSONObject.put throw JSONException,
     * which ends as ERROR_UNDEFINED before anything is sent.
     */
    public static String ObtenerUriCarroCompraSaldo(double importe, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerUriCarroCompraSaldo";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("importeRecarga", importe);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
            	return json.getString("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    
    /**
     * Logs in by the FBuserId value together with device data, through the remote
     * LoginFBWithDeviceIdAndAppGUID. The GUID is taken from Config.GetGuid() rather than passed
     * in. The reply is parsed like the reply of LoginWithDeviceIdAndAppGUID key for key, so a
     * change in the server's login reply needs the same edit in both methods.
     */
    public static RespuestaLogin LoginFBWithDeviceId(String FBuserId, String deviceId, String deviceOs, String deviceOSVersion, Context context) throws Excepcion{
    		try {
    		String nombreMetodo = "LoginFBWithDeviceIdAndAppGUID";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("fbUserID", FBuserId);
    		parametros.put("deviceID", deviceId);
    		parametros.put("deviceOS", deviceOs);
    		parametros.put("deviceOSVersion", deviceOSVersion);
    		parametros.put("APPGUID", Config.GetGuid());
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json==null) throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    		else {
    			Boolean autentificado = json.getBoolean("Autentificado");
    			String codError = json.getString("CodError");
    			String error = json.getString("Error");
    			int idCliente = json.getInt("IdCliente");
    			int idImagenPerfil = json.getInt("Id_Imagen_Perfil");
    			String nombreCliente = json.getString("NombreCliente");
    			String uriImagenCliente = json.getString("UriImagenCliente");
    			String userState = json.getString("UserState");
    			
    			JSONObject MenuPrincipal = json.getJSONObject("MenuPrincipal");
    			//Menu Principal
    			Boolean disponibleAgenda = MenuPrincipal.getBoolean("DisponibleAgenda");
    			Boolean disponibleActualidad = MenuPrincipal.getBoolean("DisponibleActualidad");
    			Boolean disponibleReservas = MenuPrincipal.getBoolean("DisponibleReservas");
    			Boolean disponiblePartidas = MenuPrincipal.getBoolean("DisponiblePartidas");
    			Boolean disponibleCirculo = MenuPrincipal.getBoolean("DisponibleCirculo");    			
    			Boolean disponibleRanking = MenuPrincipal.getBoolean("DisponibleRanking");    			
    			Boolean disponibleCampeonatos = MenuPrincipal.getBoolean("DisponibleCampeonatos");
    			Boolean disponibleActividades = MenuPrincipal.getBoolean("DisponibleActividades");
    			Boolean disponibleCentros = MenuPrincipal.getBoolean("DisponibleCentros"); 
    			Boolean disponibleEventos = MenuPrincipal.getBoolean("DisponibleEventos"); 
    			Boolean disponibleCarnetVirtual = MenuPrincipal.getBoolean("DisponibleCarnetVirtual");
    			Boolean disponibleInfoCentro = MenuPrincipal.getBoolean("DisponibleInfoCentro"); 
    			Boolean disponiblePerfil = MenuPrincipal.getBoolean("DisponiblePerfil");
    			Boolean disponibleEntornoColaborativo = MenuPrincipal.getBoolean("DisponibleEntornoColaborativo");
    			Boolean disponibleEnlaceAdicional1 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional1"); 
    			String textoEnlaceAdicional1 = MenuPrincipal.getString("TextoEnlaceAdicional1"); 
    			String iconoEnlaceAdicional1 = MenuPrincipal.getString("IconoEnlaceAdicional1"); 
    			String destinoEnlaceAdicional1 = MenuPrincipal.getString("DestinoEnlaceAdicional1"); 
    			Enlace_publi enlaceAdicional1 = new Enlace_publi(iconoEnlaceAdicional1, textoEnlaceAdicional1, destinoEnlaceAdicional1);
    			Boolean disponibleEnlaceAdicional2 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional2"); 
    			String textoEnlaceAdicional2 = MenuPrincipal.getString("TextoEnlaceAdicional2"); 
    			String iconoEnlaceAdicional2 = MenuPrincipal.getString("IconoEnlaceAdicional2"); 
    			String destinoEnlaceAdicional2 = MenuPrincipal.getString("DestinoEnlaceAdicional2"); 
    			Enlace_publi enlaceAdicional2 = new Enlace_publi(iconoEnlaceAdicional2, textoEnlaceAdicional2, destinoEnlaceAdicional2);
    			Boolean disponibleEnlaceAdicional3 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional3"); 
    			String textoEnlaceAdicional3 = MenuPrincipal.getString("TextoEnlaceAdicional3"); 
    			String iconoEnlaceAdicional3 = MenuPrincipal.getString("IconoEnlaceAdicional3"); 
    			String destinoEnlaceAdicional3 = MenuPrincipal.getString("DestinoEnlaceAdicional3"); 
    			Enlace_publi enlaceAdicional3 = new Enlace_publi(iconoEnlaceAdicional3, textoEnlaceAdicional3, destinoEnlaceAdicional3);
    			Boolean disponibleEnlaceAdicional4 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional4"); 
    			String textoEnlaceAdicional4 = MenuPrincipal.getString("TextoEnlaceAdicional4"); 
    			String iconoEnlaceAdicional4 = MenuPrincipal.getString("IconoEnlaceAdicional4"); 
    			String destinoEnlaceAdicional4 = MenuPrincipal.getString("DestinoEnlaceAdicional4"); 
    			Enlace_publi enlaceAdicional4 = new Enlace_publi(iconoEnlaceAdicional4, textoEnlaceAdicional4, destinoEnlaceAdicional4);
    			Boolean disponibleEnlaceAdicional5 = MenuPrincipal.getBoolean("DisponibleEnlaceAdicional5"); 
    			String textoEnlaceAdicional5 = MenuPrincipal.getString("TextoEnlaceAdicional5"); 
    			String iconoEnlaceAdicional5 = MenuPrincipal.getString("IconoEnlaceAdicional5"); 
    			String destinoEnlaceAdicional5 = MenuPrincipal.getString("DestinoEnlaceAdicional5"); 
    			Enlace_publi enlaceAdicional5 = new Enlace_publi(iconoEnlaceAdicional5, textoEnlaceAdicional5, destinoEnlaceAdicional5);
    			
    			MenuPrincipalAplicacion menu = new MenuPrincipalAplicacion(
    					disponibleAgenda,
    		    		disponibleActualidad,
    		    		disponibleReservas,
    		    		disponiblePartidas,
    		    		disponibleCirculo,    			
    		    		disponibleRanking,   			
    		    		disponibleCampeonatos,
    		    		disponibleActividades,
    		    		disponibleCentros,
    		    		disponibleEventos,
    		    		disponibleCarnetVirtual,
    		    		disponibleInfoCentro,
    		    		disponiblePerfil,
    		    		disponibleEntornoColaborativo,
    		    		disponibleEnlaceAdicional1,
    		    		disponibleEnlaceAdicional2,
    		    		disponibleEnlaceAdicional3,
    		    		disponibleEnlaceAdicional4,
    		    		disponibleEnlaceAdicional5,
    		    		enlaceAdicional1,
    		    		enlaceAdicional2,
    		    		enlaceAdicional3,
    		    		enlaceAdicional4,
    		    		enlaceAdicional5
    		    		);
    			
    			// As in the password login, the three pending flags are false and the image id
    			// comes from Id_Imagen_Perfil.
    			RespuestaLogin resp = new RespuestaLogin(
    					autentificado,
    					codError, 
    					error, 
    					idCliente, 
    					idImagenPerfil, 
    					nombreCliente, 
    					uriImagenCliente, 
    					userState, 
    					menu,
    					false,
    					false,
    					false
    					);
    			return resp;
    		}//Fin Codigo Principal
    	}catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}		
    }
    
    /**
     * Sends the device id to the server; every path out of this method ends in Excepcion(CodigosError.ERROR_UNDEFINED), so it
     * never returns a value.
     */
    public static Void ObtenerMensajesPushEnviados(String deviceId ,Context context) throws Excepcion{
    	Log.i("", "+++++++++++----"+" "+deviceId);
    	try {
    		String nombreMetodo = "ObtenerMensajesPushEnviados";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("deviceID", deviceId);
    		
    		// The reply from Peticion is not assigned, so nothing it returns is read.
    		Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}		
    }
    
    /**
     * Lists files with a date-time string, name and type. Id and IdFichero are separate ints and
     * both are kept.
     */
    public static List<RegistroListadoFicherosGrupoColaborativo> ObtenerFicheros(Context context) throws Excepcion{
    	List<RegistroListadoFicherosGrupoColaborativo> lista = new ArrayList<RegistroListadoFicherosGrupoColaborativo>();
    	try {
    		String nombreMetodo="ObtenerFicheros";
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				int id = jobj.getInt("Id");
    				String strFecha = jobj.getString("StrFechaHora");
            		String nombre = jobj.getString("Nombre");
            		String tipo = jobj.getString("Tipo");
            		int idFichero = jobj.getInt("IdFichero");
            		
            		RegistroListadoFicherosGrupoColaborativo item = new RegistroListadoFicherosGrupoColaborativo(
            				id, 
            				strFecha, 
            				nombre, 
            				tipo, 
            				idFichero
            				);
    				lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Lists message threads as RegistroListadoAmigo rows keyed by IdPeople. It uses a different
     * five-argument constructor from ObtenerCirculo, in the order id, name, image id, last message
     * date-time and type.
     */
    public static List<RegistroListadoAmigo> ObtenerHilosMensajes(Context context) throws Excepcion{
    	List<RegistroListadoAmigo> lista = new ArrayList<RegistroListadoAmigo>();
    	try {
    		String nombreMetodo="ObtenerHilosMensajes";
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				int id = jobj.getInt("IdPeople");
            		String strFecha = jobj.getString("StrFechaHoraUltimoMensaje");
            		String nombre = jobj.getString("Nombre");
            		String tipo = jobj.getString("Tipo");
            		int idImagen = jobj.getInt("IdImagen");
    				RegistroListadoAmigo item = new RegistroListadoAmigo(
    						id,
    						nombre,
    						idImagen,
    						strFecha,
    						tipo
    						);
    				lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Loads the messages exchanged with one user; idUsuario goes out as idCliente, the same key
     * EscribirEnHiloMensajes uses. Propio and Es_Objeto are passed through for each message.
     */
    public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerHiloMensajes(int idUsuario, Context context) throws Excepcion{
    	List<RegistroListadoMensajesGrupoColaborativo> lista = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
	    	try {
	    		String nombreMetodo="ObtenerHiloMensajes";
	    		
	    		JSONObject parametros = new JSONObject();
	    		parametros.put("idCliente", idUsuario);
	    		
	    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
	    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
	    			JSONArray jlistado = json.getJSONArray("Listado");

	    			for(int i=0; i<jlistado.length(); i++) {
	    				JSONObject jobj = jlistado.getJSONObject(i);
	    				
	    				int id = jobj.getInt("Id");
	    				int idImagenUsuario = jobj.getInt("Id_Imagen_Usuario");
	    				String strFechaHora = jobj.getString("StrFechaHora");
	            		String Usuario = jobj.getString("Usuario");
	            		String Contenido = jobj.getString("Contenido");
	            		Boolean Propio = jobj.getBoolean("Propio");
	            		Boolean Es_Objeto = jobj.getBoolean("Es_Objeto");
	            		
	    				RegistroListadoMensajesGrupoColaborativo item = new RegistroListadoMensajesGrupoColaborativo(
	    						id,
	    						idImagenUsuario,
	    						strFechaHora,
	    						Usuario,
	    						Contenido,
	    						Propio,
	    						Es_Objeto
	    						);
	    				lista.add(item);
	    			}
	            	return lista;
	            } else {
	            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
	            }
	    	} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
	}  
    
    /**
     * Posts mensaje into the thread with idUsuario under the keys idCliente and contenido, and
     * returns the int Respuesta.
     */
    public static int EscribirEnHiloMensajes(int idUsuario, String mensaje, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="EscribirEnHiloMensajes";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("idCliente", idUsuario);
    		parametros.put("contenido", mensaje);
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			int respuesta=json.getInt("Respuesta");
            	return respuesta;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }  
    
    /**
     * Loads the system message thread. No author fields are read from the reply, so every row gets
     * image id -100, the user name "Sistema" and Propio false, while Id, StrFechaHora, Contenido
     * and Es_Objeto come from each row.
     */
    public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerHiloMensajesSistema(Context context) throws Excepcion{
    	List<RegistroListadoMensajesGrupoColaborativo> lista = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
    	try {
    		String nombreMetodo="ObtenerHiloMensajesSistema";
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");

    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				
    				int id = jobj.getInt("Id");
    				String strFechaHora = jobj.getString("StrFechaHora");
            		String Contenido = jobj.getString("Contenido");
            		Boolean Propio=false;
            		
        		  Boolean Es_Objeto = jobj.getBoolean("Es_Objeto");
            		
    				RegistroListadoMensajesGrupoColaborativo item = new RegistroListadoMensajesGrupoColaborativo(
    						id,
    						-100,
    						strFechaHora,
    						"Sistema",
    						Contenido,
    						Propio,
    						Es_Objeto
    						);
    				lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Returns the server's boolean for whether system messages exist; a missing Respuesta throws
     * rather than defaulting to false.
     */
    public static boolean HayMensajesDeSistema(Context context) throws Excepcion{
    	try {
    		String nombreMetodo="HayMensajesDeSistema";
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
                return json.getBoolean("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
	
    /**
     * Lists the user's vouchers. StrCantidadRestante and TipoCantidad are strings passed through,
     * so the remaining amount stays as the server formatted it, and TieneUsosPendientes is read as
     * a boolean.
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponibles(Context context) throws Excepcion{
    	List<RegistroListadoBono> lista = new ArrayList<RegistroListadoBono>();
    	try {
    		String nombreMetodo="ObtenerBonosDisponibles";
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				int id = jobj.getInt("Id");
    				String strFechaCompra = jobj.getString("StrFechaCompra");
            		String Bono = jobj.getString("Bono");
            		String strCantidadRestante = jobj.getString("StrCantidadRestante");
            		String TipoCantidad = jobj.getString("TipoCantidad");
            		boolean tieneUsosPendientes = jobj.getBoolean("TieneUsosPendientes");
            		
            		RegistroListadoBono item = new RegistroListadoBono(
            				id,
            				strFechaCompra,
            				Bono,
            				strCantidadRestante,
            				TipoCantidad,
            				tieneUsosPendientes
            				);
    				lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Lists voucher movements, sending maxrecords without a check, so how 0 or a negative value is
     * handled is up to the server.
     */
    public static List<RegistroListadoMovimientoBono> ObtenerMovimientosBonos(int maxrecords, Context context) throws Excepcion{
    	List<RegistroListadoMovimientoBono> lista = new ArrayList<RegistroListadoMovimientoBono>();
	    	try {
	    		String nombreMetodo="ObtenerMovimientosBonos";
	    		
	    		JSONObject parametros = new JSONObject();
	    		parametros.put("maxrecords", maxrecords);
	    		
	    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
	    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
	    			JSONArray jlistado = json.getJSONArray("Listado");
	    			
	    			for(int i=0; i<jlistado.length(); i++) {
	    				JSONObject jobj = jlistado.getJSONObject(i);
	    				int id = jobj.getInt("Id");
	    				String strFecha = jobj.getString("StrFecha");
	            		String Descripcion = jobj.getString("Descripcion");
	            		String Bono = jobj.getString("Bono");
	            		
	            		RegistroListadoMovimientoBono item = new RegistroListadoMovimientoBono(
	            				id,
	            				strFecha,
	            				Descripcion,
	            				Bono
	            				);
	    				lista.add(item);
	    			}
	            	return lista;
	            } else {
	            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
	            }
	    	} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
    }
         
    /**
     * Asks the server to send a password recovery mail for mailUsuario, sent under the key user,
     * the same key the password login uses for the user name.
     */
    public static boolean EnviarMailRecuperacionPassword(String mailUsuario, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="EnviarMailRecuperacionPassword";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("user", mailUsuario);
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
                return json.getBoolean("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
	
    /**
     * Sends the new password under pass. The Correcto test uses the primitive boolean directly
     * instead of Boolean.valueOf, with the same result.
     */
    public static boolean EnviarPasswordCambiar(String password, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="EnviarPasswordCambiar";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("pass", password);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && json.getBoolean("Correcto")) {
                return json.getBoolean("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * Lists vouchers on sale, reusing RegistroListadoMovimientoBono through its three-argument
     * constructor with a double Importe.
     */
    public static List<RegistroListadoMovimientoBono> ObtenerBonosDisponiblesParaVenta(Context context) throws Excepcion{
    	List<RegistroListadoMovimientoBono> lista = new ArrayList<RegistroListadoMovimientoBono>();
    	try {
    		String nombreMetodo="ObtenerBonosDisponiblesParaVenta";
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				int id = jobj.getInt("Id");
    				double Importe = jobj.getDouble("Importe");
            		String Bono = jobj.getString("Bono");
            		
            		RegistroListadoMovimientoBono item = new RegistroListadoMovimientoBono(
            				id,
            				Importe,
            				Bono
            				);
    				lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Asks for a cart address to buy the voucher type idTipoBono. The id is a double, so it is
     * sent as a JSON number, and a NaN or infinite value makes put throw and ends as
     * ERROR_UNDEFINED.
     */
    public static String ObtenerUriCarroCompraBono(double idTipoBono, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="ObtenerUriCarroCompraBono";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("idTipoBono", idTipoBono);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
            	return json.getString("Respuesta");
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * Lists the entries of the remote ObtenerListaDifusion for the filter sent under tipo; each
     * row keeps its own Tipo string, its id and IdImagen.
     */
    public static List<RegistroListadoDifusion> ObtenerListaDifusion(String filtro, Context context) throws Excepcion{
    	List<RegistroListadoDifusion> lista = new ArrayList<RegistroListadoDifusion>();
    	try {
    		String nombreMetodo="ObtenerListaDifusion";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("tipo", filtro);
    		
			JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONArray jlistado = json.getJSONArray("Listado");
    			
    			for(int i=0; i<jlistado.length(); i++) {
    				JSONObject jobj = jlistado.getJSONObject(i);
    				int id = jobj.getInt("Id");
            		String Nombre = jobj.getString("Nombre");
            		String tipo = jobj.getString("Tipo");
            		int idImagen = jobj.getInt("IdImagen");
    				    				
    				RegistroListadoDifusion item = new RegistroListadoDifusion(
    						id,
    						 Nombre,
    						tipo,
    						idImagen
    						);
    				lista.add(item);
    			}
            	return lista;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
    }
    
    /**
     * Transfers importe of balance to idPeople. Correcto true only means the server handled the
     * request: TransferenciaCompletada false with an Error text comes back inside
     * RespuestaPeticion, not as an exception, so callers must check it.
     */
    public static RespuestaPeticion TransferirSaldo(int idPeople, double importe, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="TransferirSaldo";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("idPeople", idPeople);
    		parametros.put("importe", importe);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    			
    			boolean TransferenciaCompletada = jsonRespuesta.getBoolean("TransferenciaCompletada");
            	String Error = jsonRespuesta.getString("Error");
            	
    			RespuestaPeticion respuesta = new RespuestaPeticion(
    					TransferenciaCompletada,
    					Error
    					);
                return respuesta;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
    
    /**
     * Does the same as TransferirSaldo but names the receiver by the qr string, sent unchanged. A
     * non-finite importe fails in put and ends as ERROR_UNDEFINED.
     */
    public static RespuestaPeticion TransferirSaldoQR(String qr, double importe, Context context) throws Excepcion{
    	try {
    		String nombreMetodo="TransferirSaldoQR";
    		
    		JSONObject parametros = new JSONObject();
    		parametros.put("qr", qr);
    		parametros.put("importe", importe);
    		
    		JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", nombreMetodo, parametros, context);
    		if (json != null && Boolean.valueOf(json.getBoolean("Correcto"))) {
    			JSONObject jsonRespuesta = json.getJSONObject("Respuesta");
    			
    			boolean TransferenciaCompletada = jsonRespuesta.getBoolean("TransferenciaCompletada");
            	String Error = jsonRespuesta.getString("Error");
            	
    			RespuestaPeticion respuesta = new RespuestaPeticion(
    					TransferenciaCompletada,
    					Error
    					);
                return respuesta;
            } else {
            	throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }
    	} catch (JSONException e) {
    		throw new Excepcion(CodigosError.ERROR_UNDEFINED);
    	}
    }
}
