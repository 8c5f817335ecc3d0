/*
 * Names one activity type by id and nombre, with the day strings for its view, and prints as its
 * nombre.
 */
package es.caldevo.matchpoint.library.actividades;

public class FichaTipoActividad {
    private int id = 0;
    private String nombre = "";
    private String[] strDiasVistaActividad;

    public int GetId() {
        return id;
    }

    public String GetNombre() {
        return nombre;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements are seen by this
     * object.
     */
    public String[] StrGetDiasVistaActividad() {
        return strDiasVistaActividad;
    }

    public FichaTipoActividad(int id, String nombre, String[] strDiasVistaActividad){
        this.id = id;
        this.nombre = nombre;
        this.strDiasVistaActividad = strDiasVistaActividad;
    }

    @Override
    public String toString(){
        // The %1$s format yields nombre unchanged, or "null" if nombre is null.
        return String.format("%1$s", this.nombre);
    }
}
