/*
 * Holds the signed-in user's session and the center's configuration in static fields for the whole
 * process, so any screen can read them through the static getters without passing objects around.
 * Autenticar, AutenticarConFB and RegistrarCliente call ServicioCuenta and copy the user identity
 * plus part of the center configuration from the returned RespuestaLogin. ObtenerDatosSesion calls
 * ServicioClub and copies a much wider configuration set: texts, locale data, legal URLs, match
 * options, menu layout and redirection. Several feature and link fields are written by both paths,
 * so whichever call runs last decides their value. No locking guards these fields, so a reader on
 * another thread can see a mix of old and new values while one of these methods is still copying.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Context;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.conector.RespuestaLogin;
import es.caldevo.matchpoint.conector.RespuestaObtenerConfiguracionCentro;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.List;

/**
 * Estatico que contiene el estado de la sesión actual
 */
public class DatosSesion {

	/**
	 * Método para establecer si el usuario se ha autentificado con el club o
	 * con facebook
	 */
	public static void SetTipoAutentificacion(int pTipoAutentificacion) {
		// Only this setter writes tipoAutentificacion; none of the login methods below sets it, so
		// it reads 0 until a caller sets it after choosing the club or Facebook path.
		tipoAutentificacion = pTipoAutentificacion;
	}

	/**
	 * Método para obtener si el usuario se ha autentificado con el club o con
	 * facebook
	 */
	public static int GetTipoAutentificacion() {
		return tipoAutentificacion;
	}

	/**
	 * Obtiene el ID del socio actual
	 * 
	 * @return int
	 */
	public static int GetIdCliente() {
		// Reads 0 until Autenticar, AutenticarConFB, RegistrarCliente or SetId_usuario stores an
		// identifier; RegistrarCliente treats a value of 0 or below in its response as no client.
		return idCliente;
	}

	/**
	 * Obtiene la imagen de perfil del cliente
	 * 
	 * @return Bitmap
	 */
	public static Bitmap GetImagenCliente() {
		// Returns null after every login or registration, because each of them clears the cached
		// image; it is non-null only once SetImagenCliente has stored one.
		return imagenCliente;
	}

	/**
	 * Establece la imagen de perfil del cliente
	 */
	public static void SetImagenCliente(Bitmap bmImagen) {
		// Caches a bitmap that the login and registration methods reset to null, so an image kept
		// for an earlier user is not returned for the next one.
		imagenCliente = bmImagen;
	}

	/**
	 * Obtiene el ID de la imagen de avatar del socio actual
	 * 
	 * @return int
	 */
	public static int GetImagenIdCliente() {
		// Written from the login or registration response together with idCliente; it is the only
		// image value the server supplies.
		return idImagenCliente;
	}

	public static String GetFbId() {
		// fBId is filled from the center configuration in ObtenerDatosSesion, not from the
		// pIdFacebook passed to AutenticarConFB, and it is the empty string until that call
		// succeeds.
		return fBId;
	}

	/**
	 * Obtiene el nombre del socio actual
	 * 
	 * @return String
	 */
	public static String GetNombreUsuario() {
		return nombreUsuario;
	}

	/**
	 * Obtiene el password del socio actual
	 * 
	 * @return String
	 */
	public static String GetContrasenya() {
		// Only Autenticar and SetContrasenya write this value, holding the password exactly as it
		// was passed in; AutenticarConFB and RegistrarCliente leave whatever an earlier session
		// stored.
		return contrasenya;
	}

	/**
	 * Obtiene el estado del usuario actual
	 * 
	 * @return String
	 */
	public static String GetUserState() {
		// Copied from the response of each login or registration and replaceable through
		// SetUser_State; it stays the empty string before either happens.
		return userState;
	}

	public static Boolean GetDisponibleAgenda() {
		// These feature getters return the boxed Boolean as stored; a caller that unboxes it
		// relies on the field being non-null, which the declared false defaults give until a
		// response overwrites them.
		return disponibleAgenda;
	}
	public static Boolean GetPuedeModificarNiveles() {
		// Only ObtenerDatosSesion writes this flag, so it stays false until the center
		// configuration has been loaded.
		return puedeModificarNiveles;
	}

	public static Boolean GetDisponibleActualidad() {
		return disponibleActualidad;
	}

	public static Boolean GetDisponibleReservas() {
		return disponibleReservas;
	}

	public static Boolean GetDisponibleActividades() {
		return disponibleActividades;
	}

	public static Boolean GetDisponibleEventos() {
		return disponibleEventos;
	}

	public static Boolean GetDisponibleCarnet() {
		return disponibleCarnet;
	}

	public static Boolean GetDisponiblePerfil() {
		return disponiblePerfil;
	}

	public static Boolean GetDisponibleInfoCentro() {
		return disponibleInfoCentro;
	}

	public static Boolean GetDisponiblePartidas() {
		return disponiblePartidas;
	}

	public static Boolean GetDisponibleCirculo() {
		return disponibleCirculo;
	}

