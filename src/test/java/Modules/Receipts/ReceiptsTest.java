/*
 * End-to-end Robolectric tests drive the receipt screens of the running app through taps, menu
 * picks and dialogs. They check what the screens, the generated PDF and the outgoing intents show,
 * and what the server store keeps afterwards. One AppRun serves every test: it is started before
 * the first test and stopped after the last, so records seeded by one test stay for the others,
 * and each test uses its own client names. Each test seeds clients, invoices, series and receipts
 * straight into the store with the helpers at the bottom, then opens a screen and polls with
 * AppRun.waitFor until the asynchronous loads land.
 */
package Modules.Receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;
import Host.StartApp;

import DataEntities.PeriodInfo;

import PrivaRa.Client;
import PrivaRa.Invoice;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.Series;
import PrivaRa.Series2;
import PrivaRa.Settings2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.print.IPrintManager;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Receipts (J47-J58) and the client statement reached from a receipt (J22-J24), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    /**
     * Shared by all tests and every helper; it is set in startApp, so helpers only work after that
     * has run.
     */
    static AppRun app;
    static final String ACCOUNT = AppRun.ACCOUNT;

    /**
     * Runs once per class, so data seeded by any test stays visible to the tests that run after
     * it, in whatever order JUnit picks.
     */
    @BeforeClass
    public static void startApp() throws Exception {
        app = AppRun.start("ReceiptsTest");
    }

    @AfterClass
    public static void stopApp() {
        app.stop();
    }

    @Test
    public void listTabsFilterTheFullListAndTheExportHoldsItsRows() throws Exception {
        // Three receipts: two Incasare receipts for one client, one Emisa and one Anulata, and a
        // Plata receipt under another client guid, which no tab of this list is expected to show.
        String client = seedClient("Alfa Trade SRL");
        seedReceipt("Chitanta", "AL", 3, 40, "Emisa", client, "Alfa Trade SRL", "Incasare", null);
        seedReceipt("Ordin de plata", null, 8, 25, "Anulata", client, "Alfa Anulat SA", "Incasare", null);
        seedReceipt("Ordin de plata", null, 9, 70, "Emisa", "s1", "Alfa Furnizor SRL", "Plata", null);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_incasari_plati);
        Receipts receipts = base.receipts;
        // list1 holds one page fragment per tab; the wait ends once all three exist.
        assertTrue(AppRun.waitFor(base, () -> receipts.list1 != null && receipts.list1.size() == 3));
        assertTrue(AppRun.tabsReadable(base));
        assertEquals(View.GONE, receipts.tvLoading.getVisibility());

        // Expected names per tab: tab 0 shows both Incasare receipts, tab 1 only the Emisa one and
        // tab 2 only the Anulata one, so on tab 1 Alfa Anulat SA must be absent.
        String[][] shown = {{"Alfa Trade SRL", "Alfa Anulat SA"}, {"Alfa Trade SRL"}, {"Alfa Anulat SA"}};
        for (int tab = 0; tab < 3; tab++) {
            receipts.viewPager.setCurrentItem(tab);
            // Changing the tab and then idling lets that page render before its view is read.
            StartApp.idle(base, 10000);
            View page = receipts.list1.get(tab).getView();
            for (String name : new String[]{"Alfa Trade SRL", "Alfa Anulat SA"}) {
                // One assertion covers both presence and absence: the expected value is whether
                // the name belongs to this tab's list.
                assertEquals("tab " + tab + ": " + name, List.of(shown[tab]).contains(name), AppRun.shows(page, name));
            }
            assertFalse(AppRun.shows(page, "Alfa Furnizor SRL"));
        }

        base.findViewById(R.id.imgSerarch).performClick();
        base.findViewById(R.id.imgSave).performClick();
        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        Spinner series = base.findViewById(R.id.cbxDocSeries);
        // Waits for the series spinner to be filled, as a sign the filter panel has loaded, before
        // typing the name.
        assertTrue(AppRun.waitFor(base, () -> series.getSelectedItem() != null));
        ((EditText) base.findViewById(R.id.tbxClientSupplierName)).setText("alfa");
        base.findViewById(R.id.imgSave).performClick();
        // The lower-case name filter alfa must match both Alfa receipts on tab 0, while clients
        // seeded by other tests, such as Beta Impex SRL, stay out.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(receipts.list1.get(0).getView(), "Alfa Anulat SA")));
        assertTrue(AppRun.shows(receipts.list1.get(0).getView(), "Alfa Trade SRL"));
        assertFalse(AppRun.shows(receipts.list1.get(0).getView(), "Beta"));
        // The view tagged Client in the active-filter strip reopens the client filter; narrowing
        // it to anulat leaves only Alfa Anulat SA.
        base.findViewById(R.id.layoutFiltreActiveList).findViewWithTag("Client").performClick();
        ((EditText) base.findViewById(R.id.tbxClientNumber)).setText("anulat");
        base.findViewById(R.id.btnSearch1).performClick();
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(receipts.list1.get(0).getView(), "Alfa Trade SRL")));
        assertTrue(AppRun.shows(receipts.list1.get(0).getView(), "Alfa Anulat SA"));

        base.findViewById(R.id.imgMenu).performClick();
        // The export covers the list as filtered and is offered through a chooser intent.
        menu(base, R.id.action_exportexcel);
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Incasari.xls"));
        assertEquals(List.of("Client", "Document", "Serie si Nr", "Data", "Valoare"), rows.get(0));
        // Four rows: the header, the single remaining receipt at index 1 and, at index 3, a total
        // of 25.00, which is the value of that one Anulata receipt.
        assertEquals(rows.toString(), 4, rows.size());
        assertEquals(List.of("Alfa Anulat SA", "Ordin de plata", "8"), rows.get(1).subList(0, 3));
        assertEquals(List.of("Total: ", "25.00"), rows.get(3).subList(3, 5));
    }

    @Test
    public void aChitantaShowsItsPdfInTheChosenLayoutAndLeavesTheAppAsIntents() throws Exception {
        String client = seedClient("Beta Impex SRL");
        String invoice = seedInvoice(client, "Beta Impex SRL", "BF", 7, 100);
        // The receipt allocates all of its 40 to invoice-BF7, whose total is 100, so the chosen
        // layout has an allocation line to show.
        Receipt2 receipt = seedReceipt("Chitanta", "BC", 5, 40, "Emisa", client, "Beta Impex SRL", "Incasare", invoice);
        BaseActivity1 base = openReceipt("Beta Impex SRL");

        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Chitanta BC 5")));
        File pdf = new File(base.getFilesDir(), "report.pdf");
        // report.pdf is written after the receipt opens; waitFor retries pdfText until the client
        // line appears.
        assertTrue(AppRun.waitFor(base, () -> pdfText(pdf).contains("Am primit de la: Beta Impex SRL")));
        assertEquals(View.GONE, base.receipts.tvLoading1.getVisibility());
        assertTrue(pdfText(pdf).contains("Suma de: 40.00 Lei"));
        // The default layout leaves the allocation line out.
        assertFalse(pdfText(pdf).contains("Factura " + invoice));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_mod_afisare);
        AlertDialog format = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) format.findViewById(R.id.rbtnDefault1)).setChecked(true);
        format.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the rbtnDefault1 layout is confirmed with the negative button, the PDF carries the
        // seeded line: the text Factura invoice-BF7, the invoice total 100.00 and the allocated
        // 40.00.
        assertTrue(AppRun.waitFor(base, () -> pdfText(pdf).contains("Factura " + invoice + " | 100.00 | 40.00")));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_deschide_pdf);
        // Opening the PDF goes through a chooser whose wrapped intent views application/pdf.
        Intent open = shadowOf(base).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is copied under a name built from type, series and number: Chitanta, BC and 5.
        assertTrue(new File(base.getFilesDir(), "Chitanta_BC_5.pdf").exists());

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_share);
        Intent share = shadowOf(base).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing also goes through a chooser, and the subject starts with the series and number,
        // BC 5.
        assertEquals("Documentul BC 5 - Via Factura", share.getStringExtra(Intent.EXTRA_SUBJECT));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_exportpdf);
        Intent link = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The web export opens a link ending with the receipt's guid, with no chooser in between.
        assertTrue(link.getDataString().endsWith("DownloadChitanta?guid=" + receipt.getGuid()));

        String[] printed = new String[1];
        // A proxied IPrintManager records the String first argument of each print call and returns
        // null for every method.
        IPrintManager printService = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(), new Class<?>[]{IPrintManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("print")) printed[0] = (String) args[0];
                    return null;
                });
        ((ShadowContextImpl) Shadow.extract(base.getBaseContext())).setSystemService(Context.PRINT_SERVICE, new PrintManager(base, printService, 0, 0));
        base.findViewById(R.id.imgPrint).performClick();
        // The print button must reach print with Document as its first argument.
        assertEquals("Document", printed[0]);

        base.findViewById(R.id.fab).performClick();
        TextView to = base.findViewById(R.id.tbxTo);
        // The email form fills the recipient from the client's seeded email, which seedClient
        // builds from the first word of the name, Beta, in lower case.
        assertTrue(AppRun.waitFor(base, () -> "office@beta.example".equals(to.getText().toString())));
        base.findViewById(R.id.imgSend).performClick();
        // Sending builds a SENDTO intent, wrapped in a chooser, with that recipient and a body
        // that carries the receipt's download link.
        Intent mail = shadowOf(base).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("office@beta.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("DownloadChitanta?guid=" + receipt.getGuid()));
    }

    @Test
    public void aLogoPickedFromTheGalleryIsKeptForTheReceiptAndShowsOnItsPdf() throws Exception {
        String client = seedClient("Eta Media SRL");
        Receipt2 receipt = seedReceipt("Chitanta", "HC", 2, 10, "Emisa", client, "Eta Media SRL", "Incasare", null);
        BaseActivity1 base = openReceipt("Eta Media SRL");
        File image = new File(base.getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 60 by 40 PNG, so the picker and the PDF have an image to decode.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path must be set before the provider is registered under the MediaStore authority,
        // which routes the app's image queries to Gallery.
        Gallery.images = new String[]{image.getPath()};
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Both the newer and the older image-read permissions are granted, so the picker's check
        // passes on either API level.
        shadowOf(base.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_personalizeaza);
        base.findViewById(R.id.btnSetLogo).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView images = picker.findViewById(R.id.lstImages);
        // With one path in Gallery.images exactly one row is expected; it is tapped and then
        // confirmed.
        assertTrue(AppRun.waitFor(base, () -> images.getChildCount() == 1));
        images.getChildAt(0).findViewById(R.id.itemView).performClick();
        picker.findViewById(R.id.btnSelect).performClick();
        idle(base);
        base.findViewById(R.id.imgSave).performClick();
        assertTrue(AppRun.waitFor(base, () -> "Logo-ul a fost salvat!".equals(ShadowToast.getTextOfLatestToast())));
        // After saving, the stored receipt points through its logo guid to a Settings record named
        // LogoChitanta.
        String logo = stored(receipt.getGuid()).getLogoGuid();
        assertEquals("LogoChitanta", app.server.store.get(ACCOUNT, "Settings", logo, Settings2.class).getName());

        base.findViewById(R.id.imgCancel).performClick();
        File pdf = new File(base.getFilesDir(), "report.pdf");
        // Leaving the customisation screen regenerates the PDF, which then carries the logo marker
        // text.
        assertTrue(AppRun.waitFor(base, () -> pdfText(pdf).contains("[Logo personalizat]")));
    }

    /** The phone's gallery as MediaStore answers the picker: the images' paths, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Paths returned by every query. The field is static because Robolectric builds the
         * provider itself, so tests fill it before setupContentProvider.
         */
        static String[] images = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection and gets one row per path, ignoring
            // selection, arguments and order, so paths come back in array order; an empty array
            // gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each row has exactly two values, the path and Pictures, so the projection must have
            // two columns in that order, because MatrixCursor rejects a row whose length differs
            // from its column count.
            for (String path : images) cursor.addRow(new Object[]{path, "Pictures"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void collectingAnInvoiceFromItsMenuIssuesTheNextChitantaAndTheInvoiceIsCollected() throws Exception {
        String client = seedClient("Epsilon Com SRL");
        String invoice = seedInvoice(client, "Epsilon Com SRL", "EF", 4, 80);
        // EC becomes the only series in use, at number 15, so the new receipt must take number 15.
        seedSeries("EC", 15);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_facturi);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Epsilon Com SRL")));
        tapRow(base, base.getWindow().getDecorView(), "Epsilon Com SRL");
        base.findViewById(R.id.imgMenu).performClick();
        // Collecting from the invoice's menu opens a new receipt form prefilled from that invoice.
        menu(base, R.id.action_incaseaza);

        // The form fills asynchronously; the value and the allocated line both equal the invoice
        // total of 80, printed from a float as 80.0.
        assertTrue(AppRun.waitFor(base, () -> "80.0".equals(((TextView) base.findViewById(R.id.tbxReceiptValue)).getText().toString())));
        assertEquals("Epsilon Com SRL", ((TextView) base.findViewById(R.id.tvClient)).getText().toString());
        assertEquals("Serie EC , Nr. 15", ((TextView) base.findViewById(R.id.tvSeries)).getText().toString());
        assertEquals("80.0", ((TextView) base.findViewById(R.id.lstFacturiIncasate).findViewById(R.id.tvSoldDocument)).getText().toString());
        base.findViewById(R.id.imgSave).performClick();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Chitanta EC 15")));
        // Saving issued Chitanta EC 15 and moved the stored series counter from 15 to 16.
        assertEquals(16, app.server.store.list(ACCOUNT, "Series", Series2.class).stream()
                .filter(x -> "EC".equals(x.getSeriesName())).findFirst().get().getSeriesCurrentNumber());

        AppRun.open(base, R.id.nav_facturi);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Epsilon Com SRL")));
        View row = AppRun.find(base.getWindow().getDecorView(), "Epsilon Com SRL");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // 80 of 80 was allocated, so the row shows Incasata, and the second check rules out
        // Incasata Partial.
        assertTrue(AppRun.shows(row, "Incasata"));
        assertFalse(AppRun.shows(row, "Incasata Partial"));
    }

    @Test
    public void aNewReceiptForAPickedClientShowsInTheClientsStatementAndBalance() throws Exception {
        String client = seedClient("Zeta Grup SRL");
        String invoice = seedInvoice(client, "Zeta Grup SRL", "ZF", 2, 100);
        // ZF 2 for 100 is dated today; ZF 1 for 200 is moved 70 days back, with its due date 30
        // days ahead.
        Invoice old = app.server.store.get(ACCOUNT, "Invoice", seedInvoice(client, "Zeta Grup SRL", "ZF", 1, 200), Invoice.class);
        // 70 days is 6,048,000,000 ms, past the int limit of 2,147,483,647, so the long literal
        // keeps the product from wrapping.
        old.setDate(new Date(System.currentTimeMillis() - 70L * 24 * 3600 * 1000));
        old.setTermenPlata(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        app.server.store.put(ACCOUNT, "Invoice", old.getGuid(), old);
        seedSeries("ZC", 3);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_incasari_plati);
        base.findViewById(R.id.fab).performClick();
        // The new form picks the series in use; ZC in the label shows the form has loaded.
        assertTrue(AppRun.waitFor(base, () -> ((TextView) base.findViewById(R.id.tvSeries)).getText().toString().contains("ZC")));
        base.findViewById(R.id.tvClient).performClick();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Zeta Grup SRL")));
        View clientRow = AppRun.find(base.getWindow().getDecorView(), "Zeta Grup SRL");
        while (clientRow.findViewById(R.id.tvSelect) == null) clientRow = (View) clientRow.getParent();
        clientRow.findViewById(R.id.tvSelect).performClick();

        RecyclerView unpaid = base.findViewById(R.id.lstFacturiNeincasate);
        assertTrue(AppRun.waitFor(base, () -> unpaid.getChildCount() == 2));
        View row = AppRun.find(unpaid, "Factura ZF 2");
        while (row.getParent() != unpaid) row = (View) row.getParent();
        ((EditText) row.findViewById(R.id.tbxValRepartizata)).setText("30");
        row.findViewById(R.id.btnIncaseaza).performClick();
        StartApp.idle(base, 10000);
        base.findViewById(R.id.imgSave).performClick();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Chitanta ZC 3")));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_vezi_client);
        // The client's total balance is 100 + 200 - 30 = 270.00 Lei.
        assertTrue(AppRun.waitFor(base, () -> base.findViewById(R.id.tvSoldTotal) != null
                && "270.00 Lei".equals(((TextView) base.findViewById(R.id.tvSoldTotal)).getText().toString())));
        assertTrue(AppRun.shows(base, "Zeta Grup SRL"));

        base.findViewById(R.id.linearSold).performClick();
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Sold: Zeta Grup SRL") && AppRun.shows(base, "Factura ZF 2")));
        // The statement opens on a default period that shows ZF 2 at 100 - 30 = 70.00 and leaves
        // out ZF 1, dated 70 days back; the label ends with a space.
        assertEquals("70.00 Lei ", ((TextView) base.findViewById(R.id.tvSoldTotal1)).getText().toString());
        assertFalse(AppRun.shows(base, "Factura ZF 1"));
        base.findViewById(R.id.imgSerarch).performClick();
        Dialog periods = ShadowDialog.getLatestDialog();
        Spinner period = periods.findViewById(R.id.cbxPeriod);
        // The Ultimele 12 luni period is matched by its text rather than by its position in the
        // spinner.
        for (int i = 0; i < period.getCount(); i++) {
            if (((PeriodInfo) period.getItemAtPosition(i)).getText().equals("Ultimele 12 luni")) period.setSelection(i);
        }
        // Idles so the selection is handled before Ok is pressed.
        idle(base);
        periods.findViewById(R.id.btnOk).performClick();
        // With ZF 1 inside the period, the balance is back to 270.00 and the activity list has
        // three entries: both invoices and the receipt.
        assertTrue(AppRun.waitFor(base, () -> "270.00 Lei ".equals(((TextView) base.findViewById(R.id.tvSoldTotal1)).getText().toString())));
        assertEquals(3, ((RecyclerView) base.findViewById(R.id.lstClientActivity)).getAdapter().getItemCount());

        tapRow(base, base.findViewById(R.id.lstClientActivity), "Factura ZF 2");
        // ZF 2 is paid 30 of 100, so its status is Incasata Partial.
        assertTrue(AppRun.waitFor(base, () -> "Incasata Partial".equals(((TextView) base.findViewById(R.id.tvStatus)).getText().toString())));
        base.findViewById(R.id.imgBack).performClick();
        // Back returns to the statement, from which the receipt then opens with its title and
        // Emisa status.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Chitanta ZC 3")));
        tapRow(base, base.findViewById(R.id.lstClientActivity), "Chitanta ZC 3");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Chitanta ZC 3") && AppRun.shows(base, "Emisa")));
        assertEquals("Chitanta ZC 3", ((TextView) base.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void cancelRestoreAndDeleteChangeWhatTheServerKeeps() throws Exception {
        String client = seedClient("Gama Serv SRL");
        Receipt2 receipt = seedReceipt("Ordin de plata", null, 12, 30, "Emisa", client, "Gama Serv SRL", "Incasare", null);
        BaseActivity1 base = openReceipt("Gama Serv SRL");
        // An Ordin de plata is seeded without a series, so its text is just type and number 12;
        // the float value 30 prints as 30.0.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Ordin de plata 12")));
        assertEquals("30.0 Lei", ((TextView) base.findViewById(R.id.tvValue)).getText().toString());
        assertEquals("Gama Serv SRL", ((TextView) base.findViewById(R.id.tvClientFurnizor)).getText().toString());

        // The same menu item toggles the status: the first pass cancels to Anulata and the second
        // restores Emisa.
        for (String status : new String[]{"Anulata", "Emisa"}) {
            base.findViewById(R.id.imgMenu).performClick();
            menu(base, R.id.action_anuleaza);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Each pass, confirmed with the negative button, must show the new status in the
            // toast, on screen and in the stored record.
            assertTrue(status, AppRun.waitFor(base, () -> status.equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(status, ((TextView) base.findViewById(R.id.tvStatus)).getText().toString());
            assertEquals(status, stored(receipt.getGuid()).getStatus());
        }

        base.findViewById(R.id.tvInvoiceActions).performClick();
        // The actions history holds both changes, the restore and the cancel.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Restaurare Ordin de plata 12")));
        assertTrue(AppRun.shows(base, "Anulare Ordin de plata 12"));
        base.findViewById(R.id.imgBack).performClick();
        // Waits until the detail screen and its menu button are back before using them.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Ordin de plata 12") && base.findViewById(R.id.imgMenu) != null));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Deleting returns to the list; the wait covers the fragments being rebuilt and the
        // deleted row being gone.
        assertTrue(AppRun.waitFor(base, () -> base.receipts.list1 != null && AppRun.shows(base, "Incasari")
                && !base.receipts.list1.isEmpty() && base.receipts.list1.get(0).getView() != null
                && !AppRun.shows(base.receipts.list1.get(0).getView(), "Gama Serv SRL")));
        // The store then has no record under the receipt's guid.
        assertNull(stored(receipt.getGuid()));
    }

    @Test
    public void editingAReceiptAllocatesItToWhatIsLeftOnTheClientsUnpaidInvoices() throws Exception {
        String client = seedClient("Delta Prod SRL");
        String invoice = seedInvoice(client, "Delta Prod SRL", "DF", 21, 100);
        // Invoice DF 21 for 100 has 40 allocated from an Emisa receipt and 50 from an Anulata one;
        // receipt 33 starts at value 0 with no allocation.
        seedReceipt("Chitanta", "DC", 1, 40, "Emisa", client, "Delta Prod SRL", "Incasare", invoice);
        seedReceipt("Ordin de plata", null, 34, 50, "Anulata", client, "Delta Prod SRL", "Incasare", invoice);
        Receipt2 receipt = seedReceipt("Ordin de plata", null, 33, 0, "Emisa", client, "Delta Prod SRL", "Incasare", null);
        BaseActivity1 base = openReceipt("Ordin de plata 33");
        // Edit mode lists the client's unpaid invoices.
        base.findViewById(R.id.imgEdit).performClick();

        RecyclerView unpaid = base.findViewById(R.id.lstFacturiNeincasate);
        assertTrue(AppRun.waitFor(base, () -> unpaid.getChildCount() == 1));
        View row = unpaid.getChildAt(0);
        assertTrue(AppRun.shows(row, "Factura DF 21 din"));
        // Only the Emisa receipt counts against the invoice: 100 - 40 = 60.0 is open, and the
        // cancelled 50 is ignored.
        assertEquals("60.0", ((TextView) row.findViewById(R.id.tvSoldDocument)).getText().toString());
        EditText amount = row.findViewById(R.id.tbxValRepartizata);
        amount.setText("75");
        // 75 exceeds the open 60, so the field shows an error.
        assertEquals("Valoarea trebuie sa fie mai mica ca soldul documentului!", amount.getError().toString());
        amount.setText("45");
        row.findViewById(R.id.btnIncaseaza).performClick();
        StartApp.idle(base, 10000);
        // 45 fits the open 60; collecting it sets the receipt value to 45.0 and prefills the
        // description from the invoice.
        assertEquals("45.0", ((TextView) base.findViewById(R.id.tbxReceiptValue)).getText().toString());
        assertTrue(((TextView) base.findViewById(R.id.tbxReprezentand)).getText().toString().startsWith("Incasare Factura DF 21 din"));

        ((TextView) base.findViewById(R.id.tbxReceiptValue)).setText("50");
        base.findViewById(R.id.imgSave).performClick();
        // A value of 50 no longer equals the 45 allocated, so saving stops at a dialog.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Valoarea incasarii trebuie sa fie egala"));
        // The failed save left the stored receipt without allocation lines.
        assertNull(stored(receipt.getGuid()).getReceiptInvoices());

        ((TextView) base.findViewById(R.id.tbxReceiptValue)).setText("45");
        base.findViewById(R.id.imgSave).performClick();
        // With value and allocation both at 45, the save goes through.
        assertTrue(AppRun.waitFor(base, () -> "Documentul a fost modificat!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "45.0 Lei")));
        Receipt2 saved = stored(receipt.getGuid());
        // The stored receipt now holds one line for the invoice, carrying 45.
        assertEquals(1, saved.getReceiptInvoices().size());
        assertEquals(invoice, saved.getReceiptInvoices().get(0).getInvoiceGuid());
        assertEquals(45f, saved.getReceiptInvoices().get(0).getValue(), 0.001);
    }

    @Test
    public void aNewReceiptWithoutAClientOrAValueIsNotSaved() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_incasari_plati);
        // Counts stored receipts first, since the store also holds receipts from other tests.
        int before = app.server.store.list(ACCOUNT, "Receipt", Receipt2.class).size();
        base.findViewById(R.id.fab).performClick();
        StartApp.idle(base, 10000);
        base.findViewById(R.id.imgSave).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no client picked, saving stops at a dialog, and the client field keeps its prompt.
        assertEquals("Selectati Clientul!", shadowOf(dialog).getMessage().toString());
        assertEquals("Selectati un Client!", ((TextView) base.findViewById(R.id.tvClient)).getText().toString());
        EditText value = base.findViewById(R.id.tbxReceiptValue);
        value.setText("");
        base.findViewById(R.id.imgSave).performClick();
        // With the value cleared, the next save flags that field instead.
        assertEquals("Introduceti valoarea incasarii!", value.getError().toString());
        // Neither attempt added a receipt.
        assertEquals(before, app.server.store.list(ACCOUNT, "Receipt", Receipt2.class).size());
    }

    // ---- helpers of this class

    /** Logs in, opens the receipt list and taps the row that shows the text. */
    static BaseActivity1 openReceipt(String text) throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_incasari_plati);
        // Waits for the first tab's fragment to exist and show the text, so the text must appear
        // on the first tab.
        assertTrue(AppRun.waitFor(base, () -> base.receipts.list1 != null && AppRun.shows(base.receipts.list1.get(0).getView(), text)));
        tapRow(base, base.receipts.list1.get(0).getView(), text);
        return base;
    }

    static void idle(BaseActivity1 base) throws Exception {
        // Runs queued work with the 10000 limit that every step of these tests uses.
        StartApp.idle(base, 10000);
    }

    /** Taps the row (the nearest view with a click listener) around the text shown under root. */
    static void tapRow(BaseActivity1 base, View root, String text) throws Exception {
        // Climbs from the view showing the text to the nearest ancestor with a click listener, so
        // the text must sit inside a clickable row.
        View row = AppRun.find(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle(base);
    }

    /** Picks the item of the popup menu just shown, as a tap on it does. */
    static void menu(BaseActivity1 base, int itemId) throws Exception {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        // The item must exist and be visible in the latest popup, or the test fails here.
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        // Calls the popup's item listener with the item, the same handler a tap reaches, then lets
        // queued work run.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        StartApp.idle(base, 10000);
    }

    static String pdfText(File file) {
        try {
            // ISO-8859-1 maps each byte to one char, so raw PDF bytes become a string without
            // decoding errors and ASCII text in them stays searchable. A missing or unreadable
            // file gives an empty string, so waitFor predicates just retry.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : "";
        } catch (Exception e) {
            return "";
        }
    }

    static Receipt2 stored(String guid) {
        // Reads the receipt straight from the store; after a delete this gives null.
        return app.server.store.get(ACCOUNT, "Receipt", guid, Receipt2.class);
    }

    static String seedClient(String name) throws Exception {
        Client client = new Client();
        // The guid comes from the name's hash, so a name seeded twice maps to the same key.
        client.setGuid("client-" + name.hashCode());
        client.setDenumire(name);
        // The email is built from the first word of the name in lower case, so Beta Impex SRL
        // gives beta as the first label of the domain.
        client.setEmail("office@" + name.split(" ")[0].toLowerCase() + ".example");
        client.setCumparatorGuid(ACCOUNT);
        client.setAddingModifyingDate(new Date());
        app.server.store.put(ACCOUNT, "Client", client.getGuid(), client);
        return client.getGuid();
    }

    /** A Chitanta series, the one in use (the others are no longer). */
    static void seedSeries(String name, int current) throws Exception {
        // Clears the in-use flag on every stored series and writes each one back, so series left
        // by earlier tests no longer count as in use.
        for (Series2 other : app.server.store.list(ACCOUNT, "Series", Series2.class)) {
            other.setSerieUtilizata(false);
            app.server.store.put(ACCOUNT, "Series", other.getGuid(), other);
        }
        app.series("Chitanta", name, current);
    }

    static String seedInvoice(String client, String clientName, String series, int number, float total) throws Exception {
        Series s = new Series();
        s.setSeriesName(series);
        s.setDocumentName("Factura");
        Invoice invoice = new Invoice();
        // The guid joins series and number, for example invoice-ZF2; tests use it both as the key
        // and inside expected PDF text.
        invoice.setGuid("invoice-" + series + number);
        invoice.setSeries(s);
        invoice.setInvoiceNumber(number);
        invoice.setInvoiceType("OUT");
        invoice.setStatus("Emisa");
        invoice.setDate(new Date());
        invoice.setDataLivrarii(invoice.getDate());
        // Issue, delivery and collection dates are all the same instant.
        invoice.setDataIncasarii(invoice.getDate());
        // Due in 30 days, which is 2,592,000,000 ms and beyond int range, hence the long literal.
        invoice.setTermenPlata(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        invoice.setTotalValue(total);
        invoice.setClientGuid(client);
        invoice.setClientName(clientName);
        invoice.setCumparatorGuid(ACCOUNT);
        app.server.store.put(ACCOUNT, "Invoice", invoice.getGuid(), invoice);
        return invoice.getGuid();
    }

    /** A receipt as the form saves it; with an invoice, all of its value is allocated to that invoice. */
    static Receipt2 seedReceipt(String type, String series, int number, float value, String status, String client, String clientName,
                                String incasarePlata, String invoice) throws Exception {
        Receipt2 receipt = new Receipt2();
        // The guid joins the type's hash, the series and the number; a null series concatenates as
        // the text null, as for Ordin de plata 12.
        receipt.setGuid("receipt-" + type.hashCode() + "-" + series + number);
        receipt.setTipDocument(type);
        // Receipts seeded without a series, such as Ordin de plata, get none at all.
        if (series != null) {
            Series2 s = new Series2();
            s.setSeriesName(series);
            s.setDocumentName(type);
            receipt.setSeries(s);
        }
        receipt.setDocumentNumber(number);
        receipt.setValue(value);
        receipt.setStatus(status);
        Thread.sleep(2); // each seeded receipt is newer than the one before: the list shows the newest first, two rows high
        receipt.setDate(new Date());
        receipt.setClientGuid(client);
        receipt.setClientName(clientName);
        receipt.setIncasarePlata(incasarePlata);
        receipt.setReprezentand("Incasare");
        receipt.setCumparatorGuid(ACCOUNT);
        if (invoice != null) {
            ReceiptInvoice2 line = new ReceiptInvoice2();
            line.setGuid("line-" + receipt.getGuid());
            line.setReceiptGuid(receipt.getGuid());
            line.setInvoiceGuid(invoice);
            // The single allocation line carries the whole receipt value.
            line.setValue(value);
            // The line text is Factura followed by the invoice guid, which the PDF checks then
            // expect.
            line.setInvoiceText("Factura " + invoice);
            // The invoice total is read from the store, so the invoice must be seeded before the
            // receipt.
            line.setInvoiceTotalValue(app.server.store.get(ACCOUNT, "Invoice", invoice, Invoice.class).getTotalValue());
            ArrayList<ReceiptInvoice2> lines = new ArrayList<>();
            lines.add(line);
            receipt.setReceiptInvoices(lines);
        }
        app.server.store.put(ACCOUNT, "Receipt", receipt.getGuid(), receipt);
        return receipt;
    }
}
