/*
 * Wraps Umeng online configuration, analytics channel setup and update checks. Text getters read
 * parameters through getOnlineText, which tries a channel-specific key first and falls back to the
 * plain key when that is empty; several getters then apply defaults or reshape the text. init
 * refreshes online config and tags analytics with the channel name. update configures and starts
 * an update check whose result is shown as a dialog or toast.
 */
package zpp.wjy.yungouassist.tools;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.Channel;
import zpp.wjy.yungouassist.data.User1;

public class Youmen {
    public static void init(Context context) {
        Log.i("初始友盟");

        // Requests fresh online parameters, which later getConfigParams calls read.
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
        UpdateConfig.setDebug(false);

        AnalyticsConfig.setChannel(Channel.getName(context));
    }

    /**
     * For cmp "notice" and channel "abc", the first lookup uses key "notice=abc" and only falls
     * back to "notice" if that returns an empty string.
     */
    private static String getOnlineText(Context context, String cmp) {
        String str = cmp + "=" + Channel.getName(context);
        String result = OnlineConfigAgent.getInstance().getConfigParams(context, str);//获取指定渠道
        if (result.isEmpty()) {
            str = cmp;
            result = OnlineConfigAgent.getInstance().getConfigParams(context, str);//获取所有渠道
        }

        return result;
    }

    //获取友盟上设置的宫告消息
    public static String getNotice(Context context) {
        String str = getOnlineText(context, "notice");
        Log.i("获取的宫告 " + str);
        return str;
    }

    public static String getBuyInfo(Context context) {
        String str2 = getOnlineText(context, "buyinfo");
        // Each backslash in the configured text becomes a line break, so "a\b" shows as two lines.
        str2 = str2.replace("\\", "\n");
        Log.i("获取的购买信息 " + str2);
        return str2;
    }

    public static String getShareText(Context context) {
        String str = getOnlineText(context, "shareText");

        // Blank or whitespace-only online text falls back to the bundled share_text resource.
        if (str.trim().isEmpty()) {
            str = context.getString(R.string.share_text);
        }

        // Every #code# and #url# placeholder is replaced with the invitation code and the download
        // URL.
        str = str.replace("#code#", User1.getInvitationCode());
        str = str.replace("#url#", getDownApkUrl(context));

        Log.i("获取分享内容 " + str);
        return str;
    }

    public static String getDownApkUrl(Context context) {
        String str = getOnlineText(context, "downApkUrl");
        // A blank online value falls back to the fixed download address.
        if (str.trim().isEmpty()) {
            str = "http://download.example/";
        }
        return str;
    }

    public static String getHelpUrl(Context context) {
        String str = getOnlineText(context, "helpUrl");

        if (str.trim().isEmpty()) {
            str = "http://download.example/";
        }

        return str;
    }

    public static String[] getContactUs(Context context) {
        String str = getOnlineText(context, "contact_us");

        // Splits on newline characters; an empty online value yields a one-element array holding
        // "".
        String[] strs = str.split("\\n");

        return strs;
    }

    public static String[] getContactUs_login(Context context) {
        String str = getOnlineText(context, "contact_us_login");

        String[] strs = str.split("\\n");

        return strs;
    }

    //检查更新
    public static void update(final Context context) {
        //不检查集成配置
        UmengUpdateAgent.setUpdateCheckConfig(false);
        //不自动弹出对话框
        UmengUpdateAgent.setUpdateAutoPopup(false);
        //不限于wifi下检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        //处理检查更新的返回结果
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status codes other than 0 to 3 fall through the switch with no feedback.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.show(context, "没有更新");
                        break;
                    case 2: // none wifi
                        Toast.show(context, "没有wifi连接， 只在wifi下更新");
                        break;
                    case 3: // time out
                        Toast.show(context, "超时");
                        break;
                }
            }
        });

        // Because auto-popup is off, the result reaches only the listener above, which decides
        // whether to show the update dialog.
        UmengUpdateAgent.update(context);
    }
}
