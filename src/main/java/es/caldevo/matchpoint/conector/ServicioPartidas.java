/*
 * Client-side calls to the match service found at Config.GetUriCentro() plus a fixed .svc path.
 * Each static method builds a JSON parameter object, hands it with a service method name to
 * Peticion.EnviarPeticion, checks the reply's Correcto flag, and turns the Respuesta or Listado
 * payload into library value objects. Nothing is shared between calls; the Context is only passed
 * through to Peticion. A null reply or a JSONException becomes an Excepcion with a fixed
 * CodigosError code per method. The match listings and the waiting-list reader return an empty
 * list when Correcto is false, while the other methods throw; three methods nest their fields
 * under a single peticion key and the rest send flat objects.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoJugadores;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.EstadisticasSistemasPartidas;
import es.caldevo.matchpoint.library.partidas.FichaConfiguracionSistemaPartidas;
import es.caldevo.matchpoint.library.partidas.FichaCuadroPartidas;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadorListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.partidas.RegistroListadoRecurso;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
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
 * Holds only static methods and no fields, so nothing is cached: two calls with the same arguments
 * each reach the server and build fresh result objects, and methods can be called in any order.
 */
public class ServicioPartidas {
	
	
	/**
	 * Loads the match-system settings through the EnviarPeticion overload that takes no parameter
	 * object. Unlike the list readers, a false Correcto is fatal here and raises
	 * ERROR_CARGAR_PARAMETROS_PARTIDAS, so no partial or default settings object is ever returned.
	 * Every flag is read with getBoolean, so one missing or non-boolean key aborts the whole load
	 * with ERROR_UNDEFINED instead of falling back to a default value.
	 */
	public static FichaConfiguracionSistemaPartidas ObtenerConfiguracionSistemaPartidas(Context context ) throws Excepcion {
		
		try{
		
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerConfiguracionSistemaPartidas", context);
	        		
			// The null test comes first and || short-circuits, so getBoolean is never called on a
			// null reply; both a missing reply and a refusal end in the same error code.
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARAMETROS_PARTIDAS);
			}
			
			// All settings live inside the Respuesta object, not at the top level of the reply
			// next to Correcto.
			JSONObject resp = respuesta.getJSONObject("Respuesta");
	
			Boolean sistemaPartidasHabilitado = resp.getBoolean("SistemaDePartidasHabilitado");
			Boolean permitirPartidasSoloAmigos = resp.getBoolean("PermitirPartidasSoloAmigos");
			Boolean permitirBuscarPorTodoElDia = resp.getBoolean("PermitirBuscarPorTodoElDia");
			Boolean HabilitarCentros = resp.getBoolean("HabilitarCentros");
			Boolean HabilitarCuadros = resp.getBoolean("HabilitarCuadros");
			Boolean HabilitarDeportes = resp.getBoolean("HabilitarDeportes");
			// The server key is HabilitarPistas, but the value is held as HabilitarRecursos and
			// passed in that constructor slot; renaming either side must keep this mapping.
			Boolean HabilitarRecursos = resp.getBoolean("HabilitarPistas");
			Boolean HabilitarDuracion = resp.getBoolean("HabilitarDuracion");
			
			// Allowed durations arrive as a single string and are passed through unparsed, unlike
			// ObtenerDuracionesPosiblesAperturaPartida, which reads a list of integers.
			String duracionesPermitidas= resp.getString("DuracionesPermitidas");
			
			JSONArray JSONarrayDiasVistaVerPartidas = resp.getJSONArray("StrDiasVistaVerPartidas");
			
			// The array is sized from the JSON array, so index i maps one to one onto element i;
			// an empty StrDiasVistaVerPartidas yields a zero-length array, never null.
			String []strDiasVistaVerPartidas= new String[JSONarrayDiasVistaVerPartidas.length()];
			
			for(int i=0; i<strDiasVistaVerPartidas.length; i++){
				
				// getString coerces non-string elements, so a numeric entry 7 is stored as the
				// text "7".
				strDiasVistaVerPartidas[i]=JSONarrayDiasVistaVerPartidas.getString(i);

			}
			
			
			JSONArray JSONarrayFichasCuadros = resp.getJSONArray("CuadrosPartidas");
			
			// Boards keep the server's order; each one carries its own sport id from IdDeporte,
			// and the loop stops at the JSON length, so the array has no null slots.
			FichaCuadroPartidas[] cuadros= new FichaCuadroPartidas[ JSONarrayFichasCuadros.length()];
			
			for(int i=0; i<JSONarrayFichasCuadros.length(); i++){
				
				JSONObject o = JSONarrayFichasCuadros.getJSONObject(i);
				
				int id= o.getInt("Id");
				int idDeporte= o.getInt("IdDeporte");
				String str= o.getString("Nombre");
				
				FichaCuadroPartidas ficha= new FichaCuadroPartidas(id, idDeporte, str);
				
				cuadros[i] = ficha;

			}
			
			
			// Los deportes se devuelven como fichas de cuadro cuyo id de deporte es su propio id
			JSONArray JSONarrayFichasDeportes = resp.getJSONArray("Deportes");
			
			FichaCuadroPartidas[] deportes= new FichaCuadroPartidas[ JSONarrayFichasDeportes.length()];
			
			for(int i=0; i<JSONarrayFichasDeportes.length(); i++){
				
				JSONObject o = JSONarrayFichasDeportes.getJSONObject(i);
				
				int id= o.getInt("Id");
				String str= o.getString("Nombre");
				int idDeporte= o.getInt("Id");
				
				FichaCuadroPartidas ficha= new FichaCuadroPartidas(id, idDeporte, str);			
				deportes[i] = ficha;

			}
			
