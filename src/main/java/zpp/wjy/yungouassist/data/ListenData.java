/*
 * Immutable pair that ties an item's goodsID to a numeric listenID, both set once in the
 * constructor.
 */
package zpp.wjy.yungouassist.data;

/**
 * 监听状态数据
 */
public class ListenData {
    private String goodsID;
    private long listenID;

    public ListenData(String goodsID, long listenID) {
        this.goodsID = goodsID;
        this.listenID = listenID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public long getListenID() {
        return listenID;
    }
}
