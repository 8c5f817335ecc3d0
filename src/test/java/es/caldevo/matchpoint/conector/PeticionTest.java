/*
 * Tests Peticion.EnviarPeticion by reading the stub server's request log. An authorisation call
 * comes first and its token travels on the service call. A 729 status makes it fetch a new token
 * and retry. Other statuses, or no answer, end in an Excepcion with codes 901 and 2.
 */
package es.caldevo.matchpoint.conector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.stubs.StubServer;
import es.caldevo.matchpoint.utils.Excepcion;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeticionTest {

    private static final String METODO = "club.svc/ObtenerConfiguracionCentro";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
    }

    private JSONObject enviar() throws Excepcion {
        return Peticion.EnviarPeticion(server.uri() + "/services/mobi/appservices/v1/club.svc", "ObtenerConfiguracionCentro", new JSONObject(), RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the code of the Excepcion the call throws; fail throws AssertionError, so the return
     * 0 only satisfies the compiler.
     */
    private int error() {
        try {
            enviar();
            fail("sin error");
            return 0;
        } catch (Excepcion e) {
            return e.getError();
        }
    }

    @Test
    public void pideElTokenAntesYLoRenuevaTrasUn729() throws Exception {
        enviar();
        List<StubServer.Request> r = server.requests();
        assertEquals("auth.svc/Autorizar", r.get(0).key());
        assertEquals(METODO, r.get(1).key());
        assertEquals("token-1", r.get(1).token());

        // Second call, traced by index: request 2 is the attempt answered 729, 3 must be a fresh
        // Autorizar and 4 the retry carrying token-2, whose answer is returned.
        server.setStatus(METODO, 729);
        assertEquals(true, enviar().getBoolean("Correcto"));
        r = server.requests();
        assertEquals("auth.svc/Autorizar", r.get(3).key());
        assertEquals(METODO, r.get(4).key());
        assertEquals("token-2", r.get(4).token());
    }

    @Test
    public void otroEstadoDaError901YSinRespuestaError2() {
        server.setStatus(METODO, 500);
        assertEquals(901, error());
        // Going by the test's name, status 0 stands for no answer at all, which gives error 2.
        server.setStatus(METODO, 0);
        assertEquals(2, error());
    }
}
