// Stand-in for the city's web servers, written for this app: the bus real-time site (port 8280
// under /wxgj_web/ for the map scan, port 8480 under /wxgj/ for the picture scan), the road-camera
// site (port 80 under /wap/hw/lukuangxuan/) and the usage endpoint (port 80, /wx/despage.aspx).
// Every page is computed from CityData, in the formats the app's parsers read.
package citystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import citystub.CityData.Bus;
import citystub.CityData.Camera;
import citystub.CityData.Line;
import citystub.CityData.Stop;

public final class CityServer {

	private static final String HOST = "127.0.0.1";
	private static final String MAP_PREFIX = "/wxgj_web/";
	private static final String PICTURE_PREFIX = "/wxgj/";
	private static final String CAMERA_PREFIX = "/wap/hw/lukuangxuan/";
	private static final String USAGE_PATH = "/wx/despage.aspx";
	/** Lets usageRecords() of another class loader read the records of the instance that owns port 80. */
	private static final String RECORDS_PATH = "/citystub/usage-records";
	private static final String[] DISTRICTS = { "", "海曙", "江东", "江北", "鄞州", "余姚", "慈溪", "镇海", "宁海",
			"象山", "北仑", "奉化" };
	/** A station's map detail shows the buses at or heading to it and to the 4 stations before it. */
	private static final int DETAIL_WINDOW = 4;

	private static boolean started;
	private static volatile boolean ownsPort80;
	private static final List<String> usage = new ArrayList<>();

	private CityServer() {
	}

	/** Starts the servers once per class loader; a port already served (by an earlier instance) counts as running. */
	public static synchronized void start() {
		if (started)
			return;
		if (System.getProperty("java.awt.headless") == null)
			System.setProperty("java.awt.headless", "true");
		CityData.get();
		// Servers started from a daemon thread get a daemon dispatcher, so they don't keep a JVM alive.
		RuntimeException[] failure = new RuntimeException[1];
		Thread starter = new Thread(() -> {
			try {
				listen(8280, ex -> busSite(ex, MAP_PREFIX, true));
				listen(8480, ex -> busSite(ex, PICTURE_PREFIX, false));
				ownsPort80 = listen(80, CityServer::port80);
			} catch (RuntimeException e) {
				failure[0] = e;
			}
		}, "citystub-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("interrupted while starting", e);
		}
		if (failure[0] != null)
			throw failure[0];
		started = true;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("citystub.CityServer on " + HOST + ": bus site 8280" + MAP_PREFIX + " and 8480"
				+ PICTURE_PREFIX + ", cameras and usage on 80; data " + System.getProperty("city.data", "stubs/city-data.txt"));
		new CountDownLatch(1).await();
	}

