/*
 * Lets the user search goods by keyword and pick one ID for MainActivity. The last keyword is kept
 * with Data under "met_search" and restored when the dialog opens. A search clears old results and
 * runs Yungou.searchCommoditys on a worker thread behind a WaitDialog, posting results to mHandler
 * one Goods per message. The handler turns each into a priced GoodsItem whose select button passes
 * the ID to MainActivity.setGoodsID. The dialog closes only when that call returns true.
 */
package zpp.wjy.yungouassist.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.StringUtils;

import com.beardedhen.androidbootstrap.BootstrapButton;

import java.util.ArrayList;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.activity.MainActivity;
import zpp.wjy.yungouassist.data.Data;
import zpp.wjy.yungouassist.data.Goods;
import zpp.wjy.yungouassist.tools.Toast;
import zpp.wjy.yungouassist.tools.Yungou;

/*
* 搜索商品ID
* */
public class SearchGoodsIDDialog extends Dialog {

    Context mContext;
    EditText met_search;
    BootstrapButton mbtn_search;
    LinearLayout mLayout;
    Handler mHandler;

    public SearchGoodsIDDialog(Context context) {
        super(context);
        mContext = context;
        setTitle("查询商品ID");
        View view = View.inflate(context, R.layout.dialog_search_goods_id, null);
        addView(view);
        super.hideBtn_sure();

        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        met_search = (EditText)view.findViewById(R.id.et_search);
        String record = Data.get(mContext, "met_search");
        // With no stored keyword, the field falls back to a fixed default keyword.
        if (record.isEmpty()) {
            met_search.setText("苹果");
        }
        else {
            met_search.setText(record);
        }
        mbtn_search = (BootstrapButton)view.findViewById(R.id.btn_search);
        mbtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is saved on each click, before search validates it.
                Data.save(mContext, "met_search", met_search.getText().toString());
                search();
            }
        });

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 1 marks an empty result. Result messages leave arg1 at its default 0 and
                // carry a Goods in obj.
                if (msg.arg1 == 1) {
                    Dialog.getInstance(mContext).showDialog("未搜索到任何商品");
                } else {
                    Goods goods = (Goods) msg.obj;
                    final GoodsItem item = new GoodsItem(mContext, goods.goodsName, goods.codePrice, goods.goodsID);
                    item.getBtn_select().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MainActivity.getInstance().setGoodsID(item.getGoodsID())) {
                                dismiss();
                            }
                        }
                    });
                    mLayout.addView(item);
                }
            }
        };
    }

    // 搜索商品
    void search() {
        final String searchText = met_search.getText().toString();
        // The text is trimmed only for this check; the untrimmed text is what gets UTF-8 encoded
        // and sent.
        if (searchText.trim().equals("")) {
            Toast.show(mContext, "请输入搜索关键字");
            return;
        }
        // Old rows are removed before the new search, so rows from the previous search are not
        // kept.
        clearlist();
        final WaitDialog waitDialog = new WaitDialog(mContext);
        waitDialog.setTitle("正在搜索");
        waitDialog.showBtn_sure();
        waitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Goods> list = Yungou.searchCommoditys(StringUtils.utf8Encode(searchText));

                // 已取消则不显示搜索结果
                if (!waitDialog.isCancel()) {
                    // When cancelled, the list is dropped and nothing is posted, and the worker
                    // does not dismiss the wait dialog in that case.
                    waitDialog.dismiss();
                    if (list.size() == 0) {
                        Message message = new Message();
                        message.arg1 = 1;
                        mHandler.sendMessage(message);
                    }
                    else {
                        for (Goods goods : list) {
                            Message message = new Message();
                            message.obj = goods;
                            mHandler.sendMessage(message);
                            // Each Goods goes in its own message with a 10 ms pause between sends,
                            // so rows are added one by one rather than in one burst.
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }
    void clearlist() {
        mLayout.removeAllViews();
    }
}
