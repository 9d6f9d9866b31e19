/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): what the document
 * screen of Modules.Invoices does with one invoice, proforma or aviz once it is saved (its PDF,
 * cancel and restore, delete, the client's signature, a proforma's title, notes, model and
 * images), the action history of any document (GetActionsList) and the sent mark of an e-mailed
 * one. Kinds: "Invoice" (read and edited here; InvoiceOperations adds them), "Settings" (the
 * Settings2 images a document names by LogoGuid, WatermarkGuid and StampilaGuid), "Action" (read
 * here; AddEditAction stores them).
 * These requests name a document by its Guid alone, so it is looked for in every account.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Action2;
import PrivaRa.Client;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.SendReciveData2;
import PrivaRa.Settings2;
import PrivaRa.Signature2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class InvoiceDocumentOperations {

    private final SyncServer server;
    private final RecordStore store;

    public InvoiceDocumentOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetInvoicePdfByGuid", this::getInvoicePdfByGuid);
        server.operations.put("ChangeInvoiceStatus", this::changeInvoiceStatus);
        server.operations.put("DeleteInvoice", this::deleteInvoice);
        server.operations.put("SetInvoiceSignature", this::setInvoiceSignature);
        server.operations.put("ChangeTitluProforma", request -> edit(request.getInvoiceGuid(), "TitluProforma",
                request.getResponseMessage(), "Titlul a fost modificat!"));
        server.operations.put("SaveDocumentObservatii", request -> edit(request.getGuid(), "Mentiuni",
                request.getResponseMessage(), "Observatiile au fost salvate!"));
        server.operations.put("SchimbaModelFacturaPeFactura", request -> edit(request.getGuid(), "Model",
                request.getResponseMessage(), "Modelul a fost schimbat!"));
        server.operations.put("GetPersonalizareFacturaSettingsByGuids", this::getPersonalizareSettings);
        server.operations.put("AddEditSettings55", this::addEditSettings55);
        server.operations.put("GetActionsList", this::getActionsList);
        // AccountOperations records the action; a document e-mailed from the app ("... pe Email catre: ...") is marked sent.
        SyncServer.Operation addAction = server.operations.get("AddEditAction");
        server.operations.put("AddEditAction", request -> {
            SendReciveData2 reply = addAction.run(request);
            Action2 action = request.getAction2();
            Invoice invoice = action == null || action.getAction() == null || !action.getAction().contains(" pe Email") ? null : find(action.getObjectGuid());
            if (invoice != null) store.merge(invoice.getCumparatorGuid(), "Invoice", invoice.getGuid(), Collections.singletonMap("Sent", true));
            return reply;
        });
    }

    /** The document as a PDF (Base64 in ResponseMessage), from its own fields as stored. */
    private SendReciveData2 getInvoicePdfByGuid(SendReciveData2 request) {
        Invoice invoice = find(request.getInvoiceGuid());
        if (invoice == null) return reply(null);
        String account = invoice.getCumparatorGuid();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        ArrayList<String> lines = new ArrayList<>();
        lines.add(title(invoice) + " Seria " + (invoice.getSeries() == null ? "" : invoice.getSeries().getSeriesName())
                + " Nr. " + invoice.getInvoiceNumber() + (invoice.getDate() == null ? "" : " din " + format.format(invoice.getDate())));
        lines.add("Model: " + invoice.getModel());
        lines.add("");
        Firm firm = invoice.getFirm();
        lines.add("Furnizor: " + (firm == null ? text(invoice.getFirmName()) : text(firm.getFirmName()) + ", CIF " + text(firm.getCif())
                + ", Reg. Com. " + text(firm.getNrRegCom()) + ", " + text(firm.getAdresa()) + ", IBAN " + text(firm.getIban())));
        Client client = store.get(account, "Client", invoice.getClientGuid(), Client.class);
        lines.add("Client: " + (client == null ? text(invoice.getClientName()) : text(client.getDenumire()) + ", CIF " + text(client.getCif())
                + ", Reg. Com. " + text(client.getRegCom()) + ", " + text(client.getAdresa())));
        if (invoice.getTermenPlata() != null) lines.add("Termen de plata: " + format.format(invoice.getTermenPlata()));
        if (invoice.getDataLivrarii() != null) lines.add("Data livrarii: " + format.format(invoice.getDataLivrarii()));
        lines.add("Status: " + text(invoice.getStatus()));
        lines.add("");
        lines.add("Nr. | Produs | UM | Cantitate | Pret | Valoare | TVA");
        int nrCrt = 0;
        if (invoice.getProducts() != null) {
            for (InvoiceProduct line : invoice.getProducts()) {
                String name = line.getProductName() != null ? line.getProductName() : line.getProduct() == null ? "" : line.getProduct().getDenumire();
                lines.add(++nrCrt + " | " + name + " | " + text(line.getUnitateMasura()) + " | " + line.getQuantity() + " | "
                        + money(line.getPrice()) + " | " + money(line.getValue()) + " | " + money(line.getTva()));
            }
        }
        lines.add("");
        lines.add("Total fara TVA: " + money(invoice.getValue()) + " Lei");
        lines.add("TVA: " + money(invoice.getTva()) + " Lei");
        lines.add("Total de plata: " + money(invoice.getTotalValue()) + " Lei");
        if (invoice.getMentiuni() != null && !invoice.getMentiuni().isEmpty()) lines.add("Mentiuni: " + invoice.getMentiuni());
        lines.add("Intocmit de: " + text(invoice.getIntocmitDeUserName()) + (invoice.getDelegateName() == null ? "" : ", delegat: " + invoice.getDelegateName()));
        for (Settings2 image : images(account, invoice.getLogoGuid(), invoice.getWatermarkGuid(), invoice.getStampilaGuid())) {
            lines.add(image.getName() + ": imagine de " + Base64.getMimeDecoder().decode(image.getSetting()).length + " octeti");
        }
        boolean signed = invoice.getSignature() != null && !invoice.getSignature().isEmpty();
        lines.add("Semnatura client: " + (signed ? "semnat (" + Base64.getMimeDecoder().decode(invoice.getSignature()).length + " octeti)" : "-"));
        return reply(Base64.getEncoder().encodeToString(Pdf.text(lines)));
    }

    /** "Anulare" cancels; "Restaurare" gives back the status that follows from the document; the answer is the new status. */
    private SendReciveData2 changeInvoiceStatus(SendReciveData2 request) throws IOException {
        Invoice invoice = find(request.getGuid());
        if (invoice == null) return reply(null);
        if (!"Anulare".equals(request.getAction()) && !"Restaurare".equals(request.getAction())) return reply(null);
        invoice.setStatus("Anulare".equals(request.getAction()) ? "Anulata" : null);
        InvoiceOperations.collect(store, invoice.getCumparatorGuid(), invoice);
        store.merge(invoice.getCumparatorGuid(), "Invoice", invoice.getGuid(), Collections.singletonMap("Status", invoice.getStatus()));
        return reply(invoice.getStatus());
    }

    private SendReciveData2 deleteInvoice(SendReciveData2 request) throws IOException {
        Invoice invoice = find(request.getGuid());
        if (invoice == null) return reply("Documentul nu exista!");
        store.delete(invoice.getCumparatorGuid(), "Invoice", invoice.getGuid());
        return reply("Documentul a fost sters!");
    }

    private SendReciveData2 setInvoiceSignature(SendReciveData2 request) throws IOException {
        Signature2 signature = request.getSignature2();
        if (signature == null || signature.getSignature() == null) return reply("Date lipsa!");
        Base64.getMimeDecoder().decode(signature.getSignature());
        return edit(signature.getInvoiceGuid(), "Signature", signature.getSignature(), "Semnatura a fost salvata!");
    }

    /** The images the request names (LogoGuid in InvoiceGuid, WatermarkGuid in NirGuid, StampilaGuid in UserGuid). */
    private SendReciveData2 getPersonalizareSettings(SendReciveData2 request) {
        SendReciveData2 reply = reply("Success!");
        reply.setSettings2List(images(request.getCumparatorGuid(), request.getInvoiceGuid(), request.getNirGuid(), request.getUserGuid()));
        return reply;
    }

    /** Stores the image and sets it as the document's logo, watermark or stamp (by its Name); the one it replaces is removed. */
    private SendReciveData2 addEditSettings55(SendReciveData2 request) throws IOException {
        Settings2 image = request.getSettings2();
        Invoice invoice = find(request.getInvoiceGuid());
        if (image == null || image.getGuid() == null || image.getSetting() == null) return reply("Date lipsa!");
        if (invoice == null) return reply("Documentul nu exista!");
        String slot = image.getName() == null ? null : image.getName().replaceFirst("Factura$", "");
        if (!Arrays.asList("Logo", "Watermark", "Stampila").contains(slot)) return reply("Date lipsa!");
        String account = invoice.getCumparatorGuid();
        Base64.getMimeDecoder().decode(image.getSetting());
        String previous = "Logo".equals(slot) ? invoice.getLogoGuid() : "Watermark".equals(slot) ? invoice.getWatermarkGuid() : invoice.getStampilaGuid();
        if (previous != null) store.delete(account, "Settings", previous);
        store.put(account, "Settings", image.getGuid(), image);
        store.merge(account, "Invoice", invoice.getGuid(), Collections.singletonMap(slot + "Guid", image.getGuid()));
        return reply("Imaginea a fost salvata!");
    }

    /** The actions recorded on a document (any kind), oldest first. */
    private SendReciveData2 getActionsList(SendReciveData2 request) {
        ArrayList<Action2> actions = new ArrayList<>();
        for (Action2 action : store.listAll("Action", Action2.class)) {
            if (action.getObjectGuid() != null && action.getObjectGuid().equals(request.getGuid())) actions.add(action);
        }
        actions.sort(Comparator.comparing(Action2::getActionDate, Comparator.nullsFirst(Comparator.naturalOrder())));
        SendReciveData2 reply = reply("Success!");
        reply.setActionsList(actions);
        return reply;
    }

    /** Sets one field of the document and answers the message. */
    private SendReciveData2 edit(String guid, String field, String value, String message) throws IOException {
        Invoice invoice = find(guid);
        if (invoice == null) return reply("Documentul nu exista!");
        store.merge(invoice.getCumparatorGuid(), "Invoice", guid, Collections.singletonMap(field, value));
        return reply(message);
    }

    private ArrayList<Settings2> images(String account, String... guids) {
        ArrayList<Settings2> images = new ArrayList<>();
        for (String guid : guids) {
            Settings2 image = store.get(account, "Settings", guid, Settings2.class);
            if (image != null && image.getSetting() != null) images.add(image);
        }
        return images;
    }

    /** A document by its Guid in any account, with its status now. */
    private Invoice find(String guid) {
        Invoice invoice = store.find("Invoice", guid, Invoice.class);
        if (invoice != null) InvoiceOperations.collect(store, invoice.getCumparatorGuid(), invoice);
        return invoice;
    }

    private static String title(Invoice invoice) {
        if ("Proforma".equals(invoice.getInvoiceType())) return invoice.getTitluProforma() == null ? "FACTURA PROFORMA" : invoice.getTitluProforma();
        if ("Aviz".equals(invoice.getInvoiceType())) return "AVIZ DE INSOTIRE A MARFII";
        return "FACTURA";
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String money(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
