/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): its record store.
 * Records are kept per buyer account (CumparatorGuid), then by kind ("User", "Firm", ...), then by
 * Guid, as the JSON the app's own Gson writes, and the whole store is written to one JSON file
 * after each change, so a restart keeps the data.
 */
package Server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecordStore {

    private final Gson gson;
    final Path file;
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, JsonObject>>> accounts = new LinkedHashMap<>();

    public RecordStore(Gson gson, Path file) throws IOException {
        this.gson = gson;
        this.file = file;
        Files.createDirectories(file.toAbsolutePath().getParent());
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, JsonObject>>> saved = gson.fromJson(reader,
                        new TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, JsonObject>>>>() { }.getType());
                if (saved != null) accounts = saved;
            }
        }
    }

    public synchronized boolean hasAccount(String account) {
        return account != null && accounts.containsKey(account);
    }

    /** Adds the record, or replaces the one with the same Guid. */
    public synchronized void put(String account, String kind, String guid, Object record) throws IOException {
        records(account, kind).put(guid, gson.toJsonTree(record).getAsJsonObject());
        save();
    }

    /** Edits a record in place: sets the fields the changes carry (Gson leaves nulls out) and keeps the others. */
    public synchronized boolean merge(String account, String kind, String guid, Object changes) throws IOException {
        JsonObject record = existing(account, kind).get(guid);
        if (record == null) return false;
        for (Map.Entry<String, JsonElement> field : gson.toJsonTree(changes).getAsJsonObject().entrySet()) {
            record.add(field.getKey(), field.getValue());
        }
        save();
        return true;
    }

    public synchronized boolean delete(String account, String kind, String guid) throws IOException {
        boolean deleted = existing(account, kind).remove(guid) != null;
        if (deleted) save();
        return deleted;
    }

    public synchronized <T> T get(String account, String kind, String guid, Class<T> type) {
        JsonObject record = guid == null ? null : existing(account, kind).get(guid);
        return record == null ? null : gson.fromJson(record, type);
    }

    public synchronized <T> ArrayList<T> list(String account, String kind, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonObject record : existing(account, kind).values()) list.add(gson.fromJson(record, type));
        return list;
    }

    /** The record of the kind with the Guid in whichever account holds it (the app asks some records by Guid alone). */
    public synchronized <T> T find(String kind, String guid, Class<T> type) {
        for (String account : accounts.keySet()) {
            T record = get(account, kind, guid, type);
            if (record != null) return record;
        }
        return null;
    }

    /** The records of one kind in every account, for look-ups that come without an account (log-in by user name). */
    public synchronized <T> ArrayList<T> listAll(String kind, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (String account : accounts.keySet()) list.addAll(list(account, kind, type));
        return list;
    }

    /** The kinds of records the account keeps. */
    public synchronized ArrayList<String> kinds(String account) {
        return new ArrayList<>(accounts.getOrDefault(account, new LinkedHashMap<>()).keySet());
    }

    /** Removes the account with all its records. */
    public synchronized boolean deleteAccount(String account) throws IOException {
        boolean deleted = account != null && accounts.remove(account) != null;
        if (deleted) save();
        return deleted;
    }

    private LinkedHashMap<String, JsonObject> records(String account, String kind) {
        return accounts.computeIfAbsent(account, a -> new LinkedHashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private Map<String, JsonObject> existing(String account, String kind) {
        return accounts.getOrDefault(account, new LinkedHashMap<>()).getOrDefault(kind, new LinkedHashMap<>());
    }

    private void save() throws IOException {
        Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
            gson.toJson(accounts, writer);
        }
        Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
