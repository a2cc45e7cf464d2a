/*
 * Checks that the application Robolectric boots is a CarApplication, and that starting it fills
 * AppContext with that same context and with the version code "1".
 */
package clc.lovingcar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarApplicationTest {

    @Test
    public void startsAndInitialisesTheAppContext() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CarApplication);
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getContext());
        assertEquals("1", AppContext.APP_VERSION_CODE);
    }
}
