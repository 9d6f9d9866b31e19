/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the account-wide
 * settings of Modules.Settings (the default invoice model, the default invoice and receipt images),
 * a change of password while logged in, the space the account's records take, and the deletion of
 * the whole account. Kinds kept per account: "Settings" (Settings2; the account's defaults are kept
 * under their Name, "ModelFactura", "LogoFactura", "WatermarkFactura", "StampilaFactura",
 * "LogoChitanta", beside the documents' own images, which are kept under their Guid). A new invoice
 * (AddEditInvoice1 with "Add") takes the account's default model.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Invoice;
import PrivaRa.SendReciveData2;
import PrivaRa.Settings2;
import PrivaRa.SpatiuUtilizat;
import PrivaRa.User2;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettingsOperations {

    /** The images Settings shows and replaces, by the names it gives them. */
    static final List<String> IMAGES = Arrays.asList("LogoFactura", "WatermarkFactura", "StampilaFactura", "LogoChitanta");

    private final SyncServer server;
    private final RecordStore store;

    public SettingsOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetSettingsModelFactura", request -> reply(model(request.getCumparatorGuid())));
        server.operations.put("SchimbaModelFactura", this::schimbaModelFactura);
        server.operations.put("GetSettingsImages", this::getSettingsImages);
        server.operations.put("AddEditSettings", this::addEditSettings);
        server.operations.put("DeleteSettings", this::deleteSettings);
        server.operations.put("DeleteCumparator", this::deleteCumparator);
        server.operations.put("ChangeUserPassword1", this::changeUserPassword1);
        server.operations.put("GetSpatiuUtilizat", this::getSpatiuUtilizat);
        SyncServer.Operation addEditInvoice = server.operations.get("AddEditInvoice1");
        server.operations.put("AddEditInvoice1", request -> {
            Invoice invoice = request.getInvoice();
            if ("Add".equals(request.getGuid()) && invoice != null) invoice.setModel(model(invoice.getCumparatorGuid()));
            return addEditInvoice.run(request);
        });
    }

    /** The account's default invoice model; Model1 until another is chosen. */
    private String model(String account) {
        Settings2 model = store.get(account, "Settings", "ModelFactura", Settings2.class);
        return model == null ? "Model1" : model.getSetting();
    }

    private SendReciveData2 schimbaModelFactura(SendReciveData2 request) throws IOException {
        String account = request.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        if (!"Model1".equals(request.getGuid()) && !"Model2".equals(request.getGuid())) return reply("Modelul nu exista!");
        Settings2 model = new Settings2();
        model.setName("ModelFactura");
        model.setSetting(request.getGuid());
        model.setCumparatorGuid(account);
        model.setGuid("ModelFactura");
        model.setAddingModifyingDate(new Date());
        store.put(account, "Settings", "ModelFactura", model);
        return reply("Setare salvata!");
    }

    private SendReciveData2 getSettingsImages(SendReciveData2 request) {
        return settings(store, request.getCumparatorGuid(), IMAGES);
    }

    /** The account's Settings records stored under the keys (names or Guids) that exist, as the reply's list. */
    static SendReciveData2 settings(RecordStore store, String account, List<String> keys) {
        ArrayList<Settings2> settings = new ArrayList<>();
        for (String key : keys) {
            Settings2 setting = store.get(account, "Settings", key, Settings2.class);
            if (setting != null) settings.add(setting);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setSettings2List(settings);
        return reply;
    }

    /** Stores the image as the account's default of its Name, in place of the one before. */
    private SendReciveData2 addEditSettings(SendReciveData2 request) throws IOException {
        Settings2 image = request.getSettings2();
        if (image == null || !IMAGES.contains(image.getName()) || image.getSetting() == null) return reply("Date lipsa!");
        if (!store.hasAccount(image.getCumparatorGuid())) return reply("Cumparatorul nu exista!");
        Base64.getMimeDecoder().decode(image.getSetting());
        store.put(image.getCumparatorGuid(), "Settings", image.getName(), image);
        return reply("Imaginea a fost salvata!");
    }

    /** Deletes the default the request names in ResponseMessage. */
    private SendReciveData2 deleteSettings(SendReciveData2 request) throws IOException {
        String name = request.getResponseMessage();
        if (!IMAGES.contains(name)) return reply("Setarea nu exista!");
        return reply(store.delete(request.getCumparatorGuid(), "Settings", name) ? "Imaginea a fost stearsa!" : "Imaginea nu exista!");
    }

    /** The account with every record it keeps, its users included. */
    private SendReciveData2 deleteCumparator(SendReciveData2 request) throws IOException {
        return reply(store.deleteAccount(request.getCumparatorGuid()) ? "Contul a fost sters!" : "Cumparatorul nu exista!");
    }

    /** The logged-in user (Guid) gets the new password. */
    private SendReciveData2 changeUserPassword1(SendReciveData2 request) throws IOException {
        if (request.getPassword() == null || request.getPassword().isEmpty()) return reply("Introduceti Parola!");
        for (User2 user : store.listAll("User", User2.class)) {
            if (user.getGuid().equals(request.getGuid())) {
                User2 changes = new User2();
                changes.setPassword(request.getPassword());
                changes.setAddingModifyingDate(new Date());
                store.merge(user.getCumparatorGuid(), "User", user.getGuid(), changes);
                return reply("Parola a fost schimbata!");
            }
        }
        return reply("Utilizatorul nu exista!");
    }

    /** The size of the account's records of each kind, as the JSON they are kept in, and its share of the whole. */
    private SendReciveData2 getSpatiuUtilizat(SendReciveData2 request) {
        String account = request.getCumparatorGuid();
        ArrayList<SpatiuUtilizat> tables = new ArrayList<>();
        long total = 0;
        ArrayList<Long> sizes = new ArrayList<>();
        for (String kind : store.kinds(account)) {
            long size = server.gson.toJson(store.list(account, kind, JsonObject.class)).getBytes(StandardCharsets.UTF_8).length;
            SpatiuUtilizat table = new SpatiuUtilizat();
            table.setTable(kind);
            table.setSizeMb(size / (1024f * 1024f));
            table.setSize(size < 1024 * 1024 ? String.format(Locale.ROOT, "%.2f KB", size / 1024f) : String.format(Locale.ROOT, "%.2f MB", table.getSizeMb()));
            tables.add(table);
            sizes.add(size);
            total += size;
        }
        for (int i = 0; i < tables.size(); i++) {
            tables.get(i).setProcentNr((int) Math.round(sizes.get(i) * 100.0 / total));
            tables.get(i).setProcent(tables.get(i).getProcentNr() + " %");
        }
        SendReciveData2 reply = reply(String.format(Locale.ROOT, "%.2f KB", total / 1024f));
        reply.setSpatiuUtilizatList(tables);
        return reply;
    }
}