	/** The raw query strings that /wx/despage.aspx got, in order. */
	public static List<String> usageRecords() {
		synchronized (CityServer.class) {
			if (!started || ownsPort80) {
				synchronized (usage) {
					return List.copyOf(usage);
				}
			}
		}
		try (InputStream in = new URL("http://" + HOST + RECORDS_PATH).openStream()) {
			String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n", -1);
			return List.copyOf(Arrays.asList(lines).subList(0, lines.length - 1));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Returns true if this call bound the port, false if something already listens there. */
	private static boolean listen(int port, HttpHandler handler) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
			server.createContext("/", ex -> {
				try {
					handler.handle(ex);
				} catch (IOException | RuntimeException e) {
					e.printStackTrace();
				} finally {
					ex.close();
				}
			});
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "citystub-" + port);
				t.setDaemon(true);
				return t;
			}));
			server.start();
			return true;
		} catch (BindException e) {
			try {
				new Socket(HOST, port).close();
				return false;
			} catch (IOException notListening) {
				throw new UncheckedIOException("cannot listen on " + HOST + ":" + port, e);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- bus real-time site ----

	private static void busSite(HttpExchange ex, String prefix, boolean map) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!path.startsWith(prefix)) {
			notFound(ex);
			return;
		}
		String action = path.substring(prefix.length());
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		CityData data = CityData.get();
		if (action.equals("selectBusAllBusAction.action")) {
			html(ex, directionsPage(busLine(data, q.get("busBean.lineName"))));
			return;
		}
		Line line = busLine(data, q.get("line"));
		int dir = number(q.get("dir"));
		if (line == null || dir < 0 || dir >= line.stops.size()) {
			notFound(ex);
			return;
		}
		if (action.equals("lineStationAction.action")) {
			html(ex, stationListPage(line, dir));
			return;
		}
		int station = number(q.get("station"));
		if (station < 0 || station >= line.stops.get(dir).size())
			notFound(ex);
		else if (action.equals("stationDetailAction.action"))
			html(ex, map ? mapDetailPage(data, line, dir, station) : pictureDetailPage(line, dir, station));
		else if (action.equals("linePictureAction.action"))
			send(ex, 200, "image/png", picture(data, line, dir, station));
		else
			notFound(ex);
	}

	/** The bus line with this number, or null (the bus site knows no subway lines). */
	private static Line busLine(CityData data, String number) {
		Line line = data.line(number(number));
		return line == null || line.subway ? null : line;
	}

	/** One link per direction, then the home link; an unknown line has the home link only. */
	private static String directionsPage(Line line) {
		StringBuilder b = page("实时公交");
		if (line == null) {
			b.append("<p>没有找到该线路</p>\n");
		} else {
			b.append("<p>请选择方向</p>\n");
			for (int d = 0; d < line.directionNames.size(); d++)
				b.append("<p><a href=\"lineStationAction.action?line=").append(line.number).append("&amp;dir=").append(d)
						.append("\">").append(esc(line.directionNames.get(d)).replace("→", "&rarr;")).append("</a></p>\n");
		}
		return b.append("<p><a href=\"index.action\">返回公交首页</a></p>\n</body></html>\n").toString();
	}

	/** A div.dot per station (its link, the first with 始发站, and a [地图] link), then one with the home link. */
	private static String stationListPage(Line line, int dir) {
		StringBuilder b = page(line.directionNames.get(dir));
		b.append("<p>").append(esc(line.directionNames.get(dir))).append("</p>\n");
		List<Stop> stops = line.stops.get(dir);
		for (int i = 0; i < stops.size(); i++) {
			String href = "stationDetailAction.action?line=" + line.number + "&amp;dir=" + dir + "&amp;station=" + i;
			b.append("<div class=\"dot\"><a href=\"").append(href).append("\">").append(esc(stops.get(i).station))
					.append(i == 0 ? "始发站" : "").append("</a> <a href=\"").append(href).append("\">[地图]</a></div>\n");
		}
		return b.append("<div class=\"dot\"><a href=\"index.action\">返回公交首页</a></div>\n</body></html>\n").toString();
	}

	/** div.blue: a header, then a station per bus heading there; div.green: a station per bus standing there. */
	private static String mapDetailPage(CityData data, Line line, int dir, int station) {
		List<Stop> stops = line.stops.get(dir);
		StringBuilder b = page(line.directionNames.get(dir));
		b.append("<div class=\"blue\">").append(esc(line.directionNames.get(dir))).append(" ")
				.append(esc(stops.get(station).station)).append("</div>\n");
		StringBuilder green = new StringBuilder();
		for (Bus bus : data.buses(line.number, dir)) {
			int at = indexOf(stops, bus.station);
			if (at > station || at < station - DETAIL_WINDOW)
				continue;
			if (bus.atStation)
				green.append("<div class=\"green\">").append(esc(bus.station)).append("</div>\n");
			else
				b.append("<div class=\"blue\">").append(esc(bus.station)).append("</div>\n");
		}
		b.append(green);
		b.append("<p><a href=\"lineStationAction.action?line=").append(line.number).append("&amp;dir=").append(dir)
				.append("\">返回</a></p>\n");
		return b.append("</body></html>\n").toString();
	}

	private static String pictureDetailPage(Line line, int dir, int station) {
		StringBuilder b = page(line.directionNames.get(dir));
		b.append("<p>").append(esc(line.directionNames.get(dir))).append(" ")
				.append(esc(line.stops.get(dir).get(station).station)).append("</p>\n");
		b.append("<img src=\"linePictureAction.action?line=").append(line.number).append("&amp;dir=").append(dir)
				.append("&amp;station=").append(station).append("\" alt=\"线路图\">\n");
		b.append("<p><a href=\"lineStationAction.action?line=").append(line.number).append("&amp;dir=").append(dir)
				.append("\">返回</a></p>\n");
		return b.append("</body></html>\n").toString();
	}

	/**
	 * The direction's stations as dots in a row (the chosen one ringed in red), buses standing at a
	 * station as filled orange boxes above its dot, buses heading to it as orange outlines before it.
	 * No text, since the JDK's fonts may lack Chinese glyphs.
	 */
	private static byte[] picture(CityData data, Line line, int dir, int station) throws IOException {
		List<Stop> stops = line.stops.get(dir);
		int width = 720, height = 200, y = 120, n = stops.size();
		double step = n > 1 ? (width - 80) / (double) (n - 1) : 0;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		Color route = new Color(0x2e7d32);
		g.setColor(route);
		g.setStroke(new BasicStroke(6));
		g.drawLine(40, y, width - 40, y);
		g.setStroke(new BasicStroke(3));
		for (int i = 0; i < n; i++) {
			int x = (int) Math.round(40 + i * step);
			g.setColor(Color.WHITE);
			g.fillOval(x - 8, y - 8, 16, 16);
			g.setColor(route);
			g.drawOval(x - 8, y - 8, 16, 16);
			if (i == station) {
				g.setColor(Color.RED);
				g.drawOval(x - 14, y - 14, 28, 28);
			}
		}
		g.setColor(new Color(0xef6c00));
		for (Bus bus : data.buses(line.number, dir)) {
			int at = indexOf(stops, bus.station);
			int x = (int) Math.round(40 + at * step);
			if (bus.atStation) {
				g.fillRect(x - 12, y - 52, 24, 30);
			} else {
				x -= (int) Math.round(at > 0 ? step / 2 : 20);
				g.drawRect(x - 12, y - 52, 24, 30);
				g.drawLine(x + 14, y - 37, x + 22, y - 37);
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static int indexOf(List<Stop> stops, String station) {
		for (int i = 0; i < stops.size(); i++)
			if (stops.get(i).station.equals(station))
				return i;
		return -1;
	}

	// ---- port 80: road-camera site and usage endpoint ----

	private static void port80(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		if (path.equals(USAGE_PATH)) {
			synchronized (usage) {
				usage.add(query == null ? "" : query);
			}
			send(ex, 200, "text/plain; charset=UTF-8", "ok".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.equals(RECORDS_PATH)) {
			StringBuilder b = new StringBuilder();
			for (String record : usageRecords())
				b.append(record).append('\n');
			send(ex, 200, "text/plain; charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!path.startsWith(CAMERA_PREFIX)) {
			notFound(ex);
			return;
		}
		// A camera's path is matched as the data file writes it, so the request's is decoded first.
		String relative = ex.getRequestURI().getPath().substring(CAMERA_PREFIX.length())
				+ (query == null ? "" : "?" + ex.getRequestURI().getQuery());
		CityData data = CityData.get();
		if (relative.equals("info.jsp") || relative.startsWith("info.jsp?")) {
			Map<String, String> form = query(query);
			form.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			html(ex, cameraTable(data, number(form.get("quyu"))));
			return;
		}
		if (relative.equals("player.apk")) {
			send(ex, 200, "application/vnd.android.package-archive", playerApk());
			return;
		}
		for (int district = 1; district < DISTRICTS.length; district++) {
			for (Camera camera : data.cameras(district)) {
				if (!camera.path.equals(relative))
					continue;
				if (camera.videoUrl.isEmpty()) {
					html(ex, page(camera.name).append("<p>").append(esc(camera.name))
							.append(" 暂无视频</p>\n</body></html>\n").toString());
				} else {
					ex.getResponseHeaders().set("Location", camera.videoUrl);
					ex.sendResponseHeaders(302, -1);
				}
				return;
			}
		}
		notFound(ex);
	}

	/** The first table: a header row, then per place <font>NAME(DISTRICT)</font> and <a href="PATH">. */
	private static String cameraTable(CityData data, int district) {
		String districtName = district >= 1 && district < DISTRICTS.length ? DISTRICTS[district] : "";
		StringBuilder b = page("路况视频");
		b.append("<table>\n<tr><td>地点</td><td>视频</td></tr>\n");
		for (Camera camera : data.cameras(district))
			b.append("<tr><td><font>").append(esc(camera.name)).append("(").append(districtName)
					.append(")</font></td><td><a href=\"").append(esc(camera.path)).append("\">观看</a></td></tr>\n");
		return b.append("</table>\n</body></html>\n").toString();
	}

	/** A small zip standing in for the video player's APK. */
	private static byte[] playerApk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write("Stand-in for the road-camera site's video player, made by citystub.CityServer.\n"
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	// ---- helpers ----

	private static StringBuilder page(String title) {
		return new StringBuilder("<html>\n<head><meta charset=\"UTF-8\"><title>").append(esc(title))
				.append("</title></head>\n<body>\n");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void html(HttpExchange ex, String page) throws IOException {
		send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
