package es.caldevo.matchpoint.library.Registro;

/**
 * Clase para guardar un dato personal del registro
 */

public class FichaDatoPersonal {
    /**
     * Campo que contiene el nombre del campo para enviar al sistema
     */
    public String nombreCampo;
    /**
     * Campo que contiene el alias de visualización del campo
     */
    public String alias;
    /**
     * Campo que contiene el texto que se asignará como valor del campo respectivo
     */
    public String datoCampo;
    /**
     * Determina si el campo es obligatorio
     */
    public boolean obligatorio;
    /**
     * Determina si el campo es una contraseña o no
     */
    public boolean esPassword;
}