	public static Boolean GetDisponibleEntrenamiento() {
		// Unlike most other module flags, disponibleEntrenamiento is written only by
		// ObtenerDatosSesion; the login and registration methods never touch it.
		return disponibleEntrenamiento;
	}

	public static Boolean GetDisponibleRanking() {
		return disponibleRanking;
	}

	public static Boolean GetDisponibleCampeonatos() {
		return disponibleCampeonatos;
	}

	public static Boolean GetDisponibleRegistro() {
		// The registration, login and Facebook login flags are written only by ObtenerDatosSesion,
		// so they are all false until the configuration call succeeds.
		return disponibleRegistro;
	}

	public static Boolean GetDisponibleRecargaSaldo() {
		return disponibleRecargaSaldo;
	}
	public static Boolean GetDisponibleTransferirSaldo(){
		return disponibleTransferirSaldo;
	}

	public static Boolean GetDisponibleControlSaldo() {
		return disponibleControlSaldo;
	}

	public static Boolean GetDisponibleControlBonos() {
		return disponibleControlBonos;
	}

	public static Boolean GetDisponibleCompraBonos() {
		return disponibleCompraBonos;
	}

	public static Boolean GetDisponiblePerfilOpcionesPrivacidad() {
		return disponiblePerfilOpcionesPrivacidad;
	}

	public static Boolean GetDisponiblePerfilOpcionesDisponibilidad() {
		return disponiblePerfilOpcionesDisponibilidad;
	}

	public static Boolean GetDisponiblePerfilSeccionNiveles() {
		return disponiblePerfilSeccionNiveles;
	}

	public static Boolean GetDisponibleLogin() {
		return disponibleLogin;
	}

	public static Boolean GetDisponibleLoginFacebook() {
		return disponibleLoginFacebook;
	}

	public static Boolean GetDisponibleCentros() {
		return disponibleCentros;
	}

	public static Boolean GetDisponibleEntornoColaborativo(){
		// Written by all four loading methods, so the value comes from whichever of the login
		// response or the configuration response arrived last.
		return disponibleEntornoColaborativo;
	}
	
	public static Boolean GetMultiCentro() {
		// Set only from the configuration response in ObtenerDatosSesion.
		return multiCentro;
	}

	public static Boolean GetDisponibleAccesoInvitado(){
		// Written only by ObtenerDatosSesion; false until then.
		return disponibleAccesoInvitado;
	}

	public static String GetId_Dispositivo() {
		// The login methods take the device identifier as a parameter and do not store it, so this
		// field changes only through SetId_Dispositivo.
		return id_Dispositivo;
	}

	public static Boolean GetDisponible_Ficheros_En_Perfil_Cliente() {
		// Written only by ObtenerDatosSesion.
		return disponible_Ficheros_En_Perfil_Cliente;
	}


	public static String getTextoEntradaAgenda() {
		// Each of these text getters returns the empty string until ObtenerDatosSesion copies the
		// center's entry texts; no login method writes them.
		return textoEntradaAgenda;
	}

	public static String getTextoEntradaActualidad() {
		return textoEntradaActualidad;
	}

	public static String getTextoEntradaReservas() {
		return textoEntradaReservas;
	}

	public static String getTextoEntradaClases() {
		return textoEntradaClases;
	}

	public static String getTextoEntradaActividades() {
		return textoEntradaActividades;
	}

	public static String getTextoEntradaEventos() {
		return textoEntradaEventos;
	}

	public static String getTextoEntradaCirculo() {
		return textoEntradaCirculo;
	}

	public static String getTextoEntradaRanking() {
		return textoEntradaRanking;
	}

	public static String getTextoEntradaCampeonatos() {
		return textoEntradaCampeonatos;
	}

	public static String getTextoEntradaCentros() {
		return textoEntradaCentros;
	}

	public static String getTextoEntradaPerfil() {
		return textoEntradaPerfil;
	}

	public static String getTextoEntradaPartidas() {
		return textoEntradaPartidas;
	}

	public static String getTextoEntradaInfoCentro() {
		return textoEntradaInfoCentro;
	}

	public static String getTextoEntradaEntrenamientos() {
		return textoEntradaEntrenamientos;
	}

	public static String getTextoEntradaEntornoColaborativo() {
		return textoEntradaEntornoColaborativo;
	}

	public static String getTextoEntradaFavoritos() {
		return textoEntradaFavoritos;
	}

	public static String getTextoEntradaAlertas() {
		return textoEntradaAlertas;
	}

	public static String getTextoEntradaMensajes() {
		return textoEntradaMensajes;
	}

	public static Boolean GetDisponibleEnlace1() {
		// Each of these link flags pairs with the GetEnlace getter of the same number, and both
		// are rewritten by every login, registration and configuration load.
		return disponibleEnlace1;
	}

	public static Boolean GetDisponibleEnlace2() {
		return disponibleEnlace2;
	}

	public static Boolean GetDisponibleEnlace3() {
		return disponibleEnlace3;
	}

	public static Boolean GetDisponibleEnlace4() {
		return disponibleEnlace4;
	}

