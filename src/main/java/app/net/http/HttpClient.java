package app.net.http;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import app.net.dispatch.ApiRequest;
import app.net.response.ResponseHandler;

public class HttpClient{
	public HttpClient() {
	}

	/**
	 * The body is read only for HTTP 200; any other status throws. Headers are applied before the
	 * method is set, and the request's timeouts apply to every method.
	 */
	public final void send(ApiRequest request) throws Exception{
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
				System.out.println("url="+ request.url);
				URL httpurl = new URL(request.url);
				connection = (HttpURLConnection) httpurl.openConnection();
				for (String name : request.headers.keySet()) {
					String value = request.headers.get(name);
					System.out.println(name + "=" + value);
					connection.setRequestProperty(name, value);
				}
				connection.setRequestMethod(request.method);
				connection.setConnectTimeout(request.timeout);
				connection.setReadTimeout(request.timeout);
			// 发送body
			if (request.method.equalsIgnoreCase("POST")) {
				connection.setDoOutput(true);
				String data = request.buildBody();
				System.out.println("send="+ data);
				byte[] bytesData = data.getBytes("UTF-8");
				OutputStream output = connection.getOutputStream();
				if (bytesData != null) {
					output.write(bytesData);
					output.flush();
					output.close();
				}
			}
			// 读取响应
			int statusCode = connection.getResponseCode();
			System.out.println("statusCode=" + statusCode);
			if (statusCode == HttpURLConnection.HTTP_OK) {
				input = connection.getInputStream();
				long length = connection.getContentLength();
				readStream(length, input, request);
			} else {
				throw new Exception();
			}
		} finally {
			// The connection is disconnected whatever the status; a response stream is open
			// only after a 200.
			if (input != null) {
				input.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The form content type and Content-Length 0 are set first, so request headers with the same
	 * names replace them. Nothing is written to the opened stream before it is closed.
	 */
	public final void sendForm(ApiRequest request) throws Exception {
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			System.out.println("url=" + request.url);
			URL httpurl = new URL(request.url);
			connection = (HttpURLConnection) httpurl.openConnection();
			connection.setRequestMethod(request.method);
			connection.setDoOutput(true);
			connection.setConnectTimeout(request.timeout);
			connection.setReadTimeout(request.timeout);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length", "0");
			for (String name : request.headers.keySet()) {
				String value = request.headers.get(name);
				connection.setRequestProperty(name, value);
			}
			OutputStream outputstream = connection.getOutputStream();
			outputstream.close();
			int statusCode = connection.getResponseCode();
			System.out.println("statusCode=" + statusCode);
			if (statusCode == HttpURLConnection.HTTP_OK) {
				input = connection.getInputStream();
				long length = connection.getContentLength();
				readStream(length, input, request);
			} else {
				throw new Exception();
			}
		} finally {
			if (input != null) {
				input.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Each call uses a fresh random boundary. The connect timeout is fixed at 30000 ms, and the
	 * read timeout comes from the request. The stream is opened but no body is written and no
	 * response is read.
	 */
	public final void sendMultipart(ApiRequest request) throws Exception {
		String BOUNDARY = UUID.randomUUID().toString();
		String MULTIPART_FROM_DATA = "multipart/form-data";

		URL uri = new URL(request.url);
		HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
		conn.setReadTimeout(request.timeout);
		conn.setConnectTimeout(30000);
		conn.setDoInput(true);// allow input
		conn.setDoOutput(true);// allow output
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "utf-8");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
		for (String name : request.headers.keySet()) {
			String value = request.headers.get(name);
			conn.setRequestProperty(name, value);
		}
		OutputStream outputstream = conn.getOutputStream();
		new BufferedOutputStream(outputstream);
	}

	/**
	 * progress = 100 * bytesRead / length. For example, 1024 bytes of 4096 gives 25. An unknown
	 * length (-1) reports no progress. Exceptions are printed and rethrown, so the caller's
	 * listener gets its error.
	 */
	public final void readStream(long length, InputStream input, ApiRequest request) {
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			double pos = 0;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
				pos += (double) count;
				int progress = (int) (100 * pos / (double) length);
				if (request.listener != null && length > 0) {
					request.listener.onProgress(request, progress);
				}
			}
			output.close();
			byte[] data = output.toByteArray();
			// The shared handler is created with its class, and again here only if it was cleared.
			if (ResponseHandler.instance == null) {
				ResponseHandler.instance = new ResponseHandler();
			}
			ResponseHandler.instance.handleResponse(data, request);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
