// Stand-in for the app's backend (app1/kecheng/story.kidsapp.example, the upload and image hosts),
// written for the tests and the start command. It is not the real service: a small in-memory
// server that answers every action the app calls, from stubs/backend/resources/backend-data.json.
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The server: HTTP plumbing, sessions (authcode), SMS codes, images, upload, downloads.
 * The app reaches it for every host through the JVM proxy settings made by {@link #start()}: plain http
 * directly, https through a CONNECT tunnel that ends TLS, with a key this JVM trusts, and hands the plain
 * request on to the same server.
 * The actions themselves are in {@link Actions}.
 */
public class Backend {
	public static final String IMG = "http://img.kidsapp.example/img/";

	private final HttpServer server;
	/** the https proxy: CONNECT, then TLS, then the plain bytes go on to {@link #server} */
	private final ServerSocket tunnel;
	private final SSLContext tls;
	/** local ports of the tunnels' connections to {@link #server}: requests from them came over https */
	private final Set<Integer> tunnelPorts = new HashSet<>();
	private final ExecutorService pool;
	final Actions actions;
	/** authcode -> phone; phone -> its current authcode */
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, String> codeOf = new HashMap<>();
	/** phone -> last SMS verification code */
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, byte[]> pngs = new HashMap<>();
	private int nextUpload = 1;
	/** last two path parts of a request ("UserInfo/login") -> how often it came; those that came over plain http; those that answer 500 */
	private final Map<String, Integer> calls = new HashMap<>();
	private final Set<String> plain = new HashSet<>();
	private final Set<String> failing = new HashSet<>();

	private Backend() throws IOException {
		JsonObject db;
		try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
			db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		actions = new Actions(this, db);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		tls = sslContext();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	private static final String KEY_PASSWORD = "stub-backend";

	/**
	 * The TLS key of the app's https hosts, made once per JVM by the JDK's keytool into a temporary
	 * PKCS12 file, which is also made this JVM's trust store, so the app's https checks pass unchanged.
	 */
	private static SSLContext sslContext() throws IOException {
		String file = System.getProperty("stub.backend.keystore");
		try {
			if (file == null) {
				File f = File.createTempFile("stub-backend", ".p12");
				f.delete();
				f.deleteOnExit();
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", f.getPath(), "-storetype", "PKCS12", "-storepass", KEY_PASSWORD, "-alias", "backend",
						"-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=kidsapp.example",
						"-ext", "SAN=dns:app1.kidsapp.example,dns:story.kidsapp.example,dns:kecheng.kidsapp.example,"
								+ "dns:app1.babyhome.example,dns:app1.example,dns:upload.example")
						.redirectErrorStream(true).start();
				String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
				file = f.getPath();
				System.setProperty("stub.backend.keystore", file);
				System.setProperty("javax.net.ssl.trustStore", file);
				System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD);
				System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				keys.load(in, KEY_PASSWORD.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, KEY_PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** Starts on free ports of 127.0.0.1 and makes the JVM's http and https proxies point at it. */
	public static Backend start() {
		System.setProperty("java.awt.headless", "true");
		try {
			Backend b = new Backend();
			b.server.start();
			b.pool.execute(b::acceptTunnels);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(b.port()));
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(b.tunnel.getLocalPort()));
			return b;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		pool.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	private void acceptTunnels() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				try {
					pool.execute(() -> tunnel(client));
				} catch (RejectedExecutionException e) {
					client.close(); // came while stop() ran: closed, so that the client does not wait for its timeout
					return;
				}
			} catch (IOException e) {
				return; // closed by stop()
			}
		}
	}

	/** One CONNECT: answers it, ends TLS, then joins the client to the plain server both ways until either closes. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket to = new Socket(InetAddress.getByName("127.0.0.1"), port())) {
			synchronized (this) {
				tunnelPorts.add(to.getLocalPort());
			}
			InputStream in = c.getInputStream();
			String end = "\r\n\r\n";
			for (int seen = 0; seen < end.length(); ) {
				int b = in.read();
				if (b < 0) return;
				seen = b == end.charAt(seen) ? seen + 1 : b == '\r' ? 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), false);
			secure.setUseClientMode(false);
			pool.execute(() -> {
				try {
					to.getInputStream().transferTo(secure.getOutputStream());
					secure.close();
				} catch (IOException e) {
					// the other way closed first, or the server went away
				} finally {
					try {
						c.close(); // so the other way stops too, also when the server went away
					} catch (IOException e) {
						// already closed
					}
				}
			});
			secure.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// a client that went away
		}
	}

	/** The last verification code "sent by SMS" (action 68) to this phone, or null. */
	public synchronized String lastCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A teacher approves every pending binding of this parent. */
	public synchronized void approveBindings(String phone) {
		actions.approveBindings(phone);
	}

	/** What the update check (action 93) answers from now on. */
	public synchronized void publishVersion(int version, String appName) {
		actions.publishVersion(version, appName);
	}

	/** From now on this table of the data file ("banners", "articles") is empty, as before anything is published. */
	public synchronized void clear(String table) {
		actions.clear(table);
	}

	/** From now on this request ("UserInfo/login", "UpLoadImageService/updateimage") answers 500, as a failing server does. */
	public synchronized void fail(String name, boolean fails) {
		if (fails) failing.add(name);
		else failing.remove(name);
	}

	/** How often this request ("UserInfo/login") has come in. */
	public synchronized int calls(String name) {
		return calls.getOrDefault(name, 0);
	}

	/** Whether this request ("UserInfo/login") has come over plain http, readable on the way. */
	public synchronized boolean cameInPlain(String name) {
		return plain.contains(name);
	}

	// ---- sessions and codes, used by Actions ----

	String newSession(String phone) {
		String old = codeOf.remove(phone);
		if (old != null) sessions.remove(old);
		String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
		sessions.put(code, phone);
		codeOf.put(phone, code);
		return code;
	}

	String userOf(String authcode) {
		return authcode == null ? null : sessions.get(authcode);
	}

	String sendCode(String phone) {
		int digits = 4 + (int) (Math.random() * 3);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) sb.append((int) (Math.random() * 10));
		smsCodes.put(phone, sb.toString());
		return sb.toString();
	}

	/** Checks and uses up the code sent to this phone. */
	boolean takeCode(String phone, String code) {
		if (code == null || !code.equals(smsCodes.get(phone))) return false;
		smsCodes.remove(phone);
		return true;
	}

	// ---- HTTP ----

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static Reply text(int status, String type, String s) {
		return new Reply(status, type, s.getBytes(StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String path = uri.getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String[] parts = path.split("/");
			String name = parts.length < 2 ? path : parts[parts.length - 2] + "/" + parts[parts.length - 1];
			synchronized (this) {
				calls.merge(name, 1, Integer::sum);
				if (!tunnelPorts.contains(ex.getRemoteAddress().getPort())) plain.add(name);
				if (failing.contains(name)) {
					reply = text(500, "text/plain; charset=utf-8", "failing " + name);
				} else if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/UpLoadImageService/updateimage")) {
					reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
				} else if ("POST".equals(ex.getRequestMethod())) {
					reply = action(name, path, ex.getRequestHeaders().getFirst("Content-Encoding"), body);
				} else {
					reply = get(host == null ? "" : host.replaceAll(":.*", ""), path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = text(500, "text/plain; charset=utf-8", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** A HomeAPI action: JSON body (maybe gzip) to JSON reply, chosen by its name, the last two path parts. */
	private Reply action(String name, String path, String encoding, byte[] body) throws IOException {
		if ("gzip".equalsIgnoreCase(encoding) || (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b)) {
			body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
		}
		String s = new String(body, StandardCharsets.UTF_8).trim();
		JsonObject params = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
		JsonObject out = actions.call(name, params);
		if (out == null) return text(404, "text/plain; charset=utf-8", "no action " + path);
		return text(200, "application/json; charset=utf-8", out.toString());
	}

	/** Image upload: multipart parts "json" ({authcode, staffaccount, imagetype[, classify]}) and "file". */
	private Reply upload(String contentType, byte[] body) {
		String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		String json = null;
		byte[] file = null;
		int at = indexOf(data, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2; // skip the CRLF (or "--") after the boundary
			int next = indexOf(data, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
			if (head.matches("(?is).*name=\"json\".*")) json = new String(content, StandardCharsets.UTF_8);
			else if (head.matches("(?is).*name=\"file\".*")) file = content;
			at = next;
		}
		String code = json == null ? null : Actions.str(JsonParser.parseString(json).getAsJsonObject(), "authcode");
		String msg;
		String url = "";
		if (userOf(code) == null) {
			msg = Actions.INVALID;
			code = "";
		} else if (file == null || file.length == 0) {
			msg = "没有图片";
		} else {
			String id = "U" + (nextUpload++);
			uploads.put(id, file);
			url = IMG + "upload/" + id + ".png";
			msg = "OK";
		}
		return text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><updateimageResponse><updateimageResult>"
				+ "<userMsg>" + msg + "</userMsg><userAuthCode>" + code + "</userAuthCode><dataAccount>" + url
				+ "</dataAccount></updateimageResult></updateimageResponse>");
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** GET: images, the app download, e-books (zip, main.json, pages), a garden's and an article's web page, the app's static pages. */
	private Reply get(String host, String path) throws IOException {
		if (path.startsWith("/img/upload/")) {
			byte[] b = uploads.get(path.substring(12).replaceAll("\\.\\w+$", ""));
			if (b != null) return new Reply(200, "image/png", b);
		} else if (path.startsWith("/img/")) {
			return new Reply(200, "image/png", png(path.substring(5)));
		} else if (path.equals("/download/app.apk")) {
			return text(200, "application/vnd.android.package-archive", "stand-in apk of the parent app");
		} else if (path.startsWith("/ebook/")) {
			String[] p = path.substring(7).split("/");
			String id = p[0].replaceAll("\\.zip$", "");
			JsonObject book = actions.book(id);
			if (book != null && p.length == 1 && p[0].endsWith(".zip")) {
				return new Reply(200, "application/zip", zip(book));
			} else if (book != null && p.length == 2 && p[1].equals("main.json")) {
				return text(200, "application/json; charset=utf-8", Actions.mainJson(book));
			} else if (book != null && p.length == 3 && p[1].equals("image")) {
				return new Reply(200, "image/png", png(id + "/" + p[2]));
			}
		} else if (host.equals("y.kinderapp.example")) {
			String html = actions.gardenPage(path.substring(1));
			if (html != null) return text(200, "text/html; charset=utf-8", html);
		} else if (path.startsWith("/article/")) {
			String html = actions.articlePage(path.substring(9).replaceAll("\\.html$", ""));
			if (html != null) return text(200, "text/html; charset=utf-8", html);
		} else if (path.startsWith("/webpage/")) {
			String html = actions.webPage(path.substring(9));
			if (html != null) return text(200, "text/html; charset=utf-8", html);
		}
		return text(404, "text/plain; charset=utf-8", "not found " + host + path);
	}

	/** The book as a zip: "main.json" and "image/1.png".. at its root (the app unzips it into <phone's book folder>/<zip name>/). */
	private byte[] zip(JsonObject book) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("main.json"));
			zip.write(Actions.mainJson(book).getBytes(StandardCharsets.UTF_8));
			for (int i = 1; i <= book.get("_pages").getAsInt(); i++) {
				zip.putNextEntry(new ZipEntry("image/" + i + ".png"));
				zip.write(png(Actions.str(book, "keChengID") + "/" + i + ".png"));
			}
		}
		return bytes.toByteArray();
	}

	/** A small PNG of one solid colour, picked from the name. */
	private byte[] png(String name) throws IOException {
		byte[] b = pngs.get(name);
		if (b == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.9f);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
			pngs.put(name, b);
		}
		return b;
	}
}
