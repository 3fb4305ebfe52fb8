/*
 * Checks how CheckEmuNum counts emulator signs and that a single sign leaves MainActivity running.
 */
package com.privirix.sdk.checkappenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.privirix.xsqyx.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CheckAppEnvTest {

    @Test
    public void eachEmulatorSignCountsOnce() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/test-keys");
        ShadowBuild.setHardware("ranchu");

        // The fingerprint starts with "generic" and the hardware is "ranchu", giving two; the
        // "sdk" inside the fingerprint does not count, since only MODEL is searched for it.
        assertEquals(2, CheckAppEnv.CheckEmuNum(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void oneSignIsToleratedAndTheActivityKeepsRunning() {
        ShadowBuild.setHardware("goldfish");

        // isFinishing false shows one sign does not close the activity.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }
}
