/*
 * One ranking entry that, besides name, level, position and score, carries an id and an Android
 * Drawable photo. All values come from the constructor and are read through getters.
 */
package es.caldevo.matchpoint.library.ranking;

import android.graphics.drawable.Drawable;

public class RegistroRanking {
	private int id = 0;
	private String nombre = "";
	private String nivel = "";
	private int posicion = 0;
	private int puntuacion = 0;
	/**
	 * Has no initialiser, so it holds exactly the Drawable reference passed in, which may be null.
	 */
	private Drawable fotografia;
	
	public RegistroRanking(int id, Drawable fotografia, String nombre, String nivel, int posicion, int puntuacion){
		this.id = id;
		this.fotografia = fotografia;
		this.nombre = nombre;
		this.nivel = nivel;
		this.posicion = posicion;
		this.puntuacion = puntuacion;
	}
	
	public int GetId(){
		return this.id;
	}
	
	public Drawable GetFotografia(){
		return this.fotografia;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String GetNivel(){
		return this.nivel;
	}
	
	public int GetPosicion(){
		return this.posicion;
	}
	
	public int GetPuntuacion(){
		return this.puntuacion;
	}
}