			// The constructor takes three flags, the day array and the two card arrays before the
			// five Habilitar* flags; since all flags are Boolean, swapping two positions compiles
			// without any warning.
			return new FichaConfiguracionSistemaPartidas(sistemaPartidasHabilitado, permitirPartidasSoloAmigos, permitirBuscarPorTodoElDia, strDiasVistaVerPartidas, cuadros, deportes,HabilitarCentros,HabilitarCuadros,HabilitarDeportes,HabilitarRecursos,HabilitarDuracion,duracionesPermitidas);
		} catch (JSONException e) {
			// Any JSONException, from a missing key or a wrong type, becomes ERROR_UNDEFINED; the
			// original message is not kept, so callers only see the code, not which field failed.
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Searches for time slots in which a new match could be opened, filtered by centre, user
	 * coordinates and maximum distance, town, sport, board, court, date, hour, the verDiaEntero
	 * flag and a duration string. Results come back as the same RegistroListadoPartida records
	 * used for open matches, each with its players, so one list adapter can show both.
	 */
	public static List<RegistroListadoPartida> ObtenerListadoHorariosDisponiblesParaAbrirPartida(int idCentro, String coordenadasUsuario, int distMax, String poblacion, int idDeporte, int idCuadro, int idRecurso,
			String strFecha, String strHora,  boolean verDiaEntero,String duracion, Context context ) throws Excepcion {
		
		// Created before the try so that the early return on a false Correcto can hand back an
		// empty, non-null list.
		List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
		
		try{
		
			JSONObject params = new JSONObject();
			
			// Keys are sent exactly as spelled here, mixing camel case (idCentro, idDeporte) with
			// lower case (coordenadasusuario, distmax, strfecha, strhora); the spelling is part of
			// the request and must not be normalised.
			params.put("idCentro", idCentro);
			params.put("coordenadasusuario", coordenadasUsuario);
			params.put("distmax", distMax);
			params.put("poblacion", poblacion);
			params.put("idDeporte", idDeporte);
			params.put("idCuadro", idCuadro);
			params.put("idRecurso", idRecurso);
			params.put("strfecha", strFecha);
			params.put("strhora", strHora);
			params.put("verDiaEntero", verDiaEntero);
			params.put("duracion", duracion);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoHorariosDisponiblesParaAbrirPartida4", params, context);
	        		
			// A null reply throws ERROR_CARGAR_PARTIDAS, while a false Correcto below returns the
			// empty list; callers therefore cannot tell a refused query from a search that found
			// nothing.
			if(respuesta==null){
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
			}
			
			if(!respuesta.getBoolean("Correcto")){
				return partidas;
			}
			
			// The records sit in the top-level Listado array, not inside Respuesta as in the
			// single-object calls.
			JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayRespuesta.length(); i++){
				
				RegistroListadoPartida registroListadoPartida=null;
				
				JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
				
				int idPartida= elem.getInt("IdPartida");
				// Both the match id and the schedule id are read; IdHorario ends up near the end
				// of the constructor call, after centro.
				int idHorario= elem.getInt("IdHorario");
				int idDeporte2=elem.getInt("IdDeporte");
				String strDeporte= elem.getString("Deporte");;
				int idCentro2=elem.getInt("IdCentro");;
				int idCuadro2=elem.getInt("IdCuadro");;
				int idRecurso2=elem.getInt("IdRecurso");;
				String strRecurso=	elem.getString("Recurso");;
				Boolean completa= elem.getBoolean("Completa");;	
				String strFecha2= elem.getString("StrFecha");;
				String strhoraInicio2=elem.getString("StrHoraInicio");; 
				String strhoraFin= elem.getString("StrHoraFin");;	
				Boolean TodosLosNiveles= elem.getBoolean("TodosLosNiveles");;
				String nivelMinimo= elem.getString("NivelMinimo");;
				String nivelMaximo= elem.getString("NivelMaximo");;
				String centro= elem.getString("Centro");;
				String sexo= elem.getString("Sexo");;
				
				int numeroPlazasDisponibles= elem.getInt("NumeroPlazasDisponibles");;
				Boolean PuedeApuntarseListaEspera= elem.getBoolean("PuedeApuntarseListaEspera");;
				int NumeroJugadoresEnListaDeEspera= elem.getInt("NumeroJugadoresEnListaDeEspera");;
				
				// Each entry carries a short player summary; only Id_Cliente, Id_Fotografia and
				// Nombre are taken, unlike the match card, which reads full JugadorPartida records
				// with team and position.
				JSONArray JSONarrayJugadoresEnPartida= elem.getJSONArray("Jugadores");
				
				Boolean sePuedeIntroducirResultado = elem.getBoolean("SePuedeIntroducirResultado");
				String resultado =  elem.getString("Resultado");
				
				// Sized to the JSON length so jugadores[j] lines up with element j; an empty
				// Jugadores array gives a zero-length array rather than null.
				RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
				
				for(int j=0; j<JSONarrayJugadoresEnPartida.length(); j++){
					
					JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(j);
					
					int Id_cliente= jugador.getInt("Id_Cliente");
					int Id_fotografia= jugador.getInt("Id_Fotografia");
					String nombre= jugador.getString("Nombre");
					
					// Constructor order is (client id, name, photo id), which is not the order the
					// keys are read in.
					RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
					
					jugadores[j]=j2;
				}
				
				// The three nulls fill constructor slots this endpoint does not supply. This
				// 26-argument form omits PuntuaRanking, which only the grouped-by-day readers for
				// open, joined and friends' matches read and pass on.
				registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha2, strhoraInicio2, strhoraFin, TodosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado);

				
				partidas.add(registroListadoPartida);
				
			}
		} catch (JSONException e) {
				// A JSONException partway through discards everything parsed so far; the caller
				// never receives a partial list.
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		return partidas;
	}

	/**
	 * Returns the flat list of open matches, requested with no parameters. The record parsing is
	 * key for key the same as in the slot search above and in the grouped readers further down, so
	 * a change to the record layout has to be applied to each of those copies.
	 */
	public static  List<RegistroListadoPartida> ObtenerListadoPartidasAbiertas(Context context ) throws Excepcion {
		
		List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
		
		try{
		
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAbiertas", context);
	        		
			// Same split as the slot search: only a missing reply throws, a refusal is reported as
			// an empty list.
			if(respuesta==null){
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
			}
			
			if(!respuesta.getBoolean("Correcto")){
				return partidas;
			}
			
			JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayRespuesta.length(); i++){
				
				RegistroListadoPartida registroListadoPartida=null;
				
				JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
				
				// IdPartida is read here together with IdHorario below, and both are carried in
				// the record so later calls such as the card reader can be given either one.
				int idPartida= elem.getInt("IdPartida");
				
				int idDeporte2=elem.getInt("IdDeporte");
				String strDeporte= elem.getString("Deporte");
				int idCentro2=elem.getInt("IdCentro");
				int idHorario= elem.getInt("IdHorario");
				int idCuadro2=elem.getInt("IdCuadro");;
				int idRecurso2=elem.getInt("IdRecurso");;
				String strRecurso=	elem.getString("Recurso");;
				Boolean completa= elem.getBoolean("Completa");	
				String strFecha= elem.getString("StrFecha");
				String strhoraInicio=elem.getString("StrHoraInicio");
				String strhoraFin= elem.getString("StrHoraFin");	
				Boolean todosLosNiveles= elem.getBoolean("TodosLosNiveles");
				String nivelMinimo= elem.getString("NivelMinimo");
				String nivelMaximo= elem.getString("NivelMaximo");
				String sexo= elem.getString("Sexo");
				String centro= elem.getString("Centro");
				
				int numeroPlazasDisponibles= elem.getInt("NumeroPlazasDisponibles");
				Boolean PuedeApuntarseListaEspera= elem.getBoolean("PuedeApuntarseListaEspera");
				int NumeroJugadoresEnListaDeEspera= elem.getInt("NumeroJugadoresEnListaDeEspera");
				
				JSONArray JSONarrayJugadoresEnPartida= elem.getJSONArray("Jugadores");
				
				Boolean sePuedeIntroducirResultado = elem.getBoolean("SePuedeIntroducirResultado");
				String resultado =  elem.getString("Resultado");
				
				RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
				
				for(int j=0; j<JSONarrayJugadoresEnPartida.length(); j++){
					
					JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(j);
					
					int Id_cliente= jugador.getInt("Id_Cliente");
					int Id_fotografia= jugador.getInt("Id_Fotografia");
					String nombre= jugador.getString("Nombre");
					
					RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
					
					jugadores[j]=j2;
				}
				
				registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha, strhoraInicio, strhoraFin, todosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado);

				// Matches are appended in the order of the server's Listado; no sorting or
				// filtering happens on the client.
				partidas.add(registroListadoPartida);
				
			}
		
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		return partidas;
	}

	/**
	 * Loads the full card of one match: court and image, levels, permissions, payment options,
	 * price and balance, both teams and the user's payment concepts. The slot is named by every
	 * key at once (match, centre, sport, board, court, date, start and end time).
	 * ActualizarAmbitoPartida parses an identical reply, so both readers must be kept field for
	 * field in step.
	 */
	public static FichaInformacionPistaPartida ObtenerFichaInformacionPistaPartida3(int idPartida, int idCentro, int idDeporte, int idCuadro, int idRecurso, String strFecha, String strHoraInicio, String strHoraFin, Context context ) throws Excepcion {
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			params.put("idCentro", idCentro);
			params.put("idDeporte", idDeporte);
			params.put("idCuadro", idCuadro);
			params.put("idRecurso", idRecurso);
			params.put("strfecha", strFecha);
			params.put("strHoraInicio", strHoraInicio);
			params.put("strHoraFin", strHoraFin);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerFichaInformacionPistaPartida3",  params, context);
	        		
			// Here a false Correcto is an error, since there is no empty card to return; a null
			// reply and a refusal both raise ERROR_CARGAR_PARTIDA.
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDA);
			}
			
			// This object holds the single detail record.
			JSONObject jsonRespuesta= respuesta.getJSONObject("Respuesta");
			
			int IdPartida= jsonRespuesta.getInt("IdPartida");
			int IdCentro= jsonRespuesta.getInt("IdCentro");
			String StrHoraInicio= jsonRespuesta.getString("StrHoraInicio");
			String StrHoraFin= jsonRespuesta.getString("StrHoraFin");
			int IdRecurso= jsonRespuesta.getInt("IdRecurso");
			int IdImagen= jsonRespuesta.getInt("IdImagen");
			int IdDeporte= jsonRespuesta.getInt("IdDeporte");
			String Recurso= jsonRespuesta.getString("Recurso");
			String TipoPista= jsonRespuesta.getString("TipoPista");
			Boolean Cubierta= jsonRespuesta.getBoolean("Cubierta");
			String StrFecha= jsonRespuesta.getString("StrFecha");
			String Centro= jsonRespuesta.getString("Centro");
			Boolean TodosLosNiveles= jsonRespuesta.getBoolean("TodosLosNiveles");
			// Levels arrive twice, as ids (IdNivelMinimo, IdNivelMaximo) and as display strings
			// (NivelMinimo, NivelMaximo); both pairs are passed to the card.
			int IdNivelMinimo= jsonRespuesta.getInt("IdNivelMinimo");
			int IdNivelMaximo= jsonRespuesta.getInt("IdNivelMaximo");
			String NivelMinimo= jsonRespuesta.getString("NivelMinimo");
			String NivelMaximo= jsonRespuesta.getString("NivelMaximo");
			String Sexo= jsonRespuesta.getString("Sexo");
			Boolean SoloAmigos= jsonRespuesta.getBoolean("SoloAmigos");
			String Resultado= jsonRespuesta.getString("Resultado");
			Boolean SePuedeIntroducirResultado= jsonRespuesta.getBoolean("SePuedeIntroducirResultado");
			
			// The three ranking flags go to different constructor slots: PuntuaRanking sits right
			// after SoloAmigos, while the other two are passed near the end after
			// SePuedeIntroducirResultado.
			Boolean PuntuaRanking= jsonRespuesta.getBoolean("PuntuaRanking");
			Boolean PermiteMarcarPartidaParaRanking= jsonRespuesta.getBoolean("PermiteMarcarPartidaParaRanking");
			Boolean MarcadaPorDefectoParaRanking= jsonRespuesta.getBoolean("MarcadaPorDefectoParaRanking");

			
			
			// PermiteModificarNivelesPartida and PuedeModificarNiveles are separate keys and are
			// kept apart; the first is passed as the very last constructor argument.
			Boolean PermiteModificarNivelesPartida= jsonRespuesta.getBoolean("PermiteModificarNivelesPartida");
			int NumeroPlazasDisponibles= jsonRespuesta.getInt("NumeroPlazasDisponibles");
			int NumeroJugadoresEnListaDeEspera= jsonRespuesta.getInt("NumeroJugadoresEnListaDeEspera");
			Boolean PuedeRetar= jsonRespuesta.getBoolean("PuedeRetar");
			Boolean PuedeModificarNiveles= jsonRespuesta.getBoolean("PuedeModificarNiveles");
			Boolean PuedeModificarSexoPartida= jsonRespuesta.getBoolean("PuedeModificarSexoPartida");
			Boolean Privada= jsonRespuesta.getBoolean("Privada");
			Boolean PuedeConfigurarPrivada= jsonRespuesta.getBoolean("PuedeConfigurarPrivada");
			Boolean PuedeConfigurarSoloAmigos= jsonRespuesta.getBoolean("PuedeConfigurarSoloAmigos");
			Boolean HayExplicacionNiveles= jsonRespuesta.getBoolean("HayExplicacionNiveles");
			Boolean PuedeApuntarseListaEspera= jsonRespuesta.getBoolean("PuedeApuntarseListaEspera");
			Boolean PermitePagoCentro= jsonRespuesta.getBoolean("PermitePagoCentro");
			Boolean PermitePagoSaldo= jsonRespuesta.getBoolean("PermitePagoSaldo");
			Boolean PermitePagoBono= jsonRespuesta.getBoolean("PermitePagoBono");
			// The key is Mostrar_Precio with an underscore, unlike every neighbouring key.
			Boolean MostrarPrecio= jsonRespuesta.getBoolean("Mostrar_Precio");
			Boolean EstaApuntadoALaListaDeEspera= jsonRespuesta.getBoolean("EstaApuntadoALaListaDeEspera");
			// Saldo and Precio are read as doubles; getDouble also accepts numeric strings, so
			// "12.50" becomes 12.5, while a missing key aborts the whole card.
			double Saldo= jsonRespuesta.getDouble("Saldo");
			double Precio= jsonRespuesta.getDouble("Precio");
			
			
			// Both team arrays are required keys; a reply lacking either one fails the whole card
			// even when that team has no players.
			JSONArray JSONarrayRespuestaEquipoA= jsonRespuesta.getJSONArray("JugadoresEquipoA");
			JSONArray JSONarrayRespuestaEquipoB= jsonRespuesta.getJSONArray("JugadoresEquipoB");

			// Each team is copied into a fixed-size array in server order, so index i is position
			// i in the reply; an empty team gives a zero-length array.
			JugadorPartida[] JugadoresEquipoA=new JugadorPartida[JSONarrayRespuestaEquipoA.length()];
			
			for(int i=0; i<JugadoresEquipoA.length; i++){
				
				JSONObject jugadorJSON = JSONarrayRespuestaEquipoA.getJSONObject(i);
				
				int Id=  jugadorJSON.getInt("Id");
				int Id_Cliente=  jugadorJSON.getInt("Id_Cliente");
				int Id_Fotografia=  jugadorJSON.getInt("Id_Fotografia");
				String Nombre=  jugadorJSON.getString("Nombre");
				String Equipo=  jugadorJSON.getString("Equipo");
				String Nivel=  jugadorJSON.getString("Nivel");
				String Posicion=  jugadorJSON.getString("Posicion");
				Boolean PuedeAnular=  jugadorJSON.getBoolean("PuedeAnular");
				Boolean PuedeApuntarse=  jugadorJSON.getBoolean("PuedeApuntarse");
				
				// Constructor order differs from read order: Id_Fotografia is read third but
				// passed last.
				JugadorPartida j=new JugadorPartida(Id, Id_Cliente, Nombre, Equipo, Nivel, Posicion, PuedeAnular, PuedeApuntarse, Id_Fotografia);
				
				JugadoresEquipoA[i]=j; 
			}
			
			// Team B is parsed with exactly the same nine keys as team A.
			JugadorPartida[] JugadoresEquipoB=new JugadorPartida[JSONarrayRespuestaEquipoB.length()];
			
			for(int i=0; i<JugadoresEquipoB.length; i++){
				
				JSONObject jugadorJSON = JSONarrayRespuestaEquipoB.getJSONObject(i);
				
				int Id=  jugadorJSON.getInt("Id");
				int Id_Cliente=  jugadorJSON.getInt("Id_Cliente");
				int Id_Fotografia=  jugadorJSON.getInt("Id_Fotografia");
				String Nombre=  jugadorJSON.getString("Nombre");
				String Equipo=  jugadorJSON.getString("Equipo");
				String Nivel=  jugadorJSON.getString("Nivel");
				String Posicion=  jugadorJSON.getString("Posicion");
				Boolean PuedeAnular=  jugadorJSON.getBoolean("PuedeAnular");
				Boolean PuedeApuntarse=  jugadorJSON.getBoolean("PuedeApuntarse");
				
				JugadorPartida j=new JugadorPartida(Id, Id_Cliente, Nombre, Equipo, Nivel, Posicion, PuedeAnular, PuedeApuntarse, Id_Fotografia);
				
				JugadoresEquipoB[i]=j; 
			}
			
			List<ConceptoPago> listaConceptos = new ArrayList<ConceptoPago>();
			
	    	// Payment concepts come from ConceptosUsuario; an empty array gives an empty list,
	    	// never null, which ApuntarseAPartida7 can send back directly.
	    	JSONArray jsonArrayConceptospago= jsonRespuesta.getJSONArray("ConceptosUsuario");
	    	
	    	for(int i=0; i<jsonArrayConceptospago.length(); i++){
	    		
				JSONObject registroConceptoPago= jsonArrayConceptospago.getJSONObject(i);
				
				String tipo=registroConceptoPago.getString("Tipo");
				int id=	registroConceptoPago.getInt("Id");
				String InformacionAdicional= registroConceptoPago.getString("InformacionAdicional");
				String descripcion=registroConceptoPago.getString("Descripcion");
				double importe=	registroConceptoPago.getDouble("Importe");
				
				// Each concept is built with true as its last argument; ApuntarseAPartida7 later
				// serialises only the first five fields, so that value never travels back to the
				// server.
				ConceptoPago c= new ConceptoPago(tipo, id, InformacionAdicional, descripcion, importe, true);
				
				listaConceptos.add(c);
			}
						
			// Three nulls again fill slots this endpoint does not supply; the remaining arguments
			// are positional and several neighbours share a type (runs of Boolean, int ids, String
			// levels), so a misplaced argument compiles without warning.
			FichaInformacionPistaPartida fichaInfromacionPistaPartida= new FichaInformacionPistaPartida(IdCentro, IdPartida, IdRecurso, IdImagen, IdDeporte, Recurso, TipoPista, Cubierta, null, null, null, StrFecha, StrHoraInicio, StrHoraFin, TodosLosNiveles, IdNivelMinimo, IdNivelMaximo, NivelMinimo, NivelMaximo, SoloAmigos, PuntuaRanking, NumeroPlazasDisponibles, NumeroJugadoresEnListaDeEspera, PuedeRetar, PuedeModificarNiveles, PuedeModificarSexoPartida, PuedeConfigurarSoloAmigos, HayExplicacionNiveles, PuedeApuntarseListaEspera, PermitePagoCentro, PermitePagoSaldo, PermitePagoBono, Saldo, Precio, MostrarPrecio, JugadoresEquipoA, JugadoresEquipoB,Sexo, Centro,EstaApuntadoALaListaDeEspera,Privada,PuedeConfigurarPrivada,Resultado,SePuedeIntroducirResultado,PermiteMarcarPartidaParaRanking,MarcadaPorDefectoParaRanking,listaConceptos,PermiteModificarNivelesPartida);
			return fichaInfromacionPistaPartida;
			
		} catch (JSONException e) {
				// The exception text goes to the info log before being replaced by
				// ERROR_CARGAR_PARTIDA, which is the only place the failing field can be seen.
				Log.i("", "+++++++++++++++++++++++++++++++++++++++"+e.toString());
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDA);
		}
	}
	
	/**
	 * Sends a sign-up request for a match and returns the IdPartida found in the reply. The
	 * request carries the slot identity, team and position, the match settings (level range, sex,
	 * friends-only, scope, notes, ranking mark) and the payment choice: FormaPago, IdBono and the
	 * list of payment concepts, typically the list read from the match card.
	 */
	public static int ApuntarseAPartida7(int idCentro,int idDeporte, int idCuadro, int idRecurso, String strfecha, 
			int idPartida, String equipo, String posicion,Boolean todosLosNiveles, 
			String nivelDesde, String nivelHasta, String sexo, Boolean soloAmigos, String formaPago,
			String strHoraInicio, String strHoraFin, String ambito, String observaciones, int idBono, boolean marcadaPorELUsuarioParaRanking, List<ConceptoPago> listaConceptos, Context context  ) throws Excepcion {
		
		try{
			
			// The concepts are serialised first so the array is complete before it is attached
			// under Conceptos; listaConceptos must not be null (size() is called on it), and an
			// empty list sends an empty array.
			JSONArray jsonArrayConceptos = new JSONArray();
			
			for(int j=0; j<listaConceptos.size(); j++){
				ConceptoPago conceptoPago=listaConceptos.get(j);
				JSONObject jsonConceptoPago= new JSONObject();
				// Only five fields go out per concept: type, id, extra information, description
				// and amount, with Importe as the double returned by getImporte.
				jsonConceptoPago.put("Tipo", conceptoPago.getTipo());
				jsonConceptoPago.put("Id", conceptoPago.getId());
				jsonConceptoPago.put("InformacionAdicional", conceptoPago.getInformacionAdicional());
				jsonConceptoPago.put("Descripcion", conceptoPago.getDescripcion());
				jsonConceptoPago.put("Importe", conceptoPago.getImporte());
				jsonArrayConceptos.put(jsonConceptoPago);
			}
			JSONObject jsonPeticion= new JSONObject();
			// Keys here are capitalised (IdCuadro, StrhoraInicio, Strfecha), unlike the lower-case
			// keys of the query methods, and they end up inside the peticion wrapper built below.
			jsonPeticion.put("IdCuadro", idCuadro);
			jsonPeticion.put("IdRecurso", idRecurso);
			jsonPeticion.put("IdCentro", idCentro);
			jsonPeticion.put("IdDeporte", idDeporte);
			jsonPeticion.put("StrhoraInicio", strHoraInicio);
			jsonPeticion.put("StrhoraFin", strHoraFin);
			jsonPeticion.put("Strfecha", strfecha);
			jsonPeticion.put("IdPartida", idPartida);
			jsonPeticion.put("Equipo", equipo);
			jsonPeticion.put("Posicion", posicion);
			jsonPeticion.put("TodosLosNiveles", todosLosNiveles);
			jsonPeticion.put("NivelDesde", nivelDesde);
			jsonPeticion.put("NivelHasta", nivelHasta);
			jsonPeticion.put("SoloAmigos", soloAmigos);
			jsonPeticion.put("FormaPago", formaPago); 
			jsonPeticion.put("Sexo", sexo);
			jsonPeticion.put("Ambito", ambito);
			jsonPeticion.put("Observaciones", observaciones);
			jsonPeticion.put("IdBono", idBono);
			// The ranking choice goes out under MarcadaPorUsuarioParaRanking, a key that differs
			// from the parameter name.
			jsonPeticion.put("MarcadaPorUsuarioParaRanking", marcadaPorELUsuarioParaRanking);

			jsonPeticion.put("Conceptos", jsonArrayConceptos);

			
			JSONObject params = new JSONObject();
			
			// The whole request is nested under one peticion key instead of being sent flat; the
			// service method receives a single object.
			params.put("peticion", jsonPeticion);
					
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ApuntarseAPartida7",  params, context);
	        		
			if((respuesta==null)){
				throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_PARTIDA);
			}
			
			// A refusal is not mapped to a fixed code: the server's CodError is thrown as is,
			// letting callers see the specific reason. If CodError is itself missing, getInt
			// throws a JSONException and ERROR_APUNTARSE_A_PARTIDA is raised instead.
			if(!respuesta.getBoolean("Correcto")){
				int codigoError= respuesta.getInt("CodError");
				
				throw new Excepcion(codigoError);
			}
			
			// The cast expects Respuesta to be an object; a ClassCastException is not a
			// JSONException, so the catch below does not turn it into an Excepcion.
			JSONObject idPartidaJson= (JSONObject) respuesta.get("Respuesta");
			
			return idPartidaJson.getInt("IdPartida");
			
		} catch (JSONException e) {
				Log.i("++++++++++++++++++","++++++++++++++++++"+e.toString());
				throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_PARTIDA);
		}
	}
	/**
	 * Permite obtener un boleano que indica si el cliente ha sido anulado de la partida
	 * @param idPartida
	 * @param idJugador
	 * @return
	 * @throws Excepcion
	 */
	public static Boolean AnularParticipacionEnPartida(int idPartida, int idJugador, Context context ) throws Excepcion {
		
		try{
			// Parameters go flat, not wrapped, under the lower-case keys idPartida and idJugador.
			JSONObject jsonPeticion= new JSONObject();
			jsonPeticion.put("idPartida", idPartida);
			jsonPeticion.put("idJugador", idJugador);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+  "/services/mobi/appservices/v1/partidas.svc", "AnularParticipacionEnPartida",  jsonPeticion, context);
			
	        		
			// A false Correcto throws ERROR_NO_SE_PUEDE_ANULAR_PARTICIPACION; a true Correcto with
			// Respuesta false returns false, so callers must check the value as well as catch the
			// exception.
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_NO_SE_PUEDE_ANULAR_PARTICIPACION);
			}
			
			return respuesta.getBoolean("Respuesta");
			
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_NO_SE_PUEDE_ANULAR_PARTICIPACION);
		}
	}
	
	  /**
	   * Puts the user on a match's waiting list, naming the slot by match, centre, court, sport,
	   * start and end time and date, through the service method ApuntarseAListaDeEspera3. Returns
	   * true when the reply's Respuesta is a positive waiting-list record id.
	   */
	  public static Boolean ApuntarseAListaDeEspera(int idPartida, int idCentro, int idRecurso, int idDeporte, String strhoraInicio, String strhoraFin, String strfecha, Context context ) throws Excepcion {
		  
		  try{
			  // Keys are lower case apart from the camel-case ids, and the board is not sent,
			  // unlike the card and voucher calls.
			  JSONObject jsonParam= new JSONObject();
			  jsonParam.put("idPartida", idPartida);
			  jsonParam.put("idCentro", idCentro);
			  jsonParam.put("idRecurso", idRecurso);
			  jsonParam.put("idDeporte", idDeporte);
			  jsonParam.put("strhoraInicio", strhoraInicio);
			  jsonParam.put("strhoraFin", strhoraFin);
			  jsonParam.put("strfecha", strfecha);
			  
			  JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ApuntarseAListaDeEspera3", jsonParam ,context);
		        		
				if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
					throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA);
				}
				
				// Respuesta is an id, not a flag: 57 returns true, while 0 or a negative value
				// returns false without an exception; a non-numeric Respuesta throws
				// ERROR_APUNTARSE_A_LISTA_DE_ESPERA.
				int idRegistroListaEspera= respuesta.getInt("Respuesta");
				 
				if(idRegistroListaEspera>0){
					return true;
				}else{
					return false;
				}
		  
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA);
		}
	}
	
	  /**
	   * Permite desapuntarse de la lista de espera de una partida
	   * @param idPartida
	   * @param idCentro
	   * @param idRecurso
	   * @param idDeporte
	   * @param strhoraInicio
	   * @param strhoraFin
	   * @param strfecha
	   * @return
	   * @throws Excepcion
	   */
	  public static Boolean DesapuntarseAListaDeEsperaDePartida(int idPartida, int idCentro, int idRecurso, int idDeporte, String strhoraInicio, String strhoraFin, String strfecha,Context contex) throws Excepcion {
		  
		  try{
			  // Sends the same seven keys, with the same spelling, as ApuntarseAListaDeEspera.
			  JSONObject jsonParam= new JSONObject();
			  jsonParam.put("idPartida", idPartida);
			  jsonParam.put("idCentro", idCentro);
			  jsonParam.put("idRecurso", idRecurso);
			  jsonParam.put("idDeporte", idDeporte);
			  jsonParam.put("strhoraInicio", strhoraInicio);
			  jsonParam.put("strhoraFin", strhoraFin);
			  jsonParam.put("strfecha", strfecha);
			  
			  JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "DesapuntarseAListaDeEsperaDePartida", jsonParam,contex);
		        		
				// Unlike the sign-up call, a successful reply's Respuesta is read as a boolean
				// rather than as an id, and failures raise ERROR_BORRARSE_DE_LISTA_DE_ESPERA.
				if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
					throw new Excepcion(CodigosError.ERROR_BORRARSE_DE_LISTA_DE_ESPERA);
				}
				
				return respuesta.getBoolean("Respuesta");
			    
		  
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_BORRARSE_DE_LISTA_DE_ESPERA);
		}
	}
	/**
	   * Permite apuntarse a la lista de espera de un cuadro en una franja horaria
	   * @param idCuadro
	   * @param horaInicio
	   * @param horaFin
	   * @param fecha
	   * @return
	   * @throws Excepcion
	   */
	  public static Boolean ApuntarseAListaDeEsperaPorHoras(int idCuadro, Date horaInicio, Date horaFin,Date fecha, Context context) throws Excepcion {
		  
		  try{
			  // Unlike the match-based call, this one names a board and a time band instead of a
			  // match or court.
			  JSONObject jsonParam= new JSONObject();
			  jsonParam.put("idCuadro", idCuadro);
			  // The three Date values are converted by Utils.DateToJsonDate, so their wire format
			  // is whatever that helper produces; start time, end time and day go out as separate
			  // values.
			  jsonParam.put("horaInicio", Utils.DateToJsonDate(horaInicio));
			  jsonParam.put("horaFin", Utils.DateToJsonDate(horaFin));
			  jsonParam.put("fecha", Utils.DateToJsonDate(fecha));
			  
			  JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ApuntarseAListaDeEsperaPorHoras", jsonParam, context);
		        		
				if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
					throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA);
				}
				
				// Same rule as ApuntarseAListaDeEspera: an id above zero means true, anything else
				// means false.
				int idRegistroListaEspera= respuesta.getInt("Respuesta");
				 
				if(idRegistroListaEspera>0){
					return true;
				}else{
					return false;
				}
		  
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA);
		}
	}
	/**
	 * Obtiene el listado de listas de espera
	 * @return
	 * @throws Excepcion
	 */
	public static List<RegistroListadoListaEspera> ObtenerListaDeEspera(Context context) throws Excepcion {
		
		// Built before the try so that a false Correcto can return it empty rather than throwing.
		List<RegistroListadoListaEspera> listadoListasEspera= new ArrayList<RegistroListadoListaEspera>();
		
		try{
		
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListaDeEspera", context);
	        		
			if(respuesta==null){
				throw new Excepcion(CodigosError.ERROR_CARGAR_LISTA_ESPERA);
			}
			
			if(!respuesta.getBoolean("Correcto")){
				return listadoListasEspera;
			}
			
			JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayRespuesta.length(); i++){				
				
				JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
				
				// Each entry is one waiting list, identified by Id and labelled with its sport
				// name.
				int id= elem.getInt("Id");
				String deporte= elem.getString("Deporte");
				
				
				// Waiting players use different keys from match players elsewhere in this class:
				// IdCliente and IdFoto rather than Id_Cliente and Id_Fotografia.
				JSONArray JSONarrayJugadoresEnEspera= elem.getJSONArray("JugadoresEnEspera");
				
				RegistroListadoJugadorListaEspera[] jugadoresEnEspera=new RegistroListadoJugadorListaEspera[JSONarrayJugadoresEnEspera.length()];
				
				for(int j=0; j< jugadoresEnEspera.length; j++){
					
					JSONObject jugadorJSON = JSONarrayJugadoresEnEspera.getJSONObject(j);
					
					int IdJugador=  jugadorJSON.getInt("Id");
					int IdCliente=  jugadorJSON.getInt("IdCliente");
					int IdFoto=  jugadorJSON.getInt("IdFoto");
					String Nombre=  jugadorJSON.getString("Nombre");
					String Nivel=  jugadorJSON.getString("Nivel");
					String Equipo=  jugadorJSON.getString("Equipo");
					String Posicion=  jugadorJSON.getString("Posicion");
					
					// Constructor order is (id, client, name, level, team, position, photo), not
					// the read order.
					RegistroListadoJugadorListaEspera jugador=new RegistroListadoJugadorListaEspera(IdJugador,IdCliente,Nombre,Nivel,Equipo,Posicion,IdFoto);
					
					jugadoresEnEspera[j]=jugador; 
				}
				
				// The three nulls fill constructor slots this endpoint does not supply.
				RegistroListadoListaEspera r=new RegistroListadoListaEspera(id, deporte, null, null, null, jugadoresEnEspera);
				
				listadoListasEspera.add(r);
				
			}
		
			// The return sits inside the try, unlike the match listings, but the result is the
			// same: a full list or an exception.
			return listadoListasEspera;
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_CARGAR_LISTA_ESPERA);
		}
	}
	/**
	 * Elimina una lista de Espera
	 * @param id
	 * @return
	 * @throws Excepcion
	 */
	public static Boolean EliminarListaEspera(int id,Context context) throws Excepcion {
		
			try{
				  JSONObject jsonParam= new JSONObject();
				  // The list entry is identified only by the id key, sent as passed by the caller.
				  jsonParam.put("id", id);
				  
				  JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "EliminarListaEspera", jsonParam, context);
			        		
					// A null reply or a false Correcto throws; otherwise the server's boolean
					// Respuesta is returned as is.
					if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
						throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA);
					}
					
					return respuesta.getBoolean("Respuesta");
			} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA);
			}
	}
	
	/**
	 * Sends challenge invitations for one match to a list of client ids and returns the server's
	 * boolean result; a refusal throws ERROR_RETAR_AMIGOS.
	 */
	public static Boolean RetarAJugadores(int idPartida, List<Integer> clientesARetar,Context context) throws Excepcion {
		
		try{
			  JSONObject jsonParam= new JSONObject();
			  jsonParam.put("idPartida", idPartida);
			  
			  // The ids are placed in a JSON array in list order and sent under clientesARetar; an
			  // empty list sends an empty array.
			  JSONArray jsonArrayClientesARetar= new JSONArray(clientesARetar);
			  
			  jsonParam.put("clientesARetar", jsonArrayClientesARetar);
			  
			  JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "RetarAJugadores", jsonParam, context);
		        		
				if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
					throw new Excepcion(CodigosError.ERROR_RETAR_AMIGOS);
				}
				
				return respuesta.getBoolean("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_RETAR_AMIGOS);
		}
		
	}
	
	
	/**
	 * Paged search for players by sex, age range, sport, level range, city, province and a sort
	 * field; returns the page of rows together with the server's TotalDevuelto and TotalRegistros
	 * counters.
	 */
	public static RespuestaObtenerListadoJugadores LocalizarJugadores(int startRowIndex, int maximumRows, boolean bHombres, boolean bMujeres, int edadDesde, int edadHasta,
             int idDeporte, String nivelMinimo, String nivelMaximo, String ciudad, String provincia, String campoOrdenacion,Context context ) throws Excepcion {
		
		List<RegistroListadoJugadores> listaJugadoresLocalizRSultado= new ArrayList<RegistroListadoJugadores>();
		
		try{
			
			JSONObject params = new JSONObject();
			
			// Paging is left to the server: startRowIndex and maximumRows go out unchanged and
			// nothing is clamped locally, so a maximumRows of 0 is sent as 0.
			params.put("startRowIndex", startRowIndex);
			params.put("maximumRows", maximumRows);
			// Each sex is a separate boolean; sending both as false is not rejected here.
			params.put("hombres", bHombres);
			params.put("mujeres", bMujeres);
			params.put("edadDesde", edadDesde);
			params.put("edadHasta", edadHasta);
			params.put("idDeporte", idDeporte);
			params.put("nivelMinimo", nivelMinimo);
			params.put("nivelMaximo", nivelMaximo);
			params.put("ciudad", ciudad);
			params.put("provincia", provincia);
			params.put("campoOrdenacion", campoOrdenacion);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "LocalizarJugadores",  params ,context);
	        		
			// Here a false Correcto throws ERROR_CARGAR_LISTA_JUGADORES instead of returning an
			// empty list.
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_CARGAR_LISTA_JUGADORES);
			}
			
			JSONArray JSONarrayListaJugadoresLocalizadosResultado= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayListaJugadoresLocalizadosResultado.length(); i++){				
				
				JSONObject elem = JSONarrayListaJugadoresLocalizadosResultado.getJSONObject(i);
				
				String sNombreCliente= elem.getString("NombreCliente");
				int nIdCliente= elem.getInt("Id_Cliente");
				String sNivel= elem.getString("Nivel");
				int nIdFotografia= elem.getInt("Id_Fotografia");				
				String sPosicion= elem.getString("Posicion");				
				int nPosicionRanking=elem.getInt("PosicionRanking");				
				double dPuntuacion=elem.getDouble("Puntuacion");
			
				// The constructor takes client id and photo id first, then name, level, position,
				// ranking position and score.
				RegistroListadoJugadores r= new RegistroListadoJugadores(nIdCliente, nIdFotografia, sNombreCliente, sNivel, sPosicion, nPosicionRanking, dPuntuacion);
				
				listaJugadoresLocalizRSultado.add(r);
				
			}
			// The counters sit at the top level of the reply next to Listado and are read after
			// the loop; if either is missing, the rows already parsed are discarded with the
			// exception.
			int TotalDevuelto= respuesta.getInt("TotalDevuelto");
			int TotalRegistros= respuesta.getInt("TotalRegistros");
			
			return new RespuestaObtenerListadoJugadores(TotalDevuelto, TotalRegistros, listaJugadoresLocalizRSultado);
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_CARGAR_LISTA_JUGADORES);
		}
	}
	
	
	/**
	 * Lists the levels a new match may be opened with for one sport; a refusal throws
	 * ERROR_CARGAR_NIVELES.
	 */
	public static List<RegistroListadoNivel> ObtenerNivelesPosiblesAperturaPartida(int idDeporte, Context context) throws Excepcion {
		List<RegistroListadoNivel> listaNIveles= new ArrayList<RegistroListadoNivel>();
		
		try{
			
			JSONObject params = new JSONObject();
			params.put("idDeporte", idDeporte);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerNivelesPosiblesAperturaPartida",  params ,context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_CARGAR_NIVELES);
			}
			
			JSONArray jsonNiveles= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<jsonNiveles.length(); i++){				
				
				JSONObject elem = jsonNiveles.getJSONObject(i);
				
				
				int ID = elem.getInt("Id");
				String NIVEL = elem.getString("Nivel");
				// Cardinalidad is kept as an int and IdOValor as a string; neither is interpreted
				// here.
				int CARDINALIDAD = elem.getInt("Cardinalidad");
				String IDOVALOR = elem.getString("IdOValor");

				RegistroListadoNivel r= new RegistroListadoNivel(ID, NIVEL, CARDINALIDAD, IDOVALOR);
				
				listaNIveles.add(r);
				
			}
			
			return listaNIveles;
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_CARGAR_NIVELES);
		}
	}

	
	/**
	 * Lists the courts that can be used to open a match for a sport, centre and board.
	 */
	public static List<RegistroListadoRecurso> ObtenerListadoPistasPosiblesAperturaPartida(int idDeporte, int idCentro, int idCuadro, Context context) throws Excepcion {
		List<RegistroListadoRecurso> resultado= new ArrayList<RegistroListadoRecurso>();
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idDeporte", idDeporte);
			params.put("idCentro", idCentro);
			params.put("idCuadro", idCuadro);
						
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPistasPosiblesAperturaPartida",  params ,context);
			
			
	        		
			// A null reply or refusal raises ERROR_UNDEFINED, the generic code.
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			JSONArray JSONarrayListaPistasLocalizadasResultado= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayListaPistasLocalizadasResultado.length(); i++){				
				
				JSONObject elem = JSONarrayListaPistasLocalizadasResultado.getJSONObject(i);
				
				int Id = elem.getInt("Id");
				int Id_Imagen = elem.getInt("Id_Imagen");
				String Nombre = elem.getString("Nombre");
				String Centro = elem.getString("Centro");

				// Constructor order is (Id, Centro, Id_Imagen, Nombre), which is not the order the
				// keys are read in.
				RegistroListadoRecurso r= new RegistroListadoRecurso(Id, Centro, Id_Imagen, Nombre);
				
				resultado.add(r);
				
			}
			
			return resultado;
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}
	
	/**
	 * Fetches five match counters in one call with no parameters and wraps them in
	 * EstadisticasSistemasPartidas.
	 */
	public static EstadisticasSistemasPartidas ObtenerEstadisticasSistemasPartidas(Context context ) throws Excepcion {
		
		try{
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerEstadisticasSistemasPartidas", context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			JSONObject jsonEstadisticas= respuesta.getJSONObject("Respuesta");
			
			// All five are required ints; getInt coerces a numeric string, so "3" becomes 3, and
			// truncates a fractional number.
			int partidasAbiertas =jsonEstadisticas.getInt("PartidasAbiertas");
			int partidasAbiertasAmigos =jsonEstadisticas.getInt("PartidasAbiertasAmigos");
			int partidasAbiertasEstasApuntado =jsonEstadisticas.getInt("PartidasAbiertasEstasApuntado");
			int partidasPendientesEnviarResultado =jsonEstadisticas.getInt("PartidasPendientesEnviarResultado");
			int partidasJugadas =jsonEstadisticas.getInt("PartidasJugadas");
						
			return new EstadisticasSistemasPartidas(partidasAbiertas, partidasAbiertasAmigos, partidasAbiertasEstasApuntado, partidasPendientesEnviarResultado, partidasJugadas);

		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
		
	}

	
	/**
	 * Lists the vouchers the user could pay a slot with; the slot is identified by the same eight
	 * keys, with the same spelling, as ObtenerFichaInformacionPistaPartida3.
	 */
	public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoPartida(int idPartida, int idCentro, int idDeporte, int idCuadro,int idRecurso,  String strfecha, String strHoraInicio,String strHoraFin,Context context ) throws Excepcion {
		
		List<RegistroListadoBono> listaBono= new ArrayList<RegistroListadoBono>();
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			params.put("idCentro", idCentro);
			params.put("idDeporte", idDeporte);
			params.put("idCuadro", idCuadro);
			params.put("idRecurso", idRecurso);
			params.put("strfecha", strfecha);
			params.put("strHoraInicio", strHoraInicio);
			params.put("strHoraFin", strHoraFin);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerBonosDisponiblesPagoPartida",  params ,context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			JSONArray jsonBonos= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<jsonBonos.length(); i++){				
				
				JSONObject elem = jsonBonos.getJSONObject(i);
				
				int Id = elem.getInt("Id");
				// Purchase date and remaining amount stay as display strings; only
				// TieneUsosPendientes is read as a flag.
				String StrFechaCompra = elem.getString("StrFechaCompra");
				String Bono = elem.getString("Bono");
				String StrCantidadRestante = elem.getString("StrCantidadRestante");
				String TipoCantidad = elem.getString("TipoCantidad");
				boolean TieneUsosPendientes = elem.getBoolean("TieneUsosPendientes");
				
				RegistroListadoBono b=new RegistroListadoBono(Id,  StrFechaCompra, Bono, StrCantidadRestante, TipoCantidad, TieneUsosPendientes);

				listaBono.add(b);
				
			}
			
			return listaBono;
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}

	
	
	/**
	 * Asks how one voucher would apply to a booking, given the booking amount and the lighting
	 * amount. Returns whether the voucher is usable, how many uses it consumes, the amount it
	 * covers as a negative value, and the product (id, type, description, extra information) it
	 * maps to.
	 */
	public static RespuestaObtenerInformacionAplicacionBonoAPartida ObtenerInformacionAplicacionBonoAPartida( 
			
			int IdBono, int IdRecurso, String Strfecha, String StrhoraInicio, String StrhoraFin, double ImporteReserva, double ImporteLuz, Context context ) throws Excepcion {
		
		try{
			
			// These fields are sent under a peticion wrapper and with capitalised keys, like
			// ApuntarseAPartida7.
			JSONObject pBono = new JSONObject();
			
			pBono.put("IdBono", IdBono);
			pBono.put("IdRecurso", IdRecurso);
			pBono.put("Strfecha", Strfecha);
			pBono.put("StrhoraInicio", StrhoraInicio);
			pBono.put("StrhoraFin", StrhoraFin);
			// Both amounts go out as doubles, so 12.5 and 3.0 are sent as numbers, not strings.
			pBono.put("ImporteReserva", ImporteReserva);
			pBono.put("ImporteLuz", ImporteLuz);
			

			JSONObject peticion= new JSONObject();
			
			peticion.put("peticion", pBono);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerInformacionAplicacionBonoAPartida", peticion ,context);
	    	if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
	    	
	    	JSONObject respuestaBono= respuesta.getJSONObject("Respuesta");
	    	
	    	// Utilizable is a primitive boolean here and UsosUtilizados an int; both must be
	    	// present.
	    	boolean Utilizable=respuestaBono.getBoolean("Utilizable");
    		int UsosUtilizados= respuestaBono.getInt("UsosUtilizados");
    		// El importe aplicado por el bono se devuelve como descuento (negativo)
    		double ImporteEquivalenteAplicado= -1*respuestaBono.getDouble("ImporteEquivalenteAplicado");
    		
    		int Producto_Id= respuestaBono.getInt("Producto_Id");
    		String Producto_Tipo=respuestaBono.getString("Producto_Tipo");
    		String Producto_Descripcion=respuestaBono.getString("Producto_Descripcion");
    		String Producto_InformacionAdicional=respuestaBono.getString("Producto_InformacionAdicional");
    		
    		// With a reply ImporteEquivalenteAplicado of 8.0 the returned object holds -8.0; a
    		// reply of 0 is stored as -0.0.
    		return new RespuestaObtenerInformacionAplicacionBonoAPartida(Utilizable, UsosUtilizados, ImporteEquivalenteAplicado, Producto_Id, Producto_Tipo, Producto_Descripcion, Producto_InformacionAdicional);
	    		
			
		} catch (JSONException e) {
			// The exception text goes to the info log before being replaced by ERROR_UNDEFINED.
			Log.i("+++++","+++++++"+e.toString());
			throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}

	
/**
 * Shares a match with one contact, identified by idPersona, and returns the server's boolean; a
 * refusal throws ERROR_UNDEFINED.
 */
public static Boolean CompartirPartidaConContacto(int idPartida, int idPersona, Context context ) throws Excepcion {
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			params.put("idPersona", idPersona);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "CompartirPartidaConContacto", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			return respuesta.getBoolean("Respuesta");
					
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}
	
	/**
	 * Shares a match in a collaborative group, identified by idGrupo, with the same reply handling
	 * as CompartirPartidaConContacto.
	 */
	public static Boolean CompartirPartidaEnGrupoColaborativo(int idPartida, int idGrupo, Context context ) throws Excepcion {
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "CompartirPartidaEnGrupoColaborativo", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			return respuesta.getBoolean("Respuesta");
					
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}
	
	/**
	 * Open matches grouped by day: each Listado entry holds a date string, a count and its own
	 * Partidas array, which is parsed into a fresh list of match records. Like the flat listings,
	 * a refusal yields an empty list and only a missing reply throws.
	 */
	public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasAbiertasAgrupadoPorDia(Context context ) throws Excepcion {
		
		List<RegistroListadoPartidaPorFecha> listPartidasAgrupadaPorDia= new ArrayList<RegistroListadoPartidaPorFecha>();
		
		try{
		
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAbiertasAgrupadoPorDia", context);
	        		
			if(respuesta==null){
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
			}
			
			if(!respuesta.getBoolean("Correcto")){
				return listPartidasAgrupadaPorDia;
			}
			
			JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayRespuesta.length(); i++){
				
				RegistroListadoPartidaPorFecha registroListado = null; 
				// A new partidas list is made for each day so that days never share match records.
				List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
				
				JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
				
				// CantidadPartidas is taken from the server as sent; it is not recomputed from the
				// size of Partidas, so the two values can differ.
				int cantidadPartidas=elem.getInt("CantidadPartidas");
				String fecha= elem.getString("Fecha");
				
				JSONArray listaPartidasJSON=elem.getJSONArray("Partidas");
				
				for(int j=0; j<listaPartidasJSON.length(); j++){
				
					JSONObject partidasJSON=listaPartidasJSON.getJSONObject(j);
					
					int idPartida= partidasJSON.getInt("IdPartida");
					
					int idDeporte2=partidasJSON.getInt("IdDeporte");
					String strDeporte= partidasJSON.getString("Deporte");
					int idCentro2=partidasJSON.getInt("IdCentro");
					int idHorario= partidasJSON.getInt("IdHorario");
					int idCuadro2=partidasJSON.getInt("IdCuadro");;
					int idRecurso2=partidasJSON.getInt("IdRecurso");;
					String strRecurso=	partidasJSON.getString("Recurso");;
					Boolean completa= partidasJSON.getBoolean("Completa");	
					String strFecha= partidasJSON.getString("StrFecha");
					String strhoraInicio=partidasJSON.getString("StrHoraInicio");
					String strhoraFin= partidasJSON.getString("StrHoraFin");	
					Boolean todosLosNiveles= partidasJSON.getBoolean("TodosLosNiveles");
					String nivelMinimo= partidasJSON.getString("NivelMinimo");
					String nivelMaximo= partidasJSON.getString("NivelMaximo");
					String sexo= partidasJSON.getString("Sexo");
					String centro= partidasJSON.getString("Centro");
					
					int numeroPlazasDisponibles= partidasJSON.getInt("NumeroPlazasDisponibles");
					Boolean PuedeApuntarseListaEspera= partidasJSON.getBoolean("PuedeApuntarseListaEspera");
					int NumeroJugadoresEnListaDeEspera= partidasJSON.getInt("NumeroJugadoresEnListaDeEspera");
					
					JSONArray JSONarrayJugadoresEnPartida= partidasJSON.getJSONArray("Jugadores");
					
					Boolean sePuedeIntroducirResultado = partidasJSON.getBoolean("SePuedeIntroducirResultado");
					String resultado =  partidasJSON.getString("Resultado");
					
					// This reader also takes PuntuaRanking, so the key is required in every match
					// of the reply, and the 27-argument constructor is used.
					Boolean puntuaRanking =  partidasJSON.getBoolean("PuntuaRanking");

					
					RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
					
					for(int k=0; k<JSONarrayJugadoresEnPartida.length(); k++){
						
						JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(k);
						
						int Id_cliente= jugador.getInt("Id_Cliente");
						int Id_fotografia= jugador.getInt("Id_Fotografia");
						String nombre= jugador.getString("Nombre");
						
						RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
						
						jugadores[k]=j2;
					}
					
					RegistroListadoPartida  registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha, strhoraInicio, strhoraFin, todosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado,puntuaRanking);

					partidas.add(registroListadoPartida);					

				}
				
				
				// Each day record keeps the server's date string unparsed, with its count and
				// match list.
				registroListado= new RegistroListadoPartidaPorFecha(cantidadPartidas, fecha, partidas);
				
				listPartidasAgrupadaPorDia.add(registroListado);
				
			}
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		return listPartidasAgrupadaPorDia;
	}
	
	/**
	 * Matches the user has joined, grouped by day; parsing is the same as for open matches grouped
	 * by day, PuntuaRanking included.
	 */
	public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasApuntadoAgrupadoPorDia(Context context ) throws Excepcion {
		
		List<RegistroListadoPartidaPorFecha> listPartidasAgrupadaPorDia= new ArrayList<RegistroListadoPartidaPorFecha>();
		
		try{
		
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasApuntadoAgrupadoPorDia", context);
	        		
			if(respuesta==null){
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
			}
			
			// A false Correcto returns an empty list, the same result as a day list with no
			// matches.
			if(!respuesta.getBoolean("Correcto")){
				return listPartidasAgrupadaPorDia;
			}
			
			JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayRespuesta.length(); i++){
				
				RegistroListadoPartidaPorFecha registroListado = null; 
				List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
				
				JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
				
				int cantidadPartidas=elem.getInt("CantidadPartidas");
				String fecha= elem.getString("Fecha");
				
				JSONArray listaPartidasJSON=elem.getJSONArray("Partidas");
				
				for(int j=0; j<listaPartidasJSON.length(); j++){
				
					JSONObject partidasJSON=listaPartidasJSON.getJSONObject(j);
					
					int idPartida= partidasJSON.getInt("IdPartida");
					
					int idDeporte2=partidasJSON.getInt("IdDeporte");
					String strDeporte= partidasJSON.getString("Deporte");
					int idCentro2=partidasJSON.getInt("IdCentro");
					int idHorario= partidasJSON.getInt("IdHorario");
					int idCuadro2=partidasJSON.getInt("IdCuadro");;
					int idRecurso2=partidasJSON.getInt("IdRecurso");;
					String strRecurso=	partidasJSON.getString("Recurso");;
					Boolean completa= partidasJSON.getBoolean("Completa");	
					String strFecha= partidasJSON.getString("StrFecha");
					String strhoraInicio=partidasJSON.getString("StrHoraInicio");
					String strhoraFin= partidasJSON.getString("StrHoraFin");	
					Boolean todosLosNiveles= partidasJSON.getBoolean("TodosLosNiveles");
					String nivelMinimo= partidasJSON.getString("NivelMinimo");
					String nivelMaximo= partidasJSON.getString("NivelMaximo");
					String sexo= partidasJSON.getString("Sexo");
					String centro= partidasJSON.getString("Centro");
					
					int numeroPlazasDisponibles= partidasJSON.getInt("NumeroPlazasDisponibles");
					Boolean PuedeApuntarseListaEspera= partidasJSON.getBoolean("PuedeApuntarseListaEspera");
					int NumeroJugadoresEnListaDeEspera= partidasJSON.getInt("NumeroJugadoresEnListaDeEspera");
					
					JSONArray JSONarrayJugadoresEnPartida= partidasJSON.getJSONArray("Jugadores");
					
					Boolean sePuedeIntroducirResultado = partidasJSON.getBoolean("SePuedeIntroducirResultado");
					String resultado =  partidasJSON.getString("Resultado");
					
					// As in the open-matches reader, PuntuaRanking is required here and passed as
					// the 27th constructor argument.
					Boolean puntuaRanking =  partidasJSON.getBoolean("PuntuaRanking");

					
					RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
					
					for(int k=0; k<JSONarrayJugadoresEnPartida.length(); k++){
						
						JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(k);
						
						int Id_cliente= jugador.getInt("Id_Cliente");
						int Id_fotografia= jugador.getInt("Id_Fotografia");
						String nombre= jugador.getString("Nombre");
						
						RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
						
						jugadores[k]=j2;
					}
					
					RegistroListadoPartida  registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha, strhoraInicio, strhoraFin, todosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado,puntuaRanking);
				
					partidas.add(registroListadoPartida);
					

				}
				
				
				registroListado= new RegistroListadoPartidaPorFecha(cantidadPartidas, fecha, partidas);
				
				listPartidasAgrupadaPorDia.add(registroListado);
				
			}
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		return listPartidasAgrupadaPorDia;
	}
	
	/**
	 * Friends' matches grouped by day, parsed like the other grouped readers that include
	 * PuntuaRanking.
	 */
	public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasAmigosAgrupadoPorDia(Context context ) throws Excepcion {
	
		List<RegistroListadoPartidaPorFecha> listPartidasAgrupadaPorDia= new ArrayList<RegistroListadoPartidaPorFecha>();
	
	try{
	
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAmigosAgrupadoPorDia", context);
        		
		if(respuesta==null){
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		// As elsewhere, a refusal becomes an empty list and only a null reply throws
		// ERROR_CARGAR_PARTIDAS.
		if(!respuesta.getBoolean("Correcto")){
			return listPartidasAgrupadaPorDia;
		}
		
		JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<JSONarrayRespuesta.length(); i++){
			
			RegistroListadoPartidaPorFecha registroListado = null; 
			List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
			
			JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
			
			int cantidadPartidas=elem.getInt("CantidadPartidas");
			String fecha= elem.getString("Fecha");
			
			JSONArray listaPartidasJSON=elem.getJSONArray("Partidas");
			
			for(int j=0; j<listaPartidasJSON.length(); j++){
			
				JSONObject partidasJSON=listaPartidasJSON.getJSONObject(j);
				
				int idPartida= partidasJSON.getInt("IdPartida");
				
				int idDeporte2=partidasJSON.getInt("IdDeporte");
				String strDeporte= partidasJSON.getString("Deporte");
				int idCentro2=partidasJSON.getInt("IdCentro");
				int idHorario= partidasJSON.getInt("IdHorario");
				int idCuadro2=partidasJSON.getInt("IdCuadro");;
				int idRecurso2=partidasJSON.getInt("IdRecurso");;
				String strRecurso=	partidasJSON.getString("Recurso");;
				Boolean completa= partidasJSON.getBoolean("Completa");	
				String strFecha= partidasJSON.getString("StrFecha");
				String strhoraInicio=partidasJSON.getString("StrHoraInicio");
				String strhoraFin= partidasJSON.getString("StrHoraFin");	
				Boolean todosLosNiveles= partidasJSON.getBoolean("TodosLosNiveles");
				String nivelMinimo= partidasJSON.getString("NivelMinimo");
				String nivelMaximo= partidasJSON.getString("NivelMaximo");
				String sexo= partidasJSON.getString("Sexo");
				String centro= partidasJSON.getString("Centro");
				
				int numeroPlazasDisponibles= partidasJSON.getInt("NumeroPlazasDisponibles");
				Boolean PuedeApuntarseListaEspera= partidasJSON.getBoolean("PuedeApuntarseListaEspera");
				int NumeroJugadoresEnListaDeEspera= partidasJSON.getInt("NumeroJugadoresEnListaDeEspera");
				
				JSONArray JSONarrayJugadoresEnPartida= partidasJSON.getJSONArray("Jugadores");
				
				Boolean sePuedeIntroducirResultado = partidasJSON.getBoolean("SePuedeIntroducirResultado");
				String resultado =  partidasJSON.getString("Resultado");
				
				// PuntuaRanking is read and passed on, as in the open and joined readers.
				Boolean puntuaRanking =  partidasJSON.getBoolean("PuntuaRanking");

				
				RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
				
				for(int k=0; k<JSONarrayJugadoresEnPartida.length(); k++){
					
					JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(k);
					
					int Id_cliente= jugador.getInt("Id_Cliente");
					int Id_fotografia= jugador.getInt("Id_Fotografia");
					String nombre= jugador.getString("Nombre");
					
					RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
					
					jugadores[k]=j2;
				}
				
				RegistroListadoPartida registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha, strhoraInicio, strhoraFin, todosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado,puntuaRanking);
				
				partidas.add(registroListadoPartida);
				

			}
			
			
			registroListado= new RegistroListadoPartidaPorFecha(cantidadPartidas, fecha, partidas);
			
			listPartidasAgrupadaPorDia.add(registroListado);
			
		}
	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
	}
	
	return listPartidasAgrupadaPorDia;
	}
	
	/**
	 * Returns a match's notes as text taken directly from Respuesta.
	 */
	public static String ObtenerObservacionesPartida(int idPartida, Context context ) throws Excepcion {
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerObservacionesPartida", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			// getString coerces, so a numeric Respuesta comes back as its text form.
			return respuesta.getString("Respuesta");
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}
	
	/**
	 * Fetches new chat messages of a match, sending the match id and idUltimoMensaje as given;
	 * which messages come back is decided by the server, and they are kept in reply order.
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesNuevosChatPartida(int idPartida, int idUltimoMensaje, Context context ) throws Excepcion {
		
		List<RegistroListadoMensajesGrupoColaborativo> listaRegistrosListadoMensajesGrupoColaborativo= new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
		 
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			params.put("idUltimoMensaje", idUltimoMensaje);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerMensajesNuevosChatPartida", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}

			JSONArray jsonArr= respuesta.getJSONArray("Listado");		
									
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject jsonObtenets = jsonArr.getJSONObject(i);
				
				int id= jsonObtenets.getInt("Id");
				int id_Imagen_Usuario= jsonObtenets.getInt("Id_Imagen_Usuario");
				String strFechaHora= jsonObtenets.getString("StrFechaHora");
				String usuario= jsonObtenets.getString("Usuario");
				String Contenido= jsonObtenets.getString("Contenido");		
				// Propio and Es_Objeto are read as flags and passed through; the records use the
				// type of collaborative group chat messages.
				Boolean Propio= jsonObtenets.getBoolean("Propio");
				Boolean es_Objeto= jsonObtenets.getBoolean("Es_Objeto");
				
				RegistroListadoMensajesGrupoColaborativo registroListadoMensajesGrupoColaborativo= new RegistroListadoMensajesGrupoColaborativo(id, id_Imagen_Usuario, strFechaHora, usuario, Contenido, Propio, es_Objeto);
				
				listaRegistrosListadoMensajesGrupoColaborativo.add(registroListadoMensajesGrupoColaborativo);
				
			}

			return listaRegistrosListadoMensajesGrupoColaborativo;
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}

/**
 * Fetches earlier chat messages, sending idPrimerMensaje and max as given; no limit is applied
 * locally, so the list holds whatever the server returns.
 */
