/*
 * Currently an empty class with no fields or methods.
 */
package zpp.wjy.yungouassist.tools;

public class YungouCalculation {
}
