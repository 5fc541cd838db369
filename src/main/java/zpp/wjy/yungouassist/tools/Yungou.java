/*
 * Wraps the 1yyg.com web endpoints used by the app. Each static method builds a URL, fetches it
 * through Http.Get, HttpUtils or a raw HttpURLConnection, and pulls values out of the reply with
 * regexes, substrings, Gson or JsonParser. Calls that need the member's account send
 * YunGouUser1.mSessionId as the cookie, so that session must be set before they are used. buyGoods
 * chains adding to the cart, paying, getshopresult and getUserBuyCode, and reports each outcome
 * through MainActivity's message dialog. Most lookups catch their own failures and return an empty
 * map, list, empty string or 0 instead of throwing.
 */
package zpp.wjy.yungouassist.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.trinea.android.common.util.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import zpp.wjy.yungouassist.activity.MainActivity;
import zpp.wjy.yungouassist.data.Goods;
import zpp.wjy.yungouassist.data.PeriodData;
import zpp.wjy.yungouassist.data.YunGouUser1;
import zpp.wjy.yungouassist.db.ListenRecord;
import zpp.wjy.yungouassist.view.WaitDialog;

/**
 * 对java部分工具组建的封装
 */
public class Yungou {

	public Yungou() {
	}
	
	/**
	 * Fetches the desktop product page and returns false only when the page contains the "ended"
	 * marker text; any other page, including an error page without that text, yields true.
	 */
	public static boolean checkCommodity(String commodeityID)
	{
		boolean re = false;
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("http://www.1yyg.com/products/").append(commodeityID).append(".html");
		String urlString =stringBuffer.toString();
		String rrString = HttpUtils.httpGetString(urlString);
		
		String key = "本商品已结束云购";
		if (rrString.contains(key)) {
			re = false;
		}else {
			re = true;
		}
		return re;
	}

	/**
	 * Package-private raw fetch of the balance page using the session cookie and a Referer from
	 * the member index, with a 5-second connect and read timeout.
	 */
	static String getAccountSource() {
		String re = "";
		try {
			String spec = "http://member.1yyg.com/UserBalance.do";
			URL url = new URL(spec);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setReadTimeout(5000);
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestProperty("Referer",
					"http://member.1yyg.com/Index.do");
			urlConnection.setRequestProperty("Cookie",
					YunGouUser1.mSessionId);
			// Only a 200 reply is read; any other status or exception leaves the result as "",
			// which getUserInfo then matches against without finding anything.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = urlConnection.getInputStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				is.close();
				os.close();
				// The body is decoded with the platform default charset.
				String result = new String(os.toByteArray());
				Log.i("Response:" + result);
				re = result;
			} else {
				Log.i("------------------链接失败-----------------");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("访问失败");
		}
		return re;
	}

	/**
	 * Returns a map with up to five keys: ye, czzr, xfzr, zrzr and zczr. A field whose pattern is
	 * not found is simply absent, so callers must handle null lookups.
	 */
	public static Map<String, String> getUserInfo() {
		Map<String, String> map = new HashMap<String, String>();
		String subjectString = getAccountSource();

		try {
			Pattern regex = Pattern
					.compile("em class=\"orange\">(.*?)</em></span>");
			Matcher regexMatcher = regex.matcher(subjectString);

			if (regexMatcher.find()) {
				String ResultString = regexMatcher.group(1);
				Log.i("余额:" + ResultString);
				map.put("ye", ResultString);
			}

			// This pattern depends on the exact CRLF line break and the run of spaces in the page
			// source; any change in the page's whitespace makes the match fail and leaves czzr
			// missing.
			regex = Pattern.compile("充值总额：(.*?)\r\n                            <i>");
			regexMatcher = regex.matcher(subjectString);

			if (regexMatcher.find()) {
				String ResultString = regexMatcher.group(1);
				Log.i("充值总额:" + ResultString);
				map.put("czzr", ResultString);
			}

			regex = Pattern.compile("<i>消费总额：(.*?)</i>");
			regexMatcher = regex.matcher(subjectString);

			if (regexMatcher.find()) {
				String ResultString = regexMatcher.group(1);
				Log.i("消费总额:" + ResultString);
				map.put("xfzr", ResultString);
			}

			regex = Pattern.compile("<i>转入总额：(.*?)</i>");
			regexMatcher = regex.matcher(subjectString);

			if (regexMatcher.find()) {
				String ResultString = regexMatcher.group(1);
				Log.i("转入总额:" + ResultString);
				map.put("zrzr", ResultString);
			}

			regex = Pattern.compile("<i>转出总额：(.*?)</i>");
			regexMatcher = regex.matcher(subjectString);

			if (regexMatcher.find()) {
				String ResultString = regexMatcher.group(1);
				Log.i("转出总额:" + ResultString);
				map.put("zczr", ResultString);
			}

		} catch (PatternSyntaxException ex) {
			// Syntax error in the regular expression
		}
		return map;
	}

	