	public static Boolean GetDisponibleEnlace5() {
		return disponibleEnlace5;
	}

	public static Enlace_publi GetEnlace1() {
		// The link objects are null until one of the loading methods has run, so a caller should
		// check the matching GetDisponibleEnlace flag or test for null first.
		return enlace1;
	}

	public static Enlace_publi GetEnlace2() {
		return enlace2;
	}

	public static Enlace_publi GetEnlace3() {
		return enlace3;
	}

	public static Enlace_publi GetEnlace4() {
		return enlace4;
	}

	public static Enlace_publi GetEnlace5() {
		return enlace5;
	}

	public static String GetLegalidad_URLPoliticaPrivacidad() {
		// The four legal URL fields have no initializer, so these getters return null, not the
		// empty string, until ObtenerDatosSesion succeeds.
		return legalidad_URLPoliticaPrivacidad;
	}

	public static String GetLegalidad_URLPoliticaCookies() {
		return legalidad_URLPoliticaCookies;
	}

	public static String GetLegalidad_URLPoliticaDeContratacion() {
		return legalidad_URLPoliticaDeContratacion;
	}

	public static String GetLegalidad_URLPoliticaCondicionesGeneralesDeUso() {
		return legalidad_URLPoliticaCondicionesGeneralesDeUso;
	}

	/**
	 * Obtiene la internalización de zona del centro
	 * 
	 * @return String
	 */
	public static String GetInternalizacion_Zona() {
		// The locale getters return the declared defaults until ObtenerDatosSesion replaces them
		// with the center's own values.
		return internalizacion_Zona;
	}

	/**
	 * Obtiene la internalización de simbolo de moneda del centro
	 * 
	 * @return String
	 */
	public static String GetInternalizacion_SimboloMoneda() {
		return internalizacion_SimboloMoneda;
	}

	/**
	 * Obtiene la internalización de posicion de moneda del centro
	 * 
	 * @return String
	 */
	public static String GetInternalizacion_PosicionMoneda() {
		return internalizacion_PosicionMoneda;
	}

	/**
	 * Obtiene la internalización de número de decimales de moneda del centro
	 * 
	 * @return int
	 */
	public static int GetInternalizacion_NumeroDecimalesMoneda() {
		// A primitive int, so it always has a value; the default is 2 until the configuration
		// replaces it.
		return internalizacion_NumeroDecimalesMoneda;
	}

	/**
	 * Obtiene la internalización de formato de fecha del centro
	 * 
	 * @return String
	 */
	public static String GetInternalizacion_FormatoFecha() {
		return internalizacion_FormatoFecha;
	}

	/**
	 * Indica si la hora está en formato 24 horas
	 * 
	 * @return boolean
	 */
	public static boolean GetInternalizacion_FormatoHora24() {
		// A primitive boolean with a default of false, so it cannot be null, unlike the boxed
		// flags.
		return internalizacion_FormatoHora24;
	}

	/**
	 * Establecer el ID del dispositivo móvil
	 * 
	 * @param pIdDispositivo
	 *            String
	 */
	public static void SetId_Dispositivo(String pIdDispositivo) {
		// The only writer of id_Dispositivo; the value passed to the login methods is not copied
		// here.
		id_Dispositivo = pIdDispositivo;
	}

	public static String GetPlay_MensajeAlertaApuntarseAEspera() {
		// The match messages and options below are written only by ObtenerDatosSesion; messages
		// default to the empty string and flags to false.
		return play_MensajeAlertaApuntarseAEspera;
	}

	public static String GetPlay_MensajeAlertaCreacionPartida() {
		return play_MensajeAlertaCreacionPartida;
	}

	public static String GetPlay_MensajeAlertaApuntarseAPartida() {
		return play_MensajeAlertaApuntarseAPartida;
	}

	public static Boolean GetPlay_PermitirApuntarseAEspera() {
		return play_PermitirApuntarseAEspera;
	}

	public static Boolean GetPlay_PermitirPartidasSoloAmigos() {
		return play_PermitirPartidasSoloAmigos;
	}

	public static Boolean GetPlay_PermitirApuntarseAPartida() {
		return play_PermitirApuntarseAPartida;
	}

	public static Boolean GetPlay_PermitirAbrirPartidas() {
		return play_PermitirAbrirPartidas;
	}

	public static Boolean GetPlay_MostrarMensajeAlertaCreacionPartida() {
		return play_MostrarMensajeAlertaCreacionPartida;
	}

	public static Boolean GetPlay_MostrarMensajeAlertaApuntarseAPartida() {
		return play_MostrarMensajeAlertaApuntarseAPartida;
	}

	public static Boolean GetPlay_MostrarMensajeAlertaApuntarseAEspera() {
		return play_MostrarMensajeAlertaApuntarseAEspera;
	}

	public static ConfiguracionPantallaPrincipal GetConfiguracionPantallaPrincipal() {
		// Null until ObtenerDatosSesion copies the main screen configuration, so callers reading
		// it before that call get null.
		return configuracionPantallaPrincipal;
	}

