package com.norvazo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What Connection puts on the wire: the three GET URL shapes and the POST body. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	private HttpServer server;
	private final List<String> paths = new ArrayList<String>();
	private final List<String> bodies = new ArrayList<String>();
	private Connection con;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			paths.add(exchange.getRequestURI().getRawPath());
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			bodies.add(out.toString("UTF-8"));
			byte[] reply = "{\"none\":{\"reason\":\"\"}}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		con = new Connection();
		Field host = Connection.class.getDeclaredField("HOST");
		host.setAccessible(true);
		assertEquals("http://127.0.0.1:8081/Test/services/", host.get(con));
		host.set(con, "http://127.0.0.1:" + server.getAddress().getPort() + "/Test/services/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getAppendsNoValueOneValueOrPairs() throws Exception {
		con.executeHttpGet(Connection.QueryTopics, new HashMap<String, Object>());
		Map<String, Object> one = new HashMap<String, Object>();
		one.put("id", "7");
		con.executeHttpGet(Connection.QueryUserInfo, one);
		Map<String, Object> two = new HashMap<String, Object>();
		two.put("type", "党风");
		two.put("title", "x");
		assertEquals("{\"none\":{\"reason\":\"\"}}", con.executeHttpGet(Connection.QueryPolitice, two));

		assertEquals("/Test/services/query/queryTopics", paths.get(0));
		assertEquals("/Test/services/query/queryUserInfo/7", paths.get(1));
		String pairs = java.net.URLDecoder.decode(paths.get(2), "UTF-8");
		assertTrue(pairs, pairs.startsWith("/Test/services/query/queryPolitics/&"));
		assertTrue(pairs, pairs.contains("&type=党风") && pairs.contains("&title=x"));
	}

	@Test
	public void postSendsTheParamsAsJson() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "张三");
		params.put("count", 3);
		con.executeHttpPost(Connection.Login, params);
		assertEquals("/Test/services/reg/userLogin", paths.get(0));
		JSONObject body = new JSONObject(bodies.get(0));
		assertEquals("张三", body.getString("name"));
		assertEquals(3, body.getInt("count"));
	}
}
