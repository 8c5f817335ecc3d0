/*
 * Holds the result of booking an activity: whether the booking or pre-booking went through, any
 * error text, the card payment URL and the slot details. The constructor copies every argument and
 * stores the image id in the inherited idImagen. It then builds horario once from the date and the
 * two times. The getters only read stored values, and there are no setters, so horario never
 * changes after construction.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

public class RespuestaRealizarReservaActividad extends VistaConImagen {
    private Boolean reservaRealizada = false;
    private String errorAlRealizarReserva = "";
    private int id_Actividad = 0;
    private int id_Horario_Actividad = 0;
    private String recurso = "";
    private String actividad = "";
    private String monitor = "";
    private String strFecha = "";
    private String strHora_Inicio = "";
    private String strHora_Fin = "";
    private String centro = "";
    private Boolean pagado = false;
    private Boolean prerreservaRealizada = false;
    private String urlPagoTarjeta = "";
    private String horario = "";

    /**
     * Fifteen positional parameters with long runs of String; swapping two neighbouring strings
     * compiles silently, so match call sites against this exact order.
     */
    public RespuestaRealizarReservaActividad(Boolean reservaRealizada, String errorAlRealizarReserva, int id_Actividad, int id_Horario_Actividad,
            int idImagen, String recurso, String actividad, String monitor, String strFecha, String strHora_Inicio,
            String strHora_Fin, String centro, Boolean pagado, Boolean prerreservaRealizada, String urlPagoTarjeta) {
        this.reservaRealizada = reservaRealizada;
        this.errorAlRealizarReserva = errorAlRealizarReserva;
        this.id_Actividad = id_Actividad;
        this.id_Horario_Actividad = id_Horario_Actividad;
        this.idImagen = idImagen;
        this.recurso = recurso;
        this.actividad = actividad;
        this.monitor = monitor;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.strHora_Fin = strHora_Fin;
        this.centro = centro;
        this.pagado = pagado;
        this.prerreservaRealizada = prerreservaRealizada;
        this.urlPagoTarjeta = urlPagoTarjeta;
        // Must stay after the field assignments because it reads this.strFecha and the two hour
        // fields; if the Utils calls yield A, B and C, horario becomes "A - B a C".
        this.horario = String.format("%s - %s a %s",
                Utils.StringFechaConDia(this.strFecha),
                Utils.StringHoraNormalARegional(this.strHora_Inicio),
                Utils.StringHoraNormalARegional(this.strHora_Fin));
    }

    /**
     * Returns the Boolean wrapper as stored; a null argument comes back null, and unboxing it in a
     * condition throws NullPointerException.
     */
    public Boolean GetRreservaRealizada() {
        return this.reservaRealizada;
    }

    public String GetErrorAlRealizarReserva() {
        return this.errorAlRealizarReserva;
    }

    /**
     * Reads idImagen inherited from VistaConImagen, which the constructor filled from its idImagen
     * argument.
     */
    public int GetId_imagen() {
        return this.idImagen;
    }

    public String GetRecurso() {
        return this.recurso;
    }

    public String GetMonitor() {
        return this.monitor;
    }

    public String GetHorario() {
        return this.horario;
    }

    public Boolean GetPrerreservaRealizada() {
        return this.prerreservaRealizada;
    }

    public String GetUrlPagoTarjeta() {
        return this.urlPagoTarjeta;
    }
}