	// 获取推荐商品列表
	public static List<Map<String, String>> getRecGoodsList() {
		List<Map<String, String>> reList = new ArrayList<Map<String, String>>();
		String url = "http://api.1yyg.com/JPData?action=getGoodsList&sortID=0&brandID=0&orderFlag=0&FIdx=1&EIdx=24&isCount=0";
		String url1 = "http://api.1yyg.com/JPData?action=getGoodsList&sortID=0&brandID=0&orderFlag=0&FIdx=24&EIdx=48&isCount=0";
		String refererUrl = "http://www.1yyg.com/";
		String content = Http.Get(url, refererUrl);
		String content1 = Http.Get(url1, refererUrl);
		try {
			// The marker is ten characters long, so +9 starts the slice at its '[' and keeps the
			// JSON array intact. Cutting length()-5 assumes the array's closing bracket sits
			// exactly five characters from the end.
			String data = content.substring(
					content.indexOf(":{\"Rows\":[") + 9,
					content.length() - 5);
			String data1 = content1.substring(
					content1.indexOf(":{\"Rows\":[") + 9,
					content1.length() - 5);

			Gson gson = new Gson();
			List<Map<String, String>> list = gson.fromJson(data,
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			// Both pages are parsed inside one try block, so a failure in the second page still
			// returns the first page's items. A failure in the first returns an empty list.
			reList.addAll(list);
			List<Map<String, String>> list1 = gson.fromJson(data1,
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			reList.addAll(list1);
		} catch (Exception exception) {
		}
		return reList;
	}

	/**
	 * Runs synchronously and dismisses waitDialog once the pay request has returned. It must
	 * therefore run off the UI thread with the dialog already shown.
	 */
	public static void buyGoods(String codeID,String buyNum,WaitDialog waitDialog) {
		Log.i("购买");
		try {

			StringBuffer getUrl = new StringBuffer();
			getUrl.append("http://cart.1yyg.com/JPData?action=shopCartNew&codeID=").append(codeID);
			getUrl.append("&num=").append(buyNum);
			// Adds buyNum units of codeID to the session's cart. The reply is only logged, and
			// payment below settles whatever the cart then holds.
			String gwcReString = Http.Get(getUrl.toString(),
					"http://www.1yyg.com/", YunGouUser1.mSessionId);
			Log.i("加入购物车返回:" + gwcReString);

			// 再向此url打开并支付
			String url = "http://trade.1yyg.com/JPData/API.ashx?action=UserPay&device=0&integral=0&isBalance=1&payMoney=1&checkSN=";
			String buyReString = Http
					.Get(url, "http://cart.1yyg.com/payment.do",
							YunGouUser1.mSessionId);
			Log.i("购买返回:" + buyReString);
			waitDialog.dismiss();
			Gson gson = new Gson();
			// A reply that is not a JSON object, or has no state field, throws here and is
			// reported by the outer catch as a purchase failure.
			Map<String, String> dMapBuy = gson.fromJson(buyReString,
					new TypeToken<Map<String, String>>() {
					}.getType());
			if (dMapBuy.get("state").equals("0")) {
				boolean isBuySucceed = true;
				MainActivity.getInstance().showDialog_msg("购买请求完成!正在获取云购码，请稍等...");
				Log.i("购买成功,正在获取云购码，请稍等...");
				try {
					Thread.sleep(200);
					StringBuffer stringBuffer = new StringBuffer();
					JsonParser parser = new JsonParser();
					JsonObject object = (JsonObject) parser.parse(buyReString);
					// The str field of the pay reply is the id passed to getshopresult; toString
					// keeps JSON quotes, which the next line strips.
					String idStr = object.get("str").toString();
					idStr = idStr.replace("\"", "");
					Map<String, String> dMapInfo = getshopresult(idStr, YunGouUser1.mSessionId);
					stringBuffer.append("购买时间：").append(dMapInfo.get("buyTime"));
					stringBuffer.append("\n购买数量：").append(dMapInfo.get("buyNum"));
					stringBuffer.append("\n云购码：");
					String data = getUserBuyCode(codeID, dMapInfo.get("buyID"));
					// Keeps the text after the first ",'data':" and then drops the final two
					// characters, leaving just the JSON array of codes. If the marker is absent,
					// indexing [1] throws and the inner catch shows the "could not get codes"
					// message.
					data = data.split(",'data':", 2)[1];
					data = data.substring(0, data.length() - 2);
					List<Map<String, String>> dList = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {}.getType());
					for (int i = 0; i < dList.size(); i++) {
						stringBuffer.append(dList.get(i).get("rnoNum")).append(",");
						// Inserts a line break after every tenth code, e.g. after indices 9 and
						// 19, so the dialog shows ten codes per line.
						if (i%10 == 9) {
							stringBuffer.append("\n");
							
						}
					}
					Log.i("buySucceedCode:"+stringBuffer.toString());
					MainActivity.getInstance().showDialog_msg(stringBuffer.toString());
				} catch (Exception e) {
					if (isBuySucceed) {
						Log.i("未能成功获取云购码，请去一元查看购买码，谢谢");
						MainActivity.getInstance().showDialog_msg("未能成功获取云购码\n请检查账户余额是否足够,如果足够请去一元云购查询云购码");
					}
				}
			}else {
				MainActivity.getInstance().showDialog_msg("购买失败");
			}
			
		} catch (Exception e) {
			MainActivity.getInstance().showDialog_msg("购买失败");
		}
		
	}

	/**
	 * Reads the cart once and then sends one deleteCart request per item, ignoring each reply. An
	 * unreadable cart yields an empty list, and nothing is deleted.
	 */
	public static void clearGoodsCar() {
		List<Goods> goodsList = getGoodsCar();
		for (Goods goods : goodsList) {
			removeGoodsFromCar(goods.codeID);
		}
	}
	
	public static void removeGoodsFromCar(String codeID) {
		StringBuffer getUrl = new StringBuffer();
		getUrl.append("http://cart.1yyg.com/JPData?action=deleteCart&codeID=").append(codeID);
		String url = getUrl.toString();
		String refererUrl = "http://www.1yyg.com/";
		Http.Get(url, refererUrl, YunGouUser1.mSessionId);
	}
	
	//获取购物车商品
	public static List<Goods> getGoodsCar() {
		List<Goods> reList = new ArrayList<Goods>();
		StringBuffer getUrl = new StringBuffer();
		getUrl.append("http://cart.1yyg.com/JPData?action=cartlabel");
		String url = getUrl.toString();
		String refererUrl = "http://www.1yyg.com/";
		String jsonText = Http.Get(url, refererUrl,YunGouUser1.mSessionId);
		jsonText = jsonText.replace("(", "").replace(")", "");
		try {
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = (JsonObject) jsonParser.parse(jsonText);
			JsonArray array = jsonObject.get("listItems").getAsJsonArray();
			
			for (int i = 0; i < array.size(); i++) {
				Goods goods = new Goods();
				JsonObject subobject = array.get(i).getAsJsonObject();
				goods.goodsName = subobject.get("goodsName").getAsString();
				goods.goodsID = subobject.get("goodsID").getAsString();
				goods.codeID = subobject.get("codeID").getAsString();
				reList.add(goods);
			}
		} catch (Exception e) {
		}
		return reList;
	}
	
	// 根据goodsid和codeperiod搜索商品codeid
	public static String findCodeID(String goodsID, String codePeriod) {
		StringBuffer apiBuffer = new StringBuffer();
		apiBuffer.append("http://api.1yyg.com/JPData?action=getGoodsPeriodInfo");
		apiBuffer.append("&goodsID=").append(goodsID);
		apiBuffer.append("&period=").append(codePeriod);
		String url = apiBuffer.toString();
		String refererUrl = "http://www.1yyg.com/";
		String reString = Http.Get(url, refererUrl);
		try {
			Log.i("Codeid json :" + reString);
			JsonParser jsonParser = new JsonParser();
			String text = reString.replace("(", "").replace(")", "");
			JsonObject jsonObject = (JsonObject) jsonParser.parse(text);
			Log.i("查询CodeID返回:"+jsonObject.toString());
			reString = jsonObject.get("codeID").getAsString();
			Log.i("Codeid:" + reString);
		} catch (Exception e) {
			Log.i("查询Codeid json格式错误");
			reString = "";
		}
		return reString;
	}
	
	//通过codeid查找该商品今日可购买总次数
	public static int findGoodsBuyMax(String codeid) {
		int re = 0;
		try {
			StringBuffer fbmStringBuffer = new StringBuffer();
			fbmStringBuffer.append("http://cart.1yyg.com/JPData?action=shopCartNew");
			fbmStringBuffer.append("&codeID=").append(codeid).append("&num=").append("1");
			String response = Http.Get(fbmStringBuffer.toString(), "http://www.1yyg.com/");
			Log.i("查询商品可购买总人次返回:"+response);
			
			String text = response.replace("(", "").replace(")", "");
			JsonParser jsonParser = new JsonParser();
			re = Integer.valueOf(((JsonObject) jsonParser.parse(text)).get("str").getAsString().split("\\|")[3]);
		} catch (Exception e) {
			
		}
		return re;
	}
	
	//通过codeid返回商品新一期期数
	public static String findGoodsNewPeriodCode(String codeid) {
		String re = "";
		try {
			StringBuffer fbmStringBuffer = new StringBuffer();
			fbmStringBuffer.append("http://cart.1yyg.com/JPData?action=shopCartNew");
			fbmStringBuffer.append("&codeID=").append(codeid).append("&num=").append("1");
			String response = Http.Get(fbmStringBuffer.toString(), "http://www.1yyg.com/");
			Log.i("查询商品可购买总人次返回:"+response);
			
			String text = response.replace("(", "").replace(")", "");
			JsonParser jsonParser = new JsonParser();
			re = ((JsonObject) jsonParser.parse(text)).get("str").getAsString().split("\\|")[1];
		} catch (Exception e) {
			
		}
		return re;
	}
	
	@SuppressWarnings("unused")
	private static long getLast100TimeHe(String codeID){
		long re = 0;
		try {
			StringBuffer apiBuffer = new StringBuffer();
			apiBuffer.append("http://api.1yyg.com/JPData?action=getLotteryRecords");
			apiBuffer.append("&codeId=").append(codeID);
			String source = Http.Get(apiBuffer.toString(), "http://www.1yyg.com/lottery/"+codeID+".html");
			source = source.substring(1, source.length()-1);
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = (JsonObject) jsonParser.parse(source);
			JsonArray array = jsonObject.get("recordEnd2").getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				long time = Integer.valueOf(array.get(i).getAsJsonObject().get("timeCodeVal").getAsString());
				re += time;
			}
		} catch (Exception e) {
		}
		return re;
	}
	
