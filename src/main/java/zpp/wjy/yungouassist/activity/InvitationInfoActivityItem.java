/*
 * One row of the invitation list: it shows a masked name and a time, plus a button that claims the
 * reward for that name. A click runs User1.updateIsGetRewards on a worker thread. Results come
 * back through a Handler created with the view, where arg1 0 disables the button and arg1 1 shows
 * the message text in a dialog.
 */
package zpp.wjy.yungouassist.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.User1;
import zpp.wjy.yungouassist.view.Dialog;
import zpp.wjy.yungouassist.view.WaitDialog;

public class InvitationInfoActivityItem extends LinearLayout implements View.OnClickListener {

    String mName;
    TextView tv_name, tv_time;
    BootstrapButton btn_getReward;
    Context mContext;
    Handler mHandler;

    public InvitationInfoActivityItem(final Context context, String name, String time, final String isGetReward)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mContext=context;

        View view = View.inflate(context, R.layout.item_invitaiton_info, null);
        addView(view);

        mName = name;
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        // The mask keeps characters 0–2 and 7–10, so the name needs at least 11 characters; for
        // example, "abcdefghijk" shows as "abc****hijk".
        tv_name.setText(mName.substring(0, 3)+"****"+mName.substring(7, 11));

        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time.setText(time);

        btn_getReward = (BootstrapButton) view.findViewById(R.id.btn_get_reward);
        btn_getReward.setOnClickListener(this);

        // Created in the constructor, so it runs on the thread that built the view; the worker
        // thread only posts to it.
        mHandler=new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1==0)
                {
                    btn_getReward.setText("已领取");
                    btn_getReward.setEnabled(false);
                }
                else
                {
                    if (msg.arg1==1)
                    {
                        Dialog.getInstance(context).showDialog((String)msg.obj);
                    }
                }
            }
        };

        // A flag of "1" means the reward was already claimed, so the button starts disabled;
        // isGetReward must not be null.
        if (isGetReward.equals("1"))
        {
            setBtn_getRewardUnenable();
        }
    }

    @Override
    public void onClick(View v) {
        final WaitDialog waitDialog=new WaitDialog(mContext);
        waitDialog.setTitle("正在领取");
        waitDialog.show();

        // Only clicks on the reward button start a claim.
        if (v.getId() == btn_getReward.getId()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On success, the disable message is queued before the success message, so the
                    // handler disables the button first and then shows "领取成功".
                    if (User1.updateIsGetRewards(mName)) {
                        setBtn_getRewardUnenable();
                        Message message=new Message();
                        message.arg1=1;message.obj="领取成功";
                        mHandler.sendMessage(message);
                    }
                    else
                    {
                        Message message=new Message();
                        message.arg1=1;message.obj="领取失败";
                        mHandler.sendMessage(message);
                    }
                    waitDialog.dismiss();
                }
            }).start();
        }
    }

    /**
     * It posts a message instead of touching the button, so callers on the worker thread leave the
     * actual change to the handler's thread.
     */
    private void setBtn_getRewardUnenable()
    {
        Message message=new Message();
        message.arg1=0;
        mHandler.sendMessage(message);
    }
}
