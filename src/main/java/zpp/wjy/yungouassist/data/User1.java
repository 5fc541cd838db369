/*
 * Holds the assistant-service account in static fields and talks to that service over HTTP GET.
 * Most requests sign the current account, password, millisecond time and Config.SystemAddressCode
 * with Signature.getSignature and send all of them as query parameters, so account and psw must be
 * set by readConfig or login before those requests are made. Each request blocks on the network,
 * so callers need a worker thread. keepOne starts its own polling thread, which reports a takeover
 * or an expiry to MainActivity.
 */
package zpp.wjy.yungouassist.data;

import android.content.Context;

import cn.trinea.android.common.util.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;

import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.activity.MainActivity;
import zpp.wjy.yungouassist.tools.Log;

public class User1 {
    //用户账号与密码
    private static String account = null;
    private static String psw;
    /**
     * Null until setInvitationCode has fetched it.
     */
    private static String InvitationCode;


    public static String getAccount() {
        return account;
    }

    public static String getPsw() {
        return psw;
    }


    /**
     * 读取用户配置
     */
    public static void readConfig(Context context) {
        // Missing preferences come back as "", not null, so account is not null after this call.
        account = Data.get(context, "account");
        psw = Data.get(context,"psw");
    }
    public static void saveConfig(Context context) {
        Data.save(context, "account", account);
        Data.save(context,"psw", psw);
    }

