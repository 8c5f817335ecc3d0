package es.caldevo.matchpoint.library.Registro;

import java.util.List;

import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;

/**
 * Clase para guardar un deporte del registro con sus niveles y posiciones
 */

public class FichaDeporteRegistro {
    /**
     * Id del deporte
     */
    public int idDeporte;
    /**
     * Nombre del deporte
     */
    public String nombreDeporte;
    /**
     * Niveles que se pueden elegir en el deporte
     */
    public List<RegistroListadoNivel> niveles;
    /**
     * Posiciones que se pueden elegir en el deporte
     */
    public List<RegistroListadoPosicion> posiciones;
    /**
     * Texto del nivel elegido por el usuario
     */
    public String nivelSeleccionado;
    /**
     * Texto de la posición elegida por el usuario
     */
    public String posicionSeleccionado;
}