public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesAnterioresChatPartida(int idPartida, int idPrimerMensaje, int max, Context context ) throws Excepcion {
		
		List<RegistroListadoMensajesGrupoColaborativo> listaRegistrosListadoMensajesGrupoColaborativo= new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
		 
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			params.put("idPrimerMensaje", idPrimerMensaje);
			params.put("max", max);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerMensajesAnterioresChatPartida", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}

			JSONArray jsonArr= respuesta.getJSONArray("Listado");		
	
			for(int i=0; i<jsonArr.length(); i++){
				
				JSONObject jsonObtenets = jsonArr.getJSONObject(i);
				
				int id= jsonObtenets.getInt("Id");
				int id_Imagen_Usuario= jsonObtenets.getInt("Id_Imagen_Usuario");
				String strFechaHora= jsonObtenets.getString("StrFechaHora");
				String usuario= jsonObtenets.getString("Usuario");
				String Contenido= jsonObtenets.getString("Contenido");		
				Boolean Propio= jsonObtenets.getBoolean("Propio");
				Boolean es_Objeto= jsonObtenets.getBoolean("Es_Objeto");
				
				RegistroListadoMensajesGrupoColaborativo registroListadoMensajesGrupoColaborativo= new RegistroListadoMensajesGrupoColaborativo(id, id_Imagen_Usuario, strFechaHora, usuario, Contenido, Propio, es_Objeto);
				
				listaRegistrosListadoMensajesGrupoColaborativo.add(registroListadoMensajesGrupoColaborativo);
				
			}
			
			return listaRegistrosListadoMensajesGrupoColaborativo;
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}

	/**
	 * Posts a chat message to a match; the content goes out under the key mensaje and the reply's
	 * IdEntrada is returned.
	 */
	public static RespuestraEnviarMensaje EnviarMensajeAChatPartida(int idPartida, String Contenido, Context context ) throws Excepcion {
		
		try{

			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			params.put("mensaje", Contenido);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "EnviarMensajeAChatPartida", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			JSONObject respondeJSONObject= respuesta.getJSONObject("Respuesta");
			int idEntrada= respondeJSONObject.getInt("IdEntrada");
			
			// The second field of RespuestraEnviarMensaje is set to an empty string here.
			return new RespuestraEnviarMensaje(idEntrada,"");

	
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}

	/**
	 * Returns a match's message content as text taken directly from Respuesta; a refusal throws
	 * ERROR_UNDEFINED.
	 */
	public static String ObtenerContenidoMensajePartida(int idPartida, Context context ) throws Excepcion {
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerContenidoMensajePartida", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			return respuesta.getString("Respuesta");
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}
	
	
/**
 * Matches still waiting for a result, grouped by day. Unlike the open, joined and friends readers,
 * this one does not read PuntuaRanking and uses the 26-argument constructor, so that key may be
 * absent from its reply.
 */
public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(Context context ) throws Excepcion {
		
		List<RegistroListadoPartidaPorFecha> listPartidasAgrupadaPorDia= new ArrayList<RegistroListadoPartidaPorFecha>();
		
		try{
		
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia", context);
	        		
			if(respuesta==null){
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
			}
			
			// A refusal becomes an empty list; a null reply throws ERROR_CARGAR_PARTIDAS.
			if(!respuesta.getBoolean("Correcto")){
				return listPartidasAgrupadaPorDia;
			}
			
			JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
			
			for(int i=0; i<JSONarrayRespuesta.length(); i++){
				
				RegistroListadoPartidaPorFecha registroListado = null; 
				List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
				
				JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
				
				int cantidadPartidas=elem.getInt("CantidadPartidas");
				String fecha= elem.getString("Fecha");
				
				JSONArray listaPartidasJSON=elem.getJSONArray("Partidas");
				
				for(int j=0; j<listaPartidasJSON.length(); j++){
				
					JSONObject partidasJSON=listaPartidasJSON.getJSONObject(j);
					
					int idPartida= partidasJSON.getInt("IdPartida");
					
					int idDeporte2=partidasJSON.getInt("IdDeporte");
					String strDeporte= partidasJSON.getString("Deporte");
					int idCentro2=partidasJSON.getInt("IdCentro");
					int idHorario= partidasJSON.getInt("IdHorario");
					int idCuadro2=partidasJSON.getInt("IdCuadro");;
					int idRecurso2=partidasJSON.getInt("IdRecurso");;
					String strRecurso=	partidasJSON.getString("Recurso");;
					Boolean completa= partidasJSON.getBoolean("Completa");	
					String strFecha= partidasJSON.getString("StrFecha");
					String strhoraInicio=partidasJSON.getString("StrHoraInicio");
					String strhoraFin= partidasJSON.getString("StrHoraFin");	
					Boolean todosLosNiveles= partidasJSON.getBoolean("TodosLosNiveles");
					String nivelMinimo= partidasJSON.getString("NivelMinimo");
					String nivelMaximo= partidasJSON.getString("NivelMaximo");
					String sexo= partidasJSON.getString("Sexo");
					String centro= partidasJSON.getString("Centro");
					
					int numeroPlazasDisponibles= partidasJSON.getInt("NumeroPlazasDisponibles");
					Boolean PuedeApuntarseListaEspera= partidasJSON.getBoolean("PuedeApuntarseListaEspera");
					int NumeroJugadoresEnListaDeEspera= partidasJSON.getInt("NumeroJugadoresEnListaDeEspera");
					
					JSONArray JSONarrayJugadoresEnPartida= partidasJSON.getJSONArray("Jugadores");
					
					// The result string and the SePuedeIntroducirResultado flag are carried on
					// each record.
					Boolean sePuedeIntroducirResultado = partidasJSON.getBoolean("SePuedeIntroducirResultado");
					String resultado =  partidasJSON.getString("Resultado");
					
					RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
					
					for(int k=0; k<JSONarrayJugadoresEnPartida.length(); k++){
						
						JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(k);
						
						int Id_cliente= jugador.getInt("Id_Cliente");
						int Id_fotografia= jugador.getInt("Id_Fotografia");
						String nombre= jugador.getString("Nombre");
						
						RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
						
						jugadores[k]=j2;
					}
					
					RegistroListadoPartida  registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha, strhoraInicio, strhoraFin, todosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado);

					partidas.add(registroListadoPartida);					

				}
				
				
				registroListado= new RegistroListadoPartidaPorFecha(cantidadPartidas, fecha, partidas);
				
				listPartidasAgrupadaPorDia.add(registroListado);
				
			}
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		return listPartidasAgrupadaPorDia;
	}


/**
 * Played matches grouped by day, limited by a number of days sent to the server; parsed without
 * PuntuaRanking, like the pending-results reader.
 */
public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasJugadasAgrupadoPorDia(int diasMax,Context context ) throws Excepcion {
	
	List<RegistroListadoPartidaPorFecha> listPartidasAgrupadaPorDia= new ArrayList<RegistroListadoPartidaPorFecha>();
	
	try{
		JSONObject jsonPeticion= new JSONObject();
		// The parameter diasMax goes out under the key maxDias.
		jsonPeticion.put("maxDias", diasMax);
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasJugadasAgrupadoPorDia", jsonPeticion, context);
        		
		if(respuesta==null){
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		if(!respuesta.getBoolean("Correcto")){
			return listPartidasAgrupadaPorDia;
		}
		
		JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<JSONarrayRespuesta.length(); i++){
			
			RegistroListadoPartidaPorFecha registroListado = null; 
			List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
			
			JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
			
			int cantidadPartidas=elem.getInt("CantidadPartidas");
			String fecha= elem.getString("Fecha");
			
			JSONArray listaPartidasJSON=elem.getJSONArray("Partidas");
			
			for(int j=0; j<listaPartidasJSON.length(); j++){
			
				JSONObject partidasJSON=listaPartidasJSON.getJSONObject(j);
				
				int idPartida= partidasJSON.getInt("IdPartida");
				
				int idDeporte2=partidasJSON.getInt("IdDeporte");
				String strDeporte= partidasJSON.getString("Deporte");
				int idCentro2=partidasJSON.getInt("IdCentro");
				int idHorario= partidasJSON.getInt("IdHorario");
				int idCuadro2=partidasJSON.getInt("IdCuadro");;
				int idRecurso2=partidasJSON.getInt("IdRecurso");;
				String strRecurso=	partidasJSON.getString("Recurso");;
				Boolean completa= partidasJSON.getBoolean("Completa");	
				String strFecha= partidasJSON.getString("StrFecha");
				String strhoraInicio=partidasJSON.getString("StrHoraInicio");
				String strhoraFin= partidasJSON.getString("StrHoraFin");	
				Boolean todosLosNiveles= partidasJSON.getBoolean("TodosLosNiveles");
				String nivelMinimo= partidasJSON.getString("NivelMinimo");
				String nivelMaximo= partidasJSON.getString("NivelMaximo");
				String sexo= partidasJSON.getString("Sexo");
				String centro= partidasJSON.getString("Centro");
				
				int numeroPlazasDisponibles= partidasJSON.getInt("NumeroPlazasDisponibles");
				Boolean PuedeApuntarseListaEspera= partidasJSON.getBoolean("PuedeApuntarseListaEspera");
				int NumeroJugadoresEnListaDeEspera= partidasJSON.getInt("NumeroJugadoresEnListaDeEspera");
				
				JSONArray JSONarrayJugadoresEnPartida= partidasJSON.getJSONArray("Jugadores");
				
				Boolean sePuedeIntroducirResultado = partidasJSON.getBoolean("SePuedeIntroducirResultado");
				String resultado =  partidasJSON.getString("Resultado");
				
				RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
				
				for(int k=0; k<JSONarrayJugadoresEnPartida.length(); k++){
					
					JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(k);
					
					int Id_cliente= jugador.getInt("Id_Cliente");
					int Id_fotografia= jugador.getInt("Id_Fotografia");
					String nombre= jugador.getString("Nombre");
					
					RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
					
					jugadores[k]=j2;
				}
				
				RegistroListadoPartida  registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha, strhoraInicio, strhoraFin, todosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado);

				partidas.add(registroListadoPartida);					

			}
			
			
			registroListado= new RegistroListadoPartidaPorFecha(cantidadPartidas, fecha, partidas);
			
			listPartidasAgrupadaPorDia.add(registroListado);
			
		}
	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
	}
	
	return listPartidasAgrupadaPorDia;
}

	/**
	 * Reads how results are entered for a match: the two team names, whether there are sets
	 * (mangas), how many, and their names.
	 */
	public static ConfiguracionPAraIntroducirResultadosPartida ObtenerConfiguracionPAraIntroducirResultadosPartida(int idPartida,Context context ) throws Excepcion {
		
		try{
			
			JSONObject params = new JSONObject();
			
			params.put("idPartida", idPartida);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerConfiguracionPAraIntroducirResultadosPartida", params , context);
	        		
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			JSONObject resp = respuesta.getJSONObject("Respuesta");
			
			String nombreEquipoA=resp.getString("NombreEquipoA");
			String nombreEquipoB=resp.getString("NombreEquipoB");
			Boolean hayMangas=resp.getBoolean("HayMangas");
			// NumeroMangas and the length of NombreMangas are read independently; nothing here
			// checks that they agree.
			int numeroMangas= resp.getInt("NumeroMangas");
			// NombreMangas is handed to the constructor as the raw JSONArray, without being
			// converted to strings.
			JSONArray jsonNombreMangas= resp.getJSONArray("NombreMangas");
			
			return new ConfiguracionPAraIntroducirResultadosPartida(nombreEquipoA,nombreEquipoB,hayMangas,numeroMangas,jsonNombreMangas);

		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}

	/**
	 * Sends a match's results as one pair per entry and returns the server's boolean.
	 */
	public static Boolean IntroducirResultadoPartida(int idPartida, ArrayList<ResultadoPartida>resultados,Context context) throws Excepcion {
		
		try{
			JSONObject params = new JSONObject();
			params.put("idPartida", idPartida);
			
			// resultados must not be null; an empty list sends an empty Resultados array.
			JSONArray jsonArrayResultados= new JSONArray();
			
			for (int i=0; i<resultados.size(); i++){
				JSONObject jsonResultado= new JSONObject();
				// An entry whose getResultado_a and getResultado_b return 6 and 4 becomes
				// {"A":6,"B":4}; two entries give a two-element array in the same order as the
				// list.
				jsonResultado.put("A", resultados.get(i).getResultado_a());
				jsonResultado.put("B", resultados.get(i).getResultado_b());
				jsonArrayResultados.put(jsonResultado);
			}
			
			params.put("Resultados", jsonArrayResultados);
			
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "IntroducirResultadoPartida", params,context  );
					              
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			return respuesta.getBoolean("Respuesta");
			
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}
	
	/**
	 * Obtiene la informacion necesaria para difundir una partida
	 * @param idPartida
	 * @param context
	 * @return
	 * @throws Excepcion
	 */
public static InformacionDifusionPartida  ObtenerInformacionParaDifundirPartida(int idPartida,Context context) throws Excepcion {
		
		try{
			// Only idPartida is sent; the reply's Uri, IdImagen and Descripcion are returned in
			// InformacionDifusionPartida.
			JSONObject params = new JSONObject();
			params.put("idPartida", idPartida);
					
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerInformacionParaDifundirPartida", params,context  );
					              
			if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
			
			JSONObject resp = respuesta.getJSONObject("Respuesta");
			
			String uri= resp.getString("Uri");
			int idImagen= resp.getInt("IdImagen");
			String descripcion= resp.getString("Descripcion");
			
			return new  InformacionDifusionPartida(uri, idImagen, descripcion);
			
		} catch (JSONException e) {
				throw new Excepcion(CodigosError.ERROR_UNDEFINED); 
		}
	}

/**
 * Lists the durations a new match may be opened with for a sport and centre, as integers in reply
 * order.
 */
public static  List<Integer> ObtenerDuracionesPosiblesAperturaPartida(int idDeporte, int idCentro, Context context) throws Excepcion {
	
	List<Integer> resultado= new ArrayList<Integer>();
	
	try{
		
		JSONObject params = new JSONObject();
		
		params.put("idDeporte", idDeporte);
		params.put("idCentro", idCentro);
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc",  "ObtenerDuracionesPosiblesAperturaPartida", params, context);
		
		if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
		
		JSONArray JSONarrayListaDuraciones= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<JSONarrayListaDuraciones.length(); i++){				
			
			// Each element must be numeric: 90 and "90" both give 90, while a non-numeric entry
			// aborts the whole list with ERROR_UNDEFINED.
			int duracion=JSONarrayListaDuraciones.getInt(i);
			resultado.add(duracion);
		}
		
		return resultado;
		
	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
	}
}

