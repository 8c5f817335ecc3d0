/*
 * Records which main-menu sections and which of five promotional links the app should offer. All
 * values are fixed at construction and only read afterwards, since the class has no setters. Each
 * section has one availability flag. Each link has both a flag and an Enlace_publi object, and the
 * two are passed and stored independently. Callers query one getter per section or link and decide
 * from it what to show.
 */
package es.caldevo.matchpoint.library.menuLateral;

import es.caldevo.matchpoint.library.Enlace_publi;

public class MenuPrincipalAplicacion {

		/**
		 * The link flags use default package access, unlike the private section flags below, so
		 * code in this package can read or overwrite them without going through the getters.
		 */
		Boolean disponibleEnlace1 = false;
		Boolean disponibleEnlace2 = false;
		Boolean disponibleEnlace3 = false;
		Boolean disponibleEnlace4 = false;
		Boolean disponibleEnlace5 = false;
		
		/**
		 * The flags are Boolean wrappers, so a null argument is stored as null, and unboxing it in
		 * a condition throws NullPointerException.
		 */
		private Boolean disponibleAgenda = false;
		private Boolean disponibleActualidad = false;
		private Boolean disponibleReservas = false;
		private Boolean disponiblePartidas = false;
		private Boolean disponibleCirculo = false;
		private Boolean disponibleRanking = false;
		private Boolean disponibleCampeonatos = false;
		private Boolean disponibleActividades = false;
		private Boolean disponibleCentros = false;
		private Boolean disponibleEventos = false;
		private Boolean disponibleCarnet = false;
		private Boolean disponibleInfoCentro = false;
		private Boolean disponiblePerfil = false;
		private Boolean disponibleEntornoColaborativo = false;
		
		
		/**
		 * Nothing ties enlaceN to disponibleEnlaceN, so a link can be flagged available while its
		 * object is null; code that uses the object needs to check both.
		 */
		private Enlace_publi enlace1 = null;
		private Enlace_publi enlace2 = null;
		private Enlace_publi enlace3 = null;
		private Enlace_publi enlace4 = null;
		private Enlace_publi enlace5 = null;

		/**
		 * The arguments are purely positional: fourteen section flags, then five link flags, then
		 * five link objects. Swapping two adjacent Boolean arguments still compiles and silently
		 * moves one section's visibility onto another, so the argument order must match the field
		 * blocks exactly.
		 */
		public MenuPrincipalAplicacion(Boolean disponibleAgenda, Boolean disponibleActualidad, Boolean disponibleReservas, Boolean disponiblePartidas, Boolean disponibleCirculo, Boolean disponibleRanking, Boolean disponibleCampeonatos, Boolean disponibleActividades, Boolean disponibleCentros, Boolean disponibleEventos, Boolean disponibleCarnet, Boolean disponibleInfoCentro, Boolean disponiblePerfil, Boolean disponibleEntornoColaborativo,
				Boolean disponibleEnlace1, Boolean disponibleEnlace2, Boolean disponibleEnlace3, Boolean disponibleEnlace4, Boolean disponibleEnlace5,
				Enlace_publi enlace1, Enlace_publi enlace2, Enlace_publi enlace3, Enlace_publi enlace4, Enlace_publi enlace5) {
			this.disponibleAgenda = disponibleAgenda;
			this.disponibleActualidad = disponibleActualidad;
			this.disponibleReservas = disponibleReservas;
			this.disponiblePartidas = disponiblePartidas;
			this.disponibleCirculo = disponibleCirculo;
			this.disponibleRanking = disponibleRanking;
			this.disponibleCampeonatos = disponibleCampeonatos;
			this.disponibleActividades = disponibleActividades;
			this.disponibleCentros = disponibleCentros;
			this.disponibleEventos = disponibleEventos;
			this.disponibleCarnet = disponibleCarnet;
			this.disponibleInfoCentro = disponibleInfoCentro;
			this.disponiblePerfil = disponiblePerfil;
			this.disponibleEntornoColaborativo = disponibleEntornoColaborativo;
			
			this.disponibleEnlace1 = disponibleEnlace1;
			this.disponibleEnlace2 = disponibleEnlace2;
			this.disponibleEnlace3 = disponibleEnlace3;
			this.disponibleEnlace4 = disponibleEnlace4;
			this.disponibleEnlace5 = disponibleEnlace5;
			
			this.enlace1 = enlace1;
			this.enlace2 = enlace2;
			this.enlace3 = enlace3;
			this.enlace4 = enlace4;
			this.enlace5 = enlace5;
		}
		
		/**
		 * Section getters return the stored wrapper as is, with no defaulting, so a null passed in
		 * comes back out as null.
		 */
		public Boolean getDisponibleReservas()
		{
			return this.disponibleReservas;
		}

		public Boolean getDisponibleRanking()
		{
			return this.disponibleRanking;
		}
		
		public Boolean getDisponiblePerfil()
		{
			return this.disponiblePerfil;
		}

		public Boolean getDisponiblePartidas()
		{
			return this.disponiblePartidas;
		}

		public Boolean getDisponibleInfoCentro()
		{
			return this.disponibleInfoCentro;
		}

		public Boolean getDisponibleEventos()
		{
			return this.disponibleEventos;
		}

		public Boolean getDisponibleCirculo()
		{
			return this.disponibleCirculo;
		}

		public Boolean getDisponibleCentros()
		{
			return this.disponibleCentros;
		}

		public Boolean getDisponibleCarnet()
		{
			return this.disponibleCarnet;
		}
		
		public Boolean getDisponibleCampeonatos()
		{
			return this.disponibleCampeonatos;
		}
		
		public Boolean getDisponibleAgenda()
		{
			return this.disponibleAgenda;
		}
		
		public Boolean getDisponibleActualidad()
		{
			return this.disponibleActualidad;
		}
		
		public Boolean getDisponibleActividades()
		{
			return this.disponibleActividades;
		}
		
		public Boolean getDisponibleEntornoColaborativo()
		{
			return this.disponibleEntornoColaborativo;
		}

		/**
		 * Returns the stored link object whatever disponibleEnlace1 says.
		 */
		public Enlace_publi getEnlace1()
		{
			return this.enlace1;
		}

		public Enlace_publi getEnlace2()
		{
			return this.enlace2;
		}

		public Enlace_publi getEnlace3()
		{
			return this.enlace3;
		}

		public Enlace_publi getEnlace4()
		{
			return this.enlace4;
		}

		public Enlace_publi getEnlace5()
		{
			return this.enlace5;
		}
		
		/**
		 * Reports only the flag; it says nothing about whether getEnlace1 is non-null.
		 */
		public Boolean getDisponibleEnlace1()
		{
			return this.disponibleEnlace1;
		}
		
		public Boolean getDisponibleEnlace2()
		{
			return this.disponibleEnlace2;
		}
		
		public Boolean getDisponibleEnlace3()
		{
			return this.disponibleEnlace3;
		}
		
		public Boolean getDisponibleEnlace4()
		{
			return this.disponibleEnlace4;
		}
		
		public Boolean getDisponibleEnlace5()
		{
			return this.disponibleEnlace5;
		}
		
}
