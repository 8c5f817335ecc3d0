/*
 * Describes one activity shown on the home screen: its type, name, time slot, resource, monitor,
 * date, whether it is open, and the ids of the activity, its schedule, image, resource and
 * booking. It implements Serializable, and all its fields are Strings, booleans or ints, which
 * Java serialization can write without further work.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import java.io.Serializable;

public class RegistroActividadHome implements Serializable {
	private String tipo = "";
	private String nombre = "";
	private String horario = "";
	private String recurso = "";
	private String monitor = "";
	private String fecha = "";
	private boolean abierta = false;
	/**
	 * The ids start at 0 and are replaced by the constructor, the only way to build the object.
	 */
	private int id_Actividad = 0;
	private int id_Programacion = 0;
	private int id_Imagen = 0;
	private int id_Recurso = 0;
	private int id_Reserva = 0;
	
	/**
	 * Twelve positional arguments, six Strings and five ints among them, so arguments of the same
	 * type swapped in a call still compile but fill the wrong fields.
	 */
	public RegistroActividadHome(String tipo, String nombre, String horario, String recurso, String monitor, String fecha, boolean abierta, int id_Actividad, int id_Programacion, int id_Imagen, int id_Recurso, int id_Reserva){
		this.tipo = tipo;
		this.nombre = nombre;
		this.horario = horario;
		this.recurso = recurso;
		this.monitor = monitor;
		this.fecha = fecha;
		this.abierta = abierta;
		this.id_Actividad = id_Actividad;
		this.id_Programacion = id_Programacion;
		this.id_Imagen = id_Imagen;
		this.id_Recurso = id_Recurso;
		this.id_Reserva = id_Reserva;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String GetFecha(){
		return this.fecha;
	}
	
	public String GetHorario(){
		return this.horario;
	}
	
	public int GetId_Actividad(){
		return this.id_Actividad;
	}
	
	public int GetId_Programacion(){
		return this.id_Programacion;
	}
	
	public int GetId_Recurso(){
		return this.id_Recurso;
	}
	
	public int GetId_Reserva(){
		return this.id_Reserva;
	}
}
