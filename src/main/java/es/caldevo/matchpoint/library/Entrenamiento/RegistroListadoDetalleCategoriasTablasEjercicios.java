/*
 * Pairs a subcategory name with the list of its exercise tables, as built by
 * ServicioEjercicios.ObtenerDetalleCategoria.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

import java.util.List;

/**
 * A subcategory of a category with its exercise tables.
 */
public class RegistroListadoDetalleCategoriasTablasEjercicios
{
    private String subCategoria="";
    private List<DetalleCategoria> categorias;

    public RegistroListadoDetalleCategoriasTablasEjercicios(String subCategoria, List<DetalleCategoria> categorias)
    {
        this.subCategoria=subCategoria;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show through getCategorias.
        this.categorias=categorias;
    }

    public String getSubCategoria() {
        return subCategoria;
    }

    public List<DetalleCategoria> getCategorias() {
        return categorias;
    }
}
