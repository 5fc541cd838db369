/*
 * Drives a line chart in the main activity that plots the win position of each of the mPeriodCount
 * periods just before the current one. Every chart change goes through a Handler created on the
 * constructing thread: messages with arg1 0, 1 and 2 rebuild, clear and style the chart. Period
 * records sit in a copy-on-write list shared with worker threads. When a period in the window has
 * no record, updateData starts a thread that fetches it from the server, appends it and posts
 * another rebuild. The latest instance is kept statically for Listen, and tapping a point shows
 * that period's details in a Snackbar.
 */
package zpp.wjy.yungouassist.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;

import cn.trinea.android.common.util.HttpUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.activity.MainActivity;
import zpp.wjy.yungouassist.data.Config;
import zpp.wjy.yungouassist.data.ListenData;
import zpp.wjy.yungouassist.data.PeriodData;
import zpp.wjy.yungouassist.data.Signature;
import zpp.wjy.yungouassist.data.User1;

public class LineChartUtil {
    /**
     * Number of periods plotted; the window ends one period before Listen.mNewCodePeriod.
     */
    public static int mPeriodCount = 10;

    Context mContext;
    ArrayList<MyThread> mMyThreads = new ArrayList<>();
    static LineChartUtil mLineChartUtil = null;
    Handler mHandler;
    LineChart mLineChart;
    /**
     * Shared with fetch threads and replaced as a whole by setPeriodDatas_server; the
     * copy-on-write list lets the chart loop iterate while threads append.
     */
    List<PeriodData> mPeriodDatas_server;
    /**
     * Periods for which a fetch thread has been started, so a later rebuild skips starting another
     * thread for them.
     */
    List<String> mPeriods_finding;


    public LineChartUtil(Context context) {
        mContext = context;
        // Registers itself as the static instance, so getInstance returns the most recently
        // constructed object.
        mLineChartUtil = this;
        mPeriodDatas_server = new CopyOnWriteArrayList<>();
        mPeriods_finding = new CopyOnWriteArrayList<>();

        // MainActivity.getInstance must already hold an activity whose layout contains this chart
        // view, or the listener call below fails.
        mLineChart = (LineChart) MainActivity.getInstance().findViewById(R.id.spread_pie_chart);

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() { //设置点击监听
            @Override
            public void onValueSelected(final Entry entry, int i, Highlight highlight) {
                showPotInfo(entry);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Background fetch threads only post messages here, so all chart work runs on the thread
        // that built this object.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int type = msg.arg1;
                switch (type) {
                    case 0:

                        ListenData listenData = (ListenData) msg.obj;
                        updateData(listenData);
                        break;
                    case 1://清空图表内容
                        clear();
                        break;
                    case 2://显示图表
                        showChart();
                        break;
                    default:
                        break;
                }


            }
        };
        // Styling is posted rather than applied directly, so it runs after the constructor
        // returns, on the handler's thread.
        showChart_msg();

    }

    /**
     * Forgets both the records and the in-flight markers but leaves the drawn chart alone; the
     * next rebuild redraws it.
     */
    public void initData() {//清空数据
        mPeriods_finding.clear();
        mPeriodDatas_server.clear();
    }

    /**
     * Can be called from worker threads; the rebuild itself runs later in handleMessage.
     */
    public void updateData_msg(ListenData listenData) {//更新图表

        Message msg = new Message();
        msg.arg1 = 0;
        msg.obj = listenData;
        mHandler.sendMessage(msg);
    }

