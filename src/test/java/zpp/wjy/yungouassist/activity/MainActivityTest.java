/*
 * Tests MainActivity, opened directly, with StandIns answering the network calls and Shop.payment
 * deciding whether a purchase is paid. Each test resets the app statics, starts the servers and
 * creates a fresh activity. After each test, stopListening sets misStop back to true and makes
 * payments fail again, so no state carries over. Background results are awaited with waitFor,
 * which keeps idling the main looper so that posted handler messages get applied.
 */
package zpp.wjy.yungouassist.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.Shop;
import standin.StandIns;
import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.Channel;
import zpp.wjy.yungouassist.data.Data;
import zpp.wjy.yungouassist.data.PeriodData;
import zpp.wjy.yungouassist.data.YunGouUser1;
import zpp.wjy.yungouassist.tools.LineChartUtil;
import zpp.wjy.yungouassist.tools.Listen;
import zpp.wjy.yungouassist.tools.Yungou;
import zpp.wjy.yungouassist.view.ListenRecordDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zpp.wjy.yungouassist.TestUtil.click;
import static zpp.wjy.yungouassist.TestUtil.dialogText;
import static zpp.wjy.yungouassist.TestUtil.resetApp;
import static zpp.wjy.yungouassist.TestUtil.waitFor;

/** The main screen, started directly (behind the licence check), against the shop's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A running goods whose current period is 13, with 35 of 100 joined, as the listen test
     * expects.
     */
    static final String GOODS = "1001";
    static final String GOODS_NAME = "不锈钢保温杯 500毫升";
    /**
     * Listening to this goods ends with the ended message and the switch turning off.
     */
    static final String ENDED_GOODS = "1003";
    /**
     * The goods returned when searching for 苹果.
     */
    static final String FOUND_GOODS = "1002";

    MainActivity activity;
    Switch listenSwitch;

    @Before
    public void setUp() throws Exception {
        resetApp();
        StandIns.start();
        activity = Robolectric.setupActivity(MainActivity.class);
        listenSwitch = (Switch) activity.findViewById(R.id.switch_listen);
    }

    @After
    public void stopListening() {
        // setGoodsID refuses while misStop is false, so resetting it keeps one test from blocking
        // the next.
        Listen.misStop = true;
        // A test that buys must opt in by setting a paying lambda.
        Shop.payment = (account, amount) -> false;
    }

    @AfterClass
    public static void tearDown() {
        StandIns.stop();
    }

    @Test
    public void startsWithTheChannelNoticeAndTheUpdateCheck_andTheSwitchNeedsAGoods() {
        // onCreate shows the notice in a dialog, and the update check ends in a toast.
        assertTrue(dialogText().contains("本渠道"));
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

        // no channel saved nor in the manifest: an empty name
        Data.save(activity, "UMENG_CHANNEL", "");
        // With both the saved value and the manifest meta-data empty, Channel.getName returns an
        // empty string rather than null.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        assertEquals("", Channel.getName(activity));

        // With no goods chosen, the switch flips straight back off.
        listenSwitch.setChecked(true);
        assertFalse(listenSwitch.isChecked());
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchingGoodsAndSelectsOne_refusedWhileListening() {
        android.app.Dialog dialog = search("苹果");
        TextView name = (TextView) dialog.findViewById(R.id.tv_name);
        assertEquals("名称: 红富士苹果 十斤装", name.getText().toString());
        // Selecting stores the goods ID on the activity and closes the dialog.
        click(dialog.findViewById(R.id.btn_select));
        assertEquals(FOUND_GOODS, activity.mGoodsId);
        assertFalse(dialog.isShowing());

        // Marks a listen as running so that the refusal path can be checked.
        Listen.misStop = false;
        dialog = search("苹果");
        // Cleared first, so a null that stays unchanged proves the selection was refused.
        activity.mGoodsId = null;
        click(dialog.findViewById(R.id.btn_select));
        assertEquals(null, activity.mGoodsId);
        assertTrue(dialog.isShowing());
        assertEquals("正在监听,请先关闭监听开关", ShadowToast.getTextOfLatestToast());
        Listen.misStop = true;

        search("没有这种商品");
        assertEquals("未搜索到任何商品", dialogText());
    }

    @Test
    public void aGoodsRowOffersItsPageInTheBrowser() {
        android.app.Dialog dialog = search("苹果");
        // The row is the parent of its select button; tapping the row asks before opening the
        // browser.
        click((View) dialog.findViewById(R.id.btn_select).getParent());
        assertEquals("将调用外部浏览器查看商品详情", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // Polled, because the VIEW intent may start only after work that completes after the
        // click.
        waitFor("the browser", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent view = shadowOf(activity).getNextStartedActivity();
        // The address holds the code ID of period 13 of the found goods, looked up through
        // Yungou.findCodeID.
        assertEquals("http://m.1yyg.com/product/" + Yungou.findCodeID(FOUND_GOODS, "13") + ".html", view.getDataString());
    }

    android.app.Dialog search(String keyword) {
        click(activity.findViewById(R.id.btn_search_goods));
        final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText(keyword);
        click(dialog.findViewById(R.id.btn_search));
        // Waits for either outcome: a row with a select button, or the no-result message.
        waitFor("the search", () -> dialog.findViewById(R.id.btn_select) != null || dialogText().equals("未搜索到任何商品"));
        return dialog;
    }

    @Test
    public void listeningShowsProgressAndChart_andStoppingResetsTheScreen() {
        final LineChart chart = (LineChart) activity.findViewById(R.id.spread_pie_chart);
        final ProgressBar progress = activity.getProgressBar();
        // The goods is chosen before the switch, because switching on without one is refused.
        activity.setGoodsID(GOODS);
        listenSwitch.setChecked(true);

        waitFor("the goods name as title", () -> GOODS_NAME.equals(activity.getTitle().toString()));
        // Progress arrives through the case 2 message, with total 100 and joined 35.
        waitFor("the progress", () -> progress.getMax() == 100 && progress.getProgress() == 35);
        TextView text = (TextView) activity.findViewById(R.id.tv_progress);
        assertEquals("期数:13  已参与:35  剩余:65  总需:100", text.getText().toString());
        // Ten periods, 3 to 12, are expected; the first and last x labels are checked after the
        // chart redraws.
        waitFor("the chart of periods 3-12", () -> LineChartUtil.getInstance().getPeriodDatas_server().size() == 10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("3", chart.getXValue(0));
        assertEquals("12", chart.getXValue(9));

        // a tap at the right edge picks the last period, also while a fetch adds to the periods
        final List<PeriodData> periods = LineChartUtil.getInstance().getPeriodDatas_server();
        final AtomicBoolean tapping = new AtomicBoolean(true);
        // Adds and removes a period on the chart's list as fast as it can while the main thread
        // handles the taps.
        Thread fetch = new Thread(() -> {
            PeriodData other = new PeriodData();
            other.CodePeriod = "2";
            while (tapping.get()) {
                periods.add(other);
                periods.remove(other);
            }
        });
        fetch.start();
        try {
            for (int i = 0; i < 200; i++) {
                long now = SystemClock.uptimeMillis();
                // An ACTION_UP one pixel inside the right edge must pick the newest period even
                // while the list changes.
                chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() - 1, 10, 0));
            }
        } finally {
            tapping.set(false);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // The tap result appears as a snackbar giving period 12 and its 幸运码.
        assertTrue(snackbar.getText().toString(), snackbar.getText().toString().startsWith("期数:12    幸运码:"));

        // The record list now holds the listened goods under its name.
        click(activity.findViewById(R.id.btn_listen_record));
        android.app.Dialog records = ShadowDialog.getLatestDialog();
        assertTrue(records instanceof ListenRecordDialog);
        assertEquals("名称: " + GOODS_NAME, ((TextView) records.findViewById(R.id.tv_name)).getText().toString());
        records.dismiss();

        // Switching off must restore the app name, empty the chart's list, zero the bar and clear
        // the text.
        listenSwitch.setChecked(false);
        waitFor("the reset screen", () -> activity.getString(R.string.app_name).equals(activity.getTitle().toString()));
        waitFor("the chart cleared", () -> LineChartUtil.getInstance().getPeriodDatas_server().isEmpty());
        assertEquals(0, progress.getProgress());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void anEndedGoodsTurnsTheSwitchOff() {
        activity.setGoodsID(ENDED_GOODS);
        listenSwitch.setChecked(true);
        // The switch turns off without the test touching it.
        waitFor("the switch off", () -> !listenSwitch.isChecked());
        waitFor("the message", () -> dialogText().equals("本商品已结束云购"));
    }

    @Test
    public void buyingShowsTheCodesWhenPaid_andFailsUnpaid() {
        // An empty count gives a toast and sends no request.
        click(activity.findViewById(R.id.btn_buy));
        assertEquals("请输入购买人次", ShadowToast.getTextOfLatestToast());

        // Logs the shop account in directly and sets the period to buy, without going through
        // listening.
        YunGouUser1.login("13900000001", "yg#123&456");
        Listen.mNewCodeID = Yungou.findCodeID(GOODS, "13");
        ((EditText) activity.findViewById(R.id.et_buy_count)).setText("2");
        // Payment succeeds, so the result dialog lists the time, quantity 2 and two codes.
        Shop.payment = (account, amount) -> true;
        click(activity.findViewById(R.id.btn_buy));
        waitFor("the codes", () -> dialogText().startsWith("购买时间："));
        assertTrue(dialogText(), dialogText().endsWith("购买数量：2\n云购码：10000036,10000037,"));

        // Payment is refused, so the same button now ends in the failure message.
        Shop.payment = (account, amount) -> false;
        click(activity.findViewById(R.id.btn_buy));
        waitFor("the failure", () -> dialogText().equals("购买失败"));
    }

    @Test
    public void licenceWatchMessages() {
        // Both licence messages only post to the handler, so the looper is idled before checking.
        activity.timeOut_msg();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra("isExit", false));

        activity.inOtherLogin_msg();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("您的账号已在另一台设备登录", dialogText());
        // The sure button finishes the activity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertTrue(activity.isFinishing());
    }
}
