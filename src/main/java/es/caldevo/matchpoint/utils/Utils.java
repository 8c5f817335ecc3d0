/*
 * Static helpers for the screens: themed dialogs and toasts, message resources for CodigosError
 * codes, and conversion of date and time text between server formats and the regional formats in
 * DatosSesion. They also format prices and sex labels, read HTTP bodies and files, and download,
 * draw and blur images. Every date conversion goes through Parsear, Formatear and Convertir, so
 * text that does not match its source format comes back unchanged instead of failing. Regional
 * formats are read from DatosSesion on every call, so they follow the current session.
 * DescargarImagen runs on the caller's thread, or inside the CargarImagen AsyncTask, which reports
 * to an OnImagenCargadaListener.
 */
package es.caldevo.matchpoint.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Utilidades generales: alertas, conversiones de fechas y horas, precios e imágenes.
 * Las fechas "normales" son las que usa el servidor (dd/MM/yyyy y HH:mm); las "regionales" usan
 * el formato de internalización del centro guardado en DatosSesion.
 */
public class Utils {

	private static final String FORMATO_FECHA_NORMAL = "dd/MM/yyyy";
	private static final String FORMATO_HORA_NORMAL = "HH:mm";
	/**
	 * Combined pattern "dd/MM/yyyy HH:mm", with one space, used for full timestamps in both
	 * directions.
	 */
	private static final String FORMATO_FECHA_HORA_NORMAL = FORMATO_FECHA_NORMAL + " " + FORMATO_HORA_NORMAL;
	/**
	 * Month first, unlike the server's day-first date, so the same digits "03/04" mean the fourth
	 * of March here and the third of April in server format.
	 */
	private static final String FORMATO_FECHA_FACEBOOK = "MM/dd/yyyy";

	// Alertas y diálogos

	public static AlertDialog.Builder ObtenerAlertDialogConTheme(Context context) {
		// ContextThemeWrapper gives the dialog the theme from Config.GetTema, whatever theme the
		// calling activity uses.
		return new AlertDialog.Builder(new ContextThemeWrapper(context, Config.GetTema()));
	}

	public static ProgressDialog ObtenerProgressDialogConTheme(Context context) {
		return new ProgressDialog(new ContextThemeWrapper(context, Config.GetTema()));
	}

	public static void MostrarAlertaError(Context context, String mensaje, String titulo) {
		MostrarDialogo(context, mensaje, titulo, android.R.drawable.ic_dialog_alert);
	}

	public static void MostrarAlertaAviso(Context context, String mensaje, String titulo) {
		MostrarDialogo(context, mensaje, titulo, android.R.drawable.ic_dialog_info);
	}

	public static void MostrarAlertaSuccess(Context context, String mensaje, String titulo) {
		MostrarDialogo(context, mensaje, titulo, android.R.drawable.checkbox_on_background);
	}

	private static void MostrarDialogo(Context context, String mensaje, String titulo, int icono) {
		AlertDialog.Builder builder = ObtenerAlertDialogConTheme(context);
		// The icon is set only together with a title; a null or empty title leaves out both.
		if (!StringIsNullOrEmpty(titulo)) {
			builder.setTitle(titulo);
			builder.setIcon(icono);
		}
		builder.setMessage(mensaje);
		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton(R.string.textoBotonOk, null);
		builder.create().show();
	}

