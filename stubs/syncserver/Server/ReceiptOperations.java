/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the receipts (Modules.Receipts), of the receipt lists the supplier payments (Modules.Plati) and
 * the invoice screens read, and of the client statement (Modules.Clients). Kinds kept per
 * account: "Receipt" (Receipt2 as the app sends it: collections with IncasarePlata "Incasare" and
 * their allocations to invoices in ReceiptInvoices, supplier payments with "Plata" and their
 * allocations to NIRs in ReceiptNirs, cash register operations with Status "OperatiuneCasa") and
 * "Settings" (Settings2, a receipt's own logo). What was collected on an invoice is the sum of the
 * allocations of its receipts that are not cancelled ("Anulata"); what was paid on a NIR
 * (Nir2.Paid) is counted again (PaymentCashOperations.updateNirsPaid) whenever a payment changes here.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Client;
import PrivaRa.Client2;
import PrivaRa.ClientActivity2;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.Invoice2;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Settings2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ReceiptOperations {

    private final SyncServer server;
    private final RecordStore store;

    public ReceiptOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetReceiptsList1", this::getReceiptsList1);
        server.operations.put("GetAddIncasareData", this::getAddIncasareData);
        server.operations.put("GetFacturiNeincasate", this::getFacturiNeincasate);
        server.operations.put("AddEditReceipt", this::addEditReceipt);
        server.operations.put("GetReceiptPdfByGuid", request -> pdf(request, false));
        server.operations.put("GetReceipt1PdfByGuid", request -> pdf(request, true));
        server.operations.put("ChangeReceiptStatus", this::changeReceiptStatus);
        server.operations.put("DeleteReceipt", this::deleteReceipt);
        server.operations.put("GetPersonalizareChitantaSettingsByGuids", this::getPersonalizareChitanta);
        server.operations.put("AddEditSettings66", this::addEditSettings66);
        server.operations.put("GetReceiptByGuid", this::getReceiptByGuid);
        server.operations.put("GetClientActivity", this::getClientActivity);
        server.operations.put("GetInvoiceReceiptList11", this::getInvoiceReceiptList11);
        server.operations.put("GetReceiptInvoicesByInvoiceGuid", this::getReceiptInvoicesByInvoiceGuid);
    }

    /**
     * The account's receipts of one kind (Password: "Incasare" or "Plata"), narrowed by the list's
     * filters: status in UserGuid, document type in InvoiceType, series in Series2, client or
     * supplier name in UserName, number in ResponseMessage ("Toate", empty or none = any), and the
     * period FromDate-ToDate unless the period's id in Guid is "Oricand". Cash register operations
     * are not listed.
     */
    private SendReciveData2 getReceiptsList1(SendReciveData2 request) {
        String account = request.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        String series = request.getSeries2() == null ? null : request.getSeries2().getSeriesName();
        boolean anyTime = "Oricand".equals(request.getGuid());
        ArrayList<Receipt2> receipts = new ArrayList<>();
        for (Receipt2 receipt : store.list(account, "Receipt", Receipt2.class)) {
            if (!equal(request.getPassword(), receipt.getIncasarePlata()) || "OperatiuneCasa".equals(receipt.getStatus())) continue;
            if (!any(request.getUserGuid()) && !request.getUserGuid().equals(receipt.getStatus())) continue;
            if (!any(request.getInvoiceType()) && !request.getInvoiceType().equals(receipt.getTipDocument())) continue;
            if (!any(series) && (receipt.getSeries() == null || !series.equals(receipt.getSeries().getSeriesName()))) continue;
            if (!any(request.getUserName()) && (receipt.getClientName() == null
                    || !receipt.getClientName().toLowerCase(Locale.ROOT).contains(request.getUserName().toLowerCase(Locale.ROOT)))) continue;
            if (!any(request.getResponseMessage()) && !String.valueOf(receipt.getDocumentNumber()).contains(request.getResponseMessage().trim())) continue;
            if (!anyTime && !within(receipt.getDate(), request.getFromDate(), request.getToDate())) continue;
            receipts.add(receipt);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setReceiptsList(receipts);
        return reply;
    }

    /** For "collect this invoice" (invoice's Guid): its client, the invoice and what its receipts already collected. */
    private SendReciveData2 getAddIncasareData(SendReciveData2 request) {
        Invoice invoice = findInvoice(request.getGuid());
        if (invoice == null) return reply("Factura nu exista!");
        SendReciveData2 reply = reply("Success!");
        reply.setInvoice2(store.get(invoice.getCumparatorGuid(), "Invoice", invoice.getGuid(), Invoice2.class));
        reply.setClient2(store.get(invoice.getCumparatorGuid(), "Client", invoice.getClientGuid(), Client2.class));
        reply.setReceiptInvoice2List(allocations(store, invoice.getGuid()));
        return reply;
    }

    /**
     * The client's (Guid) invoices that are not cancelled and still have something to collect,
     * each as an allocation proposed for what is left (SoldInvoice, Value).
     */
    private SendReciveData2 getFacturiNeincasate(SendReciveData2 request) {
        ArrayList<ReceiptInvoice2> unpaid = new ArrayList<>();
        for (Invoice invoice : store.listAll("Invoice", Invoice.class)) {
            if (request.getGuid() == null || !request.getGuid().equals(invoice.getClientGuid()) || !"OUT".equals(invoice.getInvoiceType())
                    || "Anulata".equals(invoice.getStatus())) continue;
            InvoiceOperations.collect(store, invoice.getCumparatorGuid(), invoice);
            float left = invoice.getRestDePlata();
            if (left <= 0) continue;
            ReceiptInvoice2 line = new ReceiptInvoice2();
            line.setGuid(UUID.randomUUID().toString());
            line.setInvoiceGuid(invoice.getGuid());
            line.setInvoiceText("Factura " + (invoice.getSeries() == null ? "" : invoice.getSeries().getSeriesName() + " ")
                    + invoice.getInvoiceNumber() + " din " + new SimpleDateFormat("dd/MM/yyyy").format(invoice.getDate()));
            line.setInvoiceTotalValue(invoice.getTotalValue());
            line.setSoldInvoice(left);
            line.setValue(left);
            line.setCumparatorGuid(invoice.getCumparatorGuid());
            line.setAddingModifyingDate(new Date());
            unpaid.add(line);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setReceiptInvoice2List(unpaid);
        return reply;
    }

    /**
     * Adds the receipt, or replaces the one with its Guid (an edit keeps the logo and flags the
     * form does not send). A new Chitanta takes its number from its series (one the account does
     * not keep leaves the number the app shows). Its allocations are
     * what it collects on invoices (or pays on NIRs) from now on.
     */
    private SendReciveData2 addEditReceipt(SendReciveData2 request) throws IOException {
        Receipt2 receipt = request.getReceipt2();
        if (receipt == null || receipt.getGuid() == null || receipt.getDate() == null) return reply("Date lipsa!");
        String account = receipt.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        Receipt2 saved = store.get(account, "Receipt", receipt.getGuid(), Receipt2.class);
        if (saved != null) {
            if (receipt.getLogoGuid() == null) receipt.setLogoGuid(saved.getLogoGuid());
            if (receipt.getStampilaGuid() == null) receipt.setStampilaGuid(saved.getStampilaGuid());
            if (receipt.getVizualizata() == null) receipt.setVizualizata(saved.getVizualizata());
            if (receipt.getSent() == null) receipt.setSent(saved.getSent());
        }
        if (saved == null && receipt.getSeries() != null) {
            int number = SeriesVatOperations.nextNumber(store, account, receipt.getSeries());
            if (number > 0) receipt.setDocumentNumber(number);
        }
        if (receipt.getReceiptInvoices() != null) {
            for (ReceiptInvoice2 line : receipt.getReceiptInvoices()) {
                line.setReceiptGuid(receipt.getGuid());
                line.setCumparatorGuid(account);
            }
        }
        store.put(account, "Receipt", receipt.getGuid(), receipt);
        if (saved != null) PaymentCashOperations.updateNirsPaid(store, account, saved);
        PaymentCashOperations.updateNirsPaid(store, account, receipt);
        return reply(saved == null ? "Documentul a fost adaugat!" : "Documentul a fost modificat!");
    }

    /** Anulare or Restaurare (Action) of the receipt with the Guid; the answer is its new status. */
    private SendReciveData2 changeReceiptStatus(SendReciveData2 request) throws IOException {
        Receipt2 receipt = findReceipt(request.getGuid());
        if (receipt == null) return reply("Documentul nu exista!");
        receipt.setStatus("Anulare".equals(request.getAction()) ? "Anulata" : "Emisa");
        receipt.setAddingModifyingDate(new Date());
        store.put(receipt.getCumparatorGuid(), "Receipt", receipt.getGuid(), receipt);
        PaymentCashOperations.updateNirsPaid(store, receipt.getCumparatorGuid(), receipt);
        return reply(receipt.getStatus());
    }

    private SendReciveData2 deleteReceipt(SendReciveData2 request) throws IOException {
        Receipt2 receipt = findReceipt(request.getGuid());
        if (receipt == null) return reply("Documentul nu exista!");
        store.delete(receipt.getCumparatorGuid(), "Receipt", receipt.getGuid());
        PaymentCashOperations.updateNirsPaid(store, receipt.getCumparatorGuid(), receipt);
        return reply("Documentul a fost sters!");
    }

    private SendReciveData2 getReceiptByGuid(SendReciveData2 request) {
        Receipt2 receipt = findReceipt(request.getGuid());
        SendReciveData2 reply = reply(receipt == null ? "Documentul nu exista!" : "Success!");
        reply.setReceipt2(receipt);
        return reply;
    }

    /** The receipt's own settings: its logo (Guid in InvoiceGuid) and stamp (Guid in UserGuid). */
    private SendReciveData2 getPersonalizareChitanta(SendReciveData2 request) {
        return SettingsOperations.settings(store, request.getCumparatorGuid(), Arrays.asList(request.getInvoiceGuid(), request.getUserGuid()));
    }

    /** Stores a receipt's logo (Settings2, the image as Base64) and makes it the logo of the receipt in InvoiceGuid. */
    private SendReciveData2 addEditSettings66(SendReciveData2 request) throws IOException {
        Settings2 setting = request.getSettings2();
        Receipt2 receipt = findReceipt(request.getInvoiceGuid());
        if (setting == null || setting.getGuid() == null || setting.getSetting() == null) return reply("Date lipsa!");
        if (receipt == null) return reply("Documentul nu exista!");
        Base64.getMimeDecoder().decode(setting.getSetting());
        store.put(receipt.getCumparatorGuid(), "Settings", setting.getGuid(), setting);
        receipt.setLogoGuid(setting.getGuid());
        store.put(receipt.getCumparatorGuid(), "Receipt", receipt.getGuid(), receipt);
        return reply("Logo-ul a fost salvat!");
    }

    /**
     * The client's (Guid) invoices and collections that are not cancelled, newest first, with the
     * balance (invoices less collections) in Number; "CuFiltre" narrows them to FromDate-ToDate.
     */
    private SendReciveData2 getClientActivity(SendReciveData2 request) {
        String client = request.getGuid();
        boolean period = "CuFiltre".equals(request.getResponseMessage());
        ArrayList<ClientActivity2> documents = new ArrayList<>();
        float balance = 0;
        for (Invoice invoice : store.listAll("Invoice", Invoice.class)) {
            if (client == null || !client.equals(invoice.getClientGuid()) || !"OUT".equals(invoice.getInvoiceType())
                    || "Anulata".equals(invoice.getStatus())) continue;
            if (period && !within(invoice.getDate(), request.getFromDate(), request.getToDate())) continue;
            documents.add(activity(invoice.getGuid(), "Invoice", "Factura",
                    (invoice.getSeries() == null ? "" : invoice.getSeries().getSeriesName() + " ") + invoice.getInvoiceNumber(),
                    invoice.getDate(), invoice.getTotalValue()));
            balance += invoice.getTotalValue();
        }
        for (Receipt2 receipt : store.listAll("Receipt", Receipt2.class)) {
            if (client == null || !client.equals(receipt.getClientGuid()) || !"Incasare".equals(receipt.getIncasarePlata())
                    || !"Emisa".equals(receipt.getStatus())) continue;
            if (period && !within(receipt.getDate(), request.getFromDate(), request.getToDate())) continue;
            documents.add(activity(receipt.getGuid(), "Receipt", receipt.getTipDocument(), number(receipt), receipt.getDate(), receipt.getValue()));
            balance -= receipt.getValue();
        }
        documents.sort((a, b) -> b.getDocumentDate().compareTo(a.getDocumentDate()));
        SendReciveData2 reply = reply("Success!");
        reply.setClientActivity2List(documents);
        reply.setNumber(balance);
        return reply;
    }

    /** The receipts (not cancelled) that collect on the invoice in InvoiceGuid. */
    private SendReciveData2 getInvoiceReceiptList11(SendReciveData2 request) {
        ArrayList<Receipt2> receipts = new ArrayList<>();
        for (Receipt2 receipt : store.listAll("Receipt", Receipt2.class)) {
            if (!"Anulata".equals(receipt.getStatus()) && !lines(receipt, request.getInvoiceGuid()).isEmpty()) receipts.add(receipt);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setReceiptsList(receipts);
        return reply;
    }

    private SendReciveData2 getReceiptInvoicesByInvoiceGuid(SendReciveData2 request) {
        SendReciveData2 reply = reply("Success!");
        reply.setReceiptInvoice2List(allocations(store, request.getGuid()));
        return reply;
    }

    /** The receipt as a PDF (Base64 in ResponseMessage); the second layout adds the invoices it collects on. */
    private SendReciveData2 pdf(SendReciveData2 request, boolean withInvoices) {
        Receipt2 receipt = findReceipt(request.getGuid());
        if (receipt == null) return reply(null);
        String account = receipt.getCumparatorGuid();
        Firm firm = store.get(account, "Firm", receipt.getFirmGuid(), Firm.class);
        Client client = store.get(account, "Client", receipt.getClientGuid(), Client.class);
        ArrayList<String> lines = new ArrayList<>();
        lines.add(receipt.getTipDocument().toUpperCase(Locale.ROOT) + (receipt.getSeries() == null ? "" : " Seria " + receipt.getSeries().getSeriesName())
                + " Nr. " + receipt.getDocumentNumber() + " din " + new SimpleDateFormat("dd/MM/yyyy").format(receipt.getDate()));
        if (!"Emisa".equals(receipt.getStatus())) lines.add("Status: " + receipt.getStatus());
        if (receipt.getLogoGuid() != null && store.get(account, "Settings", receipt.getLogoGuid(), Settings2.class) != null) {
            lines.add("[Logo personalizat]");
        }
        lines.add("");
        lines.add("Unitatea: " + text(receipt.getFirmName()));
        if (firm != null) {
            lines.add("CIF: " + text(firm.getCif()) + "   Reg. Com.: " + text(firm.getNrRegCom()));
            lines.add("Adresa: " + text(firm.getAdresa()) + " " + text(firm.getLocalitate()) + " " + text(firm.getJudet()));
        }
        lines.add("");
        lines.add("Am primit de la: " + text(receipt.getClientName()));
        if (client != null) {
            lines.add("CIF: " + text(client.getCif()) + "   Adresa: " + text(client.getAdresa()) + " " + text(client.getLocalitate()));
        }
        lines.add("Suma de: " + money(receipt.getValue()) + " Lei");
        lines.add("Reprezentand: " + text(receipt.getReprezentand()));
        if (withInvoices && receipt.getReceiptInvoices() != null) {
            lines.add("");
            lines.add("Document | Total | Incasat");
            for (ReceiptInvoice2 line : receipt.getReceiptInvoices()) {
                lines.add(text(line.getInvoiceText()) + " | " + money(line.getInvoiceTotalValue()) + " | " + money(line.getValue()));
            }
        }
        lines.add("");
        lines.add("Casier,");
        return reply(Base64.getEncoder().encodeToString(Pdf.text(lines)));
    }

    /** The allocations on the invoice of the receipts that are not cancelled. */
    private static ArrayList<ReceiptInvoice2> allocations(RecordStore store, String invoiceGuid) {
        ArrayList<ReceiptInvoice2> all = new ArrayList<>();
        for (Receipt2 receipt : store.listAll("Receipt", Receipt2.class)) {
            if (!"Anulata".equals(receipt.getStatus())) all.addAll(lines(receipt, invoiceGuid));
        }
        return all;
    }

    private static List<ReceiptInvoice2> lines(Receipt2 receipt, String invoiceGuid) {
        ArrayList<ReceiptInvoice2> lines = new ArrayList<>();
        if (receipt.getReceiptInvoices() == null || invoiceGuid == null) return lines;
        for (ReceiptInvoice2 line : receipt.getReceiptInvoices()) {
            if (invoiceGuid.equals(line.getInvoiceGuid())) lines.add(line);
        }
        return lines;
    }

    private Receipt2 findReceipt(String guid) {
        return store.find("Receipt", guid, Receipt2.class);
    }

    private Invoice findInvoice(String guid) {
        return store.find("Invoice", guid, Invoice.class);
    }

    private static ClientActivity2 activity(String guid, String type, String document, String seriesNumber, Date date, float value) {
        ClientActivity2 row = new ClientActivity2();
        row.setID(guid);
        row.setObjectId(guid);
        row.setDocumentType(type);
        row.setDocument(document);
        row.setSeriesNumber(seriesNumber);
        row.setDocumentDate(date);
        row.setTotalValue(value);
        return row;
    }

    /** "series number" for a Chitanta, the number alone for other documents. */
    private static String number(Receipt2 receipt) {
        return (receipt.getSeries() == null ? "" : receipt.getSeries().getSeriesName() + " ") + receipt.getDocumentNumber();
    }

    private static boolean within(Date date, Date from, Date to) {
        return date != null && (from == null || !date.before(from)) && (to == null || !date.after(to));
    }

    private static boolean any(String filter) {
        return filter == null || filter.trim().isEmpty() || filter.equals("Toate");
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String money(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
