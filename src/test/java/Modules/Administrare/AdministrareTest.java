/*
 * Drives the administration console through the app's own screens under Robolectric, against one
 * server that AppRun starts before the first test and stops after the last. Everything written to
 * app.server.store stays there for later tests. The second buyer is made only once, by accounts(),
 * and kept in the static ion, so each test that needs it calls accounts() first. console() logs in
 * as the demo account and unlocks the console, tab() switches pages, and row() waits for a
 * laid-out list row showing some text. buyer, start, product and document write records straight
 * into the store, and each check compares what a tab shows with what the store holds.
 */
package Modules.Administrare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Handlers.OkHttpHandler;

import Host.AppRun;
import Host.StartApp;

import PrivaRa.Activity2;
import PrivaRa.Cumparator2;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.Product2;
import PrivaRa.Purchase2;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Setting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.LoginActivity;
import com.dalrizo.factura.PurchaseActivity;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The administration console: opened from the Settings row "Administrare" behind its password, its seven tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class AdministrareTest {

    /**
     * Read only by the database-tab test, which expects the shown size to equal this file's length
     * in kilobytes.
     */
    static final String DATA = "target/test-data/administrare.json";
    /**
     * Shared by every test. It holds the main screen's entry point and the server with its store
     * and operations.
     */
    static AppRun app;
    /** The second buyer's account, registered through the app in the first test that needs it. */
    static String ion;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Started once for the class, so data written by one test is still there when later tests
        // run.
        app = AppRun.start("administrare");
    }

    @AfterClass
    public static void stopStandIn() {
        app.stop();
    }

    // J112
    @Test
    public void theConsoleOpensBehindItsPasswordAndShowsItsSevenTabs() throws Exception {
        BaseActivity1 base = app.main();
        settingsRow(base);
        Dialog password = ShadowDialog.getLatestDialog();
        // A wrong password must show "Parola nevalida!" and leave viewPager null, so the console's
        // tabs are never built.
        unlock(base, password, "parola");
        assertEquals("Parola nevalida!", AppRun.message());
        assertNull(base.administrare.viewPager);

        // Closes the error dialog. The same password dialog is then reused for the right password.
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        unlock(base, password, "ADMIN_PASSWORD");
        String[] tabs = {"Cumparatori", "Incasari", "Porniri", "Erori", "Baza de date", "Lista Produse", "Activitate"};
        assertEquals(tabs.length, base.administrare.viewPager.getAdapter().getCount());
        assertTrue(AppRun.tabsReadable(base));
        // Walks from the last tab to the first, so each setCurrentItem is a real page change. Tab
        // 0 is checked last, after leaving tab 1.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tab(base, i);
            assertEquals(tabs[i], base.administrare.tvTitle.getText().toString());
        }
    }

    // J113
    @Test
    public void theBuyersTabListsEveryAccount() throws Exception {
        accounts();
        BaseActivity1 base = console();
        Administrare admin = base.administrare;
        // The count is read from the store, so it includes buyers that other tests added with
        // buyer().
        int buyers = app.server.store.listAll("Cumparator", Cumparator2.class).size();
        // waitFor, because the list and its count are filled only after the server answers.
        assertTrue(AppRun.waitFor(base, () -> (buyers + " cumparatori").contentEquals(admin.tvCumparatoriCount.getText())));
        assertTrue(AppRun.shows(admin.lstCumparatori, "Ion Popa"));
        assertTrue(AppRun.shows(admin.lstCumparatori, "ion@firma.example"));
        assertTrue(AppRun.shows(admin.lstCumparatori, "Demo Cont"));
        // Registered with 30 days, then a month bought while in force.
        Calendar end = Calendar.getInstance();
        // For example, a run on 10 January gives 9 February after 30 days, then 9 March after the
        // bought month.
        end.add(Calendar.DATE, 30);
        end.add(Calendar.MONTH, 1);
        assertTrue(AppRun.shows(row(base, admin.lstCumparatori, "Ion Popa"), "Abonament pana la " + new SimpleDateFormat("dd/MM/yyyy").format(end.getTime())));
    }

    // J113: the search box keeps the buyers whose first or last name holds the text, in any case; empty keeps all
    @Test
    public void theBuyerSearchFilter() throws Exception {
        accounts();
        BaseActivity1 base = console();
        Administrare admin = base.administrare;
        // Waits for the full list first, so a list that has not loaded yet cannot pass the check
        // that a row has disappeared.
        AppRun.waitFor(base, () -> AppRun.shows(admin.lstCumparatori, "Demo Cont"));
        // Upper-case text must still match the lower-case letters in the second buyer's last name.
        admin.tbxSearch1.setText("POP");
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(admin.lstCumparatori, "Demo Cont")));
        assertTrue(AppRun.shows(admin.lstCumparatori, "Ion Popa"));
        // Lower-case text must still match the demo buyer's first name.
        admin.tbxSearch1.setText("dem");
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(admin.lstCumparatori, "Ion Popa")));
        assertTrue(AppRun.shows(admin.lstCumparatori, "Demo Cont"));
        admin.tbxSearch1.setText("");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(admin.lstCumparatori, "Ion Popa") && AppRun.shows(admin.lstCumparatori, "Demo Cont")));
    }

    // J114
    @Test
    public void aBuyerIsEditedWithItsSubscriptionEnd() throws Exception {
        // Stored straight in the store, with its account id also used as its guid and its
        // subscription ending now.
        buyer("elena-account", "Elena", "Marin");
        BaseActivity1 base = console();
        Administrare admin = base.administrare;
        AppRun.click(base, row(base, admin.lstCumparatori, "Elena Marin").findViewById(R.id.btnEdit));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.tbxLastName)).setText("Marinescu");
        AppRun.click(base, edit.findViewById(R.id.tvValidTo));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is month index 2, because DatePicker months count from 0. That is why the
        // expected date below is 15/03/2030.
        picker.updateDate(2030, Calendar.MARCH, 15);
        AppRun.click(base, picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        AppRun.click(base, edit.findViewById(R.id.btnSave));

        assertTrue(AppRun.waitFor(base, () -> "Success!".equals(AppRun.message())));
        // For buyers made by buyer(), the account id and the record guid are the same string.
        Cumparator2 stored = app.server.store.get("elena-account", "Cumparator", "elena-account", Cumparator2.class);
        assertEquals("Marinescu", stored.getLastName());
        assertEquals("15/03/2030", new SimpleDateFormat("dd/MM/yyyy").format(stored.getDataSfarsitAbonament()));
        // The list must refresh with the new last name after the save.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(admin.lstCumparatori, "Elena Marinescu")));
        assertTrue(AppRun.shows(row(base, admin.lstCumparatori, "Elena Marinescu"), "Abonament pana la 15/03/2030"));
    }

    // J115
    @Test
    public void aBuyerIsDeletedWithItsAccount() throws Exception {
        buyer("vasile-account", "Vasile", "Toma");
        BaseActivity1 base = console();
        Administrare admin = base.administrare;
        AppRun.click(base, row(base, admin.lstCumparatori, "Vasile Toma").findViewById(R.id.btnDelete));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Esti sigur ca vrei sa stergi acest Cumparator?", String.valueOf(shadowOf(question).getMessage()));
        // In this dialog the negative button is the one that carries out the deletion.
        AppRun.click(base, question.getButton(AlertDialog.BUTTON_NEGATIVE));

        assertTrue(AppRun.waitFor(base, () -> "Cumparator sters cu success!".equals(ShadowToast.getTextOfLatestToast())));
        // The whole account must be gone, not only the buyer's row.
        assertFalse(app.server.store.hasAccount("vasile-account"));
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(admin.lstCumparatori, "Vasile Toma")));
    }

    // J116
    @Test
    public void aBuyersUserLogsInAndTheMainScreenShowsThatAccount() throws Exception {
        accounts();
        BaseActivity1 base = console();
        Administrare admin = base.administrare;
        // btnUsers fills lstUsers with that buyer's users.
        AppRun.click(base, row(base, admin.lstCumparatori, "Ion Popa").findViewById(R.id.btnUsers));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(admin.lstUsers, "ion")));
        // The password typed at registration must not show in the users list.
        assertFalse(AppRun.shows(admin.lstUsers, "Ionel#2024"));
        AppRun.click(base, row(base, admin.lstUsers, "ion").findViewById(R.id.btnLogin1));

        // Logging in as that user switches the stored CumparatorGuid to the second buyer's
        // account.
        assertEquals(ion, prefs().getString("CumparatorGuid", null));
        Intent next = shadowOf(base).getNextStartedActivity();
        assertEquals(BaseActivity1.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the intent the console started. Its header must show the
        // firm that accounts() chose for invoicing.
        BaseActivity1 asIon = Robolectric.buildActivity(BaseActivity1.class, next).setup().get();
        TextView header = asIon.findViewById(R.id.tvMenuHeader);
        assertTrue(AppRun.waitFor(asIon, () -> "Popa Trans SRL".contentEquals(header.getText())));
    }

    // J117
    @Test
    public void thePurchasesTabListsEveryAccountsPurchases() throws Exception {
        accounts();
        BaseActivity1 base = console();
        tab(base, 1);
        // The order id is the one given in the purchase that accounts() hands over.
        View purchase = row(base, base.administrare.lstIncasari, "GPA.0001");
        assertTrue(AppRun.shows(purchase, "Ion Popa"));
        assertTrue(AppRun.shows(purchase, "ion@firma.example"));
    }

    // J118
    @Test
    public void theStartsTabListsTheStartsOfThePeriodAndTheirTotal() throws Exception {
        accounts();
        BaseActivity1 base = console();
        Administrare admin = base.administrare;
        tab(base, 2);
        Calendar month = Calendar.getInstance();
        // The tab's default period is expected to start on the first of the current month, and
        // startsSince counts from that day's midnight.
        month.set(Calendar.DAY_OF_MONTH, 1);
        int starts = startsSince(month);
        assertTrue(AppRun.waitFor(base, () -> ("Total porniri " + starts).contentEquals(admin.tvTotal.getText())));
        assertTrue(AppRun.shows(admin.lstActivity, "Ion Popa"));
        assertTrue(AppRun.shows(admin.lstActivity, "Demo Cont"));
    }

    // J118: one chart point per day of the period, each the starts of that day; starts before the period are left out
    @Test
    public void theChartHasOnePointPerDay() throws Exception {
        accounts();
        // Two starts two days ago and one five days ago, all for the second buyer.
        start(ion, -2);
        start(ion, -2);
        start(ion, -5);
        BaseActivity1 base = console();
        Administrare admin = base.administrare;
        tab(base, 2);
        AppRun.click(base, admin.tvFromDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        // With the period starting three days back, it spans days -3, -2, -1 and today: four chart
        // points. The start five days back falls outside.
        from.add(Calendar.DATE, -3);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        AppRun.click(base, picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        AppRun.click(base, base.findViewById(R.id.btnFilter));

        int today = startsSince(Calendar.getInstance());
        // The total is today's starts plus the two from two days ago. For example, 3 starts today
        // give "Total porniri 5".
        assertTrue(AppRun.waitFor(base, () -> ("Total porniri " + (today + 2)).contentEquals(admin.tvTotal.getText())));
        assertEquals(4, admin.entries22.size());
        float[] perDay = new float[4];
        // One Y value per day. Only day -2 and today are expected to be non-zero.
        for (int i = 0; i < 4; i++) perDay[i] = admin.entries22.get(i).getY();
        assertEquals(0f, perDay[0], 0);
        assertEquals(2f, perDay[1], 0);
        assertEquals(0f, perDay[2], 0);
        assertEquals(today, perDay[3], 0);
        // Each X label must read as its day in "d MMM" form. from moves forward one day with each
        // point.
        for (int i = 0; i < 4; i++, from.add(Calendar.DATE, 1)) {
            assertEquals(new SimpleDateFormat("d MMM").format(from.getTime()), admin.chartPlati.getXAxis().getFormattedLabel(admin.entries22.get(i).getX()));
        }
    }

    // J119
    @Test
    public void theErrorsTabListsTheOperationsTheServerCouldNotRun() throws Exception {
        BaseActivity1 base = app.main();
        // The server has no such operation, so the failed call should leave an error record. The
        // idle gives the call 500 ms to finish.
        new OkHttpHandler(base).OkHttpCall("api/sync/GetRapoarteVechi", new SendReciveData2());
        StartApp.idle(base, 500);
        base = console();
        tab(base, 3);
        String day = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The row is found by the operation's name in parentheses. It must also show the server's
        // message and today's date.
        View error = row(base, base.administrare.lstErori, "(GetRapoarteVechi)");
        assertTrue(AppRun.shows(error, "Operatie necunoscuta: POST /api/sync/GetRapoarteVechi"));
        assertTrue(AppRun.shows(error, day));
    }

    // J120
    @Test
    public void theDatabaseTabShowsTheSizeOfTheServersData() throws Exception {
        BaseActivity1 base = console();
        tab(base, 4);
        // Locale.ROOT keeps '.' as the decimal point. For example, a 2560-byte file must show as
        // "2.5 KB".
        assertTrue(AppRun.waitFor(base, () -> String.format(Locale.ROOT, "%.1f KB", new File(DATA).length() / 1024.0)
                .contentEquals(base.administrare.tvDbSize.getText())));
    }

    // J121
    @Test
    public void theProductsTabListsEveryAccountsProductsAndARowOpensTheProduct() throws Exception {
        accounts();
        // One product for each account: the tab lists products across accounts.
        product(AppRun.ACCOUNT, "Ciment 40kg", 32.5f);
        product(ion, "Caramida plina", 1.2f);
        BaseActivity1 base = console();
        tab(base, 5);
        Administrare admin = base.administrare;
        assertTrue(AppRun.shows(row(base, admin.lstProducts, "Ciment 40kg"), "32.5 Lei"));
        // Tapping a row's title must open that product's details in the same activity.
        AppRun.click(base, row(base, admin.lstProducts, "Caramida plina").findViewById(R.id.title));
        assertEquals("Caramida plina", ((TextView) base.findViewById(R.id.tvDenumire)).getText().toString());
        assertEquals("1.2 Lei", ((TextView) base.findViewById(R.id.tvPrice)).getText().toString());
    }

    // J122
    @Test
    public void theActivityTabCountsEachBuyersDocumentsAndLogsInAsTheBuyer() throws Exception {
        accounts();
        // Two invoice types and two receipt kinds, each stored under its type as guid. The
        // expected "1" and "1" mean only OUT invoices and Incasare receipts are counted.
        document(ion, "Invoice", "OUT");
        document(ion, "Invoice", "Proforma");
        document(ion, "Receipt", "Incasare");
        document(ion, "Receipt", "Plata");
        BaseActivity1 base = console();
        tab(base, 6);
        View buyer = row(base, base.administrare.lstActivitate, "Ion Popa");
        assertTrue(AppRun.shows(buyer, "Nr. Facturi: 1 - Nr.Incasari: 1"));
        // The row's login button must switch the stored account to that buyer and start the main
        // screen.
        AppRun.click(base, buyer.findViewById(R.id.btnLogin1));
        assertEquals(ion, prefs().getString("CumparatorGuid", null));
        assertEquals(BaseActivity1.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A second buyer made through the app: registered on the login screen (its start stored as the
     * main screen opens), its invoicing firm chosen, and a month's subscription bought (the billing
     * library has no store here: the test hands over the purchase it would report).
     */
    private static void accounts() throws Exception {
        // ion is set only at the very end. If a step fails, ion stays null and the next test that
        // needs the buyer tries again.
        if (ion != null) return;
        // Marks the app as logged out before the login screen is built.
        prefs().edit().putBoolean("LoggedIn", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        prefs().edit().putString("ServerAdress", app.base()).commit();
        StartApp.idle(login, 3500);
        AppRun.click(login, login.findViewById(R.id.sign_up));
        ((EditText) login.findViewById(R.id.edtName)).setText("Ion");
        ((EditText) login.findViewById(R.id.edtSurName)).setText("Popa");
        ((EditText) login.findViewById(R.id.edtEmail)).setText("ion@firma.example");
        ((EditText) login.findViewById(R.id.edtUsername)).setText("ion");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("Ionel#2024");
        ((EditText) login.findViewById(R.id.edtConfirmPassword)).setText("Ionel#2024");
        AppRun.click(login, login.findViewById(R.id.btnRegisterUser));
        Intent[] next = new Intent[1];
        // A one-slot array, because the lambda can only assign through a final reference.
        AppRun.waitFor(login, () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        String account = prefs().getString("CumparatorGuid", null);

        Firm firm = new Firm();
        firm.setGuid("popa-trans");
        firm.setFirmName("Popa Trans SRL");
        firm.setCumparatorGuid(account);
        // The firm is stored straight in the store, and the server's SaveFirmaCeFactureaza
        // operation is then run directly with the account and firm guid.
        app.server.store.put(account, "Firm", "popa-trans", firm);
        SendReciveData2 choice = new SendReciveData2();
        choice.setCumparatorGuid(account);
        choice.setGuid("popa-trans");
        app.server.operations.get("SaveFirmaCeFactureaza").run(choice);

        BaseActivity1 main = Robolectric.buildActivity(BaseActivity1.class, next[0]).setup().get();
        // Opening the main screen must store exactly one start for the new account.
        assertTrue(AppRun.waitFor(main, () -> app.server.store.list(account, "Activity", Activity2.class).size() == 1));
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        AppRun.click(purchase, purchase.findViewById(R.id.btn1month));
        // The order id in this JSON is what the purchases tab test later looks for. The signature
        // is empty.
        purchase.onProductPurchased("a5a_..", new TransactionDetails(new PurchaseInfo(
                "{\"orderId\":\"GPA.0001\",\"productId\":\"a5a_..\",\"purchaseToken\":\"t\",\"purchaseTime\":0}", "")));
        // Waits until the purchase reaches the store before the account counts as ready.
        assertTrue(AppRun.waitFor(purchase, () -> app.server.store.list(account, "Purchase", Purchase2.class).size() == 1));
        ion = account;
    }

    /** Logs the demo user in (its start stored), opens Settings, picks the row "Administrare" and types the password. */
    private static BaseActivity1 console() throws Exception {
        // Counts the starts first, so the wait below ends only once this login has stored a new
        // one.
        int starts = app.server.store.list(AppRun.ACCOUNT, "Activity", Activity2.class).size();
        BaseActivity1 base = app.main();
        AppRun.waitFor(base, () -> app.server.store.list(AppRun.ACCOUNT, "Activity", Activity2.class).size() > starts);
        settingsRow(base);
        unlock(base, ShadowDialog.getLatestDialog(), "ADMIN_PASSWORD");
        return base;
    }

    private static void settingsRow(BaseActivity1 base) throws Exception {
        // Opens Settings from the drawer, then looks for the row by its subtitle. It throws if no
        // such row exists.
        AppRun.open(base, R.id.nav_configurari);
        ListView settings = base.findViewById(R.id.lstSettings);
        ListAdapter rows = settings.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ("Administrare aplicatie".equals(((Setting) rows.getItem(i)).getSubName())) {
                // getView with no recycled view builds a fresh row view for the click.
                AppRun.click(base, rows.getView(i, null, settings));
                return;
            }
        }
        throw new AssertionError("no Administrare row");
    }

    private static void unlock(BaseActivity1 base, Dialog dialog, String password) throws Exception {
        ((EditText) dialog.findViewById(R.id.tbxPassword)).setText(password);
        AppRun.click(base, dialog.findViewById(R.id.btnSave));
    }

    private static void tab(BaseActivity1 base, int position) throws Exception {
        // No smooth scroll. The 300 ms idle lets the new page load.
        base.administrare.viewPager.setCurrentItem(position, false);
        StartApp.idle(base, 300);
    }

    /** The shown row of the list that holds the text, once it has loaded. */
    private static View row(BaseActivity1 base, RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        AppRun.waitFor(base, () -> {
            // Only rows that are laid out are searched, so the tall screen set in @Config leaves
            // room for more of them. If several rows match, the last one is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        // Reached when the wait ends without a match.
        if (found[0] == null) throw new AssertionError("no row shows " + text);
        return found[0];
    }

    private static void buyer(String account, String firstName, String lastName) throws Exception {
        Cumparator2 buyer = new Cumparator2();
        buyer.setGuid(account);
        buyer.setFirstName(firstName);
        buyer.setLastName(lastName);
        buyer.setDataSfarsitAbonament(new Date());
        app.server.store.put(account, "Cumparator", account, buyer);
    }

    private static void start(String account, int daysAgo) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAgo);
        Activity2 start = new Activity2();
        // The account, the time in milliseconds and a random number together give each start its
        // own guid, so repeated calls for the same day do not overwrite each other.
        start.setGuid(account + day.getTimeInMillis() + Math.random());
        start.setCumparatorGuid(account);
        start.setDate(day.getTime());
        // Each record counts as one start.
        start.setPorniriAplicatie(1);
        app.server.store.put(account, "Activity", start.getGuid(), start);
    }

    /** The starts both accounts stored from the day's midnight on. */
    private static int startsSince(Calendar day) {
        // Moves the caller's own Calendar to midnight, so the caller's Calendar keeps that change.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        int starts = 0;
        // ion must already be set, so accounts() has to run first.
        for (String account : new String[] {ion, AppRun.ACCOUNT}) {
            for (Activity2 start : app.server.store.list(account, "Activity", Activity2.class)) {
                // A start at or after midnight counts, because not-before means on or after.
                if (!start.getDate().before(day.getTime())) starts++;
            }
        }
        return starts;
    }

    private static void product(String account, String name, float price) throws Exception {
        Product2 product = new Product2();
        // The name is also the guid, so a second product with the same name under the same account
        // overwrites the first.
        product.setGuid(name);
        product.setDenumire(name);
        product.setPrice(price);
        product.setCumparatorGuid(account);
        app.server.store.put(account, "Product", name, product);
    }

    private static void document(String account, String kind, String type) throws Exception {
        // The type doubles as the guid, so one document per kind and type is kept per account.
        if (kind.equals("Invoice")) {
            Invoice invoice = new Invoice();
            invoice.setGuid(type);
            invoice.setInvoiceType(type);
            app.server.store.put(account, kind, type, invoice);
        } else {
            Receipt2 receipt = new Receipt2();
            receipt.setGuid(type);
            receipt.setIncasarePlata(type);
            app.server.store.put(account, kind, type, receipt);
        }
    }

    private static SharedPreferences prefs() {
        // The same "LoginStore" preferences that the tests use for the server address, the account
        // and the login flag.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
    }
}
