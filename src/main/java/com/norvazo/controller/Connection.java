/*
 * Sends HTTP requests to a host read from the app's string resources, appending one of the bizCode
 * path constants below. GET encodes the parameters into the URL through generateURL, and POST
 * sends them as a JSON body built by Gson. Both use the shared client from CustomerHttpClient. On
 * status 200 they return the body decoded as UTF-8; on any other status they drain the entity and
 * return an empty string. The latest HttpPost is kept in a field so that cancelPost can abort it
 * from another thread.
 */
package com.norvazo.controller;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.norvazo.R;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Connection {
	public static int HPPT_POST_OK = 200;
	/**
	 * Read when the object is constructed, so MyApplication's instance must already exist. HOST is
	 * joined directly to a bizCode, so any separator between them must come from the resource
	 * value.
	 */
	private String HOST = MyApplication.getInstance().getString(R.string.host);

	public static String REGISTER = "reg/regUser";
	public static String PublicAppreals = "query/queryPublicAppreals";
	public static String GetCode = "subit/sendsms";
	public static String Login = "reg/userLogin";
	public static String ChangePass = "reg/changepassword";
	public static String ChangeUserInfo = "reg/changeUserInfo";
	/**
	 * Paths ending in "/" take a value appended by a single-parameter GET. For example,
	 * QueryUserInfo with one parameter "7" produces HOST + "query/queryUserInfo/7".
	 */
	public static String QueryUserInfo = "query/queryUserInfo/";
	public static String MyAppreal = "query/myappeal/";
	public static String MyApprealDetail = "query/queryQuestAndReply/";
	public static String MyQuestAssignment = "query/queryMyQuestAssignments/";
	public static String SubmitAppeal = "subit/xxytj";
	public static String QueryTopics = "query/queryTopics";
	public static String QueryTopicsDetail = "query/queryTopicDetail/";
	public static String QueryTopicsComment = "query/queryTopicComments/";
	public static String InsertComment = "reg/insertComment";
	public static String QueryKnow = "query/know/";
	public static String QueryPolitice = "query/queryPolitics/";
	public static String QueryPoliticeDetail = "query/queryPoliticsDetail/";
	public static String QueryPoliticeImage = "query/queryPoliticImage/";
	public static String QueryMainImage = "query/queryQinlianImages";
	public static String GetBurealList = "query/queryBurealList";
	public static String QueryApproveItem = "query/queryApproveItems/";
	public static String QueryApprovePolicies = "query/queryApprovePolicies/";
	public static String QueryApproveDeclareAnnex = "query/queryApproveDeclareAnnexs/";
	public static String QueryApproveAttachments = "query/queryApproveAttachments/";
	public static String QueryBus = "query/queryBus/";
	public static String QueryBusDetail = "query/queryBusDetail/";
	public static String QueryStores = "query/querystores/";
	public static String PostStore = "reg/regStore";
	public static String PostSuggestion = "reg/insertSuggestion";
	public static String QueryAssall = "query/assall";
	public static String QueryAnalysis = "query/queryAnalysis/";
	public static String QueryApprealsByType = "query/queryApprealsByType/";
	public static String QueryAssAllBydapName = "query/assAllBydapName/";
	public static String QueryTJ = "query/tj";
	public static String QueryKnowDetail = "query/knowdetail/";
	public static String ReplyAppeal = "subit/des";
	public static String QueryTourisms = "query/queryTourisms/";
	public static String QueryStoresDetail = "query/querystoresDetail/";
	public static String QueryQuestionNaire = "query/questionNaire/";
	public static String QueryNaireList = "query/questionNaireList/";
	public static String QueryNaireDetail = "query/queryquestionNaireDetail/";
	public static String SubitAnswer = "subit/mydc";
	public static String AlterUserInfo = "subit/mydc";
	public static String QueryStoresComment = "query/querystoresComments/";
	public static String InsertStoreComment = "reg/insertStoreComment";
	public static String QueryHotspot = "query/queryhotspot";
	public static String QueryReplyByMonth = "query/queryReplayByMonth/";
	public static String QueryApproveInfo = "query/queryApproveInfo/";
	public static String GetShdc = "query/queryShdc";
	public static String GetThemes = "activity/activitylist";
	public static String GetThemeItems = "activity/activityItems/";
	public static String VoteActivity = "activity/voteActivity";
	public static String GetDemandImages = "query/querydemandImages/";

	/**
	 * Holds only the most recent POST; each executeHttpPost overwrites it, and GET requests are
	 * never stored here, so cancelPost cannot reach them.
	 */
	HttpPost httppost;

	public Connection() {
	}

	public String executeHttpGet(String bizCode, Map<String, Object> params)
			throws Exception {
		String result = "";
		HttpResponse response;
		try {
			HttpGet get = new HttpGet(new String(generateURL(bizCode, params)
					.getBytes("UTF-8"), "UTF-8"));
			get.setHeader("Content-Type", "text/plain;charset=UTF-8");

			response = CustomerHttpClient.getHttpClient().execute(get);

			// A non-200 status returns "" instead of throwing, so AsyncRequestRunner hands an
			// empty body to the model's parseResponse.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] bResultXml = EntityUtils.toByteArray(response
						.getEntity());
				if (bResultXml != null) {
					result = new String(bResultXml, "utf-8");
				}
				System.out.println("asdasd");
			} else {
				Log.i("errorNedCode",
						response.getStatusLine().getStatusCode() + "");
				// Drains the unread body so the shared client can reuse the connection.
				EntityUtils.consume(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}

	public String executeHttpPost(String bizCode, Map<String, Object> params)
			throws Exception {
		String strXml = "";
		HttpResponse response;
		try {
			httppost = new HttpPost(new URI(HOST + bizCode));
			httppost.addHeader("Content-Type",
					"application/json;charset=UTF-8");

			// paramsObj is built only for the log line; the body actually sent is serialised
			// separately from the same map. A null map throws here, and the exception is rethrown
			// to the caller.
			JSONObject paramsObj = new JSONObject();
			for (Iterator<String> it = params.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				paramsObj.put(key, params.get(key));
			}
			Log.i("params", paramsObj.toString(3));
			HttpClient httpclient = CustomerHttpClient.getHttpClient();
			StringEntity entity;
			try {
				// If the entity cannot be built, the method returns "" without sending anything,
				// and the caller sees it as an empty response.
				entity = new StringEntity(new GsonBuilder().create().toJson(
						params, Map.class), "utf-8");
			} catch (Exception e) {
				Log.i(" entity ", e.toString());
				return "";
			}
			httppost.setEntity(entity);
			response = httpclient.execute(httppost);
			Log.i("1111111111111111111", response.getStatusLine().getStatusCode()
					+ "");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] bResultXml = EntityUtils.toByteArray(response
						.getEntity());
				if (bResultXml != null) {
					strXml = new String(bResultXml, "utf-8");
				}
			} else {
				EntityUtils.consume(response.getEntity());
			}
		} catch (Exception e) {
			Log.i("HttpException", e.toString());
			// Rethrown so that AsyncRequestRunner reports it through onError; an abort triggered
			// by cancelPost also ends up here.
			throw e;
		}

		return strXml;
	}

	/*
	 * 用以中断请求，释放资源
	 */
	public boolean cancelPost() {
		// Returns true only when a stored POST existed and had not yet been aborted; a second call
		// returns false.
		boolean isFinished = false;
		if (httppost != null && !httppost.isAborted()) {
			isFinished = true;
			httppost.abort();
		}
		return isFinished;
	}

	// 动态生成url
	private String generateURL(String BizCode, Map<String, Object> params)
			throws Exception {
		String url = "";
		StringBuffer urlBuffer = new StringBuffer(HOST + BizCode);
		Log.d("bCode", BizCode);
		Log.d("urlBuffer:", urlBuffer.toString());

		// With null or empty params, the URL is exactly HOST + BizCode.
		if (null == params || params.keySet().size() == 0) {
			url += urlBuffer.toString();
		} else {
			// 参数值按UTF-8转义（空格为%20）；已转义的%XX原样保留，审批GUID的花括号由调用方写成%7B、%7D
			Iterator<?> keys = params.keySet().iterator();
			// With several parameters, each is appended as "&key=value" in the map's iteration
			// order. With exactly one, the key is dropped and only its value is appended to the
			// path.
			if (params.keySet().size() > 1) {
				while (keys.hasNext()) {
					String key = (String) keys.next();
					// A null value becomes the text "null". Example: "x y+z" is encoded by
					// URLEncoder as "x+y%2Bz", and the replace turns it into "x%20y%2Bz".
					String param = URLEncoder.encode(params.get(key) + "",
							"UTF-8").replace("+", "%20").replace("%25", "%");
					urlBuffer.append("&").append(key).append("=")
							.append(param);
				}
			} else {
				String key = (String) keys.next();
				String param = URLEncoder.encode(params.get(key) + "",
						"UTF-8").replace("+", "%20").replace("%25", "%");
				urlBuffer.append(param);
			}
			url += urlBuffer.toString();
			Log.d("URL:", url);
		}
		return url;

	}

}
