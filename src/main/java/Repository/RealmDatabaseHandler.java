/*
 * Serves as the app's data gateway: network methods build request entities and post them through
 * one shared OkHttpHandler to "api/sync/..." paths, while the other methods filter, sort and group
 * lists already held in memory. Most network methods check Utils_2.isOnline first and return
 * "offline" when it fails. They copy chosen argument fields into fresh entities, wrap them in a
 * SendReciveData2, and print exceptions instead of rethrowing them. List helpers turn documents
 * into screen rows: status and text filters, newest-first monthly groups led by sum rows, and
 * daily cash-register blocks framed by balance rows. The filter methods share invoiceNumberFilter,
 * and filter(Predicate) reads allInvoices, which GetInvoicesListWithFilters assigns.
 */
package Repository;

import Handlers.MyResultsListener;
import Handlers.OkHttpHandler;

import PrivaRa.Action2;
import PrivaRa.Adress2;
import PrivaRa.Agent2;
import PrivaRa.Client;
import PrivaRa.Client2;
import PrivaRa.CoteTva2;
import PrivaRa.DashboardWidget2;
import PrivaRa.Delegate2;
import PrivaRa.Division2;
import PrivaRa.Firm;
import PrivaRa.Firm2;
import PrivaRa.Invoice;
import PrivaRa.Invoice2;
import PrivaRa.InvoiceProduct2;
import PrivaRa.Nir2;
import PrivaRa.Product;
import PrivaRa.Product2;
import PrivaRa.PunctDeLucru2;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Stock2;
import PrivaRa.Supplier;
import PrivaRa.Supplier2;
import PrivaRa.User;
import PrivaRa.User2;

import Utils.Utils_2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;
import java.util.function.Predicate;

public class RealmDatabaseHandler {


    /**
     * Android context kept for the whole instance; it feeds the online check, the OkHttpHandler
     * built in the constructor and the SharedPreferences opened in AddAction.
     */
    Context context;


    public String username1;

    SharedPreferences settings;
    /**
     * Name of the SharedPreferences store that AddAction opens to read the buyer guid, user guid
     * and user name attached to each logged action.
     */
    public static final String PREFS_NAME = "LoginStore";
    /**
     * Helper created in the constructor whose isOnline(context) result decides, in most network
     * methods, whether a request is attempted or "offline" is returned.
     */
    Utils_2 utils;
    /**
     * Replaced with a new empty list on each GetInvoicesList1 call, and that same list object is
     * what the call returns.
     */
    ArrayList<Invoice2> invoicesFromServer;
    /**
     * Single request sender built in the constructor and reused by the network methods, except
     * AddAction, which builds its own handler for its call.
     */
    OkHttpHandler okHttpHandler;
    /**
     * Holds the firm most recently passed to UpdateFirm.
     */
    public Firm2 selectedFirm;
    /**
     * Result list of the most recent GetInvoicesListWithFilters call, rebuilt from scratch on each
     * call.
     */
    ArrayList<Invoice2> filteredInvoices;
    /**
     * Input list of the most recent GetInvoicesListWithFilters call; filter(Predicate) iterates
     * it, so it stays null until that method has run once.
     */
    ArrayList<Invoice2> allInvoices;


    /**
     * Creates the shared OkHttpHandler and the Utils_2 helper from the given context; no network
     * traffic happens here, only in later method calls.
     */
    public RealmDatabaseHandler(Context context) {

        this.context = context;
        okHttpHandler = new OkHttpHandler(context);
        utils = new Utils_2();

    }

