/*
 * Builds a scrollable list of contact entries, one row per string returned by Youmen.getContactUs.
 * Each constructor calls init, which creates a vertical LinearLayout as the ScrollView's single
 * child and then calls the overridable initUI to fill it with Item rows. Each Item shows the whole
 * entry string and sets up its button by content. Entries containing "群" copy the part after the
 * colon to the clipboard. Other entries try to open a chat through the mqqwpa URI with that part.
 */
package zpp.wjy.yungouassist.view;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.tools.Toast;
import zpp.wjy.yungouassist.tools.Youmen;

/*
* 联系我们
* */
public class ContactUsView extends ScrollView {
    Context mContext;
    LinearLayout layout;
    public ContactUsView(Context context) {
        super(context);
        init(context);
    }

    public ContactUsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * mContext and layout must be set before initUI runs, because initUI, including subclass
     * overrides, is called from inside the constructor and reads both.
     */
    private void init(Context context) {
        mContext = context;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout);
        initUI();
    }

    protected void initUI() {
        String[] contacts = Youmen.getContactUs(mContext);
        for (String contact : contacts) {
            Item item = new Item(mContext, contact);
            layout.addView(item);
        }
    }

    protected class Item extends LinearLayout {
        TextView tv_qq;
        Button btn_qq;
        /**
         * setBackground exists only from API 16, which this annotation declares for the
         * constructor.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public Item(Context context, final String contact) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            View view = View.inflate(context, R.layout.item_contact_us, null);
            addView(view);
            tv_qq = (TextView) view.findViewById(R.id.tv_qq);
            tv_qq.setText(contact);
            btn_qq = (Button) view.findViewById(R.id.btn_qq);
            // Example: "群:123456" takes this branch and copies "123456". An entry without a colon
            // makes split(":")[1] throw, and the empty catch leaves the click with no effect.
            if (contact.contains("群")) {
                btn_qq.setBackground(context.getResources().getDrawable(R.drawable.btnstyle_copyqq));
                btn_qq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            copyToClip(contact.split(":")[1]);
                            Toast.show(mContext, "复制群号成功");
                        } catch (Exception e) {

                        }
                    }
                });
            }
            else {
                btn_qq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openQQ(contact.split(":")[1]);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }

        private void copyToClip(String text) {
            String qq = text;
            ClipboardManager myClipboard = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied value is trimmed, so spaces around the number after the colon are
            // dropped.
            ClipData myClip = ClipData.newPlainText("qq", qq.trim());
            myClipboard.setPrimaryClip(myClip);
        }
        void openQQ(String QQ) {//打开QQ聊天窗口
            try {
                String url="mqqwpa://im/chat?chat_type=wpa&uin="+ QQ;
                // When no installed app handles the mqqwpa URI, startActivity throws and the catch
                // shows a toast instead.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.show(mContext, "未检测到手机QQ");
            }
        }
    }
}