/**
 * Open matches of one group and sport, grouped by day; parsed like the pending and played readers,
 * without PuntuaRanking.
 */
public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(int idGrupo, int idDeporte,Context context ) throws Excepcion {
	
	List<RegistroListadoPartidaPorFecha> listPartidasAgrupadaPorDia= new ArrayList<RegistroListadoPartidaPorFecha>();
	
	try{
		JSONObject params = new JSONObject();
		// The sport and group ids go out flat under idDeporte and idGrupo.
		params.put("idDeporte", idDeporte);
		params.put("idGrupo", idGrupo);
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia", params, context);
        		
		if(respuesta==null){
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
		}
		
		if(!respuesta.getBoolean("Correcto")){
			return listPartidasAgrupadaPorDia;
		}
		
		JSONArray JSONarrayRespuesta= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<JSONarrayRespuesta.length(); i++){
			
			RegistroListadoPartidaPorFecha registroListado = null; 
			List<RegistroListadoPartida> partidas= new ArrayList<RegistroListadoPartida>();
			
			JSONObject elem = JSONarrayRespuesta.getJSONObject(i);
			
			int cantidadPartidas=elem.getInt("CantidadPartidas");
			String fecha= elem.getString("Fecha");
			
			JSONArray listaPartidasJSON=elem.getJSONArray("Partidas");
			
			for(int j=0; j<listaPartidasJSON.length(); j++){
			
				JSONObject partidasJSON=listaPartidasJSON.getJSONObject(j);
				
				int idPartida= partidasJSON.getInt("IdPartida");
				
				int idDeporte2=partidasJSON.getInt("IdDeporte");
				String strDeporte= partidasJSON.getString("Deporte");
				int idCentro2=partidasJSON.getInt("IdCentro");
				int idHorario= partidasJSON.getInt("IdHorario");
				int idCuadro2=partidasJSON.getInt("IdCuadro");;
				int idRecurso2=partidasJSON.getInt("IdRecurso");;
				String strRecurso=	partidasJSON.getString("Recurso");;
				Boolean completa= partidasJSON.getBoolean("Completa");	
				String strFecha= partidasJSON.getString("StrFecha");
				String strhoraInicio=partidasJSON.getString("StrHoraInicio");
				String strhoraFin= partidasJSON.getString("StrHoraFin");	
				Boolean todosLosNiveles= partidasJSON.getBoolean("TodosLosNiveles");
				String nivelMinimo= partidasJSON.getString("NivelMinimo");
				String nivelMaximo= partidasJSON.getString("NivelMaximo");
				String sexo= partidasJSON.getString("Sexo");
				String centro= partidasJSON.getString("Centro");
				
				int numeroPlazasDisponibles= partidasJSON.getInt("NumeroPlazasDisponibles");
				Boolean PuedeApuntarseListaEspera= partidasJSON.getBoolean("PuedeApuntarseListaEspera");
				int NumeroJugadoresEnListaDeEspera= partidasJSON.getInt("NumeroJugadoresEnListaDeEspera");
				
				JSONArray JSONarrayJugadoresEnPartida= partidasJSON.getJSONArray("Jugadores");
				
				Boolean sePuedeIntroducirResultado = partidasJSON.getBoolean("SePuedeIntroducirResultado");
				String resultado =  partidasJSON.getString("Resultado");
				
				RegistroJugadorPartida[] jugadores= new RegistroJugadorPartida[JSONarrayJugadoresEnPartida.length()];
				
				for(int k=0; k<JSONarrayJugadoresEnPartida.length(); k++){
					
					JSONObject jugador = JSONarrayJugadoresEnPartida.getJSONObject(k);
					
					int Id_cliente= jugador.getInt("Id_Cliente");
					int Id_fotografia= jugador.getInt("Id_Fotografia");
					String nombre= jugador.getString("Nombre");
					
					RegistroJugadorPartida j2= new RegistroJugadorPartida(Id_cliente, nombre, Id_fotografia);
					
					jugadores[k]=j2;
				}
				
				// The 26-argument constructor is used here, so no ranking flag is attached to
				// these records.
				RegistroListadoPartida  registroListadoPartida= new RegistroListadoPartida(idCentro2, idPartida, idDeporte2, strDeporte, idCuadro2, idRecurso2,strRecurso, completa, null, null, null, strFecha, strhoraInicio, strhoraFin, todosLosNiveles, nivelMinimo, nivelMaximo, numeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera,sexo,centro,idHorario,jugadores,sePuedeIntroducirResultado,resultado);

				partidas.add(registroListadoPartida);					

			}
			
			
			registroListado= new RegistroListadoPartidaPorFecha(cantidadPartidas, fecha, partidas);
			
			listPartidasAgrupadaPorDia.add(registroListado);
			
		}
	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDAS);
	}
	
	return listPartidasAgrupadaPorDia;
}

