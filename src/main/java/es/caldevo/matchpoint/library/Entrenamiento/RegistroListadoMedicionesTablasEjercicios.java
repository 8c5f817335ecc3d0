/*
 * Immutable pair of strings for one measurement row, built by ObtenerMedicionesTablaEjercicios
 * from the FechaHoraRegistro and Valor keys.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * One measurement of an exercise table: when (or by whom) it was taken and the value, both as text.
 */
public class RegistroListadoMedicionesTablasEjercicios
{
    private String fechaHoraRegistro="";
    /**
     * Held as text, so sorting or arithmetic needs parsing by the caller.
     */
    private String valor="";

    public RegistroListadoMedicionesTablasEjercicios(String fechaHoraRegistro, String valor)
    {
        this.fechaHoraRegistro=fechaHoraRegistro;
        this.valor=valor;
    }

    public String getFechaHoraRegistro() {
        return fechaHoraRegistro;
    }

    public String getValor() {
        return valor;
    }
}
