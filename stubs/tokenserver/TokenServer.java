package tokenserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Stand-in for the game's token-check server, on loopback at the port of the given address. It
 * answers code 15 when the posted uid and session are both non-empty, else 16 with a message, and
 * echoes the posted args in data.args.
 */
public class TokenServer {
	public static JSONObject lastArgs;

	public static HttpServer start(String url) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(url).getPort()), 0);
		server.createContext("/", exchange -> {
			String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			JSONObject answer = new JSONObject();
			try {
				lastArgs = new JSONObject(body);
				boolean ok = !lastArgs.optString("uid").isEmpty() && !lastArgs.optString("session").isEmpty();
				answer.put("code", ok ? 15 : 16).put("message", ok ? "验证成功" : "uid或session为空")
						.put("data", new JSONObject().put("args", body));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] out = answer.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		return server;
	}
}
