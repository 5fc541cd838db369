/*
 * Lists the user's invitation records. A worker thread fetches them through User1 while a wait
 * dialog is showing, then posts messages to a Handler on the main thread. In each message, arg1
 * selects the case: 0 carries one record, and the handler appends a row view for it; 1 means there
 * are no records, and the handler opens a dialog whose button or dismissal closes the screen.
 */
package zpp.wjy.yungouassist.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.User1;
import zpp.wjy.yungouassist.view.Dialog;
import zpp.wjy.yungouassist.view.WaitDialog;

public class InvitationInfoActivity extends AppCompatActivity {
    LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Full Screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_invitation_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mLayout = (LinearLayout) findViewById(R.id.layout);
        // The handler is built on the main thread before the worker thread starts, so mHandler is
        // already set when the thread posts to it, and rows are added on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 0) {
                    // A record is three strings: values[0] becomes the row's name, values[1] is
                    // epoch milliseconds turned into text by convert, and values[2] is the reward
                    // flag.
                    String[] values = (String[]) msg.obj;
                    InvitationInfoActivityItem invitationInfoActivityItem = new InvitationInfoActivityItem(InvitationInfoActivity.this
                            ,values[0]
                            ,convert(values[1])
                            ,values[2]);
                    mLayout.addView(invitationInfoActivityItem);
                } else if (msg.arg1 == 1) {
                    Dialog dialog = new Dialog(InvitationInfoActivity.this);
                    dialog.setTitle("消息");
                    dialog.setMessage("没有邀请记录");
                    dialog.show();
                    dialog.getBtn_sure().setText("返回");
                    dialog.getBtn_sure().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    // Closing the dialog in any way also finishes the activity, not only through
                    // the return button.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        };

        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.setTitle("正在查询");
        waitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String[]> generalizes = User1.getUserGeneralizes();
                if (generalizes.size() == 0) {
                    Message message = new Message();
                    message.arg1 = 1;
                    mHandler.sendMessage(message);

                } else {
                    // Records are posted from last to first and each addView appends, so with
                    // three records the rows appear in index order 2, 1, 0.
                    for (int i = generalizes.size() - 1; i >= 0; i--) {
                        Message message = new Message();
                        message.arg1 = 0;
                        message.obj = generalizes.get(i);
                        mHandler.sendMessage(message);
                    }
                }
                waitDialog.dismiss();
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //处理点击事件
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Assigned in onCreate; the worker thread uses it to hand results to the main thread.
     */
    Handler mHandler;

    /**
     * Formats a millisecond timestamp string as "yyyy-MM-dd HH:mm:ss" in the default time zone;
     * for example, "0" gives 1970-01-01 00:00:00 when that zone is UTC. Long.valueOf sits outside
     * the try, so a non-numeric string throws NumberFormatException to the caller, while a
     * formatting failure returns an empty string.
     */
    public String convert(String mill) {
        Date date = new Date(Long.valueOf(mill));
        String strs = "";
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            strs = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }
}
