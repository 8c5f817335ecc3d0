/*
 * Holds one row of a championship standings table: name, position, points, average, match counts,
 * set and score totals, group and championship ids, and five display flags. Values arrive through
 * one constructor and change only through plain setters. No getter or setter computes, checks or
 * links one value to another.
 */
package es.caldevo.matchpoint.library.Campeonatos;

public class RegistroListadoClasificacionCampeonato
{
    //Datos del listado de puntuaciones
    private String nombre="";
    private int puntos=0;
    /**
     * Kept as the plain int the caller supplies; nothing here computes it from the set or score
     * totals below.
     */
    private int average=0;
    /**
     * Stored as given, not derived from partidosGanados, partidosEmpatados and partidosPerdidos,
     * so changing one of those through a setter leaves this count as it was. For example, 3 won, 1
     * drawn and 2 lost only gives 6 here if the caller passes 6.
     */
    private int partidosJugados=0;
    /**
     * Taken as given; the class does not sort rows or check that positions are unique or start at
     * 1.
     */
    private int posicion=0;
    private int idGrupo=0, idCampeonato=0;
    /**
     * These five flags only carry display choices for the row; no method in this class reads them
     * to hide or alter any numeric value.
     */
    private boolean mostrarMangas=false, mostrarPuntuacion=false,mostrarPuntos=false,mostrarPartidos=false,mostrarPartidosEmpatados=false;
    /**
     * The only constructor assigns every field in this class, so each initializer here is replaced
     * on construction.
     */
    private int partidosGanados=0,partidosEmpatados=0,partidosPerdidos=0,mangasAFavor=0,mangasEnContra=0,puntuacionAFavor=0,puntuacionEnContra=0;

    /**
     * Copies each of the nineteen arguments into the field of the same name without validation; a
     * null nombre is stored as null, replacing the empty-string initializer. The arguments are
     * positional and many share the type int or boolean, so swapping two of them still compiles
     * and passes without error.
     */
    public RegistroListadoClasificacionCampeonato(String nombre, int puntos, int average,
                                                  int partidosJugados,
                                                  int posicion, int idGrupo, int idCampeonato,
                                                  boolean mostrarMangas, boolean mostrarPuntuacion,
                                                  boolean mostrarPuntos,
                                                  boolean mostrarPartidos, boolean mostrarPartidosEmpatados,
                                                  int partidosGanados,int partidosEmpatados,int partidosPerdidos,
                                                  int mangasAFavor,int mangasEnContra,
                                                  int puntuacionAFavor,int puntuacionEnContra)
    {
        this.nombre=nombre;
        this.puntos=puntos;
        this.average=average;

        this.partidosJugados=partidosJugados;
        this.posicion=posicion;
        this.idGrupo=idGrupo;
        this.idCampeonato=idCampeonato;
        this.mostrarMangas=mostrarMangas;
        this.mostrarPuntuacion=mostrarPuntuacion;
        this.mostrarPuntos=mostrarPuntos;
        this.mostrarPartidos=mostrarPartidos;
        this.mostrarPartidosEmpatados=mostrarPartidosEmpatados;
        this.partidosGanados=partidosGanados;
        this.partidosEmpatados=partidosEmpatados;
        this.partidosPerdidos=partidosPerdidos;
        this.mangasAFavor=mangasAFavor;
        this.mangasEnContra=mangasEnContra;
        this.puntuacionAFavor=puntuacionAFavor;
        this.puntuacionEnContra=puntuacionEnContra;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public int getIdCampeonato() {
        return idCampeonato;
    }

    public void setIdCampeonato(int idCampeonato) {
        this.idCampeonato = idCampeonato;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(int idGrupo) {
        this.idGrupo = idGrupo;
    }

    public int getPartidosJugados() {
        return partidosJugados;
    }

    public void setPartidosJugados(int partidosJugados) {
        this.partidosJugados = partidosJugados;
    }

    public int getPosicion() {
        return posicion;
    }

    /**
     * Replacing the position does not reorder any list that holds this row, so the caller keeps
     * positions consistent across rows.
     */
    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public int getPuntos() {
        return puntos;
    }

    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isMostrarMangas() {
        return mostrarMangas;
    }

    public void setMostrarMangas(boolean mostrarMangas) {
        this.mostrarMangas = mostrarMangas;
    }

    public boolean isMostrarPartidos() {
        return mostrarPartidos;
    }

    public void setMostrarPartidos(boolean mostrarPartidos) {
        this.mostrarPartidos = mostrarPartidos;
    }

    public boolean isMostrarPartidosEmpatados() {
        return mostrarPartidosEmpatados;
    }

    public void setMostrarPartidosEmpatados(boolean mostrarPartidosEmpatados) {
        this.mostrarPartidosEmpatados = mostrarPartidosEmpatados;
    }

    public boolean isMostrarPuntos() {
        return mostrarPuntos;
    }

    public void setMostrarPuntos(boolean mostrarPuntos) {
        this.mostrarPuntos = mostrarPuntos;
    }

    public boolean isMostrarPuntuacion() {
        return mostrarPuntuacion;
    }

    public void setMostrarPuntuacion(boolean mostrarPuntuacion) {
        this.mostrarPuntuacion = mostrarPuntuacion;
    }

    public int getMangasAFavor() {
        return mangasAFavor;
    }

    public void setMangasAFavor(int mangasAFavor) {
        this.mangasAFavor = mangasAFavor;
    }

    public int getMangasEnContra() {
        return mangasEnContra;
    }

    public void setMangasEnContra(int mangasEnContra) {
        this.mangasEnContra = mangasEnContra;
    }

    public int getPartidosEmpatados() {
        return partidosEmpatados;
    }

    public void setPartidosEmpatados(int partidosEmpatados) {
        this.partidosEmpatados = partidosEmpatados;
    }

    public int getPartidosGanados() {
        return partidosGanados;
    }

    public void setPartidosGanados(int partidosGanados) {
        this.partidosGanados = partidosGanados;
    }

    public int getPartidosPerdidos() {
        return partidosPerdidos;
    }

    public void setPartidosPerdidos(int partidosPerdidos) {
        this.partidosPerdidos = partidosPerdidos;
    }

    public int getPuntuacionAFavor() {
        return puntuacionAFavor;
    }

    public void setPuntuacionAFavor(int puntuacionAFavor) {
        this.puntuacionAFavor = puntuacionAFavor;
    }

    public int getPuntuacionEnContra() {
        return puntuacionEnContra;
    }

    public void setPuntuacionEnContra(int puntuacionEnContra) {
        this.puntuacionEnContra = puntuacionEnContra;
    }
}
