package zpp.wjy.yungouassist;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zpp.wjy.yungouassist.tools.Listen;
import zpp.wjy.yungouassist.view.Dialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class TestUtil {

    /** The app's statics back as at a start: no shared message dialog, no listen running. */
    public static void resetApp() throws Exception {
        Field dialog = Dialog.class.getDeclaredField("mDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        Listen.misStop = true;
        Listen.mNewCodePeriod = null;
        Listen.mNewCodeID = null;
    }

    /** Runs the main looper (where worker threads post) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last ("" when none). */
    public static String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    /** Every view under root with this id, in layout order. */
    public static List<View> findAll(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