/**
 * Lists the friends who can be challenged for a sport, in reply order.
 */
public static List<RegistroListadoAmigo> ObtenerListadoAmigosParaRetar(int idDeporte, Context context) throws Excepcion {
	List<RegistroListadoAmigo> listaAmigos= new ArrayList<RegistroListadoAmigo>();
	
	try{
		
		JSONObject params = new JSONObject();
		params.put("idDeporte", idDeporte);
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoAmigosParaRetar",  params ,context);
        		
		if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
		
		JSONArray jsonAmigos= respuesta.getJSONArray("Listado");
		
		for(int i=0; i<jsonAmigos.length(); i++){			
			
			JSONObject registroAmigo = jsonAmigos.getJSONObject(i);
			
			int Id = registroAmigo.getInt("Id");
			String Codigo = registroAmigo.getString("Codigo");
			String Nombre = registroAmigo.getString("Nombre");
			String Nivel = registroAmigo.getString("Nivel");
			int IdImagen = registroAmigo.getInt("IdImagen");
		
			
			// Constructor order is (Id, Codigo, Nombre, IdImagen, Nivel), not the order the keys
			// are read in.
			RegistroListadoAmigo amigo= new RegistroListadoAmigo(Id, Codigo, Nombre,IdImagen,Nivel);
			
			listaAmigos.add(amigo);
			
		}
		
		return listaAmigos;
		
	} catch (JSONException e) {
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
	}
	
}
/**
 * Updates a match's scope settings (level range, sex, ambito, ranking) and returns the refreshed
 * card, parsed exactly like ObtenerFichaInformacionPistaPartida3. Callers get the new state from
 * the same reply and need no second load.
 */
