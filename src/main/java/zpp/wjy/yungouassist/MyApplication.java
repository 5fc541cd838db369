/*
 * Runs once when the app process starts, before any activity is created, and initialises x.Ext,
 * Db, Youmen and Share in that order.
 */
package zpp.wjy.yungouassist;

import android.app.Application;

import org.xutils.x;

import zpp.wjy.yungouassist.db.Db;
import zpp.wjy.yungouassist.tools.Share;
import zpp.wjy.yungouassist.tools.Youmen;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        Db.init();
        Youmen.init(this);
        Share.init(this);
    }
}