    /**
     * Rebuilds only while listening runs and a current period is known; a non-numeric period or
     * win position abandons the whole rebuild silently.
     */
    private void updateData(final ListenData listenData) {
        if (Listen.mNewCodePeriod == null || Listen.misStop) {
            return;
        }
        try {
            Log.i("更新折线图");
            ArrayList<String> xValues = new ArrayList<>();
            ArrayList<Entry> yValues = new ArrayList<>();
            int newperiodcode = Integer.valueOf(Listen.mNewCodePeriod);
            for (int i = 0; i < mPeriodCount; i++) {
                PeriodData periodData = null;
                // With newperiodcode 120 and mPeriodCount 10, i runs from 0 to 9 and plots periods
                // 110 through 119, so the current period itself is never plotted.
                final int period_int = newperiodcode - mPeriodCount + i;
                final String period = String.valueOf(period_int);
                // Takes the first stored record for the period; duplicates appended later are
                // ignored here.
                for (PeriodData tmp : mPeriodDatas_server) {
                    if (tmp.CodePeriod.equals(period)) {
                        periodData = tmp;
                        break;
                    }
                }
                // A missing period is drawn as a zero placeholder until its fetch completes and
                // posts another rebuild.
                if (periodData == null) {//没有找到
                    periodData = new PeriodData();
                    periodData.CodePeriod = period;
                    periodData.winPosition = "0";
                    periodData.CodeYungou = "";

                    boolean bfind = true;
                    try {
                        for (String str : mPeriods_finding) {
                            if (str.equals(period)) {
                                bfind = false;
                                break;
                            }
                        }
                        // Non-positive period numbers, which occur when the current period is 10
                        // or lower, are plotted as placeholders without a fetch.
                        if (period_int <= 0) {
                            bfind = false;
                        }
                        if (bfind) {
                            // Each fetch runs on its own thread because findData_server blocks on
                            // HTTP and can sleep between attempts.
                            Thread th = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("启动新线程查找数据 期:" + period);
                                    mPeriods_finding.add(period);
                                    findData_server(period, listenData);
                                }
                            });
                            th.start();
                        }
                    } catch (Exception e) {

                    }
                }

