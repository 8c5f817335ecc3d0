/*
 * Court-type entry, also used for cuadros and sports in FichaConfiguracionSistemaReservas, holding
 * an id, a name, the hour-selector minutes as a string and an array of day strings. toString
 * returns the name for display.
 */
package es.caldevo.matchpoint.library.reservas;

public class FichaTipoPista {
	private int id = 0;
	private String nombre = "";
	private String minutosSelector = "";
	private String[] strDiasVistaReservar;
	
	public FichaTipoPista(int id, String nombre, String minutosSelector, String[] strDiasVistaReservar){
		this.id = id;
		this.nombre = nombre;
		this.minutosSelector = minutosSelector; // Minutos del selector de hora en reservas
		this.strDiasVistaReservar = strDiasVistaReservar;
	}
	
	public int GetId(){
		return id;
	}
	
	public String GetNombre() {
        return nombre;
    }

    public String GetMinutosSelector() {
        return minutosSelector;
    }

    public String[] StrGetDiasVistaReservar() {
        return strDiasVistaReservar;
    }

    @Override
    public String toString() {
        // String.format writes a null name as "null" instead of throwing.
        return String.format("%1$s", nombre);
    }
}