    public static String login(String ac,String pw) {
        String result = null;
        try {
            // The credentials are stored first because the signature and the query below read them
            // back through the getters.
            account=ac;
            psw=pw;
            // One timestamp feeds both the signature and the time parameter, so the server can
            // recompute the same sig.
            Date time = new Date();
            String islogin = Config.SystemAddressCode;
            String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), time.getTime() + "", islogin);
            StringBuffer getUrl = new StringBuffer();
            getUrl.append(Config.yunGouAssistUrl);
            getUrl.append("/userAjax_login?userid=").append(User1.getAccount());
            getUrl.append("&password=").append(User1.getPsw());
            getUrl.append("&time=").append(time.getTime() + "");
            getUrl.append("&isLogin=").append(islogin);
            getUrl.append("&sig=").append(sig);
            // The finished URL goes through a UTF-8 to GBK charset change before it is sent.
            String url = MyStringUtil.changeCharset(getUrl.toString(), "UTF-8", "GBK");
            result = HttpUtils.httpGetString(url);
            // Newlines are stripped from the reply. If anything above throws, the method returns
            // null instead.
            result = result.replace("\n","");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }
    public static void registerUser(Context context){
        Date time = new Date();
        String islogin = Config.SystemAddressCode;
        String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), time.getTime() + "", islogin);
        StringBuffer getUrl = new StringBuffer();
        getUrl.append(Config.yunGouAssistUrl);
        getUrl.append("/userAjax_registerUser?userid=").append(User1.getAccount());
        getUrl.append("&password=").append(User1.getPsw());
        getUrl.append("&time=").append(time.getTime() + "");
        getUrl.append("&isLogin=").append(islogin);
        getUrl.append("&sig=").append(sig);
        // Adds the name from Channel.getName as userInfo, and the server's reply is discarded.
        getUrl.append("&userInfo=").append(Channel.getName(context));
        String url = MyStringUtil.changeCharset(getUrl.toString(), "UTF-8", "GBK");
        HttpUtils.httpGetString(url);
    }
    public static String  getUserExpirationTime(){//获取用户到期时间
        Date time = new Date();
        String islogin = Config.SystemAddressCode;
        String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), time.getTime() + "", islogin);
        StringBuffer getUrl = new StringBuffer();
        getUrl.append(Config.yunGouAssistUrl);
        getUrl.append("/userAjax_getUserExpirationTime?userid=").append(User1.getAccount());
        getUrl.append("&password=").append(User1.getPsw());
        getUrl.append("&time=").append(time.getTime() + "");
        getUrl.append("&isLogin=").append(islogin);
        getUrl.append("&sig=").append(sig);
        String url = MyStringUtil.changeCharset(getUrl.toString(), "UTF-8", "GBK");
        // The part of the reply before "___" is read as a remaining time in milliseconds. A reply
        // that is not a number there throws NumberFormatException to the caller.
        Long reLong= Long.parseLong(HttpUtils.httpGetString(url).split("___")[0]);
        String exTime="";
        // Days are truncated and then incremented: 90,000,000 ms gives 1 + 1 = 2 days, and exactly
        // 172,800,000 gives 3. Exactly 86,400,000 falls to the hours branch as 24 hours, and
        // 7,200,001 ms gives 2 hours. Anything up to 3,600,000 is shown in whole minutes, so
        // 59,999 ms gives 0 minutes.
        if (reLong>86400000){
            int day=(int)(reLong/86400000+1);
            exTime=day+"天";
        }else if (reLong>3600000){
            int day=(int)(reLong/3600000);
            exTime=day+"小时";
        }else {
            int day=(int)(reLong/60000);
            exTime=day+"分钟";
        }
        return exTime+"";
    }
    public  static void keepOne() {
        //保持只有一台设备在登录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call to keepOne starts another endless thread. Each pass waits 2 minutes,
                // then queries the same endpoint as getUserExpirationTime and checks the raw
                // reply.
                while (true) {
                    //延时2分钟
                    try {
                        Thread.sleep(2 * 60 * 1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Date time = new Date();
                    String islogin = Config.SystemAddressCode;
                    String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), time.getTime() + "", islogin);
                    StringBuffer getUrl = new StringBuffer();
                    getUrl.append(Config.yunGouAssistUrl);
                    getUrl.append("/userAjax_getUserExpirationTime?userid=").append(User1.getAccount());
                    getUrl.append("&password=").append(User1.getPsw());
                    getUrl.append("&time=").append(time.getTime() + "");
                    getUrl.append("&isLogin=").append(islogin);
                    getUrl.append("&sig=").append(sig);
                    String url = MyStringUtil.changeCharset(getUrl.toString(), "UTF-8", "GBK");
                    String reString = HttpUtils.httpGetString(url);
                    Log.i("保证只有一台设备在登录返回:" + reString);
                    // Replies are compared with their trailing newline kept. "803\n" means another
                    // device is logged in and "802\n" means the account expired. Any other reply,
                    // including one without the newline, is ignored. MainActivity.getInstance()
                    // must be non-null by then.
                    if (reString.equals("803\n")) {
                        Log.i("已在另一台设备登录!");
                        MainActivity.getInstance().inOtherLogin_msg();
                    }else if (reString.equals("802\n")){
                        Log.i("账号已过期");
                        MainActivity.getInstance().timeOut_msg();
                    }
                }
            }
        }).start();

    }

    /**
     * 检测填写邀请码是否可提交
     * @param invitationCode
     * @return
     */
    public static boolean checkInvitationCode(String invitationCode) {
        String reString;
        String url;
        // Sends the account and code unsigned. Boolean.valueOf gives true only for "true" in any
        // letter case, so every other reply counts as rejected.
        url="http://assist.vendor.example//userAjax_addUserGeneralize?userid="+account+"&userInfo="+invitationCode;
        reString = HttpUtils.httpGetString(url);
        boolean isInvitationCodeTrue = Boolean.valueOf(reString.replace(("\n"), ""));
        return isInvitationCodeTrue;
    }

    /**
     * 查询并设置用户自己邀请码
     */
    public static void setInvitationCode() {
        String url="http://assist.vendor.example//userAjax_getUserGeneralize?userid="+getAccount();
        // Stores the reply, with newlines removed, as this user's own code for getInvitationCode.
        InvitationCode= HttpUtils.httpGetString(url).replace(("\n"), "");
        Log.i("邀请码:"+InvitationCode);
    }

    /**
     * 获取用户自己邀请码
     * @return
     */
    public static String getInvitationCode() {
        return InvitationCode;
    }

    /**
     * 获取渠道邀请码
     */
    public static String getChannelInvitationCode(Context context) {
        // Comes from a string resource, not from the server.
        String channel=context.getString(R.string.channel_invitation_code);
        return channel;
    }

    /**
     * 获得推广用户
     */
    public static ArrayList<String[]> getUserGeneralizes(){
        ArrayList<String[]> reList=new ArrayList<>();
        Date time = new Date();
        // Unlike login, this method sends its URL without the charset conversion.
        String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), time.getTime() + "", Config.SystemAddressCode);
        StringBuffer getUrl = new StringBuffer();
        getUrl.append(Config.yunGouAssistUrl);
        getUrl.append("/userAjax_getUserGeneralizes?userid=").append(User1.getAccount());
        getUrl.append("&password=").append(User1.getPsw());
        getUrl.append("&time=").append(time.getTime() + "");
        getUrl.append("&isLogin=").append(Config.SystemAddressCode);
        getUrl.append("&sig=").append(sig);
        try {
            // The reply must be a JSON array of string arrays, and each inner array needs at least
            // four entries for the log line. A parse error, a null result or a shorter array is
            // swallowed and the empty list is returned, so an empty result also stands for
            // failure.
            String content = HttpUtils.httpGetString(getUrl.toString());
            Gson gson = new Gson();
            ArrayList<String[]> stringList = gson.fromJson(content, new TypeToken<ArrayList<String[]>>() {}.getType());
            for (String[] stings:stringList){
                Log.i("推广用户："+stings[0]+":"+stings[1]+":"+stings[2]+":"+stings[3]);
            }
            reList=stringList;
        }catch (Exception ex){
        }
        return reList;
    }

    /**
     * 更新是否领取
     */
    public static boolean updateIsGetRewards(String userid){
        Date time = new Date();
        String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), time.getTime() + "", Config.SystemAddressCode);
        StringBuffer getUrl = new StringBuffer();
        getUrl.append(Config.yunGouAssistUrl);
        getUrl.append("/userAjax_updateIsGetRewards?userid=").append(User1.getAccount());
        getUrl.append("&password=").append(User1.getPsw());
        getUrl.append("&time=").append(time.getTime() + "");
        getUrl.append("&isLogin=").append(Config.SystemAddressCode);
        getUrl.append("&sig=").append(sig);
        // The target user id travels as userInfo and is not part of the signature.
        getUrl.append("&userInfo=").append(userid);//用户id
        String content = HttpUtils.httpGetString(getUrl.toString());
        content = content.replace(("\n"), "");
        // Returns true only when the reply without newlines is exactly "true".
        return "true".equals(content);
    }

}
