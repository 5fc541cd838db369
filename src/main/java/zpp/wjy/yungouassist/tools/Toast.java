/*
 * Shows a short Android toast and writes the same message to the log.
 */
package zpp.wjy.yungouassist.tools;

import android.content.Context;

public class Toast {
    public static void show(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        Log.i(msg);
    }
}
