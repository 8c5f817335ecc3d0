/*
 * Base record for a court booking, extended by FichaInformacionPistaReserva and
 * FichaPistaReservada. It extends VistaConImagen and stores the resource, centre, court type,
 * covered flag, date and times in both Date and text form, price, modality, options and player
 * count. A display horario string is built once in the constructor, and all fields are read-only
 * afterwards.
 */
package es.caldevo.matchpoint.library.reservas;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

public class FichaReserva extends VistaConImagen {
    private String nombreRecurso = "";
    private String centro = "";
    private String tipoPista = "";
    private int idModalidad = 0;
    private Boolean cubierta = false;
    /**
     * Derived in the constructor from the string forms, not the Date fields, and never rebuilt.
     */
    private String horario = "";
    private double precio = 0;
    private Boolean mostrarPrecio = false;
    /**
     * Stored separately from opciones and not derived from the list's size, so the two can
     * disagree.
     */
    private Boolean hayOpciones = false;
    private Date fecha;
    private Date horaInicio;
    private Date horaFin;
    /**
     * The three text forms are stored as given, not computed from the Date fields, so callers must
     * keep both forms in step.
     */
    private String strFecha;
    private String strHoraInicio;
    private String strHoraFin;

    private List<OpcionesReserva> opciones;
	private int numeroJugadores;

    public FichaReserva(int id, int idImagen, String nombreRecurso, String centro, String tipoPista, Boolean cubierta,
			Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin,
			double precio, Boolean mostrarPrecio, int idModalidad, List<OpcionesReserva> opciones, boolean hayOpciones,
                        int numeroJugadores){
       // id and idImagen are inherited from VistaConImagen and assigned directly here after the
       // implicit no-argument super call.
       this.id= id;
        this.idImagen = idImagen;
        this.nombreRecurso = nombreRecurso;
        this.centro = centro;
        this.tipoPista = tipoPista;
        this.cubierta = cubierta;
        this.fecha = fecha;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
        this.precio = precio;
        this.mostrarPrecio = mostrarPrecio;
        this.strFecha = strFecha;
        this.strHoraInicio = strHoraInicio;
        this.strHoraFin = strHoraFin;
        this.idModalidad = idModalidad;
        this.opciones = opciones;
		this.hayOpciones = hayOpciones;
		// Must come after the string fields are assigned, because it reads them. If the three
		// Utils helpers return A, B and C, horario becomes "A - B a C".
		horario = String.format("%s - %s a %s", Utils.StringFechaConDia(this.strFecha),
				Utils.StringHoraNormalARegional(this.strHoraInicio),
				Utils.StringHoraNormalARegional(this.strHoraFin));
		this.numeroJugadores = numeroJugadores;
    }
    
    public String GetNombreRecurso(){
        return nombreRecurso;
    }
    
    public String GetCentro(){
        return centro;
    }

    public int GetIdModalidad() { return idModalidad; }
    
    public String GetTipoPista(){
        return tipoPista;
    }
    
    public Boolean GetCubierta(){
        return cubierta;
    }
    
    public Date GetFecha(){
        return fecha;
    }
    
    public Date GetHoraInicio(){
        return horaInicio;
    }
    
    public Date GetHoraFin(){
        return horaFin;
    }
    
    public String StrGetFecha(){
        return strFecha;
    }
    
    public String StrGetHoraInicio(){
        return strHoraInicio;
    }
    
    public String StrGetHoraFin(){
        return strHoraFin;
    }
        
    public String GetHorario(){
        return horario;
    }
    
    public double GetPrecio(){
        return precio;
    }

    public Boolean GetMostrarPrecio() {
        return mostrarPrecio;
    }

    public List<OpcionesReserva> GetOpciones() {
        return opciones;
    }

    public Boolean GetHayOpciones() { return this.hayOpciones; }

	/**
	 * Lowercase get, unlike the other getters in this class.
	 */
	public int getNumeroJugadores(){ return this.numeroJugadores; }
}
