/*
 * Holds two process-wide cookie strings, both null until assigned.
 */
package zpp.wjy.yungouassist.data;

/**
 * 其他数据
 */
public class Constant {
    public static String YungouCookie = null;
    public static String YungouCookie_all = null;
}
