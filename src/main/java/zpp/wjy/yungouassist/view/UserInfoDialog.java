/*
 * Shows the current user's account, expiration time and invitation code in a dialog, with three
 * buttons that open a purchase screen, a share dialog or an invitation-info screen. The account
 * and invitation code are read directly in the constructor. The expiration time is fetched on a
 * background thread and passed to a Handler, which writes it into tv_time on the Handler's own
 * thread. onClick picks the action by the clicked view's id.
 */
package zpp.wjy.yungouassist.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.activity.BuyActivity;
import zpp.wjy.yungouassist.activity.InvitationInfoActivity;
import zpp.wjy.yungouassist.data.User1;

public class UserInfoDialog extends Dialog implements View.OnClickListener{

    Context mContext;
    TextView tv_account;
    TextView tv_time;
    Handler mHandler;
    TextView tv_invitecode;

    BootstrapButton btn_buy;
    BootstrapButton btn_share;
    BootstrapButton btn_myShare;
    public UserInfoDialog(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_user_info, null);
        addView(view);
        setTitle("我的账号");
        hideBtn_sure();

        tv_account = (TextView) view.findViewById(R.id.tv_account);
        tv_account.setText(User1.getAccount());
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the constructor must run on a thread with a Looper (normally the UI thread) for
        // handleMessage to update tv_time there.
        mHandler =  new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj carries the expiration time; the String cast requires
                // getUserExpirationTime() to return a String or null.
                String expirationTime = (String) msg.obj;
                tv_time.setText(expirationTime);
            }
        };
        // Fetch the expiration time off the UI thread and post it back to the handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.obj = User1.getUserExpirationTime();

                // sendMessage queues the message for handleMessage on the Handler's thread;
                // nothing stops this thread, so the text may still be set after the dialog has
                // closed.
                mHandler.sendMessage(message);
            }
        }).start();

        tv_invitecode = (TextView) view.findViewById(R.id.tv_invitecode);
        tv_invitecode.setText(User1.getInvitationCode());

        btn_buy = (BootstrapButton) view.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        btn_share = (BootstrapButton) view.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        btn_myShare = (BootstrapButton) view.findViewById(R.id.btn_my_share);
        btn_myShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in the constructor route here; any other view id
        // matches no branch and does nothing.
        if(v.getId()==R.id.btn_buy){
            Intent intent = new Intent();
            intent.setClass(mContext, BuyActivity.class);
            mContext.startActivity(intent);
        }else if(v.getId() == R.id.btn_share){
            ShareDialog shareDialog = new ShareDialog(mContext);
            shareDialog.show();
        }else if(v.getId() == R.id.btn_my_share){
            Intent intent = new Intent();
            intent.setClass(mContext, InvitationInfoActivity.class);
            mContext.startActivity(intent);
        }
    }
}
