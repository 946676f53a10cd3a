/*
 * Creates and destroys PushJobService, then checks that no thread named PushJobService outlives
 * destroy. Each such thread gets up to five seconds to end; if none exists, the test passes
 * without checking anything.
 */
package com.yandex.metrica.push;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJobServiceTest {

    @Test
    public void destroyedServiceEndsItsJobThread() throws Exception {
        Robolectric.buildService(PushJobService.class).create().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("PushJobService")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
