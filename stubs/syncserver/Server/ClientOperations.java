/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the clients (Modules.Clients, and the client picker and look-ups of invoices and receipts). Kind
 * kept per account: "Client" (Client as the app sends it). A client's figures in the list are
 * computed from the account's "Invoice" records (type OUT, not cancelled) and "Receipt" records
 * (collections, "Incasare", issued) that carry its Guid in ClientGuid, as the client statement
 * (GetClientActivity) counts them.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Client;
import PrivaRa.Client2;
import PrivaRa.Invoice;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class ClientOperations {

    private final SyncServer server;
    private final RecordStore store;

    public ClientOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetClientsList1", this::getClientsList1);
        server.operations.put("AddEditClient", this::addEditClient);
        server.operations.put("DeleteClient", server.deleteRecord("Client", "Clientul a fost sters!", "Clientul nu exista!"));
        server.operations.put("GetClient2ByGuid", this::getClient2ByGuid);
    }

    /** The account's clients, each with its invoices, what was collected and its balance. */
    private SendReciveData2 getClientsList1(SendReciveData2 request) {
        String account = request.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        ArrayList<Client> clients = store.list(account, "Client", Client.class);
        for (Client client : clients) figures(account, client);
        SendReciveData2 reply = reply("Success!");
        reply.setClientList(clients);
        return reply;
    }

    /** Adds the client ("Add" in Guid) or replaces it ("Edit"), under the account it names. */
    private SendReciveData2 addEditClient(SendReciveData2 request) throws IOException {
        Client client = request.getClient();
        if (client == null || client.getGuid() == null) return reply("Date lipsa!");
        String account = client.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        Client saved = store.get(account, "Client", client.getGuid(), Client.class);
        if ("Add".equals(request.getGuid()) && saved != null) return reply("Clientul exista deja!");
        if (!"Add".equals(request.getGuid()) && saved == null) return reply("Clientul nu exista!");
        store.put(account, "Client", client.getGuid(), client);
        return reply(saved == null ? "Clientul a fost adaugat!" : "Clientul a fost modificat!");
    }

    /** The client with the Guid, as Client2 (the app sends no account). */
    private SendReciveData2 getClient2ByGuid(SendReciveData2 request) {
        Client client = find(request.getGuid());
        SendReciveData2 reply = reply(client == null ? "Clientul nu exista!" : "Success!");
        if (client != null) reply.setClient2(store.get(client.getCumparatorGuid(), "Client", client.getGuid(), Client2.class));
        return reply;
    }

    private Client find(String guid) {
        return store.find("Client", guid, Client.class);
    }

    /**
     * Facturi and Achizitii from the client's invoices, Achitat from its collections, Sold as what
     * is still to be collected, Restant as the part of it whose invoices are past their term
     * (collections pay the oldest terms first).
     */
    private void figures(String account, Client client) {
        int count = 0;
        float invoiced = 0, overdue = 0, paid = 0;
        Date now = new Date();
        for (Invoice invoice : store.list(account, "Invoice", Invoice.class)) {
            if (!client.getGuid().equals(invoice.getClientGuid()) || !"OUT".equals(invoice.getInvoiceType())
                    || "Anulata".equals(invoice.getStatus()) || Boolean.TRUE.equals(invoice.getSumRow())) continue;
            count++;
            invoiced += invoice.getTotalValue();
            if (invoice.getTermenPlata() != null && invoice.getTermenPlata().before(now)) overdue += invoice.getTotalValue();
        }
        for (Receipt2 receipt : store.list(account, "Receipt", Receipt2.class)) {
            if (client.getGuid().equals(receipt.getClientGuid()) && "Incasare".equals(receipt.getIncasarePlata())
                    && "Emisa".equals(receipt.getStatus())) paid += receipt.getValue();
        }
        client.setFacturi(count);
        client.setAchizitii(invoiced);
        client.setAchitat(paid);
        client.setSold(invoiced - paid);
        client.setRestant(Math.max(0, overdue - paid));
    }
}
