/*
 * Holds the app configuration in static fields shared by the whole process. ConfigurarAplicacion
 * fills them from the server response for a guid and then loads saved session data, so getters
 * such as GetTema, GetLogo or GetUriCentro return defaults or null until it has run. The app guid
 * comes from the guid.txt asset, which the GetEsGenerica checks compare against fixed identifiers.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;
import es.caldevo.matchpoint.conector.ServicioControl;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.InputStream;

public class Config {

	private static final String CONFIG_URI = "https://confighub.example";
	private static String guid = "";
	private static String guidAPP = "";
	/**
	 * Default theme used until setTema runs; activities read it through GetTema before inflating
	 * layouts.
	 */
	private static int tema = R.style.Azul;
	private static String uriCentro;
	private static String webCentro;
	private static String nombreCentro;
	private static String telefonoCentro;
	private static String emailCentro;
	private static int idLogo;
	/**
	 * Default kept until ConfigurarAplicacion replaces it with the server value.
	 */
	private static int tiempoEspera = 30;
	private static Bitmap logo;
	private static int appVersion;
	private static int id_FicheroFondo_Entrada;
	private static boolean esGenerica = false;
	private static boolean esGenericaEMS = false;

	/**
	 * Returned by GetZonaHoraria until SetZonaHoraria replaces it; ConfigurarAplicacion does not
	 * change it.
	 */
	private static String zonaHoraria ="+0200";

	/**
	 * Reads the asset on every call and caches it in guidAPP; any failure, including a missing
	 * file, gives "". The buffer is sized by available() and filled by a single read, and the
	 * bytes are decoded with the platform default charset.
	 */
	public static String GetGuidAPP(Context context) {

		AssetManager am = context.getAssets();
		try {
			//Fichero con el guid de la app.
			InputStream is = am.open("guid.txt");
			//Leo el fichero y guardo el contenido en variable.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			guidAPP = new String(buffer);
		} catch (Exception ex) {
			guidAPP = "";
		}
		return guidAPP;
	}

	/**
	 * Calls toLowerCase on guid, so it relies on guid being non-null; it starts as "" and is
	 * replaced by SetGuid or ConfigurarAplicacion.
	 */
	public static String GetGuid() {
		return guid.toLowerCase();
	}

	/**
	 * The comparison ignores case and re-reads the asset on each call.
	 */
	public static boolean GetEsGenerica(Context context) {
		// Dependiendo del guid del fichero, se devuelve si es o no genérica.
		return Config.GetGuidAPP(context).equalsIgnoreCase("matchpointall");
	}

	public static boolean GetEsGenericaMugendo(Context context) {
		// Dependiendo del guid del fichero, se devuelve si es o no genérica.
		return Config.GetGuidAPP(context).equalsIgnoreCase("mugendo");
	}

	public static boolean GetEsGenericaEMS(Context context) {
		// Dependiendo del guid del fichero, se devuelve si es o no genérica.
		return Config.GetGuidAPP(context).equalsIgnoreCase("ems");
	}

	public static int GetTema() {
		return tema;
	}

	public static String GetUriCentro() {
		return uriCentro;
	}

	public static String GetWebCentro() {
		return webCentro;
	}

	public static String GetNombreCentro() {
		return nombreCentro;
	}

	public static String GetTelefonoCentro() {
		return telefonoCentro;
	}

	public static String GetEmailCentro() {
		return emailCentro;
	}

	public static int GetIdLogo() {
		return idLogo;
	}

	public static int getId_FicheroFondo_Entrada() {
		return id_FicheroFondo_Entrada;
	}

	public static int GetTiempoEspera() {
		return tiempoEspera;
	}

	public static Bitmap GetLogo() {
		return logo;
	}

	public static int GetAppVersion() {
		return appVersion;
	}

	public static String GetZonaHoraria() {
		return zonaHoraria;
	}

	public static void SetZonaHoraria(String _zonaHoraria) {
		zonaHoraria = _zonaHoraria;
	}
	public static void SetGuid(String _guid) {
		guid = _guid;
	}

	/**
	 * The config.uri system property, when set, replaces the built-in address.
	 */
	public static String GetConfigUri() {
		return System.getProperty("config.uri", CONFIG_URI);
	}

	public static void SetLogo(Bitmap imagen) {
		logo = imagen;
	}

	public static RespuestaObtenerInformacionApp ConfigurarAplicacion(Context context, String guid) throws Excepcion {
		// An Excepcion from the service propagates before any field is changed, leaving the
		// previous configuration in place; the theme is set first because setTema needs the centre
		// name from the same response.
		RespuestaObtenerInformacionApp rs = ServicioControl.ObtenerConfiguracionAplicacion(guid, context);
		Config.setTema(rs.GetTema(), rs.GetNombreCentro());
		Config.uriCentro = rs.GetUriCentro();
		Config.webCentro = rs.GetWebCentro();
		Config.nombreCentro = rs.GetNombreCentro();
		Config.telefonoCentro = rs.GetTelefonoCentro();
		Config.emailCentro = rs.GetEmailCentro();
		Config.idLogo = rs.GetIdLogo();
		// The logo is built from the configured id at 300 by 130 and replaces any image set
		// earlier with SetLogo.
		Config.logo = Utils.ObtenerImagenFromConfig(context, Config.idLogo, 300, 130);
		Config.appVersion = rs.GetAppVersion();
		Config.tiempoEspera = rs.GetTiempoEspera();
		Config.id_FicheroFondo_Entrada = rs.GetId_FicheroFondo_Entrada();
		Config.guid = rs.GetGuid();
		//Recuperar las preferencias guardadas.
		DatosSesion.ObtenerDatosSesion(context);
		
		// Saved session data is loaded only after a successful configuration fetch.
		return rs;
	}

	/**
	 * Maps the server theme name to a style resource using case-sensitive comparisons; any unknown
	 * name falls back to MarronClaro. For example "gris" gives GrisFlojo, and "funkynegro" shares
	 * Negro with "negro".
	 */
	public static void setTema(String Tema, String nombreCentro) {
		if (Tema.equals("azul"))
			Config.tema = R.style.Azul;
		else if (Tema.equals("rojo"))
			Config.tema = R.style.Rojo;
		else if (Tema.equals("verde_amarillento"))
			Config.tema = R.style.Verde_amarillento;
		else if (Tema.equals("azul_claro"))
			Config.tema = R.style.AzulClaro;
		else if (Tema.equals("azul_verdoso"))
			Config.tema = R.style.AzulVerdoso;
		else if (Tema.equals("granate"))
			Config.tema = R.style.Granate;
		else if (Tema.equals("gris"))
			Config.tema = R.style.GrisFlojo;
		else if (Tema.equals("marron_claro"))
			Config.tema = R.style.MarronClaro;
		else if (Tema.equals("azul_oscuro") && nombreCentro.equals("CLUB EJEMPLO")){
			// Both azul_oscuro branches select AzulOscuro1, so the centre name does not change the
			// result.
			Config.tema = R.style.AzulOscuro1;
		}
		else if (Tema.equals("azul_oscuro") && !nombreCentro.equals("CLUB EJEMPLO"))
			Config.tema = R.style.AzulOscuro1;
		else if (Tema.equals("naranja_claro"))
			Config.tema = R.style.NaranjaClaro;
		else if (Tema.equals("rosa_oscuro"))
			Config.tema = R.style.RosaOscuro;
		else if (Tema.equals("negro"))
			Config.tema = R.style.Negro;
		else if (Tema.equals("azul_badalona"))
			Config.tema = R.style.AzulBadalona;
		else if (Tema.equals("funkynegro"))
			Config.tema = R.style.Negro;
		else if (Tema.equals("verde"))
			Config.tema = R.style.Verde;
		else if (Tema.equals("naranja"))
			Config.tema = R.style.Naranja;
		else if (Tema.equals("verde_oscuro"))
			Config.tema = R.style.Verde_oscuro;
		else if (Tema.equals("amarillo_anaranjado"))
			Config.tema = R.style.AmarilloAnaranjado;
		else if (Tema.equals("morado"))
			Config.tema = R.style.Morado;
		else if (Tema.equals("pistacho"))
			Config.tema = R.style.Pistacho;
		else if (Tema.equals("azul_houstonian"))
			Config.tema = R.style.AzulVerdosoHoustonian;
		else
			Config.tema = R.style.MarronClaro;
	}
}
