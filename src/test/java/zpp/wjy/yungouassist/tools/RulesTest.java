/*
 * Robolectric unit tests of three small helpers: Signature's URL and server checks, Listen's saved
 * history of watched goods, and the SteppingLooper that lets a test advance a rebound spring
 * system one step at a time.
 */
package zpp.wjy.yungouassist.tools;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import togglebutton.facebook.rebound.SteppingLooper;
import zpp.wjy.yungouassist.data.Signature;
import zpp.wjy.yungouassist.db.ListenRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: signatures, the listen history, the stepping spring looper. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void signatures() {
        // characters 12-20 of the hex MD5 of "智a能p云1购null" and "智能u云购0"
        assertEquals("ee69e1fd", Signature.getSignature("a", "p", "1", null));
        // A check passes only when the given signature equals the computed one. A changed
        // argument, a signature one character short or a null signature each fail.
        assertTrue(Signature.checkUrlSignature("a", "p", "1", null, "ee69e1fd"));
        assertFalse(Signature.checkUrlSignature("a", "p", "2", null, "ee69e1fd"));
        assertFalse(Signature.checkUrlSignature("a", "p", "1", null, "ee69e1f"));
        assertTrue(Signature.checkServerSignature("u", 0, "40f4dfde"));
        assertFalse(Signature.checkServerSignature("u", 1, "40f4dfde"));
        assertFalse(Signature.checkServerSignature("u", 0, null));
    }

    @Test
    public void listenHistoryKeepsOneRecordPerGoodsNewestFirst() {
        Listen listen = new Listen(RuntimeEnvironment.getApplication());
        listen.savaRecord("1001", "手机");
        listen.savaRecord("1002", "手环");
        // Saving goods 1001 again replaces its record instead of adding one. The record takes the
        // new name and moves ahead of 1002, since it was saved last.
        listen.savaRecord("1001", "手机 新");

        List<ListenRecord> records = Listen.readRecord();
        assertEquals(2, records.size());
        assertEquals("1001", records.get(0).getGoodsID());
        assertEquals("手机 新", records.get(0).getName());
        assertEquals("1002", records.get(1).getGoodsID());
    }

    @Test
    public void steppingLooperDrivesASpringToRest() {
        SteppingLooper looper = new SteppingLooper();
        BaseSpringSystem system = new BaseSpringSystem(looper);
        // Before any spring exists, step returns false because nothing is running.
        assertFalse("not started", looper.step(16));

        Spring spring = system.createSpring().setEndValue(1);
        int steps = 0;
        // The test relies on step returning false while the spring still moves and true on the
        // step that settles it. The 1000-step cap turns a spring that never settles into a failure
        // instead of an endless loop.
        while (!looper.step(16)) {
            assertTrue("comes to rest", ++steps < 1000);
        }
        // More than one step shows the spring moved over time and did not jump straight to its end
        // value.
        assertTrue(steps > 1);
        assertTrue(spring.isAtRest());
        assertEquals(1, spring.getCurrentValue(), 0.01);
        // Once the spring is at rest the looper stops, so a further step reports false again.
        assertFalse("stopped once idle", looper.step(16));
    }
}
