/*
 * Carries one activity session and, when built by the first constructor, the booking the user
 * already holds on it, as values for display. Three constructors fill different subsets of the
 * fields and leave the rest at their declared defaults. Only the first and third build the
 * readable horario text from the date and the two times through Utils. Only the first sets the
 * inherited image id, the free places and the completa flag. Callers then read the values through
 * the Get methods, and the class declares no setters.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Esta clase se utiliza para transferir datos sobre una actividad que el usuario ya tiene
 * reservada.
 */
public class FichaActividad extends VistaConImagen {
    /**
     * These ids stay 0 unless a constructor sets them; the third constructor sets only
     * id_Horario_Actividad and leaves the other four at 0.
     */
    private int id_Horario_Actividad = 0;
    private int id_Actividad = 0;
    private int id_Recurso = 0;
    private int id_Reserva = 0;
    private int plazas_Disponibles = 0;

    private String recurso = "";
    private String monitor = "";
    private String strFecha = "";
    private String actividad = "";
    private String strHora_Inicio = "";
    private String strHora_Fin = "";


    private double precio = 0;
    /**
     * These three are boxed Boolean, but GetGratuita and GetIncluidaEnCuota return primitive
     * boolean, so a null passed to a constructor for gratuita or incluidaEnCuota makes those
     * getters throw NullPointerException on unboxing; GetCompleta returns the Boolean as is.
     */
    private Boolean gratuita = false;
    private Boolean incluidaEnCuota = false;
    private Boolean completa = false;
    /**
     * Built display text, filled only by the first and third constructors; after the second
     * constructor it stays empty.
     */
    private String horario = "";

    // region Campos

    public int GetIdHorarioActividad() {
        return this.id_Horario_Actividad;
    }

    public int GetPlazasDsiponibles() {
        return this.plazas_Disponibles;
    }

    public String GetRecurso() {
        return this.recurso;
    }

    public String GetMonitor() {
        return this.monitor;
    }

    public String GetStrFecha() {
        return this.strFecha;
    }

    public String GetStrHoraInicio() {
        return this.strHora_Inicio;
    }

    public String GetStrHoraFin() {
        return this.strHora_Fin;
    }

    public double GetPrecio() {
        return precio;
    }

    public boolean GetIncluidaEnCuota() {
        return this.incluidaEnCuota;
    }

    public boolean GetGratuita() {
        return this.gratuita;
    }

    public String GetHorario() {
        return this.horario;
    }

    public String GetActividad() {
        return this.actividad;
    }

    public int GetId_Recurso() {
        return this.id_Recurso;
    }

    public int GetId_Reserva() {
        return this.id_Reserva;
    }

    public Boolean GetCompleta() {
        return this.completa;
    }

    public int GetId_Actividad() {
        return this.id_Actividad;
    }

    // endregion


    /**
     * constructor de la clase actividad para mostrar una actividad a la que el usuario
     * ya se ha reservado
     */
    public FichaActividad(int id_Actividad, int idImagen,
            int id_Horario_Actividad, int id_Recurso,
            int id_Reserva, int plazasDisponibles,
            String recurso, String monitor, String strFecha,
            String strHora_Inicio, String strHora_Fin,
            double precio, Boolean gratuita, Boolean incluidaEnCuota, String actividad,
            boolean esCompleta) {

        // Sets every field, including idImagen inherited from VistaConImagen, and stores
        // esCompleta as completa.
        this.id_Actividad = id_Actividad;
        this.idImagen = idImagen;
        this.id_Horario_Actividad = id_Horario_Actividad;
        this.id_Recurso = id_Recurso;
        this.id_Reserva = id_Reserva;
        this.plazas_Disponibles = plazasDisponibles;

        this.recurso = recurso;
        this.monitor = monitor;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.strHora_Fin = strHora_Fin;

        this.precio = precio;
        this.gratuita = gratuita;
        this.completa = esCompleta;
        this.incluidaEnCuota = incluidaEnCuota;
        this.actividad = actividad;
        this.horario = String.format("%s de %s a %s",
                Utils.StringFechaConDia(this.strFecha),
                Utils.StringHoraNormalARegional(this.strHora_Inicio),
                Utils.StringHoraNormalARegional(this.strHora_Fin));

    }

    /**
     * Constructor de la clase actividad con los datos básicos del horario y la reserva
     */
    public FichaActividad(int id_Horario_Actividad, String strFecha,
            String strHora_Inicio, String strHora_Fin, int id_Recurso,
            int idReserva, int id_Actividad) {
        // Fills only the ids and the raw date and times; recurso, monitor, actividad and horario
        // stay empty, precio and plazas_Disponibles stay 0, the flags stay false, and idImagen is
        // not touched.
        this.id_Horario_Actividad = id_Horario_Actividad;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.strHora_Fin = strHora_Fin;
        this.id_Recurso = id_Recurso;
        this.id_Reserva = idReserva;
        this.id_Actividad = id_Actividad;
    }

    /**
     * Constructor de la clase actividad con recurso, monitor, precio y horario
     */
    public FichaActividad(int id_Horario_Actividad,
            String recurso, String monitor, String strFecha,
            String strHora_Inicio, String strHora_Fin,
            double precio, Boolean gratuita, Boolean incluidaEnCuota,
            String actividad) {
        // Leaves id_Actividad, id_Recurso, id_Reserva and plazas_Disponibles at 0, completa false
        // and idImagen untouched, so those getters return defaults for an object built here.
        this.id_Horario_Actividad = id_Horario_Actividad;
        this.recurso = recurso;
        this.monitor = monitor;


        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.strHora_Fin = strHora_Fin;

        this.precio = precio;
        this.gratuita = gratuita;
        this.incluidaEnCuota = incluidaEnCuota;
        this.actividad = actividad;
        // Same pattern as the first constructor, and it likewise must run after the three strings
        // are assigned.
        this.horario = String.format("%s de %s a %s",
                Utils.StringFechaConDia(this.strFecha),
                Utils.StringHoraNormalARegional(this.strHora_Inicio),
                Utils.StringHoraNormalARegional(this.strHora_Fin));

    }
}
