/*
 * Shares a text plus the app's download link through the OnekeyShare dialog. init hands a context
 * to ShareSDK. share takes the download URL from Youmen's online config and uses it as the title
 * link, content link and site link, with the app name as title, comment and site.
 */
package zpp.wjy.yungouassist.tools;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import zpp.wjy.yungouassist.R;

// 通过一键分享分享文本和下载地址
public class Share {

    public static void init(Context context) {
        ShareSDK.initSDK(context);
    }

    public static void share(Context context, String shareText) {
        String url = Youmen.getDownApkUrl(context);

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(context.getString(R.string.app_name));
        oks.setTitleUrl(url);

        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareText);
        // url微信、微博、短信、QQ空间和QQ使用
        oks.setUrl(url);
        // 评论
        oks.setComment(context.getString(
                R.string.app_name));
        // 应用名称
        oks.setSite(context.getString(
                R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(context);
    }

}