	public static boolean GetRedireccionHome() {
		// The return type is a primitive boolean, so the stored Boolean is unboxed here; a null
		// stored in redirigir_Home would make this throw NullPointerException.
		return redirigir_Home;
	}

	public static String GetRedireccionHome_Vista() {
		// Defaults to the empty string and is paired with GetRedireccionHome; both are set
		// together in ObtenerDatosSesion.
		return redireccionHome_Vista;
	}

	public static void SetUser_State(String userState) {
		// The parameter shares the field's name, so the field is reached through the class name;
		// without it the assignment would only change the parameter.
		DatosSesion.userState = userState;
	}

	public static void SetId_usuario(int idUsuario) {
		// Writes the same field that GetIdCliente reads, overriding any value a login or
		// registration stored.
		DatosSesion.idCliente = idUsuario;
	}

	public static void SetUsuario(String _usuario) {
		// Overrides the name taken from the last login or registration response.
		nombreUsuario = _usuario;
	}

	public static void SetContrasenya(String _password) {
		// Replaces the stored password without contacting the server.
		contrasenya = _password;
	}

	/**
	 * Logs in with user and password through ServicioCuenta, copies the center's module and link
	 * settings from the response, and only then checks whether the login succeeded; on success it
	 * stores the user identity and the given password, on failure it throws Excepcion with
	 * ERROR_BAD_LOGIN.
	 */
	public static void Autenticar(String pLoginUsuario, String pPassword,
			String pIdDispositivo, String pIdAplicacion, String pClaveVerificacion,
			String pPosicion, Context context)
			throws Excepcion {

		RespuestaLogin respuestaLogin = null;

		// The response is dereferenced right after this call, so a null result surfaces as
		// NullPointerException instead of Excepcion.
		respuestaLogin = ServicioCuenta.LoginWithDeviceIdAndAppGUID(pLoginUsuario, pPassword,
				pIdDispositivo, pIdAplicacion, pClaveVerificacion, pPosicion,
				context);

		// SE GUARDA LA CONFIGURACIÓN DEL CENTRO
		disponibleAgenda = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
		// Each flag is read fresh through GetRespuestaObtenerConfiguracionCentro and overwrites
		// the value that ObtenerDatosSesion or an earlier login may have stored.
		disponibleActualidad = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleActualidad();
		disponibleReservas = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleReservas();
		disponibleActividades = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleActividades();
		disponibleEventos = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
		disponibleCarnet = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
		disponiblePerfil = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
		disponibleInfoCentro = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleInfoCentro();
		disponiblePartidas = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponiblePartidas();
		disponibleCirculo = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
		disponibleRanking = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
		disponibleCampeonatos = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleCampeonatos();
		disponibleCentros = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
		disponibleEntornoColaborativo = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleEntornoColaborativo();


		// Publicidad
		disponibleEnlace1 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
		disponibleEnlace2 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
		disponibleEnlace3 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
		disponibleEnlace4 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
		disponibleEnlace5 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();
		// The link objects are replaced together with their flags, so flag and link of the same
		// number always come from the same response.
		enlace1 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
		enlace2 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
		enlace3 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
		enlace4 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
		enlace5 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace5();

		// The check comes after the configuration copy, so a rejected login still replaces the
		// module and link settings; the user identity below is only updated when the server
		// confirms the login.
		if (!(respuestaLogin.GetAutentificado())) {
			throw new Excepcion(CodigosError.ERROR_BAD_LOGIN);
		}
		// SE GUARDAN LOS DATOS EN SESIÓN
		userState = respuestaLogin.GetUserState();
		idCliente = respuestaLogin.GetIdCliente();
		nombreUsuario = respuestaLogin.GetNombreCliente();
		// The password stored is the parameter itself, not a value from the response; this is the
		// only login path that sets it.
		contrasenya = pPassword;
		idImagenCliente = respuestaLogin.GetIdImagenCliente();
		// Clearing the image forces callers to load the new user's avatar, identified by
		// idImagenCliente, instead of showing a cached one.
		imagenCliente = null;
	}

