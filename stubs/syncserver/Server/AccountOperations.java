/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the operations of
 * the account screens (LoginActivity, BaseActivity1, AccountInfoActivity, PurchaseActivity) and
 * the audit record of RealmDatabaseHandler.AddAction. Kinds kept per account: "Cumparator" (the
 * buyer, under the account's own Guid), "User", "Firm", "FirmaCeFactureaza", "Activity",
 * "Action", "Purchase".
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.Cumparator2;
import PrivaRa.CumparatorUtilizator2;
import PrivaRa.Firm;
import PrivaRa.Purchase2;
import PrivaRa.SendReciveData2;
import PrivaRa.User2;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class AccountOperations {

    private final SyncServer server;
    private final RecordStore store;

    public AccountOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("RegisterUser", this::registerUser);
        server.operations.put("LogInIsValid", this::logInIsValid);
        server.operations.put("VerifyUser", this::verifyUser);
        server.operations.put("ChangeUserPassword", this::changeUserPassword);
        server.operations.put("EditCumparator", this::editCumparator);
        server.operations.put("GetFirmaCeFactureazaByCumparatorGuid", this::getFirmaCeFactureaza);
        server.operations.put("SaveFirmaCeFactureaza", this::saveFirmaCeFactureaza);
        server.operations.put("SaveActivity", server.saveRecord("Activity", SendReciveData2::getActivity2));
        server.operations.put("AddEditAction", server.saveRecord("Action", SendReciveData2::getAction2));
        server.operations.put("PurchaseItem", this::purchaseItem);
    }

    /**
     * Records the purchase as the app reports it and moves the buyer's subscription end on by what
     * was bought (ResponseMessage "1Luna" a month, "1An" a year): from the current end while the
     * subscription is in force, else from the purchase date.
     */
    private SendReciveData2 purchaseItem(SendReciveData2 request) throws IOException {
        SendReciveData2 reply = server.saveRecord("Purchase", SendReciveData2::getPurchase2).run(request);
        String bought = request.getResponseMessage();
        if (!"Success!".equals(reply.getResponseMessage()) || !("1Luna".equals(bought) || "1An".equals(bought))) return reply;
        Purchase2 purchase = request.getPurchase2();
        String account = purchase.getCumparatorGuid();
        Cumparator2 buyer = store.get(account, "Cumparator", account, Cumparator2.class);
        Calendar end = Calendar.getInstance();
        end.setTime(purchase.getPurchaseDate() == null ? new Date() : purchase.getPurchaseDate());
        if (buyer != null && buyer.getDataSfarsitAbonament() != null && buyer.getDataSfarsitAbonament().after(end.getTime())) {
            end.setTime(buyer.getDataSfarsitAbonament());
        }
        end.add("1An".equals(bought) ? Calendar.YEAR : Calendar.MONTH, 1);
        Cumparator2 changes = new Cumparator2();
        changes.setDataSfarsitAbonament(end.getTime());
        store.merge(account, "Cumparator", account, changes);
        return reply;
    }

    /** A new account: the buyer (its Guid is the account) and its first user. */
    private SendReciveData2 registerUser(SendReciveData2 request) throws IOException {
        Cumparator2 buyer = request.getCumparator2();
        User2 user = request.getUser2();
        if (buyer == null || buyer.getGuid() == null || user == null || user.getGuid() == null || user.getUserName() == null) {
            return reply("Date lipsa!");
        }
        if (findUser(user.getUserName()) != null) return reply("Utilizatorul exista deja!");
        user.setCumparatorGuid(buyer.getGuid());
        store.put(buyer.getGuid(), "Cumparator", buyer.getGuid(), buyer);
        store.put(buyer.getGuid(), "User", user.getGuid(), user);
        return reply("Success!");
    }

    private SendReciveData2 logInIsValid(SendReciveData2 request) {
        User2 user = findUser(request.getUserName());
        CumparatorUtilizator2 login = new CumparatorUtilizator2();
        login.setLoginValid(user != null && user.getPassword() != null && user.getPassword().equals(request.getPassword()));
        if (login.getLoginValid()) {
            Cumparator2 buyer = store.get(user.getCumparatorGuid(), "Cumparator", user.getCumparatorGuid(), Cumparator2.class);
            login.setCumparatorGuid(user.getCumparatorGuid());
            login.setUserCumparatorGuid(user.getCumparatorGuid());
            login.setUserGuid(user.getGuid());
            login.setUserName(user.getUserName());
            login.setFirstName(user.getFirstName());
            login.setLastName(user.getLastName());
            login.setUserAddingModifyingDate(user.getAddingModifyingDate());
            if (buyer != null) {
                login.setEmail(buyer.getEmail());
                login.setCumparatorAddingModifyingDate(buyer.getAddingModifyingDate());
                login.setDataSfarsitAbonament(buyer.getDataSfarsitAbonament());
            }
        }
        SendReciveData2 reply = reply(login.getLoginValid() ? "Success!" : "Utilizatorul | Parola nu sunt valide!");
        reply.setCumparatorUtilizator2(login);
        return reply;
    }

    /** The buyer of the account, when it exists and, if a UserGuid is sent, that user is one of its users. */
    private SendReciveData2 verifyUser(SendReciveData2 request) {
        String account = request.getCumparatorGuid();
        Cumparator2 buyer = store.get(account, "Cumparator", account, Cumparator2.class);
        if (buyer == null || (request.getUserGuid() != null && store.get(account, "User", request.getUserGuid(), User2.class) == null)) {
            return reply("Utilizatorul nu exista!");
        }
        SendReciveData2 reply = reply("Success!");
        reply.setCumparator2(buyer);
        return reply;
    }

    private SendReciveData2 changeUserPassword(SendReciveData2 request) throws IOException {
        User2 user = findUser(request.getUserName());
        if (user == null) return reply("Utilizatorul nu exista!");
        User2 changes = new User2();
        changes.setPassword(request.getPassword());
        changes.setAddingModifyingDate(new Date());
        store.merge(user.getCumparatorGuid(), "User", user.getGuid(), changes);
        return reply("Parola a fost schimbata!");
    }

    /** Sets the buyer fields the request carries (name, e-mail; the end date when the admin screen sends it). */
    private SendReciveData2 editCumparator(SendReciveData2 request) throws IOException {
        Cumparator2 changes = request.getCumparator2();
        String account = changes == null ? null : changes.getGuid();
        if (!store.hasAccount(account) || !store.merge(account, "Cumparator", account, changes)) {
            return reply("Cumparatorul nu exista!");
        }
        return reply("Success!");
    }

    /** The firm chosen with SaveFirmaCeFactureaza; none (Firm1 null) until one is chosen. */
    private SendReciveData2 getFirmaCeFactureaza(SendReciveData2 request) {
        String account = request.getCumparatorGuid();
        SendReciveData2 choice = store.get(account, "FirmaCeFactureaza", account, SendReciveData2.class);
        SendReciveData2 reply = reply("Success!");
        reply.setFirm1(choice == null ? null : store.get(account, "Firm", choice.getGuid(), Firm.class));
        return reply;
    }

    private SendReciveData2 saveFirmaCeFactureaza(SendReciveData2 request) throws IOException {
        String account = request.getCumparatorGuid();
        if (store.get(account, "Firm", request.getGuid(), Firm.class) == null) return reply("Firma nu exista!");
        SendReciveData2 choice = new SendReciveData2();
        choice.setGuid(request.getGuid());
        store.put(account, "FirmaCeFactureaza", account, choice);
        return reply("Success!");
    }

    private User2 findUser(String userName) {
        if (userName == null) return null;
        for (User2 user : store.listAll("User", User2.class)) {
            if (userName.equals(user.getUserName())) return user;
        }
        return null;
    }
}
