/*
 * Drives the client screens of the app end to end under Robolectric. Each test opens the clients
 * section of the main activity through AppRun, acts on its views, and checks both what is shown
 * and what app.server.store holds for the demo account. One AppRun instance and one
 * CompanyRegistry server are started once and shared by all tests, and noClients empties the
 * stored clients before each test. seed and invoice put fixtures straight into the store.
 * PhoneBook and DeviceGeocoder replace the contacts provider and the geocoder, and dialogShows
 * finds alert dialogs by their message.
 */
package Modules.Clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.Client;
import PrivaRa.Invoice;
import PrivaRa.Receipt2;

import Registry.CompanyRegistry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

    /**
     * Shared by every test: started once in startServers and stopped in stopServers, so anything
     * in its store that noClients does not remove carries over from one test to the next.
     */
    static AppRun app;
    static CompanyRegistry registry;
    /**
     * The port the registry listens on, as returned by start; the registry test builds the lookup
     * URL from it.
     */
    static int registryPort;

    @BeforeClass
    public static void startServers() throws Exception {
        app = AppRun.start("ClientsTest");
        registry = new CompanyRegistry(CompanyRegistry.DATA);
        // The port used later is the value start returns, not the 0 passed in.
        registryPort = registry.start(0);
    }

    /**
     * Runs once after the last test and releases both servers started in startServers.
     */
    @AfterClass
    public static void stopServers() {
        app.stop();
        registry.stop();
    }

    /** Each test starts with no clients, so the rows it looks for are on the first screen. */
    @Before
    public void noClients() throws Exception {
        // Lists every Client stored for the account and deletes each by guid, so clients seeded by
        // an earlier test cannot appear in this test's list or break the single-row pick in the
        // receipt picker test.
        for (Client client : app.server.store.list(AppRun.ACCOUNT, "Client", Client.class)) {
            app.server.store.delete(AppRun.ACCOUNT, "Client", client.getGuid());
        }
    }

    /** A client of the demo account as the client form saves one (every text field set). */
    static Client seed(String guid, String name, String cif, String email, String phone) throws Exception {
        // Each field is set on a fresh object, and the client is stored under its own guid, so a
        // caller can change the returned object and put it again under the same key, as the map
        // test does.
        Client client = new Client();
        client.setGuid(guid);
        client.setDenumire(name);
        client.setCif(cif);
        // Derived from the guid, for example c-gama gives J40/c-gama, which is the value the
        // export test expects in its row.
        client.setRegCom("J40/" + guid);
        client.setCodClient(guid);
        client.setEmail(email);
        client.setPhone(phone);
        client.setPersContact("");
        // Sets nine more text fields to empty strings through setters found by reflection; if
        // Client lacks one, getMethod throws NoSuchMethodException and the seeding test fails.
        for (String field : new String[]{"Adresa", "Localitate", "Judet", "Tara", "Banca", "Iban", "Buletin", "MijlocTransport", "NumarAuto"}) {
            Client.class.getMethod("set" + field, String.class).invoke(client, "");
        }
        client.setPlatitorTVA(true);
        client.setCumparatorGuid(AppRun.ACCOUNT);
        // Stamped with the current time on every call.
        client.setAddingModifyingDate(new Date());
        app.server.store.put(AppRun.ACCOUNT, "Client", guid, client);
        return client;
    }

    /**
     * Returns the main activity after opening the clients entry of its navigation menu; every test
     * starts here except the receipt picker test, which opens another entry.
     */
    static BaseActivity1 clients() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_clienti);
        return base;
    }

    /** Whether a dialog with the message is shown (the loading dialog may have opened after it). */
    static boolean dialogShows(String message) {
        // Looks through every dialog Robolectric recorded as shown, not only the latest one, and
        // counts only those still showing, so a dismissed dialog with the same message does not
        // match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into the text null instead of throwing, so a
            // dialog without a message simply fails to match.
            if (dialog.isShowing() && dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) return true;
        }
        return false;
    }

    /** The phone book as the contact picker's provider answers: one phone row. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with a one-row cursor built from the requested projection: the phone
         * number column gets the number and every other column gets the same name text, whichever
         * columns the form asks for.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "0722 111 222" : "Ion Popescu";
            }
            cursor.addRow(row);
            return cursor;
        }
        /**
         * Only query returns data; the remaining operations return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's geocoder: answers every address with the one place the test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so a value set by one test stays for later ones; it is empty by default, so a
         * lookup made before a test sets it finds no place.
         */
        static List<Address> answer = Collections.emptyList();
        /**
         * Holds the last location name the app asked about, so a test can check how the query text
         * was put together.
         */
        static String asked;

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            asked = locationName;
            return answer;
        }
    }

    @Test
    public void addedClientWithAPickedContactIsShownThenEditedAndListed() throws Exception {
        // Registers PhoneBook under the contacts authority, so the query the form runs on the
        // picked contact's URI reaches it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        BaseActivity1 base = clients();
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.text(base, R.id.tbxDenumire, "Omega Impex SRL");
        AppRun.text(base, R.id.tbxCif, "RO445566");
        AppRun.text(base, R.id.tbxEmail, "office@omega.example");
        AppRun.click(base, base.findViewById(R.id.imgContact));
        // No real contacts app answers the pick: the started intent is read back and a result is
        // fed in with receiveResult for that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(111, pick.requestCode);
        // PhoneBook ignores the URI, so the row id appended to it has no effect on what comes
        // back.
        shadowOf(base).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));
        assertEquals("0722 111 222", AppRun.text(base, R.id.tbxPhone));
        assertEquals("Ion Popescu", AppRun.text(base, R.id.tbxPersContact));

        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Vizualizare Client") && AppRun.shows(base, "Ion Popescu")));
        assertEquals("Clientul a fost adaugat!", ShadowToast.getTextOfLatestToast());
        // The test does not know the generated guid, so it finds the saved client by its CIF and
        // reuses that guid to check the edit.
        Client saved = app.server.store.list(AppRun.ACCOUNT, "Client", Client.class).stream()
                .filter(c -> "RO445566".equals(c.getCif())).findFirst().get();
        assertEquals("0722 111 222", saved.getPhone());

        AppRun.click(base, base.findViewById(R.id.imgEdit));
        assertEquals("Omega Impex SRL", AppRun.text(base, R.id.tbxDenumire));
        AppRun.text(base, R.id.tbxDenumire, "Omega Impex Grup SRL");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "Clientul a fost modificat!".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(AppRun.shows(base, "Omega Impex Grup SRL"));
        // Reading the store by the same guid shows the edit updated the existing client and did
        // not add a second one.
        assertEquals("Omega Impex Grup SRL", app.server.store.get(AppRun.ACCOUNT, "Client", saved.getGuid(), Client.class).getDenumire());

        AppRun.click(base, base.findViewById(R.id.imgBack));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Clienti") && AppRun.shows(base, "Omega Impex Grup SRL")));
    }

    @Test
    public void registryFillsTheFormByCifAndAnUnknownCifIsRefused() throws Exception {
        BaseActivity1 base = clients();
        // Points the lookup at the local registry through the RegistryAdress key of the LoginStore
        // preferences; commit writes it synchronously, before the lookup reads it.
        base.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).edit()
                .putString("RegistryAdress", "http://127.0.0.1:" + registryPort + "/").commit();
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.text(base, R.id.tbxCif, "RO 20000025");
        AppRun.click(base, base.findViewById(R.id.imgCloudDownload));
        assertTrue(AppRun.waitFor(base, () -> AppRun.text(base, R.id.tbxDenumire).equals("BETA DISTRIBUTIE PROBA SA")));
        assertEquals("Bd. Imaginar nr. 22", AppRun.text(base, R.id.tbxAdresa));
        assertEquals("Iasi", AppRun.text(base, R.id.tbxJudet));
        assertEquals("J22/2020/2015", AppRun.text(base, R.id.tbxRegCom));
        assertEquals("0232000002", AppRun.text(base, R.id.tbxPhone));

        AppRun.text(base, R.id.tbxCif, "RO99999999");
        AppRun.click(base, base.findViewById(R.id.imgCloudDownload));
        assertTrue(AppRun.waitFor(base, () -> dialogShows("CIFul nu este valid!")));
        // After the refused lookup, the name filled in by the first lookup is still there, so the
        // failed lookup left at least that field unchanged.
        assertEquals("BETA DISTRIBUTIE PROBA SA", AppRun.text(base, R.id.tbxDenumire));
    }

    @Test
    public void exportWritesTheListedClientsToExcel() throws Exception {
        seed("c-gama", "Gama Prod SRL", "RO333", "gama@example.ro", "0733000333");
        BaseActivity1 base = clients();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Gama Prod SRL")));
        AppRun.click(base, base.findViewById(R.id.imgMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the export item, which runs the same
        // handler as a tap on that item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_exportexcel));

        // Reads the file back from the activity's files directory. Row 0 is the header, and the
        // seeded client must appear in a later row with an empty contact person, since seed sets
        // that field to an empty string.
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Clienti.xls"));
        assertEquals(Arrays.asList("Denumire", "CIF", "Reg. Com", "Email", "Pers. Contact", "Telefon"), rows.get(0));
        assertTrue(rows.contains(Arrays.asList("Gama Prod SRL", "RO333", "J40/c-gama", "gama@example.ro", "", "0733000333")));
        // Sharing goes through a chooser whose wrapped intent carries the application/vnd.ms-excel
        // type.
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/vnd.ms-excel", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void deletedClientLeavesTheList() throws Exception {
        seed("c-zeta", "Zeta Service SRL", "RO555", "", "");
        BaseActivity1 base = clients();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Zeta Service SRL")));
        AppRun.clickRow(base, R.id.lstItems, "Zeta Service SRL");
        assertTrue(AppRun.shows(base, "RO555"));
        AppRun.click(base, base.findViewById(R.id.imgDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.waitFor(base, () -> dialogShows("Clientul a fost sters!")));
        assertNull(app.server.store.get(AppRun.ACCOUNT, "Client", "c-zeta", Client.class));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Clienti") && !AppRun.shows(base, "Zeta Service SRL")));
    }

    @Test
    public void clientLinksStartMailSmsAndDialerAndABadEmailIsRefused() throws Exception {
        seed("c-eta", "Eta Trans SRL", "RO666", "eta@example.ro", "+40722000666");
        // This second client's email has no @ sign and its phone is empty, which are the cases the
        // links refuse.
        seed("c-theta", "Theta SRL", "RO777", "fara-arond", "");
        BaseActivity1 base = clients();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Eta Trans SRL")));
        AppRun.clickRow(base, R.id.lstItems, "Eta Trans SRL");

        AppRun.click(base, base.findViewById(R.id.tvEmailLink));
        Intent mail = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:eta@example.ro", mail.getDataString());
        assertEquals("Factura", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        AppRun.click(base, base.findViewById(R.id.tvSms));
        Intent sms = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+40722000666", sms.getData().getSchemeSpecificPart());
        AppRun.click(base, base.findViewById(R.id.tvPhoneLink));
        Intent dial = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer URI passes the number through Uri.encode, so the plus sign arrives encoded as
        // %2B.
        assertEquals("tel:" + Uri.encode("+40722000666"), dial.getDataString());

        AppRun.click(base, base.findViewById(R.id.imgBack));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Theta SRL")));
        AppRun.clickRow(base, R.id.lstItems, "Theta SRL");
        AppRun.click(base, base.findViewById(R.id.tvEmailLink));
        assertTrue(dialogShows("Email invalid."));
        AppRun.click(base, base.findViewById(R.id.tvPhoneLink));
        assertTrue(dialogShows("Telefon invalid."));
        // Nothing was started for the refused links; the three intents started for the first
        // client were already taken from the queue by the earlier getNextStartedActivity calls.
        assertNull(shadowOf(base).getNextStartedActivity());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void mapShowsTheGeocodedAddressOfTheClient() throws Exception {
        Client client = seed("c-iota", "Iota Market SRL", "RO888", "", "");
        client.setAdresa("Str. Florilor 5");
        client.setLocalitate("Cluj-Napoca");
        client.setJudet("Cluj");
        client.setTara("Romania");
        // The extra address fields are set after seed has stored the client, so the client is put
        // again under the same guid to replace the stored copy.
        app.server.store.put(AppRun.ACCOUNT, "Client", client.getGuid(), client);
        Address place = new Address(Locale.ROOT);
        place.setThoroughfare("Strada Florilor");
        place.setSubThoroughfare("5");
        place.setPostalCode("400001");
        place.setLocality("Cluj-Napoca");
        place.setAdminArea("Cluj");
        place.setCountryName("Romania");
        place.setLatitude(46.77);
        place.setLongitude(23.59);
        // Every geocoder lookup in this test returns this single place.
        DeviceGeocoder.answer = Collections.singletonList(place);

        BaseActivity1 base = clients();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Iota Market SRL")));
        AppRun.clickRow(base, R.id.lstItems, "Iota Market SRL");
        // No map tiles are fetched: the map finds no network, as on a device that is offline.
        shadowOf((ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.click(base, base.findViewById(R.id.tvMapLink));
        Dialog map = ShadowDialog.getLatestDialog();
        // The shown address is built from the geocoder's Address, not from the client:
        // thoroughfare, sub-thoroughfare, postal code, locality, admin area and country, each
        // followed by a space, which is why the expected text ends in one.
        assertTrue(AppRun.waitFor(base, () -> ((TextView) map.findViewById(R.id.tvAdress)).getText().toString()
                .equals("Strada Florilor 5 400001 Cluj-Napoca Cluj Romania ")));
        // The geocoder query is the four client fields set above, in that order, joined with a
        // comma and a space.
        assertEquals("Str. Florilor 5, Cluj-Napoca, Cluj, Romania", DeviceGeocoder.asked);
        assertEquals("Iota Market SRL", ((TextView) map.findViewById(R.id.tvDenumire1)).getText().toString());
    }

    @Test
    public void listShowsEachClientsBalanceFromItsInvoicesAndReceipts() throws Exception {
        seed("c-kappa", "Kappa Agro SRL", "RO999", "", "");
        invoice("i-1", "c-kappa", "OUT", "Emisa", 1190);
        invoice("i-2", "c-kappa", "OUT", "Anulata", 500);
        invoice("i-3", "c-kappa", "Proforma", "Emisa", 700);
        Receipt2 receipt = new Receipt2();
        receipt.setGuid("r-1");
        receipt.setClientGuid("c-kappa");
        receipt.setValue(190);
        receipt.setStatus("Emisa");
        receipt.setIncasarePlata("Incasare");
        receipt.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Receipt", "r-1", receipt);
        BaseActivity1 base = clients();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Kappa Agro SRL")));
        RecyclerView list = base.findViewById(R.id.lstItems);
        View row = null;
        // Searches only the rows the RecyclerView has laid out; if the client is not among them,
        // row stays null and the next line throws.
        for (int i = 0; i < list.getChildCount(); i++) if (AppRun.shows(list.getChildAt(i), "Kappa Agro SRL")) row = list.getChildAt(i);
        // 1000.00 is 1190 minus the 190 receipt. The 500 invoice with status Anulata and the 700
        // Proforma invoice add nothing, and the value is printed with two decimals followed by
        // Lei.
        assertEquals("1000.00 Lei", ((TextView) row.findViewById(R.id.tvSold)).getText().toString());
    }

    /**
     * Stores an invoice of the account for the given client, with only type, status and total set;
     * the balance test varies type and status to see which invoices count.
     */
    static void invoice(String guid, String client, String type, String status, float total) throws Exception {
        Invoice invoice = new Invoice();
        invoice.setGuid(guid);
        invoice.setClientGuid(client);
        invoice.setInvoiceType(type);
        invoice.setStatus(status);
        invoice.setTotalValue(total);
        invoice.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Invoice", guid, invoice);
    }

    @Test
    public void filterNarrowsByTheFirstFilledFieldPullToRefreshKeepsItAndResetShowsAll() throws Exception {
        seed("c-lambda", "Lambda Tex SRL", "RO121", "lambda@example.ro", "0740121121");
        seed("c-mu", "Mu Design SRL", "RO131", "mu@example.ro", "0740131131");
        BaseActivity1 base = clients();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Lambda Tex SRL") && AppRun.shows(base, "Mu Design SRL")));

        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        // The filter text is typed in a different case from the stored address, yet the matching
        // client is still found, so the e-mail filter ignores case.
        AppRun.text(base, R.id.tbxEmail, "MU@");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Mu Design SRL")));
        assertFalse(AppRun.shows(base, "Lambda Tex SRL"));

        // The name is matched first; the e-mail typed with it is not used.
        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        // Reopening the filter form shows the value typed last time.
        assertEquals("MU@", AppRun.text(base, R.id.tbxEmail));
        AppRun.text(base, R.id.tbxDenumire, "tex");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Lambda Tex SRL")));
        assertFalse(AppRun.shows(base, "Mu Design SRL"));

        // Added after the filter is set; its name also contains the filter text, in a different
        // case.
        seed("c-nu", "Nu Textile SA", "RO141", "", "");
        SwipeRefreshLayout refresh = base.findViewById(R.id.refreshView);
        // Reads the layout's private listener field by reflection and calls it, which runs the
        // same refresh handler a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Nu Textile SA")));
        // Mu still being hidden shows that the refresh reloaded the list with the name filter
        // still applied.
        assertFalse(AppRun.shows(base, "Mu Design SRL"));

        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        AppRun.click(base, base.findViewById(R.id.imgReset));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Mu Design SRL") && AppRun.shows(base, "Lambda Tex SRL")));
    }

    @Test
    public void pickerOfTheReceiptFormHandsTheChosenClientBack() throws Exception {
        seed("c-omicron", "Omicron Lux SRL", "RO151", "", "");
        BaseActivity1 base = app.main();
        // Opened from the receipts entry rather than through clients(), because this client list
        // is reached from the receipt form's client field.
        AppRun.open(base, R.id.nav_incasari_plati);
        AppRun.click(base, base.findViewById(R.id.fab));
        assertTrue(AppRun.waitFor(base, () -> base.findViewById(R.id.tvClient) != null));
        AppRun.click(base, base.findViewById(R.id.tvClient));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Omicron Lux SRL")));
        RecyclerView list = base.findViewById(R.id.lstItems);
        // Row 0 is the seeded client, the only client left after noClients.
        AppRun.click(base, list.getChildAt(0).findViewById(R.id.tvSelect));
        // The null check keeps the condition false, instead of failing, while tvClient is not in
        // the layout.
        assertTrue(AppRun.waitFor(base, () -> base.findViewById(R.id.tvClient) != null
                && AppRun.text(base, R.id.tvClient).equals("Omicron Lux SRL")));
    }

    @Test
    public void clientWithoutANameIsNotSaved() throws Exception {
        BaseActivity1 base = clients();
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.text(base, R.id.tbxCif, "RO404");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // Saving without a name puts this error on the name field.
        assertEquals("Introduceti Denumirea Clientului!", ((EditText) base.findViewById(R.id.tbxDenumire)).getError().toString());
        // Checks every stored client, so no client at all carries the typed CIF.
        for (Client client : app.server.store.list(AppRun.ACCOUNT, "Client", Client.class)) assertFalse("RO404".equals(client.getCif()));
    }
}