	/**
	 * Muestra el mensaje en un aviso (Toast) con la vista custom_toast.
	 */
	public static void MostrarAlerta(Activity activity, String mensaje, Context context) {
		View layout = activity.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.toast_custom));
		((TextView) layout.findViewById(R.id.tvtoast)).setText(mensaje);
		// context is used only to build the Toast; the layout is inflated through activity.
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Devuelve el recurso de texto del mensaje de un código de CodigosError; los códigos sin
	 * mensaje propio dan el de error desconocido.
	 */
	public static int ObtenerMensajeErrorPorCodigo(int codigo) {
		// Case labels must be compile-time constants, so the CodigosError codes are constant ints.
		// Several codes share one message; for example ERROR_TIMEOUT and ERROR_DEAUTH both show
		// the connection error.
		switch (codigo) {
			case CodigosError.ERROR_CONNECTION:
			case CodigosError.ERROR_TIMEOUT:
			case CodigosError.ERROR_DEAUTH:
				return R.string.textoErrorConexion;
			case CodigosError.ERROR_BAD_LOGIN:
				return R.string.textoErrorLoginIncorrecto;
			case CodigosError.ERROR_CARGAR_ACTUALIDAD:
			case CodigosError.ERROR_CARGAR_NOTICIA:
				return R.string.textoErrorCargarActualidad;
			case CodigosError.ERROR_CARGAR_CAMPEONATOS:
				return R.string.textoErrorCargarCampeonatos;
			case CodigosError.ERROR_CARGAR_CAMPEONATO:
				return R.string.textoErrorCargarCampeonato;
			case CodigosError.ERROR_CARGAR_NIVELES:
				return R.string.textoErrorCargarNiveles;
			case CodigosError.ERROR_CARGAR_POSICIONES:
				return R.string.textoErrorCargarPosiciones;
			case CodigosError.ERROR_CARGAR_CONFIGURACION_CENTRO:
			case CodigosError.ERROR_CARGAR_DATOS_CENTRO:
			case CodigosError.ERROR_CARGAR_PARAMETROS_BUSQUEDA:
				return R.string.textoErrorCargarDatosCentro;
			case CodigosError.ERROR_CARGAR_PARAMETROS_RESERVAS:
			case CodigosError.ERROR_CARGAR_RESERVAS:
				// Failures loading booking parameters or bookings are both reported as no bookings
				// being available.
				return R.string.textoErrorNoHayReservasDisponibles;
			case CodigosError.ERROR_CARGAR_INFORMACION_PISTA:
			case CodigosError.ERROR_PISTA_OCUPADA:
				return R.string.textoErrorPistaNoDisponible;
			case CodigosError.ERROR_RESERVAR_PISTA:
				return R.string.textoErrorReservaNoRealizada;
			case CodigosError.ERROR_CARGAR_PARAMETROS_ACTIVIDADES:
			case CodigosError.ERROR_CARGAR_ACTIVIDADES:
			case CodigosError.ERROR_CARGAR_INFORMACION_ACTIVIDAD:
				return R.string.textoErrorCargarActividades;
			case CodigosError.ERROR_RESERVAR_ACTIVIDAD:
			case CodigosError.ERROR_ACTIVIDAD_OCUPADA:
				return R.string.textoErrorReservarActividad;
			case CodigosError.ERROR_CARGAR_PARAMETROS_PARTIDAS:
			case CodigosError.ERROR_CARGAR_PARTIDAS:
			case CodigosError.ERROR_CARGAR_PARTIDA:
			case CodigosError.ERROR_CARGAR_LISTA_ESPERA:
			case CodigosError.ERROR_CARGAR_LISTA_JUGADORES:
				return R.string.textoErrorCargarPartidas;
			case CodigosError.ERROR_APUNTARSE_A_PARTIDA:
				return R.string.textoErrorApuntarseAPartida;
			case CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA:
				return R.string.textoErrorApuntarseListaEspera;
			case CodigosError.ERROR_BORRARSE_DE_LISTA_DE_ESPERA:
				return R.string.textoErrorBorrarseListaEspera;
			case CodigosError.ERROR_NO_CUMPLE_NIVEL_PARTIDA:
				return R.string.textoErrorNoCumpleNivelPartida;
			case CodigosError.ERROR_RETAR_AMIGOS:
				return R.string.partidasErrorRetarAmigos;
			case CodigosError.ERROR_NO_PUEDES_ABRIR_MAS_PARTIDAS:
				return R.string.textoErrorNoPuedesAbrirMasPartidas;
			case CodigosError.ERROR_NO_PUEDES_APUNTARTE_A_MAS_PARTIDAS:
				return R.string.textoErrorNoPuedesApuntarteAMasPartidas;
			case CodigosError.ERROR_NO_SE_PUEDE_ANULAR_PARTICIPACION:
				return R.string.textoErrorNoSePuedeAnularParticipacion;
			case CodigosError.ERROR_CARGAR_INFORMACION_RANKING:
			case CodigosError.ERROR_CARGAR_ENTRADAS_RANKING:
				return R.string.textoErrorCargarRanking;
			case CodigosError.ERROR_CLIENTE_EXISTE:
			case CodigosError.ERROR_CLIENTE_DUPLICADO:
				return R.string.textoErrorClienteExiste;
			case CodigosError.ERROR_CARGAR_EVENTOS:
			case CodigosError.ERROR_CARGAR_UN_EVENTO:
				return R.string.textoErrorCargarEventos;
			// Any code not listed above ends here.
			default:
				return R.string.textoErrorDesconocido;
		}
	}

	// Fechas y horas

	private static String FormatoFechaRegional() {
		// Used as a SimpleDateFormat pattern, so it must be valid: an invalid one makes parsing
		// return null and makes Formatear throw IllegalArgumentException.
		return DatosSesion.GetInternalizacion_FormatoFecha();
	}

	private static String FormatoHoraRegional() {
		// 24-hour mode gives "HH:mm". Otherwise "hh:mm a" turns 14:30 into 02:30 followed by the
		// AM/PM marker of the default locale.
		return DatosSesion.GetInternalizacion_FormatoHora24() ? "HH:mm" : "hh:mm a";
	}

	private static String FormatoFechaHoraRegional() {
		// A single space between date and time, matching FORMATO_FECHA_HORA_NORMAL, so full
		// timestamps convert both ways.
		return FormatoFechaRegional() + " " + FormatoHoraRegional();
	}

	/** Devuelve null si el texto no tiene el formato. */
	private static Date Parsear(String texto, String formato) {
		try {
			// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is
			// shared between threads. Leniency stays on by default, so out-of-range fields roll
			// over, and text after the pattern is ignored. A null text throws inside the try and
			// also gives null.
			return new SimpleDateFormat(formato, Locale.getDefault()).parse(texto);
		} catch (Exception e) {
			return null;
		}
	}

	private static String Formatear(Date fecha, String formato) {
		// fecha must not be null. Day names and AM/PM markers follow Locale.getDefault().
		return new SimpleDateFormat(formato, Locale.getDefault()).format(fecha);
	}

	/** Cambia el texto de un formato a otro; si no tiene el formato de origen lo devuelve tal cual. */
	private static String Convertir(String texto, String formatoOrigen, String formatoDestino) {
		Date fecha = Parsear(texto, formatoOrigen);
		// Example: "14:30" converted to "hh:mm a" gives "02:30 PM" under an English default
		// locale. "abc" fails to parse and comes back as "abc", and null comes back as null.
		return fecha == null ? texto : Formatear(fecha, formatoDestino);
	}

	public static String StringFechaNormalARegional(String fecha) {
		return Convertir(fecha, FORMATO_FECHA_NORMAL, FormatoFechaRegional());
	}

	public static String StringFechaRegionalANormal(String fecha) {
		return Convertir(fecha, FormatoFechaRegional(), FORMATO_FECHA_NORMAL);
	}

	public static String StringHoraNormalARegional(String hora) {
		return Convertir(hora, FORMATO_HORA_NORMAL, FormatoHoraRegional());
	}

	public static String StringHoraRegionalANormal(String hora) {
		// Parses with the regional hour pattern, so in 12-hour mode a text without its AM/PM
		// marker fails to parse and is returned unchanged.
		return Convertir(hora, FormatoHoraRegional(), FORMATO_HORA_NORMAL);
	}

	/** "dd/MM/yyyy HH:mm" en formato regional de fecha y hora. */
	public static String StringFechaCompletaNormalARegional(String fechaHora) {
		return Convertir(fechaHora, FORMATO_FECHA_HORA_NORMAL, FormatoFechaHoraRegional());
	}

	/** Fecha de Facebook (MM/dd/yyyy) en formato regional. */
	public static String StringFechaFacebookARegional(String fecha) {
		return Convertir(fecha, FORMATO_FECHA_FACEBOOK, FormatoFechaRegional());
	}

	public static String StringFechaFacebookANormal(String fecha) {
		return Convertir(fecha, FORMATO_FECHA_FACEBOOK, FORMATO_FECHA_NORMAL);
	}

	/** Fecha normal como "Lunes, <fecha regional>". */
	public static String StringFechaConDia(String fecha) {
		Date date = StringToFechaDate(fecha);
		// capitalize raises only the first letter, because a weekday name from the default locale
		// may start in lower case. Input not in dd/MM/yyyy comes back unchanged.
		return date == null ? fecha : capitalize(Formatear(date, "EEEE, " + FormatoFechaRegional()));
	}

	/** Fecha y hora normales como "Lunes, <fecha regional> <hora regional>". */
	public static String StringFechaHoraConDia(String fechaHora) {
		Date date = StringToFechaCompletaDate(fechaHora);
		// Needs both date and time; a text with only the date part fails to parse and is returned
		// as given.
		return date == null ? fechaHora : capitalize(Formatear(date, "EEEE, " + FormatoFechaHoraRegional()));
	}

	/** Inverso de StringFechaConDia: quita el día de la semana y devuelve la fecha normal. */
	public static String StringFechaSinDia(String fechaConDia) {
		// indexOf(", ") + 1 points at the space after the comma, which trim removes. With no ", "
		// indexOf gives -1, so the whole text is converted. The weekday is never parsed, so its
		// language does not matter.
		return StringFechaRegionalANormal(fechaConDia.substring(fechaConDia.indexOf(", ") + 1).trim());
	}

	public static Date StringToFechaDate(String fecha) {
		return Parsear(fecha, FORMATO_FECHA_NORMAL);
	}

	public static Date StringToHoraDate(String hora) {
		return Parsear(hora, FORMATO_HORA_NORMAL);
	}

	/** "dd/MM/yyyy HH:mm" a Date; null si no tiene el formato. */
	public static Date StringToFechaCompletaDate(String fechaHora) {
		return Parsear(fechaHora, FORMATO_FECHA_HORA_NORMAL);
	}

	/** Día de la fecha en formato normal (dd/MM/yyyy). */
	public static String FormateaFecha(Date fecha) {
		return Formatear(fecha, FORMATO_FECHA_NORMAL);
	}

	/** Hora de la fecha en formato normal (HH:mm). */
	public static String FormateaHora(Date fecha) {
		return Formatear(fecha, FORMATO_HORA_NORMAL);
	}

	/** Fecha y hora actuales en formato normal (dd/MM/yyyy HH:mm). */
	public static String ObtenerFechaActual() {
		// Uses the device clock and the default time zone.
		return Formatear(new Date(), FORMATO_FECHA_HORA_NORMAL);
	}

	/** Fecha en el formato JSON de los servicios: "/Date(milisegundos+zona)/". */
	public static String DateToJsonDate(Date fecha) {
		// getTime counts milliseconds since the epoch. The zone text from Config.GetZonaHoraria is
		// appended exactly as given, right after the digits.
		return "/Date(" + fecha.getTime() + Config.GetZonaHoraria() + ")/";
	}

	public static Date JsonDateToDate(String jsonDate) {
		// Takes the text between the first "(" and the first ")". Without a ")" the end index is
		// -1 and substring throws, and any non-digit left over makes parseLong throw
		// NumberFormatException; neither is caught here.
		String milisegundos = jsonDate.substring(jsonDate.indexOf("(") + 1, jsonDate.indexOf(")"));
		// The zone suffix starts at the last "+" or "-", and zona > 0 keeps the leading minus of a
		// negative count. "5000+0100" is cut at 4 to "5000", "-5000" has zona 0 and stays whole,
		// and "-5000-0100" is cut at 5 to "-5000". The suffix is dropped, not applied.
		int zona = Math.max(milisegundos.lastIndexOf("+"), milisegundos.lastIndexOf("-"));
		if (zona > 0)
			milisegundos = milisegundos.substring(0, zona);
		return new Date(Long.parseLong(milisegundos));
	}

	/** true si la fecha es posterior al comienzo del día dado (dd/MM/yyyy). */
	public static boolean compararFechas(Date fecha, String strFecha) {
		Date dia = StringToFechaDate(strFecha);
		// The day parses to its midnight in the default time zone, and after is strict. A Date at
		// exactly that midnight gives false, one a millisecond later gives true, and an unparsable
		// day gives false.
		return dia != null && fecha.after(dia);
	}

	/** true si la fecha es posterior a la fecha y hora dadas (dd/MM/yyyy HH:mm). */
	public static boolean compararFechasConHora(Date fecha, String strFechaHora) {
		Date fechaHora = StringToFechaCompletaDate(strFechaHora);
		// The string has minute precision and after is strict, so 10:00:30 counts as after "…
		// 10:00". Unparsable text gives false.
		return fechaHora != null && fecha.after(fechaHora);
	}

	// Textos

	public static boolean StringIsNullOrEmpty(String texto) {
		// A text of only spaces is not empty here.
		return texto == null || texto.isEmpty();
	}

	public static String capitalize(String texto) {
		if (StringIsNullOrEmpty(texto))
			return texto;
		// Only the first character changes, using the default locale; the rest keeps its case, so
		// "lUNES" becomes "LUNES".
		return texto.substring(0, 1).toUpperCase() + texto.substring(1);
	}

	/** Precio con los decimales, el símbolo de moneda y su posición de la internalización del centro. */
	public static String FormatearPrecioInternalizacion(double precio) {
		// With zone "es-ES", 2 decimals, symbol € and position "fin", 12.5 gives "12,50 €". Any
		// other position, compared with case, gives "€12,50" with no space. Min and max fraction
		// digits are equal, so the count is fixed, and NumberFormat rounds extra digits half-even.
		NumberFormat formato = NumberFormat.getNumberInstance(Locale.forLanguageTag(DatosSesion.GetInternalizacion_Zona()));
		formato.setMinimumFractionDigits(DatosSesion.GetInternalizacion_NumeroDecimalesMoneda());
		formato.setMaximumFractionDigits(DatosSesion.GetInternalizacion_NumeroDecimalesMoneda());
		String importe = formato.format(precio);
		if (DatosSesion.GetInternalizacion_PosicionMoneda().equals("fin"))
			return importe + " " + DatosSesion.GetInternalizacion_SimboloMoneda();
		return DatosSesion.GetInternalizacion_SimboloMoneda() + importe;
	}

	/** Texto a mostrar del sexo de una partida (mixto, femenino o masculino). */
	public static String ObtenerSexoTraducido(String sexo, Context context) {
		// sexo must not be null. Values other than the three known ones are returned unchanged.
		if (sexo.equals("mixto"))
			return context.getString(R.string.partidasTextoSexoMixto);
		if (sexo.equals("femenino"))
			return context.getString(R.string.partidasTextoSexoFemenino);
		if (sexo.equals("masculino"))
			return context.getString(R.string.partidasTextoSexoMasculino);
		return sexo;
	}

	/** Inverso de ObtenerSexoTraducido: el valor que espera el servidor. */
	public static String ObtenerSexoSinTraducir(String sexoTraducido, Context context) {
		// Translates each known value and compares, so it follows the current string resources.
		// The first match in the order mixto, femenino, masculino wins, and unknown text comes
		// back as given.
		for (String sexo : new String[]{"mixto", "femenino", "masculino"}) {
			if (ObtenerSexoTraducido(sexo, context).equals(sexoTraducido))
				return sexo;
		}
		return sexoTraducido;
	}

	// Peticiones y ficheros

	/** Cuerpo de la respuesta en texto; vacío si no se puede leer. */
	public static String ObtenerResponseString(HttpResponse respuesta) {
		try {
			// "UTF-8" applies only when the entity declares no charset. Any failure, a null entity
			// included, gives "", so an empty body and an error look the same.
			return EntityUtils.toString(respuesta.getEntity(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Contenido del fichero; null si no se puede leer. */
	public static byte[] ObtenerFicheroFromSistemaArchivos(String ruta) {
		try {
			File fichero = new File(ruta);
			// The buffer is sized from the length read before opening. A missing file has length 0
			// and then fails on open. A file that became shorter makes readFully throw. Both give
			// null.
			byte[] contenido = new byte[(int) fichero.length()];
			DataInputStream is = new DataInputStream(new FileInputStream(fichero));
			is.readFully(contenido);
			is.close();
			return contenido;
		} catch (Exception e) {
			return null;
		}
	}

	// Imágenes

	/**
	 * Descarga la imagen de la URI y la escala al ancho (o, si es 0, al alto) pedido manteniendo la
	 * proporción. Devuelve null si no se puede obtener.
	 */
	private static Bitmap DescargarImagen(String uri, int ancho, int alto) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
			// Config.GetTiempoEspera is multiplied by 1000 because both timeouts take
			// milliseconds. A timeout throws and ends as null.
			con.setConnectTimeout(Config.GetTiempoEspera() * 1000);
			con.setReadTimeout(Config.GetTiempoEspera() * 1000);
			InputStream is = con.getInputStream();
			// decodeStream returns null, not an exception, for data that is not an image; that
			// null skips scaling and is returned.
			Bitmap imagen = BitmapFactory.decodeStream(is);
			is.close();
			con.disconnect();
			// Scales only when something was decoded and a size was asked for; with both sizes 0
			// the bitmap keeps its downloaded size. Graphics gives the width at [0] and the height
			// at [1], and scaling is filtered.
			if (imagen != null && (ancho > 0 || alto > 0)) {
				int[] tamanyos = Graphics.ObtenerTamanyosImagenParaEscalar(imagen.getWidth(), imagen.getHeight(), ancho, alto);
				imagen = Bitmap.createScaledBitmap(imagen, tamanyos[0], tamanyos[1], true);
			}
			return imagen;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Imagen del servicio de configuración (p. ej. el logo), con el tamaño dado para hdpi
	 * adaptado a la densidad del terminal.
	 */
	public static Bitmap ObtenerImagenFromConfig(Context context, int idImagen, int anchoParaHdpi, int altoParaHdpi) {
		// The sizes are given for hdpi and Graphics turns them into sizes for this device. The
		// width goes into the maxwidth query, and both sizes scale the result locally. The
		// download blocks the calling thread.
		int[] tamanyos = Graphics.ObtenerTamanyosImagenParaControl(context, anchoParaHdpi, altoParaHdpi);
		return DescargarImagen(Config.GetConfigUri() + "/Images.ashx?id=" + idImagen + "&maxwidth=" + tamanyos[0], tamanyos[0], tamanyos[1]);
	}

	/**
	 * Carga asíncrona de una imagen del centro por su id. Se ejecuta con (ancho, alto) en píxeles
	 * y avisa al listener con la imagen o con null si no se pudo cargar.
	 */
	public static class CargarImagen extends AsyncTask<Integer, Void, Bitmap> {
		private int idImagen;
		private OnImagenCargadaListener listener;

		/**
		 * Like any AsyncTask, an instance can be executed only once, so create a new one for each
		 * load.
		 */
		public CargarImagen(Context context, int idImagen, OnImagenCargadaListener listener) {
			this.idImagen = idImagen;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(Integer... tamanyos) {
			// tamanyos must hold two values, width then height, for example execute(200, 150);
			// with fewer, the index throws ArrayIndexOutOfBoundsException outside
			// DescargarImagen's try.
			return DescargarImagen(Config.GetUriCentro() + "/Images.ashx?id=" + idImagen + "&maxwidth=" + tamanyos[0], tamanyos[0], tamanyos[1]);
		}

		@Override
		protected void onPostExecute(Bitmap imagen) {
			// Runs on the UI thread, so the listener may update views. It is called with a null
			// bitmap too, it is skipped if the task was cancelled, and a null listener throws
			// here.
			listener.onImagenCargada(new ImagenCargadaEventArgs(idImagen, imagen));
		}
	}

	/** Avatar con las iniciales del nombre sobre un color sacado del propio nombre. */
	public static Bitmap ObtenerAvatar(Context context, String nombre) {
		// 100x100 hdpi pixels adapted to the device. Only the width is used, so the avatar is
		// square.
		int lado = Graphics.ObtenerTamanyosImagenParaControl(context, 100, 100)[0];
		String iniciales = "";
		if (nombre != null) {
			// Splits on runs of whitespace after trim and takes the first letter of at most two
			// non-empty words, so "first second third" gives "FS". A blank name splits into one
			// empty string, which isEmpty skips.
			for (String parte : nombre.trim().split("\\s+")) {
				if (!parte.isEmpty() && iniciales.length() < 2)
					iniciales += parte.substring(0, 1).toUpperCase();
			}
		}
		Bitmap avatar = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(avatar);
		// * binds before &, so the hash of the initials is multiplied with int wraparound, then
		// masked to 0x7F per colour channel, then made opaque. Each channel stays at most 127, and
		// equal initials always get the same colour. Empty initials hash to 0 and give opaque
		// black.
		canvas.drawColor(0xFF000000 | (iniciales.hashCode() * 0x9E3779B1 & 0x7F7F7F));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(lado * 0.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative and descent positive, so subtracting half their sum lowers the
		// baseline until the glyphs are centred vertically. CENTER alignment centres them
		// horizontally on lado / 2. The text size is 40% of the side.
		canvas.drawText(iniciales, lado / 2f, lado / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
		return avatar;
	}

	/**
	 * Copia desenfocada de la imagen: se escala por el factor dado y se le aplica un desenfoque de
	 * caja del radio dado, en horizontal y en vertical.
	 */
	public static Bitmap fastblur(Bitmap imagen, float escala, int radio) {
		// Math.max(1, …) keeps each side at least one pixel. A 200x100 image at escala 0.25 gives
		// 50x25, and at 0.001 gives 1x1 instead of a zero size.
		int ancho = Math.max(1, Math.round(imagen.getWidth() * escala));
		int alto = Math.max(1, Math.round(imagen.getHeight() * escala));
		// Unfiltered scaling, then a mutable ARGB_8888 copy, which setPixels needs and which
		// leaves the caller's bitmap untouched.
		Bitmap bitmap = Bitmap.createScaledBitmap(imagen, ancho, alto, false).copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the scaled copy without blurring.
		if (radio < 1)
			return bitmap;
		int[] pixeles = new int[ancho * alto];
		int[] auxiliar = new int[ancho * alto];
		bitmap.getPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
		// The first pass blurs each row into auxiliar: lines = height, a step of ancho between
		// rows and 1 between pixels. The second blurs each column back into pixeles: lines =
		// width, steps 1 and ancho. Separate arrays keep each pass reading input it has not yet
		// changed.
		Desenfocar(pixeles, auxiliar, alto, ancho, ancho, 1, radio);
		Desenfocar(auxiliar, pixeles, ancho, alto, 1, ancho, radio);
		bitmap.setPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
		return bitmap;
	}

	/** Media de cada píxel con sus vecinos a menos de radio en cada línea (filas o columnas). */
	private static void Desenfocar(int[] origen, int[] destino, int lineas, int longitud, int pasoLinea, int pasoPixel, int radio) {
		for (int l = 0; l < lineas; l++) {
			for (int i = 0; i < longitud; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window reaches up to radio on each side, inclusive, and is clipped at the
				// ends. n counts the pixels actually summed, so edges are averaged over fewer
				// pixels instead of padded: with radio 2, i = 0 uses k = 0..2 and n = 3.
				for (int k = Math.max(0, i - radio); k <= Math.min(longitud - 1, i + radio); k++) {
					int c = origen[l * pasoLinea + k * pasoPixel];
					// The unsigned shift keeps alpha in 0..255; the other channels are masked
					// after a signed shift.
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				// Integer division truncates each average, so a channel can drop by just under 1
				// in each pass.
				destino[l * pasoLinea + i * pasoPixel] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
