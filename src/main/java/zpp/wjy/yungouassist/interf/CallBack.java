/*
 * Two-outcome callback: success receives the response text, error receives the failure text.
 */
package zpp.wjy.yungouassist.interf;

public interface CallBack {
    public void success(String response);

    public void error(String result);
}
