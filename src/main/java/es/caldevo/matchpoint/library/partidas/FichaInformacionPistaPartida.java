/*
 * Gathers everything about one match on a court: the court and centre, the schedule, the level
 * range, the permissions, the payment options and price, both teams' players, the result and the
 * payment concepts. A single long constructor fills it in one shot. After that, only a few fields
 * can change through setters: the all-levels flag, the level ids and their string forms, the
 * waiting-list flags and bono payment. Everything else is read through getters.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;

import java.util.Date;
import java.util.List;

public class FichaInformacionPistaPartida extends VistaConImagen{

	private int idRecurso = 0;
	private int idCentro = 0;
	private int idDeporte = 0;
	private String recurso = "";
	private String nombreCentro = "";
	private String tipoPista = "";
	/**
	 * The flags are Boolean wrappers and the constructor copies its arguments as given, so a null
	 * argument comes back null from the getter and would throw NullPointerException if unboxed.
	 */
	private Boolean cubierta = false;
	private Boolean todosNiveles = false;
	private int idNivelMinimo = 0;
	private int idNivelMaximo = 0;
	/**
	 * These string forms of the level limits are the only fields the constructor never sets. They
	 * start at "0" and change only through their setters, independently of idNivelMinimo and
	 * idNivelMaximo.
	 */
	private String idOValorNivelMinimo = "0";
	private String idOValorNivelMaximo = "0";
	private String nivelDesde = "";
	private String nivelhasta = "";
	private String sexo = "";
	private Boolean soloAmigos = false;
	private Boolean puntuaRanking = false;
	/**
	 * The constructor overwrites this true default, as it does for every initialized field except
	 * the two string level fields above.
	 */
	private Boolean mostrarPrecio = true;
	/**
	 * Free places and waiting-list size are independent counts; nothing recomputes them when the
	 * waiting-list flags change.
	 */
	private int numeroPlazasDisponibles = 0;
	private int numeroJugadoresEnListaDeEspera = 0;
	private Boolean puedeRetar = false;
	private Boolean puedeModificarNiveles = false;
	private Boolean puedeModificarSexoPartida = false;
	private Boolean puedeConfigurarSoloAmigos = false;
	private Boolean hayExplicacionNiveles = false;
	private Boolean puedeApuntarseListaEspera = false;
	/**
	 * Set by the constructor's parameter reservado and then through its setter.
	 */
	private Boolean estaApuntadoALaListaDeEspera = false;
	private Boolean permitePagoCentro = false;
	private Boolean permitePagoSaldo = false;
	private Boolean permitePagoBono = false;
	private double saldo = 0;
	private double precio = 0;
	private Boolean privada = false;
	private Boolean puedeConfigurarPrivada = false;
	/**
	 * Stored as the free text given to the constructor, with no parsing;
	 * sePuedeIntroducirResultado is a separate flag and is not derived from whether this text is
	 * empty.
	 */
	private String resultado = "";
	private Boolean sePuedeIntroducirResultado = false;
	/**
	 * Each date is stored beside its string form, and neither is derived from the other, so a
	 * caller can pass values that disagree and each getter returns exactly what was passed.
	 */
	private Date fecha;
	private Date horaInicio;
	private Date horaFin;
	private String strFecha;
	private String strHoraInicio;
	private String strHoraFin;
	/**
	 * The player arrays and the conceptos list below are held by reference, and the getters return
	 * those same objects, so writing into them changes what later callers see.
	 */
	private JugadorPartida[] jugadoresPartidaEquipoA;
	private JugadorPartida[] jugadoresPartidaEquipoB;
	private Boolean permiteMarcarPartidaParaRanking;
	private Boolean marcadaPorDefectoParaRanking;
	private List<ConceptoPago> conceptos;
	/**
	 * This is separate from puedeModificarNiveles; the two come from different constructor
	 * arguments and are never cross-checked.
	 */
	private Boolean permiteModificarNivelesPartida;

	/**
	 * Very long positional list with many adjacent Boolean and int parameters, so misordered
	 * arguments compile silently; reservado is whether the user is on the waiting list.
	 */
	public FichaInformacionPistaPartida(int idCentro, int id, int idRecurso, int idImagen, int idDeporte, String recurso, String tipoPista, Boolean cubierta, Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, Boolean todosNiveles, int idNivelMinimo, int idNivelMaximo, String nivelDesde, String nivelhasta, Boolean soloAmigos, Boolean puntuaRanking, int numeroPlazasDisponibles, int numeroJugadoresEnListaDeEspera, Boolean puedeRetar, Boolean puedeModificarNiveles, Boolean puedeModificarSexoPartida, Boolean puedeConfigurarSoloAmigos, Boolean hayExplicacionNiveles, Boolean puedeApuntarseListaEspera, Boolean permitePagoCentro, Boolean permitePagoSaldo, Boolean permitePagoBono, double saldo, double precio, Boolean mostrarPrecio, JugadorPartida[] jugadoresPartidaEquipoA, JugadorPartida[] jugadoresPartidaEquipoB, String sexo, String nombreCentro, Boolean reservado, Boolean privada, Boolean puedeConfigurarPrivada, String Resultado, Boolean sePuedeIntroducirResultado, Boolean permiteMarcarPartidaParaRanking, Boolean marcadaPorDefectoParaRanking, List<ConceptoPago> conceptos, Boolean permiteModificarNivelesPartida) {
		this.idCentro = idCentro;
		// id and idImagen are inherited fields, set here alongside this class's own fields.
		this.id = id;
		this.idRecurso = idRecurso;
		this.idImagen = idImagen;
		this.idDeporte = idDeporte;
		this.recurso = recurso;
		this.tipoPista = tipoPista;
		this.cubierta = cubierta;
		this.fecha = fecha;
		this.horaInicio = horaInicio;
		this.horaFin = horaFin;
		this.strFecha = strFecha;
		this.strHoraInicio = strHoraInicio;
		this.strHoraFin = strHoraFin;
		this.todosNiveles = todosNiveles;
		this.idNivelMinimo = idNivelMinimo;
		this.idNivelMaximo = idNivelMaximo;
		this.nivelDesde = nivelDesde;
		this.nivelhasta = nivelhasta;
		this.soloAmigos = soloAmigos;
		// mostrarPrecio is assigned before puntuaRanking even though it comes later in the
		// parameter list; the order makes no difference because each assignment writes a distinct
		// field.
		this.mostrarPrecio = mostrarPrecio;
		this.puntuaRanking = puntuaRanking;
		this.numeroPlazasDisponibles = numeroPlazasDisponibles;
		this.numeroJugadoresEnListaDeEspera = numeroJugadoresEnListaDeEspera;
		this.puedeRetar = puedeRetar;
		this.puedeModificarNiveles = puedeModificarNiveles;
		this.puedeModificarSexoPartida = puedeModificarSexoPartida;
		this.puedeConfigurarSoloAmigos = puedeConfigurarSoloAmigos;
		this.hayExplicacionNiveles = hayExplicacionNiveles;
		this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
		this.permitePagoCentro = permitePagoCentro;
		this.permitePagoSaldo = permitePagoSaldo;
		this.permitePagoBono = permitePagoBono;
		this.saldo = saldo;
		this.precio = precio;
		this.jugadoresPartidaEquipoA = jugadoresPartidaEquipoA;
		this.jugadoresPartidaEquipoB = jugadoresPartidaEquipoB;
		this.sexo = sexo;
		this.nombreCentro = nombreCentro;
		this.estaApuntadoALaListaDeEspera = reservado;
		this.privada = privada;
		this.puedeConfigurarPrivada = puedeConfigurarPrivada;
		this.resultado = Resultado;
		this.sePuedeIntroducirResultado = sePuedeIntroducirResultado;
		this.permiteMarcarPartidaParaRanking = permiteMarcarPartidaParaRanking;
		this.marcadaPorDefectoParaRanking = marcadaPorDefectoParaRanking;
		this.conceptos = conceptos;
		this.permiteModificarNivelesPartida = permiteModificarNivelesPartida;
	}
	
	public int GetIdCentro() {
		return this.idCentro;
	}

	public int GetIdRecurso() {
		return this.idRecurso;
	}
	
	public int GetIdDeporte() {
		return this.idDeporte;
	}

	public String GetRecurso() {
		return this.recurso;
	}

	public String GetTipoPista() {
		return this.tipoPista;
	}

	public String GetSexo() {
		return this.sexo;
	}
	
	public Boolean GetCubierta() {
		return this.cubierta;
	}
	
	public Date GetFecha() {
		return this.fecha;
	}

	public Date GetHoraInicio() {
		return this.horaInicio;
	}

	public Date GetHoraFin() {
		return this.horaFin;
	}

	public String StrGetFecha()
	{
		return this.strFecha;
	}

	public String StrGetHoraInicio()
	{
		return this.strHoraInicio;
	}

	public String StrGetHoraFin()
	{
		return this.strHoraFin;
	}

	public String StrGetNombreCentro()
	{
		return this.nombreCentro;
	}

	public Boolean GetTodosNiveles() {
		return this.todosNiveles;
	}
	
	/**
	 * Changing this flag leaves idNivelMinimo, idNivelMaximo and their string forms untouched, so
	 * callers that update the range must set those themselves.
	 */
	public void SetTodosLosNiveles(Boolean todosNiveles) {
		this.todosNiveles = todosNiveles;
	}

	public int GetIdNivelMinimo() {
		return this.idNivelMinimo;
	}
	
	/**
	 * No check keeps the minimum at or below the maximum: for example, setting 5 here while the
	 * maximum is 3 stores both as they are.
	 */
	public void SetIdNivelMinimo(int idNivelMinimo) {
		this.idNivelMinimo = idNivelMinimo;
	}

	public int GetIdNivelMaximo() {
		return this.idNivelMaximo;
	}
	
	public void SetIdNivelMaximo(int idNivelMaximo) {
		this.idNivelMaximo = idNivelMaximo;
	}

	public String GetNivelDesde() {
		return this.nivelDesde;
	}

	public String GetNivelHasta() {
		return this.nivelhasta;
	}

	public Boolean GetSoloAmigos() {
		return this.soloAmigos;
	}
	
	public Boolean GetMostrarPrecio() {
		return this.mostrarPrecio;
	}
	
	public Boolean GetPuntuaRanking() {
		return this.puntuaRanking;
	}
	
	/**
	 * Returned as given; zero or negative values get no special treatment here.
	 */
	public int GetNumeroPlazasDisponibles() {
		return this.numeroPlazasDisponibles;
	}

	public int GetNumeroJugadoresEnListaDeEspera() {
		return this.numeroJugadoresEnListaDeEspera;
	}
	
	public Boolean GetPuedeRetar() {
		return this.puedeRetar;
	}
	
	public Boolean GetPuedeModificarSexoPartida() {
		return this.puedeModificarSexoPartida;
	}

	public Boolean GetPuedeModificarNiveles() {
		return this.puedeModificarNiveles;
	}
	
	public Boolean GetPuedeConfigurarSoloAmigos() {
		return this.puedeConfigurarSoloAmigos;
	}

	public Boolean GetHayExplicacionNiveles() {
		return this.hayExplicacionNiveles;
	}

	public Boolean GetPuedeApuntarseListaEspera() {
		return this.puedeApuntarseListaEspera;
	}

	public Boolean GetPermitePagoCentro() {
		return this.permitePagoCentro;
	}

	public Boolean GetPermitePagoSaldo() {
		return this.permitePagoSaldo;
	}

	public Boolean GetPermitePagoBono() {
		return this.permitePagoBono;
	}

	public Boolean GetMarcadaPorDefectoParaRanking()
	{
		return this.marcadaPorDefectoParaRanking;
	}
	
	public Boolean GetPermiteMarcarPartidaParaRanking()
	{
		return this.permiteMarcarPartidaParaRanking;
	}

	/**
	 * saldo and precio are plain doubles passed in and never compared here, so whether the balance
	 * covers the price is left to callers.
	 */
	public double GetSaldo() {
		return this.saldo;
	}

	public double GetPrecio() {
		return this.precio;
	}
	
	public JugadorPartida[] GetJugadoresEquipoA() {
		return this.jugadoresPartidaEquipoA;
	}

	public JugadorPartida[] GetJugadoresEquipoB() {
		return this.jugadoresPartidaEquipoB;
	}
	
	public String GetIdOValorNivelMinimo() {
		return this.idOValorNivelMinimo;
	}

	public void SetIdOValorNivelMinimo(String idOValorNivelMinimo) {
		this.idOValorNivelMinimo = idOValorNivelMinimo;
	}

	public String GetIdOValorNivelMaximo() {
		return this.idOValorNivelMaximo;
	}
	
	public void SetIdOValorNivelMaximo(String idOValorNivelMaximo) {
		this.idOValorNivelMaximo = idOValorNivelMaximo;
	}

	/**
	 * Updating this touches neither estaApuntadoALaListaDeEspera nor
	 * numeroJugadoresEnListaDeEspera, so a caller joining the list must update each value it
	 * relies on.
	 */
	public void SetPuedeApuntarseListaEspera(Boolean puedeApuntarseListaEspera) {
		this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
	}

	public Boolean GetEstaApuntadoALaListaDeEspera() {
		return this.estaApuntadoALaListaDeEspera;
	}

	/**
	 * Only the flag changes; the waiting-list count stays at what the constructor received.
	 */
	public void SetEstaApuntadoALaListaDeEspera(Boolean estaApuntadoALaListaDeEspera) {
		this.estaApuntadoALaListaDeEspera = estaApuntadoALaListaDeEspera;
	}

	public Boolean GetPuedeConfigurarPrivada()
	{
		return this.puedeConfigurarPrivada;
	}
	
	public Boolean GetPrivada() {
		return this.privada;
	}
	
	public Boolean GetSePuedeIntroducirResultado()
	{
		return this.sePuedeIntroducirResultado;
	}
	
	public String GetResultado()
	{
		return this.resultado;
	}
	
	/**
	 * Returns the list passed to the constructor, which is null if the caller passed null.
	 */
	public List<ConceptoPago> GetConceptos()
	{
		return this.conceptos;
	}

	/**
	 * This is the only payment option with a setter; centre and balance payment stay as
	 * constructed.
	 */
	public void SetPermitePagoBono(Boolean permitePagoBono)
	{
		this.permitePagoBono = permitePagoBono;
	}
	
	public Boolean GetPermiteModificarNivelesPartida()
	{
		return this.permiteModificarNivelesPartida;
	}
}
