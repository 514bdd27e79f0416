/*
 * Stand-in for the app's video parse service (ApiUtils.API_BASE_URL and
 * WebVideoActivity.DEFAULT_VIDEO_PARSE_URL), a server that can't be had here. It fetches the page
 * that it is asked about and finds the videos on it: the src of each <video> or <source> tag.
 *   GET /Kiwi/video_parse.php?url=PAGE          the page, with a script that reports its first video
 *   GET /Kiwi/video_list.php?videoPageUrl=PAGE  a VideoPlayInformation of every video on the page
 * Start: java stubs/videoparse/VideoParseServer.java PORT
 */
package videoparse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoParseServer {

	private static final Pattern VIDEO_TAG = Pattern.compile("<(?:video|source)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
	private static final Pattern SECONDS = Pattern.compile("\\bdata-seconds\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Video parse service: http://127.0.0.1:" + server.getAddress().getPort() + "/Kiwi/");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Kiwi/video_parse.php", VideoParseServer::parse);
		server.createContext("/Kiwi/video_list.php", VideoParseServer::list);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static void parse(HttpExchange exchange) throws IOException {
		String pageUrl = query(exchange, "url");
		String html;
		try {
			html = fetch(pageUrl);
		} catch (IOException e) {
			answer(exchange, 404, error(pageUrl, e), "application/json");
			return;
		}
		List<Map<String, Object>> videos = videos(pageUrl, html);
		if (!videos.isEmpty()) {
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("url", videos.get(0).get("url"));
			result.put("sectionCount", videos.size());
			result.put("title", title(html));
			html += "<script>window.AndroidUtils.setResult(" + json(json(result)) + ");</script>";
		}
		answer(exchange, 200, html, "text/html");
	}

	private static void list(HttpExchange exchange) throws IOException {
		String pageUrl = query(exchange, "videoPageUrl");
		try {
			String html = fetch(pageUrl);
			List<Map<String, Object>> videos = videos(pageUrl, html);
			String title = title(html);
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).put("section", i);
				videos.get(i).put("sectionCount", videos.size());
				videos.get(i).put("title", title);
			}
			Map<String, Object> information = new LinkedHashMap<String, Object>();
			information.put("videoPageUrl", pageUrl);
			information.put("playUrls", videos);
			answer(exchange, 200, json(information), "application/json");
		} catch (IOException e) {
			answer(exchange, 404, error(pageUrl, e), "application/json");
		}
	}

	private static List<Map<String, Object>> videos(String pageUrl, String html) throws IOException {
		List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
		Matcher tag = VIDEO_TAG.matcher(html);
		while (tag.find()) {
			Matcher src = SRC.matcher(tag.group(1));
			if (src.find()) {
				Map<String, Object> video = new LinkedHashMap<String, Object>();
				video.put("url", new URL(new URL(pageUrl), src.group(1)).toString());
				Matcher seconds = SECONDS.matcher(tag.group(1));
				if (seconds.find()) {
					video.put("seconds", Integer.parseInt(seconds.group(1)));
				}
				videos.add(video);
			}
		}
		return videos;
	}

	private static String title(String html) {
		Matcher title = TITLE.matcher(html);
		return title.find() ? title.group(1).trim() : null;
	}

	/**
	 * JSON of a map, a list, a number or a string; "/" is escaped, so that it can stand in a script.
	 */
	private static String json(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(json(entry.getKey())).append(":").append(json(entry.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append("}").toString();
		} else if (value instanceof List) {
			for (Object element : (List<?>) value) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(element));
			}
			return sb.length() == 0 ? "[]" : sb.append("]").toString();
		} else if (value == null || value instanceof Number) {
			return String.valueOf(value);
		}
		for (char c : value.toString().toCharArray()) {
			sb.append(c == '"' || c == '\\' || c == '/' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return "\"" + sb + "\"";
	}

	private static String error(String pageUrl, IOException e) {
		Map<String, String> error = new LinkedHashMap<String, String>();
		error.put("description", "Can't fetch " + pageUrl + ": " + e);
		return json(error);
	}

	private static String fetch(String pageUrl) throws IOException {
		try (InputStream in = new URL(pageUrl).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String query(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