	/**
	 * Logs in with a Facebook identifier through ServicioCuenta; unlike Autenticar it checks the
	 * result first, so a rejected login changes nothing here, and it leaves contrasenya and fBId
	 * untouched.
	 */
	public static void AutenticarConFB(String pIdFacebook, String pIdDispositivo,
									   String pIdAplicacion, String pClaveVerificacion,
									   Context context)
			throws Excepcion {

		RespuestaLogin respuestaLogin = null;

		respuestaLogin = ServicioCuenta.LoginFBWithDeviceId(pIdFacebook, pIdDispositivo,
				pIdAplicacion, pClaveVerificacion, context);

		// On failure Excepcion with ERROR_BAD_LOGIN is thrown before any field is written, keeping
		// the previous session intact.
		if (!(respuestaLogin.GetAutentificado())) {
			throw new Excepcion(CodigosError.ERROR_BAD_LOGIN);
		}
		// SE GUARDAN LOS DATOS EN SESIÓN
		userState = respuestaLogin.GetUserState();
		idCliente = respuestaLogin.GetIdCliente();
		nombreUsuario = respuestaLogin.GetNombreCliente();
		// The image identifier is updated and the cached bitmap cleared, as in Autenticar.
		idImagenCliente = respuestaLogin.GetIdImagenCliente();
		imagenCliente = null;
		// The same center flags and links as in Autenticar are copied, here only after a
		// successful login.
		disponibleAgenda = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
		disponibleActualidad = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleActualidad();
		disponibleReservas = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleReservas();
		disponibleActividades = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleActividades();
		disponibleEventos = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
		disponibleCarnet = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
		disponiblePerfil = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
		disponibleInfoCentro = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleInfoCentro();
		disponiblePartidas = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponiblePartidas();
		disponibleCirculo = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
		disponibleRanking = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
		disponibleCampeonatos = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleCampeonatos();
		disponibleCentros = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
		disponibleEntornoColaborativo = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleEntornoColaborativo();


		// Publicidad
		disponibleEnlace1 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
		disponibleEnlace2 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
		disponibleEnlace3 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
		disponibleEnlace4 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
		disponibleEnlace5 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();
		enlace1 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
		enlace2 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
		enlace3 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
		enlace4 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
		enlace5 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace5();



	}

	/**
	 * Registers a new client through ServicioCuenta, stores the resulting identity and center
	 * settings, and returns the whole response so the caller can read fields this class does not
	 * keep.
	 */
	public static RespuestaLogin RegistrarCliente(
			List<FichaDatoPersonal> pDatosPersonales,
			List<FichaDeporteRegistro> pDeportes, boolean pAceptarPoliticas,
			boolean pEnviarComunicaciones, Context context)
			throws Excepcion {

		RespuestaLogin respuestaLogin = null;

			// The personal data, sports and the two consent choices are passed through unchanged;
			// this method does not validate them.
			respuestaLogin = ServicioCuenta.RegistrarCliente(pDatosPersonales,
					pDeportes, pAceptarPoliticas, pEnviarComunicaciones,
					context);

		// The method throws only when both conditions hold: for example, GetAutentificado false
		// with GetIdCliente 15 does not throw, so the session is filled with client 15 even though
		// it was not authenticated.
		if (!(respuestaLogin.GetAutentificado()) && respuestaLogin.GetIdCliente() <= 0) {
			// The error code arrives as text and is parsed here; a code that is not a valid
			// integer makes parseInt throw NumberFormatException instead of Excepcion.
			throw new Excepcion(Integer.parseInt(respuestaLogin.GetCodError()));
		}

		// SE GUARDAN LOS DATOS EN SESIÓN
		userState = respuestaLogin.GetUserState();
		// The identity fields are copied as they come, so an idCliente above zero from an
		// unauthenticated response is kept.
		idCliente = respuestaLogin.GetIdCliente();
		nombreUsuario = respuestaLogin.GetNombreCliente();
		idImagenCliente = respuestaLogin.GetIdImagenCliente();
		// As in the login methods, the cached avatar is dropped and contrasenya keeps whatever an
		// earlier session stored.
		imagenCliente = null;

		// SE GUARDA LA CONFIGURACIÓN DEL CENTRO PARA VER QUÉ PUEDE HACER EL
		// USUARIO
		disponibleAgenda = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
		disponibleActualidad = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleActualidad();
		disponibleReservas = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleReservas();
		disponibleActividades = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleActividades();
		disponibleEventos = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
		disponibleCarnet = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
		disponiblePerfil = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
		disponibleInfoCentro = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleInfoCentro();
		disponiblePartidas = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponiblePartidas();
		disponibleCirculo = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
		disponibleRanking = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
		disponibleCampeonatos = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleCampeonatos();
		disponibleCentros = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
		disponibleEntornoColaborativo = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro()
				.getDisponibleEntornoColaborativo();


		// Publicidad
		disponibleEnlace1 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
		disponibleEnlace2 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
		disponibleEnlace3 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
		disponibleEnlace4 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
		disponibleEnlace5 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();
		enlace1 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
		enlace2 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
		enlace3 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
		enlace4 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
		enlace5 = respuestaLogin
				.GetRespuestaObtenerConfiguracionCentro().getEnlace5();



		// The response is returned after all fields are stored, so the caller sees the same values
		// that the getters now return.
		return respuestaLogin;
	}

