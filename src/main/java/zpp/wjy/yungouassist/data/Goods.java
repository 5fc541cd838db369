/*
 * Plain holder for one item's listing fields, all starting as empty strings.
 */
package zpp.wjy.yungouassist.data;

public class Goods {
    public String goodsID="";
    public String goodsName="";
    public String codePrice="";
    public String codePeriod="";
    public String codeID="";
    public String buycount="";
    public String winUserName="";
}
