/*
 * Runs one HTTP server per JVM that answers the app's search and download requests from the
 * catalogue file. handle() routes each request by path, find() keeps songs whose title and artist
 * hold every query word, song() looks one up by id, and each responder writes the page or JSON
 * shape of one source. start() must run before the app makes requests. The system property it sets
 * stops later Robolectric sandboxes, which reload this class with a null server field, from
 * binding port 80 a second time.
 */
package songsites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the song sites the app asks (SoundCloud and Jamendo APIs, Sogou, mp3skull, Zing,
 * Stafaband, keepvid, youtubeinmp3): a small working replacement, not those sites. It listens on
 * 127.0.0.1 port 80 (stubs/hosts points the sites' names here), lists the songs of
 * stubs/catalogue.txt whose title and artist hold every word of the query, each site in the form
 * its parser in SearchTask or PutarLagu reads, and serves the audio those results link to: a WAV
 * tone of the song's size, sent at a steady rate as a remote site would. A song it does not hold
 * answers 404.
 */
public final class SongSites {

	static final class Song {
		final int id;
		final String title;
		final String artist;
		final int seconds;
		final int size;

		Song(String[] fields) {
			id = Integer.parseInt(fields[0]);
			title = fields[1];
			artist = fields[2];
			seconds = Integer.parseInt(fields[3]);
			size = Integer.parseInt(fields[4]);
		}
	}

	private static final int CHUNK = 4096;
	private static final int CHUNK_PAUSE_MS = 10;

	private static HttpServer server;
	private static final List<Song> catalogue = new ArrayList<>();

	public static synchronized void start() throws IOException {
		// Each Robolectric sandbox loads this class anew; the property tells them the server runs.
		if (server != null || System.getProperty("songsites.running") != null) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get("stubs/catalogue.txt"))) {
			if (!line.startsWith("#") && !line.isBlank()) {
				catalogue.add(new Song(line.split("\\|")));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", SongSites::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "song-sites");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		System.setProperty("songsites.running", "127.0.0.1:80");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
			String path = exchange.getRequestURI().getRawPath();
			String query = exchange.getRequestURI().getRawQuery();
			Map<String, String> params = params(query);

			if (path.startsWith("/audio/")) {
				audio(exchange, song(path.substring(7).replace(".mp3", "")));
			} else if (path.startsWith("/get/")) {
				exchange.getResponseHeaders().add("Location", "http://" + host + "/audio/" + path.substring(5) + ".mp3");
				exchange.sendResponseHeaders(302, -1);
			} else if (path.equals("/down.so")) {
				audio(exchange, song(params.get("id")));
			} else if (path.startsWith("/fetch/")) {
				audio(exchange, song(videoId(params.get("video"))));
			} else if (path.equals("/") && params.containsKey("url")) {
				keepvid(exchange, song(videoId(params.get("url"))));
			} else if (path.equals("/tracks.json")) {
				soundCloud(exchange, find(params.get("q")));
			} else if (path.startsWith("/get2/") && path.endsWith("/track/json/")) {
				jamendo(exchange, find(params.get("searchquery")));
			} else if (path.equals("/music.so")) {
				sogou(exchange, find(params.get("query")));
			} else if (path.startsWith("/mp3/download/")) {
				stafaband(exchange, find(pathQuery(path.substring(14))));
			} else if (path.startsWith("/mp3/")) {
				mp3skull(exchange, find(pathQuery(path.substring(5))));
			} else if (path.equals("/tim-kiem/bai-hat.html")) {
				zing(exchange, find(params.get("q")));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> params(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}
		return params;
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	/** "cinta_kita.html" in a page path, as a query; a "+" there is the character itself. */
	private static String pathQuery(String page) {
		return decode(page.replace(".html", "").replace("+", "%2B")).replace('_', ' ');
	}

	/** The catalogue id in a video link such as "...watch?v=yt3". */
	private static String videoId(String link) {
		return link == null ? null : link.substring(link.lastIndexOf("v=yt") + 4);
	}

	private static Song song(String id) {
		for (Song song : catalogue) {
			if (String.valueOf(song.id).equals(id)) {
				return song;
			}
		}
		return null;
	}

	private static List<Song> find(String query) {
		List<Song> found = new ArrayList<>();
		String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
		for (Song song : catalogue) {
			String text = (song.title + " " + song.artist).toLowerCase(Locale.ROOT);
			boolean matches = words.length > 0 && !words[0].isEmpty();
			for (String word : words) {
				matches &= text.contains(word);
			}
			if (matches) {
				found.add(song);
			}
		}
		return found;
	}

	private static String name(Song song) {
		return song.title + " - " + song.artist;
	}

	private static String minutes(Song song) {
		return song.seconds / 60 + ":" + String.format("%02d", song.seconds % 60);
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void soundCloud(HttpExchange exchange, List<Song> songs) throws IOException {
		StringBuilder body = new StringBuilder("[");
		for (Song song : songs) {
			body.append(body.length() > 1 ? "," : "").append("{\"id\":").append(song.id)
					.append(",\"title\":").append(json(name(song)))
					.append(",\"stream_url\":").append(json("http://api.soundcloud.com/audio/" + song.id + ".mp3"))
					.append(",\"duration\":").append(song.seconds * 1000).append('}');
		}
		send(exchange, "application/json", body.append(']').toString());
	}

	private static void jamendo(HttpExchange exchange, List<Song> songs) throws IOException {
		StringBuilder body = new StringBuilder("[");
		for (Song song : songs) {
			body.append(body.length() > 1 ? "," : "").append("{\"id\":").append(song.id)
					.append(",\"name\":").append(json(name(song)))
					.append(",\"duration\":").append(song.seconds)
					.append(",\"url\":").append(json("http://api.jamendo.com/track/" + song.id))
					.append(",\"stream\":").append(json("http://api.jamendo.com/audio/" + song.id + ".mp3"))
					.append(",\"rating\":0,\"numalbum\":1}");
		}
		send(exchange, "application/json", body.append(']').toString());
	}

	private static void sogou(HttpExchange exchange, List<Song> songs) throws IOException {
		StringBuilder body = new StringBuilder("<html><body><table>\n");
		for (Song song : songs) {
			String title = URLEncoder.encode(song.title, StandardCharsets.UTF_8);
			String artist = URLEncoder.encode(song.artist, StandardCharsets.UTF_8);
			body.append("<tr id=\"musicmc_").append(song.id).append("\">\n<td><a href=\"#\" onclick=\"window.open('/down.so?id=")
					.append(song.id).append("&s=").append(title).append("&t=").append(artist)
					.append("&a=1','','width=400');return(false);\">").append(song.title).append("</a></td>\n<td nowrap>")
					.append(String.format(Locale.ROOT, "%.1f MB", song.size / 1048576.0)).append("<!--size:")
					.append(song.size).append("--></td>\n</tr>\n");
		}
		send(exchange, "text/html", body.append("</table></body></html>").toString());
	}

	private static void mp3skull(HttpExchange exchange, List<Song> songs) throws IOException {
		StringBuilder body = new StringBuilder("<html><body>\n");
		for (Song song : songs) {
			body.append("<div id=\"song_html\" class=\"show").append(song.id).append("\">\n<div style=\"font-size:15px;\"><b>")
					.append(name(song)).append(" mp3</b></div>\n<a href=\"http://mp3skull.info/get/").append(song.id)
					.append("\" rel=\"nofollow\">Download</a>\n</div>\n");
		}
		send(exchange, "text/html", body.append("</body></html>").toString());
	}

	private static void zing(HttpExchange exchange, List<Song> songs) throws IOException {
		StringBuilder body = new StringBuilder("<html><body>\n");
		for (Song song : songs) {
			body.append("<div class=\"item-song\" id=\"song").append(song.id).append("\">\n<a href=\"http://mp3.zing.vn/get/")
					.append(song.id).append("\" class=\"music-download\" title=\"").append(name(song)).append("\" order=\"")
					.append(song.id).append("\">Download</a>\n</div>\n");
		}
		send(exchange, "text/html", body.append("</body></html>").toString());
	}

	private static void stafaband(HttpExchange exchange, List<Song> songs) throws IOException {
		StringBuilder body = new StringBuilder("<html><body>\n");
		for (Song song : songs) {
			body.append("<div class=thumb>\n<a href=\"/song/yt").append(song.id).append("s//\" title=\"[download]")
					.append(name(song)).append(" mp3\" alt=\"[download]").append(song.title).append("\">")
					.append(song.title).append("</a>\n<span class=duration>").append(minutes(song)).append("</span>\n</div>\n");
		}
		send(exchange, "text/html", body.append("</body></html>").toString());
	}

	private static void keepvid(HttpExchange exchange, Song song) throws IOException {
		if (song == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		send(exchange, "text/html", "<html><body><dl>\n<dt><img src=\"/img/audio.png\" /> Audio Only</dt>\n"
				+ "<dd><a href=\"http://keepvid.com/audio/" + song.id + ".mp3\"  onclick=\"return true;\">Download</a></dd>\n"
				+ "</dl></body></html>");
	}

	private static void send(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	/** The song as an 8 kHz, 8-bit mono WAV tone of its catalogue size. */
	static byte[] audioBytes(Song song) {
		byte[] wav = new byte[song.size];
		int data = song.size - 44;
		String[] tags = { "RIFF", "WAVE", "fmt ", "data" };
		int[] at = { 0, 8, 12, 36 };
		for (int i = 0; i < tags.length; i++) {
			System.arraycopy(tags[i].getBytes(StandardCharsets.US_ASCII), 0, wav, at[i], 4);
		}
		int[][] fields = { { 4, data + 36, 4 }, { 16, 16, 4 }, { 20, 1, 2 }, { 22, 1, 2 }, { 24, 8000, 4 },
				{ 28, 8000, 4 }, { 32, 1, 2 }, { 34, 8, 2 }, { 40, data, 4 } };
		for (int[] field : fields) {
			for (int b = 0; b < field[2]; b++) {
				wav[field[0] + b] = (byte) (field[1] >> (8 * b));
			}
		}
		double hertz = 220 + 40 * song.id;
		for (int i = 0; i < data; i++) {
			wav[44 + i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / 8000));
		}
		return wav;
	}

	private static void audio(HttpExchange exchange, Song song) throws IOException {
		if (song == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] wav = audioBytes(song);
		// Links ending in .mp3 get WAV data with an audio/wav type here, unlike the real sites,
		// which serve MP3 audio.
		exchange.getResponseHeaders().add("Content-Type", "audio/wav");
		exchange.sendResponseHeaders(200, wav.length);
		OutputStream out = exchange.getResponseBody();
		for (int offset = 0; offset < wav.length; offset += CHUNK) {
			out.write(wav, offset, Math.min(CHUNK, wav.length - offset));
			out.flush();
			try {
				Thread.sleep(CHUNK_PAUSE_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
