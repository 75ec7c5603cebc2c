/*
 * Runs a local HttpServer on a free port that records each request's raw path and body and always
 * answers with one fixed JSON string. Each test sets the response status and chunked mode. setUp
 * checks Connection's private HOST field against its default and then points it at this server by
 * reflection, so every call in a test reaches it. Tests read paths and bodies in the order the
 * requests arrived. The last two tests cover AsyncRequestRunner's cancel and a DownloadAPKUtil run
 * whose response has no length.
 */
package com.norvazo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvazo.util.DownloadAPKUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What Connection puts on the wire (the three GET URL shapes, the POST body) and how failures come back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	private HttpServer server;
	private final List<String> paths = new ArrayList<String>();
	private final List<String> bodies = new ArrayList<String>();
	private Connection con;
	/**
	 * Every response uses this status; one test sets 500 to test error handling.
	 */
	private int status = 200;
	/**
	 * When true, a response length of 0 is sent, which HttpServer treats as chunked, so no
	 * Content-Length header is sent.
	 */
	private boolean chunked;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The raw path keeps the percent-encoding, so the encoding test can see exactly what
			// was sent.
			paths.add(exchange.getRequestURI().getRawPath());
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Reads the request body until read returns 0 or -1.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			bodies.add(out.toString("UTF-8"));
			byte[] reply = "{\"none\":{\"reason\":\"\"}}".getBytes("UTF-8");
			exchange.sendResponseHeaders(status, chunked ? 0 : reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		con = new Connection();
		Field host = Connection.class.getDeclaredField("HOST");
		host.setAccessible(true);
		// Confirms the field still holds Connection's default, so reflection is changing the field
		// that requests actually use.
		assertEquals("http://127.0.0.1:8081/Test/services/", host.get(con));
		host.set(con, "http://127.0.0.1:" + server.getAddress().getPort() + "/Test/services/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getAppendsNoValueOneValueOrPairs() throws Exception {
		// An empty map gives the bare path, one value is appended as a path segment (/7), and two
		// values are sent as &key=value pairs.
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
		// The path is decoded so the Chinese value can be compared as text. HashMap order is not
		// fixed, so each pair is checked with contains.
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

	@Test
	public void aValueWithASpaceOrAmpersandArrivesWhole() throws Exception {
		Map<String, Object> two = new HashMap<String, Object>();
		two.put("type", "党风");
		two.put("title", "a b&c");
		con.executeHttpGet(Connection.QueryPolitice, two);
		// The space goes out as %20 and the ampersand as %26, so the value is not split into
		// another pair.
		assertTrue(paths.get(0), paths.get(0).contains("&title=a%20b%26c"));
	}

	@Test
	public void aRequestThatCannotConnectThrowsItsCause() throws Exception {
		Field host = Connection.class.getDeclaredField("HOST");
		host.setAccessible(true);
		// Port 1 is assumed to have no listener, so both calls must throw an IOException instead
		// of returning.
		host.set(con, "http://127.0.0.1:1/Test/services/");
		try {
			con.executeHttpGet(Connection.QueryTopics, null);
			fail("GET returned");
		} catch (IOException expected) {
		}
		try {
			con.executeHttpPost(Connection.Login, new HashMap<String, Object>());
			fail("POST returned");
		} catch (IOException expected) {
		}
	}

	@Test
	public void serverErrorsGiveTheirConnectionsBack() throws Exception {
		status = 500;
		// Every round must return an empty string on a 500. Repeating the calls shows that failed
		// responses do not hold up later requests.
		for (int i = 0; i < 11; i++) {
			assertEquals("", con.executeHttpGet(Connection.QueryTopics, null));
			assertEquals("", con.executeHttpPost(Connection.Login, new HashMap<String, Object>()));
		}
	}

	@Test
	public void aCancelBeforeTheWorkerRunsHoldsTheAnswerBack() throws Exception {
		final boolean[] told = new boolean[1];
		final Thread[] worker = new Thread[1];
		final CountDownLatch asked = new CountDownLatch(1);
		final CountDownLatch cancelled = new CountDownLatch(1);
		AsyncRequestRunner runner = new AsyncRequestRunner();
		// The stub Connection records its worker thread, signals that it was asked, and holds its
		// answer until after the cancel.
		runner.con = new Connection() {
			public String executeHttpGet(String bizCode, Map<String, Object> params) throws Exception {
				worker[0] = Thread.currentThread();
				asked.countDown();
				// The answer comes only after the cancel, however soon the worker started.
				cancelled.await(5, TimeUnit.SECONDS);
				return "{\"none\":{\"reason\":\"\"}}";
			}
		};
		// The validator accepts any reply, so only the cancel can keep the listener from being
		// called.
		runner.request(Connection.QueryTopics, null, json -> true, AsyncRequestRunner.GET,
				new AsyncRequestRunner.RequestListener() {
					public void onSuccess(String response) {
						told[0] = true;
					}

					public void onError(Exception e) {
						told[0] = true;
					}
				});
		// The cancel comes before the answer is released. The worker is then joined, so the
		// listener's flag is read after the worker has finished.
		runner.cancelThread();
		cancelled.countDown();
		assertTrue(asked.await(5, TimeUnit.SECONDS));
		worker[0].join(5000);
		assertFalse(told[0]);
	}

	@Test
	public void aDownloadWithoutALengthReportsAFailure() throws Exception {
		chunked = true;
		final List<Integer> whats = new ArrayList<Integer>();
		// The handler runs on the main looper and collects each message's what, in order.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		};
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/Test/norvazo.apk";
		// run() is called directly on the test thread. Idling then delivers the messages it
		// posted, which must be a single message with what 0.
		new DownloadAPKUtil(null, handler, url, RuntimeEnvironment.getApplication().getFilesDir() + "/x.apk").run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0), whats);
	}
}
