/*
 * Stand-in for the messenger's file server (outside code, Java SE). It takes the uploads
 * Transport sends (POST /upload?owner=..&type=..&name=..&description=.., the file as the body),
 * keeps each as a file in a folder and adds a line to uploads.log there; GET /files/<name>
 * serves the folder's files back for the download job.
 * Start: java uploadserver.UploadServer <port> <folder>   (listens on 127.0.0.1)
 */
package uploadserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Binds the loopback socket and registers both handlers in the constructor, so start must still be
 * called before requests are served. An upload keeps only the last path segment of its name and,
 * when that name is taken, tries "1-name", "2-name" and so on. Log lines are appended under the
 * instance lock, so concurrent uploads write whole lines.
 */
public final class UploadServer
{
	private final HttpServer server;
	private final File folder;

	/** Port 0 takes a free port. */
	public UploadServer(int port, File folder) throws IOException
	{
		this.folder = folder;
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/upload", this::upload);
		server.createContext("/files/", this::download);
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void start()
	{
		server.start();
	}

	private void upload(HttpExchange ex) throws IOException
	{
		if (!ex.getRequestMethod().equals("POST"))
		{
			reply(ex, 405, "POST only\n");
			return;
		}
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String name = new File(q.getOrDefault("name", "").replace('\\', '/')).getName();
		if (name.isEmpty() || name.startsWith("."))
			name = "upload";
		File file = new File(folder, name);
		for (int n = 1; file.exists(); n++)
			file = new File(folder, n + "-" + name);
		try (InputStream in = ex.getRequestBody())
		{
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		synchronized (this)
		{
			try (FileWriter log = new FileWriter(new File(folder, "uploads.log"), StandardCharsets.UTF_8, true))
			{
				log.write(file.getName() + "\t" + file.length() + " bytes\towner=" + q.get("owner") + "\ttype=" + q.get("type")
						+ "\tdescription=" + q.get("description") + "\n");
			}
		}
		reply(ex, 200, "stored " + file.getName() + "\n");
	}

	private void download(HttpExchange ex) throws IOException
	{
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		File file = new File(folder, name);
		if (!ex.getRequestMethod().equals("GET") || name.contains("/") || name.startsWith(".") || !file.isFile())
		{
			reply(ex, 404, "no such file\n");
			return;
		}
		ex.sendResponseHeaders(200, file.length());
		try (OutputStream out = ex.getResponseBody())
		{
			Files.copy(file.toPath(), out);
		}
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> map = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		UploadServer s = new UploadServer(Integer.parseInt(args[0]), new File(args[1]));
		s.start();
		System.out.println("upload server on 127.0.0.1:" + s.getPort() + ", keeping files in " + new File(args[1]).getAbsolutePath());
	}
}
