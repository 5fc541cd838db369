/*
 * Shows the figures for the logged-in account. onCreate binds the views and puts the stored
 * account name in the header, then setUiData fetches a key-value map from Yungou.getUserInfo on a
 * worker thread and hands it to mHandler, which writes each value into its TextView on the main
 * thread. The change-account button clears YunGouUser1.isLogin, opens YungouLoginActivity and
 * finishes this screen, and the toolbar's home item also finishes it.
 */
package zpp.wjy.yungouassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import java.util.Map;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.YunGouUser1;
import zpp.wjy.yungouassist.tools.Yungou;

public class YungouUserActivity extends AppCompatActivity implements View.OnClickListener{
    Handler mHandler;
    TextView tv_ye,tv_xfze,tv_czze,tv_zrze,tv_zcze;
    Button btn_buyrecord,btn_getgoods;
    TextView tv_yungou_account;
    BootstrapButton btn_changeAcctount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yungou_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_ye = (TextView) this.findViewById(R.id.tv_ye);
        tv_czze = (TextView) this.findViewById(R.id.tv_czze);
        tv_xfze = (TextView) this.findViewById(R.id.tv_xfze);
        tv_zrze = (TextView) this.findViewById(R.id.tv_zrze);
        tv_zcze = (TextView) this.findViewById(R.id.tv_zcze);
        tv_yungou_account = (TextView) this.findViewById(R.id.tv_yungou_account);
        // Shows the account YunGouUser1 holds in memory, which is null until readConfig or login
        // has set it.
        tv_yungou_account.setText(YunGouUser1.getAccount());
        btn_buyrecord = (Button) this.findViewById(R.id.btn_buyrecord);
        btn_buyrecord.setOnClickListener(this);
        btn_getgoods = (Button) this.findViewById(R.id.btn_getgoods);
        btn_getgoods.setOnClickListener(this);
        btn_changeAcctount = (BootstrapButton) this.findViewById(R.id.btn_changeAccount);
        btn_changeAcctount.setOnClickListener(this);
        // The Handler is created without a Looper argument inside onCreate, so it is bound to the
        // main thread and handleMessage may touch views even though the message comes from a
        // worker thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The map keys do not match the view names one to one: tv_czze shows "czzr",
                // tv_xfze shows "xfzr", tv_zrze shows "zrzr" and tv_zcze shows "zczr". A key
                // absent from the map sets a null text.
                Map<String, String> map = (Map<String, String>) msg.obj;
                tv_ye.setText(map.get("ye"));
                tv_czze.setText(map.get("czzr"));
                tv_xfze.setText(map.get("xfzr"));
                tv_zrze.setText(map.get("zrzr"));
                tv_zcze.setText(map.get("zczr"));
            }
        };
        // This must run after mHandler is assigned, because the worker thread posts to mHandler.
        setUiData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home (up) arrow closes this screen, and every other item falls back to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result=true;
        } else {
            result=super.onOptionsItemSelected(item);
        }
        return result;
    }
    /**
     * Runs the blocking Yungou.getUserInfo call off the main thread and posts the resulting map as
     * msg.obj. Each call starts a new Thread.
     */
    void setUiData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = Yungou.getUserInfo();
                Message msg = new Message();
                msg.obj = map;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_buyrecord){

        }else if (v.getId()==R.id.btn_getgoods){

        }else if (v.getId()==R.id.btn_changeAccount){
            // Clears the shared login flag before leaving, so code reading YunGouUser1.isLogin
            // sees the session as ended, then replaces this screen with the login screen.
            YunGouUser1.isLogin=false;
            Intent intent=new Intent();
            intent.setClass(YungouUserActivity.this,YungouLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
