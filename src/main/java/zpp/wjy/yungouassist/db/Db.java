/*
 * Builds one xUtils DbManager for a database named "Db" at schema version 1 and keeps it in a
 * static field. getManager returns null until init has run.
 */
package zpp.wjy.yungouassist.db;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class Db {
    private static DbManager manager;

    public static void init()
    {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("Db")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion)
                    {
                        // The upgrade callback does nothing beyond logging, whatever the old and
                        // new version numbers are.
                        LogUtil.e("数据库版本更新了！");
                    }
                });
        manager = x.getDb(daoConfig);

    }
    public static DbManager getManager()
    {
        return manager;
    }
}