	/**
	 * Loads the full center configuration through ServicioClub and copies it into the static
	 * fields; it is the only writer of the texts, locale data, legal URLs, match options, menu
	 * layout, redirection and fBId.
	 */
	public static void ObtenerDatosSesion(Context context) throws Excepcion {

			RespuestaObtenerConfiguracionCentro respuesta = null;
			// A failure of the configuration call is printed and passed on to the caller. Every
			// field then keeps its earlier value or its declared default.
			try{
			// If this call throws, no assignment below runs, which is why the fields keep their
			// earlier values on failure.
			respuesta = ServicioClub.ObtenerConfiguracionCentro(context);

			// The match messages and their show flags are copied in separate fields, so a message
			// can be stored while its display flag stays false.
			play_MensajeAlertaApuntarseAEspera = respuesta
					.GetPlay_MensajeAlertaApuntarseAEspera();
			play_MensajeAlertaApuntarseAPartida = respuesta
					.GetPlay_MensajeAlertaApuntarseAPartida();
			play_MensajeAlertaCreacionPartida = respuesta
					.GetPlay_MensajeAlertaCreacionPartida();
			play_MostrarMensajeAlertaApuntarseAEspera = respuesta
					.GetPlay_MostrarMensajeAlertaApuntarseAEspera();
			play_MostrarMensajeAlertaCreacionPartida = respuesta
					.GetPlay_MostrarMensajeAlertaCreacionPartida();
			play_MostrarMensajeAlertaApuntarseAPartida = respuesta
					.GetPlay_MostrarMensajeAlertaApuntarseAPartida();

			play_PermitirAbrirPartidas = respuesta.GetPlay_PermitirAbrirPartidas();
			play_PermitirApuntarseAEspera = respuesta.GetPlay_PermitirApuntarseAEspera();
			play_PermitirApuntarseAPartida = respuesta
					.GetPlay_PermitirApuntarseAPartida();
			play_PermitirPartidasSoloAmigos = respuesta.GetPlay_PermitirPartidasSoloAmigos();
			disponible_Ficheros_En_Perfil_Cliente = respuesta.GetDisponible_Ficheros_En_Perfil_Cliente();
			// Overwrites the value a login or registration stored, since this method and those
			// write the same field.
			disponibleEntornoColaborativo = respuesta.GetDisponibleEntornoColaborativo();
			// This is the only place disponibleEntrenamiento is written.
			disponibleEntrenamiento = respuesta.getDisponibleEntrenamiento();
			// All entry texts are replaced together from the same response.
			textoEntradaActividades = respuesta.getTextoEntradaActividades();
			textoEntradaActualidad = respuesta.getTextoEntradaActualidad();
			textoEntradaAgenda = respuesta.getTextoEntradaAgenda();
			textoEntradaAlertas = respuesta.getTextoEntradaAlertas();
			textoEntradaCampeonatos = respuesta.getTextoEntradaCampeonatos();
			textoEntradaCentros = respuesta.getTextoEntradaCentros();
			textoEntradaCirculo = respuesta.getTextoEntradaCirculo();
			textoEntradaClases = respuesta.getTextoEntradaClases();
			textoEntradaEntornoColaborativo = respuesta.getTextoEntradaEntornoColaborativo();
			textoEntradaEntrenamientos = respuesta.getTextoEntradaEntrenamientos();
			textoEntradaEventos = respuesta.getTextoEntradaEventos();
			textoEntradaFavoritos = respuesta.getTextoEntradaFavoritos();
			textoEntradaInfoCentro = respuesta.getTextoEntradaInfoCentro();
			textoEntradaMensajes = respuesta.getTextoEntradaMensajes();
			textoEntradaPartidas = respuesta.getTextoEntradaPartidas();
			textoEntradaPerfil = respuesta.getTextoEntradaPerfil();
			textoEntradaRanking = respuesta.getTextoEntradaRanking();
			textoEntradaReservas = respuesta.getTextoEntradaReservas();

			// Datos internalización del centro
			internalizacion_FormatoFecha = respuesta
					.GetInternalizacion_FormatoFecha();
			// The locale values replace the declared defaults such as two decimals and the
			// starting date pattern.
			internalizacion_NumeroDecimalesMoneda = respuesta
					.GetInternalizacion_NumeroDecimalesMoneda();
			internalizacion_PosicionMoneda = respuesta
					.GetInternalizacion_PosicionMoneda();
			internalizacion_SimboloMoneda = respuesta
					.GetInternalizacion_SimboloMoneda();
			internalizacion_Zona = respuesta.GetInternalizacion_Zona();

			internalizacion_FormatoHora24 = respuesta
					.GetInternalizacion_FormatoHora24();

			// URLs de legalidad
			legalidad_URLPoliticaDeContratacion = respuesta
					.GetLegalidad_URLPoliticaDeContratacion();
			// The legal URLs are copied as given; the response may leave them null, as the field
			// defaults do.
			legalidad_URLPoliticaPrivacidad = respuesta
					.GetLegalidad_URLPoliticaPrivacidad();
			legalidad_URLPoliticaCookies = respuesta
					.GetLegalidad_URLPoliticaCookies();
			legalidad_URLPoliticaCondicionesGeneralesDeUso = respuesta
					.GetLegalidad_URLPoliticaCondicionesGeneralesDeUso();

			// Opciones de la aplicación generales
			puedeModificarNiveles = respuesta.GetPuedeModificarNiveles();

			// These module flags are shared with the login methods, so calling this method after a
			// login replaces what that login stored.
			disponibleAgenda = respuesta.GetDisponibleAgenda();
			disponibleActualidad = respuesta.GetDisponibleActualidad();
			// multiCentro has no other writer in this class.
			multiCentro = respuesta.GetMultiCentro();

			disponibleReservas = respuesta.GetDisponibleReservas();
			disponibleActividades = respuesta.GetDisponibleActividades();
			disponibleEventos = respuesta.GetDisponibleEventos();
			disponibleCarnet = respuesta.GetDisponibleCarnet();
			disponiblePerfil = respuesta.GetDisponiblePerfil();
			disponibleInfoCentro = respuesta.GetDisponibleInfoCentro();
			disponiblePartidas = respuesta.GetDisponiblePartidas();
			disponibleCirculo = respuesta.GetDisponibleCirculo();
			disponibleRanking = respuesta.GetDisponibleRanking();
			disponibleCampeonatos = respuesta.GetDisponibleCampeonatos();

			// Opciones que podemos hacer o no en nuestro centro
			disponibleRegistro = respuesta.GetDisponibleRegistro();
			// The login, Facebook login and registration switches exist only in this response, so
			// the login methods cannot change them.
			disponibleLogin = respuesta.GetDisponibleLogin();
			disponibleLoginFacebook = respuesta.GetDisponibleLoginFacebook();
			disponibleRecargaSaldo = respuesta.GetDisponibleRecargaSaldo();
			disponibleTransferirSaldo = respuesta.getDisponibleTransferirSaldo();
			disponibleControlSaldo = respuesta.GetDisponibleControlSaldo();
			disponibleControlBonos = respuesta.GetDisponibleControlBonos();
			disponibleCompraBonos = respuesta.GetDisponibleCompraBonos();

			disponiblePerfilOpcionesDisponibilidad = respuesta
					.GetDisponiblePerfilOpcionesDisponibilidad();
			disponiblePerfilOpcionesPrivacidad = respuesta
					.GetDisponiblePerfilOpcionesPrivacidad();
			disponiblePerfilSeccionNiveles = respuesta
					.GetDisponiblePerfilSeccionNiveles();

			// disponibleCentros is another field shared with the login methods; the last writer
			// wins.
			disponibleCentros = respuesta.GetDisponibleCentros();
			disponibleAccesoInvitado = respuesta.GetDisponibleAccesoInvitado();

			// Publicidad
			disponibleEnlace1 = respuesta.GetDisponibleEnlace1();
			// Links and their flags are replaced here as well, overriding any set a login stored.
			disponibleEnlace2 = respuesta.GetDisponibleEnlace2();
			disponibleEnlace3 = respuesta.GetDisponibleEnlace3();
			disponibleEnlace4 = respuesta.GetDisponibleEnlace4();
			disponibleEnlace5 = respuesta.GetDisponibleEnlace5();
			enlace1 = respuesta.GetEnlace1();
			enlace2 = respuesta.GetEnlace2();
			enlace3 = respuesta.GetEnlace3();
			enlace4 = respuesta.GetEnlace4();
			enlace5 = respuesta.GetEnlace5();

			// Configuración de la pantalla principal
			configuracionPantallaPrincipal = respuesta
					.GetConfiguracionPantallaPrincipal();

			// Both redirection values come from the same response and are written next to each
			// other.
			redireccionHome_Vista = respuesta.GetRedireccionHome_Vista();
			redirigir_Home = respuesta.GetRedireccionHome();

			// The Facebook identifier is taken from the center configuration, so it can change
			// with each configuration load regardless of who is logged in.
			fBId = respuesta.GetFbId();
			}
			catch (Excepcion e){
				// The stack trace is printed and the same exception is rethrown, so callers still
				// have to handle Excepcion.
				e.printStackTrace();
				throw e;
			}
	}

