/*
 * Holds app-wide settings: server base addresses and version constants, plus SystemAddressCode,
 * which starts null and is sent as the isLogin parameter in every signed request made by User1.
 */
package zpp.wjy.yungouassist.data;

public class Config {

    public static String SystemAddressCode = null;

    public static final String  yunGouAssistUrl = "http://assist.vendor.example/";
    public static final int yunGouAssistVersionsInteger = 2;
    public static final String yunGouAssistVersions = "V1.5.1";
    public static final String websideUrl = "http://www.vendor.example/";
    public static final String yunGouRegisterUrl = "http://y.1yyg.com/iMVRVz";
    public static final String yunGouRegisterQQqunName = "";
    public static final String yunGouRegisterQQqunUrl = "http://jq.qq.com/?_wv=1027&k=a8lett";

}
