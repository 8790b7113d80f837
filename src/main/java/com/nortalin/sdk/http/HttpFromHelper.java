/*
 * Sends a multipart/form-data POST built from a map of fields and files, and returns the response
 * body stream only on HTTP 200. getHttpRequest opens the connection through getHttpUrlConnection,
 * which writes one part per map entry and then the closing boundary. Every write goes through
 * sendData2Server in 2048-byte chunks. The connection is kept in a field so that disConnectHttp
 * can drop it and set a cancel flag that stops further writes. Because the field and the flag are
 * shared, one instance serves one request at a time.
 */
package com.nortalin.sdk.http;

import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http表单上传
 */
public class HttpFromHelper {
	private static String LOG_TAG = HttpFromHelper.class.getName();
	private final int NET_BUFFER_SIZE = 2048;// 每一次写入网络的数据大小
	/**
	 * Connect timeout is 5 seconds; READ_TIMEOUT allows 120 seconds for the response.
	 */
	private static final int TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 120000;
	private HttpURLConnection httpUrlConn;
	private boolean iscancle;

	public InputStream getHttpRequest(String requestUrl,
			Map<String, Object> params) throws UnsupportedEncodingException,
			MalformedURLException, SocketTimeoutException, IOException,
			Exception {
		int responseCode;
		httpUrlConn = getHttpUrlConnection(requestUrl, params);
		// Reading the response code completes the request; any code other than 200 is logged and
		// gives null.
		responseCode = httpUrlConn.getResponseCode();
		LogUtil.e(LOG_TAG + "Http请求回调编码", responseCode + "");
		return (httpUrlConn != null && responseCode == HttpURLConnection.HTTP_OK) ? httpUrlConn
				.getInputStream() : null;
	}

	private HttpURLConnection getHttpUrlConnection(String requestUrl,
			Map<String, Object> params) throws UnsupportedEncodingException,
			MalformedURLException, SocketTimeoutException, IOException,
			Exception {
		LogUtil.e(LOG_TAG + "请求地址:", requestUrl);
		URL url = new URL(requestUrl);
		HttpURLConnection httpConnection = (HttpURLConnection) url
				.openConnection();
		httpConnection.setRequestMethod("POST");
		httpConnection.setDoOutput(true);
		httpConnection.setDoInput(true);
		httpConnection.setUseCaches(false); // post不能使用缓存
		httpConnection.setConnectTimeout(TIMEOUT);// 设置连接主机超时（单位：毫秒）
		httpConnection.setReadTimeout(READ_TIMEOUT);// 设置从主机读取数据超时（单位：毫秒）
		httpConnection.setRequestProperty("Connection", "Keep-Alive");
		// Timestamp-based boundary; each part opens with "--" plus the boundary, and the body ends
		// with the boundary followed by "--".
		String boundary = "----FormBoundary" + System.currentTimeMillis();
		httpConnection.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=" + boundary);
		for (String key : params.keySet()) {
			// File values become file parts; a file that doesn't exist is skipped without sending
			// any part.
			if (params.get(key) instanceof File) {
				File uploadFile = (File) params.get(key);
				if (!uploadFile.exists())
					continue;
				StringBuffer sb = new StringBuffer();
				sb.append("--" + boundary + "\r\n");
				// The filename is URL-encoded as UTF-8, so a space becomes "+".
				sb.append("Content-Disposition: form-data; name=\"" + key
						+ "\"; filename=\""
						+ URLEncoder.encode(uploadFile.getName(), "UTF-8")
						+ "\"\r\n");
				// The subtype comes from the text after the last dot, e.g. "photo.png" gives
				// image/png; a name without a dot uses the whole name.
				sb.append("Content-Type: image/"
						+ uploadFile.getName().substring(
								uploadFile.getName().lastIndexOf(".") + 1)
						+ "\r\n");
				sb.append("\r\n");
				// The header, the whole file and the trailing CRLF are assembled in memory before
				// any of it is sent.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byteArrayOutputStream.write(sb.toString().getBytes("UTF-8"));
				byte[] filebytes = FileUtil.convertToBytes(uploadFile);
				byteArrayOutputStream.write(filebytes);
				byteArrayOutputStream.write("\r\n".getBytes("UTF-8"));
				byteArrayOutputStream.close();
				byte[] formSplitter = byteArrayOutputStream.toByteArray();
				sendData2Server(httpConnection, formSplitter);
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("--" + boundary + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + key
						+ "\"\r\n");
				sb.append("\r\n");
				// Other values are sent as their URL-encoded toString(); a null value throws
				// NullPointerException.
				sb.append(URLEncoder.encode(params.get(key).toString(), "UTF-8")
						+ "\r\n");
				byte[] formSplitter = sb.toString().getBytes("UTF-8");
				sendData2Server(httpConnection, formSplitter);
			}
		}
		StringBuffer endline = new StringBuffer();
		endline.append("--" + boundary + "--\r\n");
		sendData2Server(httpConnection, endline.toString().getBytes("UTF-8"));
		// The body must be complete and the stream closed before the response code is read.
		httpConnection.getOutputStream().close();
		return httpConnection;
	}

	private void sendData2Server(HttpURLConnection httpConn, byte[] sendData)
			throws IOException {
		if (sendData == null || iscancle)
			return;
		OutputStream output = httpConn.getOutputStream();
		int count = 0;
		ByteArrayInputStream byteinput = new ByteArrayInputStream(sendData);
		byte[] tmp = new byte[NET_BUFFER_SIZE];
		// The cancel flag is checked between chunks, so a cancel can stop a part partway through;
		// each chunk is flushed.
		while (((count = byteinput.read(tmp, 0, NET_BUFFER_SIZE)) != -1)
				&& !iscancle) {
			output.write(tmp, 0, count);
			output.flush();
		}
		byteinput.close();
	}

	public void disConnectHttp() throws Exception {
		if (httpUrlConn != null)
			httpUrlConn.disconnect();
		// The flag is set here and never reset, so the instance stays cancelled afterwards.
		iscancle = true;
	}
}
