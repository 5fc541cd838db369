/*
 * Offers a new user two ways to get usage time. The 3-day option is gated on an invitation code,
 * checked by User1.checkInvitationCode on a worker thread; the 1-day option is granted without a
 * check. The dialog cannot be cancelled and hides both standard buttons, so it stays open until
 * one option succeeds. The worker reports back through mHandler, which shows the welcome dialog on
 * success or the shared Dialog with an error on failure. The welcome dialog's confirm button opens
 * HelpActivity.
 */
package zpp.wjy.yungouassist.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.activity.HelpActivity;
import zpp.wjy.yungouassist.data.User1;
import zpp.wjy.yungouassist.tools.Toast;

/*
* 新用户领取使用时间弹窗
* */
public class NewUserDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    Handler mHandler;
    BootstrapButton mBtn_get3Days;
    BootstrapButton mBtn_get1Days;
    BootstrapEditText mEt_invitationCode;

    public NewUserDialog(Context context) {
        super(context);
        mContext = context;
        setCancelable(false);
        hideBtn_sure();
        hideBtn_close();
        setTitle("新用户免费领取使用时间");
        View inflate = View.inflate(context, R.layout.dialog_new_user, null);
        addView(inflate);

        mBtn_get3Days = (BootstrapButton) inflate.findViewById(R.id.btn_get3days);
        mBtn_get3Days.setOnClickListener(this);
        mBtn_get1Days = (BootstrapButton) inflate.findViewById(R.id.btn_get1days);
        mBtn_get1Days.setOnClickListener(this);
        mEt_invitationCode = (BootstrapEditText) inflate.findViewById(R.id.et_invitation_code);

        // The code field starts with the channel invitation code from User1, so the user may
        // submit it unchanged.
        mEt_invitationCode.setText(User1.getChannelInvitationCode(mContext));

        // Created in the constructor, the Handler binds to the constructing thread's Looper, so
        // the worker's messages open their dialogs on that thread. arg1 0 means success and 1
        // means a wrong code.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 0) {
                    showHelpDialog((String) msg.obj);
                } else if (msg.arg1 == 1) {
                    Dialog.getInstance(mContext).showDialog((String) msg.obj);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtn_get3Days.getId()) {
            final String invitationCode = mEt_invitationCode.getText().toString().trim();
            if (invitationCode.isEmpty()) {
                Toast.show(mContext, "请输入邀请码");
                return;
            }
            final WaitDialog waitDialog = new WaitDialog(mContext);
            waitDialog.setTitle("正在检查邀请码");
            waitDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean b = User1.checkInvitationCode(invitationCode);
                    if (b) {// 正确
                        Message message = new Message();
                        message.arg1 = 0;
                        message.obj = "恭喜获得3天免费试用时间";
                        mHandler.sendMessage(message);
                        // Only a correct code closes this dialog. On a wrong code it stays open so
                        // the user can edit the code and retry.
                        dismiss();
                    } else {// 错误
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = "邀请码填写不正确";
                        mHandler.sendMessage(message);
                    }
                    waitDialog.dismiss();
                }
            }).start();
        }
        else if (v.getId() == mBtn_get1Days.getId()) {
            // The 1-day option skips any check and closes this dialog at once.
            showHelpDialog("恭喜您获得1天使用时间");
            dismiss();
        }
    }

    /**
     * Builds a fresh Dialog each time rather than using the shared instance, so its confirm button
     * can be relabelled to open the tutorial.
     */
    void showHelpDialog(String msg) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("欢迎使用");
        dialog.setMessage(msg);
        dialog.getBtn_sure().setText("查看使用教程");
        dialog.getBtn_sure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, HelpActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
