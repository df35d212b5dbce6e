// Stand-in for the device-list server that modelInfo.setModelInfo asks, which can't be had here.
// It serves one device-list file over HTTP on 127.0.0.1, at a port that the system picks: 200 with
// the file's bytes (read at each request) on its path, 404 elsewhere.
package devicelist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class DeviceListServer {
	private final HttpServer server;
	private final String path;

	public DeviceListServer(final Path file, final String path) throws IOException {
		this.path = path;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = exchange.getRequestURI().getPath().equals(path);
				byte[] body = found ? Files.readAllBytes(file) : new byte[0];
				exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	/** The address of the file. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