    /**
     * Posts an empty SendReciveData2 to the clients-list endpoint when online, then sorts the list
     * it returns alphabetically by getDenumire, ignoring case, so "alfa" comes before "Beta".
     * Every element must have a non-null name, or the comparator throws during the sort.
     */
    public ArrayList<Client2> GetClientsList() {
        SendReciveData2 sendReciveData;
        ArrayList<Client2> list = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                okHttpHandler.OkHttpCall("api/sync/GetClientsList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, new Comparator<Client2>() {
            @Override
            public int compare(Client2 s1, Client2 s2) {
                return s1.getDenumire().compareToIgnoreCase(s2.getDenumire());
            }
        });
        return list;
    }

    /**
     * Filters NIRs by a plural status label, sorts them newest first and regroups them by calendar
     * month. A synthetic sum row goes before each month whose non-cancelled total is non-zero. The
     * result mixes real Nir2 entries flagged with setsumRow(false) and sum rows flagged with
     * setSumRow(true), so the display can tell them apart.
     */
    public ArrayList<Nir2> GetNirsListByStatus(ArrayList<Nir2> nirsList, String statusNames) {
        ArrayList<Nir2> nirsFilter = new ArrayList<>();
        // Plural screen labels map to the singular status stored on each Nir2; for example,
        // "Platite Partial" becomes "Platit Partial". Any label not listed leaves "Toate", which
        // turns the status filter off and keeps every NIR.
        String status = "Toate";
        if (statusNames.equals("Emise"))
            status = "Emis";
        if (statusNames.equals("Anulate")) status = "Anulat";
        if (statusNames.equals("Depasite")) status = "Depasit";
        if (statusNames.equals("Platite Partial")) status = "Platit Partial";
        if (statusNames.equals("Neplatite")) status = "Neplatit";
        if (statusNames.equals("Platite")) status = "Platit";
        if (statusNames.equals("Storno"))
            status = "Storno";
        if (statusNames.equals("Toate"))
            status = "Toate";
        // With a real status, NIRs whose status is null are skipped rather than compared; with
        // "Toate" every element is kept, including those with a null status.
        for (Nir2 f : nirsList) {
            if (status.equals("Toate")) {
                nirsFilter.add(f);
            } else {
                if (f.getStatus() != null) {
                    if (f.getStatus().equals(status)) {
                        nirsFilter.add(f);
                    }
                }
            }
        }
        // Comparing s2 to s1 gives descending order, so index 0 holds the newest date and the last
        // index the oldest; the month walk below relies on that order. Every date must be
        // non-null.
        Collections.sort(nirsFilter, new Comparator<Nir2>() {
            @Override
            public int compare(Nir2 s1, Nir2 s2) {
                return s2.getDate().compareTo(s1.getDate());
            }
        });

        ArrayList<Nir2> newList = new ArrayList<>();
        try {
            // When no NIR passes the filter, get(0) throws IndexOutOfBoundsException, the catch
            // prints it, and the method returns the empty newList.
            Nir2 firstInvoice = nirsFilter.get(0);
            Nir2 lastInvoice = nirsFilter.get(nirsFilter.size() - 1);
            //get list month list start date
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(firstInvoice.getDate());
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(lastInvoice.getDate());//last invoice date
            // Moving the end one month before the oldest date lets the strict after() test below
            // still run one iteration for the oldest month.
            calendarEnd.add(Calendar.MONTH, -1);//one month more
            // Walks back month by month from the newest date. Example: with newest 15 Mar and
            // oldest 20 Jan, the end is 20 Dec. The loop visits 15 Mar, 15 Feb and 15 Jan, then
            // stops because 15 Dec is not after 20 Dec. Months with no NIRs add nothing.
            while (calendarStart.after(calendarEnd)) {
                ArrayList<Nir2> invoicesByMonth = new ArrayList<>();
                Date currentDate = calendarStart.getTime();
                //get corresponding month to currentDate
                Calendar currentCalendarStart = Calendar.getInstance();
                currentCalendarStart.setTime(currentDate);
                //get all invoices for the month
                Float sumAmount = 0.0f;
                // Each pass rescans the whole filtered list and keeps entries matching both the
                // year and the month of the current step, so the same month in another year is not
                // mixed in. The cost grows with months times NIRs.
                for (Nir2 yourInvoice : nirsFilter) {
                    Calendar invoiceCalendar = Calendar.getInstance();
                    invoiceCalendar.setTime(yourInvoice.getDate());
                    if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                            && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)) {
                        // Cancelled NIRs are still listed under their month but left out of the
                        // sum; for example, 100 issued plus 40 marked "Anulat" gives a sum row of
                        // 100.
                        if (!yourInvoice.getStatus().equals("Anulat"))
                            sumAmount = sumAmount + yourInvoice.getTotalValue();
                        yourInvoice.setsumRow(false);
                        invoicesByMonth.add(yourInvoice);
                    }
                }

                //if number of invoices in month is zero then no sum line
                if (sumAmount != 0.0f) {
                    //add row sum for month
                    Nir2 invoiceSum = new Nir2();
                    // The sum row carries only the current step's date and the month total, stored
                    // through setPaid; no other Nir2 field is filled.
                    invoiceSum.setDate(currentDate);
                    invoiceSum.setPaid(sumAmount);
                    invoiceSum.setSumRow(true);
                    newList.add(invoiceSum);
                }

                //add invoices list
                for (Nir2 invoice : invoicesByMonth) {
                    newList.add(invoice);
                }
                // Calendar.add clamps the day when needed; for example, 31 Mar minus one month is
                // the last day of February, so each step still lands in the previous month.
                calendarStart.add(Calendar.MONTH, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Receipt counterpart of GetNirsListByStatus: it filters by label, sorts newest first and
     * builds month groups whose sum row stores its total through setSumMonth. A null input returns
     * a fresh empty list instead of throwing.
     */
    public ArrayList<Receipt2> GetReceiptsListByStatus(ArrayList<Receipt2> list, String statusNames) {

        ArrayList<Receipt2> filtered = new ArrayList<>();
        String status;
        status = "Toate";

        // Only these labels are recognised: "Emise" maps to "Emisa" and "Anulate" to "Anulata".
        // Anything else, including "Toate", keeps every receipt.
        if (statusNames.equals("Emise"))
            status = "Emisa";
        if (statusNames.equals("Anulate")) status = "Anulata";
        if (statusNames.equals("Toate"))
            status = "Toate";


        if (list != null) {
            for (Receipt2 f : list) {
                if (status.equals("Toate")) {
                    filtered.add(f);
                } else {
                    if (f.getStatus() != null) {
                        if (f.getStatus().equals(status)) {
                            filtered.add(f);
                        }
                    }
                }
            }

            // Returns -1 when s1 is later and 1 otherwise, giving newest-first order; it never
            // reports two receipts as equal.
            Collections.sort(filtered, new Comparator<Receipt2>() {
                @Override
                public int compare(Receipt2 s1, Receipt2 s2) {
                    return s1.getDate().after(s2.getDate()) ? -1 : 1;
                }
            });

            ArrayList<Receipt2> newList = new ArrayList<>();
            try {
                // The empty filtered list is checked here, so reaching the empty result needs no
                // exception, unlike in the NIR and invoice groupings.
                if (!filtered.isEmpty()) {
                    Receipt2 firstInvoice = filtered.get(0);
                    Receipt2 lastInvoice = filtered.get(filtered.size() - 1);
                    //get list month list start date
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTime(firstInvoice.getDate());
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(lastInvoice.getDate());//last invoice date
                    calendarEnd.add(Calendar.MONTH, -1);//one month more
                    while (calendarStart.after(calendarEnd)) {
                        ArrayList<Receipt2> invoicesByMonth = new ArrayList<>();
                        Date currentDate = calendarStart.getTime();
                        //get corresponding month to currentDate
                        Calendar currentCalendarStart = Calendar.getInstance();
                        currentCalendarStart.setTime(currentDate);
                        //get all invoices for the month
                        Float sumAmount = 0.0f;
                        for (Receipt2 yourInvoice : filtered) {
                            Calendar invoiceCalendar = Calendar.getInstance();
                            invoiceCalendar.setTime(yourInvoice.getDate());
                            if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                                    && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)) {
                                // Calling equals on the literal keeps a receipt with a null status
                                // from throwing; such a receipt is counted in the month sum.
                                if (!"Anulata".equals(yourInvoice.getStatus()))
                                    sumAmount = sumAmount + yourInvoice.getValue();
                                yourInvoice.setSumRow(false);
                                invoicesByMonth.add(yourInvoice);
                            }
                        }

                        //if number of invoices in month is zero then no sum line
                        if (sumAmount != 0.0f) {
                            //add row sum for month
                            Receipt2 invoiceSum = new Receipt2();
                            invoiceSum.setDate(currentDate);
                            // The month total is stored through setSumMonth. For example, receipts
                            // of 50 and 25 plus one "Anulata" receipt of 10 in April give one row
                            // of 75, placed before all three receipts.
                            invoiceSum.setSumMonth(sumAmount);
                            invoiceSum.setSumRow(true);
                            newList.add(invoiceSum);
                        }

                        //add invoices list
                        for (Receipt2 invoice : invoicesByMonth) {
                            newList.add(invoice);
                        }
                        calendarStart.add(Calendar.MONTH, -1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newList;
        } else {
            return new ArrayList<Receipt2>();
        }
    }


    /**
     * Invoice version of the status grouping: the label is translated with the invoice type in
     * mind, then the list is filtered, sorted newest first and split into month groups. Each
     * group's sum row holds its total in the received field.
     */
    public ArrayList<Invoice> GetInvoicesListByStatus(ArrayList<Invoice> list, String statusName, String invoiceType) {
        ArrayList<Invoice> invoicesFilter = new ArrayList<>();
        String status;
        // Only "Emise" depends on invoiceType: "OUT" and "Proforma" map it to "Emisa", and "Aviz"
        // maps it to "Emis". Example: type "IN" with "Emise" matches none of these, so status
        // stays "Toate" and nothing is filtered out.
        status = invoiceType.equals("OUT") && statusName.equals("Emise") ? "Emisa" :
                "Toate";
        if (invoiceType.equals("Aviz") && statusName.equals("Emise"))
            status = "Emis";
        if (invoiceType.equals("Proforma") && statusName.equals("Emise"))
            status = "Emisa";
        // The remaining labels ignore the type and map to feminine singular forms; for example,
        // "Incasate Partial" becomes "Incasata Partial".
        if (statusName.equals("Anulate")) status = "Anulata";
        if (statusName.equals("Depasite")) status = "Depasita";
        if (statusName.equals("Incasate Partial")) status = "Incasata Partial";
        if (statusName.equals("Neincasate")) status = "Neincasata";
        if (statusName.equals("Incasate")) status = "Incasata";
        if (statusName.equals("Storno"))
            status = "Storno";
        if (statusName.equals("Toate"))
            status = "Toate";
        for (Invoice f : list) {
            if (status.equals("Toate")) {
                invoicesFilter.add(f);
            } else {
                // There is no null check here, so whenever a specific status is requested, each
                // invoice must carry a non-null status.
                if (f.getStatus().equals(status)) {
                    invoicesFilter.add(f);
                }
            }
        }

        Collections.sort(invoicesFilter, new Comparator<Invoice>() {
            @Override
            public int compare(Invoice s1, Invoice s2) {
                return s1.getDate().after(s2.getDate()) ? -1 : 1;
            }
        });

        ArrayList<Invoice> newList = new ArrayList<>();
        try {
            // An empty filtered list makes get(0) throw; the catch below prints the exception and
            // the empty newList is returned.
            Invoice firstInvoice = invoicesFilter.get(0);
            Invoice lastInvoice = invoicesFilter.get(invoicesFilter.size() - 1);
            //get list month list start date
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(firstInvoice.getDate());
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(lastInvoice.getDate());//last invoice date
            calendarEnd.add(Calendar.MONTH, -1);//one month more
            while (calendarStart.after(calendarEnd)) {
                ArrayList<Invoice> invoicesByMonth = new ArrayList<>();
                Date currentDate = calendarStart.getTime();
                //get corresponding month to currentDate
                Calendar currentCalendarStart = Calendar.getInstance();
                currentCalendarStart.setTime(currentDate);
                //get all invoices for the month
                Float sumAmount = 0.0f;
                for (Invoice yourInvoice : invoicesFilter) {
                    Calendar invoiceCalendar = Calendar.getInstance();
                    invoiceCalendar.setTime(yourInvoice.getDate());
                    if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                            && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)) {
                        // Invoices with status "Anulata" stay in their month group but add nothing
                        // to the month total.
                        if (!yourInvoice.getStatus().equals("Anulata"))
                            sumAmount = sumAmount + yourInvoice.getTotalValue();
                        yourInvoice.setSumRow(false);
                        invoicesByMonth.add(yourInvoice);
                    }
                }

                //if number of invoices in month is zero then no sum line
                if (sumAmount != 0.0f) {
                    //add row sum for month
                    Invoice invoiceSum = new Invoice();
                    invoiceSum.setDate(currentDate);
                    // The month total travels in the received field of the sum row, an Invoice
                    // that has only its date, that total and the sum flag set.
                    invoiceSum.setRecived(sumAmount);
                    invoiceSum.setSumRow(true);
                    newList.add(invoiceSum);
                }

                //add invoices list
                for (Invoice invoice : invoicesByMonth) {
                    newList.add(invoice);
                }
                calendarStart.add(Calendar.MONTH, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;

    }

    /**
     * Same label translation, filtering and newest-first sort as GetInvoicesListByStatus, but the
     * list is returned without month grouping or sum rows, so it holds only real invoices.
     */
    public ArrayList<Invoice> GetInvoicesListByStatus1(ArrayList<Invoice> list, String statusName, String invoiceType) {
        ArrayList<Invoice> invoicesFilter = new ArrayList<>();
        String status = "Toate";
        status = invoiceType.equals("OUT") && statusName.equals("Emise") ? "Emisa" :
                "Toate";
        if (invoiceType.equals("Aviz") && statusName.equals("Emise"))
            status = "Emis";
        if (invoiceType.equals("Proforma") && statusName.equals("Emise"))
            status = "Emisa";
        if (statusName.equals("Anulate")) status = "Anulata";
        if (statusName.equals("Depasite")) status = "Depasita";
        if (statusName.equals("Incasate Partial")) status = "Incasata Partial";
        if (statusName.equals("Neincasate")) status = "Neincasata";
        if (statusName.equals("Incasate")) status = "Incasata";
        if (statusName.equals("Storno"))
            status = "Storno";
        if (statusName.equals("Toate"))
            status = "Toate";
        for (Invoice f : list) {
            if (status.equals("Toate")) {
                invoicesFilter.add(f);
            } else {
                if (f.getStatus().equals(status)) {
                    invoicesFilter.add(f);
                }
            }
        }

        Collections.sort(invoicesFilter, new Comparator<Invoice>() {
            @Override
            public int compare(Invoice s1, Invoice s2) {
                return s1.getDate().after(s2.getDate()) ? -1 : 1;
            }
        });

        return invoicesFilter;

    }


    /**
     * Posts the requested division category name to the divisions-list endpoint when online; no
     * request is made when offline.
     */
    public ArrayList<Division2> GetDivisionsByDivisionName1(String divisionName) {

        ArrayList<Division2> list = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                SendReciveData2 sendReciveData = new SendReciveData2();
                sendReciveData.setDivisionName(divisionName);
                okHttpHandler.OkHttpCall("api/sync/GetDivisionsList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Same request as GetDivisionsByDivisionName1, with the category fixed to "Bank".
     */
    public ArrayList<Division2> GetBanks() {

        ArrayList<Division2> banks = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                SendReciveData2 sendReciveData = new SendReciveData2();
                sendReciveData.setDivisionName("Bank");
                okHttpHandler.OkHttpCall("api/sync/GetDivisionsList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return banks;
    }

    /**
     * Creates a division with a new random guid and the current time as its change date, and posts
     * it to the AddDivision endpoint.
     */
    public String AddDivision(String name, String divisionName) {

        Date currentTime = new Date();
        String guid = UUID.randomUUID().toString();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Division2 division = new Division2();
            division.setName(name);
            division.setDivisionName(divisionName);
            division.setAddingModifyingDate(currentTime);
            division.setGuid(guid);
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setDivision(division);
                okHttpHandler.OkHttpCall("api/sync/AddDivision", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns "" once the call has been attempted, whether or not it raised an exception;
            // the else branch returns "offline" when the device is not online.
            return "";
        } else {
            return "offline";
        }
    }

    /**
     * Builds a Client2 that keeps the identity of the existing client, carries the new email and
     * the current timestamp, and posts it to AddEditClient. Returns "" after the attempt and
     * "offline" when not online.
     */
    public String UpdateClient(Client2 client, String denumire, String cif, String regCom, String codClient, String bank, String persContact, String email, String phone, int tipPlatitorTvaNou,
                               Division2 clientGroup, String selectedStatus, ArrayList<Delegate2> delegati, ArrayList<Adress2> adresses,
                               Agent2 selectedAgent) {

        Date currentTime = new Date();
        // Both guids come from the client being edited, so the server receives the existing
        // identifiers. The client must be non-null even when offline, since these reads come
        // before the online check.
        String divisionGuid = client.getGuid();
        String clientGuid = client.getCumparatorGuid();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Client2 client1 = new Client2();
            client1.setEmail(email);
            client1.setCumparatorGuid(clientGuid);
            client1.setAddingModifyingDate(currentTime);
            client1.setGuid(divisionGuid);

            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setClient2(client1);
                okHttpHandler.OkHttpCall("api/sync/AddEditClient", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "offline";
        }
    }

    /**
     * Creates a client entry with the given email and the current time and posts it to the same
     * AddEditClient endpoint that UpdateClient uses. Here the guid is newly generated instead of
     * taken from an existing client.
     */
    public String AddClient(String denumire, String cif, String regCom, String codClient, String bank, String persContact, String email, String phone, int tipPlatitorTvaNou,
                            Division2 clientGroup, String selectedStatus, ArrayList<Delegate2> delegati, ArrayList<Adress2> adresses, Agent2 selectedAgent) {

        String divisionGuid = UUID.randomUUID().toString();
        ;
        Date currentTime = new Date();

        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Client2 client1 = new Client2();

            client1.setEmail(email);
            client1.setAddingModifyingDate(currentTime);
            client1.setGuid(divisionGuid);

            try {

                sendReciveData = new SendReciveData2();
                sendReciveData.setClient2(client1);
                okHttpHandler.OkHttpCall("api/sync/AddEditClient", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "offline";
        }
    }

    /**
     * Sends a new user with a fresh guid to AddEditUser. The return value encodes the outcome: ""
     * when the call completes, the Romanian server-error message when it throws, and "offline"
     * when not online.
     */
    public String AddUser(String userName, String password) {


        String userGuid = UUID.randomUUID().toString();
        ;
        Date currentTime = new Date();

        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            User2 user = new User2();
            user.setUserName(userName);
            user.setPassword(password);
            user.setAddingModifyingDate(currentTime);
            user.setGuid(userGuid);
            try {

                sendReciveData = new SendReciveData2();
                sendReciveData.setUser2(user);
                okHttpHandler.OkHttpCall("api/sync/AddEditUser", sendReciveData);
                return "";

            } catch (Exception e) {
                e.printStackTrace();
                return "Eroare server! Incercati din nou!";
            }
        }

        return "offline";

    }

    /**
     * Only the first non-empty criterion is used. A non-empty userName filters by case-sensitive
     * substring of the user name and pass is then ignored; with both empty, every user is
     * returned. Example: userName "ana" with pass "x" keeps "ioana" and "anabel" whatever their
     * passwords.
     */
    public ArrayList<User> GetUsersListWithFilters(ArrayList<User> list, String userName, String pass) {
        ArrayList<User> usersFilter = new ArrayList<>();
        for (User u : list) {
            if (!userName.isEmpty()) {
                if (u.getUserName().contains(userName)) {
                    usersFilter.add(u);
                }
            } else if (!pass.isEmpty()) {
                if (u.getPassword().contains(pass)) {
                    usersFilter.add(u);
                }
            } else {
                usersFilter.add(u);
            }
        }
        return usersFilter;

    }

    /**
     * Case-insensitive substring search that applies only the first non-empty field, in the order
     * denumire, cif, regCom, codClient, email, persContact, phone. Example: an empty denumire with
     * cif "ro12" keeps clients whose CIF contains "RO12" and ignores the later fields. All fields
     * empty returns every client. The getter for the chosen field must be non-null for each
     * client.
     */
    public ArrayList<Client> GetClientsListWithFilters(ArrayList<Client> list, String cif, String denumire, String regCom,
                                                       String codClient, String email, String persContact, String phone) {
        ArrayList<Client> clientsFilter = new ArrayList<>();
        for (Client c : list) {

            if (!denumire.isEmpty()) {
                if (c.getDenumire().toLowerCase().contains(denumire.toLowerCase())) {
                    clientsFilter.add(c);
                }
            } else if (!cif.isEmpty()) {
                if (c.getCif().toLowerCase().contains(cif.toLowerCase())) {
                    clientsFilter.add(c);
                }
            } else if (!regCom.isEmpty()) {
                if (c.getRegCom().toLowerCase().contains(regCom.toLowerCase())) {
                    clientsFilter.add(c);
                }
            } else if (!codClient.isEmpty()) {
                if (c.getCodClient().toLowerCase().contains(codClient.toLowerCase())) {
                    clientsFilter.add(c);
                }
            } else if (!email.isEmpty()) {
                if (c.getEmail().toLowerCase().contains(email.toLowerCase())) {
                    clientsFilter.add(c);
                }
            } else if (!persContact.isEmpty()) {
                if (c.getPersContact().toLowerCase().contains(persContact.toLowerCase())) {
                    clientsFilter.add(c);
                }
            } else if (!phone.isEmpty()) {
                if (c.getPhone().toLowerCase().contains(phone.toLowerCase())) {
                    clientsFilter.add(c);
                }
            } else {
                clientsFilter.add(c);
            }
        }
        return clientsFilter;

    }

    /**
     * Creates a document series with a fresh guid, the given first and current numbers and its
     * used flag, and posts it to AddEditSeries. Returns "offline" when not online, the
     * server-error message when the call throws, and "" otherwise.
     */
    public String AddSeries(String docName, String seriesName, int seriesFirstNumber, int seriesCurrentNumber, Boolean utilizata) {
        Date currentTime = new Date();
        String guid = UUID.randomUUID().toString();
        ;
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Series2 series = new Series2();
            series.setDocumentName(docName);
            series.setSeriesName(seriesName);
            series.setSeriesFirstNumber(seriesFirstNumber);
            series.setSeriesCurrentNumber(seriesCurrentNumber);
            series.setSerieUtilizata(utilizata);
            series.setAddingModifyingDate(currentTime);
            series.setGuid(guid);
            try {

                sendReciveData = new SendReciveData2();
                sendReciveData.setSeries2(series);

                okHttpHandler.OkHttpCall("api/sync/AddEditSeries", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
                return "Eroare server! Incercati din nou!";
            }
        } else {
            return "offline";
        }

        return "";
    }


    /**
     * Posts an empty request to the products-list endpoint when online, then sorts the list it
     * returns by getDenumire, ignoring case; each product must have a non-null name.
     */
    public ArrayList<Product2> GetProductsList() {

        SendReciveData2 sendReciveData;
        ArrayList<Product2> list = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                okHttpHandler.OkHttpCall("api/sync/GetProductsList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, new Comparator<Product2>() {
            @Override
            public int compare(Product2 s1, Product2 s2) {
                return s1.getDenumire().compareToIgnoreCase(s2.getDenumire());
            }
        });
        return list;
    }

    /**
     * Same pattern as GetProductsList, but for suppliers, sorted by getName ignoring case; each
     * supplier needs a non-null name.
     */
    public ArrayList<Supplier2> GetSuppliersList() {

        SendReciveData2 sendReciveData;
        ArrayList<Supplier2> list = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                okHttpHandler.OkHttpCall("api/sync/GetSuppliersList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, new Comparator<Supplier2>() {
            @Override
            public int compare(Supplier2 s1, Supplier2 s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });


        return list;
    }

    /**
     * Posts a new product with a fresh guid and the current time to AddEditProduct. Returns ""
     * after the attempt and "offline" when not online.
     */
    public String AddProduct(String denumire, String categorie, Division2 selectedDepartment, Boolean salariu, Boolean procentSalariu,
                             float timpEstimativ, CoteTva2 cotaTva, int selectedPozitie) {

        Date currentTime = new Date();
        String divisionGuid = UUID.randomUUID().toString();
        ;
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Product2 product = new Product2();
            Division2 department = new Division2();
            // selectedDepartment is read without a null check, so it must be non-null whenever the
            // device is online.
            department.setName(selectedDepartment.getName());
            department.setDivisionName(selectedDepartment.getDivisionName());
            department.setCumparatorGuid(selectedDepartment.getCumparatorGuid());
            department.setAddingModifyingDate(selectedDepartment.getAddingModifyingDate());
            department.setGuid(selectedDepartment.getGuid());
            // The product's price field is filled from timpEstimativ.
            product.setPrice(timpEstimativ);
            product.setAddingModifyingDate(currentTime);
            product.setGuid(divisionGuid);
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setProduct2(product);
                okHttpHandler.OkHttpCall("api/sync/AddEditProduct", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "offline";
        }
    }

    /**
     * Keeps products whose name contains the search text, ignoring case. An empty search keeps
     * every named product, and products with a null name are left out even when the search is
     * empty.
     */
    public ArrayList<Product> GetProductsListWithFilters(ArrayList<Product> list, String denumire) {
        ArrayList<Product> productsFilter = new ArrayList<>();
        for (Product p : list) {
            if (p.getDenumire() != null) {
                if (denumire.isEmpty() || p.getDenumire().toLowerCase().contains(denumire.toLowerCase())) {
                    productsFilter.add(p);
                }
            }
        }
        return productsFilter;

    }


    /**
     * Posts an edit of an existing product: the guid comes from selectedProduct, the price field
     * from totalSeconds, and the change date is the current time.
     */
    public String UpdateProduct(Product2 selectedProduct, String denumire, String code, Division2 selectedDepartment, Boolean showCyclesList, Boolean createSubProduction, float totalSeconds, CoteTva2 cotaTva, int selectedPozitie
    ) {
        Date currentTime = new Date();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Product2 product = new Product2();
            Division2 department = new Division2();
            // Unlike AddProduct, a null department is accepted here and simply skips the copy.
            if (selectedDepartment != null) {
                department.setName(selectedDepartment.getName());
                department.setDivisionName(selectedDepartment.getDivisionName());
                department.setCumparatorGuid(selectedDepartment.getCumparatorGuid());
                department.setAddingModifyingDate(selectedDepartment.getAddingModifyingDate());
                department.setGuid(selectedDepartment.getGuid());
            }
            product.setPrice(totalSeconds);
            product.setAddingModifyingDate(currentTime);
            product.setGuid(selectedProduct.getGuid());
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setProduct2(product);
                okHttpHandler.OkHttpCall("api/sync/AddEditProduct", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        } else {
            return "offline";
        }
    }

    /**
     * Posts a firm whose guid is supplied by the caller rather than generated here. Name,
     * registration number, CIF, phone, fax, email and web are copied onto a new Firm2 stamped with
     * the current time. Returns "" after the attempt and "offline" when not online.
     */
    public String AddFirm(String numeFirma, String regCom, String cif, String capitalSocial, Division2 pozitie, String adresa,
                          String iban, String telefon, String fax, String email, String web, ArrayList<PunctDeLucru2> locuriDeLuru,
                          String firmGuid) {

        Date currentTime = new Date();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Firm2 firm = new Firm2();
            firm.setFirmName(numeFirma);
            firm.setNrRegCom(regCom);
            firm.setCif(cif);
            firm.setPhone(telefon);
            firm.setFax(fax);
            firm.setEmail(email);
            firm.setWeb(web);
            firm.setAddingModifyingDate(currentTime);
            firm.setGuid(firmGuid);

            Division2 division = new Division2();
            // pozitie is dereferenced directly, so it must be non-null when online.
            division.setName(pozitie.getName());
            division.setDivisionName(pozitie.getDivisionName());
            division.setCumparatorGuid(pozitie.getCumparatorGuid());
            division.setAddingModifyingDate(pozitie.getAddingModifyingDate());
            division.setGuid(pozitie.getGuid());

            ArrayList<PunctDeLucru2> allPuncts = new ArrayList<>();

            // Each work point is copied field by field into a new PunctDeLucru2. The list itself
            // must be non-null; an empty list just yields no copies.
            for (PunctDeLucru2 p : locuriDeLuru) {
                PunctDeLucru2 punct = new PunctDeLucru2();
                punct.setStreet(p.getStreet());
                punct.setNumber(p.getNumber());
                punct.setLocality(p.getLocality());
                punct.setJudet(p.getJudet());
                punct.setCumparatorGuid(p.getCumparatorGuid());
                punct.setAddingModifyingDate(p.getAddingModifyingDate());
                punct.setGuid(p.getGuid());
                allPuncts.add(punct);
            }

            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setFirm(firm);


                okHttpHandler.OkHttpCall("api/sync/AddEditFirm", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }


            return "";
        } else {
            return "offline";
        }
    }

    /**
     * Edits an existing firm with the same field copying as AddFirm, but the guid is taken from
     * selectedFirm, which is also remembered in the selectedFirm field.
     */
    public String UpdateFirm(Firm2 selectedFirm, String numeFirma, String regCom, String cif, String capitalSocial, Division2 pozitie,
                             String adresa, String iban, String telefon, String fax, String email, String web, ArrayList<PunctDeLucru2> locuriDeLuru) {
        // Assigned before the online check, so the field changes even when "offline" is returned.
        this.selectedFirm = selectedFirm;
        Date currentTime = new Date();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Firm2 firm = new Firm2();
            firm.setFirmName(numeFirma);
            firm.setNrRegCom(regCom);
            firm.setCif(cif);
            firm.setPhone(telefon);
            firm.setFax(fax);
            firm.setEmail(email);
            firm.setWeb(web);
            firm.setAddingModifyingDate(currentTime);
            firm.setGuid(selectedFirm.getGuid());

            Division2 division = new Division2();
            division.setName(pozitie.getName());
            division.setDivisionName(pozitie.getDivisionName());
            division.setCumparatorGuid(pozitie.getCumparatorGuid());
            division.setAddingModifyingDate(pozitie.getAddingModifyingDate());
            division.setGuid(pozitie.getGuid());

            ArrayList<PunctDeLucru2> allPuncts = new ArrayList<>();

            for (PunctDeLucru2 p : locuriDeLuru) {
                PunctDeLucru2 punct = new PunctDeLucru2();
                punct.setStreet(p.getStreet());
                punct.setNumber(p.getNumber());
                punct.setLocality(p.getLocality());
                punct.setJudet(p.getJudet());
                punct.setCumparatorGuid(p.getCumparatorGuid());
                punct.setAddingModifyingDate(p.getAddingModifyingDate());
                punct.setGuid(p.getGuid());
                allPuncts.add(punct);
            }

            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setFirm(firm);
                okHttpHandler.OkHttpCall("api/sync/AddEditFirm", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }


            return "";
        } else {
            return "offline";
        }
    }


    /**
     * Matches a single search term, ignoring case, against nine firm fields, and keeps a firm when
     * any field contains it. An empty term matches every firm, since contains with an empty
     * argument is always true. All nine getters must return non-null values or the loop throws.
     */
    public ArrayList<Firm> GetFirmsListWithFilters(ArrayList<Firm> list, String cuiRad) {
        ArrayList<Firm> firmsFilter = new ArrayList<>();
        for (Firm d : list) {
            if (d.getFirmName().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getNrRegCom().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getCif().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getAdresa().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getPhone().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getEmail().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getFax().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getWeb().toLowerCase().contains(cuiRad.toLowerCase()) ||
                    d.getIban().toLowerCase().contains(cuiRad.toLowerCase())) {

                firmsFilter.add(d);
            }
        }
        return firmsFilter;

    }

    /**
     * Asks the series endpoint for the series of one document type, sending the type as the
     * document name.
     */
    public ArrayList<Series2> getDocumentSeries(String docType) {

        ArrayList<Series2> seriesAll = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                SendReciveData2 sendReciveData = new SendReciveData2();
                sendReciveData.setDocumentName(docType);
                okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return seriesAll;

    }

    /**
     * Builds an edited invoice that keeps the guid and buyer guid of invoiceToUpdate. Type, date,
     * number, series, amounts and status come from the arguments, and the change time is now. The
     * invoice is then posted to AddEditInvoice.
     */
    public String UpdateInvoice(Invoice2 invoiceToUpdate, Firm2 sender, PunctDeLucru2 senderLocation, Client2 selectedClient, Adress2 deliveryAdress, User2 lostUser,
                                String invoiceType, int selectedPaymentTerms, Date invoiceDate, Division2 selectedBank,
                                int invoiceNumber, Series2 selectedSeries, int vatTotal, Boolean bnapr, int reveivedValue,
                                float itemsValue, float vatValue, float totalValue, float remaining, Date creationDate, String plata,
                                Delegate2 selectedDelegat, ArrayList<InvoiceProduct2> invoicesProductsList,
                                String notes, String selectedShippingGuid) {

        Date currentTime = new Date();
        SendReciveData2 sendReciveData;
        if (utils.isOnline(context)) {

            PunctDeLucru2 invoiceSenderLocation = null;
            Client2 invoiceClient = null;
            Series2 invoiceSeries = null;
            Adress2 invoiceDeliveryAdress = null;
            User2 invoiceLostUser = null;
            Delegate2 invoiceDelegate = null;
            Firm2 invoiceSender = null;
            Division2 invoiceBank = null;
            // Each related object is copied field by field only when it is non-null; a null
            // argument leaves its copy null instead of failing.
            if (sender != null) {
                invoiceSender = new Firm2();
                invoiceSender.setFirmName(sender.getFirmName());
                invoiceSender.setNrRegCom(sender.getNrRegCom());
                invoiceSender.setCif(sender.getCif());
                invoiceSender.setCapitalSocial(sender.getCapitalSocial());
                invoiceSender.setPhone(sender.getPhone());
                invoiceSender.setFax(sender.getFax());
                invoiceSender.setEmail(sender.getEmail());
                invoiceSender.setWeb(sender.getWeb());
                invoiceSender.setCumparatorGuid(sender.getCumparatorGuid());
                invoiceSender.setAddingModifyingDate(sender.getAddingModifyingDate());
                invoiceSender.setGuid(sender.getGuid());


                if (sender.getBank() != null) {
                    invoiceBank = new Division2();
                }

                ArrayList<Division2> divisions = new ArrayList<>();

            }
            if (senderLocation != null) {
                invoiceSenderLocation = new PunctDeLucru2();
                invoiceSenderLocation.setStreet(senderLocation.getStreet());
                invoiceSenderLocation.setNumber(senderLocation.getNumber());
                invoiceSenderLocation.setLocality(senderLocation.getLocality());
                invoiceSenderLocation.setJudet(senderLocation.getJudet());
                invoiceSenderLocation.setCumparatorGuid(senderLocation.getCumparatorGuid());
                invoiceSenderLocation.setAddingModifyingDate(senderLocation.getAddingModifyingDate());
                invoiceSenderLocation.setGuid(senderLocation.getGuid());

            }
            if (selectedClient != null) {
                invoiceClient = new Client2();
                invoiceClient.setEmail(selectedClient.getEmail());
                invoiceClient.setCumparatorGuid(selectedClient.getCumparatorGuid());
                invoiceClient.setAddingModifyingDate(selectedClient.getAddingModifyingDate());
                invoiceClient.setGuid(selectedClient.getGuid());
                ArrayList<Delegate2> delegates = new ArrayList<>();

                ArrayList<Adress2> adresses = new ArrayList<>();

            }


            if (selectedDelegat != null) {
                invoiceDelegate = new Delegate2();
                invoiceDelegate.setFirstName(selectedDelegat.getFirstName());
                invoiceDelegate.setLastName(selectedDelegat.getLastName());
                invoiceDelegate.setCiCnp(selectedDelegat.getCiCnp());
                invoiceDelegate.setTransport(selectedDelegat.getTransport());
                invoiceDelegate.setNrTransport(selectedDelegat.getNrTransport());
                invoiceDelegate.setEmail(selectedDelegat.getEmail());
                invoiceDelegate.setHomePhone(selectedDelegat.getHomePhone());
                invoiceDelegate.setMobilePhone(selectedDelegat.getMobilePhone());
                invoiceDelegate.setCumparator(selectedDelegat.getCumparator());
                invoiceDelegate.setAddingModifyingDate(selectedDelegat.getAddingModifyingDate());
                invoiceDelegate.setGuid(selectedDelegat.getGuid());

            }
            if (deliveryAdress != null) {
                invoiceDeliveryAdress = new Adress2();
                invoiceDeliveryAdress.setLocality(deliveryAdress.getLocality());
                invoiceDeliveryAdress.setJudet(deliveryAdress.getJudet());
                invoiceDeliveryAdress.setAdressType(deliveryAdress.getAdressType());
                invoiceDeliveryAdress.setAdressText(deliveryAdress.getAdressText());
                invoiceDeliveryAdress.setCumparator(deliveryAdress.getCumparator());
                invoiceDeliveryAdress.setAddingModifyingDate(deliveryAdress.getAddingModifyingDate());
                invoiceDeliveryAdress.setGuid(deliveryAdress.getGuid());

            }

            if (lostUser != null) {
                invoiceLostUser = new User2();
                invoiceLostUser.setUserName(lostUser.getUserName());
                invoiceLostUser.setPassword(lostUser.getPassword());
                invoiceLostUser.setCumparatorGuid(lostUser.getCumparatorGuid());
                invoiceLostUser.setAddingModifyingDate(lostUser.getAddingModifyingDate());
                invoiceLostUser.setGuid(lostUser.getGuid());
            }

            Invoice2 updatedInvoice = new Invoice2();
            updatedInvoice.setInvoiceType(invoiceType);

            updatedInvoice.setDate(invoiceDate);
            // When a bank is selected, its fields are copied into invoiceBank, replacing any empty
            // Division2 created from the sender's bank above.
            if (selectedBank != null) {
                invoiceBank = new Division2();
                invoiceBank.setName(selectedBank.getName());
                invoiceBank.setDivisionName(selectedBank.getDivisionName());
                invoiceBank.setCumparatorGuid(selectedBank.getCumparatorGuid());
                invoiceBank.setAddingModifyingDate(selectedBank.getAddingModifyingDate());
                invoiceBank.setGuid(selectedBank.getGuid());

            }
            updatedInvoice.setInvoiceNumber(invoiceNumber);
            // With no series selected, the invoice is sent with a null series; otherwise a
            // field-by-field copy of the series is attached.
            if (selectedSeries != null) {
                invoiceSeries = new Series2();
                invoiceSeries.setDocumentName(selectedSeries.getDocumentName());
                invoiceSeries.setSeriesName(selectedSeries.getSeriesName());
                invoiceSeries.setSeriesFirstNumber(selectedSeries.getSeriesFirstNumber());
                invoiceSeries.setSeriesCurrentNumber(selectedSeries.getSeriesCurrentNumber());
                invoiceSeries.setSerieUtilizata(selectedSeries.getSerieUtilizata());
                invoiceSeries.setCumparatorGuid(selectedSeries.getCumparatorGuid());
                invoiceSeries.setAddingModifyingDate(selectedSeries.getAddingModifyingDate());
                invoiceSeries.setGuid(selectedSeries.getGuid());
                updatedInvoice.setSeries(invoiceSeries);
            } else {
                updatedInvoice.setSeries(null);
            }

            updatedInvoice.setValue(itemsValue);
            updatedInvoice.setTva(vatValue);
            updatedInvoice.setTotalValue(totalValue);
            // remaining is stored through setRecived, and the plata text becomes the invoice
            // status; itemsValue, vatValue and totalValue go to the value, VAT and total fields.
            updatedInvoice.setRecived(remaining);
            updatedInvoice.setStatus(plata);
            updatedInvoice.setCumparatorGuid(invoiceToUpdate.getCumparatorGuid());
            updatedInvoice.setAddingModifyingDate(currentTime);
            updatedInvoice.setGuid(invoiceToUpdate.getGuid());
            ArrayList<InvoiceProduct2> listInvoiceProducts = new ArrayList<>();
            // invoicesProductsList must be non-null; the loop runs once per line item.
            for (InvoiceProduct2 ip : invoicesProductsList) {
                InvoiceProduct2 invoiceProduct = new InvoiceProduct2();

                Product2 product = new Product2();

                Stock2 stock = new Stock2();
                stock.setProduct(product);
            }

            // Returns "" when the call completes and the server-error message when it throws; the
            // "offline" result below applies when not online.
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setInvoice2(updatedInvoice);
                okHttpHandler.OkHttpCall("api/sync/AddEditInvoice", sendReciveData);
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "Eroare server! Incercati din nou!";
            }
        }
        return "offline";

    }


    /**
     * Same copying as UpdateInvoice, but for a new invoice: the guid comes from invoiceGuid and no
     * buyer guid is set. The method returns "" after the attempt even when the call throws.
     */
    public String AddInvoice(Firm2 sender, PunctDeLucru2 senderLocation, Client2 selectedClient, Adress2 deliveryAdress, User2 lostUser,
                             String invoiceType, int selectedPaymentTerms, Date invoiceDate, Division2 selectedBank,
                             int invoiceNumber, Series2 selectedSeries, int vatTotal, Boolean bnapr, int reveivedValue,
                             float itemsValue, float vatValue, float totalValue, float remaining, Date creationDate, String plata,
                             Delegate2 selectedDelegat, ArrayList<InvoiceProduct2> invoicesProductsList,
                             String notes, String signature, String invoiceGuid) {


        Date currentTime = new Date();
        if (utils.isOnline(context)) {

            SendReciveData2 sendReciveData;
            PunctDeLucru2 invoiceSenderLocation = null;
            Client2 invoiceClient = null;
            Series2 invoiceSeries = null;
            Adress2 invoiceDeliveryAdress = null;
            User2 invoiceLostUser = null;
            Delegate2 invoiceDelegate = null;
            Firm2 invoiceSender = null;
            Division2 invoiceBank = null;
            if (sender != null) {
                invoiceSender = new Firm2();
                invoiceSender.setFirmName(sender.getFirmName());
                invoiceSender.setNrRegCom(sender.getNrRegCom());
                invoiceSender.setCif(sender.getCif());
                invoiceSender.setCapitalSocial(sender.getCapitalSocial());
                invoiceSender.setPhone(sender.getPhone());
                invoiceSender.setFax(sender.getFax());
                invoiceSender.setEmail(sender.getEmail());
                invoiceSender.setWeb(sender.getWeb());
                invoiceSender.setCumparatorGuid(sender.getCumparatorGuid());
                invoiceSender.setAddingModifyingDate(sender.getAddingModifyingDate());
                invoiceSender.setGuid(sender.getGuid());


                if (sender.getBank() != null) {
                    invoiceBank = new Division2();
                }

                ArrayList<Division2> divisions = new ArrayList<>();

            }
            if (senderLocation != null) {
                invoiceSenderLocation = new PunctDeLucru2();
                invoiceSenderLocation.setStreet(senderLocation.getStreet());
                invoiceSenderLocation.setNumber(senderLocation.getNumber());
                invoiceSenderLocation.setLocality(senderLocation.getLocality());
                invoiceSenderLocation.setJudet(senderLocation.getJudet());
                invoiceSenderLocation.setCumparatorGuid(senderLocation.getCumparatorGuid());
                invoiceSenderLocation.setAddingModifyingDate(senderLocation.getAddingModifyingDate());
                invoiceSenderLocation.setGuid(senderLocation.getGuid());

            }
            if (selectedClient != null) {
                invoiceClient = new Client2();
                invoiceClient.setEmail(selectedClient.getEmail());
                invoiceClient.setCumparatorGuid(selectedClient.getCumparatorGuid());
                invoiceClient.setAddingModifyingDate(selectedClient.getAddingModifyingDate());
                invoiceClient.setGuid(selectedClient.getGuid());
                ArrayList<Delegate2> delegates = new ArrayList<>();

                ArrayList<Adress2> adresses = new ArrayList<>();

            }


            if (selectedDelegat != null) {
                invoiceDelegate = new Delegate2();
                invoiceDelegate.setFirstName(selectedDelegat.getFirstName());
                invoiceDelegate.setLastName(selectedDelegat.getLastName());
                invoiceDelegate.setCiCnp(selectedDelegat.getCiCnp());
                invoiceDelegate.setTransport(selectedDelegat.getTransport());
                invoiceDelegate.setNrTransport(selectedDelegat.getNrTransport());
                invoiceDelegate.setEmail(selectedDelegat.getEmail());
                invoiceDelegate.setHomePhone(selectedDelegat.getHomePhone());
                invoiceDelegate.setMobilePhone(selectedDelegat.getMobilePhone());
                invoiceDelegate.setCumparator(selectedDelegat.getCumparator());
                invoiceDelegate.setAddingModifyingDate(selectedDelegat.getAddingModifyingDate());
                invoiceDelegate.setGuid(selectedDelegat.getGuid());

            }
            if (deliveryAdress != null) {
                invoiceDeliveryAdress = new Adress2();
                invoiceDeliveryAdress.setLocality(deliveryAdress.getLocality());
                invoiceDeliveryAdress.setJudet(deliveryAdress.getJudet());
                invoiceDeliveryAdress.setAdressType(deliveryAdress.getAdressType());
                invoiceDeliveryAdress.setAdressText(deliveryAdress.getAdressText());
                invoiceDeliveryAdress.setCumparator(deliveryAdress.getCumparator());
                invoiceDeliveryAdress.setAddingModifyingDate(deliveryAdress.getAddingModifyingDate());
                invoiceDeliveryAdress.setGuid(deliveryAdress.getGuid());

            }

            if (lostUser != null) {
                invoiceLostUser = new User2();
                invoiceLostUser.setUserName(lostUser.getUserName());
                invoiceLostUser.setPassword(lostUser.getPassword());
                invoiceLostUser.setCumparatorGuid(lostUser.getCumparatorGuid());
                invoiceLostUser.setAddingModifyingDate(lostUser.getAddingModifyingDate());
                invoiceLostUser.setGuid(lostUser.getGuid());
            }
            Invoice2 invoiceToUpdate = new Invoice2();
            invoiceToUpdate.setInvoiceType(invoiceType);

            invoiceToUpdate.setDate(invoiceDate);
            if (selectedBank != null) {
                invoiceBank = new Division2();
                invoiceBank.setName(selectedBank.getName());
                invoiceBank.setDivisionName(selectedBank.getDivisionName());
                invoiceBank.setCumparatorGuid(selectedBank.getCumparatorGuid());
                invoiceBank.setAddingModifyingDate(selectedBank.getAddingModifyingDate());
                invoiceBank.setGuid(selectedBank.getGuid());

            }
            invoiceToUpdate.setInvoiceNumber(invoiceNumber);
            if (selectedSeries != null) {
                invoiceSeries = new Series2();
                invoiceSeries.setDocumentName(selectedSeries.getDocumentName());
                invoiceSeries.setSeriesName(selectedSeries.getSeriesName());
                invoiceSeries.setSeriesFirstNumber(selectedSeries.getSeriesFirstNumber());
                invoiceSeries.setSeriesCurrentNumber(selectedSeries.getSeriesCurrentNumber());
                invoiceSeries.setSerieUtilizata(selectedSeries.getSerieUtilizata());
                invoiceSeries.setCumparatorGuid(selectedSeries.getCumparatorGuid());
                invoiceSeries.setAddingModifyingDate(selectedSeries.getAddingModifyingDate());
                invoiceSeries.setGuid(selectedSeries.getGuid());
                invoiceToUpdate.setSeries(invoiceSeries);
            } else {
                invoiceToUpdate.setSeries(null);
            }

            invoiceToUpdate.setValue(itemsValue);
            invoiceToUpdate.setTva(vatValue);
            invoiceToUpdate.setTotalValue(totalValue);
            invoiceToUpdate.setRecived(remaining);
            invoiceToUpdate.setStatus(plata);


            invoiceToUpdate.setAddingModifyingDate(currentTime);
            invoiceToUpdate.setGuid(invoiceGuid);
            // The signature is set only when one is given, so a null argument leaves the field at
            // its default.
            if (signature != null) {
                invoiceToUpdate.setSignature(signature);
            }

            ArrayList<InvoiceProduct2> listInvoiceProducts = new ArrayList<>();
            for (InvoiceProduct2 ip : invoicesProductsList) {
                InvoiceProduct2 invoiceProduct = new InvoiceProduct2();

                Product2 product = new Product2();

            }
            invoiceToUpdate.setProducts(listInvoiceProducts);

            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setInvoice2(invoiceToUpdate);
                okHttpHandler.OkHttpCall("api/sync/AddEditInvoice", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();

            }

            return "";
        } else {
            return "offline";
        }

    }

    /**
     * Returns, in their original order, the invoices in allInvoices that satisfy the predicate;
     * for example, i -> "Emisa".equals(i.getStatus()) keeps only issued ones.
     * GetInvoicesListWithFilters must have run first, because allInvoices is null until then.
     */
    public ArrayList<Invoice2> filter(Predicate<Invoice2> condition) {
        ArrayList<Invoice2> filter = new ArrayList<>();
        for (Invoice2 i : allInvoices) {
            if (condition.test(i)) {
                filter.add(i);
            }
        }
        return filter;
    }


    /**
     * Applies, in order, the issue-date range, term-date range, supplier-name substring, status
     * and NIR number; a NIR is kept only if it passes every active test. "Oricand" in isAny or
     * isAny1 turns off the matching date range, "Toate" turns off the status test, and empty text
     * turns off the supplier or number test.
     */
    public ArrayList<Nir2> GetNirsListWithFilters(ArrayList<Nir2> listaNirsFinal, Date inceput,
                                                  Date sfarsit, String furnizor, String statusulNir, String numarNir, String isAny,
                                                  Date inceput1, Date sfarsit1, String isAny1) {

        ArrayList<Nir2> nirsFilter = new ArrayList<>();
        Calendar calendarInceput = Calendar.getInstance();
        calendarInceput.setTime(inceput);
        // Widening both bounds by a day lets the strict before/after tests accept the boundary
        // days. Example: inceput 1 Mar 00:00 gives a lower bound at the last day of February
        // 00:00, and sfarsit 31 Mar 00:00 gives 1 Apr 00:00. So 1 Mar 00:00 and 31 Mar 15:00 pass,
        // while 1 Apr 00:00 does not.
        calendarInceput.add(Calendar.DATE, -1);
        Date dateInceput = calendarInceput.getTime();
        Calendar calendarSfarsit = Calendar.getInstance();
        calendarSfarsit.setTime(sfarsit);
        calendarSfarsit.add(Calendar.DATE, 1);
        Date dateSfarsit = calendarSfarsit.getTime();
        // The term-date bounds are widened the same way. All four Date arguments must be non-null,
        // since they are read even when "Oricand" turns a range off.
        Calendar calendarInceput1 = Calendar.getInstance();
        calendarInceput1.setTime(inceput1);
        calendarInceput1.add(Calendar.DATE, -1);
        Date dateInceput1 = calendarInceput1.getTime();
        Calendar calendarSfarsit1 = Calendar.getInstance();
        calendarSfarsit1.setTime(sfarsit1);
        calendarSfarsit1.add(Calendar.DATE, 1);
        Date dateSfarsit1 = calendarSfarsit1.getTime();


        // numarNir must be empty or a valid integer, since Integer.parseInt throws
        // NumberFormatException on other text and nothing here catches it.
        invoiceNumberFilter = 0;
        if (!numarNir.isEmpty()) invoiceNumberFilter = Integer.parseInt(numarNir);
        for (Nir2 i : listaNirsFinal) {
            if (!(isAny.equals("Oricand"))) {
                if (!(dateInceput.before(i.getDate())) || !(dateSfarsit.after(i.getDate())))
                    continue;
            }
            //data scadenta
            if (!(isAny1.equals("Oricand"))) {
                // The second range tests getTermDate against the same widened, exclusive bounds.
                // The supplier test that follows needs a non-null supplier with a non-null name
                // when furnizor is given. The status test compares ignoring case.
                if (!(dateInceput1.before(i.getTermDate())) || !(dateSfarsit1.after(i.getTermDate())))
                    continue;
            }

            //furnizor
            if (!furnizor.isEmpty() && !i.getSupplier().getName().toLowerCase().contains(furnizor.toLowerCase()))
                continue;


            //status
            if (!(statusulNir.equals("Toate")) && !(statusulNir.toLowerCase().equals(i.getStatus().toLowerCase())))
                continue;
            //number
            if (!numarNir.isEmpty()) {
                // Exact match against the parsed number; for example, "0042" parses to 42 and
                // matches NIR number 42.
                if (invoiceNumberFilter != i.getNirNumber()) {
                    continue;
                }
            }
            nirsFilter.add(i);
        }

        return nirsFilter;
    }

    /**
     * Scratch value shared by the list filters: each one resets it to 0 and parses its own number
     * text into it before looping, so it holds only the last call's number.
     */
    int invoiceNumberFilter;

    /**
     * Filters invoices by date range, buyer-name substring, status, series name and number. Both
     * the input and the result are recorded, in allInvoices and filteredInvoices. There is no
     * "Oricand" switch, so the date range always applies. "Toate Statusurile" turns off the status
     * test and "Toate" the series test; a named series needs a non-null series on each invoice.
     */
    public ArrayList<Invoice2> GetInvoicesListWithFilters(ArrayList<Invoice2> listaInvoicesFinal, Date inceput,
                                                          Date sfarsit, String cumparatorul, String statusInvoice, String denSerie, String numarul, String numberEQ) {

        // Stored so that filter(Predicate) can later refine the same source list.
        allInvoices = listaInvoicesFinal;
        Calendar calendarInceput = Calendar.getInstance();
        calendarInceput.setTime(inceput);
        calendarInceput.add(Calendar.DATE, -1);
        Date dateInceput = calendarInceput.getTime();
        Calendar calendarSfarsit = Calendar.getInstance();
        calendarSfarsit.setTime(sfarsit);
        calendarSfarsit.add(Calendar.DATE, 1);
        Date dateSfarsit = calendarSfarsit.getTime();
        invoiceNumberFilter = 0;
        if (!numarul.isEmpty()) invoiceNumberFilter = Integer.parseInt(numarul);
        filteredInvoices = new ArrayList<>();

        for (Invoice2 i : listaInvoicesFinal) {
            // Uses the one-day widening of both bounds: with midnight bounds, any date after
            // midnight of the day before inceput and before midnight of the day after sfarsit
            // passes.
            if (!(dateInceput.before(i.getDate())) || !(dateSfarsit.after(i.getDate())))
                continue;

            //cumparator
            if (!cumparatorul.isEmpty() && !i.getClientName().toLowerCase().contains(cumparatorul.toLowerCase()))
                continue;

            //status
            if (!statusInvoice.equals("Toate Statusurile") && !(statusInvoice.toLowerCase().equals(i.getStatus().toLowerCase())))
                continue;

            //serie
            if (!denSerie.equals("Toate") && !(denSerie.toLowerCase().equals(i.getSeries().getSeriesName().toLowerCase())))
                continue;


            //number
            if (!numarul.isEmpty()) {
                // Number text is compared as an integer, so leading zeros in the search text make
                // no difference.
                if (invoiceNumberFilter != i.getInvoiceNumber()) {
                    continue;
                }
            }
            filteredInvoices.add(i);
        }

        return filteredInvoices;
    }


    /**
     * Builds a dashboard widget with a fresh guid and the current time, and tags the request with
     * the method name "AddEditDashboardWidget". Returns "" when online and "offline" otherwise.
     */
    public String AddDashBoardWidget(String name, MyResultsListener onResultsReceived) {

        String guid = UUID.randomUUID().toString();
        Date currentDate = new Date();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            DashboardWidget2 dashboardWidget = new DashboardWidget2();
            dashboardWidget.setName(name);
            dashboardWidget.setAddingModifyingDate(currentDate);
            dashboardWidget.setGuid(guid);
            try {

                sendReciveData = new SendReciveData2();
                sendReciveData.setDashboardWidget(dashboardWidget);
                sendReciveData.setMethodName("AddEditDashboardWidget");

            } catch (Exception e) {
                e.printStackTrace();


            }
            return "";
        } else {
            return "offline";
        }


    }

    /**
     * Requests the dashboard widget list from the server when online.
     */
    public ArrayList<DashboardWidget2> GetDashboardWidgetsList() {
        ArrayList<DashboardWidget2> dashboardWidgetList = new ArrayList<>();
        SendReciveData2 sendReciveData;
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                okHttpHandler.OkHttpCall("api/sync/GetDashboardWidgetsList", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dashboardWidgetList;
    }

    /**
     * Uses the same products endpoint as GetProductsList and the same case-insensitive name sort,
     * which needs a non-null name on each product.
     */
    public ArrayList<Product2> GetProductsForNirList() {

        SendReciveData2 sendReciveData;
        ArrayList<Product2> productsList = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                okHttpHandler.OkHttpCall("api/sync/GetProductsList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Collections.sort(productsList, new Comparator<Product2>() {
            @Override
            public int compare(Product2 s1, Product2 s2) {
                return s1.getDenumire().compareToIgnoreCase(s2.getDenumire());
            }
        });


        return productsList;
    }

    /**
     * Requests the series currently in use for a document type, sent as the document name.
     */
    public Series2 GetUtilizedSeries(String documentType) {
        SendReciveData2 sendReciveData;
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setDocumentName(documentType);
                okHttpHandler.OkHttpCall("api/sync/GetUtilizedSeries", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends the division guid to the DeleteDivision endpoint when online, and returns "offline"
     * otherwise.
     */
    public String DeleteDivision(String division) {
        if (utils.isOnline(context)) {
            try {
                SendReciveData2 sendReciveData = new SendReciveData2();
                sendReciveData.setGuid(division);
                okHttpHandler.OkHttpCall("api/sync/DeleteDivision", sendReciveData);
                return "Serverul nu a raspuns! Incerceti din nou!";
            } catch (Exception e) {
                e.printStackTrace();
                return "Serverul nu a raspuns! Incerceti din nou!";
            }
        } else {
            return "offline";
        }
    }

    /**
     * Builds an edited receipt that keeps the status, buyer guid and guid of incasare, takes
     * series, date and amount from the arguments, and posts it to AddEditReceipt. Returns "" after
     * the attempt and "offline" when not online.
     */
    public String UpdateReceipt(Receipt2 incasare, String caruia, String numeClient, String adresa, String cui, String cnp, String omitereChitanta, String altaPersoana,
                                Series2 selectedSeries, Date selectedDate, float sumaIncasare, String plata, String incasareConta, int invoiceNumber, String note) {

        Date currentTime = new Date();

        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Receipt2 receipt = new Receipt2();
            receipt.setSeries(selectedSeries);
            receipt.setDate(selectedDate);
            receipt.setValue(sumaIncasare);
            // plata is stored as the document type and invoiceNumber as the document number.
            receipt.setTipDocument(plata);
            receipt.setDocumentNumber(invoiceNumber);
            receipt.setStatus(incasare.getStatus());
            receipt.setCumparatorGuid(incasare.getCumparatorGuid());
            receipt.setAddingModifyingDate(currentTime);
            receipt.setGuid(incasare.getGuid());


            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setReceipt2(receipt);

                okHttpHandler.OkHttpCall("api/sync/AddEditReceipt", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            return "offline";
        }


        return "";
    }

    /**
     * Substring search that applies only the first non-empty criterion, in the order name, cif,
     * regCom, web, bank, bankAcount, email, phone, postAdress; with all of them empty, every
     * supplier is returned.
     */
    public ArrayList<Supplier> GetSuppliersListWithFilters(ArrayList<Supplier> list, String name, String cif, String regCom, String web,
                                                           String bank, String bankAcount, String email, String phone, String postAdress) {
        ArrayList<Supplier> suppliersFilter = new ArrayList<>();
        for (Supplier s : list) {
            if (!name.isEmpty()) {
                if (s.getName().toLowerCase().contains(name.toLowerCase())) {
                    suppliersFilter.add(s);
                }
            } else if (!cif.isEmpty()) {
                // Name, web and postal address compare ignoring case, while CIF, registration
                // number, bank, account, email and phone compare case-sensitively; for example,
                // cif "ro" does not match "RO123".
                if (s.getCif().contains(cif)) {
                    suppliersFilter.add(s);
                }
            } else if (!regCom.isEmpty()) {
                if (s.getNrReg().contains(regCom)) {
                    suppliersFilter.add(s);
                }
            } else if (!web.isEmpty()) {
                if (s.getWeb().toLowerCase().contains(web.toLowerCase())) {
                    suppliersFilter.add(s);
                }
            } else if (!bank.isEmpty()) {
                if (s.getBank().contains(bank)) {
                    suppliersFilter.add(s);
                }
            } else if (!bankAcount.isEmpty()) {
                if (s.getBankAccount().contains(bankAcount)) {
                    suppliersFilter.add(s);
                }
            } else if (!email.isEmpty()) {
                if (s.getEmail().contains(email)) {
                    suppliersFilter.add(s);
                }
            } else if (!phone.isEmpty()) {
                if (s.getPhone().contains(phone)) {
                    suppliersFilter.add(s);
                }
            } else if (!postAdress.isEmpty()) {
                if (s.getAdress().toLowerCase().contains(postAdress.toLowerCase())) {
                    suppliersFilter.add(s);
                }
            } else {
                suppliersFilter.add(s);
            }
        }
        return suppliersFilter;

    }

    /**
     * Posts a new receipt with the caller's guid and status; unlike UpdateReceipt, no buyer guid
     * is set on it. Returns "" after the attempt and "offline" when not online.
     */
    public String AddReceipt(String selectedDocument, String caruia, String numeClient, String adresa, String cui, String cnp, String omitereChitanta, Series2 selectedSeries, Date selectedDate,
                             float sumaIncasare, String plata, String incasareConta, int invoiceNumber, String note, String status, String invoiceGuid) {


        Date currentTime = new Date();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Receipt2 receipt = new Receipt2();
            receipt.setSeries(selectedSeries);
            receipt.setDate(selectedDate);
            receipt.setValue(sumaIncasare);
            receipt.setTipDocument(plata);

            receipt.setDocumentNumber(invoiceNumber);
            receipt.setStatus(status);
            receipt.setAddingModifyingDate(currentTime);
            receipt.setGuid(invoiceGuid);


            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setReceipt2(receipt);

                okHttpHandler.OkHttpCall("api/sync/AddEditReceipt", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "offline";
        }


    }


    /**
     * Filters receipts by an optional date window, client-name substring, exact status, exact
     * document type, series name and document number, in that order. "Oricand" turns off the date
     * test and "Toate" the status, type and series tests; empty text turns off the name and number
     * tests. Number text must parse as an integer.
     */
    public ArrayList<Receipt2> GetReceiptsListWithFilters(ArrayList<Receipt2> list, Date fromDate, Date toDate, String optiuneIncasareFinal, String incasarePlata,
                                                          Series2 seria, String reprezentantul, String numarNirDocument, String isAny) {
        Calendar calendarInceput = Calendar.getInstance();
        calendarInceput.setTime(fromDate);
        calendarInceput.add(Calendar.DATE, -1);
        Date dateInceput = calendarInceput.getTime();
        Calendar calendarSfarsit = Calendar.getInstance();
        calendarSfarsit.setTime(toDate);
        calendarSfarsit.add(Calendar.DATE, 1);
        Date dateSfarsit = calendarSfarsit.getTime();

        invoiceNumberFilter = 0;
        if (!numarNirDocument.isEmpty()) invoiceNumberFilter = Integer.parseInt(numarNirDocument);

        ArrayList<Receipt2> listaIncasariFinal = new ArrayList<>();


        for (Receipt2 r : list) {
            // With "Oricand" the date window is skipped, but fromDate and toDate must still be
            // non-null, because they were read above.
            if (!(isAny.equals("Oricand"))) {
                if (!(dateInceput.before(r.getDate())) || !(dateSfarsit.after(r.getDate())))
                    continue;
            }
            //cumparator
            if (!reprezentantul.isEmpty()) {
                // When reprezentantul is non-empty, each receipt needs a non-null client name.
                if (!r.getClientName().toLowerCase().contains(reprezentantul.toLowerCase())) {
                    continue;
                }
            }
            //status
            if (!optiuneIncasareFinal.equals("Toate")) {
                // Status and document type compare exactly, case included, unlike the
                // case-insensitive status tests in the NIR and invoice filters.
                if (!optiuneIncasareFinal.equals(r.getStatus())) {
                    continue;
                }
            }

            //plata/incasare
            if (!incasarePlata.equals("Toate")) {
                if (!incasarePlata.equals(r.getTipDocument())) {
                    continue;
                }
            }


            //serie
            if (r.getSeries() != null) {
                // The series test runs only for receipts that have a series; then seria must be
                // non-null, and its name "Toate" lets any series through. Receipts without a
                // series go straight to the number test.
                if (!seria.getSeriesName().equals("Toate")) {
                    if (!seria.getSeriesName().equals(r.getSeries().getSeriesName())) {
                        continue;
                    }
                }
                // Both branches apply the same number check, so a receipt is added only when the
                // number text is empty or equals its document number.
                if (!numarNirDocument.isEmpty()) {
                    if (invoiceNumberFilter == r.getDocumentNumber()) {
                        listaIncasariFinal.add(r);
                    } else {
                        continue;
                    }
                } else {
                    listaIncasariFinal.add(r);
                }
            } else {
                //daca seria este null  facem filtrul numar
                if (!numarNirDocument.isEmpty()) {
                    if (invoiceNumberFilter == r.getDocumentNumber()) {
                        listaIncasariFinal.add(r);
                    } else {
                        continue;
                    }
                } else {
                    listaIncasariFinal.add(r);
                }
            }

        }


        return listaIncasariFinal;
    }

    /**
     * Same as GetReceiptsListWithFilters without the series test: date window, client name, exact
     * status, exact document type and document number.
     */
    public ArrayList<Receipt2> GetPlatiListWithFilters(ArrayList<Receipt2> list, Date fromDate, Date toDate, String optiuneIncasareFinal, String incasarePlata,
                                                       String reprezentantul, String numarNirDocument, String isAny) {
        Calendar calendarInceput = Calendar.getInstance();
        calendarInceput.setTime(fromDate);
        calendarInceput.add(Calendar.DATE, -1);
        Date dateInceput = calendarInceput.getTime();
        Calendar calendarSfarsit = Calendar.getInstance();
        calendarSfarsit.setTime(toDate);
        calendarSfarsit.add(Calendar.DATE, 1);
        Date dateSfarsit = calendarSfarsit.getTime();

        invoiceNumberFilter = 0;
        if (!numarNirDocument.isEmpty()) invoiceNumberFilter = Integer.parseInt(numarNirDocument);

        ArrayList<Receipt2> listaPlatiFinal = new ArrayList<>();


        for (Receipt2 r : list) {
            if (!(isAny.equals("Oricand"))) {
                if (!(dateInceput.before(r.getDate())) || !(dateSfarsit.after(r.getDate())))
                    continue;
            }
            //cumparator
            if (!reprezentantul.isEmpty()) {
                if (!r.getClientName().toLowerCase().contains(reprezentantul.toLowerCase())) {
                    continue;
                }
            }
            //status
            if (!optiuneIncasareFinal.equals("Toate")) {
                if (!optiuneIncasareFinal.equals(r.getStatus())) {
                    continue;
                }
            }

            //plata/incasare
            if (!incasarePlata.equals("Toate")) {
                if (!incasarePlata.equals(r.getTipDocument())) {
                    continue;
                }
            }

            //numar document
            if (!numarNirDocument.isEmpty()) {
                // With an empty number text the receipt is added; otherwise it is added only when
                // the parsed number equals its document number, so "7" matches 7.
                if (invoiceNumberFilter == r.getDocumentNumber()) {
                    listaPlatiFinal.add(r);
                } else {
                    continue;
                }
            } else {
                listaPlatiFinal.add(r);
            }

        }

        return listaPlatiFinal;
    }

    /**
     * Builds cash-register rows day by day, from the first receipt's day to the last, framing each
     * day that has receipts with an opening-balance row and a closing-balance row. The balance
     * starts at 0 and carries over from one day to the next.
     */
    public ArrayList<Receipt2> GetRegDeCasaList(ArrayList<Receipt2> list) {
        ArrayList<Receipt2> newList = new ArrayList<>();
        try {
            // The list must be ordered oldest first, because the walk starts at the first receipt
            // and moves toward the last. A newest-first list spanning more than a day yields no
            // rows, and an empty list throws here and yields an empty result.
            Receipt2 firstReceipt = list.get(0);
            Receipt2 lastReceipt = list.get(list.size() - 1);
            //get list day list start date
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(firstReceipt.getDate());
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(lastReceipt.getDate());//last invoice date
            // Adding a day lets the strict before() test still visit the last receipt's day.
            calendarEnd.add(Calendar.DAY_OF_MONTH, 1);//one day more
            Float remainingMoney = 0.0f;
            // Example: receipts on 1 Mar (Incasare 100, Plata 30) and 3 Mar (Incasare 50) give,
            // for 1 Mar, opening 0, 100, 30 and closing 70. 2 Mar adds nothing. 3 Mar gives
            // opening 70, 50 and closing 120.
            while (calendarStart.before(calendarEnd)) {

                ArrayList<Receipt2> invoicesByDay = new ArrayList<>();
                Date currentDate = calendarStart.getTime();
                //get corresponding day to currentDate
                Calendar currentCalendarStart = Calendar.getInstance();
                currentCalendarStart.setTime(currentDate);
                //get all receipts for the day
                boolean containsReceipt = false;
                for (Receipt2 yourInvoice : list) {
                    Calendar invoiceCalendar = Calendar.getInstance();
                    invoiceCalendar.setTime(yourInvoice.getDate());
                    // Matches year, month and day of month, so the time of day does not matter.
                    if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                            && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)
                            && invoiceCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendarStart.get(Calendar.DAY_OF_MONTH)) {
                        containsReceipt = true;
                        invoicesByDay.add(yourInvoice);

                    }
                }

                // The opening row is marked by the sum flag and setSoldInitial(true), and
                // setSumMonth carries the balance before the day's movements.
                if (containsReceipt) {
                    //add opening balance row for the day
                    Receipt2 invoiceSum = new Receipt2();
                    invoiceSum.setDate(currentDate);
                    invoiceSum.setSumMonth(remainingMoney);
                    invoiceSum.setSumRow(true);
                    invoiceSum.setSoldInitial(true);
                    newList.add(invoiceSum);


                    //add invoices list
                    for (Receipt2 invoice : invoicesByDay) {

                        // Only "Incasare" adds and only "Plata" subtracts; any other value is
                        // listed but leaves the balance unchanged. Each receipt needs a non-null
                        // getIncasarePlata.
                        if (invoice.getIncasarePlata().equals("Incasare"))
                            remainingMoney = remainingMoney + invoice.getValue();
                        if (invoice.getIncasarePlata().equals("Plata"))
                            remainingMoney = remainingMoney - invoice.getValue();


                        invoice.setSumRow(false);
                        newList.add(invoice);
                    }
                    //add closing balance row for the day
                    Receipt2 invoiceSum2 = new Receipt2();
                    // The closing row, marked with setSoldInitial(false), holds the balance after
                    // all of the day's receipts, which is also the next listed day's opening
                    // balance.
                    invoiceSum2.setDate(currentDate);
                    invoiceSum2.setSumMonth(remainingMoney);
                    invoiceSum2.setSumRow(true);
                    invoiceSum2.setSoldInitial(false);
                    newList.add(invoiceSum2);
                }

                calendarStart.add(Calendar.DAY_OF_MONTH, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;

    }

    /**
     * Filters receipts first, then builds the same daily opening and closing blocks as
     * GetRegDeCasaList over the receipts that remain. The filters cover amount range, holder
     * substring, date window, receipt/payment kind, document type, series and number; "Toate",
     * "Oricand" or empty text turns each one off.
     */
    public ArrayList<Receipt2> GetRegDeCasaListWithFilters(ArrayList<Receipt2> list, Date fromDate, Date toDate, String optiuneTipDocument, Series2 selectedSeries,
                                                           String invoiceNumber, String optiuneIncasare, String isAny, String detinatorul, String suma1, String suma2) {

        Calendar calendarInceput = Calendar.getInstance();
        calendarInceput.setTime(fromDate);
        calendarInceput.add(Calendar.DATE, -1);
        Date dateInceput = calendarInceput.getTime();
        Calendar calendarSfarsit = Calendar.getInstance();
        calendarSfarsit.setTime(toDate);
        calendarSfarsit.add(Calendar.DATE, 1);
        Date dateSfarsit = calendarSfarsit.getTime();
        // Amounts are parsed with Float.parseFloat, so non-empty text must be numeric or a
        // NumberFormatException escapes; the same applies to the integer document number below.
        float suma1Double = 0.0f;
        if (!suma1.isEmpty()) suma1Double = Float.parseFloat(suma1);
        float suma2Double = 0.0f;
        if (!suma2.isEmpty()) suma2Double = Float.parseFloat(suma2);

        invoiceNumberFilter = 0;
        if (!invoiceNumber.isEmpty()) invoiceNumberFilter = Integer.parseInt(invoiceNumber);

        ArrayList<Receipt2> filteredInvoices = new ArrayList<>();


        for (Receipt2 i : list) {

            //suma
            if (!suma1.isEmpty()  && !suma2.isEmpty() ) {
                // Both bounds are inclusive: with suma1 "10" and suma2 "50", values of 10 and 50
                // pass and 50.01 does not. When only one bound is given, only that side is
                // checked.
                if (!(i.getValue() >= suma1Double &&  i.getValue() <= suma2Double )) {
                    continue;
                }
            }
            else if (!suma1.isEmpty() && suma2.isEmpty()) {
                if (!(i.getValue() >= suma1Double)) {
                    continue;
                }
            }
            else if (suma1.isEmpty() && !suma2.isEmpty()) {
                if (!(i.getValue() <= suma2Double)) {
                    continue;
                }
            }

            //detinatorul
            if (!detinatorul.isEmpty()) {
                // When detinatorul is non-empty, each receipt needs a non-null getReprezentand.
                if (!i.getReprezentand().toLowerCase().contains(detinatorul.toLowerCase())) {
                    continue;
                }
            }

            //data
            if (!(isAny.equals("Oricand"))) {
                if (!(dateInceput.before(i.getDate())) || !(dateSfarsit.after(i.getDate())))
                    continue;
            }


            //incasare
            if (!optiuneIncasare.equals("Toate")) {
                // The receipt/payment kind and the document type compare exactly, case included.
                if (!optiuneIncasare.equals(i.getIncasarePlata())) {
                    continue;
                }
            }

            //plata/incasare
            if (!optiuneTipDocument.equals("Toate")) {
                if (!optiuneTipDocument.equals(i.getTipDocument())) {
                    continue;
                }
            }


            //serie
            if (i.getSeries() != null) {
                // Series and number handling mirror GetReceiptsListWithFilters; selectedSeries
                // must be non-null as soon as any receipt has a series.
                if (!selectedSeries.getSeriesName().equals("Toate")) {
                    if (!selectedSeries.getSeriesName().equals(i.getSeries().getSeriesName())) {
                        continue;
                    }
                }
                if (!invoiceNumber.isEmpty()) {
                    if (invoiceNumberFilter == i.getDocumentNumber()) {
                        filteredInvoices.add(i);
                    } else {
                        continue;
                    }
                } else {
                    filteredInvoices.add(i);
                }
            } else {
                //daca seria este null  facem filtrul numar
                if (!invoiceNumber.isEmpty()) {
                    if (invoiceNumberFilter == i.getDocumentNumber()) {
                        filteredInvoices.add(i);
                    } else {
                        continue;
                    }
                } else {
                    filteredInvoices.add(i);
                }
            }

        }

        ArrayList<Receipt2> newList = new ArrayList<>();
        try {
            // The filter keeps input order, so the balance walk again expects oldest-first input;
            // an empty filter result makes get(0) throw, and no rows are returned.
            Receipt2 firstReceipt = filteredInvoices.get(0);
            Receipt2 lastReceipt = filteredInvoices.get(filteredInvoices.size() - 1);
            //get list day list start date
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(firstReceipt.getDate());
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(lastReceipt.getDate());//last invoice date
            calendarEnd.add(Calendar.DAY_OF_MONTH, 1);//one day more
            Float remainingMoney = 0.0f;
            while (calendarStart.before(calendarEnd)) {

                Date currentDate = calendarStart.getTime();
                //get corresponding day to currentDate
                Calendar currentCalendarStart = Calendar.getInstance();
                currentCalendarStart.setTime(currentDate);
                //check for receipts on the day
                boolean containsReceipt = false;
                // This first scan only checks whether the day has any receipt. The rows themselves
                // are added by the second scan, which keeps the input order within the day.
                for (Receipt2 yourInvoice : filteredInvoices) {
                    Calendar invoiceCalendar = Calendar.getInstance();
                    invoiceCalendar.setTime(yourInvoice.getDate());
                    if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                            && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)
                            && invoiceCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendarStart.get(Calendar.DAY_OF_MONTH)) {
                        containsReceipt = true;

                    }
                }

                if (containsReceipt) {
                    //add opening balance row for the day
                    Receipt2 invoiceSum = new Receipt2();
                    invoiceSum.setDate(currentDate);
                    invoiceSum.setSumMonth(remainingMoney);
                    invoiceSum.setSumRow(true);
                    invoiceSum.setSoldInitial(true);
                    newList.add(invoiceSum);


                    //add invoices list
                    for (Receipt2 invoice : filteredInvoices) {

                        Calendar invoiceCalendar = Calendar.getInstance();
                        invoiceCalendar.setTime(invoice.getDate());
                        if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                                && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)
                                && invoiceCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendarStart.get(Calendar.DAY_OF_MONTH)) {
                            // Payments ("Plata") are subtracted from the running balance and
                            // every other listed value is added to it.
                            if ("Plata".equals(invoice.getIncasarePlata()))
                                remainingMoney = remainingMoney - invoice.getValue();
                            else
                                remainingMoney = remainingMoney + invoice.getValue();
                            invoice.setSumRow(false);
                            newList.add(invoice);
                        }
                    }
                    //add closing balance row for the day
                    Receipt2 invoiceSum2 = new Receipt2();
                    invoiceSum2.setDate(currentDate);
                    invoiceSum2.setSumMonth(remainingMoney);
                    invoiceSum2.setSumRow(true);
                    invoiceSum2.setSoldInitial(false);
                    newList.add(invoiceSum2);
                }

                calendarStart.add(Calendar.DAY_OF_MONTH, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newList;
    }

    /**
     * Records an audit action naming a table, an action text and an object guid. It adds the buyer
     * guid, user guid and user name from the LoginStore preferences, the device label "mobil", a
     * fresh guid and the current time, then posts everything to AddEditAction. No online check is
     * made before the call.
     */
    public String AddAction(String tableName, String action, String guid) {

        Date currentTime = new Date();
        Date currentTime1 = new Date();
        String guidAction = UUID.randomUUID().toString();
        // Missing preference keys fall back to "-" instead of null.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String cumparatorGuid = settings.getString("CumparatorGuid", "-");
        String subUserGuid = settings.getString("UserGuid", "-");
        String userName = settings.getString("UserName", "-");
        Action2 action1 = new Action2();
        action1.setTableName(tableName);
        action1.setAction(action);
        action1.setObjectGuid(guid);
        action1.setActionDate(currentTime1);
        action1.setCumparatorGuid(cumparatorGuid);
        action1.setAddingModifyingDate(currentTime);
        action1.setGuid(guidAction);
        action1.setDevice("mobil");
        action1.setUserGuid(subUserGuid);
        action1.setUserName(userName);
        try {
            SendReciveData2 sendReciveData = new SendReciveData2();
            sendReciveData.setAction2(action1);
            // A new OkHttpHandler is created for this call instead of using the shared field.
            OkHttpHandler okHttpHandler = new OkHttpHandler(context);
            okHttpHandler.OkHttpCall("api/sync/AddEditAction", sendReciveData);
            return "Eroare server! Incercati din nou!";

        } catch (Exception e) {
            e.printStackTrace();
            return "Eroare server! Incercati din nou!";
        }
    }

    /**
     * Sends a field-by-field copy of the series, current number unchanged, to the
     * IncrementSeriesCurrentNumber endpoint. Returns "" after the attempt and "offline" when not
     * online.
     */
    public String IncrementSeriesCurrentNumber(Series2 selectedSeries) {

        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            Series2 series = new Series2();
            series.setDocumentName(selectedSeries.getDocumentName());
            series.setSeriesName(selectedSeries.getSeriesName());
            series.setSeriesFirstNumber(selectedSeries.getSeriesFirstNumber());
            series.setSeriesCurrentNumber(selectedSeries.getSeriesCurrentNumber());
            series.setSerieUtilizata(selectedSeries.getSerieUtilizata());
            series.setCumparatorGuid(selectedSeries.getCumparatorGuid());
            series.setAddingModifyingDate(selectedSeries.getAddingModifyingDate());
            series.setGuid(selectedSeries.getGuid());
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setSeries2(series);
                okHttpHandler.OkHttpCall("api/sync/IncrementSeriesCurrentNumber", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "offline";
        }

        return "";
    }

    /**
     * Resets invoicesFromServer to a new list, requests invoices of the given type when online,
     * and returns the list held in that field.
     */
    public ArrayList<Invoice2> GetInvoicesList1(String invoiceType) {
        SendReciveData2 sendReciveData;
        invoicesFromServer = new ArrayList<>();

        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setInvoiceType(invoiceType);
                okHttpHandler.OkHttpCall("api/sync/GetInvoicesList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return invoicesFromServer;
    }

    /**
     * Requests the invoicing firm from the server when online.
     */
    public Firm2 GetFirmaCeFactureaza() {
        SendReciveData2 sendReciveData;
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                okHttpHandler.OkHttpCall("api/sync/GetFirmaCeFactureaza", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests a single invoice by guid when online.
     */
    public Invoice2 GetInvoice2ByGuid(String guid) {
        SendReciveData2 sendReciveData;
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setGuid(guid);
                okHttpHandler.OkHttpCall("api/sync/GetInvoiceByGuid", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Requests an invoice PDF by invoice guid, sending senderGuid as the buyer guid; unlike most
     * network methods, it makes no online check.
     */
    public String GetInvoiceFromWeb(String invoiceGuid, String senderGuid) {
        SendReciveData2 sendReciveData;

        try {
            sendReciveData = new SendReciveData2();
            sendReciveData.setInvoiceGuid(invoiceGuid);
            sendReciveData.setCumparatorGuid(senderGuid);
            okHttpHandler.OkHttpCall("api/sync/GetInvoicePdfByGuid", sendReciveData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests a receipt PDF by guid, without an online check.
     */
    public String GetReceiptFromWeb(String invoiceGuid) {
        SendReciveData2 sendReciveData;

        try {
            sendReciveData = new SendReciveData2();
            sendReciveData.setGuid(invoiceGuid);
            okHttpHandler.OkHttpCall("api/sync/GetReceiptPdfByGuid", sendReciveData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests a NIR PDF by guid, without an online check.
     */
    public String GetNirFromWeb(String nirGuid) {
        SendReciveData2 sendReciveData;

        try {
            sendReciveData = new SendReciveData2();
            sendReciveData.setGuid(nirGuid);
            okHttpHandler.OkHttpCall("api/sync/GetNirPdfByGuid", sendReciveData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the list of VAT rates when online.
     */
    public ArrayList<CoteTva2> GetCoteTvaList() {
        SendReciveData2 sendReciveData;
        ArrayList<CoteTva2> cote = new ArrayList<>();
        if (utils.isOnline(context)) {
            try {
                sendReciveData = new SendReciveData2();
                okHttpHandler.OkHttpCall("api/sync/GetCoteTvaList", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cote;
    }

    /**
     * Creates a VAT rate with a fresh guid and posts it to AddEditCotaTva. Returns "" after the
     * attempt and "offline" when not online.
     */
    public String AddCotaTva(int cota) {
        Date currentTime = new Date();

        String guid = UUID.randomUUID().toString();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            CoteTva2 tva = new CoteTva2();
            // The display text is the rate followed by a space and a percent sign; for example,
            // cota 19 gives "19 %".
            tva.setText(cota + " " + "%");
            tva.setCotaTva(cota);
            tva.setAddingModifyingDate(currentTime);
            tva.setGuid(guid);
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setCoteTva2(tva);
                okHttpHandler.OkHttpCall("api/sync/AddEditCotaTva", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "offline";
        }
    }

    /**
     * Edits a VAT rate, keeping the guid and buyer guid of selectedTax, and builds the same "N %"
     * text as AddCotaTva.
     */
    public String UpdateCotaTva(CoteTva2 selectedTax, int cota) {
        Date currentTime = new Date();
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            CoteTva2 tva = new CoteTva2();
            tva.setText(cota + " " + "%");
            tva.setCotaTva(cota);
            tva.setCumparatorGuid(selectedTax.getCumparatorGuid());
            tva.setAddingModifyingDate(currentTime);
            tva.setGuid(selectedTax.getGuid());

            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setCoteTva2(tva);
                okHttpHandler.OkHttpCall("api/sync/AddEditCotaTva", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            return "offline";
        }

        return "";

    }

    /**
     * Sends the action text and invoice guid to the ChangeInvoiceStatus endpoint. Returns
     * "offline" when not online and "" otherwise.
     */
    public String AnulareRestaurareFactura(String selectedInvoiceGuid, String saveAction) {
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;
            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setAction(saveAction);
                sendReciveData.setGuid(selectedInvoiceGuid);
                okHttpHandler.OkHttpCall("api/sync/ChangeInvoiceStatus", sendReciveData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "offline";
        }
        return "";
    }

    /**
     * Receipt counterpart of AnulareRestaurareFactura; it posts the action text and guid to
     * ChangeReceiptStatus.
     */
    public String AnulareRestaurareChitanta(String guid, String action) {
        if (utils.isOnline(context)) {
            SendReciveData2 sendReciveData;

            try {
                sendReciveData = new SendReciveData2();
                sendReciveData.setAction(action);
                sendReciveData.setGuid(guid);
                okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "offline";
        }
        return "";
    }


    /**
     * Sends firstName in the guid field of the request to AddAppFirstRunData, without an online
     * check, and returns the waiting text "Asteptati..." whatever the outcome.
     */
    public String AddAppFirstRunData(String firstName) {

        SendReciveData2 sendReciveData;
        try {
            sendReciveData = new SendReciveData2();
            sendReciveData.setGuid(firstName);
            okHttpHandler.OkHttpCall("api/sync/AddAppFirstRunData", sendReciveData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Asteptati...";

    }


    /**
     * Variant of GetRegDeCasaList that scans the whole list twice per day: once to detect that the
     * day has receipts and once to add its rows. Only "Incasare" and "Plata" receipts are listed;
     * any other kind is left out of both the rows and the balance. The same oldest-first ordering
     * is required.
     */
    public ArrayList<Receipt2> GetRegistruDeCasaList(ArrayList<Receipt2> list) {
        ArrayList<Receipt2> newList = new ArrayList<>();
        try {
            Receipt2 firstReceipt = list.get(0);
            Receipt2 lastReceipt = list.get(list.size() - 1);
            //get list day list start date
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(firstReceipt.getDate());
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(lastReceipt.getDate());//last invoice date
            calendarEnd.add(Calendar.DAY_OF_MONTH, 1);//one day more
            Float remainingMoney = 0.0f;
            while (calendarStart.before(calendarEnd)) {

                Date currentDate = calendarStart.getTime();
                //get corresponding day to currentDate
                Calendar currentCalendarStart = Calendar.getInstance();
                currentCalendarStart.setTime(currentDate);
                //check for receipts on the day

                boolean containsReceipt = false;
                for (Receipt2 yourInvoice : list) {
                    Calendar invoiceCalendar = Calendar.getInstance();
                    invoiceCalendar.setTime(yourInvoice.getDate());
                    if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                            && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)
                            && invoiceCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendarStart.get(Calendar.DAY_OF_MONTH)) {
                        containsReceipt = true;

                    }
                }

                if (containsReceipt) {
                    //add opening balance row for the day
                    Receipt2 invoiceSum = new Receipt2();
                    invoiceSum.setDate(currentDate);
                    invoiceSum.setSumMonth(remainingMoney);
                    // Balance rows are tagged with the kind "Incasare" as well as being flagged as
                    // sum rows.
                    invoiceSum.setIncasarePlata("Incasare");
                    invoiceSum.setSumRow(true);
                    invoiceSum.setSoldInitial(true);
                    newList.add(invoiceSum);


                    //add invoices list
                    for (Receipt2 invoice : list) {
                        Calendar invoiceCalendar = Calendar.getInstance();
                        invoiceCalendar.setTime(invoice.getDate());
                        if (invoiceCalendar.get(Calendar.YEAR) == currentCalendarStart.get(Calendar.YEAR)
                                && invoiceCalendar.get(Calendar.MONTH) == currentCalendarStart.get(Calendar.MONTH)
                                && invoiceCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendarStart.get(Calendar.DAY_OF_MONTH)) {
                            // Each receipt on the day needs a non-null getIncasarePlata, since
                            // equals is called on it.
                            if (invoice.getIncasarePlata().equals("Incasare")) {
                                remainingMoney = remainingMoney + invoice.getValue();
                                invoice.setSumRow(false);
                                newList.add(invoice);
                            }
                            if (invoice.getIncasarePlata().equals("Plata")) {
                                remainingMoney = remainingMoney - invoice.getValue();
                                invoice.setSumRow(false);
                                newList.add(invoice);
                            }


                        }
                    }
                    //add closing balance row for the day
                    Receipt2 invoiceSum2 = new Receipt2();
                    invoiceSum2.setDate(currentDate);
                    invoiceSum2.setSumMonth(remainingMoney);
                    invoiceSum2.setSumRow(true);
                    invoiceSum2.setIncasarePlata("Incasare");
                    invoiceSum2.setSoldInitial(false);
                    newList.add(invoiceSum2);
                }
                calendarStart.add(Calendar.DAY_OF_MONTH, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;

    }

    /**
     * Builds a request that carries the barcode.
     */
    public String GetBarCodeReportFromWeb(String barCode) {
        try {
            SendReciveData2 sendReciveData = new SendReciveData2();
            sendReciveData.setBarCode(barCode);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public void DeleteInvoiceProduct(InvoiceProduct2 selectedProduct, String string) {
        Date currentTime = new Date();
    }


}
