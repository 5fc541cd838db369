/*
 * Calls Yungou's shop queries against the services StandIns starts: goods lookup, newest period
 * and purchase limit, the recommended and hot lists, a past winner, and a logged-in user's cart.
 * StandIns is started before each test and stopped once after the class.
 */
package zpp.wjy.yungouassist.tools;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.StandIns;
import zpp.wjy.yungouassist.data.Goods;
import zpp.wjy.yungouassist.data.PeriodData;
import zpp.wjy.yungouassist.data.YunGouUser1;
import zpp.wjy.yungouassist.db.ListenRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop queries that callers make, against the shop's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YungouTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @AfterClass
    public static void tearDown() {
        StandIns.stop();
    }

    @Test
    public void goodsQueries() {
        assertTrue(Yungou.checkCommodity("1001"));
        assertFalse(Yungou.checkCommodity("1003"));
        // findCodeID turns a goods id and period number into the code that the other queries take.
        String code = Yungou.findCodeID("1001", "1");
        assertEquals("13", Yungou.findGoodsNewPeriodCode(code));
        assertEquals(100, Yungou.findGoodsBuyMax(code));

        List<Map<String, String>> list = Yungou.getRecGoodsList();
        // getHot gives one record per recommended entry, so the sizes match.
        List<ListenRecord> hot = Yungou.getHot();
        assertEquals(2, hot.size());
        assertEquals(list.size(), hot.size());
        assertEquals("1001", hot.get(0).getGoodsID());
        assertEquals("不锈钢保温杯 500毫升", hot.get(0).getName());

        // Period 12, the one before the newest, has a winner on record.
        PeriodData win = Yungou.findWinInfo(Yungou.findCodeID("1001", "12"));
        assertEquals("12", win.CodePeriod);
        assertFalse(win.userName.isEmpty());
    }

    @Test
    public void cartListsAndClears() {
        // The cart belongs to a logged-in shop user. The raw add-to-cart request carries
        // YunGouUser1.mSessionId, and the cart read afterwards must show that one code.
        YunGouUser1.login("13900000001", "yg#123&456");
        String code = Yungou.findCodeID("1001", "13");
        Http.Get("http://cart.1yyg.com/JPData?action=shopCartNew&codeID=" + code + "&num=3", "http://www.1yyg.com/", YunGouUser1.mSessionId);
        List<Goods> cart = Yungou.getGoodsCar();
        assertEquals(1, cart.size());
        assertEquals(code, cart.get(0).codeID);
        // After clearGoodsCar, a new read of the cart must come back empty.
        Yungou.clearGoodsCar();
        assertTrue(Yungou.getGoodsCar().isEmpty());
    }
}
