/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the products (Modules.Products) and suppliers (Modules.Suppliers) screens and their pickers.
 * Kinds kept per account: "Product" (Product), "Supplier" (Supplier). A product's history and
 * stock are computed from the account's stored documents that carry it: NIR lines ("Nir", in)
 * and invoice lines ("Invoice" of type OUT, out), cancelled documents left out. A supplier's
 * balance is what its NIRs total less what was paid on them.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.IstoricProdus;
import PrivaRa.Nir2;
import PrivaRa.NirProduct2;
import PrivaRa.Product;
import PrivaRa.SendReciveData2;
import PrivaRa.Supplier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class ProductSupplierOperations {

    private final SyncServer server;
    private final RecordStore store;

    public ProductSupplierOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetProductsList1", this::getProductsList1);
        server.operations.put("AddEditProduct", this::addEditProduct);
        server.operations.put("DeleteProduct", this::deleteProduct);
        server.operations.put("GetIstoricProdus", this::getIstoricProdus);
        server.operations.put("GetSuppliersList1", this::getSuppliersList1);
        server.operations.put("AddEditSupplier", this::addEditSupplier);
        server.operations.put("DeleteSupplier", this::deleteSupplier);
        server.operations.put("GetSoldFurnizor", this::getSoldFurnizor);
    }

    private SendReciveData2 getProductsList1(SendReciveData2 request) {
        SendReciveData2 reply = reply("Success!");
        reply.setProductList(store.list(request.getCumparatorGuid(), "Product", Product.class));
        return reply;
    }

    /** Adds the product ("Add" in Guid) or replaces the stored one with its Guid. */
    private SendReciveData2 addEditProduct(SendReciveData2 request) throws IOException {
        Product product = request.getProduct();
        if (product == null || product.getGuid() == null || product.getDenumire() == null) return reply("Date lipsa!");
        String account = product.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        boolean saved = store.get(account, "Product", product.getGuid(), Product.class) != null;
        if ("Add".equals(request.getGuid()) && saved) return reply("Produsul exista deja!");
        if (!"Add".equals(request.getGuid()) && !saved) return reply("Produsul nu exista!");
        store.put(account, "Product", product.getGuid(), product);
        return reply(saved ? "Produsul a fost modificat!" : "Produsul a fost adaugat!");
    }

    /** The app sends the Guid alone, so the product is looked up in every account. */
    private SendReciveData2 deleteProduct(SendReciveData2 request) throws IOException {
        Product product = findProduct(request.getGuid());
        if (product == null) return reply("Produsul nu exista!");
        store.delete(product.getCumparatorGuid(), "Product", product.getGuid());
        return reply("Produsul " + product.getDenumire() + " a fost sters!");
    }

    /**
     * The product's movements by date (NIR lines in as "Factura Intrare", lines of invoices out as
     * "Factura Iesire"), each with the stock it led to, and the stock they end at.
     */
    private SendReciveData2 getIstoricProdus(SendReciveData2 request) {
        Product product = findProduct(request.getGuid());
        ArrayList<IstoricProdus> movements = new ArrayList<>();
        if (product != null) {
            String account = product.getCumparatorGuid();
            for (Nir2 nir : store.list(account, "Nir", Nir2.class)) {
                if ("Anulat".equals(nir.getStatus()) || nir.getProducts() == null) continue;
                for (NirProduct2 line : nir.getProducts()) {
                    if (line.getProduct() != null && product.getGuid().equals(line.getProduct().getGuid())) {
                        movements.add(movement("Factura Intrare", nir.getSupplier() == null ? "" : nir.getSupplier().getName(), nir.getDate(),
                                text(nir.getSupplierInvoiceSeries()) + " " + nir.getSupplierInvoiceNumber(), line.getQuantity(), line.getPrice()));
                    }
                }
            }
            for (Invoice invoice : store.list(account, "Invoice", Invoice.class)) {
                if (!"OUT".equals(invoice.getInvoiceType()) || "Anulata".equals(invoice.getStatus()) || invoice.getProducts() == null) continue;
                for (InvoiceProduct line : invoice.getProducts()) {
                    if (product.getGuid().equals(line.getProductGuid())) {
                        movements.add(movement("Factura Iesire", text(invoice.getClientName()), invoice.getDate(),
                                (invoice.getSeries() == null ? "" : text(invoice.getSeries().getSeriesName())) + " " + invoice.getInvoiceNumber(),
                                line.getQuantity(), line.getPrice()));
                    }
                }
            }
        }
        movements.sort(Comparator.comparing(IstoricProdus::getDate));
        int stock = 0;
        for (IstoricProdus movement : movements) {
            stock += "Factura Iesire".equals(movement.getIntrareIesire()) ? -movement.getCantitateAdaugataScazuta() : movement.getCantitateAdaugataScazuta();
            movement.setCantitateLaCareSaAjuns(stock);
        }
        SendReciveData2 reply = reply(product == null ? "Produsul nu exista!" : "Success!");
        reply.setIstoricProdusList(movements);
        reply.setStock(stock);
        return reply;
    }

    /** The account's suppliers, each with its NIRs' count, total, what was paid and what is left to pay. */
    private SendReciveData2 getSuppliersList1(SendReciveData2 request) {
        String account = request.getCumparatorGuid();
        ArrayList<Supplier> suppliers = store.list(account, "Supplier", Supplier.class);
        for (Supplier supplier : suppliers) {
            // Computed afresh: an edit sends back (and stores) the figures the list gave.
            ArrayList<Nir2> nirs = nirs(account, supplier.getGuid());
            float achizitii = 0, achitat = 0;
            for (Nir2 nir : nirs) {
                achizitii += nir.getTotalValue();
                achitat += nir.getPaid();
            }
            supplier.setNiruri(nirs.size());
            supplier.setAchizitii(achizitii);
            supplier.setAchitat(achitat);
            supplier.setSold(achizitii - achitat);
            supplier.setDePlata(achizitii - achitat);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setSupplierList(suppliers);
        return reply;
    }

    /** Adds the supplier ("Add" in Guid) or replaces the stored one with its Guid. */
    private SendReciveData2 addEditSupplier(SendReciveData2 request) throws IOException {
        Supplier supplier = request.getSupplier();
        if (supplier == null || supplier.getGuid() == null || supplier.getName() == null) return reply("Date lipsa!");
        String account = supplier.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        boolean saved = store.get(account, "Supplier", supplier.getGuid(), Supplier.class) != null;
        if ("Add".equals(request.getGuid()) && saved) return reply("Furnizorul exista deja!");
        if (!"Add".equals(request.getGuid()) && !saved) return reply("Furnizorul nu exista!");
        store.put(account, "Supplier", supplier.getGuid(), supplier);
        return reply(saved ? "Furnizorul a fost modificat!" : "Furnizorul a fost adaugat!");
    }

    /** The app sends the Guid alone, so the supplier is looked up in every account. */
    private SendReciveData2 deleteSupplier(SendReciveData2 request) throws IOException {
        Supplier supplier = findSupplier(request.getGuid());
        if (supplier == null) return reply("Furnizorul nu exista!");
        store.delete(supplier.getCumparatorGuid(), "Supplier", supplier.getGuid());
        return reply("Furnizorul " + supplier.getName() + " a fost sters!");
    }

    /** What the supplier's NIRs total less what was paid on them, in Number. */
    private SendReciveData2 getSoldFurnizor(SendReciveData2 request) {
        Supplier supplier = findSupplier(request.getGuid());
        float sold = 0;
        if (supplier != null) {
            for (Nir2 nir : nirs(supplier.getCumparatorGuid(), supplier.getGuid())) sold += nir.getTotalValue() - nir.getPaid();
        }
        SendReciveData2 reply = reply(supplier == null ? "Furnizorul nu exista!" : "Success!");
        reply.setNumber(sold);
        return reply;
    }

    /** The account's NIRs from the supplier, cancelled ones left out. */
    private ArrayList<Nir2> nirs(String account, String supplierGuid) {
        ArrayList<Nir2> nirs = new ArrayList<>();
        for (Nir2 nir : store.list(account, "Nir", Nir2.class)) {
            if (!"Anulat".equals(nir.getStatus()) && nir.getSupplier() != null && supplierGuid.equals(nir.getSupplier().getGuid())) nirs.add(nir);
        }
        return nirs;
    }

    private Product findProduct(String guid) {
        return store.find("Product", guid, Product.class);
    }

    private Supplier findSupplier(String guid) {
        return store.find("Supplier", guid, Supplier.class);
    }

    private static IstoricProdus movement(String intrareIesire, String name, Date date, String serieNumar, int quantity, float price) {
        IstoricProdus movement = new IstoricProdus();
        movement.setIntrareIesire(intrareIesire);
        movement.setClientFurnizorName(name);
        movement.setDate(date == null ? new Date(0) : date);
        movement.setSerieNumarDocument(serieNumar.trim());
        movement.setCantitateAdaugataScazuta(quantity);
        movement.setPrice(price);
        return movement;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
