package standin;

import java.util.*;

/**
 * Stand-in for the app maker's licence server (assist.vendor.example, paths //userAjax_*), which can't be had
 * here. It knows the licence accounts of stubs/shop-data.json and records registrations, but always refuses:
 * no login is good, no usage time is granted, no invitation code is taken, no reward is given.
 */
class Licence {
    static class Account {
        String userid, password, channel, invitationCode;
        long registered;
    }

    List<Account> licenceAccounts = new ArrayList<>();

    /** The reply for a path like "userAjax_login" (without the trailing "\n"), null for an unknown path. */
    synchronized String handle(String path, Map<String, String> q) {
        String id = q.get("userid");
        Account a = null;
        for (Account x : licenceAccounts) {
            if (x.userid.equals(id)) {
                a = x;
            }
        }
        switch (path) {
            case "userAjax_login": // 804 not registered, 801 wrong password, 802 expired; never 800
                return a == null ? "804" : a.password.equals(q.get("password")) ? "802" : "801";
            case "userAjax_registerUser":
                if (a != null || id == null || id.isEmpty()) return "false";
                a = new Account();
                a.userid = id;
                a.password = q.get("password");
                a.channel = q.get("userInfo");
                a.invitationCode = "YG" + (1001 + licenceAccounts.size());
                a.registered = System.currentTimeMillis(); // expiry = registration: no time granted
                licenceAccounts.add(a);
                return "true";
            case "userAjax_getUserExpirationTime":
                return a == null ? "0___0" : Math.max(0, a.registered - System.currentTimeMillis()) + "___" + a.registered;
            case "userAjax_addUserGeneralize":
            case "userAjax_updateIsGetRewards":
                return "false";
            case "userAjax_getUserGeneralizes":
                return "[]";
            case "userAjax_getUserGeneralize":
                return a == null ? "" : a.invitationCode;
            default:
                return null;
        }
    }
}
