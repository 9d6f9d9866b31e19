/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the administration console (Modules.Administrare), which reads across all accounts: the buyers
 * ("Cumparator"), their purchases ("Purchase"), app starts ("Activity"), products ("Product"),
 * invoices ("Invoice") and receipts ("Receipt"), and the server's error log. Kind kept: "Error"
 * (Error2: each operation that failed or was unknown, with its time and message), under the
 * server's own key ERRORS rather than an account.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Activity2;
import PrivaRa.Cumparator;
import PrivaRa.Cumparator2;
import PrivaRa.CumparatorActivity;
import PrivaRa.Error2;
import PrivaRa.Invoice;
import PrivaRa.Product2;
import PrivaRa.Purchase2;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AdminOperations {

    /** The store key of the server's own records (no account has it). */
    static final String ERRORS = "(server)";

    private final SyncServer server;
    private final RecordStore store;

    public AdminOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetCumparatoriList", request -> {
            SendReciveData2 reply = reply("Success!");
            reply.setCumparator2List(store.listAll("Cumparator", Cumparator2.class));
            return reply;
        });
        server.operations.put("GetPurchasesList", this::getPurchasesList);
        server.operations.put("GetCumparatoriActivity", this::getCumparatoriActivity);
        server.operations.put("GetErorsList", request -> {
            ArrayList<Error2> errors = store.list(ERRORS, "Error", Error2.class);
            errors.sort(Comparator.comparing(Error2::getDate).reversed());
            SendReciveData2 reply = reply("Success!");
            reply.setError2List(errors);
            return reply;
        });
        server.operations.put("GetDatabaseData", request -> {
            SendReciveData2 reply = reply("Success!");
            reply.setGuid(String.format(Locale.ROOT, "%.1f KB", Files.size(store.file) / 1024.0));
            return reply;
        });
        server.operations.put("GetAllProductsList", request -> {
            SendReciveData2 reply = reply("Success!");
            reply.setProductsList(store.listAll("Product", Product2.class));
            return reply;
        });
        server.operations.put("GetCumparatorActivityList", this::getCumparatorActivityList);
    }

    /** Keeps an operation that failed or was unknown, with its time and the message it answered. */
    static void recordError(SyncServer server, String message) throws IOException {
        Error2 error = new Error2();
        error.setGuid(UUID.randomUUID().toString());
        error.setDate(new Date());
        error.setAddingModifyingDate(error.getDate());
        error.setErrorMessage(message);
        server.store.put(ERRORS, "Error", error.getGuid(), error);
    }

    /** Every account's purchases, newest first, each with its buyer's name and e-mail. */
    private SendReciveData2 getPurchasesList(SendReciveData2 request) {
        ArrayList<Purchase2> purchases = new ArrayList<>();
        for (Cumparator2 buyer : store.listAll("Cumparator", Cumparator2.class)) {
            for (Purchase2 purchase : store.list(buyer.getGuid(), "Purchase", Purchase2.class)) {
                purchase.setCumparator(buyer);
                purchase.setCumparatorName(name(buyer));
                purchase.setCumparatorEmail(buyer.getEmail());
                purchases.add(purchase);
            }
        }
        purchases.sort(Comparator.comparing(Purchase2::getPurchaseDate).reversed());
        SendReciveData2 reply = reply("Success!");
        reply.setPurchase2List(purchases);
        return reply;
    }

    /** The app starts of every account from FromDate to ToDate, each with its buyer's name and e-mail. */
    private SendReciveData2 getCumparatoriActivity(SendReciveData2 request) {
        ArrayList<Activity2> starts = new ArrayList<>();
        for (Cumparator2 buyer : store.listAll("Cumparator", Cumparator2.class)) {
            for (Activity2 start : store.list(buyer.getGuid(), "Activity", Activity2.class)) {
                if (start.getDate() == null || (request.getFromDate() != null && start.getDate().before(request.getFromDate()))
                        || (request.getToDate() != null && start.getDate().after(request.getToDate()))) continue;
                start.setCumparatorName(name(buyer));
                start.setEmail(buyer.getEmail());
                starts.add(start);
            }
        }
        starts.sort(Comparator.comparing(Activity2::getDate));
        SendReciveData2 reply = reply("Success!");
        reply.setActivityList(starts);
        return reply;
    }

    /** Per buyer: its invoices ("OUT"), its collections ("Incasare") and the date of its last app start. */
    private SendReciveData2 getCumparatorActivityList(SendReciveData2 request) {
        ArrayList<CumparatorActivity> list = new ArrayList<>();
        for (Cumparator buyer : store.listAll("Cumparator", Cumparator.class)) {
            String account = buyer.getGuid();
            CumparatorActivity activity = new CumparatorActivity();
            activity.setGuid(account);
            activity.setCumparator(buyer);
            activity.setNrFacturi((int) store.list(account, "Invoice", Invoice.class).stream()
                    .filter(invoice -> "OUT".equals(invoice.getInvoiceType())).count());
            activity.setNrIncasari((int) store.list(account, "Receipt", Receipt2.class).stream()
                    .filter(receipt -> "Incasare".equals(receipt.getIncasarePlata())).count());
            Date last = buyer.getAddingModifyingDate();
            for (Activity2 start : store.list(account, "Activity", Activity2.class)) {
                if (start.getDate() != null && (last == null || start.getDate().after(last))) last = start.getDate();
            }
            activity.setAddingModifyingDate(last);
            list.add(activity);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setCumparatorActivityList(list);
        return reply;
    }

    private static String name(Cumparator2 buyer) {
        return buyer.getFirstName() + " " + buyer.getLastName();
    }
}
