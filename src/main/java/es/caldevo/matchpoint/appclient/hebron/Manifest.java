package es.caldevo.matchpoint.appclient.hebron;

/**
 * Contiene una clase que agrupa los permisos de la aplicación
 *
 */
public final class Manifest
{
    public static final class permission
    {

        /**
         * The value belongs to the sportpointcenter package even though this class is in the
         * hebron package.
         */
        public static final java.lang.String MAPS_RECEIVE =
                "es.caldevo.matchpoint.appclient.sportpointcenter.permission.MAPS_RECEIVE";
    }
}
