/*
 * Carries the data for one card view: three description lines, a name, a QR text, a code, a
 * personal photo id and a background image id. The photo id goes into the idImagen field inherited
 * from VistaConImagen, and this class declares getters only.
 */
package es.caldevo.matchpoint.library.Carnet;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaCarnet extends VistaConImagen
{
    private String descripcionLinea1="",descripcionLinea2="", descripcionLinea3="",nombre="", codigoQR="",codigo="";
    private int idImagenFondo=0;

    public FichaCarnet(String descripcionLinea1, String descripcionLinea2, String descripcionLinea3, String nombre, String codigoQR, String codigo, int idImagen, int idImagenFondo)
    {
        this.descripcionLinea1=descripcionLinea1;
        this.descripcionLinea2=descripcionLinea2;
        this.descripcionLinea3=descripcionLinea3;
        this.nombre=nombre;
        this.codigo=codigo;
        this.codigoQR=codigoQR;
        // The idImagen argument fills the inherited field, which getIdFotoPersonal returns;
        // idImagenFondo is kept separately in this class.
        this.idImagen=idImagen;
        this.idImagenFondo=idImagenFondo;
    }


    public String getDescripcionLinea1()
    {
        return descripcionLinea1;
    }

    public String getDescripcionLinea2()
    {
        return descripcionLinea2;
    }

    public String getDescripcionLinea3()
    {
        return descripcionLinea3;
    }

    public String getNombre()
    {
        return nombre;
    }

    public String getCodigoQR()
    {
        return codigoQR;
    }

    public String getCodigo()
    {
        return codigo;
    }

    public int getIdFotoPersonal()
    {
        return idImagen;
    }

    public int getIdImagenFondo()
    {
        return idImagenFondo;
    }
    
    
}
