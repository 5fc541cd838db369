/*
 * Provides a waiting dialog whose loading animation runs from construction until dismiss, with
 * both base buttons hidden. dismiss() sets the cancel flag, posts a message so the Handler stops
 * the animation, then closes the dialog. showBtn_sure brings back one button, relabelled as
 * cancel, that sets the flag and dismisses.
 */
package zpp.wjy.yungouassist.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obmevan.metroloading.MetroLoadingView;

import zpp.wjy.yungouassist.R;

public class WaitDialog extends Dialog{

    MetroLoadingView loadingView;
    private boolean isCancel = false;

    public WaitDialog(Context context) {
        super(context);
        mContext = context;
        setCancelable(false);

        View view = View.inflate(context, R.layout.dialog_wait_loading, null);
        loadingView = (MetroLoadingView) view.findViewById(R.id.loading);
        // The animation starts at construction, before show(), and is stopped only through
        // mHandler in dismiss().
        loadingView.start();
        addView(view);
        hideBtn_sure();
        hideBtn_close();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingView.stop();
            }
        };
    }

    Handler mHandler;

    @Override
    public void dismiss() {
        // Every dismissal sets the flag, so isCancel() becomes true after any close, not only
        // after the cancel button is pressed.
        setCancel(true);
        // Stop the loading animation through the handler
        mHandler.sendEmptyMessage(0);
        super.dismiss();
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public void showBtn_sure() {
        super.showBtn_sure();
        mBtn_sure.setText("取消");
        mBtn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
