/*
 * Fetches a commodity's period records from a remote endpoint and turns them into PeriodData
 * objects. findAllData builds a signed GET query from the current user's credentials, a timestamp,
 * the configured address code and LineChartUtil.mPeriodCount. It then parses the reply as a JSON
 * array of string arrays and maps each row by position. Any exception during the request or
 * parsing is logged, and the rows collected up to that point are returned, possibly none.
 */
package zpp.wjy.yungouassist.tools;

import android.content.Context;

import cn.trinea.android.common.util.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;

import zpp.wjy.yungouassist.data.Config;
import zpp.wjy.yungouassist.data.PeriodData;
import zpp.wjy.yungouassist.data.Signature;
import zpp.wjy.yungouassist.data.User1;

/**
 * 从服务器获取商品的期数据
 */
public class Servicer {

    public static ArrayList<PeriodData> findAllData(Context context, String commodityid) {
        ArrayList<PeriodData> periodDatas = new ArrayList<>();

        String goodsID = commodityid;
        String selectNum = "" + LineChartUtil.mPeriodCount;

        // One Date feeds both the signature and the time parameter, so the signed timestamp
        // matches the one sent.
        Date time = new Date();
        String isLogin = Config.SystemAddressCode;
        String sig = Signature.getSignature(User1.getAccount(), User1.getPsw(), "" + time.getTime(), isLogin);

        // 请求地址
        StringBuffer getUrl = new StringBuffer();
        getUrl.append("http://api.example/" + "/yungouPublishAjax_getYungouPublishs");
        getUrl.append("?userid=" + User1.getAccount());
        getUrl.append("&password=" + User1.getPsw());
        getUrl.append("&time=" + time.getTime());
        getUrl.append("&isLogin=" + isLogin);
        getUrl.append("&sig=" + sig);
        getUrl.append("&goodsID=" + goodsID);
        // The period parameter is always sent as "0"; only selectNum varies the amount requested.
        getUrl.append("&codePeriod=" + "0");
        getUrl.append("&selectNum=" + selectNum);

        try {
            String responsStr = HttpUtils.httpGetString(getUrl.toString());
            Log.i("从服务器获取记录返回 " + responsStr);
            // Expected shape is like [["g1","p1","c1","name","3","pos","sec"], ...]; a row with
            // fewer than seven entries fails on indexing and jumps to the catch.
            ArrayList<String[]> stringList = new Gson().fromJson(responsStr, new TypeToken<ArrayList<String[]>>() {
            }.getType());

            for (String[] data : stringList) {
                PeriodData periodData = new PeriodData();
                periodData.goodsID = data[0];
                periodData.CodePeriod = data[1];
                periodData.CodeYungou = data[2];
                periodData.userName = data[3];
                periodData.buyCount = data[4];
                periodData.winPosition = data[5];
                periodData.buySection = data[6];
                periodDatas.add(periodData);
            }

            Log.i("从服务器中获取期容器数量:" + periodDatas.size());
        } catch (Exception e) {
            Log.i(" 从服务器中获取云购记录数据返回错误1");
        }

        return periodDatas;
    }

}
