// Stand-in for the two servers the app reads and that can't be reached here: the city bus
// website (bus.hangzhou.com.cn), whose pages it computes from the data file stubs/busdata.txt in
// the HTML shapes the app parses, and the ad server (ads-server.example), which serves a plain
// list of four ads, plain PNG images and small app files. It is reached as an HTTP proxy: runs set
// the JVM's http.proxyHost=127.0.0.1 and http.proxyPort to its port, and it answers by host.
// Alone: java stubs/standin/StandInServer.java [port] [data file]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInServer {
	static final String BUS_HOST = "bus.hangzhou.com.cn";
	static final String AD_HOST = "ads-server.example";
	static final String[][] ADS = { { "公交助手", "到站提醒" }, { "地铁查询", "杭州地铁线路" }, { "天气预报", "每日天气" },
			{ "城市地图", "离线地图" } };

	/** One bus line of the data file. */
	static class Line {
		String id, name, fare, hours, note;
		List<String> stops = new ArrayList<String>();

		String href() {
			return "line.php?line_id=" + id;
		}
	}

	private final Map<String, Line> lines = new LinkedHashMap<String, Line>();
	private final Map<String, String> stopIds = new LinkedHashMap<String, String>();
	/** The one plain PNG served for every ad image. */
	private final byte[] image;

	StandInServer(Path dataFile) throws IOException {
		for (String row : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (row.trim().isEmpty() || row.startsWith("#")) {
				continue;
			}
			String[] f = row.split("\\|");
			Line line = new Line();
			line.id = f[0];
			line.name = f[1];
			line.fare = f[2];
			line.hours = f[3];
			line.note = f[4];
			for (String stop : f[5].split(",")) {
				line.stops.add(stop);
				if (!stopIds.containsKey(stop)) {
					stopIds.put(stop, String.valueOf(stopIds.size() + 1));
				}
			}
			lines.put(line.id, line);
		}
		BufferedImage plain = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = plain.createGraphics();
		graphics.setColor(new Color(30, 136, 229));
		graphics.fillRect(0, 0, 48, 48);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(plain, "png", out);
		image = out.toByteArray();
	}

	/** Starts the stand-in on 127.0.0.1 at the port (0 for any free one). */
	public static HttpServer start(int port, String dataFile) throws IOException {
		final StandInServer site = new StandInServer(Paths.get(dataFile));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				site.answer(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : "stubs/busdata.txt");
		System.out.println("stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		Map<String, String> query = parseQuery(uri.getRawQuery());
		String path = uri.getPath();
		if (host.equals(BUS_HOST)) {
			String page = busPage(path, query);
			if (page != null) {
				send(exchange, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
		} else if (host.equals(AD_HOST)) {
			byte[] body = adFile(path);
			if (body != null) {
				send(exchange, path.endsWith(".png") ? "image/png" : "application/octet-stream", body);
				return;
			}
		}
		exchange.sendResponseHeaders(404, -1);
	}

	String busPage(String path, Map<String, String> query) {
		switch (path) {
		case "/all_line.php":
			List<String> lineItems = new ArrayList<String>();
			for (Line line : lines.values()) {
				lineItems.add(link(line.href(), line.name));
			}
			return allPage(lineItems);
		case "/all_stop.php":
			List<String> stopItems = new ArrayList<String>();
			for (Map.Entry<String, String> stop : stopIds.entrySet()) {
				stopItems.add(link("stop.php?stop_id=" + stop.getValue(), stop.getKey()));
			}
			return allPage(stopItems);
		case "/line.php":
			return linePage(lines.get(query.get("line_id")));
		case "/stop_search.php":
			return stopPage(query.get("stop_name"));
		case "/ajax/index.php":
			return transferPage(query.get("action"), stopName(query.get("star_id")), stopName(query.get("end_id")));
		default:
			return null;
		}
	}

	String allPage(List<String> items) {
		StringBuilder html = new StringBuilder("<html><body><ul class=\"line_all\">");
		for (String item : items) {
			html.append("<li>").append(item).append("</li>");
		}
		return html.append("</ul></body></html>").toString();
	}

	/** The line page; empty for an unknown line. */
	String linePage(Line line) {
		if (line == null) {
			return "";
		}
		List<String> down = reversed(line.stops);
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<ul class=\"line_other\"><li>").append(line.fare).append("</li><li>").append(line.note)
				.append("</li></ul>");
		html.append("<ul class=\"line_xian\"><li>").append(ends(line.stops)).append(" <a href=\"#\">详细信息</a></li><li>")
				.append(ends(down)).append(" <a href=\"#\">详细信息</a></li></ul>");
		html.append(stopTable(line.stops)).append(stopTable(down));
		return html.append("</body></html>").toString();
	}

	String stopTable(List<String> stops) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < stops.size(); i++) {
			rows.add(new String[] { String.valueOf(i + 1), stops.get(i) });
		}
		return table(new String[] { "序号", "站名" }, rows);
	}

	/** The lines through a stop, in the third cell of the second row; the header alone if unknown. */
	String stopPage(String stopName) {
		List<String[]> rows = new ArrayList<String[]>();
		if (stopName != null && stopIds.containsKey(stopName)) {
			StringBuilder links = new StringBuilder();
			int count = 0;
			for (Line line : lines.values()) {
				if (line.stops.contains(stopName)) {
					links.append(link(line.href(), line.name)).append(' ');
					count++;
				}
			}
			rows.add(new String[] { stopName, String.valueOf(count), links.toString() });
		}
		return "<html><body>" + table(new String[] { "站点", "线路数", "经过线路" }, rows) + "</body></html>";
	}

	/** zhida: the lines through both stops; yici: one change; yida and unknown stops: header alone. */
	String transferPage(String action, String from, String to) {
		List<String[]> rows = new ArrayList<String[]>();
		boolean known = from != null && to != null && !from.equals(to);
		if (known && "zhida".equals(action)) {
			for (Line line : lines.values()) {
				int a = line.stops.indexOf(from);
				int b = line.stops.indexOf(to);
				if (a >= 0 && b >= 0) {
					List<String> way = a < b ? line.stops : reversed(line.stops);
					rows.add(new String[] { line.name, ends(way), line.hours, line.fare,
							String.valueOf(Math.abs(b - a)), line.note, link(line.href(), "详细") });
				}
			}
		} else if (known && "yici".equals(action)) {
			for (Line first : lines.values()) {
				if (!first.stops.contains(from) || first.stops.contains(to)) {
					continue;
				}
				for (Line second : lines.values()) {
					if (second == first || !second.stops.contains(to) || second.stops.contains(from)) {
						continue;
					}
					for (String change : first.stops) {
						if (second.stops.contains(change)) {
							rows.add(new String[] { String.valueOf(rows.size() + 1), first.name, change, second.name,
									link(first.href(), "详细") });
							break;
						}
					}
				}
			}
		}
		return "<html><body>" + table(new String[] { "线路", "", "", "", "", "", "" }, rows) + "</body></html>";
	}

	byte[] adFile(String path) throws IOException {
		if (path.equals("/add.html")) {
			StringBuilder json = new StringBuilder("{\"rusult\":[");
			for (int i = 0; i < ADS.length; i++) {
				String base = "http://" + AD_HOST;
				json.append(i == 0 ? "" : ",").append("{\"apk_url\":\"").append(base).append("/apps/app").append(i + 1)
						.append(".apk\",\"icon_url\":\"").append(base).append("/images/icon").append(i + 1)
						.append(".png\",\"type\":\"app\",\"name\":\"").append(ADS[i][0]).append("\",\"size\":")
						.append(appFile(i + 1).length).append(",\"summary\":\"").append(ADS[i][1])
						.append("\",\"introduction\":\"").append(ADS[i][1]).append("\",\"chaping_images\":\"").append(base)
						.append("/images/chaping").append(i + 1).append(".png\",\"introduction_images\":[]}");
			}
			return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
		}
		if (path.matches("/images/\\w+\\.png")) {
			return image;
		}
		if (path.matches("/apps/app[1-" + ADS.length + "]\\.apk")) {
			return appFile(path.charAt("/apps/app".length()) - '0');
		}
		return null;
	}

	byte[] appFile(int number) {
		return ("stand-in app file " + number + " of the ad server").getBytes(StandardCharsets.UTF_8);
	}

	String stopName(String id) {
		for (Map.Entry<String, String> stop : stopIds.entrySet()) {
			if (stop.getValue().equals(id)) {
				return stop.getKey();
			}
		}
		return null;
	}

	static String table(String[] header, List<String[]> rows) {
		StringBuilder html = new StringBuilder("<table><tr>");
		for (String cell : header) {
			html.append("<td>").append(cell).append("</td>");
		}
		html.append("</tr>");
		for (String[] row : rows) {
			html.append("<tr>");
			for (String cell : row) {
				html.append("<td>").append(cell).append("</td>");
			}
			html.append("</tr>");
		}
		return html.append("</table>").toString();
	}

	static String link(String href, String text) {
		return "<a href=\"" + href + "\">" + text + "</a>";
	}

	static String ends(List<String> stops) {
		return stops.get(0) + "-" + stops.get(stops.size() - 1);
	}

	static List<String> reversed(List<String> stops) {
		List<String> down = new ArrayList<String>(stops);
		Collections.reverse(down);
		return down;
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}
}
