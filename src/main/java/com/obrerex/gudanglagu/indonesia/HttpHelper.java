package com.obrerex.gudanglagu.indonesia;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	/**
	 * Static, so shared by all instances; it is cleared at the start of each request, so a failed
	 * request returns null.
	 */
	static String responseBody=null;
	

	/**
	 * Pass URL and Request method
	 * @param URL
	 * @param method 1 for GET, 2 for POST
	 * @return String Response
	 */
	public String request(String URL, int method)
	{
		return requestWithParams(URL, method, null);
	}
	
	/**
	 * Pass URL, Request method and parameters
	 * @param URL
	 * @param method 1 for GET, 2 for POST
	 * @param params NameValuePair list
	 * @return String Response
	 */
	public String requestWithParams(String URL, int method, List<NameValuePair> params)
	{
		responseBody = null;
		try{
			// A new client is built on every call; nothing is reused between requests.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
	        if(method==2) {
	        	HttpPost httpPost = new HttpPost(URL);
	            // With null params the POST is sent without a body.
	            if(params!=null)
	            	httpPost.setEntity(new UrlEncodedFormEntity(params));
	            httpResponse = httpClient.execute(httpPost);
	        } else if (method==1) {
	        	// appending params to url
	            if(params != null) {
	            	// Params are UTF-8 encoded after a '?', so the URL must not already hold a
	            	// query; a=1 and b="x y" become ?a=1&b=x+y.
	            	String paramString = URLEncodedUtils.format(params, "utf-8");
	            	URL += "?" + paramString;
	            }
	            HttpGet httpGet = new HttpGet(URL);
	            httpResponse = httpClient.execute(httpGet);
	
	        }
			responseBody = EntityUtils.toString(httpResponse.getEntity());
		}catch(UnsupportedEncodingException ex){
			ex.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseBody;
	}

}
