/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the goods-received notes (Modules.Nirs) and of the dashboard (Modules.Home). Kinds kept per
 * account: "Nir" (Nir2 with its product lines, supplier and what was paid on it), "NirAttachment"
 * (Attachment, the image as Base64 in File), "DashboardWidget" (DashboardWidget2). An added NIR
 * takes its series' next number (SeriesVatOperations.nextNumber). A NIR's status follows from its
 * total, what was paid on it (Paid) and its term date, unless it was cancelled.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Attachment;
import PrivaRa.DashboardWidget2;
import PrivaRa.Nir2;
import PrivaRa.NirProduct2;
import PrivaRa.SendReciveData2;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class NirOperations {

    /** The dashboard a new account starts with: every widget DashboardWidgetArrayAdapter draws. */
    static final String[] WIDGETS = {"SituatieVanzariIncasari", "VenitPeLuna", "SituatieVanzari", "TopDatoriiClienti",
            "TopDatoriiFurnizori", "VanzariClienti", "AlarmaStock", "VanzariAgent", "TopVanzariClienti", "TopVanzariProduse",
            "SumarFirma", "Tva", "AchizitiiPlati"};

    private final SyncServer server;
    private final RecordStore store;

    public NirOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetNirsList", this::getNirsList);
        server.operations.put("AddEditNir", this::addEditNir);
        server.operations.put("GetNir2ByGuid", this::getNir2ByGuid);
        server.operations.put("GetNirPdfByGuid", this::getNirPdfByGuid);
        server.operations.put("GetInvoiceNirStatus", this::getInvoiceNirStatus);
        server.operations.put("GetNirAttachments", this::getNirAttachments);
        server.operations.put("AddNirAttachment", this::addNirAttachment);
        server.operations.put("DeleteNirAttachment", this::deleteNirAttachment);
        server.operations.put("GetDashboardWidgetsList", this::getDashboardWidgetsList);
        server.downloads.put("GetAttachmentImage", this::getAttachmentImage);
    }

    private SendReciveData2 getNirsList(SendReciveData2 request) {
        ArrayList<Nir2> nirs = store.list(request.getCumparatorGuid(), "Nir", Nir2.class);
        for (Nir2 nir : nirs) nir.setStatus(status(nir));
        SendReciveData2 reply = reply("Success!");
        reply.setNirsList(nirs);
        return reply;
    }

    /** Adds the NIR ("Add" in Guid) or replaces it; an edit keeps what was already paid on it. */
    private SendReciveData2 addEditNir(SendReciveData2 request) throws IOException {
        Nir2 nir = request.getNir2();
        if (nir == null || nir.getGuid() == null || nir.getSupplier() == null) return reply("Date lipsa!");
        String account = nir.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        Nir2 saved = store.get(account, "Nir", nir.getGuid(), Nir2.class);
        if ("Add".equals(request.getGuid()) && saved != null) return reply("NIR-ul exista deja!");
        if (!"Add".equals(request.getGuid()) && saved == null) return reply("NIR-ul nu exista!");
        nir.setPaid(saved == null ? 0 : saved.getPaid());
        nir.setStatus(saved == null ? null : saved.getStatus());
        nir.setStatus(status(nir));
        int number = saved == null ? SeriesVatOperations.nextNumber(store, account, nir.getSeries()) : 0;
        if (number > 0) nir.setNirNumber(number);
        store.put(account, "Nir", nir.getGuid(), nir);
        return reply(saved == null ? "NIR-ul a fost adaugat!" : "NIR-ul a fost modificat!");
    }

    private SendReciveData2 getNir2ByGuid(SendReciveData2 request) {
        Nir2 nir = findNir(request.getGuid());
        SendReciveData2 reply = reply(nir == null ? "NIR-ul nu exista!" : "Success!");
        reply.setNir2(nir);
        return reply;
    }

    /** The status now; only NIRs are answered here ("Nir" in DocumentName), other documents get no status. */
    private SendReciveData2 getInvoiceNirStatus(SendReciveData2 request) {
        Nir2 nir = "Nir".equals(request.getDocumentName()) ? findNir(request.getGuid()) : null;
        return reply(nir == null ? null : nir.getStatus());
    }

    /** The NIR as a PDF, Base64 in ResponseMessage. */
    private SendReciveData2 getNirPdfByGuid(SendReciveData2 request) {
        Nir2 nir = findNir(request.getGuid());
        if (nir == null) return reply(null);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        ArrayList<String> lines = new ArrayList<>();
        lines.add("NOTA DE RECEPTIE SI CONSTATARE DE DIFERENTE (NIR) Nr. " + nir.getNirNumber()
                + (nir.getDate() == null ? "" : " din " + format.format(nir.getDate())));
        lines.add("");
        lines.add("Unitatea: " + (nir.getFirmName() == null ? "" : nir.getFirmName()));
        lines.add("Furnizor: " + nir.getSupplier().getName() + (nir.getSupplier().getCif() == null ? "" : ", CIF " + nir.getSupplier().getCif()));
        lines.add("Factura furnizor: serie " + (nir.getSupplierInvoiceSeries() == null ? "" : nir.getSupplierInvoiceSeries())
                + " nr. " + nir.getSupplierInvoiceNumber()
                + (nir.getSupplierInvoiceDate() == null ? "" : " din " + format.format(nir.getSupplierInvoiceDate())));
        if (nir.getTermDate() != null) lines.add("Scadenta: " + format.format(nir.getTermDate()));
        lines.add("Status: " + nir.getStatus());
        lines.add("");
        lines.add("Nr. | Produs | Cantitate | Pret achizitie | Valoare | TVA | Adaos % | Pret vanzare cu TVA");
        int nrCrt = 0;
        if (nir.getProducts() != null) {
            for (NirProduct2 line : nir.getProducts()) {
                lines.add(++nrCrt + " | " + (line.getProduct() == null ? "" : line.getProduct().getDenumire()) + " | " + line.getQuantity()
                        + " " + (line.getUnitateMasura() == null ? "" : line.getUnitateMasura()) + " | " + money(line.getPrice())
                        + " | " + money(line.getValue()) + " | " + money(line.getTva()) + " | " + line.getAdaos() + " | " + money(line.getOutPrice()));
            }
        }
        lines.add("");
        lines.add("Total fara TVA: " + money(nir.getValue()) + " Lei");
        lines.add("TVA: " + money(nir.getTva()) + " Lei");
        lines.add("Total: " + money(nir.getTotalValue()) + " Lei");
        lines.add("Platit: " + money(nir.getPaid()) + " Lei");
        if (nir.getObservatii() != null && !nir.getObservatii().isEmpty()) lines.add("Observatii: " + nir.getObservatii());
        return reply(Base64.getEncoder().encodeToString(Pdf.text(lines)));
    }

    /** The NIR's images, without their contents (the app reads each image with GetAttachmentImage). */
    private SendReciveData2 getNirAttachments(SendReciveData2 request) {
        ArrayList<Attachment> images = new ArrayList<>();
        for (Attachment image : store.list(request.getCumparatorGuid(), "NirAttachment", Attachment.class)) {
            if (image.getNirGuid() != null && image.getNirGuid().equals(request.getNirGuid())) {
                image.setFile(null);
                images.add(image);
            }
        }
        SendReciveData2 reply = reply("Success!");
        reply.setAttachmentsList(images);
        return reply;
    }

    private SendReciveData2 addNirAttachment(SendReciveData2 request) throws IOException {
        Attachment image = request.getAttachment();
        String account = request.getCumparatorGuid();
        if (image == null || image.getGuid() == null || image.getFile() == null) return reply("Date lipsa!");
        if (store.get(account, "Nir", image.getNirGuid(), Nir2.class) == null) return reply("NIR-ul nu exista!");
        Base64.getMimeDecoder().decode(image.getFile());
        store.put(account, "NirAttachment", image.getGuid(), image);
        return reply("Imaginea a fost adaugata!");
    }

    private SendReciveData2 deleteNirAttachment(SendReciveData2 request) throws IOException {
        return reply(store.delete(request.getCumparatorGuid(), "NirAttachment", request.getGuid()) ? "Imaginea a fost stearsa!" : "Imaginea nu exista!");
    }

    /** GET .../Home/GetAttachmentImage?guid=...: the image's bytes. */
    private void getAttachmentImage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String guid = query == null ? null : query.replaceFirst("^(.*&)?guid=([^&]*).*$", "$2");
        byte[] bytes = new byte[0];
        for (Attachment image : store.listAll("NirAttachment", Attachment.class)) {
            if (image.getGuid().equals(guid)) bytes = Base64.getMimeDecoder().decode(image.getFile());
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The account's widgets; an account that has none yet gets every widget. */
    private SendReciveData2 getDashboardWidgetsList(SendReciveData2 request) throws IOException {
        String account = request.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        ArrayList<DashboardWidget2> widgets = store.list(account, "DashboardWidget", DashboardWidget2.class);
        if (widgets.isEmpty()) {
            for (String name : WIDGETS) {
                DashboardWidget2 widget = new DashboardWidget2();
                widget.setName(name);
                widget.setCumparatorGuid(account);
                widget.setAddingModifyingDate(new Date());
                widget.setGuid(UUID.randomUUID().toString());
                store.put(account, "DashboardWidget", widget.getGuid(), widget);
                widgets.add(widget);
            }
        }
        SendReciveData2 reply = reply("Success!");
        reply.setDashboardWidgetsList(widgets);
        return reply;
    }

    /**
     * Cancelled stays cancelled; otherwise paid in full, past its term and not paid in full,
     * partly paid, or unpaid.
     */
    static String status(Nir2 nir) {
        if ("Anulat".equals(nir.getStatus())) return "Anulat";
        if (nir.getPaid() >= nir.getTotalValue()) return "Platit";
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (nir.getTermDate() != null && nir.getTermDate().before(today.getTime())) return "Depasit";
        return nir.getPaid() > 0 ? "Platit Partial" : "Neplatit";
    }

    /** A NIR by its Guid in any account (the supplier statement asks by Guid alone). */
    private Nir2 findNir(String guid) {
        Nir2 nir = store.find("Nir", guid, Nir2.class);
        if (nir != null) nir.setStatus(status(nir));
        return nir;
    }

    private static String money(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
