/*
 * Runs one listening session for a goods ID. On a background thread it checks the item, loads its
 * full period history into LineChartUtil, looks up the item name and a code ID, then polls the
 * current period, pausing with Tool.delay(mTime), until misStop is set. The static fields misStop,
 * mNewCodePeriod and mListenID are shared with LineChartUtil, which reads them to decide whether
 * to draw and whether a fetch still belongs to the current session. Dialogs and the delayed reset
 * after stopping are posted to a Handler created on the constructing thread. Each started session
 * is also saved to the local database, replacing any earlier record for the same goods ID.
 */
package zpp.wjy.yungouassist.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.HttpUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

import zpp.wjy.yungouassist.activity.MainActivity;
import zpp.wjy.yungouassist.data.ListenData;
import zpp.wjy.yungouassist.data.PeriodData;
import zpp.wjy.yungouassist.db.Db;
import zpp.wjy.yungouassist.db.ListenRecord;
import zpp.wjy.yungouassist.view.Dialog;
import zpp.wjy.yungouassist.view.WaitDialog;

public class Listen {

    /**
     * Passed to Tool.delay between polls of the current period.
     */
    public static int mTime = 128;

    Context mContext;

    Handler mHandler;
    /**
     * Starts true so the chart draws nothing before the first session. It is cleared once start-up
     * succeeds and set again by Listen_stop, which ends the poll loop.
     */
    public static boolean misStop = true;
    RequestQueue mQueue;


    /**
     * Last current period seen by the poll; a change posts a chart rebuild whose window ends just
     * before it.
     */
    public static String mNewCodePeriod = null;//最新云购期
    public static String mNewCodeID = null;

    /**
     * Session stamp set from the start time; fetch threads compare it with their ListenData and
     * give up once a newer session has begun.
     */
    public static long mListenID = 0;

    Thread mThread_listen;
    String mCodeId = null;
    String mCommodeityName = null;


