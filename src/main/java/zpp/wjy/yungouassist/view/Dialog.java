/*
 * Wraps AlertDialog with a custom layout holding a title, message text, a confirm button, a close
 * button and a container for extra views. Subclasses add their content through addView and reach
 * the buttons through the getters. getInstance keeps one shared instance for plain messages shown
 * with showDialog.
 */
package zpp.wjy.yungouassist.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import zpp.wjy.yungouassist.R;

/*
* 弹窗
* */
public class Dialog extends AlertDialog {
    /**
     * The shared instance is created on the first getInstance call. Later calls return it whatever
     * context they pass.
     */
    static Dialog mDialog = null;
    Context mContext;
    View mView;
    TextView tv_title, tv_msg;
    Button mBtn_sure, btn_close;
    LinearLayout layout;

    public Dialog(Context context) {
        super(context);
        mContext = context;
        mView = View.inflate(context, R.layout.dialog, null);
        setView(mView);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
        mBtn_sure = (Button) mView.findViewById(R.id.btn_sure);
        btn_close = (Button) mView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        layout = (LinearLayout) mView.findViewById(R.id.layout);
    }
    /**
     * Adding any view hides the message text, so a setMessage call after this has no visible
     * effect.
     */
    public void addView(View view) {
        tv_msg.setVisibility(View.GONE);
        layout.addView(view);
    }
    public Button getBtn_sure() {
        return mBtn_sure;
    }
    public Button getBtn_close() {
        return btn_close;
    }
    @Override
    public void setMessage(CharSequence message) {
        tv_msg.setText(message);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }
    public void showDialog(String msg) {
        setTitle("消息");
        setMessage(msg);
        // The confirm listener is replaced on every call, so a listener set earlier on the shared
        // instance is dropped.
        mBtn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
    public static Dialog getInstance(Context context) {
        if (mDialog == null) { // 在这里创建dialog
            mDialog = new Dialog(context);
        }
        return mDialog;
    }
    public void hideBtn_sure() {
        mBtn_sure.setVisibility(View.GONE);
    }
    public void showBtn_sure() {
        mBtn_sure.setVisibility(View.VISIBLE);
    }
    public void hideBtn_close() {
        btn_close.setVisibility(View.GONE);
    }
    public void showBtn_close() {
        btn_close.setVisibility(View.VISIBLE);
    }
}
