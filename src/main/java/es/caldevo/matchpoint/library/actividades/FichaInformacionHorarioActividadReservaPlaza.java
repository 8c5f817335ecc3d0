/*
 * Collects everything shown for one dated activity session before the user books a place on it.
 * That covers the resource, monitor, description, video, free places, price and payment options,
 * and the user's balance. It also records whether the user already attends, can book or can be
 * queued. The only constructor copies every argument, including the inherited id and idImagen, and
 * derives horario from the date and the two hours through Utils. The Get methods then expose each
 * value, and the class declares no setters.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Ficha que contiene toda la información del horario de una actividad para mostrarse al
 * usuario y que pueda reservar la plaza de la actividad de ese día.
 */
public class FichaInformacionHorarioActividadReservaPlaza extends VistaConImagen {
    /**
     * The declared defaults never survive, because the single constructor assigns every field.
     */
    private int id_horario_actividad = 0;
    private String recurso = "";
    private String monitor = "";
    private String descripcion = "";
    private String uri_video = "";
    private int plazas_disponibles = 0;
    private String strFecha = "";
    private String strHora_inicio = "";
    private String strHora_fin = "";
    private String centro = "";
    /**
     * precio, gratuita and incluidaEnCuota are stored independently; nothing here checks that a
     * free or fee-included session has precio 0.
     */
    private double precio = 0;
    private boolean gratuita = false;
    private boolean incluidaEnCuota = false;
    /**
     * One flag per payment method; saldoDisponible is stored separately, and nothing here compares
     * it with precio.
     */
    private boolean habilitadoPagoCentro = false;
    private boolean habilitadoPagoTarjeta = false;
    private boolean habilitadoPagoSaldo = false;
    private double saldoDisponible = 0;
    private boolean habilitadoPagoBono = false;
    private String horario = "";
    /**
     * yaAsiste, puedeReservar and puedePonerseEnCola arrive already decided; this class does not
     * compute them.
     */
    private boolean yaAsiste = false;
    private boolean puedeReservar = false;
    private String actividad = "";
    private int id_Recurso = 0;
    private int id_Reserva = 0;
    private boolean puedePonerseEnCola = false;

    // region Campos

    public double GetPrecio(){return this.precio;}
    public double GetSaldoDisponible(){return this.saldoDisponible;}
    /**
     * id and idImagen are not declared here; they are VistaConImagen fields that the constructor
     * sets, and these two getters expose them under activity-specific names.
     */
    public int GetId_actividad(){return this.id;}
    public int GetId_horario_actividad(){return this.id_horario_actividad;}
    public int GetId_imagen(){return this.idImagen;}
    public int GetPlazas_disponibles(){return this.plazas_disponibles;}
    public String GetCentro(){return this.centro;}
    public String GetDescripcion(){return this.descripcion;}
    public String GetMonitor(){return this.monitor;}
    public String GetRecurso(){return this.recurso;}
    public String GetStrFecha(){return this.strFecha;}
    public String GetStrHora_fin(){return this.strHora_fin;}
    public String GetStrHora_inicio(){return this.strHora_inicio;}
    public String GetUri_video(){return this.uri_video;}
    public boolean GetHabilitadoPagoBono(){return this.habilitadoPagoBono;}
    public boolean GetHabilitadoPagoSaldo(){return this.habilitadoPagoSaldo;}
    public boolean GetHabilitadoPagoTarjeta(){return this.habilitadoPagoTarjeta;}
    public boolean GetHabilitadoPagoCentro(){return this.habilitadoPagoCentro;}
    public boolean GetGratuita() {return this.gratuita;}
    public boolean GetIncluidoEnCuota() { return this.incluidaEnCuota; }
    public String GetHorario(){return this.horario;}
    public boolean GetYaAsiste(){return  this.yaAsiste;}
    public boolean GetPuedeReservar(){return  this.puedeReservar;}
    public String GetActividad(){return this.actividad;}
    public int GetId_Reserva(){return  this.id_Reserva;}
    public int GetId_Recurso(){return  this.id_Recurso;}
    public boolean GetPuedePonerseEnCola(){return  this.puedePonerseEnCola;}

    // endregion


    public FichaInformacionHorarioActividadReservaPlaza(int id, int id_horario_actividad, int idImagen,
                                                        String recurso, String monitor,
                                                        String descripcion, String uri_video, int plazas_disponibles,
                                                        String strFecha, String strHora_inicio, String strHora_fin,
                                                        String centro, double precio, boolean gratuita,
                                                        boolean incluidaEnCuota, boolean habilitadoPagoCentro,
                                                        boolean habilitadoPagoTarjeta,
                                                        boolean habilitadoPagoSaldo, double saldoDisponible,
                                                        boolean habilitadoPagoBono, boolean yaAsiste, boolean puedeReservar,
                                                        String actividad, int id_Recurso, int id_Reserva, boolean puedePonerseEnCola) {
        // Assigns the inherited id and idImagen alongside the declared fields, so every getter
        // reflects an argument.
        this.id = id;
        this.id_horario_actividad = id_horario_actividad;
        this.idImagen = idImagen;
        this.recurso = recurso;
        this.monitor = monitor;
        this.descripcion = descripcion;
        this.uri_video = uri_video;
        this.plazas_disponibles = plazas_disponibles;
        this.strFecha = strFecha;
        this.strHora_inicio = strHora_inicio;
        this.strHora_fin = strHora_fin;
        this.centro = centro;
        this.precio = precio;
        this.gratuita = gratuita;
        this.incluidaEnCuota = incluidaEnCuota;
        this.habilitadoPagoCentro = habilitadoPagoCentro;
        this.habilitadoPagoTarjeta = habilitadoPagoTarjeta;
        this.habilitadoPagoSaldo = habilitadoPagoSaldo;
        this.saldoDisponible = saldoDisponible;
        this.habilitadoPagoBono = habilitadoPagoBono;
        this.yaAsiste = yaAsiste;
        this.puedeReservar = puedeReservar;
        this.actividad = actividad;
        this.id_Recurso = id_Recurso;
        this.id_Reserva = id_Reserva;
        this.horario = String.format("%s - %s a %s",
                Utils.StringFechaConDia(this.strFecha),
                Utils.StringHoraNormalARegional(this.strHora_inicio),
                Utils.StringHoraNormalARegional(this.strHora_fin));
        // Assigned after horario; the order does not matter because horario does not read this
        // field.
        this.puedePonerseEnCola = puedePonerseEnCola;
    }

}
