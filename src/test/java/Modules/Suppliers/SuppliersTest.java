/*
 * Drives the supplier screens end to end under Robolectric. Each test seeds suppliers or NIR
 * documents straight into the server store of a shared AppRun, opens the suppliers section of the
 * main activity, then clicks and types and checks what views, toasts, dialogs and started Intents
 * show. The helpers supplier, nir and find read and write that store under AppRun.ACCOUNT, while
 * filter and open act on the screen. One AppRun serves every test in the class, so data seeded by
 * one test stays visible to the others, and each test uses its own guids and names. The shadowed
 * Geocoder makes address lookup return whatever a test sets.
 */
package Modules.Suppliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.Nir2;
import PrivaRa.Supplier;
import PrivaRa.Supplier2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Swaps DeviceGeocoder in for the platform Geocoder and uses a 2000dp-tall screen, so the
 * RecyclerView lays out every seeded row and open can find it by walking its children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuppliersTest.DeviceGeocoder.class, qualifiers = "h2000dp")
public class SuppliersTest {

    /** The device's geocoder: answers a place name with the addresses the test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Shared by every test in the class. It starts empty, so lookups find nothing until
         * showsASuppliersAddressOnTheMap replaces it with one address, and nothing resets it
         * afterwards.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // Ignores both the place name and maxResults and returns the list as set, so the map
            // dialog gets the same address for any supplier.
            return answer;
        }
    }

    /**
     * One running app and server for the whole class; its store keeps everything seeded by earlier
     * tests.
     */
    static AppRun app;

    @BeforeClass
    public static void start() throws Exception {
        // Started once before the first test and stopped once after the last, so no test can count
        // on an empty store or on running in a given order.
        app = AppRun.start("SuppliersTest");
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** J74 and the filter: the list shows the account's suppliers; the filter keeps those matching its first filled field. */
    @Test
    public void listsSuppliersAndFiltersThem() throws Exception {
        supplier("s-agro", "Agro Vest SRL", "RO111", "agro@vest.ro", "0722111222", "Arad");
        supplier("s-lact", "Lactate Nord SA", "RO222", "office@lactate.ro", "0733000111", "Suceava");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_furnizori);
        // The list fills in only after the suppliers load, so the test polls with waitFor instead
        // of checking at once.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Agro Vest SRL") && AppRun.shows(base, "Lactate Nord SA")));
        // Rows show the supplier's e-mail as well as its name.
        assertTrue(AppRun.shows(base, "office@lactate.ro"));

        // A lower-case part of the second supplier's name keeps only that supplier, so name
        // matching ignores case.
        filter(base, R.id.edtSupplierName, "lactate");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Lactate Nord SA") && !AppRun.shows(base, "Agro Vest SRL")));
        // The name field must be emptied first. The filter applies only its first filled field, so
        // a name still set would hide the CIF criterion below.
        filter(base, R.id.edtSupplierName, "");
        filter(base, R.id.edtSupplierCif, "RO111");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Agro Vest SRL") && !AppRun.shows(base, "Lactate Nord SA")));
    }

