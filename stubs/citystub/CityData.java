// Stand-in data for the city's servers (bus real-time site, road-camera site) and the map search,
// written for this app: reads the one data file that drives them (format in city-data.txt).
package citystub;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CityData {

	private static CityData instance;

	private final List<Place> places = new ArrayList<>();
	private final Map<Integer, Line> lines = new LinkedHashMap<>();
	private final List<Bus> buses = new ArrayList<>();
	private final List<Camera> cameras = new ArrayList<>();

	/** The data of the file named by the system property city.data, loaded on the first call. */
	public static synchronized CityData get() {
		if (instance == null)
			instance = load(new File(System.getProperty("city.data", "stubs/city-data.txt")));
		return instance;
	}

	public static CityData load(File file) {
		List<String> text;
		try {
			text = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read city data " + file, e);
		}
		CityData data = new CityData();
		Map<Integer, String[]> lineRecords = new LinkedHashMap<>();
		Map<String, List<Stop>> stops = new LinkedHashMap<>();
		for (int n = 0; n < text.size(); n++) {
			String line = text.get(n).strip();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			String where = file + ":" + (n + 1) + ": ";
			try {
				switch (f[0]) {
				case "place":
					check(f, 6, 6);
					data.places.add(new Place(f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5])));
					break;
				case "line":
					check(f, 4, 5);
					if (!f[2].equals("bus") && !f[2].equals("subway"))
						throw new IllegalArgumentException("kind must be bus or subway");
					if (lineRecords.put(Integer.parseInt(f[1]), f) != null)
						throw new IllegalArgumentException("line " + f[1] + " given twice");
					break;
				case "stop":
					check(f, 6, 6);
					stops.computeIfAbsent(Integer.parseInt(f[1]) + "|" + Integer.parseInt(f[2]), k -> new ArrayList<>())
							.add(new Stop(f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5])));
					break;
				case "bus":
					check(f, 5, 5);
					if (!f[4].equals("at") && !f[4].equals("to"))
						throw new IllegalArgumentException("state must be at or to");
					data.buses.add(new Bus(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4].equals("at")));
					break;
				case "camera":
					check(f, 5, 5);
					int district = Integer.parseInt(f[1]);
					if (district < 1 || district > 11)
						throw new IllegalArgumentException("district must be 1-11");
					data.cameras.add(new Camera(district, f[2], f[3], f[4]));
					break;
				default:
					throw new IllegalArgumentException("unknown record " + f[0]);
				}
			} catch (RuntimeException e) {
				throw new IllegalArgumentException(where + e.getMessage(), e);
			}
		}
		for (String[] f : lineRecords.values()) {
			int number = Integer.parseInt(f[1]);
			List<String> names = new ArrayList<>();
			List<List<Stop>> lineStops = new ArrayList<>();
			for (int d = 0; d + 3 < f.length && !f[3 + d].isEmpty(); d++) {
				List<Stop> list = stops.remove(number + "|" + d);
				if (list == null)
					throw new IllegalArgumentException(file + ": line " + number + " direction " + d + " has no stops");
				names.add(f[3 + d]);
				lineStops.add(Collections.unmodifiableList(list));
			}
			data.lines.put(number, new Line(number, f[2].equals("subway"), Collections.unmodifiableList(names),
					Collections.unmodifiableList(lineStops)));
		}
		if (!stops.isEmpty())
			throw new IllegalArgumentException(file + ": stops of no line/direction: " + stops.keySet());
		for (Bus b : data.buses) {
			Line l = data.lines.get(b.number);
			if (l == null || b.direction < 0 || b.direction >= l.stops.size()
					|| l.stops.get(b.direction).stream().noneMatch(s -> s.station.equals(b.station)))
				throw new IllegalArgumentException(file + ": bus on no stop of its line: " + b.number + "|"
						+ b.direction + "|" + b.station);
		}
		return data;
	}

	private static void check(String[] f, int min, int max) {
		if (f.length < min || f.length > max)
			throw new IllegalArgumentException("expected " + min + (min == max ? "" : "-" + max) + " fields");
	}

	private CityData() {
	}

	public List<Place> places() {
		return Collections.unmodifiableList(places);
	}

	public List<Line> lines() {
		return List.copyOf(lines.values());
	}

	/** The line with this number, or null if none. */
	public Line line(int number) {
		return lines.get(number);
	}

	/** The buses on a line's direction, in file order. */
	public List<Bus> buses(int number, int direction) {
		List<Bus> result = new ArrayList<>();
		for (Bus b : buses)
			if (b.number == number && b.direction == direction)
				result.add(b);
		return result;
	}

	/** The camera places of a district (1 海曙 … 11 奉化), in file order. */
	public List<Camera> cameras(int district) {
		List<Camera> result = new ArrayList<>();
		for (Camera c : cameras)
			if (c.district == district)
				result.add(c);
		return result;
	}

	public static final class Place {
		public final String name, district, address;
		public final double latitude, longitude;

		Place(String name, String district, String address, double latitude, double longitude) {
			this.name = name;
			this.district = district;
			this.address = address;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	public static final class Line {
		public final int number;
		public final boolean subway;
		/** One name per direction, e.g. 12路(火车站→宁波大学). */
		public final List<String> directionNames;
		/** stops.get(direction): that direction's stops in order. */
		public final List<List<Stop>> stops;

		Line(int number, boolean subway, List<String> directionNames, List<List<Stop>> stops) {
			this.number = number;
			this.subway = subway;
			this.directionNames = directionNames;
			this.stops = stops;
		}
	}

	public static final class Stop {
		public final String station;
		public final double latitude, longitude;

		Stop(String station, double latitude, double longitude) {
			this.station = station;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	public static final class Bus {
		public final int number, direction;
		public final String station;
		/** True: standing at the station; false: heading to it. */
		public final boolean atStation;

		Bus(int number, int direction, String station, boolean atStation) {
			this.number = number;
			this.direction = direction;
			this.station = station;
			this.atStation = atStation;
		}
	}

	public static final class Camera {
		public final int district;
		/** path: the place's link relative to the camera site; videoUrl: "" when none. */
		public final String name, path, videoUrl;

		Camera(int district, String name, String path, String videoUrl) {
			this.district = district;
			this.name = name;
			this.path = path;
			this.videoUrl = videoUrl;
		}
	}
}
