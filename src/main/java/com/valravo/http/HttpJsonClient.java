/*
 * Sends one HTTP(S) GET with fixed timeouts and a random SecurityFlag header. On a 200 response it
 * reads the body, parses it as a JSONObject and copies any Set-Cookie value into it under
 * "cookie". Any other status returns null, and callers treat that as an empty response. IO and
 * parse failures propagate as exceptions.
 */
package com.valravo.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import com.valravo.device.DeviceInfo;

/**
 * This class is used to sending http get request and return the json format data 
 **/
public final class HttpJsonClient {
	/**
	 * synchronized static lets only one thread across the class read a body at a time; it reads 1
	 * KB chunks until read returns -1, and baos.toString decodes with the platform default
	 * charset.
	 */
	private synchronized static String inputStreamToString(InputStream is) throws IOException{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		byte[] buf=new byte[1024];
		int len=0;
		while((len=is.read(buf))!=-1){
			baos.write(buf,0,len);
		}
		baos.flush();
		baos.close();
		is.close();
		return baos.toString();
	}
	
	/**
	 * Send a Http GET Request and return the parsed json
	 * 
	 * @param url request url
	 * @return json object, or null when the response code is not 200
	 * @throws IOException
	 * @throws JSONException
	 */
	public static JSONObject requestJson(StringBuffer url) throws IOException, JSONException{
		JSONObject json = null;
		String jsonStr = null;
		String cookie = "";
		URL u = new URL(url.toString());
		HttpURLConnection connection = null;
		// Both branches call openConnection; the https branch only casts to the HTTPS subtype.
		if (u.getProtocol().toLowerCase().equals("https")) {
            connection = (HttpsURLConnection)u.openConnection();
        } else {
        connection = (HttpURLConnection)u.openConnection();
        }
        // Exceeding either limit throws SocketTimeoutException, an IOException, which reaches the
        // tasks as reason 300001.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setRequestProperty("Accept-Charset","utf-8");
        connection.setRequestProperty("Connection","close");
        // A fresh token is generated for every request.
        connection.setRequestProperty("SecurityFlag", DeviceInfo.createRandomToken());
        InputStream inputStream=null;
        
        try {
        // getResponseCode performs the request; a non-200 status leaves jsonStr null, so the
        // method returns null.
        if(connection.getResponseCode()==200){
        cookie = connection.getHeaderField("set-cookie");
        inputStream=connection.getInputStream();
        jsonStr=inputStreamToString(inputStream);
        }
        
        } finally {
        if (inputStream != null) {
            inputStream.close();
        }
        
        // Runs in finally, so the connection is released even when getResponseCode or reading
        // throws.
        if (connection != null) {
            connection.disconnect();
        }
        }

        if(null != jsonStr){
        // The JSONObject constructor throws JSONException when the body is not a JSON object.
        json=new JSONObject(jsonStr);
	        // getHeaderField returns null when the header is absent; put replaces any "cookie" key
	        // parsed from the body.
	        if(cookie != null && cookie.length() > 0){
			json.put("cookie", cookie);
		}
        }
        return json;
	}
}
