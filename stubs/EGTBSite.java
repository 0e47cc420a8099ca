/*
 * Stand-in for the web site that served the applet: a small HTTP server on localhost that serves
 * the files of one folder (the built applet: target/applet), with 404 where a file is missing,
 * and answers the probe script /games/EGTBViewerprobe2.php?fen=... (see GaviotaProbe).
 * Usage: EGTBSite folder [port], port 8080 unless given.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class EGTBSite
{
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		start(new File(args[0]), port);
		System.out.println("Serving " + args[0] + " on http://localhost:" + port + "/");
	}

	public static HttpServer start(File folder, int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ex -> serveFile(ex, folder));
		server.createContext("/games/EGTBViewerprobe2.php", ex -> send(ex, 200, "text/plain",
			GaviotaProbe.answer(ex.getRequestURI().getQuery().substring("fen=".length())).getBytes()));
		server.start();
		return server;
	}

	static void serveFile(HttpExchange ex, File folder) throws IOException
	{
		File f = new File(folder, ex.getRequestURI().getPath());
		if (!f.isFile()) {
			send(ex, 404, "text/plain", "Not found\n".getBytes());
			return;
		}
		String name = f.getName();
		String type = name.endsWith(".jnlp") ? "application/x-java-jnlp-file"
			: name.endsWith(".jar") ? "application/java-archive"
			: URLConnection.guessContentTypeFromName(name);
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
