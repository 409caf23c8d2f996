/*
 * Makes plain HTTP GET requests. One method builds a query string from name-value pairs and
 * decodes the body as text; the other fetches the raw bytes. Every failure, including a status
 * other than 200, ends in null rather than an exception, so callers must check for null.
 */
package cn.branonix.xbus.android.constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求工具类
 */
public class Utils {

	/**
	 * GET请求，返回UTF-8文本
	 */
	public static String getStringByURL(String url, List<NameValuePair> parameters) {
		return getStringByURL(url, parameters, "UTF-8");
	}

	/**
	 * GET请求. The values are joined as they are: callers URL-encode them.
	 * @return the body in the given charset, or null on any failure
	 */
	public static String getStringByURL(String url, List<NameValuePair> parameters, String charset) {
		StringBuilder query = new StringBuilder(url);
		// The first pair is joined with '?' and the rest with '&'. For example, the pairs a=1 and
		// b=2 on url give url?a=1&b=2, and an empty list leaves url unchanged.
		for (int i = 0; i < parameters.size(); ++i) {
			NameValuePair pair = parameters.get(i);
			query.append(i == 0 ? "?" : "&").append(pair.getName()).append("=").append(pair.getValue());
		}
		byte[] body = getBytesByURL(query.toString());
		try {
			// A null body passes through as null, and an unknown charset name also gives null.
			return body == null ? null : new String(body, charset);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * GET请求, 返回响应体; 非200或失败返回null
	 */
	public static byte[] getBytesByURL(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 10 seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The body is read in 4 KB chunks until the end of the stream, so its length need not
			// be known in advance.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
