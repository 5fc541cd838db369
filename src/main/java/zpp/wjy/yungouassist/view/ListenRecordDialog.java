/*
 * Lists listen records as goods rows without a price, reusing GoodsItem, inside a Dialog whose
 * confirm button is hidden. Selecting a row passes its ID to MainActivity.setGoodsID. The dialog
 * closes only when that call returns true, so a rejected ID leaves the list open.
 */
package zpp.wjy.yungouassist.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.activity.MainActivity;
import zpp.wjy.yungouassist.db.ListenRecord;

/*
* 监控记录
* */
public class ListenRecordDialog extends Dialog {
    LinearLayout mLayout;
    public ListenRecordDialog(Context context, List<ListenRecord> listenRecords) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_listen_record, null);
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        // Adding the inflated layout hides the dialog's message text.
        addView(view);
        getBtn_sure().setVisibility(View.GONE);

        for (ListenRecord listenRecord : listenRecords) {
            final GoodsItem item = new GoodsItem(context, listenRecord.getName(),listenRecord.getGoodsID());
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
}
