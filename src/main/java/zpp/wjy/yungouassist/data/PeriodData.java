/*
 * Mutable record of one round's result fields, all empty strings, plus an isFinding flag that
 * starts false.
 */
package zpp.wjy.yungouassist.data;

public class PeriodData {
    public String goodsID="";
    public String CodePeriod="";
    public String winPosition="";
    public String CodeYungou="";
    public String userName="";
    public String buyCount="";
    public String buySection="";

    public boolean isFinding=false;
}
