/*
 * Describes one purchased bono as a list row: purchase date, name, remaining amount and its unit,
 * and whether uses are pending. It also carries a boolean tag that the caller can toggle for its
 * own marking.
 */
package es.caldevo.matchpoint.library.Bonos;

public class RegistroListadoBono {
    private int idBono = 0;
    /**
     * These five fields are public, so other code may change them directly. The getters return the
     * current value, not necessarily the one passed to the constructor.
     */
    public String strFechaCompra = "";
    public String bono = "";
    public String cantidadRestante = "";
    public String tipoCantidad = "";
    public boolean tieneUsosPendientes = false;

    /**
     * The constructor does not set this, so it starts false and changes only through SetTag.
     */
    private boolean tag = false;

    public RegistroListadoBono(int idBono, String strFechaCompra, String bono, String cantidadRestante, String tipoCantidad, boolean tieneUsosPendientes)	{
        this.idBono 			= idBono;
        this.strFechaCompra 	= strFechaCompra;
        this.bono 				= bono;
        this.cantidadRestante 	= cantidadRestante;
        this.tipoCantidad 		= tipoCantidad;
        this.tieneUsosPendientes = tieneUsosPendientes;
    }

    public String getTipoCantidad() {
        return tipoCantidad;
    }

    public String getStrFechaCompra() {
        return strFechaCompra;
    }

    public String getBono() {
        return bono;
    }

    public int getIdBono() {
        return idBono;
    }

    public String getCantidadRestante() {
        return cantidadRestante;
    }

    public boolean isTieneUsosPendientes() {
        return tieneUsosPendientes;
    }

    public boolean GetTag(){return this.tag;}

    public void SetTag(boolean tag){this.tag = tag;}
}
