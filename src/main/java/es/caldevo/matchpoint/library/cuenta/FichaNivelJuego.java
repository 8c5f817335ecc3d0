/*
 * Read-only pair of a sport name and a level text; FichaPerfilPublico carries an array of them.
 */
package es.caldevo.matchpoint.library.cuenta;

public class FichaNivelJuego {
	private String deporte = "";
	private String nivel = "";
	
	public FichaNivelJuego(String deporte, String nivel){
		this.deporte = deporte;
		this.nivel = nivel;
	}
	
	public String GetDeporte(){
		return this.deporte;
	}
	
	public String GetNivel(){
		return this.nivel;
	}
}
