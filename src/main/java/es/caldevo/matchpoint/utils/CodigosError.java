package es.caldevo.matchpoint.utils;

/**
 * Numeric error codes carried by Excepcion. Values below 10 are local failures, the 900s cover
 * status, login and authentication, and each feature has its own hundreds block. New codes must
 * not reuse an existing value, because callers tell errors apart only by the number.
 */
public class CodigosError {
	/** Indica un error no definido */
	public static final int ERROR_UNDEFINED = 1;
	/** Error de conexión */
	public static final int ERROR_CONNECTION = 2;
	/** Timeout de comunicación */
	public static final int ERROR_TIMEOUT = 3;
	/** Status code incorrecto */
	public static final int ERROR_WRONG_STATUS_CODE = 901;
	/** Login incorrecto */
	public static final int ERROR_BAD_LOGIN = 903;
	/** Petición sin autenticar */
	public static final int ERROR_DEAUTH = 900;
	/** Error en la petición */
	public static final int ERROR_PETITION = 902;
	// Errores de la actualidad devuelta por el servidor
	/** Error al cargar la actualidad */
	public static final int ERROR_CARGAR_ACTUALIDAD = 100;
	/** Error al cargar la información de la noticia */
	public static final int ERROR_CARGAR_NOTICIA = 101;
	/** Error al cargar los torneos */
	public static final int ERROR_CARGAR_CAMPEONATOS = 102;
	/** Error al cargar la información del torneo */
	public static final int ERROR_CARGAR_CAMPEONATO = 103;
	/** Error al cargar los niveles */
	public static final int ERROR_CARGAR_NIVELES = 104;
	/** Error al cargar las posiciones */
	public static final int ERROR_CARGAR_POSICIONES = 105;
	/** Error al cargar la configuración del centro */
	public static final int ERROR_CARGAR_CONFIGURACION_CENTRO = 106;
	/** Error al cargar los datos del centro */
	public static final int ERROR_CARGAR_DATOS_CENTRO = 107;
	/** Error al cargar los parámetros de búsqueda */
	public static final int ERROR_CARGAR_PARAMETROS_BUSQUEDA = 108;
	// Errores de reserva de pista
	/** Error al cargar los parámetros de reserva */
	public static final int ERROR_CARGAR_PARAMETROS_RESERVAS = 201;
	/** Error al cargar las pistas disponibles */
	public static final int ERROR_CARGAR_RESERVAS = 202;
	/** Error al cargar la información de una pista (tramos) */
	public static final int ERROR_CARGAR_INFORMACION_PISTA = 203;
	/** Error al reservar pista */
	public static final int ERROR_RESERVAR_PISTA = 204;
	/** Error al reservar pista. Pista ocupada */
	public static final int ERROR_PISTA_OCUPADA = 205;
	// Errores de actividades
	/** Error al cargar los parámetros de actividades */
	public static final int ERROR_CARGAR_PARAMETROS_ACTIVIDADES = 501;
	/** Error al cargar las actividades */
	public static final int ERROR_CARGAR_ACTIVIDADES = 502;
	/** Error obtener los detallas de una actividad */
	public static final int ERROR_CARGAR_INFORMACION_ACTIVIDAD = 503;
	/** Error al reservar una actividad */
	public static final int ERROR_RESERVAR_ACTIVIDAD = 504;
	/** Error al reservar una actividad ocupada */
	public static final int ERROR_ACTIVIDAD_OCUPADA = 505;
	// Errores de partidas libres
	/** Error al cargar los parámetros de partidas libres */
	public static final int ERROR_CARGAR_PARAMETROS_PARTIDAS = 301;
	/** Error al cargar las partidas libres */
	public static final int ERROR_CARGAR_PARTIDAS = 302;
	/** Error al cargar una partida libre */ 
	public static final int ERROR_CARGAR_PARTIDA = 303;
	/** Error al apuntarse a una partida libre */
	public static final int ERROR_APUNTARSE_A_PARTIDA = 305;
	/** Error al apuntarse a la lista de espera */
	public static final int ERROR_APUNTARSE_A_LISTA_DE_ESPERA = 306;
	/** Error al borrarse de la lista de espera */
	public static final int ERROR_BORRARSE_DE_LISTA_DE_ESPERA = 307;
	/** Error al cargar la lista de espera */
	public static final int ERROR_CARGAR_LISTA_ESPERA = 308;
	/** Error NO cumple el nivel para apuntar se */
	public static final int ERROR_NO_CUMPLE_NIVEL_PARTIDA = 309;
	/** Error al retar amigos a apuntarse */
	public static final int ERROR_RETAR_AMIGOS = 310;
	/** Error al cargar la lista de jugadores de una partida */
	public static final int ERROR_CARGAR_LISTA_JUGADORES = 311;
	/** No se pueden abrir más partidas */
	public static final int ERROR_NO_PUEDES_ABRIR_MAS_PARTIDAS = 320;
	/** No se puede apuntar a más partidas */
	public static final int ERROR_NO_PUEDES_APUNTARTE_A_MAS_PARTIDAS = 321;
	/** No se puede anular la participación en la partida */
	public static final int ERROR_NO_SE_PUEDE_ANULAR_PARTICIPACION = 3204;
	
	//Errores Ranking
	/** Error al cargar los datos ranking */
	public static final int ERROR_CARGAR_INFORMACION_RANKING = 401;
	/** Error al cargar las entradas del ranking */
	public static final int ERROR_CARGAR_ENTRADAS_RANKING = 402;

	//Errores App de Administrador
	/** El cliente ya existe */
	public static final int ERROR_CLIENTE_EXISTE = 804;
	/** El cliente que se quiere registrar está duplicado */
	public static final int ERROR_CLIENTE_DUPLICADO = 801;
	
	//Errores Eventos
	/** Error al cargar los eventos */
	public static final int ERROR_CARGAR_EVENTOS = 600;
	/** Error al cargar los datos del evento */
	public static final int ERROR_CARGAR_UN_EVENTO = 601;
}
