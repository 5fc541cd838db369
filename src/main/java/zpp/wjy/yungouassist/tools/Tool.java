/*
 * Sleeps the calling thread; an interrupt is only printed and ends the sleep early.
 */
package zpp.wjy.yungouassist.tools;

public class Tool {
    public static void delay(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
