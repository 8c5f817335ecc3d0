/*
 * Holds one sport's level record for a profile: the sport id and name, the level text, the
 * position id and name, the score, the ranking, the level label and a flag for whether a level
 * description exists. The constructor sets every value, and the getters only read them back, since
 * the class has no setter.
 */
package es.caldevo.matchpoint.library.perfil;

public class FichaNivelDeporte {
	private int id_Deporte = 0;
	private String nombreDeporte = "";
	private String nivel = "";
	private int id_Posicion = 0;
	private String posicion = "";
	private int puntuacion = 0;
	private int ranking = 0;
	private String etiquetaNivel ="";
	private boolean hayDescripcionNivel = false;
	
	/**
	 * Arguments are stored as given, with no null or range checks, so the field initialisers above
	 * never survive construction. The parameter order (nivel before id_Posicion) must be matched
	 * positionally by callers.
	 */
	public FichaNivelDeporte(int id_Deporte, String nombreDeporte, String nivel, int id_Posicion, String posicion, int puntuacion, int ranking, String etiquetaNivel, boolean hayDescripcionNivel){
		this.id_Deporte = id_Deporte;
		this.nombreDeporte = nombreDeporte;
		this.nivel = nivel;
		this.posicion = posicion;
		this.id_Posicion = id_Posicion;
		this.puntuacion = puntuacion;
		this.ranking = ranking;
		this.etiquetaNivel = etiquetaNivel;
		this.hayDescripcionNivel = hayDescripcionNivel;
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
	
	public int GetId_Posicion(){
		return this.id_Posicion;
	}
	
	/**
	 * The primitive field is autoboxed into a Boolean, so this never returns null.
	 */
	public Boolean GetHayDescripcionNivel(){
		return this.hayDescripcionNivel;
	}
	
	public String GetEtiquetaNivel(){
		return this.etiquetaNivel;
	}
	
	public int GetPuntuacion(){
		return this.puntuacion;
	}
	
	public int GetRanking(){
		return this.ranking;
	}
}
