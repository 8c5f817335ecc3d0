/*
 * Holds two counts for the personal circle, the users in it and the pending friend requests. Both
 * are fixed at construction with no range check, so zero or negative values pass through
 * unchanged.
 */
package es.caldevo.matchpoint.library.circulo;

public class EstadisticasCirculoPersonal {
	private int cantidadUsuariosCirculoPersonal = 0;
	private int solicitudesAmistadPendientes = 0;
	
	public EstadisticasCirculoPersonal(int cantidadUsuariosCirculoPersonal, int solicitudesAmistadPendientes){
		this.cantidadUsuariosCirculoPersonal = cantidadUsuariosCirculoPersonal;
		this.solicitudesAmistadPendientes = solicitudesAmistadPendientes;
	}
	
	public int getCantidadUsuariosCirculoPersonal(){
		return cantidadUsuariosCirculoPersonal;
	}
	
	public int getSolicitudesAmistadPendientes(){
		return solicitudesAmistadPendientes;
	}
}
