/*
 * Stand-in of the app's sync server (the real one cannot be had; see README). It listens on
 * 127.0.0.1, takes POST <base>api/sync/<Operation> (any case) and POST <base>api/sync/SendReciveData
 * (or SendReciveData11) with the operation in MethodName, reads the body as the app's
 * SendReciveData2 with the Gson that Handlers.OkHttpHandler builds, runs the operation against a
 * RecordStore kept in a JSON file, and answers a SendReciveData2. An operation that fails or is
 * unknown is kept in the error log that the administration console reads (AdminOperations).
 *
 * Start: mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=Server.SyncServer -Dexec.arguments=8080,target/syncserver.json
 * To add an operation: operations.put("Name", request -> ...) in a register method such as
 * AccountOperations'; saveRecord(kind, field) covers "add or edit the record the request carries".
 */
package Server;

import Handlers.DateDeserializer;

import PrivaRa.SendReciveData2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncServer {

    public interface Operation {
        SendReciveData2 run(SendReciveData2 request) throws IOException;
    }

    private static final Pattern SYNC_PATH = Pattern.compile("(?i).*/api/sync/([^/]+)/?$");

    /** Operations by name; the app writes both api/sync/... and api/Sync/..., so names ignore case. */
    public final Map<String, Operation> operations = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** GET downloads by the path's last segment (the app reads attachment images as <base>Home/GetAttachmentImage?guid=...). */
    public final Map<String, HttpHandler> downloads = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
    public final RecordStore store;
    private HttpServer http;

    public SyncServer(Path dataFile) throws IOException {
        store = new RecordStore(gson, dataFile);
        new AccountOperations(this).register();
        new NirOperations(this).register();
        new SeriesVatOperations(this).register();
        new ProductSupplierOperations(this).register();
        new ClientOperations(this).register();
        new InvoiceOperations(this).register();
        new ReceiptOperations(this).register();
        new PaymentCashOperations(this).register();
        new FirmUserOperations(this).register();
        new InvoiceDocumentOperations(this).register();
        new AdminOperations(this).register();
        new SettingsOperations(this).register();
    }

    /** Starts listening on 127.0.0.1 at the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static SendReciveData2 reply(String message) {
        SendReciveData2 reply = new SendReciveData2();
        reply.setResponseMessage(message);
        return reply;
    }

    /**
     * Adds the record a request carries, or replaces the one with its Guid, under the account
     * named in its own CumparatorGuid.
     */
    public Operation saveRecord(String kind, Function<SendReciveData2, Object> field) {
        return request -> {
            Object record = field.apply(request);
            if (record == null) return reply("Date lipsa!");
            JsonObject json = gson.toJsonTree(record).getAsJsonObject();
            String account = json.has("CumparatorGuid") ? json.get("CumparatorGuid").getAsString() : null;
            if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
            if (!json.has("Guid")) return reply("Date lipsa!");
            store.put(account, kind, json.get("Guid").getAsString(), record);
            return reply("Success!");
        };
    }

    /** Deletes the record of the kind whose Guid the request carries, in whichever account holds it (the app sends no account with a delete). */
    public Operation deleteRecord(String kind, String deleted, String missing) {
        return request -> {
            for (JsonObject record : store.listAll(kind, JsonObject.class)) {
                if (record.has("Guid") && record.get("Guid").getAsString().equals(request.getGuid()) && record.has("CumparatorGuid")
                        && store.delete(record.get("CumparatorGuid").getAsString(), kind, request.getGuid())) {
                    return reply(deleted);
                }
            }
            return reply(missing);
        };
    }

    private void handle(HttpExchange exchange) throws IOException {
        String last = exchange.getRequestURI().getPath().replaceFirst("^.*/", "");
        if ("GET".equals(exchange.getRequestMethod()) && downloads.containsKey(last)) {
            downloads.get(last).handle(exchange);
            return;
        }
        SendReciveData2 answer;
        int status = 200;
        try {
            Matcher path = SYNC_PATH.matcher(exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            SendReciveData2 request = gson.fromJson(body, SendReciveData2.class);
            if (request == null) request = new SendReciveData2();
            String name = path.matches() ? path.group(1) : null;
            if (name != null && (name.equalsIgnoreCase("SendReciveData") || name.equalsIgnoreCase("SendReciveData11"))) {
                name = request.getMethodName();
            }
            Operation operation = "POST".equals(exchange.getRequestMethod()) && name != null ? operations.get(name) : null;
            if (operation == null) {
                status = 404;
                answer = reply("Operatie necunoscuta: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                        + (name == null ? "" : " (" + name + ")"));
            } else {
                answer = operation.run(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = reply(e.toString());
        }
        if (status != 200) AdminOperations.recordError(this, answer.getResponseMessage());
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port [data file, default syncserver.json]. */
    public static void main(String[] args) throws IOException {
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "syncserver.json");
        int port = new SyncServer(dataFile).start(Integer.parseInt(args[0]));
        System.out.println("Sync server stand-in on http://127.0.0.1:" + port + "/ (data in " + dataFile.toAbsolutePath() + ")");
    }
}
