/*
 * Runs the login screen, which checks an account and password with the licence server and acts on
 * its reply code. onCreate fills the fields from User1's saved config and builds mHandler on the
 * main thread. onClick checks the input, shows a WaitDialog and runs User1.login on a worker
 * thread. That thread also makes the follow-up call for the reply, then posts the reply string to
 * mHandler. mHandler saves the config and opens MainActivity, NewUserDialog, BuyActivity or a
 * message dialog.
 */
package zpp.wjy.yungouassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.User1;
import zpp.wjy.yungouassist.tools.Toast;
import zpp.wjy.yungouassist.view.Dialog;
import zpp.wjy.yungouassist.view.NewUserDialog;
import zpp.wjy.yungouassist.view.WaitDialog;

/**
 * 登录窗口(启动界面)
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    // 授权服务器返回: 800 登录成功, 801 密码错误, 802 已过期, 803 已在另一台设备登录, 804 未注册
    public static final String LOGIN_OK = "800";
    public static final String LOGIN_WRONG_PASSWORD = "801";
    public static final String LOGIN_EXPIRED = "802";
    /**
     * Reply 803 has no constant here, so it reaches the final else branch and its network failure
     * message.
     */
    public static final String LOGIN_NOT_REGISTERED = "804";

    BootstrapEditText et_account, et_password;
    BootstrapButton btn_login;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        et_account = (BootstrapEditText) findViewById(R.id.et_account);
        et_password = (BootstrapEditText) findViewById(R.id.et_password);
        btn_login = (BootstrapButton) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        User1.readConfig(this);
        et_account.setText(User1.getAccount());
        et_password.setText(User1.getPsw());

        // msg.obj是授权服务器的返回
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = (String) msg.obj;
                // Finishing after starting MainActivity takes the login window off the back stack;
                // User1.keepOne runs before the switch.
                if (LOGIN_OK.equals(result)) {
                    User1.saveConfig(LoginActivity.this);
                    User1.keepOne();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else if (LOGIN_NOT_REGISTERED.equals(result)) {
                    User1.saveConfig(LoginActivity.this);
                    new NewUserDialog(LoginActivity.this).show();
                } else if (LOGIN_EXPIRED.equals(result)) {
                    // The login window stays open under BuyActivity, so coming back from buying
                    // returns here.
                    Dialog.getInstance(LoginActivity.this).showDialog("使用时间已到期,请购买使用时间");
                    startActivity(new Intent(LoginActivity.this, BuyActivity.class));
                } else if (LOGIN_WRONG_PASSWORD.equals(result)) {
                    Dialog.getInstance(LoginActivity.this).showDialog("密码错误");
                } else {
                    // Any other reply ends here, including null, an empty string or an unlisted
                    // code, because equals is called on the constants.
                    Dialog.getInstance(LoginActivity.this).showDialog("登录失败,请检查网络连接");
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        final String account = et_account.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        // This check runs before the WaitDialog and thread are created, so blank input (after
        // trimming) sends no request.
        if (account.isEmpty() || password.isEmpty()) {
            Toast.show(this, "请输入账号和密码");
            return;
        }
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.setTitle("正在登录");
        waitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call. The follow-up for 800 or 804 also runs on this
                // thread, so its effects exist before mHandler sees the reply.
                String result = User1.login(account, password);
                if (LOGIN_OK.equals(result)) {
                    User1.setInvitationCode();
                } else if (LOGIN_NOT_REGISTERED.equals(result)) {
                    User1.registerUser(LoginActivity.this);
                }
                waitDialog.dismiss();
                // The reply travels in msg.obj, and mHandler handles it on the main thread, where
                // views may be touched and activities started.
                Message message = new Message();
                message.obj = result;
                mHandler.sendMessage(message);
            }
        }).start();
    }
}
