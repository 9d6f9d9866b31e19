/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the supplier payments (Modules.Plati), the supplier statement (Modules.Suppliers) and the cash
 * register (Modules.RegistruDeCasa). Kinds kept per account: "Receipt" (Receipt2: a supplier
 * payment has "Plata" in IncasarePlata and its allocations to NIRs in ReceiptNirs; a cash operation
 * has the status "OperatiuneCasa"), "Beneficiar"; it reads "Nir" and writes what was paid on each
 * NIR (Nir2.Paid, and so its status): the sum of the allocations of the payments not cancelled.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Beneficiar;
import PrivaRa.ClientActivity2;
import PrivaRa.Nir2;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptNir2;
import PrivaRa.SendReciveData2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PaymentCashOperations {

    private final SyncServer server;
    private final RecordStore store;

    public PaymentCashOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetNiruriNeplatite", this::getNiruriNeplatite);
        server.operations.put("AddEditPlata", this::addEditPlata);
        server.operations.put("GetPlataReceipt2ByGuid", this::getPlataReceipt2ByGuid);
        server.operations.put("GetFurnizorActivity", this::getFurnizorActivity);
        server.operations.put("GetRegistruDeCasaList", this::getRegistruDeCasaList);
        server.operations.put("GetIncasariPlatiList", this::getIncasariPlatiList);
        server.operations.put("AddEditOperatiuneCasa", this::addEditOperatiuneCasa);
        server.operations.put("GetBeneficiariList", this::getBeneficiariList);
        server.operations.put("AddEditBeneficiar", this::addEditBeneficiar);
        server.operations.put("DeleteBeneficiar", server.deleteRecord("Beneficiar", "Beneficiarul a fost sters!", "Beneficiarul nu exista!"));
    }

    /** The supplier's (Guid) NIRs not cancelled and not paid in full, each as an allocation of what is left to pay. */
    private SendReciveData2 getNiruriNeplatite(SendReciveData2 request) {
        ArrayList<ReceiptNir2> unpaid = new ArrayList<>();
        for (Nir2 nir : supplierNirs(request.getGuid())) {
            float left = nir.getTotalValue() - nir.getPaid();
            if (left < 0.005f) continue;
            ReceiptNir2 allocation = new ReceiptNir2();
            allocation.setGuid(UUID.randomUUID().toString());
            allocation.setNirGuid(nir.getGuid());
            allocation.setNirText(nirText(nir));
            allocation.setNirTotalValue(nir.getTotalValue());
            allocation.setPlatit(nir.getPaid());
            allocation.setSoldNir(left);
            allocation.setValue(left);
            allocation.setCumparatorGuid(nir.getCumparatorGuid());
            unpaid.add(allocation);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setReceiptNir2List(unpaid);
        return reply;
    }

    /**
     * Adds ("Add"/"AddIncasare" in Guid) or replaces ("Edit") a supplier payment; no allocation may
     * exceed what is left to pay on its NIR besides this payment. A new payment with a series takes
     * the series' next number. Then what was paid on every NIR it names, before and after, is
     * counted again.
     */
    private SendReciveData2 addEditPlata(SendReciveData2 request) throws IOException {
        Receipt2 payment = request.getReceipt2();
        if (payment == null || payment.getGuid() == null) return reply("Date lipsa!");
        String account = payment.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        Receipt2 saved = store.get(account, "Receipt", payment.getGuid(), Receipt2.class);
        boolean add = !"Edit".equals(request.getGuid());
        if (add && saved != null) return reply("Plata exista deja!");
        if (!add && saved == null) return reply("Plata nu exista!");
        if (payment.getReceiptNirs() != null) {
            for (ReceiptNir2 allocation : payment.getReceiptNirs()) {
                Nir2 nir = store.get(account, "Nir", allocation.getNirGuid(), Nir2.class);
                if (nir == null) return reply("Nirul " + allocation.getNirText() + " nu exista!");
                float left = nir.getTotalValue() - paid(store, account, nir.getGuid(), payment.getGuid());
                if (allocation.getValue() > left + 0.005f) {
                    return reply("Valoarea repartizata depaseste soldul Nirului " + allocation.getNirText() + "!");
                }
            }
        }
        int number = add ? SeriesVatOperations.nextNumber(store, account, payment.getSeries()) : 0;
        if (number > 0) payment.setDocumentNumber(number);
        store.put(account, "Receipt", payment.getGuid(), payment);
        if (saved != null) updateNirsPaid(store, account, saved);
        updateNirsPaid(store, account, payment);
        return reply(add ? "Plata a fost adaugata!" : "Plata a fost modificata!");
    }

    private SendReciveData2 getPlataReceipt2ByGuid(SendReciveData2 request) {
        Receipt2 found = null;
        for (Receipt2 payment : store.listAll("Receipt", Receipt2.class)) {
            if (payment.getGuid().equals(request.getGuid()) && "Plata".equals(payment.getIncasarePlata())) found = payment;
        }
        SendReciveData2 reply = reply(found == null ? "Plata nu exista!" : "Success!");
        reply.setReceipt2(found);
        return reply;
    }

    /**
     * The supplier's (Guid) NIRs and payments, cancelled ones left out, oldest first; with
     * "CuFiltre" in ResponseMessage only those dated FromDate..ToDate. Number: the balance, what
     * the NIRs come to less what was paid.
     */
    private SendReciveData2 getFurnizorActivity(SendReciveData2 request) {
        boolean period = "CuFiltre".equals(request.getResponseMessage());
        ArrayList<ClientActivity2> documents = new ArrayList<>();
        float balance = 0;
        for (Nir2 nir : supplierNirs(request.getGuid())) {
            if (period && !inPeriod(nir.getDate(), request)) continue;
            documents.add(activity(nir.getGuid(), "Nir", "Nir", "" + nir.getNirNumber(), nir.getDate(), nir.getTotalValue()));
            balance += nir.getTotalValue();
        }
        for (Receipt2 payment : store.listAll("Receipt", Receipt2.class)) {
            if (!"Plata".equals(payment.getIncasarePlata()) || "Anulata".equals(payment.getStatus())
                    || !request.getGuid().equals(payment.getClientGuid())) continue;
            if (period && !inPeriod(payment.getDate(), request)) continue;
            documents.add(activity(payment.getGuid(), "Plata", payment.getTipDocument(), seriesNumber(payment), payment.getDate(), payment.getValue()));
            balance -= payment.getValue();
        }
        documents.sort(Comparator.comparing(ClientActivity2::getDocumentDate, Comparator.nullsFirst(Comparator.naturalOrder())));
        SendReciveData2 reply = reply("Success!");
        reply.setClientActivity2List(documents);
        reply.setNumber(balance);
        return reply;
    }

    /**
     * The account's cash register, oldest first, narrowed by the filters as the app packs them:
     * UserGuid document, Series2 series ("Toate": any), InvoiceType number, UserName "Incasare" or
     * "Plata", ResponseMessage the period ("Oricand": any date, else FromDate..ToDate), Guid text
     * in Reprezentand, Password and MethodName the least and the greatest sum.
     */
    private SendReciveData2 getRegistruDeCasaList(SendReciveData2 request) {
        ArrayList<Receipt2> list = new ArrayList<>();
        for (Receipt2 receipt : cashRegister(request.getCumparatorGuid())) {
            if (!any(request.getPassword()) && receipt.getValue() < Float.parseFloat(request.getPassword())) continue;
            if (!any(request.getMethodName()) && receipt.getValue() > Float.parseFloat(request.getMethodName())) continue;
            if (!any(request.getGuid()) && (receipt.getReprezentand() == null
                    || !receipt.getReprezentand().toLowerCase().contains(request.getGuid().toLowerCase()))) continue;
            if (!"Oricand".equals(request.getResponseMessage()) && !inPeriod(receipt.getDate(), request)) continue;
            if (!any(request.getUserName()) && !request.getUserName().equals(receipt.getIncasarePlata())) continue;
            if (!any(request.getUserGuid()) && !request.getUserGuid().equals(receipt.getTipDocument())) continue;
            if (request.getSeries2() != null && !any(request.getSeries2().getSeriesName()) && (receipt.getSeries() == null
                    || !request.getSeries2().getSeriesName().equals(receipt.getSeries().getSeriesName()))) continue;
            if (!any(request.getInvoiceType()) && Integer.parseInt(request.getInvoiceType().trim()) != receipt.getDocumentNumber()) continue;
            list.add(receipt);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setReceiptsList(list);
        return reply;
    }

    /** The whole cash register of the account, from which the app takes the cash balance. */
    private SendReciveData2 getIncasariPlatiList(SendReciveData2 request) {
        SendReciveData2 reply = reply("Success!");
        reply.setReceiptsList(cashRegister(request.getCumparatorGuid()));
        return reply;
    }

    /** Adds the cash operation, or replaces the one with its Guid. */
    private SendReciveData2 addEditOperatiuneCasa(SendReciveData2 request) throws IOException {
        Receipt2 operation = request.getReceipt2();
        if (operation == null || operation.getGuid() == null || operation.getIncasarePlata() == null) return reply("Date lipsa!");
        String account = operation.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        boolean add = store.get(account, "Receipt", operation.getGuid(), Receipt2.class) == null;
        store.put(account, "Receipt", operation.getGuid(), operation);
        return reply(add ? "Operatiunea a fost adaugata!" : "Operatiunea a fost modificata!");
    }

    private SendReciveData2 getBeneficiariList(SendReciveData2 request) {
        ArrayList<Beneficiar> beneficiaries = store.list(request.getCumparatorGuid(), "Beneficiar", Beneficiar.class);
        beneficiaries.sort(Comparator.comparing(b -> b.getName().toLowerCase()));
        SendReciveData2 reply = reply("Success!");
        reply.setBeneficiariList(beneficiaries);
        return reply;
    }

    /** Adds ("Add" in Guid) or replaces ("Edit") the beneficiary. */
    private SendReciveData2 addEditBeneficiar(SendReciveData2 request) throws IOException {
        Beneficiar beneficiary = request.getBeneficiar();
        if (beneficiary == null || beneficiary.getGuid() == null || beneficiary.getName() == null) return reply("Date lipsa!");
        String account = beneficiary.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        boolean exists = store.get(account, "Beneficiar", beneficiary.getGuid(), Beneficiar.class) != null;
        boolean add = "Add".equals(request.getGuid());
        if (add && exists) return reply("Beneficiarul exista deja!");
        if (!add && !exists) return reply("Beneficiarul nu exista!");
        store.put(account, "Beneficiar", beneficiary.getGuid(), beneficiary);
        return reply(add ? "Beneficiarul a fost adaugat!" : "Beneficiarul a fost modificat!");
    }


    /** Counts again what was paid on each NIR the payment's allocations name, and so the NIR's status. */
    static void updateNirsPaid(RecordStore store, String account, Receipt2 payment) throws IOException {
        if (payment.getReceiptNirs() == null) return;
        Set<String> nirGuids = new LinkedHashSet<>();
        for (ReceiptNir2 allocation : payment.getReceiptNirs()) nirGuids.add(allocation.getNirGuid());
        for (String guid : nirGuids) {
            Nir2 nir = store.get(account, "Nir", guid, Nir2.class);
            if (nir == null) continue;
            nir.setPaid(paid(store, account, guid, null));
            nir.setStatus(NirOperations.status(nir));
            store.put(account, "Nir", guid, nir);
        }
    }

    /** What the account's payments not cancelled, other than the one left out, paid on the NIR. */
    private static float paid(RecordStore store, String account, String nirGuid, String leftOut) {
        float sum = 0;
        for (Receipt2 payment : store.list(account, "Receipt", Receipt2.class)) {
            if (!"Plata".equals(payment.getIncasarePlata()) || "Anulata".equals(payment.getStatus())
                    || payment.getGuid().equals(leftOut) || payment.getReceiptNirs() == null) continue;
            for (ReceiptNir2 allocation : payment.getReceiptNirs()) {
                if (nirGuid.equals(allocation.getNirGuid())) sum += allocation.getValue();
            }
        }
        return sum;
    }

    /** The receipts, payments and cash operations of the account that are not cancelled, oldest first. */
    private ArrayList<Receipt2> cashRegister(String account) {
        ArrayList<Receipt2> list = new ArrayList<>();
        for (Receipt2 receipt : store.list(account, "Receipt", Receipt2.class)) {
            if (receipt.getIncasarePlata() != null && receipt.getDate() != null && !"Anulata".equals(receipt.getStatus())) list.add(receipt);
        }
        list.sort(Comparator.comparing(Receipt2::getDate));
        return list;
    }

    /** The supplier's NIRs not cancelled, in any account (the app asks by the supplier's Guid alone), oldest first. */
    private ArrayList<Nir2> supplierNirs(String supplierGuid) {
        ArrayList<Nir2> nirs = new ArrayList<>();
        for (Nir2 nir : store.listAll("Nir", Nir2.class)) {
            if (nir.getSupplier() != null && nir.getSupplier().getGuid().equals(supplierGuid)
                    && !"Anulat".equals(NirOperations.status(nir))) nirs.add(nir);
        }
        nirs.sort(Comparator.comparing(Nir2::getDate, Comparator.nullsFirst(Comparator.naturalOrder())));
        return nirs;
    }

    private static ClientActivity2 activity(String guid, String type, String document, String seriesNumber, Date date, float total) {
        ClientActivity2 activity = new ClientActivity2();
        activity.setID(UUID.randomUUID().toString());
        activity.setObjectId(guid);
        activity.setDocumentType(type);
        activity.setDocument(document);
        activity.setSeriesNumber(seriesNumber);
        activity.setDocumentDate(date);
        activity.setTotalValue(total);
        return activity;
    }

    private static String seriesNumber(Receipt2 receipt) {
        return (receipt.getSeries() == null ? "" : receipt.getSeries().getSeriesName() + " ") + receipt.getDocumentNumber();
    }

    private static String nirText(Nir2 nir) {
        return "Nir " + nir.getNirNumber() + (nir.getDate() == null ? "" : " din " + new SimpleDateFormat("dd/MM/yyyy").format(nir.getDate()));
    }

    private static boolean inPeriod(Date date, SendReciveData2 request) {
        return date != null && (request.getFromDate() == null || !date.before(request.getFromDate()))
                && (request.getToDate() == null || !date.after(request.getToDate()));
    }

    /** A filter left empty or at "Toate" lets every record through. */
    private static boolean any(String filter) {
        return filter == null || filter.trim().isEmpty() || "Toate".equals(filter);
    }
}
