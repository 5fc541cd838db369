/*
 * Shows the same contact rows as ContactUsView but fills them from Youmen.getContactUs_login by
 * overriding initUI.
 */
package zpp.wjy.yungouassist.view;

import android.content.Context;
import android.util.AttributeSet;

import zpp.wjy.yungouassist.tools.Youmen;

/*
* 联系我们(登录窗口使用)
* */
public class ContactUsView_Login extends ContactUsView {

    public ContactUsView_Login(Context context) {
        super(context);
    }

    public ContactUsView_Login(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactUsView_Login(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs during the superclass constructor, so it relies only on mContext and layout, which init
     * sets before calling it.
     */
    @Override
    protected void initUI() {
        String[] contacts = Youmen.getContactUs_login(mContext);
        for (String contact : contacts) {
            Item item = new Item(mContext, contact);
            layout.addView(item);
        }
    }
}