    /** J75: the overflow's Excel export writes the listed suppliers. */
    @Test
    public void exportsTheSupplierListToExcel() throws Exception {
        supplier("s-lemn", "Lemn Bun SRL", "RO333", "lemn@bun.ro", "0744555666", "Brasov");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_furnizori);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Lemn Bun SRL")));
        // The overflow icon opens a PopupMenu. Robolectric's shadow hands back that menu, so the
        // test fires the export item's click listener directly instead of tapping the popup.
        AppRun.click(base, base.mainView.findViewById(R.id.imgMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_exportexcel));
        // AppRun.xls reads the written workbook back as rows of cell strings, header row first.
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Furnizori.xls"));
        assertEquals("Denumire", rows.get(0).get(0));
        // Columns run name, CIF, NrReg, e-mail, phone, address. The third cell is the '-' that
        // supplier() stores in NrReg.
        assertTrue(rows.contains(Arrays.asList("Lemn Bun SRL", "RO333", "-", "lemn@bun.ro", "0744555666", "Brasov")));
    }

    /** J76 and J77: a supplier added through the form is listed and viewed with its balance; an edit changes it, not its balance. */
    @Test
    public void addsViewsAndEditsASupplier() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_furnizori);
        // The floating action button opens an empty add form in the same main view. E-mail and
        // address are left blank here.
        AppRun.click(base, base.mainView.findViewById(R.id.fab));
        ((EditText) base.mainView.findViewById(R.id.edtSupplierName)).setText("Metal Prod SRL");
        ((EditText) base.mainView.findViewById(R.id.edtSupplierCif)).setText("RO444");
        ((EditText) base.mainView.findViewById(R.id.edtSupplierPhone)).setText("0755000999");
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        // The toast is how the form reports a successful add. The row appears only after the save
        // reaches the store, hence the second wait.
        assertTrue(AppRun.waitFor(base, () -> "Furnizorul a fost adaugat!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Metal Prod SRL")));

        // This is read back from the server store, not the screen. The untouched e-mail field was
        // saved as '-', the same placeholder the seed helper uses.
        Supplier saved = find("Metal Prod SRL");
        assertEquals("-", saved.getEmail());
        // Balance example: n-1 owes 1190 - 190 = 1000 and n-2 owes 500 - 0 = 500. n-3 is skipped
        // because its status is Anulat, so the view must show 1000 + 500 = 1500.00 Lei. A null
        // status counts as not annulled.
        nir(saved, "n-1", 1190f, 190f, null);
        nir(saved, "n-2", 500f, 0f, null);
        nir(saved, "n-3", 300f, 0f, "Anulat");
        open(base, "Metal Prod SRL");
        assertTrue(AppRun.shows(base, "RO444"));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "1500.00 Lei")));

        // Edit mode reuses the form ids, so edtSupplierAdress is the address field of the supplier
        // being viewed.
        AppRun.click(base, base.mainView.findViewById(R.id.imgEdit));
        ((EditText) base.mainView.findViewById(R.id.edtSupplierAdress)).setText("Str. Fabricii 3, Cluj");
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "Furnizorul a fost modificat!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.shows(base, "Str. Fabricii 3, Cluj"));
        // The new address must be in the store as well as on the screen.
        assertEquals("Str. Fabricii 3, Cluj", find("Metal Prod SRL").getAdress());
        // Back on the list the balance is still 1500.00 Lei. The check against 3000.00 Lei, twice
        // that amount, shows the edit did not add the NIR amounts again.
        AppRun.click(base, base.mainView.findViewById(R.id.imgBack));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Metal Prod SRL") && AppRun.shows(base, "1500.00 Lei")));
        assertFalse(AppRun.shows(base, "3000.00 Lei"));
    }

    /** The form's message on an empty name; nothing is saved. */
    @Test
    public void theSupplierFormRefusesAnEmptyName() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_furnizori);
        AppRun.click(base, base.mainView.findViewById(R.id.fab));
        ((EditText) base.mainView.findViewById(R.id.edtSupplierCif)).setText("RO999");
        // Saving with only the CIF filled puts the message on the name field. The form title still
        // showing proves the form stayed open and nothing was added.
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        assertEquals("Introduceti Denumirea Furnizorului!", ((EditText) base.mainView.findViewById(R.id.edtSupplierName)).getError().toString());
        assertTrue(AppRun.shows(base, "Adaugare Furnizor"));
    }

    /** J78: deleting from the supplier's view removes it from the stand-in and the list. */
    @Test
    public void deletesASupplier() throws Exception {
        supplier("s-sterge", "De Sters SRL", "RO555", "-", "-", "-");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_furnizori);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "De Sters SRL")));
        open(base, "De Sters SRL");
        // Deleting asks for confirmation first, and the delete itself sits on the dialog's
        // negative button.
        AppRun.click(base, base.mainView.findViewById(R.id.imgDelete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.click(base, confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        // After the delete the app returns to the Furnizori list, and the store entry is gone as
        // well.
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(base, "De Sters SRL") && AppRun.shows(base, "Furnizori")));
        assertNull(app.server.store.get(AppRun.ACCOUNT, "Supplier", "s-sterge", Supplier.class));
    }

    /** J79: the e-mail, SMS and phone links start their Intents; a missing e-mail gives a message. */
    @Test
    public void contactsASupplier() throws Exception {
        supplier("s-contact", "Contact SRL", "RO666", "vanzari@contact.ro", "0766123456", "Iasi");
        supplier("s-fara", "Fara Email SRL", "RO777", "-", "-", "-");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_furnizori);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Contact SRL")));
        open(base, "Contact SRL");
        // Robolectric records each started activity instead of running it, and
        // getNextStartedActivity takes them off in order. E-mail goes out as ACTION_SENDTO with
        // mailto, SMS as ACTION_VIEW with sms, and phone as ACTION_DIAL with tel.
        AppRun.click(base, base.mainView.findViewById(R.id.tvEmailLink));
        Intent mail = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:vanzari@contact.ro", mail.getDataString());
        AppRun.click(base, base.mainView.findViewById(R.id.tvSms));
        Intent sms = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:0766123456", sms.getDataString());
        AppRun.click(base, base.mainView.findViewById(R.id.tvPhoneLink));
        Intent call = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0766123456", call.getDataString());

        // Goes back to the list to open the second supplier, whose e-mail is the '-' placeholder.
        AppRun.click(base, base.mainView.findViewById(R.id.imgBack));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Fara Email SRL")));
        open(base, "Fara Email SRL");
        AppRun.click(base, base.mainView.findViewById(R.id.tvEmailLink));
        // With '-' as e-mail no Intent starts and a dialog shows the message instead. That is why
        // the text is sought in the dialog's decor view, not the activity.
        assertNull(shadowOf(base).getNextStartedActivity());
        assertTrue(AppRun.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Email invalid."));
    }

    /** J80: the map link shows the supplier's address as the device's geocoder finds it. */
    @Test
    public void showsASuppliersAddressOnTheMap() throws Exception {
        supplier("s-harta", "Harta SRL", "RO888", "-", "-", "Strada Lunga 5, Brasov");
        // Only the parts the map dialog joins are filled in. The expected line below is
        // thoroughfare, sub-thoroughfare, locality and country, separated by spaces.
        Address address = new Address(Locale.ROOT);
        address.setThoroughfare("Strada Lunga");
        address.setSubThoroughfare("5");
        address.setLocality("Brasov");
        address.setCountryName("Romania");
        address.setLatitude(45.64);
        address.setLongitude(25.59);
        // Set before the screen opens, and left in place for the rest of the class.
        DeviceGeocoder.answer = Collections.singletonList(address);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_furnizori);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Harta SRL")));
        open(base, "Harta SRL");
        AppRun.click(base, base.mainView.findViewById(R.id.tvMapLink));
        // The latest dialog is the map. Its title shows the supplier's name at once, but the
        // address line arrives only after the lookup, hence the wait.
        Dialog map = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.shows(map.getWindow().getDecorView(), "Harta SRL"));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(map.getWindow().getDecorView(), "Strada Lunga 5 Brasov Romania")));
    }

    /**
     * Seeds a supplier straight into the server store under the test account. Fields no test
     * checks get '-', and callers pass '-' for email, phone or adress to make them count as
     * missing.
     */
    static void supplier(String guid, String name, String cif, String email, String phone, String adress) throws Exception {
        Supplier supplier = new Supplier();
        supplier.setGuid(guid);
        supplier.setName(name);
        supplier.setCif(cif);
        supplier.setNrReg("-");
        supplier.setWeb("-");
        supplier.setBank("-");
        supplier.setBankAccount("-");
        supplier.setEmail(email);
        supplier.setPhone(phone);
        supplier.setAdress(adress);
        // Records the owning account inside the entity, matching the account key used by put
        // below.
        supplier.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Supplier", guid, supplier);
    }

    /**
     * Seeds one NIR for the supplier. The NIR points at it through a Supplier2 holding only its
     * guid and name. The supplier view adds total minus paid to the balance unless status is
     * Anulat.
     */
    static void nir(Supplier supplier, String guid, float total, float paid, String status) throws Exception {
        Supplier2 from = new Supplier2();
        from.setGuid(supplier.getGuid());
        from.setName(supplier.getName());
        Nir2 nir = new Nir2();
        nir.setGuid(guid);
        nir.setSupplier(from);
        nir.setTotalValue(total);
        nir.setPaid(paid);
        nir.setStatus(status);
        nir.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Nir", guid, nir);
    }

    static Supplier find(String name) {
        // Returns the first stored supplier whose name equals the argument exactly, or null when
        // none does.
        for (Supplier s : app.server.store.list(AppRun.ACCOUNT, "Supplier", Supplier.class)) if (name.equals(s.getName())) return s;
        return null;
    }

    /** Fills one field of the filter form (the others as they are) and applies it. */
    static void filter(BaseActivity1 base, int field, String text) throws Exception {
        // imgSerarch opens the filter form. Only the given field changes, so values typed by
        // earlier calls stay and still count toward the first-filled-field rule.
        AppRun.click(base, base.mainView.findViewById(R.id.imgSerarch));
        ((EditText) base.mainView.findViewById(field)).setText(text);
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
    }

    /** Taps the supplier's row in the list. */
    static void open(BaseActivity1 base, String name) throws Exception {
        // Walks only the rows the RecyclerView has laid out and taps the first whose title matches
        // exactly. When none matches nothing happens, and the caller's next assertion is what
        // fails.
        RecyclerView list = base.mainView.findViewById(R.id.lstSuppliers);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                AppRun.click(base, row);
                return;
            }
        }
    }
}