	/**
	 * Defaults to 0, a value that no code in this class assigns through the login methods.
	 */
	private static int tipoAutentificacion;

	/**
	 * Defaults to 0; RegistrarCliente's check treats values of 0 or below as no client.
	 */
	private static int idCliente;
	private static int idImagenCliente;
	/**
	 * Null by default and after every login or registration; set only through SetImagenCliente.
	 */
	private static Bitmap imagenCliente;
	/**
	 * Starts as the empty string and is filled only by ObtenerDatosSesion.
	 */
	private static String fBId = "";
	private static String nombreUsuario = "";
	/**
	 * Holds the password in memory as passed to Autenticar or SetContrasenya.
	 */
	private static String contrasenya = "";
	private static String userState = "";

	/**
	 * Boxed flags start at false; a response may later store any Boolean, including null.
	 */
	private static Boolean puedeModificarNiveles = false;
	private static String textoEntradaActividades = "";
	private static String textoEntradaRanking = "";
	private static String textoEntradaActualidad = "";
	private static String textoEntradaAgenda = "";
	private static String textoEntradaAlertas = "";
	private static String textoEntradaCampeonatos = "";
	private static String textoEntradaCentros = "";
	private static String textoEntradaCirculo = "";
	private static String textoEntradaClases = "";
	private static String textoEntradaEntornoColaborativo = "";
	private static String textoEntradaEntrenamientos = "";
	private static String textoEntradaEventos = "";
	private static String textoEntradaFavoritos = "";
	private static String textoEntradaInfoCentro = "";
	private static String textoEntradaMensajes = "";
	private static String textoEntradaPartidas = "";
	private static String textoEntradaPerfil = "";
	private static String textoEntradaReservas = "";

