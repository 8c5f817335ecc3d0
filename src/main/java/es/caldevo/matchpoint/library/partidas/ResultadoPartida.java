/*
 * Changeable pair of scores for one set; the setters let each side be filled on its own.
 */
package es.caldevo.matchpoint.library.partidas;

/**
 * Score of one set for team A and team B; -1 marks a value not entered yet.
 */
public class ResultadoPartida {
	private int resultado_a= -1;
	private int resultado_b= -1;
	
	/**
	 * The -1 defaults are replaced here, so -1 appears only when the caller passes it.
	 */
	public ResultadoPartida(int resultado_a, int resultado_b){
		this.resultado_a=resultado_a;
		this.resultado_b=resultado_b;
	}
	
	public int getResultado_a(){
		return resultado_a;
	}
	
	public void setResultado_a(int resultado_a){
		this.resultado_a=resultado_a;
	}
	
	public int getResultado_b(){
		return resultado_b;
	}
	
	public void setResultado_b(int resultado_b){
		this.resultado_b=resultado_b;
	}
}
