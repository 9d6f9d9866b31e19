/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of the
 * firms screen (Modules.Firms, the account's own issuing companies) and of the users screen
 * (Modules.Users, the account's users). Kinds kept per account: "Firm" (Firm, the records that
 * SaveFirmaCeFactureaza chooses from) and "User" (the same records LogInIsValid reads, so a user
 * added here can log in and a deleted one cannot). A user name is unique over all accounts, as the
 * log-in looks users up by name alone.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Firm;
import PrivaRa.SendReciveData2;
import PrivaRa.User;

import java.io.IOException;

public class FirmUserOperations {

    private final SyncServer server;
    private final RecordStore store;

    public FirmUserOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetFirmsList", request -> {
            SendReciveData2 reply = reply("Success!");
            reply.setFirm1List(store.list(request.getCumparatorGuid(), "Firm", Firm.class));
            return reply;
        });
        server.operations.put("AddEditFirm", this::addEditFirm);
        server.operations.put("DeleteFirm", server.deleteRecord("Firm", "Firma a fost stearsa!", "Firma nu exista!"));
        server.operations.put("GetUsersList", request -> {
            SendReciveData2 reply = reply("Success!");
            reply.setUserList(store.list(request.getCumparatorGuid(), "User", User.class));
            return reply;
        });
        server.operations.put("AddEditUser", this::addEditUser);
        server.operations.put("DeleteUser", server.deleteRecord("User", "Utilizatorul a fost sters!", "Utilizatorul nu exista!"));
    }

    /** Adds the firm ("Add" in Guid) or replaces the one with its Guid ("Edit"). */
    private SendReciveData2 addEditFirm(SendReciveData2 request) throws IOException {
        Firm firm = request.getFirm1();
        if (firm == null || firm.getGuid() == null || firm.getFirmName() == null || firm.getFirmName().isEmpty()) return reply("Date lipsa!");
        String account = firm.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        boolean add = "Add".equals(request.getGuid());
        if (add != (store.get(account, "Firm", firm.getGuid(), Firm.class) == null)) return reply(add ? "Firma exista deja!" : "Firma nu exista!");
        store.put(account, "Firm", firm.getGuid(), firm);
        return reply(add ? "Firma a fost adaugata!" : "Firma a fost modificata!");
    }

    /** Adds the user ("Add" in Guid) or replaces the one with its Guid ("Edit"); its user name must be free. */
    private SendReciveData2 addEditUser(SendReciveData2 request) throws IOException {
        User user = request.getUser();
        if (user == null || user.getGuid() == null || user.getUserName() == null || user.getUserName().isEmpty()) return reply("Date lipsa!");
        String account = user.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        boolean add = "Add".equals(request.getGuid());
        if (add != (store.get(account, "User", user.getGuid(), User.class) == null)) return reply(add ? "Utilizatorul exista deja!" : "Utilizatorul nu exista!");
        for (User other : store.listAll("User", User.class)) {
            if (user.getUserName().equals(other.getUserName()) && !user.getGuid().equals(other.getGuid())) return reply("Numele de utilizator este deja folosit!");
        }
        store.put(account, "User", user.getGuid(), user);
        return reply(add ? "Utilizatorul a fost adaugat!" : "Utilizatorul a fost modificat!");
    }
}
