/*
 * Immutable id and name pair for one exercise category, filled by
 * ServicioEjercicios.ObtenerCategorias from each element of the listing.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * An exercise category shown in the side menu of the exercises screen.
 */
public class Categoria
{
    private int id=0;
    private String nombre="";

    public Categoria(int id, String nombre)
    {
        this.id=id;
        this.nombre=nombre;
    }

    public int GetId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
