/*
 * Writes info-level messages to the Android log under the fixed tag "Assist".
 */
package zpp.wjy.yungouassist.tools;

public class Log {
    public static void i(String text){
        android.util.Log.i("Assist",text);
    }
}
