/*
 * Shows the user's invitation code and an editable share text taken from Youmen.getShareText, with
 * two actions handled in onClick. The relabelled confirm button hands the current text to
 * Share.share. The copy button puts the same text on the clipboard and shows a toast. mContext and
 * mBtn_sure come from Dialog, which sets them in its constructor.
 */
package zpp.wjy.yungouassist.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.User1;
import zpp.wjy.yungouassist.tools.Share;
import zpp.wjy.yungouassist.tools.Toast;
import zpp.wjy.yungouassist.tools.Youmen;

/*
* 分享弹窗
* */
public class ShareDialog extends Dialog implements View.OnClickListener {
    TextView mtv_invitation_code;
    EditText et_shareText;
    BootstrapButton btn_copyShareText;
    Handler mHandler;

    public ShareDialog(Context context) {
        super(context);

        setTitle("分享获好礼");
        mBtn_sure.setText("立即分享");
        mBtn_sure.setOnClickListener(this);

        View inflate = View.inflate(context, R.layout.dialog_share, null);
        // Adding this content hides Dialog's message text.
        addView(inflate);

        mtv_invitation_code = (TextView) inflate.findViewById(R.id.tv_invitation_code);
        mtv_invitation_code.setText(User1.getInvitationCode());
        et_shareText = (EditText) inflate.findViewById(R.id.et_share_text);
        et_shareText.setText(Youmen.getShareText(context));
        btn_copyShareText = (BootstrapButton) inflate.findViewById(R.id.btn_copy_share_text);
        btn_copyShareText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both actions read the field when clicked, so any edits the user makes are what gets
        // shared or copied.
        if (v.getId() == mBtn_sure.getId()) {
            Share.share(mContext, et_shareText.getText().toString());
        }
        else if (v.getId() == btn_copyShareText.getId()) {
            ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            String text = et_shareText.getText().toString();

            ClipData myClip = ClipData.newPlainText("shareText", text);
            myClipboard.setPrimaryClip(myClip);

            Toast.show(mContext, "复制成功,可以分享给您的朋友们哦!");
        }
    }
}
