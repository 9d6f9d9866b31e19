/*
 * Stand-in of the company registry the client form asks for a company's data by CIF (the real
 * outside service cannot be had here; see README). It listens on 127.0.0.1 and answers
 * GET <base>api/companies/{cif} with the fields the form reads (denumire, adresa, judet,
 * numar_reg_com, telefon) of a made-up company from a small data file (companies.json beside this
 * file), and 404 with an error text for a CIF the file lacks. The app reads <base> from the
 * preference RegistryAdress ("LoginStore").
 *
 * Start: mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=Registry.CompanyRegistry -Dexec.arguments=8081
 */
package Registry;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompanyRegistry {

    /** The made-up companies, relative to the project's folder (where Maven runs). */
    public static final Path DATA = Paths.get("stubs/syncserver/Registry/companies.json");

    private final Map<String, JsonObject> companies = new LinkedHashMap<>();
    private HttpServer http;

    public CompanyRegistry(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            for (JsonElement company : new Gson().fromJson(reader, JsonArray.class)) {
                companies.put(company.getAsJsonObject().get("cif").getAsString(), company.getAsJsonObject());
            }
        }
    }

    /** Starts listening on 127.0.0.1 at the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/companies/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String cif = exchange.getRequestURI().getPath().replaceFirst("^/api/companies/", "").replaceFirst("/$", "");
        JsonObject company = companies.get(cif);
        JsonObject answer = company;
        if (company == null) {
            answer = new JsonObject();
            answer.addProperty("error", "Nu exista nicio firma cu CIF-ul " + cif);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(company == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port [data file, default DATA]. */
    public static void main(String[] args) throws IOException {
        Path dataFile = args.length > 1 ? Paths.get(args[1]) : DATA;
        int port = new CompanyRegistry(dataFile).start(Integer.parseInt(args[0]));
        System.out.println("Company registry stand-in on http://127.0.0.1:" + port + "/ (data in " + dataFile.toAbsolutePath() + ")");
    }
}
