/*
 * One row of the player's level list per sport: sport id and name, level text and level id,
 * position, score, ranking place, and whether a level description exists.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroListadoNivelesDeportes {
	private int id_Deporte = 0;
	private String nombreDeporte = "";
	private String nivel = "";
	private String posicion = "";
	private double puntuacion = 0;
	private int ranking = 0;
	private boolean hayDescripcionNivel = false;
	/**
	 * The level id is text, unlike the integer sport id.
	 */
	private String id_Nivel = "";
	
	/**
	 * Only sport id, sport name, level and position can be read back.
	 */
	public RegistroListadoNivelesDeportes(int id_Deporte, String nombreDeporte, String nivel, String posicion, double puntuacion, int ranking, boolean hayDescripcionNivel, String id_Nivel){
		this.id_Deporte = id_Deporte;
		this.nombreDeporte = nombreDeporte;
		this.nivel = nivel;
		this.posicion = posicion;
		this.puntuacion = puntuacion;
		this.ranking = ranking;
		this.hayDescripcionNivel = hayDescripcionNivel;
		this.id_Nivel = id_Nivel;
	}
	
	public int GetId_Deporte(){
		return this.id_Deporte;
	}
	
	public String GetNombreDeporte(){
		return this.nombreDeporte;
	}
	
	public String GetNivel(){
		return this.nivel;
	}
	
	public String GetPosicion(){
		return this.posicion;
	}
}
