/*
 * Describes one side-menu item: its text, its icon name and, optionally, a link flag with a
 * separate link icon name. Which fields get set depends on the constructor chosen.
 */
package es.caldevo.matchpoint.library.menuLateral;

import es.caldevo.matchpoint.library.VistaConImagen;

public class ItemMenuLateral extends VistaConImagen{
    
    private String texto = "";
    private String nombreIcono = "";
    private String nombreIconoEnlace = "";
    private boolean esEnlace = false;

    public ItemMenuLateral(int id, String texto, String nombreIcono, int idImagen)
    {
    	this.id = id;
        this.texto = texto;
        this.nombreIcono = nombreIcono;
        this.idImagen = idImagen;
    }
    
    /**
     * Leaves id and idImagen at whatever the parent starts them with; SetId can assign the id
     * later.
     */
    public ItemMenuLateral(String texto, String nombreIcono)
    {
        this.texto = texto;
        this.nombreIcono = nombreIcono;
    }
    
    /**
     * Only this constructor sets esEnlace and nombreIconoEnlace; the other two leave them false
     * and empty.
     */
    public ItemMenuLateral(String texto, String nombreIcono, boolean esEnlace, String nombreIconoEnlace)
    {
        this.texto = texto;
        this.nombreIcono = nombreIcono;
        this.esEnlace = esEnlace;
        this.nombreIconoEnlace = nombreIconoEnlace;
    }

	public void SetId(int id) 
	{
		this.id = id;
	}
    
    public String getNombreIcono() {
        return this.nombreIcono;
    }
 
    public String getTexto() {
        return this.texto;
    }
    
    public boolean isEsEnlace() {
        return esEnlace;
    }
 
    public String getNombreIconoEnlace() {
        return this.nombreIconoEnlace;
    }
 
}