    public Listen(Context context) {
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
        // arg1 0 shows msg.obj as a dialog text; arg1 1 runs stop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int type = msg.arg1;
                String text = (String) msg.obj;
                switch (type) {
                    case 0:
                        Dialog.getInstance(mContext).showDialog(text);
                        break;
                    case 1://终止运行
                        stop();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void Listen_start(final String goodsID) {

        final WaitDialog waitDialog = new WaitDialog(mContext);
        waitDialog.setTitle("正在启动监听");
        waitDialog.show();

        // Stamped before the worker starts, so every ListenData created in this session carries
        // the same ID.
        mListenID = System.currentTimeMillis();



        mThread_listen = new Thread(new Runnable() {
            @Override
            public void run() {

                //查询商品是否可购买
                Log.i("查询商品是否正常可购买");
                // Each early exit below closes the activity's switch and dismisses the wait
                // dialog, returning before misStop is cleared, so no poll loop starts.
                if (!Yungou.checkCommodity(goodsID)) {
                    showDialog_msg("本商品已结束云购");
                    MainActivity.getInstance().closeListenSwitch();
                    waitDialog.dismiss();
                    return;
                }

                Log.i("从服务器读取商品所有记录");
                //从服务器中获取全部数据
                ArrayList<PeriodData> periodDatas = Servicer.findAllData(mContext, goodsID);
                if (periodDatas.size() == 0) {
                    showDialog_msg("获取服务器数据错误,请重启软件");
                    MainActivity.getInstance().closeListenSwitch();
                    waitDialog.dismiss();
                    return;
                }
                // Clears old records and in-flight markers, then installs the full history, before
                // any rebuild is posted.
                LineChartUtil.getInstance().initData();
                LineChartUtil.getInstance().setPeriodDatas_server(periodDatas);

                //查询商品名称
                Log.i("查询商品名称");
                String name = findcommodityName(goodsID);
                MainActivity.getInstance().setTitle_msg(name);
                //查询商品的CodeID 记录
                Log.i("查询CODid");
                mCodeId = Yungou.findCodeID(goodsID, "1");
                // An empty code ID means the lookup failed; every poll below depends on mCodeId.
                if (mCodeId.equals("")) {
                    MainActivity.getInstance().showDialog_msg("商品CoidID错误,建议断开网络连接重新获取IP地址");
                    MainActivity.getInstance().closeListenSwitch();
                    waitDialog.dismiss();
                    return;
                }
                // Cleared only after all lookups succeed; from here LineChartUtil is allowed to
                // draw.
                misStop = false;
                waitDialog.dismiss();


                ListenData listenData = new ListenData(goodsID, mListenID);
                // Posts an initial rebuild, which draws only if a current period is already known
                // from an earlier poll; otherwise the first poll's rebuild draws.
                LineChartUtil.getInstance().updateData_msg(listenData);

                savaRecord(goodsID, name);
                // Runs on this worker thread until misStop is set, then stop_msg hands the reset
                // to the handler.
                while (!misStop) {
                    findDoingCodePeriod(mCodeId);

                    Tool.delay(mTime);
                }
                stop_msg();
            }
        });
        mThread_listen.start();
    }

    /**
     * Only raises the flag; the loop notices it after its current poll and delay, and the reset
     * happens in stop.
     */
    public void Listen_stop() {

        misStop = true;//停止查询

    }

    /**
     * Runs on the handler thread via stop_msg. It shows a wait dialog, then, on a separate thread
     * after four seconds, dismisses it, resets the activity and posts a chart clear.
     */
    private void stop() {
        final WaitDialog waitDialog = new WaitDialog(mContext);
        waitDialog.setTitle("正在停止");
        waitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4000);
                    waitDialog.dismiss();
                    MainActivity.getInstance().init();
                    LineChartUtil.getInstance().clear_msg();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    private void stop_msg() {
        Message message = new Message();
        message.arg1 = 1;
        mHandler.sendMessage(message);
    }

    /**
     * Fetches the product page and takes the text between value=" and the next &lt; as the name.
     * With no match it shows an error dialog and returns an empty string.
     */
    String findcommodityName(String commodityid) {
        String reString = "";


        String data = "http://www.1yyg.com/products/" + commodityid + ".html";
        String text = HttpUtils.httpGetString(data);
        String title = Regex.find("value=\"(.*?)&lt;", text);
        if (title != null) {
            mCommodeityName = title;
            reString = title;
        } else {
            Dialog.getInstance(mContext).showDialog("查询错误!请重新启动监听开关");
        }
        return reString;
    }

    /**
     * Polls the cart endpoint for codeid; the "str" member of the reply is split on '|' into code
     * ID, current period and three counts for the progress display.
     */
    void findDoingCodePeriod(String codeid) { //正在进行中期数

        if (mCodeId == null) {
            return;
        }

        MainActivity.getInstance().rotateImage();


        String url = "http://cart.1yyg.com/JPData?action=shopCartNew&codeID=" + codeid + "&num=1";
        String referer = "http://www.1yyg.com/";
        String text = Http.Get(url, referer);
        // Strips every parenthesis, not only an outer pair, so that the remaining text parses as a
        // JSON object.
        String testRe = text.replace("(", "");
        testRe = testRe.replace(")", "");


        try {

            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(testRe);
            String allCodeData = object.get("str").getAsString();
            String[] CodeDatas = allCodeData.split("\\|");
            //0 正在进行中codeid 1 正在进行中期数 2 已云购次数
            mNewCodeID = CodeDatas[0];
            String doingCodePeriod = CodeDatas[1];
            String ycy = CodeDatas[2];
            String zrc = CodeDatas[3];
            String sy = CodeDatas[4];

            // The activity gets new progress only when the bar's value differs from the count at
            // index 2; note that setProgressData receives indices 2, 4 and 3 in that order.
            if (MainActivity.getInstance().getProgressBar().getProgress() != Integer.valueOf(ycy)) {
                MainActivity.getInstance().setProgressData(doingCodePeriod, ycy, sy, zrc);
            }

            // The first poll, or a change of current period, posts a chart rebuild for the new
            // window.
            if (mNewCodePeriod == null || !mNewCodePeriod.equals(doingCodePeriod)) {//新出期数
                mNewCodePeriod = doingCodePeriod;

                ListenData listenData = new ListenData(MainActivity.getInstance().mGoodsId, mListenID);
                LineChartUtil.getInstance().updateData_msg(listenData);
            }


        } catch (Exception e) {
            Log.i("查询正在进行中的期数 json格式错误");
            return;
        }
    }


    void showDialog_msg(String text) {
        Message message = new Message();
        message.arg1 = 0;
        message.obj = text;

        mHandler.sendMessage(message);
    }

    /**
     * Deletes every stored ListenRecord with this goods ID before saving a new one, so each goods
     * ID keeps one record; database errors are only printed.
     */
    void savaRecord(String goodsID, String name) {
        try {
            Selector<ListenRecord> selector = Db.getManager().selector(ListenRecord.class);
            selector = selector.where("goodsID", "=", goodsID);
            List<ListenRecord> list = selector.findAll();
            if (list != null) {
                Db.getManager().delete(list);
            }

            ListenRecord record = new ListenRecord();
            record.setGoodsID(goodsID);
            record.setName(name);
            Db.getManager().saveOrUpdate(record);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns all records in the reverse of the order findAll yields them. On any error, including
     * an uninitialised Db, it returns what was copied so far, possibly an empty list.
     */
    public static List<ListenRecord> readRecord() {
        List<ListenRecord> re = new ArrayList<>();

        try {
            List<ListenRecord> list = Db.getManager().selector(ListenRecord.class).findAll();
            for (int i = list.size(); i > 0; i--) {
                re.add(list.get(i - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return re;
    }
}
