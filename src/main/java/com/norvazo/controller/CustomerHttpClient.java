/*
 * Lazily builds one pooled Apache HttpClient and returns that same instance on every later call;
 * the getter is synchronized so that concurrent first calls still build only one pool. The pool
 * holds 20 connections in all and 10 per route, registers only the plain "http" scheme, and shares
 * one timeout across all three limits.
 */
package com.norvazo.controller;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 全应用共用的 HttpClient，连接池让各请求线程可以同时使用
 */
public class CustomerHttpClient {
	/**
	 * In milliseconds; it bounds connecting, reading, and waiting for a pooled connection.
	 */
	private static final int TIMEOUT = 15000;
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory> create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT).build();
			httpClient = HttpClients.custom().setConnectionManager(manager)
					.setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}
}
