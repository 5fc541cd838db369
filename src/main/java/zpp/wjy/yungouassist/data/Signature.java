/*
 * Builds and checks short request signatures. Each one is taken from the MD5 text of the inputs
 * joined with fixed characters and cut to 8 characters; the check methods recompute it and
 * compare.
 */
package zpp.wjy.yungouassist.data;

/**
 * 签名数据
 */
public class Signature {

    public static String getSignature(String userid, String password, String time,String islogin) {
        // substring(12, 20) keeps exactly 8 characters, which is the length the check methods
        // require before comparing.
        String appKey = MyStringUtil.getMd5Encode("智"+userid+"能"+password+"云"+time+"购"+islogin)
                .substring(12, 20);
        return appKey;
    }
    public static String getServerSignature(String userid, long time) {
        String appKey = MyStringUtil.getMd5Encode("智能"+userid+"云购"+time)
                .substring(12, 20);
        return appKey;
    }
    public static boolean checkUrlSignature(String userid, String password, String time,String islogin,
                                            String sig){
        // A null sig, or one that is not 8 characters long, is rejected without hashing.
        if (sig != null && sig.length() == 8) {
            String tsign = getSignature(userid,password,time,islogin);
            if (sig.equals(tsign))
                return true;
        }
        return false;
    }
    public static boolean checkServerSignature(String userid, long time,
                                            String sig){
        if (sig != null && sig.length() == 8) {
            String tsign = getServerSignature(userid,time);
            if (sig.equals(tsign))
                return true;
        }
        return false;
    }

}
