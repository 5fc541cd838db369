/*
 * Shows one goods row with ID, name and an optional price, plus a select button that owners wire
 * up through getBtn_select. Tapping the row itself asks for confirmation. A worker thread then
 * resolves the goods ID into a code for the newest period through three Yungou lookups. It opens
 * that code with Yungou.openGoodsByOutWebView unless the user cancelled the wait dialog.
 */
package zpp.wjy.yungouassist.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.tools.Yungou;

/*
* 商品Item(用于SearchGoodsIDDialog和ListenRecordDialog)
* */
class GoodsItem extends LinearLayout implements View.OnClickListener {

    Context mContext;
    TextView tv_goodsid, tv_name, tv_price;
    BootstrapButton mBtn_select;

    public GoodsItem(Context context, String name, String goodsid) {
        super(context);
        init(context, name, null, goodsid);
    }
    public GoodsItem(Context context, String name, String price, String goodsid) {
        super(context);
        init(context, name, price, goodsid);
    }
    /**
     * A null price hides the price line; the two-argument constructor always takes this path.
     */
    void init(Context context, String name, String price, String goodsid) {
        mContext = context;
        View view = View.inflate(context, R.layout.item_goods_dialog, null);
        setOrientation(LinearLayout.VERTICAL);
        addView(view);
        view.setOnClickListener(this);
        tv_goodsid = (TextView) view.findViewById(R.id.tv_goodsid);
        tv_goodsid.setText("ID: " + goodsid);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("名称: " + name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        if (price != null) {
            tv_price.setText("价格: " + price);
        }
        else {
            tv_price.setVisibility(View.GONE);
        }
        mBtn_select = (BootstrapButton) view.findViewById(R.id.btn_select);
    }
    public String getGoodsID() {
        // Recovers the ID by splitting the label text: "ID: 123" splits on ": " into ["ID", "123"]
        // and returns "123".
        String goodsid = tv_goodsid.getText().toString().split(": ")[1];
        return goodsid;
    }
    /**
     * Returns the whole label, including the "名称: " prefix, not the bare name.
     */
    public String getName() {
        return tv_name.getText().toString();
    }
    /**
     * Returns the label with its prefix. When the price was null, the text was never set here.
     */
    public String getPrioe() {
        return tv_price.getText().toString();
    }
    public BootstrapButton getBtn_select() {
        return mBtn_select;
    }

    @Override
    public void onClick(View v) {// 点击Item弹窗询问是否调用外部浏览器查看商品详情
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("消息");
        dialog.setMessage("将调用外部浏览器查看商品详情");
        dialog.show();
        dialog.getBtn_sure().setText("调用");
        dialog.getBtn_sure().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final WaitDialog waitdialog = new WaitDialog(mContext);
                waitdialog.showBtn_sure();
                waitdialog.setTitle("正在请求网页地址");
                waitdialog.getBtn_sure().setText("取消");
                waitdialog.getBtn_sure().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitdialog.setCancel(true);
                    }
                });
                waitdialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 选第一个Code，获取它的新一期的Code
                        String codeID = Yungou.findCodeID(getGoodsID(), "1");
                        String newPeriodCode = Yungou.findGoodsNewPeriodCode(codeID);
                        // 根据新一期的Code得到对应的ID
                        String codeID_new = Yungou.findCodeID(getGoodsID(), newPeriodCode);
                        // Cancellation is checked only after all three lookups finish, so
                        // cancelling does not stop the requests; it only skips opening the page.
                        // The wait dialog is dismissed either way.
                        if (!waitdialog.isCancel()) {
                            Yungou.openGoodsByOutWebView(mContext, codeID_new);
                        }
                        waitdialog.dismiss();
                    }
                }).start();
            }
        });
    }
}
