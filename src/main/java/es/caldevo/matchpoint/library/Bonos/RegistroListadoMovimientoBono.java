/*
 * Represents one bono movement for a list. It is built in one of two shapes: with an amount, or
 * with a date and a description. Fields not set by the chosen constructor keep their defaults.
 */
package es.caldevo.matchpoint.library.Bonos;

public class RegistroListadoMovimientoBono {
    private int idMovimiento = 0;
    private String strFecha = "";
    private String bono = "";
    private String descripcion = "";
    private double importe = 0;

    /**
     * Leaves strFecha and descripcion as empty strings.
     */
    public RegistroListadoMovimientoBono(int idMovimiento, double importe, String bono) {
        this.idMovimiento = idMovimiento;
        this.bono = bono;
        this.importe = importe;
    }

    /**
     * Leaves importe at 0, so getImporte returns 0 for rows built this way.
     */
    public RegistroListadoMovimientoBono(int idMovimiento, String strFecha, String descripcion, String bono) {
        this.idMovimiento = idMovimiento;
        this.strFecha = strFecha;
        this.descripcion = descripcion;
        this.bono = bono;
    }

    public String getBono() {
        return bono;
    }

    public String getStrFecha() {
        return strFecha;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getIdMovimiento() {
        return idMovimiento;
    }

    public double getImporte() {
        return importe;
    }

    /**
     * Any caller that turns the object into text gets only the bono name.
     */
    @Override
    public String toString() {
        return bono;
    }
}
