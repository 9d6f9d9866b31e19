/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the invoice screens (Modules.Invoices) that list, add, edit and read invoices, proformas and
 * delivery notes (avize), and the invoice status rule. Kind kept per account: "Invoice" (Invoice
 * with its product lines; InvoiceType "OUT", "Proforma" or "Aviz"). It reads "Series" (a new
 * document takes its series' next number through SeriesVatOperations.nextNumber), "Receipt"
 * (Receipt2 with its ReceiptInvoices: what was collected on each invoice) and "User". A copy, a storno and a proforma turned into an invoice reach it as
 * new documents ("Add" in Guid); a storno is the document whose total is negative.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Invoice;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InvoiceOperations {

    private final SyncServer server;
    private final RecordStore store;

    public InvoiceOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetInvoicesList11", this::getInvoicesList);
        server.operations.put("AddEditInvoice1", this::addEditInvoice);
        server.operations.put("GetInvoiceByGuid2", this::getInvoiceByGuid);
        server.operations.put("GetUserByGuid", this::getUserByGuid);
        // NirOperations answers the NIRs; an invoice's status ("Invoice" in DocumentName) is answered here.
        SyncServer.Operation nirStatus = server.operations.get("GetInvoiceNirStatus");
        server.operations.put("GetInvoiceNirStatus", request -> "Invoice".equals(request.getDocumentName()) ? invoiceStatus(request) : nirStatus.run(request));
    }

    /** The document's status now. */
    private SendReciveData2 invoiceStatus(SendReciveData2 request) {
        Invoice invoice = findInvoice(request.getGuid());
        return reply(invoice == null ? null : invoice.getStatus());
    }

    /**
     * The account's documents of one type (Guid), narrowed by the list's filters: the issue date
     * (FromDate/ToDate), the term date (FromDate1/ToDate1 unless Oricand2 is "Oricand"), the client
     * name (UserName), the status (ResponseMessage), the series name (Password), the number
     * (NirGuid) and whether it was viewed (InvoiceType "Da"/"Nu"); "Toate" and blanks do not filter.
     */
    private SendReciveData2 getInvoicesList(SendReciveData2 request) {
        String account = request.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        ArrayList<Invoice> invoices = new ArrayList<>();
        for (Invoice invoice : store.list(account, "Invoice", Invoice.class)) {
            collect(store, account, invoice);
            if (!request.getGuid().equals(invoice.getInvoiceType())) continue;
            if (!within(invoice.getDate(), request.getFromDate(), request.getToDate())) continue;
            if (!"Oricand".equals(request.getOricand2()) && !within(invoice.getTermenPlata(), request.getFromDate1(), request.getToDate1())) continue;
            if (given(request.getUserName()) && (invoice.getClientName() == null
                    || !invoice.getClientName().toLowerCase().contains(request.getUserName().toLowerCase()))) continue;
            if (given(request.getResponseMessage()) && !request.getResponseMessage().equals(invoice.getStatus())) continue;
            if (given(request.getPassword()) && (invoice.getSeries() == null
                    || !request.getPassword().equals(invoice.getSeries().getSeriesName()))) continue;
            if (given(request.getNirGuid()) && !request.getNirGuid().trim().equals(String.valueOf(invoice.getInvoiceNumber()))) continue;
            if (given(request.getInvoiceType()) && ("Da".equals(request.getInvoiceType()) != Boolean.TRUE.equals(invoice.getVizualizata()))) continue;
            invoices.add(invoice);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setInvoiceList(invoices);
        return reply;
    }

    /**
     * Adds the document ("Add" in Guid), numbered with the next number of its series, or edits it
     * (any other Guid): an edit keeps its number, its cancellation and its viewed mark.
     */
    private SendReciveData2 addEditInvoice(SendReciveData2 request) throws IOException {
        Invoice invoice = request.getInvoice();
        if (invoice == null || invoice.getGuid() == null || invoice.getSeries() == null) return reply("Date lipsa!");
        String account = invoice.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        Invoice saved = store.get(account, "Invoice", invoice.getGuid(), Invoice.class);
        boolean add = "Add".equals(request.getGuid());
        if (add && saved != null) return reply("Documentul exista deja!");
        if (!add && saved == null) return reply("Documentul nu exista!");
        if (add) {
            invoice.setInvoiceNumber(SeriesVatOperations.nextNumber(store, account, server.gson.fromJson(server.gson.toJsonTree(invoice.getSeries()), Series2.class)));
            invoice.setStatus(null);
        } else {
            invoice.setInvoiceNumber(saved.getInvoiceNumber());
            invoice.setStatus("Anulata".equals(saved.getStatus()) ? "Anulata" : null);
            invoice.setVizualizata(saved.getVizualizata());
        }
        collect(store, account, invoice);
        store.put(account, "Invoice", invoice.getGuid(), invoice);
        return reply(add ? "Documentul a fost adaugat!" : "Documentul a fost modificat!");
    }

    private SendReciveData2 getInvoiceByGuid(SendReciveData2 request) {
        Invoice invoice = findInvoice(request.getGuid());
        SendReciveData2 reply = reply(invoice == null ? "Documentul nu exista!" : "Success!");
        reply.setInvoice(invoice);
        return reply;
    }

    /** The user who issues the document (the form's "Intocmit de"), without the password. */
    private SendReciveData2 getUserByGuid(SendReciveData2 request) {
        for (User user : store.listAll("User", User.class)) {
            if (user.getGuid() != null && user.getGuid().equals(request.getGuid())) {
                user.setPassword(null);
                SendReciveData2 reply = reply("Success!");
                reply.setUser(user);
                return reply;
            }
        }
        return reply("Utilizatorul nu exista!");
    }

    /** Sets what the account's receipts collected on the document (Recived, RestDePlata) and its status now. */
    public static void collect(RecordStore store, String account, Invoice invoice) {
        float collected = 0;
        for (Receipt2 receipt : store.list(account, "Receipt", Receipt2.class)) {
            if ("Anulata".equals(receipt.getStatus()) || receipt.getReceiptInvoices() == null) continue;
            for (ReceiptInvoice2 part : receipt.getReceiptInvoices()) {
                if (invoice.getGuid().equals(part.getInvoiceGuid())) collected += part.getValue();
            }
        }
        invoice.setRecived(collected);
        invoice.setRestDePlata(invoice.getTotalValue() - collected);
        invoice.setStatus(status(invoice));
    }

    /**
     * The status of a document whose Recived holds what was collected on it: a cancelled one
     * (status "Anulata") stays cancelled; an aviz is "Emis"; a proforma is "Depasita" past its term,
     * else "Emisa"; an invoice with a negative total (a storno) is "Storno", one with nothing to
     * collect "Emisa", then "Incasata" when collected in full, "Depasita" past its term,
     * "Incasata Partial" when partly collected, "Neincasata" otherwise.
     */
    public static String status(Invoice invoice) {
        if ("Anulata".equals(invoice.getStatus())) return "Anulata";
        if ("Aviz".equals(invoice.getInvoiceType())) return "Emis";
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        boolean late = invoice.getTermenPlata() != null && invoice.getTermenPlata().before(today.getTime());
        if ("Proforma".equals(invoice.getInvoiceType())) return late ? "Depasita" : "Emisa";
        if (invoice.getTotalValue() < 0) return "Storno";
        if (invoice.getTotalValue() == 0) return "Emisa";
        if (invoice.getRecived() >= invoice.getTotalValue()) return "Incasata";
        if (late) return "Depasita";
        return invoice.getRecived() > 0 ? "Incasata Partial" : "Neincasata";
    }

    /** A document by its Guid in any account (the status and the client's history ask by Guid alone), with its status now. */
    private Invoice findInvoice(String guid) {
        Invoice invoice = store.find("Invoice", guid, Invoice.class);
        if (invoice != null) collect(store, invoice.getCumparatorGuid(), invoice);
        return invoice;
    }

    private static boolean within(Date date, Date from, Date to) {
        if (from != null && (date == null || date.before(from))) return false;
        return to == null || (date != null && !date.after(to));
    }

    private static boolean given(String filter) {
        return filter != null && !filter.trim().isEmpty() && !filter.equals("Toate") && !filter.equals("-");
    }
}
