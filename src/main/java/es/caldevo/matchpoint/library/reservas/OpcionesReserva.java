/*
 * One booking option: modality id and name, duration, price, a show-price flag and number of
 * players, all set in the constructor and read by getters. FichaReserva carries a list of these
 * next to its own idModalidad.
 */
package es.caldevo.matchpoint.library.reservas;

public class OpcionesReserva {

    private int idModalidad = 0;
    private int duracion = 0;
    private String modalidad = "";
    private double precio = 0;
    /**
     * A primitive boolean, unlike FichaReserva's Boolean mostrarPrecio, so it is never null.
     */
    private boolean mostrar_Precio = false;
    /**
     * Has no initialiser, unlike the fields above, and takes only the constructor value.
     */
    private int numeroJugadores;

    public OpcionesReserva(int idModalidad, int duracion, String modalidad, double precio, boolean mostrar_Precio, int numeroJugadores) {
        this.idModalidad = idModalidad;
        this.duracion = duracion;
        this.modalidad = modalidad;
        this.precio = precio;
        this.mostrar_Precio = mostrar_Precio;
        this.numeroJugadores = numeroJugadores;
    }

    public  String GetModalidad() {
        return this.modalidad;
    }

    public int GetIdModalidad() {
        return this.idModalidad;
    }

    public int GetDuracion() {
        return this.duracion;
    }

    public  double GetPrecio() {
        return this.precio;
    }

    public boolean GetMostrar_Precio(){
        return this.mostrar_Precio;
    }

	/**
	 * Lowercase get, unlike the other getters here.
	 */
	public int getNumeroJugadores(){
		return numeroJugadores;
	}
}
