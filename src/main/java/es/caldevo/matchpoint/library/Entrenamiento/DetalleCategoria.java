/*
 * Immutable id and name of one exercise table, built by ServicioEjercicios.ObtenerDetalleCategoria
 * from each element of a Tablas array.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * An exercise table inside a category; idCategoria is the table id that the table screen opens.
 */
public class DetalleCategoria
{
    private int idCategoria=0;
    private String nombre="";

    public DetalleCategoria(int idCategoria, String nombre)
    {
        this.idCategoria=idCategoria;
        this.nombre=nombre;
    }

    public int getIdCategoria() {
        return idCategoria;
    }

    public String getNombre() {
        return nombre;
    }
}