	/**
	 * Module flags shared by the login methods and ObtenerDatosSesion.
	 */
	private static Boolean disponibleAgenda = false;
	private static Boolean disponibleActualidad = false;
	private static Boolean disponibleReservas = false;
	private static Boolean disponibleEntornoColaborativo = false;
	private static Boolean disponiblePartidas = false;
	private static Boolean disponibleActividades = false;
	private static Boolean disponibleEventos = false;
	private static Boolean disponibleCirculo = false;
	private static Boolean disponibleEntrenamiento = false;
	private static Boolean disponibleRanking = false;
	private static Boolean disponibleCampeonatos = false;

	private static Boolean disponibleRecargaSaldo = false;
	private static Boolean disponibleTransferirSaldo = false;
	private static Boolean disponibleControlSaldo = false;
	private static Boolean disponibleControlBonos = false;
	private static Boolean disponibleCompraBonos = false;
	private static Boolean disponiblePerfilOpcionesPrivacidad = false;
	private static Boolean disponiblePerfilOpcionesDisponibilidad = false;
	private static Boolean disponiblePerfilSeccionNiveles = false;

	private static Boolean disponibleRegistro = false;
	private static Boolean disponibleLogin = false;
	private static Boolean disponibleLoginFacebook = false;
	private static Boolean disponibleCentros = false;
	private static Boolean multiCentro = false;

	private static Boolean disponibleAccesoInvitado = false;

	private static Boolean disponiblePerfil = false;
	private static Boolean disponibleCarnet = false;
	private static Boolean disponibleInfoCentro = false;

	/**
	 * Written only through SetId_Dispositivo.
	 */
	private static String id_Dispositivo = "";


	/**
	 * Link flags paired by number with the enlace fields below.
	 */
	private static Boolean disponibleEnlace1 = false;
	private static Boolean disponibleEnlace2 = false;
	private static Boolean disponibleEnlace3 = false;
	private static Boolean disponibleEnlace4 = false;
	private static Boolean disponibleEnlace5 = false;

	/**
	 * The link objects have no initializer and are null until a loading method stores them.
	 */
	private static Enlace_publi enlace1;
	private static Enlace_publi enlace2;
	private static Enlace_publi enlace3;
	private static Enlace_publi enlace4;
	private static Enlace_publi enlace5;

	// Legalidad
	// Politicas de contratación
	private static String legalidad_URLPoliticaDeContratacion;
	// Politicas de privacidad
	private static String legalidad_URLPoliticaPrivacidad;
	// Politicas de cookies
	private static String legalidad_URLPoliticaCookies;
	// Condiciones generales de uso
	private static String legalidad_URLPoliticaCondicionesGeneralesDeUso;

	// Internalizacion
	private static String internalizacion_FormatoFecha = "dd/MM/yyyy";
	/**
	 * Number of currency decimals, 2 until the configuration provides another value.
	 */
	private static int internalizacion_NumeroDecimalesMoneda = 2;
	private static String internalizacion_PosicionMoneda = "fin";
	private static String internalizacion_SimboloMoneda = "\u20ac";
	private static String internalizacion_Zona = "es-ES";
	/**
	 * Primitive, so it defaults to false and can never be null.
	 */
	private static boolean internalizacion_FormatoHora24 = false;

	// Parametros de partidas
	private static String play_MensajeAlertaApuntarseAEspera = "";
	/**
	 * Match parameters written only by ObtenerDatosSesion.
	 */
	private static String play_MensajeAlertaApuntarseAPartida = "";
	private static String play_MensajeAlertaCreacionPartida = "";
	private static Boolean play_MostrarMensajeAlertaApuntarseAEspera = false;
	private static Boolean play_MostrarMensajeAlertaApuntarseAPartida = false;
	private static Boolean play_MostrarMensajeAlertaCreacionPartida = false;
	private static Boolean play_PermitirAbrirPartidas = false;
	private static Boolean play_PermitirApuntarseAEspera = false;
	private static Boolean play_PermitirApuntarseAPartida = false;
	private static Boolean play_PermitirPartidasSoloAmigos = false;

	/**
	 * Written only by ObtenerDatosSesion; false until then.
	 */
	private static Boolean disponible_Ficheros_En_Perfil_Cliente = false;

	// Parametros configuración menú

	private static ConfiguracionPantallaPrincipal configuracionPantallaPrincipal;

	// Redireccion home
	private static String redireccionHome_Vista = "";
	/**
	 * Unboxed by GetRedireccionHome, so it must stay non-null for that getter to return normally.
	 */
	private static Boolean redirigir_Home = false;
}
