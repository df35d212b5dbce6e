/*
 * Decides whether this device is supported by checking Build.MODEL and the OS release against a
 * JSON list fetched over HTTP. setModelInfo decodes the URL from securityCode row 2 and fetches it
 * through httpConnectGetJson. For the matching devices_info entry it checks the support flag and,
 * through chkOsVer, the OS rule, then returns one of the WSCENE codes. getOsNum is a separate
 * helper that reads a version prefix as a number.
 */
package jp.co.selmedex.PRJAID;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class modelInfo {

	static int securityCode[][]={
{-78,-112,-50,-116,-108,-121,-81,-83,-71,-72,-55,-112,-99,-53,-110,-69,-86,-72,-118,-122,-89,-74,-70,-71,-58,-106,-82,-68,-90,-58,-56,-108,-111,-114,-70,-120,-107,-104,-105,-90,-56,-118,-91,-101,-66,-81,-102,
-106,-67,-102,-70,-88,-118,-84,-66,-56,-77,-87,-74,-78,-117,-100,-79,-74,-53,-56,-108,-101,-122,-68,-121,-83,-99,-70,-113,-78,-106,-66,-88,-86,-90,-121,-52,-111,-74,-57,-87,-81,-111,-74,-71,-83,-53,-120,-87,
-81,-44,-54,-88,-84,-79,-78,-86,-75,-73,-52,-90,-110,-66,-104,-51,-69,-108,-49,-107,-113,-68,-107,-113,-90,-74,-119,-44,-71,-106,-110,-67,-105,-90,-66,-44,-98,-72,-77,-69,-103,-49,-73,-78,-56,-120,-116,-66,
-66,-72,-99,-89,-104,-105,-57,-48,-114,-104,-49,-56,-105,-108,-57,-54,-86,-102,-115,-73,-55,-76,-87,-76,-101,-101,-88,-123,-99,-110,-51,-82,-117,-101,-51,-74,-115,-115,-104,-67,-58,-121,-116,-111,-50,-85,-122,-106,-116,-52,-120,-105,-88,-56,-113,-89,-91,-79,-108,-72,-48,-78,-66,-88,-72,-71,-107,-119,-56,-70,-49,-79,-56,-44,-81,-86,-103,-86,-98,-123,-87,-68,-99,-74,-119,-82,-83,-115,-66,-68,-44,-101,-102,-66,-87,-83,-83,-74,-120,-102,-98,-72,-73,-57,-72,-115,-121,-77,-55,-85,-72,-117,-57,-55,-100,-116,-68,-113,-87,-82,-66,-55,-99,-79,-76,-102,-98,-112,-105,-83,-86,-67,-83,-76,-102,-115,-82,-83,-70,-78,-113,-102,-118,-52,-72,-52,-57,-90,-80,-74,-114,-70,-67,-66,-66,-67,-101,-44,-98,
-104,-51,-100,-73,-52,-123,-86,-111,-84,-72,-80,-80,-116,-75,-115,-98,-104,-52,-87,-83,-67,-69,-78,-78,-68,-57,-89,-66,-113,-117,-55,-67,-119,-69,-89,-108,-109,-89,-114,-52,-88,-114,-68,-100,-107,-121,-70,-119,
-68,-82,-117,-73,-70,-102,-82,-58,-104,-89,-67,-86,-98,-49,-58,-49,-72,-72,-68,-85,-101,-111,-122,-90,-98,-66,-50,-98,-85,-98,-116,-78,-74,-80,-69,-116,-80,-68,-53,-122,-122,-67},
{-105,-113,-48,-109,-112,-109,-48,-110,-115,-113,-100,-113,-107,-111,-117,-59,-116,-107,-103,-102,-116,-114,-48,-101,
-102,-113,-116,-47,-117,-48,-101,-74,-112,-117,-106,-116,-112,-47,-116,-113,-112,-116,-98,-110,-102,-111,-47,-112,-116,-113,-115,-111,-98,-111},
{-105,-113,-48,-109,-112,-109,-48,-110,-110,-113,-100,-113,-107,-111,-117,-59,-116,-107,-103,-102,-116,-111,-48,-101,
-102,-113,-116,-47,-117,-48,-101,-74,-112,-117,-106,-110,-112,-47,-116,-113,-112,-116,-98,-110,-102,-111,-47,-112,-116,-113,-115,-111,-98,-111}};


	static int WSCENE_OK=0;
	static int WSCENE_NOT_SUPPORT=1;
	static int WSCENE_NOT_CHECK_OS=2;
	static int WSCENE_CONNECT_ERR=3;
	static int WSCENE_NOT_CHECK=4;


    static String JSON_VERSION="version";
    static String JSON_MODEL="model";
    static String JSON_DEVICES_INFO="devices_info";
    static String JSON_SUPPORT="support";
    static String JSON_OS_MATCHING="os_matching";
    static String JSON_OS_VERSION="os_version";

	static int SECURITY_CODE_JSON_URL=2;

	public static int setModelInfo() {
		// ret stays NOT_CHECK unless a model matches, so an empty or unmatched list, a missing
		// version key or an exception from chkOsVer all end as NOT_CHECK.
		int ret=WSCENE_NOT_CHECK;

		try {
			JSONObject json = httpConnectGetJson(Security.secretBinaryDecode(securityCode[SECURITY_CODE_JSON_URL],5));
			if(json==null) return WSCENE_CONNECT_ERR;


			// Only the key's presence matters: a missing version key throws here and ends the
			// check as NOT_CHECK.
			json.getString(JSON_VERSION);
			JSONArray devices_info=json.getJSONArray(JSON_DEVICES_INFO);

		    for (int i = 0; i < devices_info.length(); i++) {
		        JSONObject elm = null;

		        // A malformed entry throws JSONException and is skipped, and the scan moves on to
		        // the next entry.
		        try {
		            elm = devices_info.getJSONObject(i);

					if(elm==null) continue;


		            String model = elm.getString(JSON_MODEL);
		            // The first well-formed entry for this model decides the result, since every
		            // path below returns; an entry missing a key is skipped, and a later entry for
		            // the same model may decide instead.
		            if (Build.MODEL.equals(model)){
		                boolean support = elm.getBoolean(JSON_SUPPORT);
		                // The OS rule is evaluated before the support flag is acted on, so an
		                // unsupported model with an unparsable os_matching ends as NOT_CHECK
		                // rather than NOT_SUPPORT.
		                boolean check = chkOsVer(elm.getString(JSON_OS_MATCHING) ,Build.VERSION.RELEASE,
		                                 elm.getString(JSON_OS_VERSION));
		                ret=WSCENE_OK;
		                if (!support){
		                    return WSCENE_NOT_SUPPORT;
		                }
		                if (!check){
		                    ret = WSCENE_NOT_CHECK_OS;
		                }

						return ret;
		            }

		        } catch (JSONException e) {

		            continue;
		        }

		    }

		} catch (Exception e) {
		}

		return ret;

	}

	// JSONを取得する。
	public static JSONObject httpConnectGetJson(String url) {
	    // 初期値null
	    JSONObject json = null;
	    // HTTP接続
	    StringBuffer s = new StringBuffer();
	    BufferedReader reader = null;
	    String tmp;
	    // HTTPクライアント生成.
	    DefaultHttpClient client = new DefaultHttpClient();
	    try {
	        // Only the connection timeout is set here, to 30,000 ms.
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 30);
	        // URLオブジェクト生成.
	        URI uri = new URI(url);
	        HttpGet get = new HttpGet();
	        get.setURI(uri);
	        // リクエスト実行
	        HttpResponse response = client.execute(get);
	        // Any status other than 200 goes to the catch block and yields null.
	        if(response.getStatusLine().getStatusCode() != 200){
	            throw new Exception("");
	        }
	        // valueを取り出す。
	        reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        tmp = reader.readLine();
	        while(tmp != null){
	            s.append(tmp);
	            tmp = reader.readLine();
	        }
	        // JSONパース
	        json = new JSONObject(s.toString());
	        reader.close();
	    }catch(Exception e1){
			try{
				if(reader!=null) reader.close();
			}catch(Exception e){
				// If closing fails too, json is returned as it stands, which is null unless
				// parsing had finished before the failure.
				return json;
			}

	        json = null;
	    }finally{
	        // Runs on every path, including the early return from the inner catch, so the client's
	        // connections are always released.
	        client.getConnectionManager().shutdown();
	    }
	    return json;
	}

	/**
	 * Concatenates the first num characters that are not dots and parses them as an integer; 4.4.2
	 * with num 2 gives 44. No characters, or a non-digit among them, throws NumberFormatException.
	 */
	public static int getOsNum(String val,int num) {
		String ret="";
		int cnt = 0;

		for(int i=0;i<val.length() && cnt<num;i++) {
			String t=val.substring(i,i+1);
			if(!t.equals("."))  {
				ret+=t;
				cnt++;
			}
		}

		return Integer.parseInt(ret);
	}

	/**
	 * os_matching is an operator followed by a run starting at "M". The length of that run sets
	 * how many dot-separated parts are compared, a missing part counting as 0; ">=" compares with
	 * >=, and any other operator means equality. Example: ">=MM", now "10", set "4.4" compares 10
	 * with 4, so true. Without an "M", substring throws and setModelInfo returns NOT_CHECK.
	 */
	public static boolean chkOsVer(String os_matching,String nowos,String setos) {

		int a,b;
		int spos=os_matching.indexOf("M");

		// places counts every character from the first M to the end, and operator holds everything
		// before it; a leading M leaves operator empty, which means equality.
		String places=os_matching.substring(spos);
		String operator=os_matching.substring(0,spos);

		// a and b end as the first parts that differ, or the last parts compared.
		String[] nowparts=nowos.split("\\."), setparts=setos.split("\\.");
		a=b=0;
		for(int i=0;i<places.length() && a==b;i++) {
			// A part that is not a plain integer throws NumberFormatException, which setModelInfo
			// catches and turns into NOT_CHECK.
			a=i<nowparts.length ? Integer.parseInt(nowparts[i]) : 0;
			b=i<setparts.length ? Integer.parseInt(setparts[i]) : 0;
		}
		// With MMM, now 4.4.2 and set 4.4.4, the loop stops at 2 and 4, so equality fails; with
		// >=, 5.0 against 4.4 stops at 5 and 4, so the check passes.
		if (operator.equals(">=")){
			if(a>=b) return true;
			else return false;
		}else{
			if(a==b) return true;
			else return false;
		}
	}
}
