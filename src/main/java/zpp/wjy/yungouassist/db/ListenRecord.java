package zpp.wjy.yungouassist.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 监听记录(每个商品一条)
 */
@Table(name = "ListenRecord")
public class ListenRecord {
    /**
     * Assigned by the database on insert; no accessor in this class exposes it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "goodsID")
    private String goodsID;
    @Column(name = "name")
    private String name;

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