	/**
	 * Unlike the other lookups, this has no catch block. A reply without the "data":[ or
	 * ],"faildata markers throws, which buyGoods relies on its own catch to handle.
	 */
	public static Map<String, String> getshopresult(String id,String sessionId)
	{
		StringBuffer apiBuffer = new StringBuffer();
		apiBuffer.append("http://api.1yyg.com/JPData?action=getshopresult");
		apiBuffer.append("&id=").append(id);
		String url = apiBuffer.toString();
		String refererUrl = "http://www.1yyg.com/";
		String reString = Http.Get(url, refererUrl,sessionId);
		String data = reString.split("\"data\":\\[", 2)[1].split("\\],\"faildata", 2)[0];
		// Any square bracket left inside the extracted object becomes the character 1 before Gson
		// reads it as a flat string-to-string map.
		data = data.replace("[", "1").replace("]", "1");
		Gson gson = new Gson();
		Map<String, String> dMap = gson.fromJson(data, new TypeToken<Map<String, String>>(){}.getType());
		return dMap;
	}
	
	/**
	 * Returns the raw reply unparsed. buyGoods slices out the data array itself.
	 */
	public static String getUserBuyCode(String codeID,String buyID)
	{
		StringBuffer getUrl = new StringBuffer();
		getUrl.append("http://api.1yyg.com/JPData?action=GetUserBuyCodeByBuyid&codeid=").append(codeID);
		getUrl.append("&buyid=").append(buyID);
		
		String refererUrl = "http://www.1yyg.com/lottery/"+codeID+".html";
		String reString = Http.Get(getUrl.toString(),refererUrl);
		return reString;
	}
	// 根据关键字索商品列表
	public static ArrayList<Goods> searchCommoditys(String searchText) {
		ArrayList<Goods> reList = new ArrayList<Goods>();
		try {
			String jsonText = HttpUtils.httpGetString("http://search.1yyg.com/JPData?action=getSearchList&key="+searchText);
			Log.i("商品id查询返回:"+jsonText);
			jsonText = jsonText.replace("(", "").replace(")", "");
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = (JsonObject) jsonParser.parse(jsonText);
			jsonObject.get("count").getAsString();
			JsonArray array = jsonObject.get("listItems").getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				Goods goods = new Goods();
				JsonObject subobject = array.get(i).getAsJsonObject();
				goods.goodsName = subobject.get("goodsSName").getAsString();
				goods.codePrice = subobject.get("codePrice").getAsString();
				goods.codePeriod = subobject.get("codePeriod").getAsString();
				goods.goodsID = subobject.get("goodsID").getAsString();
				reList.add(goods);
			}
		} catch (Exception e) {
		}
		return reList;
	}

	/**
	 * Scans the raw text of the first 24-item goods list for each goodsID/goodsSName pair in
	 * order, creating one ListenRecord per match. The lazy group stops at the first
	 * ",\"goodsSName\"" after each goodsID.
	 */
	public static List<ListenRecord> getHot() {
		List<ListenRecord> re = new ArrayList<ListenRecord>();
		String str = Http
				.Get("http://api.1yyg.com/JPData?action=getGoodsList&sortID=0&brandID=0&orderFlag=0&FIdx=1&EIdx=24&isCount=0",
						"http://www.1yyg.com/");
		try {
			Pattern regex = Pattern
					.compile("\"goodsID\":(.*?),\"goodsSName\":\"(.*?)\"");
			Matcher regexMatcher = regex.matcher(str);
			while (regexMatcher.find()) {
				String goodsid = regexMatcher.group(1);
				String goodsname = regexMatcher.group(2);
				ListenRecord listenRecord = new ListenRecord();
				listenRecord.setGoodsID(goodsid);
				listenRecord.setName(goodsname);
				re.add(listenRecord);
			}
		} catch (PatternSyntaxException ex) {
			// Syntax error in the regular expression
		}
		return re;
	}
	
	/**
	 * On any failure, returns a fresh PeriodData with no fields set. On success, buySection and
	 * winPosition are always the same fixed labels, not values from the reply.
	 */
	public static PeriodData findWinInfo(String CodeID) {
		PeriodData re = new PeriodData();
		try {
			StringBuffer apiBuffer = new StringBuffer();
			apiBuffer.append("http://api.1yyg.com/JPData?action=GetBarcodernoInfo");
			apiBuffer.append("&codeID=").append(CodeID);
			String url = apiBuffer.toString();
			String refererUrl = "http://www.1yyg.com/";
			String respose = Http.Get(url, refererUrl);
			respose = respose.replace("(", "").replace(")", "");
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = (JsonObject) jsonParser.parse(respose);
			PeriodData periodData = new PeriodData();
			periodData.buyCount = jsonObject.get("buyCount").getAsString();
			periodData.CodePeriod = jsonObject.get("codePeriod").getAsString();
			periodData.CodeYungou = jsonObject.get("codeRNO").getAsString();
			periodData.userName = jsonObject.get("userNC").getAsString();
			periodData.buySection = "位置";
			periodData.winPosition = "中间位置";
			re = periodData;
		} catch (Exception e) {
		}
		return re;
	}
	
	public static void findLast100Record() {
		
	}

	/**
	 * Requests the purchase list for codeID in two pages, entries 1–10 and 11–20, with the lottery
	 * page as Referer.
	 */
	public static void getJoinRecord(String codeID) {
		String refererUrl = "http://www.1yyg.com/lottery/"+codeID+".html";
		StringBuffer apiBuffer = new StringBuffer();
		apiBuffer.append("http://api.1yyg.com/JPData?action=GetUserBuyListByCodeEnd");
		apiBuffer.append("&codeID=").append(codeID);
		apiBuffer.append("&FIdx=").append("1");
		apiBuffer.append("&EIdx=").append("10");
		apiBuffer.append("&isCount=").append("1");
		String url = apiBuffer.toString();
		Http.Get(url, refererUrl);
		
		StringBuffer apiBuffer1 = new StringBuffer();
		apiBuffer1.append("http://api.1yyg.com/JPData?action=GetUserBuyListByCodeEnd");
		apiBuffer1.append("&codeID=").append(codeID);
		apiBuffer1.append("&FIdx=").append("11");
		apiBuffer1.append("&EIdx=").append("20");
		apiBuffer1.append("&isCount=").append("1");
		String url1 = apiBuffer1.toString();
		Http.Get(url1, refererUrl);
	}
		
		//条用系统外部浏览器
		public static void openGoodsByOutWebView(Context context,String codeID) {
			try {
				StringBuffer uriBuffer = new StringBuffer();
				uriBuffer.append("http://m.1yyg.com/product/").append(codeID).append(".html");
				Uri url = Uri.parse(uriBuffer.toString());
				Log.i("调用浏览器打开商品详情URL:"+url.toString());
				Intent it = new Intent(Intent.ACTION_VIEW, url);
				context.startActivity(it);
			} catch (Exception e) {
				MainActivity.getInstance().showDialog_msg("调用失败");
			}
			
		}
	
}
