/*
 * Checks that MainActivity picks the next screen from the pt_bin_type meta-data. The shipped value
 * opens AirMain, while 3 and 8 both open RxMoreList.
 */
package com.learn.er.javamovi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.qualarel.rx.RxMoreList;
import com.qualarel.rxlib.wdata.AirMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static String launch() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must finish itself after starting the next screen.
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    private static void setBinType(int binType) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the meta-data bundle in place, so the next launch in this test reads the new
        // value. The manifest must ship a meta-data bundle, or this fails on null.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("pt_bin_type", binType);
    }

    @Test
    public void shippedBinTypeOpensTheGameScreen() {
        assertEquals(AirMain.class.getName(), launch());
    }

    @Test
    public void unmatchedOrAbsentBinTypeOpensTheMoreGamesList() {
        // 3 matches no screen, so the fallback list opens.
        setBinType(3);
        assertEquals(RxMoreList.class.getName(), launch());
        // Type 8 names a class that is not in this build.
        setBinType(8);
        assertEquals(RxMoreList.class.getName(), launch());
    }
}
