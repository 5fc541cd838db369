/*
 * Holds a second account, separate from User1, in static fields and logs it in over HTTPS to a
 * different host. login stores the credentials, sends them UTF-8 encoded, keeps the response
 * cookies in mSessionId and sets isLogin from the reply's state field. The first successful login
 * starts keepLogin, a single background thread that repeats login every minute with the stored
 * credentials, which refreshes mSessionId and isLogin.
 */
package zpp.wjy.yungouassist.data;

import android.content.Context;

import cn.trinea.android.common.util.StringUtils;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import zpp.wjy.yungouassist.tools.Log;

public class YunGouUser1 {
    //云购账号与密码
    private static String account = null;
    private static String psw;

    /**
     * Written by login and by the change-account button in YungouUserActivity.
     */
    public static boolean isLogin;
    /**
     * Guards keepLogin so that only one refresh thread is started. It is never reset.
     */
    static boolean isKeepLogin=false;
    /**
     * Holds the cookie name=value pairs from the last successful login, or null before one.
     */
    public static String mSessionId=null;

    /**
     * 读取用户配置
     */
    public static void readConfig(Context context) {
        account = Data.get(context, "YunGouUseraccount");
        psw = Data.get(context,"YunGouUserpsw");
    }
    public static void saveConfig(Context context) {
        Data.save(context, "YunGouUseraccount", account);
        Data.save(context, "YunGouUserpsw", psw);
    }

    public static String getAccount() {
        return account;
    }

    public static String getPsw() {
        return psw;
    }

    public static String login(String ac,String pw) {
        // Stays "" unless the server answered 200 and the body was read.
        String result = "";
        account=ac;
        psw=pw;
        try {
            String spec="https://passport.1yyg.com/JPData?action=userlogin&name="+StringUtils.utf8Encode(account)+"&pwd="+StringUtils.utf8Encode(psw);
            //创建请求路径
            URL url = new URL(spec);
            //打开请求路径
            HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestProperty("Referer","https://passport.1yyg.com/login.html?forward=rego");
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //获取服务器的输入流
                InputStream is = urlConnection.getInputStream();
                //将读取到的内容写入字节流
                ByteArrayOutputStream os=new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;

                // Reads the whole body into memory in 1024-byte chunks.
                while((len=is.read(buffer))!= -1){
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
                List<String> cookies = urlConnection.getHeaderFields().get("Set-Cookie");
                StringBuffer sessionId = new StringBuffer();
                // Each Set-Cookie value is cut at its first ';' and the pieces are joined, so
                // "a=1; Path=/" and "b=2; HttpOnly" give "a=1;b=2;". With no Set-Cookie header the
                // list is null, the loop throws, and the catch marks the login as failed.
                for (String cookie : cookies) {
                    sessionId.append(cookie.split(";")[0]+";");
                }
                mSessionId=sessionId.toString();
                // The body is decoded with the platform default charset.
                result=new String(os.toByteArray());
                Log.i("Response:" + result);
                // All parentheses are removed to unwrap a callback-style reply before it is parsed
                // as JSON. Only a state of "0" counts as success.
                if (new JsonParser().parse(result.replace("(", "").replace(")", "")).getAsJsonObject().get("state").getAsString().equals("0")){
                    keepLogin();
                    isLogin=true;
                }else {
                    isLogin=false;
                }
            }else {
                isLogin=false;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            isLogin=false;
        }
        return result;
    }
    static void keepLogin(){
        // A second call does nothing, including the calls made by the refresh loop's own login
        // attempts.
        if (isKeepLogin==false){
            isKeepLogin=true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true){
                        try {
                            Thread.sleep(60*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.i("登录云购一次,后台保持登录链接");
                        // Uses the current static credentials, so a later login with other values
                        // changes what is refreshed. The returned text is ignored.
                        YunGouUser1.login(account,psw);
                    }
                }
            }).start();
        }

    }
}
