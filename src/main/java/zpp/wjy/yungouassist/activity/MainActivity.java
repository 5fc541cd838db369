/*
 * Runs the main screen, which picks a goods ID, starts and stops listening through Listen, and
 * buys the current period. Other threads change the UI only through the public methods at the end.
 * Each of them calls sendMsg with a type number, and mHandler's switch turns that number into a
 * view change on the main thread. A static field keeps the instance so that code without a
 * reference can reach it. The listen switch can only turn on after setGoodsID succeeds, and the
 * goods can't change while Listen.misStop is false.
 */
package zpp.wjy.yungouassist.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.YunGouUser1;
import zpp.wjy.yungouassist.tools.LineChartUtil;
import zpp.wjy.yungouassist.tools.Listen;
import zpp.wjy.yungouassist.tools.Toast;
import zpp.wjy.yungouassist.tools.Youmen;
import zpp.wjy.yungouassist.tools.Yungou;
import zpp.wjy.yungouassist.view.Dialog;
import zpp.wjy.yungouassist.view.ListenRecordDialog;
import zpp.wjy.yungouassist.view.SearchGoodsIDDialog;
import zpp.wjy.yungouassist.view.UserInfoDialog;
import zpp.wjy.yungouassist.view.WaitDialog;

/**
 * 主界面: 选择商品, 监听当前期进度, 折线图显示最近10期中奖位置, 购买当前期
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set in every onCreate, so it holds the most recently created instance; it is null until the
     * first one exists.
     */
    static MainActivity mMainActivity = null;
    /**
     * Null until setGoodsID accepts an ID; onCheckedChanged refuses to start listening while it is
     * null.
     */
    public String mGoodsId = null;

    Listen mListen;
    Handler mHandler;
    TextView tv_goodsid, tv_progress;
    Switch switch_listen;
    ProgressBar mProgressBar;
    ImageView iv_turn;
    EditText et_buy_count;

    public static MainActivity getInstance() {
        return mMainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tv_goodsid = (TextView) findViewById(R.id.tv_goodsid);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        iv_turn = (ImageView) findViewById(R.id.iv_turn);
        et_buy_count = (EditText) findViewById(R.id.et_buy_count);
        switch_listen = (Switch) findViewById(R.id.switch_listen);
        switch_listen.setOnCheckedChangeListener(this);
        for (int id : new int[]{R.id.btn_search_goods, R.id.btn_listen_record, R.id.btn_user_info,
                R.id.btn_yungou_user, R.id.btn_buy}) {
            findViewById(id).setOnClickListener(this);
        }

        // 工作线程通过mHandler更新界面
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 picks the action and obj carries its data; each public method at the end
                // sends exactly one of the codes 0 to 7.
                switch (msg.arg1) {
                    case 0:
                        Dialog.getInstance(MainActivity.this).showDialog((String) msg.obj);
                        break;
                    case 1:
                        setTitle((String) msg.obj);
                        break;
                    case 2:// 期数 已参与 剩余 总需
                        String[] data = (String[]) msg.obj;
                        // Total becomes the bar's maximum and joined its progress; for example
                        // {13, 35, 65, 100} fills 35 of 100.
                        mProgressBar.setMax(Integer.valueOf(data[3]));
                        mProgressBar.setProgress(Integer.valueOf(data[1]));
                        tv_progress.setText("期数:" + data[0] + "  已参与:" + data[1] + "  剩余:" + data[2] + "  总需:" + data[3]);
                        break;
                    case 3:
                        // Each call turns the image 30 degrees further, so twelve calls make a
                        // full turn.
                        iv_turn.setRotation(iv_turn.getRotation() + 30);
                        break;
                    case 4:
                        // Undoes codes 1 to 3: the bar and text are emptied, the image is upright
                        // again and the title goes back to the app name.
                        mProgressBar.setProgress(0);
                        tv_progress.setText("");
                        iv_turn.setRotation(0);
                        setTitle(R.string.app_name);
                        break;
                    case 5:
                        // Unchecking fires onCheckedChanged with false, which calls Listen_stop.
                        switch_listen.setChecked(false);
                        break;
                    case 6:
                        // Both closing this dialog and pressing its sure button finish the
                        // activity.
                        Dialog dialog = new Dialog(MainActivity.this);
                        dialog.setTitle("消息");
                        dialog.setMessage("您的账号已在另一台设备登录");
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog.getBtn_sure().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        dialog.show();
                        break;
                    case 7:
                        Toast.show(MainActivity.this, "使用时间已到期,请购买使用时间");
                        Intent intent = new Intent(MainActivity.this, BuyActivity.class);
                        // Only the flag is set here; this screen is not finished.
                        intent.putExtra("isExit", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };

        // Created after mHandler is assigned, so any sendMsg call made during their construction
        // already has a handler.
        mListen = new Listen(this);
        new LineChartUtil(this);

        // An empty notice shows nothing; otherwise it appears in the message dialog before the
        // update check runs.
        String notice = Youmen.getNotice(this);
        if (!notice.isEmpty()) {
            Dialog.getInstance(this).showDialog(notice);
        }
        Youmen.update(this);
    }

    /**
     * The Handler built in onCreate is bound to the main looper, so posting here lets other
     * threads change views; the message is queued, not run at once.
     */
    void sendMsg(int type, Object obj) {
        Message message = new Message();
        message.arg1 = type;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    /**
     * 选择商品; 监听中不能更换
     */
    public boolean setGoodsID(String goodsID) {
        // misStop false means a listen is running; the false return lets the caller keep its own
        // dialog open.
        if (!Listen.misStop) {
            Toast.show(this, "正在监听,请先关闭监听开关");
            return false;
        }
        mGoodsId = goodsID;
        tv_goodsid.setText("商品ID: " + goodsID);
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking with no goods chosen resets the switch, which re-enters this method with false
        // and so also calls Listen_stop.
        if (!isChecked) {
            mListen.Listen_stop();
        } else if (mGoodsId == null) {
            Toast.show(this, "请先选择商品");
            switch_listen.setChecked(false);
        } else {
            mListen.Listen_start(mGoodsId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search_goods) {
            new SearchGoodsIDDialog(this).show();
        } else if (v.getId() == R.id.btn_listen_record) {
            new ListenRecordDialog(this, Listen.readRecord()).show();
        } else if (v.getId() == R.id.btn_user_info) {
            new UserInfoDialog(this).show();
        } else if (v.getId() == R.id.btn_yungou_user) {
            Intent intent = new Intent();
            // Opens the account page if YunGouUser1 is logged in, otherwise its login screen.
            intent.setClass(this, YunGouUser1.isLogin ? YungouUserActivity.class : YungouLoginActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_buy) {
            final String count = et_buy_count.getText().toString().trim();
            // Only emptiness is checked; the count goes to Yungou.buyGoods as the entered text.
            if (count.isEmpty()) {
                Toast.show(this, "请输入购买人次");
                return;
            }
            final WaitDialog waitDialog = new WaitDialog(this);
            waitDialog.setTitle("正在购买");
            waitDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Buys against the period ID that Listen last stored in mNewCodeID; the
                    // WaitDialog is passed on and is not dismissed here.
                    Yungou.buyGoods(Listen.mNewCodeID, count, waitDialog);
                }
            }).start();
        }
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setProgressData(String period, String joined, String remaining, String total) {
        // The order is period, joined, remaining, total, matching the indexes that case 2 reads.
        sendMsg(2, new String[]{period, joined, remaining, total});
    }

    public void showDialog_msg(String text) {
        sendMsg(0, text);
    }

    public void setTitle_msg(String name) {
        sendMsg(1, name);
    }

    public void rotateImage() {
        sendMsg(3, null);
    }

    /**
     * 停止监听后界面复位
     */
    public void init() {
        sendMsg(4, null);
    }

    public void closeListenSwitch() {
        sendMsg(5, null);
    }

    /**
     * 账号已在另一台设备登录: 提示后退出主界面
     */
    public void inOtherLogin_msg() {
        sendMsg(6, null);
    }

    /**
     * 使用时间已到期: 打开购买界面, 离开即退出软件
     */
    public void timeOut_msg() {
        sendMsg(7, null);
    }
}
