/*
 * Robolectric tests of the NIR screens: the list's status tabs and filter chips, the create and
 * edit form with its supplier, firm and product pickers and its price math, and the document
 * view's PDF and image attachments. One AppRun serves the class. Its setup stores a NIR series, a
 * product, a supplier, two firms, and a FirmaCeFactureaza record naming the first firm, which the
 * new form then shows. Tests seed NIRs into the store with seed, and read them back with stored or
 * by scanning. page and tab lay out one pager page and search it with find. choose, pick and menu
 * work chips, pickers and popups. find and clickable are public, so other test classes can use
 * them.
 */
package Modules.Nirs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapters.CustomPagerAdapter;
import Host.AppRun;
import Host.StartApp;
import Modules.Invoices.InvoiceDocumentTest;

import PrivaRa.Attachment;
import PrivaRa.Firm;
import PrivaRa.Nir2;
import PrivaRa.SendReciveData2;
import PrivaRa.Supplier;
import PrivaRa.Supplier2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NirsTest {

    /**
     * One day in milliseconds, as a long, so daysAgo * DAY and termDays * DAY do not overflow int
     * (800 days is about 6.9e10 ms).
     */
    static final long DAY = 24L * 3600 * 1000;
    static AppRun app;

    @BeforeClass
    public static void start() throws Exception {
        app = AppRun.start("NirsTest");
        // The form proposes 41 for the first new NIR and 42 after one is saved.
        app.series("Nir", "NIR", 41);
        // Price 0, so the create test types the price on the line itself.
        app.product("Faina alba", "kg", 0);
        Supplier supplier = new Supplier();
        supplier.setGuid("supplier-moara");
        supplier.setName("Moara Veche SRL");
        supplier.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Supplier", supplier.getGuid(), supplier);
        Firm firm = new Firm();
        firm.setGuid("firm-brutaria");
        firm.setFirmName("Brutaria Noastra SRL");
        firm.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Firm", firm.getGuid(), firm);
        Firm other = new Firm();
        other.setGuid("firm-patiseria");
        other.setFirmName("Patiseria Centrala SRL");
        other.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Firm", other.getGuid(), other);
        // Stored under the account key with the guid of Brutaria Noastra SRL; the new form opens
        // with that firm shown, which createANir waits for.
        SendReciveData2 choice = new SendReciveData2();
        choice.setGuid(firm.getGuid());
        app.server.store.put(AppRun.ACCOUNT, "FirmaCeFactureaza", AppRun.ACCOUNT, choice);
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** A NIR of the demo account as the form saves it: dated daysAgo, due in termDays, with what was paid on it. */
    static Nir2 seed(String guid, int number, String supplier, float total, float paid, int daysAgo, int termDays) throws Exception {
        // Net and VAT are derived from the gross total: 119 gives 100 net and 19 VAT.
        Supplier2 s = new Supplier2();
        s.setGuid("supplier-" + supplier);
        s.setName(supplier);
        Nir2 nir = new Nir2();
        nir.setGuid(guid);
        nir.setNirNumber(number);
        nir.setSupplier(s);
        // The date lies daysAgo days back; 800 days puts a NIR outside the list's default period,
        // so it only shows after "Oricand" is chosen.
        nir.setDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
        nir.setTermDate(new Date(System.currentTimeMillis() + termDays * DAY));
        nir.setValue(total / 1.19f);
        nir.setTva(total - total / 1.19f);
        nir.setTotalValue(total);
        // The status is always "Neplatit". The tabs follow paid against total instead: 38 of 238
        // lands in tab 2, and 357 of 357 in tab 3.
        nir.setPaid(paid);
        nir.setStatus("Neplatit");
        nir.setProducts(new ArrayList<>());
        nir.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Nir", guid, nir);
        return nir;
    }

    static Nir2 stored(String guid) {
        // Returns whatever the store holds under the guid. The edit check polls it until the new
        // observations appear.
        return app.server.store.get(AppRun.ACCOUNT, "Nir", guid, Nir2.class);
    }

    @Test
    public void listShowsEachNirInItsStatusTabWithThePeriodFilter() throws Exception {
        seed("nir-neplatit", 101, "Furnizor Unu", 119, 0, 2, 10);
        seed("nir-partial", 102, "Furnizor Doi", 238, 38, 3, 10);
        seed("nir-platit", 103, "Furnizor Trei", 357, 357, 4, 10);
        seed("nir-depasit", 104, "Furnizor Patru", 476, 0, 40, -10);
        seed("nir-vechi", 105, "Furnizor Vechi", 595, 0, 800, -770);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_niruri);
        assertTrue(AppRun.waitFor(base, () -> tab(base, 0, "Furnizor Unu")));
        assertTrue(tab(base, 1, "Furnizor Unu"));
        assertTrue(tab(base, 2, "Furnizor Doi"));
        // The partial tab's footer sums only its own NIRs; here that is the single one, 238.
        assertTrue(tab(base, 2, "Total: 238.00 Lei"));
        assertFalse(tab(base, 2, "Furnizor Unu"));
        assertTrue(tab(base, 3, "Furnizor Trei"));
        assertTrue(tab(base, 4, "Furnizor Patru"));
        assertFalse(tab(base, 0, "Furnizor Vechi"));

        // The period chip: "Oricand" lets the NIR older than a year in, "Azi" none of the seeded ones.
        choose(base, "Perioada", "Oricand");
        assertTrue(tab(base, 0, "Furnizor Vechi"));
        // With the period open, the overdue tab holds Patru and Vechi: 476 + 595 = 1071.
        assertTrue(tab(base, 4, "Total: 1071.00"));
        // The Status chip narrows even tab 0, "Toate", to partially paid NIRs.
        choose(base, "Status", "Platit Partial");
        assertTrue(tab(base, 0, "Furnizor Doi"));
        assertFalse(tab(base, 0, "Furnizor Unu"));
    }

    @Test
    public void createANirWithItsPickersAndLinesThenEditIt() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_niruri);
        AppRun.click(base, base.findViewById(R.id.fab));
        // Waits for both the number taken from the series and the default firm from
        // FirmaCeFactureaza.
        assertTrue(AppRun.waitFor(base, () -> "41".equals(AppRun.text(base, R.id.tbxNumber)) && AppRun.shows(base, "Brutaria Noastra SRL")));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Selectati furnizorul!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        AppRun.click(base, base.findViewById(R.id.tvSupplier));
        pick(base, "Moara Veche SRL");
        // The supplier text updates after the picker closes, hence the wait.
        assertTrue(AppRun.waitFor(base, () -> "Moara Veche SRL".equals(AppRun.text(base, R.id.tvSupplier))));
        AppRun.click(base, base.findViewById(R.id.tvFirm));
        pick(base, "Patiseria Centrala SRL");
        assertTrue(AppRun.waitFor(base, () -> "Patiseria Centrala SRL".equals(AppRun.text(base, R.id.tvFirm))));
        AppRun.click(base, base.findViewById(R.id.btnAddInvoiceProduct));
        // The VAT choices load after the line form opens; the line's 19% VAT depends on them being
        // there.
        assertTrue(AppRun.waitFor(base, () -> ((Spinner) base.findViewById(R.id.cbxVat)).getCount() > 0));
        AppRun.click(base, base.findViewById(R.id.lblProductName));
        pick(base, "Faina alba");
        // The unit comes from the picked product.
        assertEquals("kg", AppRun.text(base, R.id.tbxUnitateMasura));
        ((TextView) base.findViewById(R.id.tbxQuantity)).setText("3");
        ((TextView) base.findViewById(R.id.tbxPrice)).setText("10");
        ((TextView) base.findViewById(R.id.tbxAdaos)).setText("50");
        // The line: 3 x 10 = 30.00, VAT 19% = 5.70, sale price 10 + 50% + 19% = 17.85.
        assertTrue(AppRun.text(base, R.id.tvValLinie).startsWith("30.0"));
        assertTrue(AppRun.text(base, R.id.tvValTva).startsWith("5.7"));
        assertTrue(AppRun.text(base, R.id.tvOutPrice).startsWith("17.85"));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // Line value 30 plus VAT 5.70 gives the NIR total of 35.70.
        assertTrue(AppRun.waitFor(base, () -> AppRun.text(base, R.id.tvInvoiceTotals).startsWith("35.7")));
        assertTrue(AppRun.shows(base, "Faina alba"));
        assertTrue(AppRun.shows(base, "3 kg x 10.00 Lei"));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "NIR Nr. 41")));
        Nir2 saved = null;
        // Finds the saved NIR by its number, since its guid is made by the form.
        for (Nir2 nir : app.server.store.list(AppRun.ACCOUNT, "Nir", Nir2.class)) if (nir.getNirNumber() == 41) saved = nir;
        assertEquals(35.7f, saved.getTotalValue(), 0.001);
        assertEquals("Moara Veche SRL", saved.getSupplier().getName());
        assertEquals("Patiseria Centrala SRL", saved.getFirmName());
        assertEquals(17.85f, saved.getProducts().get(0).getOutPrice(), 0.001);

        AppRun.click(base, base.findViewById(R.id.imgEdit));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Editeaza NIR")));
        ((TextView) base.findViewById(R.id.tbxObservatii)).setText("Marfa receptionata integral");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // Copied into a local that never changes, because saved is reassigned in the loop and the
        // lambda below cannot capture it.
        String guid = saved.getGuid();
        assertTrue(AppRun.waitFor(base, () -> "Marfa receptionata integral".equals(stored(guid).getObservatii())));
        AppRun.click(base, base.findViewById(R.id.imgBack));
        // Back in the list, the new unpaid NIR is in tab 1, Neplatite.
        assertTrue(AppRun.waitFor(base, () -> tab(base, 1, "Moara Veche SRL")));
        AppRun.click(base, base.findViewById(R.id.fab));
        // The counter moved on to 42 after the save.
        assertTrue(AppRun.waitFor(base, () -> "42".equals(AppRun.text(base, R.id.tbxNumber))));
    }

    @Test
    public void aRowOpensTheNirsPdfAndItsImagesAreAddedViewedSharedAndDeleted() throws Exception {
        seed("nir-pdf", 201, "Lactate Sud SRL", 595, 0, 1, 15);
        // A 60 x 40 JPEG in the cache directory serves as the picked gallery image.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "aviz-livrare.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Points the Gallery provider from InvoiceDocumentTest at that file, then registers it
        // under the authority "media".
        InvoiceDocumentTest.Gallery.path = image.getPath();
        Robolectric.setupContentProvider(InvoiceDocumentTest.Gallery.class, "media");
        // The merged manifest of a real build registers Picasso's provider, which gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Grants the permission the image picker checks on this platform level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_niruri);
        assertTrue(AppRun.waitFor(base, () -> tab(base, 0, "Lactate Sud SRL")));
        // Taps the clickable row on page 0, which opens the NIR view and writes nir.pdf.
        AppRun.click(base, clickable(find(page(base, 0), "Lactate Sud SRL")));
        // pdf returns "" until the file exists, so the wait covers the PDF being written.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "NIR Nr. 201") && pdf(base).contains("Total: 595.00 Lei")));
        assertTrue(pdf(base).contains("Furnizor: Lactate Sud SRL"));

        AppRun.click(base, base.findViewById(R.id.fab));
        assertTrue(AppRun.shows(base, "Imagini NIR Nr. 201"));
        // Adding the image creates one row in the list and one NirAttachment record in the store.
        AppRun.pickImage(base, R.id.btnAddImages);
        RecyclerView list = base.findViewById(R.id.lstImages);
        assertTrue(AppRun.waitFor(base, () -> list.getChildCount() == 1 && AppRun.shows(list, "aviz-livrare.jpg")));
        assertEquals(1, app.server.store.list(AppRun.ACCOUNT, "NirAttachment", Attachment.class).size());

        // Tapping the row opens a preview dialog, which is closed before the menu actions.
        AppRun.click(base, list.getChildAt(0).findViewById(R.id.item));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Sharing goes through a chooser wrapping an ACTION_SEND of the JPEG, whose stream URI
        // ends in the file name.
        menu(base, list, R.id.action_share);
        assertTrue(AppRun.waitFor(base, () -> shadowOf(base).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(base).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("aviz-livrare.jpg"));

        menu(base, list, R.id.action_sterge);
        // Here too the negative button confirms the deletion; the toast, the empty list and the
        // empty store then follow.
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(AppRun.waitFor(base, () -> "Imaginea a fost stearsa!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(base, () -> list.getChildCount() == 0));
        assertTrue(app.server.store.list(AppRun.ACCOUNT, "NirAttachment", Attachment.class).isEmpty());
    }

    // ---------------------------------------------------------------------------------------

    static String pdf(BaseActivity1 base) {
        // ISO-8859-1 maps each byte to one char, so the plain text inside the PDF stays
        // searchable. Any read failure, including a missing file, gives "".
        try {
            return new String(Files.readAllBytes(new File(base.getFilesDir(), "nir.pdf").toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return "";
        }
    }

    /** One status page of the list (0 Toate, 1 Neplatite, 2 Platite Partial, 3 Platite, 4 Depasite), laid out. */
    static View page(BaseActivity1 base, int index) {
        ViewPager pager = base.findViewById(R.id.viewpager);
        // Returns null while the pager is missing or not yet holding a CustomPagerAdapter, so tab
        // can be polled from the moment the screen opens.
        if (pager == null || !(pager.getAdapter() instanceof CustomPagerAdapter)) return null;
        View page = ((CustomPagerAdapter) pager.getAdapter()).list.get(index).getView();
        // A fixed 1080 x 4000 layout gives an off-screen page its rows before it is searched.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 4000);
        return page;
    }

    static boolean tab(BaseActivity1 base, int index, String text) {
        View page = page(base, index);
        // False when the page is not ready yet, or when no visible text under it contains the
        // text.
        return page != null && find(page, text) != null;
    }

    /** Opens a filter chip and taps one of its choices, scrolled into view. */
    static void choose(BaseActivity1 base, String chip, String choice) throws Exception {
        // The chip is found by its label inside the active-filter bar, then climbed to its
        // clickable parent.
        AppRun.click(base, clickable(find(base.findViewById(R.id.layoutFiltreActiveList), chip)));
        RecyclerView list = base.findViewById(R.id.lstActiveFilterList);
        // RecyclerView binds only the rows near its position, so this scrolls one position at a
        // time until the choice is bound. It stops after itemCount tries, with a 100 ms idle after
        // each.
        for (int i = 0; find(list, choice) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StartApp.idle(base, 100);
        }
        AppRun.click(base, clickable(find(list, choice)));
    }

    /** Taps the Select button of a picker's row (Suppliers, Products) that shows the text. */
    public static void pick(BaseActivity1 base, String text) throws Exception {
        // Climbs from the matching text until an ancestor holds tvSelect, the view that picks the
        // row.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, text)));
        View row = find(base.getWindow().getDecorView(), text);
        while (row.findViewById(R.id.tvSelect) == null) row = (View) row.getParent();
        AppRun.click(base, row.findViewById(R.id.tvSelect));
    }

    /** Picks an item of an image row's menu. */
    static void menu(BaseActivity1 base, RecyclerView list, int itemId) throws Exception {
        // Always works on the first image row, since these tests hold one image.
        AppRun.click(base, list.getChildAt(0).findViewById(R.id.btnOptions));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is fired by calling the popup's click listener through its shadow. Idling the
        // main looper afterwards runs whatever work that action posted.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        popup.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first shown TextView under the view (rows of list views included) that holds the text. */
    public static View find(View view, String text) {
        // Views that are not VISIBLE are skipped together with everything under them. A match
        // means the text contains the string, not equals it.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        // ListView rows are built fresh from the adapter with no convertView, so rows scrolled out
        // of sight are searched too. The list's attached children are not searched a second time.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View found = find(list.getAdapter().getView(i, null, list), text);
                if (found != null) return found;
            }
            return null;
        }
        // Children are searched in order, depth first, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view itself or its nearest parent that takes clicks. */
    public static View clickable(View view) {
        // Throws for a null view, so a missing text fails here with "not shown". If no ancestor
        // takes clicks, the topmost View is returned.
        if (view == null) throw new AssertionError("not shown");
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }
}
