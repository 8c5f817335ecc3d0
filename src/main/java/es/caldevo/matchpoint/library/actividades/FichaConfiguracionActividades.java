/*
 * Holds the activity booking settings that travel together: whether place booking is blocked,
 * whether the user can use it, whether it is outside booking hours, the activity types and a list
 * of date strings. The single constructor sets all five fields, and the Get methods return them.
 */
package es.caldevo.matchpoint.library.actividades;

import java.util.ArrayList;
import java.util.List;

/**
 * Toda la configuración relacionada con actividades
 *
 */
public class FichaConfiguracionActividades {
    private boolean sistemaDeReservaDePlazasBloqueado;
    private boolean tieneAccesoAlSistemaDeReservaDePlazas;
    private FichaTipoActividad[] actividades;
    private boolean fuera_Horario_Reserva;
    /**
     * The constructor replaces this empty list with its argument, so GetFechas returns null if
     * null was passed.
     */
    private List<String> fechas = new ArrayList<>();


    public Boolean GetSistemaDeReservaDePlazasBloqueado(){
        return this.sistemaDeReservaDePlazasBloqueado;
    }

    public Boolean GetTieneAccesoAlSistemaDeReservaDePlazas(){
        return this.tieneAccesoAlSistemaDeReservaDePlazas;
    }

    public FichaTipoActividad[] GetActividades(){
        return this.actividades;
    }

    public Boolean GetFuera_Horario_Reserva(){
        return this.fuera_Horario_Reserva;
    }

    public List<String> GetFechas() { return this.fechas; }

    public FichaConfiguracionActividades(Boolean bloqueado, Boolean accesoAlSistema,
                                         FichaTipoActividad[] actividades, Boolean fueraHorario,
                                         List<String> fechas) {
        // The Boolean arguments are unboxed into primitive fields, so a null for bloqueado,
        // accesoAlSistema or fueraHorario throws NullPointerException.
        this.sistemaDeReservaDePlazasBloqueado = bloqueado;
        this.tieneAccesoAlSistemaDeReservaDePlazas = accesoAlSistema;
        this.actividades = actividades;
        this.fuera_Horario_Reserva = fueraHorario;
        this.fechas = fechas;
    }
}
