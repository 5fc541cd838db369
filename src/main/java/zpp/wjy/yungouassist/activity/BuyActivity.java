/*
 * Shows purchase information full screen under a toolbar, with the text supplied by
 * Youmen.getBuyInfo. Two intent extras control it: "Orientation" can lock the screen to portrait,
 * and "isExit" makes closing the screen end the whole process.
 */
package zpp.wjy.yungouassist.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.tools.Youmen;

public class BuyActivity extends AppCompatActivity {
    LinearLayout mLayout;
    TextView tv_buyinfo;
    boolean mIsExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is applied before super.onCreate and only when it equals the portrait
        // constant; any other value, including the default 0, leaves orientation as it is.
        int intExtra = getIntent().getIntExtra("Orientation", 0);
        if (intExtra == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(intExtra);

        super.onCreate(savedInstanceState);

        //Full Screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_buy);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The flag is read once here and used later by finish().
        mIsExit = getIntent().getBooleanExtra("isExit", false);

        tv_buyinfo = (TextView) findViewById(R.id.tv_buyinfo);
        tv_buyinfo.setText(Youmen.getBuyInfo(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //处理点击事件
        switch (item.getItemId()) {
            // The toolbar's home button goes through finish(), so it also honours the isExit flag.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        // System.exit(0) ends the process, so super.finish() runs only when isExit was false or
        // absent.
        if (mIsExit)
            System.exit(0);

        super.finish();
    }
}
