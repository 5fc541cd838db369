/*
 * Runs the login screen for the shop account. The fields are filled from YunGouUser1's saved
 * config. onClick runs YunGouUser1.login on a worker thread behind a WaitDialog, then posts an
 * empty message. mHandler judges the result by the static YunGouUser1.isLogin flag, not by the
 * message. On success it saves the config and moves on to YungouUserActivity.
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.YunGouUser1;
import zpp.wjy.yungouassist.tools.Toast;
import zpp.wjy.yungouassist.view.Dialog;
import zpp.wjy.yungouassist.view.WaitDialog;

/**
 * 登录云购账号
 */
public class YungouLoginActivity extends AppCompatActivity implements View.OnClickListener {
    BootstrapEditText et_account, et_password;
    BootstrapButton btn_login;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yungou_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        et_account = (BootstrapEditText) findViewById(R.id.et_account);
        et_password = (BootstrapEditText) findViewById(R.id.et_password);
        btn_login = (BootstrapButton) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        YunGouUser1.readConfig(this);
        et_account.setText(YunGouUser1.getAccount());
        et_password.setText(YunGouUser1.getPsw());

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The flag is read only after login has returned on the worker thread, because the
                // message is sent after that call.
                if (YunGouUser1.isLogin) {
                    YunGouUser1.saveConfig(YungouLoginActivity.this);
                    // finish keeps back navigation from returning to this form after a successful
                    // login.
                    startActivity(new Intent(YungouLoginActivity.this, YungouUserActivity.class));
                    finish();
                } else {
                    // A failed login keeps the form and the entered values, so they can be
                    // corrected and sent again.
                    Dialog.getInstance(YungouLoginActivity.this).showDialog("云购账号登录失败,请检查账号和密码");
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        final String account = et_account.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        // Fields holding only blanks count as empty and stop here before any network call.
        if (account.isEmpty() || password.isEmpty()) {
            Toast.show(this, "请输入云购账号和密码");
            return;
        }
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.setTitle("正在登录云购");
        waitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                YunGouUser1.login(account, password);
                waitDialog.dismiss();
                // The message carries no data; its only job is to reach mHandler on the main
                // thread.
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the form without logging in.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
