/*
 * Each request builds its URL on the calling thread, runs the HTTP exchange on a shared cached
 * thread pool, then posts one onNetResult and onNetComplete pair to the main thread. Each instance
 * tracks its open connections and a generation counter. cancelTask bumps the counter and
 * disconnects, and both the worker and the posted callback compare it with the generation they
 * captured, so requests sent before a cancel never reach the listener. The response must be a JSON
 * object with code, msg and data, and data is mapped to beans with Gson.
 */
package com.MIRIVO.sph.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.SphApplication;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 网络请求：参数以表单（或JSON）发往PreferenceUtils中的接口地址，并带上登录后的token；
 * 请求在后台线程执行，结果回到主线程。没有取得返回（连不上、超时、无法解析）时，onNetResult收到
 * code非0、msg为R.string.no_wlan_text的结果
 */
public class NetControllerV171 {

	/**
	 * Shared by all instances; a cached pool starts threads as needed, so concurrent requests are
	 * not queued behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static final Gson GSON = new Gson();

	/** 正在进行的连接，cancelTask时断开 */
	private final Set<HttpURLConnection> connections = Collections.synchronizedSet(new HashSet<HttpURLConnection>());

	/** cancelTask时加一：之前发出的请求不再回调 */
	private volatile int generation;

	/**
	 * Returns the varargs array itself, as a shorthand for building the keys and values arrays.
	 */
	public String[] getStrArr(String... s) {
		return s;
	}

	/**
	 * 发送表单请求
	 *
	 * @param isPost false时参数放在地址中（GET）
	 * @param path 接口路径，如"order/mine"
	 * @param keys 参数名，与values按位置对应；值为null的参数不发送
	 * @param listener 可为null
	 * @param flag 原样传回两个回调
	 */
	public void requestNet(boolean isPost, String path, String[] keys, String[] values, OnNetResultListenerV170 listener,
			boolean isLoadCache, boolean isNeedSaveCache, int flag, String cacheName) {
		StringBuilder form = new StringBuilder();
		// The loop stops at the shorter array, so extra keys or values are ignored. For example,
		// keys a,b and values 1,null,3 give just a=1.
		for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
			if (values[i] != null) {
				// Both names and values are URL-encoded as UTF-8, and pairs are joined with & with
				// no leading &.
				form.append(form.length() == 0 ? "" : "&").append(encode(keys[i])).append('=').append(encode(values[i]));
			}
		}
		request(isPost, path, form.toString(), "application/x-www-form-urlencoded", listener, isNeedSaveCache, flag);
	}

	/** 以JSON为请求体POST */
	public void requestNet(boolean isPost, String path, JSONObject body, OnNetResultListenerV170 listener, int flag) {
		// isPost is ignored, so the body always goes as POST, and caching is off; body must be
		// non-null or toString throws.
		request(true, path, body.toString(), "application/json", listener, false, flag);
	}

	/** 取消本实例的所有请求：之后不再有回调 */
	public void cancelTask() {
		// Bumped before disconnecting, so a worker that finishes in between already sees the new
		// value and drops its callback.
		generation++;
		// Iterating a synchronized set requires holding its lock by hand; adds and removes from
		// workers wait until the loop ends.
		synchronized (connections) {
			for (HttpURLConnection conn : connections) {
				conn.disconnect();
			}
			connections.clear();
		}
	}

	/** 把data映射为实体类（字段名即JSON的键）；data为null或不合格式时返回null */
	public static <T> T parseJsonToObj(JSONObject json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return GSON.fromJson(json.toString(), cls);
		} catch (JsonParseException e) {
			return null;
		}
	}

	private void request(boolean isPost, String path, String params, final String type,
			final OnNetResultListenerV170 listener, final boolean isNeedSaveCache, final int flag) {
		// 地址与身份在发出时取定，之后清除登录信息不影响这个请求
		Context context = SphApplication.getInstance();
		String token = PreferenceUtils.getToken(context);
		StringBuilder url = new StringBuilder(PreferenceUtils.getBaseUrl(context)).append(path).append('?');
		// Without a token, no token parameter is added. With token t and GET params a=1, the URL
		// is the base, then the path, then ?token=t&a=1; a POST leaves a trailing ? or &.
		if (token != null) {
			url.append("token=").append(encode(token)).append('&');
		}
		if (!isPost) {
			url.append(params);
		}
		final String address = url.toString();
		final String body = isPost ? params : null;
		// Captured now; if cancelTask runs before the worker starts, send is skipped and the
		// posted callback returns early.
		final int gen = generation;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				BaseParamBean result = null;
				try {
					result = gen == generation ? send(address, body, type) : null;
				} finally {
					final BaseParamBean bean = result;
					// Posting in finally schedules the main-thread step even if send ends with an
					// unchecked error.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Checked again on the main thread, because a cancel can happen after
							// the reply arrives but before this runs.
							if (gen != generation || listener == null) {
								return;
							}
							// A null from send becomes the no-reply bean, so listeners always get
							// a non-null bean, and onNetComplete always follows onNetResult.
							listener.onNetResult(bean != null ? bean : noReply(), flag);
							listener.onNetComplete(isNeedSaveCache, flag);
						}
					});
				}
			}
		});
	}

	private static BaseParamBean noReply() {
		BaseParamBean bean = new BaseParamBean();
		bean.setCode(-1);
		bean.setMsg(SphApplication.getInstance().getString(R.string.no_wlan_text));
		return bean;
	}

	/** 发出请求并解析返回；网络或格式出错、或被取消时返回null */
	private BaseParamBean send(String address, String body, String type) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			// Tracked right after opening, so cancelTask can disconnect it in the middle of a
			// transfer.
			connections.add(conn);
			// Allows 15 seconds to connect and 60 seconds to read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type + "; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 and above read the error stream, so an error reply that is still JSON
			// with a code is parsed like a success.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			BaseParamBean bean = new BaseParamBean();
			// code is required, so a body without an integer code throws JSONException and yields
			// null; msg and data are optional and become null when absent.
			bean.setCode(json.getInt("code"));
			bean.setMsg(json.optString("msg", null));
			bean.setData(json.optJSONObject("data"));
			return bean;
		} catch (IOException | JSONException e) {
			return null;
		} catch (RuntimeException e) {
			// cancelTask断开连接时，读取中的连接可能抛出运行时异常
			return null;
		} finally {
			if (conn != null) {
				// Removed and disconnected on every path, so the set holds only exchanges still in
				// progress.
				connections.remove(conn);
				conn.disconnect();
			}
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