                xValues.add(periodData.CodePeriod);
                // The x index i, not the period number, positions the point; its label is the
                // entry of xValues at the same index.
                yValues.add(new Entry(Integer.valueOf(periodData.winPosition), i));
            }
            setChartData(xValues, yValues);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the chart's data with a single red series and redraws, discarding any earlier
     * dataset.
     */
    private void setChartData(ArrayList<String> xValues, ArrayList<Entry> yValues) {

        LineDataSet lineDataSet = new LineDataSet(yValues, "");
        lineDataSet.setLineWidth(1.75f); // 线宽 小数型
        lineDataSet.setCircleSize(3f);// 显示的圆形大小
        lineDataSet.setColor(Color.RED);// 显示颜色
        lineDataSet.setCircleColor(Color.RED);// 圆形的颜色
        lineDataSet.setHighLightColor(Color.BLUE); // 高亮的线的颜色
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet); // add the data sets
        // create a data object with the datasets
        LineData lineData = new LineData(xValues, lineDataSets);

        // set data
        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

    /**
     * Posts arg1 1 so the reset happens on the handler thread; Listen.stop calls this from a
     * worker thread.
     */
    public void clear_msg() {
        Message msg = new Message();
        msg.arg1 = 1;
        mHandler.sendMessage(msg);
    }

    private void clear() {

        mPeriodDatas_server.clear();
        mPeriods_finding.clear();
        mLineChart.clear();
    }

    /**
     * Blocks the calling thread while it fetches the records for one period, appends them, and
     * posts a rebuild. It returns early once listening has stopped or a newer listen session has
     * replaced the one that started it.
     */
    public void findData_server(final String period, final ListenData listenData) {

        if(Listen.misStop){
            Log.i("停止从服务器获取 "+period+"期 记录");
            return;
        }
        if(MainActivity.getInstance().mGoodsId!=listenData.getGoodsID()){
            Log.i("查询商品id与正在操作的id不一致,停止查询");
            return;
        }
        if(Listen.mListenID!=listenData.getListenID()){
            Log.i("listenID不一致,停止从服务器获取 "+period+"期 记录");
            return;
        }
        String goodsID = listenData.getGoodsID();
        String codePeriod = period;
        String selectNum = "1";

        Date time = new Date();
        String isLogin = Config.SystemAddressCode;

        String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), time.getTime() + "", isLogin);
        StringBuffer getUrl = new StringBuffer();

        getUrl.append("http://server.example/").append("/yungouPublishAjax_getYungouPublishs?");

        getUrl.append("userid=").append(User1.getAccount());
        getUrl.append("&password=").append(User1.getPsw());
        getUrl.append("&time=").append("" + time.getTime());
        getUrl.append("&isLogin=").append(isLogin);
        getUrl.append("&sig=").append(sig);
        getUrl.append("&goodsID=").append(goodsID);
        getUrl.append("&codePeriod=").append(codePeriod);
        getUrl.append("&selectNum=").append(selectNum);

        boolean issuccess = false;

        try {

            // The reply is parsed as a JSON array of string arrays. The period comes from the
            // argument, not the reply.
            String response = HttpUtils.httpGetString(getUrl.toString());

            Gson gson = new Gson();
            ArrayList<String[]> stringList = gson.fromJson(response,
                    new TypeToken<ArrayList<String[]>>() {
                    }.getType());

            // Each row fills CodeYungou from index 2, userName from 3, buyCount from 4,
            // winPosition from 5 and buySection from 6.
            for (String[] strs : stringList) {
                PeriodData periodData = new PeriodData();
                periodData.goodsID = listenData.getGoodsID();
                periodData.CodePeriod = period;
                periodData.CodeYungou = strs[2];
                periodData.userName = strs[3];
                periodData.buyCount = strs[4];
                periodData.winPosition = strs[5];
                periodData.buySection = strs[6];

                mPeriodDatas_server.add(periodData);
            }
            // Only a non-empty reply counts as success; an empty array, a network error or a short
            // row all fall through to the retry below. Rows appended before a short row stay in
            // the list.
            if (stringList.size() != 0) {
                Log.i("从服务器中获取期容器数量:" + mPeriodDatas_server.size());
                updateData_msg(listenData);
                issuccess = true;
            } else {
                issuccess = false;
            }
        } catch (Exception e) {
        }
        // Retries the same period after three seconds by calling itself on the same thread; each
        // retry rechecks the stop and listen-ID guards at the top.
        if (!issuccess) {
            try {
                Log.i("没有查询到:" + period + "期 等3s再次查询");
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            findData_server(period, listenData);
        }

    }

    public void findData_yungou(String commodityid, String period) {
    }

    /**
     * Returns null until a constructor has run.
     */
    public static LineChartUtil getInstance() {
        return mLineChartUtil;
    }

    /**
     * Returns the live list rather than a copy; showPotInfo iterates it directly.
     */
    public List<PeriodData> getPeriodDatas_server() {
        return mPeriodDatas_server;
    }

    /**
     * Stores a copy-on-write copy of the argument, so later appends from fetch threads leave the
     * caller's ArrayList unchanged.
     */
    public void setPeriodDatas_server(ArrayList<PeriodData> periodDatas_server) {
        mPeriodDatas_server = new CopyOnWriteArrayList<>(periodDatas_server);
    }
    ///////////////////////////////图表部分//////////////////////////

    private void showChart_msg() {
        Message msg = new Message();
        msg.arg1 = 2;
        mHandler.sendMessage(msg);
    }

    /**
     * Sets only appearance and touch, drag and scale behaviour; no data is added here.
     */
    private void showChart() {
        LineChart c = mLineChart;
        c.setDescription(""); //数据描述
        c.setNoDataTextDescription("没有数据"); //没有数据时显示的文字

        c.setDrawGridBackground(true);
        c.setGridBackgroundColor(0x70FFFFFF);
        c.setTouchEnabled(true);
        c.setDragEnabled(true);
        c.setScaleEnabled(true);
        c.setPinchZoom(false);
        c.setBackgroundColor(Color.WHITE);
    }

    /**
     * Maps the tapped point's x index back to its period label and shows the first stored record
     * for that period. If no record is stored yet, it tells the user the data is still being
     * fetched.
     */
    void showPotInfo(Entry e) {
        String period = mLineChart.getXValue(e.getXIndex());
        List<PeriodData> periodDatas = getPeriodDatas_server();
        for (PeriodData tmp : periodDatas) {
            if (!tmp.CodePeriod.equals(period)) {
                continue;
            }
            StringBuffer text = new StringBuffer();
            text.append("期数:" + tmp.CodePeriod + "    ");
            text.append("幸运码:" + tmp.CodeYungou + "    ");
            text.append("中奖人:" + tmp.userName + "\n");
            text.append("购买人次:" + tmp.buyCount + "    ");
            text.append("购买区间:" + tmp.buySection + "    ");
            text.append("中奖位置:" + tmp.winPosition);
            Snackbar.make(mLineChart, text, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            return;
        }
        Snackbar.make(mLineChart, "期数:" + period + "    正在查询数据,请稍后...", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();

    }
}