public static FichaInformacionPistaPartida ActualizarAmbitoPartida(int idPartida, Boolean todosLosNiveles, String nivelDesde, String nivelHasta, String sexo, String ambito, Boolean puntuaParaRanking,  Context context) throws Excepcion {
	
	try{
		JSONObject Jambito = new JSONObject();
		Jambito.put("IdPartida", idPartida);
		Jambito.put("TodosLosNiveles", todosLosNiveles);
		Jambito.put("NivelDesde", nivelDesde);
		Jambito.put("NivelHasta", nivelHasta);
		Jambito.put("Sexo", sexo);
		Jambito.put("Ambito", ambito);
		// The ranking choice goes out as PuntuaParaRanking, while the reply reports it back under
		// PuntuaRanking.
		Jambito.put("PuntuaParaRanking", puntuaParaRanking);
		
		JSONObject peticion= new JSONObject();
		// The fields are nested under one peticion key, like the other two write calls that use a
		// wrapper.
		peticion.put("peticion", Jambito);
		
		JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/partidas.svc", "ActualizarAmbitoPartida", peticion ,context);
														
    	
		// A null reply or a refusal raises ERROR_CARGAR_PARTIDA, the same code as the card reader,
		// so callers see the same code for a failed update as for a failed load.
		if((respuesta==null) || (!respuesta.getBoolean("Correcto"))){
			throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDA);
		}
		
		// From here on the reply is read field for field as in
		// ObtenerFichaInformacionPistaPartida3; any key added there must be added here too.
		JSONObject jsonRespuesta= respuesta.getJSONObject("Respuesta");
		
		int IdPartida= jsonRespuesta.getInt("IdPartida");
		int IdCentro= jsonRespuesta.getInt("IdCentro");
		String StrHoraInicio= jsonRespuesta.getString("StrHoraInicio");
		String StrHoraFin= jsonRespuesta.getString("StrHoraFin");
		int IdRecurso= jsonRespuesta.getInt("IdRecurso");
		int IdImagen= jsonRespuesta.getInt("IdImagen");
		int IdDeporte= jsonRespuesta.getInt("IdDeporte");
		String Recurso= jsonRespuesta.getString("Recurso");
		String TipoPista= jsonRespuesta.getString("TipoPista");
		Boolean Cubierta= jsonRespuesta.getBoolean("Cubierta");
		String StrFecha= jsonRespuesta.getString("StrFecha");
		String Centro= jsonRespuesta.getString("Centro");
		Boolean TodosLosNiveles= jsonRespuesta.getBoolean("TodosLosNiveles");
		int IdNivelMinimo= jsonRespuesta.getInt("IdNivelMinimo");
		int IdNivelMaximo= jsonRespuesta.getInt("IdNivelMaximo");
		String NivelMinimo= jsonRespuesta.getString("NivelMinimo");
		String NivelMaximo= jsonRespuesta.getString("NivelMaximo");
		String Sexo= jsonRespuesta.getString("Sexo");
		Boolean SoloAmigos= jsonRespuesta.getBoolean("SoloAmigos");
		String Resultado= jsonRespuesta.getString("Resultado");
		Boolean SePuedeIntroducirResultado= jsonRespuesta.getBoolean("SePuedeIntroducirResultado");
		
		Boolean PuntuaRanking= jsonRespuesta.getBoolean("PuntuaRanking");
		Boolean PermiteMarcarPartidaParaRanking= jsonRespuesta.getBoolean("PermiteMarcarPartidaParaRanking");
		Boolean MarcadaPorDefectoParaRanking= jsonRespuesta.getBoolean("MarcadaPorDefectoParaRanking");

		
		
		Boolean PermiteModificarNivelesPartida= jsonRespuesta.getBoolean("PermiteModificarNivelesPartida");
		int NumeroPlazasDisponibles= jsonRespuesta.getInt("NumeroPlazasDisponibles");
		int NumeroJugadoresEnListaDeEspera= jsonRespuesta.getInt("NumeroJugadoresEnListaDeEspera");
		Boolean PuedeRetar= jsonRespuesta.getBoolean("PuedeRetar");
		Boolean PuedeModificarNiveles= jsonRespuesta.getBoolean("PuedeModificarNiveles");
		Boolean PuedeModificarSexoPartida= jsonRespuesta.getBoolean("PuedeModificarSexoPartida");
		Boolean Privada= jsonRespuesta.getBoolean("Privada");
		Boolean PuedeConfigurarPrivada= jsonRespuesta.getBoolean("PuedeConfigurarPrivada");
		Boolean PuedeConfigurarSoloAmigos= jsonRespuesta.getBoolean("PuedeConfigurarSoloAmigos");
		Boolean HayExplicacionNiveles= jsonRespuesta.getBoolean("HayExplicacionNiveles");
		Boolean PuedeApuntarseListaEspera= jsonRespuesta.getBoolean("PuedeApuntarseListaEspera");
		Boolean PermitePagoCentro= jsonRespuesta.getBoolean("PermitePagoCentro");
		Boolean PermitePagoSaldo= jsonRespuesta.getBoolean("PermitePagoSaldo");
		Boolean PermitePagoBono= jsonRespuesta.getBoolean("PermitePagoBono");
		// The price flag is again read from Mostrar_Precio with an underscore.
		Boolean MostrarPrecio= jsonRespuesta.getBoolean("Mostrar_Precio");
		Boolean EstaApuntadoALaListaDeEspera= jsonRespuesta.getBoolean("EstaApuntadoALaListaDeEspera");
		double Saldo= jsonRespuesta.getDouble("Saldo");
		double Precio= jsonRespuesta.getDouble("Precio");
				
		JSONArray JSONarrayRespuestaEquipoA= jsonRespuesta.getJSONArray("JugadoresEquipoA");
		JSONArray JSONarrayRespuestaEquipoB= jsonRespuesta.getJSONArray("JugadoresEquipoB");

		// Each team is copied in server order into a fixed-size array; an empty team gives a
		// zero-length array.
		JugadorPartida[] JugadoresEquipoA=new JugadorPartida[JSONarrayRespuestaEquipoA.length()];
		
		for(int i=0; i<JugadoresEquipoA.length; i++){
			
			JSONObject jugadorJSON = JSONarrayRespuestaEquipoA.getJSONObject(i);
			
			int Id=  jugadorJSON.getInt("Id");
			int Id_Cliente=  jugadorJSON.getInt("Id_Cliente");
			int Id_Fotografia=  jugadorJSON.getInt("Id_Fotografia");
			String Nombre=  jugadorJSON.getString("Nombre");
			String Equipo=  jugadorJSON.getString("Equipo");
			String Nivel=  jugadorJSON.getString("Nivel");
			String Posicion=  jugadorJSON.getString("Posicion");
			Boolean PuedeAnular=  jugadorJSON.getBoolean("PuedeAnular");
			Boolean PuedeApuntarse=  jugadorJSON.getBoolean("PuedeApuntarse");
			
			JugadorPartida j=new JugadorPartida(Id, Id_Cliente, Nombre, Equipo, Nivel, Posicion, PuedeAnular, PuedeApuntarse, Id_Fotografia);
			
			JugadoresEquipoA[i]=j; 
		}
		
		JugadorPartida[] JugadoresEquipoB=new JugadorPartida[JSONarrayRespuestaEquipoB.length()];
		
		for(int i=0; i<JugadoresEquipoB.length; i++){
			
			JSONObject jugadorJSON = JSONarrayRespuestaEquipoB.getJSONObject(i);
			
			int Id=  jugadorJSON.getInt("Id");
			int Id_Cliente=  jugadorJSON.getInt("Id_Cliente");
			int Id_Fotografia=  jugadorJSON.getInt("Id_Fotografia");
			String Nombre=  jugadorJSON.getString("Nombre");
			String Equipo=  jugadorJSON.getString("Equipo");
			String Nivel=  jugadorJSON.getString("Nivel");
			String Posicion=  jugadorJSON.getString("Posicion");
			Boolean PuedeAnular=  jugadorJSON.getBoolean("PuedeAnular");
			Boolean PuedeApuntarse=  jugadorJSON.getBoolean("PuedeApuntarse");
			
			JugadorPartida j=new JugadorPartida(Id, Id_Cliente, Nombre, Equipo, Nivel, Posicion, PuedeAnular, PuedeApuntarse, Id_Fotografia);
			
			JugadoresEquipoB[i]=j; 
		}
	
		// Concepts are rebuilt with true as the last argument, as in the card reader, so the
		// refreshed card can feed ApuntarseAPartida7 directly.
		List<ConceptoPago> listaConceptos = new ArrayList<ConceptoPago>();
		
    	JSONArray jsonArrayConceptospago= jsonRespuesta.getJSONArray("ConceptosUsuario");
    	
    	for(int i=0; i<jsonArrayConceptospago.length(); i++){
    		
						JSONObject registroConceptoPago= jsonArrayConceptospago.getJSONObject(i);
			
			String tipo=registroConceptoPago.getString("Tipo");
			int id=	registroConceptoPago.getInt("Id");
			String InformacionAdicional= registroConceptoPago.getString("InformacionAdicional");
			String descripcion=registroConceptoPago.getString("Descripcion");
			double importe=	registroConceptoPago.getDouble("Importe");
			
			ConceptoPago c= new ConceptoPago(tipo, id, InformacionAdicional, descripcion, importe, true);
			
			listaConceptos.add(c);
		}
					
		 // Same positional constructor call as the card reader, three nulls included; keep both
		 // calls in the same order.
		 return new FichaInformacionPistaPartida(IdCentro, IdPartida, IdRecurso, IdImagen, IdDeporte, Recurso, TipoPista, Cubierta, null, null, null, StrFecha, StrHoraInicio, StrHoraFin, TodosLosNiveles, IdNivelMinimo, IdNivelMaximo, NivelMinimo, NivelMaximo, SoloAmigos, PuntuaRanking, NumeroPlazasDisponibles, NumeroJugadoresEnListaDeEspera, PuedeRetar, PuedeModificarNiveles, PuedeModificarSexoPartida, PuedeConfigurarSoloAmigos, HayExplicacionNiveles, PuedeApuntarseListaEspera, PermitePagoCentro, PermitePagoSaldo, PermitePagoBono, Saldo, Precio, MostrarPrecio, JugadoresEquipoA, JugadoresEquipoB,Sexo, Centro,EstaApuntadoALaListaDeEspera,Privada,PuedeConfigurarPrivada,Resultado,SePuedeIntroducirResultado, PermiteMarcarPartidaParaRanking, MarcadaPorDefectoParaRanking,listaConceptos,PermiteModificarNivelesPartida);
		
		
	} catch (JSONException e) {
		// Any JSONException while parsing the refreshed card also ends as ERROR_CARGAR_PARTIDA.
		throw new Excepcion(CodigosError.ERROR_CARGAR_PARTIDA);
	}
}

}
