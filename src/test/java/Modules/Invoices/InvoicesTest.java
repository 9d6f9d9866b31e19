/*
 * Robolectric UI tests that drive the invoice, proforma and aviz screens of BaseActivity1 and
 * check both what the screens show and what ends up in app.server.store. One AppRun is started for
 * the whole class, and the class setup stores the series, products, client and firm that the
 * pickers offer. Each test seeds its own documents and receipts straight into the store under
 * AppRun.ACCOUNT, opens a drawer item and waits for rows to appear. The helpers below fall into
 * three groups: seed, withLine and collect write records; tab, row, tap, pick, line and document
 * work the views; stored and count read the store back. JUnit does not run the tests in source
 * order and the store and series counters are shared, so tests use distinct client names and read
 * counters instead of assuming them.
 */
package Modules.Invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;
import Host.StartApp;

import PrivaRa.Client;
import PrivaRa.CoteTva;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.Series;
import PrivaRa.Series2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The lists and forms of invoices, proformas and avize (J29-J35), each job from its drawer item. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    /**
     * One day in milliseconds. The 24L makes the product a long, so termDays * DAY in seed stays
     * in long arithmetic; for example, -5 days gives -432,000,000 ms.
     */
    static final long DAY = 24L * 3600 * 1000;

    /**
     * Shared by every test in the class, so documents and counter changes from one test stay
     * visible to the others.
     */
    static AppRun app;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class. The third argument of series seeds the counter: createAnInvoice
        // reads "series-FCT" back from the store rather than relying on this value.
        app = AppRun.start("InvoicesTest");
        app.series("Factura", "FCT", 7);
        app.series("Proforma", "PRF", 1);
        app.series("Chitanta", "CH", 1);
        app.product("Monitor", "buc", 500);
        app.product("Cablu", "buc", 10);
        app.client("Gamma Distrib SRL");
        // Stored by hand rather than through a helper; the account id in cumparatorGuid ties it to
        // the demo account, and createAnInvoice picks it by its name from the Firms picker.
        Firm firm = new Firm();
        firm.setGuid("firm-delta");
        firm.setFirmName("Delta Prod SRL");
        firm.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Firm", firm.getGuid(), firm);
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    @Test
    public void listShowsEachTypeInItsStatusTabs() throws Exception {
        // The seed arguments are type, series, number, client, total, days until due, and status.
        // Unpaid and due in 10 days: the row should appear in tabs 0 and 5.
        seed("OUT", "LST", 1, "Lista Unpaid SRL", 119, 10, null);
        // Fully collected (238 of 238), so it appears in tab 6 and not in tab 5.
        collect(seed("OUT", "LST", 2, "Lista Paid SRL", 238, 10, null), 238);
        // Due 5 days ago with only 40 of 100 collected, so it counts as late (tab 3) and still
        // shows in tab 0 as "LST 3".
        collect(seed("OUT", "LST", 3, "Lista Late SRL", 100, -5, null), 40);
        // 20 of 50 collected and not yet due, so it appears in the partial tab 4 but not in the
        // late tab 3.
        collect(seed("OUT", "LST", 4, "Lista Part SRL", 50, 10, null), 20);
        seed("OUT", "LST", 5, "Lista Cancelled SRL", 70, 10, "Anulata");
        // A negative total is what puts this row in tab 7.
        seed("OUT", "LST", 6, "Lista Storno SRL", -119, 10, null);
        seed("Proforma", "LPF", 1, "Lista Proforma SRL", 500, 10, null);
        // A proforma due 1 day ago; on the proformas screen it appears in tab 2, while the one due
        // in 10 days stays out of that tab.
        seed("Proforma", "LPF", 2, "Lista Late Proforma SRL", 500, -1, null);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_facturi);
        Invoices invoices = base.invoices;
        assertTrue(AppRun.waitFor(base, () -> tab(invoices, 0, "Lista Unpaid SRL")));
        assertTrue(AppRun.tabsReadable(base));
        assertTrue(tab(invoices, 0, "LST 3"));
        assertFalse(tab(invoices, 0, "Lista Proforma SRL"));
        assertTrue(tab(invoices, 3, "Lista Late SRL"));
        assertTrue(tab(invoices, 2, "Lista Cancelled SRL"));
        // Climbs from the matching text up to the row that holds tvTermDate. For a cancelled
        // document that field shows the status "Anulata" instead of a due date.
        View cancelled = AppRun.find(invoices.list1.get(2).getView(), "Lista Cancelled SRL");
        while (cancelled.findViewById(R.id.tvTermDate) == null) cancelled = (View) cancelled.getParent();
        assertEquals("Anulata", ((TextView) cancelled.findViewById(R.id.tvTermDate)).getText().toString());
        assertTrue(tab(invoices, 4, "Lista Part SRL"));
        assertFalse(tab(invoices, 4, "Lista Late SRL"));
        assertTrue(tab(invoices, 5, "Lista Unpaid SRL"));
        assertTrue(tab(invoices, 6, "Lista Paid SRL"));
        assertFalse(tab(invoices, 6, "Lista Unpaid SRL"));
        assertTrue(tab(invoices, 7, "Lista Storno SRL"));

        // The same Invoices fragment captured above is checked after switching to proformas, and
        // tab 0 no longer lists the invoices.
        AppRun.open(base, R.id.nav_proforme);
        assertTrue(AppRun.waitFor(base, () -> tab(invoices, 1, "Lista Proforma SRL")));
        assertFalse(tab(invoices, 0, "Lista Unpaid SRL"));
        assertTrue(tab(invoices, 2, "Lista Late Proforma SRL"));
        assertFalse(tab(invoices, 2, "Lista Proforma SRL"));
    }

    @Test
    public void avizeListExportsToExcel() throws Exception {
        seed("Aviz", "XAV", 1, "Export Unu SRL", 100, 10, null);
        seed("Aviz", "XAV", 2, "Export Doi SRL", 50.5f, 10, null);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_avize);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Export Doi SRL")));

        // Opens the overflow popup; the export item is then fired by calling the popup's click
        // listener through its shadow.
        AppRun.click(base, base.findViewById(R.id.imgMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_exportexcel));

        // The export hands off through a chooser that wraps a view intent with the Excel MIME
        // type.
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-excel", view.getType());
        // Reads back the file the export wrote. Row 0 is the header, whose first cell is "Client".
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Avize.xls"));
        assertEquals("Client", rows.get(0).get(0));
        List<String> clients = new ArrayList<>();
        // Joins columns 0, 1, 5 and 6 of each row, for example "Export Doi SRL | XAV 2 | 50.50 |
        // Emis".
        for (List<String> row : rows) clients.add(row.get(0) + " | " + row.get(1) + " | " + row.get(5) + " | " + row.get(6));
        assertTrue(clients.toString(), clients.contains("Export Doi SRL | XAV 2 | 50.50 | Emis"));
        // The last row holds only the sum, 100 + 50.50 = 150.50, with the client, number and
        // status cells left empty.
        assertEquals(" |  | 150.50 | ", clients.get(rows.size() - 1));
    }

    @Test
    public void createAnInvoiceWithItsPickersAndLinesThenEditIt() throws Exception {
        // Read rather than assumed, because other tests in the class may have used up numbers of
        // the FCT series.
        int next = app.server.store.get(AppRun.ACCOUNT, "Series", "series-FCT", Series2.class).getSeriesCurrentNumber();
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_facturi);
        AppRun.click(base, base.findViewById(R.id.fab));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Serie FCT , Nr. " + next)));
        // The user name fills in after the form opens; the wait makes the later check on
        // getIntocmitDeUserName meaningful.
        assertTrue(AppRun.waitFor(base, () -> "Demo Cont".contentEquals(((TextView) base.findViewById(R.id.tbxUser)).getText())));
        // Saving with no client stops at a validation dialog. Dismissing it lets later
        // getLatestAlertDialog calls see only new dialogs.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Selectati Clientul!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        AppRun.click(base, base.findViewById(R.id.tvClient));
        pick(base, "Gamma Distrib SRL");
        AppRun.click(base, base.findViewById(R.id.tvFirm));
        pick(base, "Delta Prod SRL");
        assertTrue(AppRun.shows(base, "Gamma Distrib SRL"));
        assertTrue(AppRun.shows(base, "Delta Prod SRL"));
        AppRun.click(base, base.findViewById(R.id.tvTermenPlata));
        ListView terms = ShadowDialog.getLatestDialog().findViewById(R.id.lstTermsDate);
        // Makes the ListView inside the dialog build its rows, so row can find "30 zile" in it.
        shadowOf(terms).populateItems();
        AppRun.click(base, row(terms, "30 zile"));
        assertTrue(AppRun.shows(base, "30 zile - "));

        // 2 x 500 = 1000 net plus 19% VAT (190) gives the 1190.0 total asserted below.
        line(base, "Monitor", "2");
        assertTrue(AppRun.shows(base, "2 buc x 500.00 Lei"));
        assertEquals("1190.0 Lei", ((TextView) base.findViewById(R.id.tvInvoiceTotals)).getText().toString());
        assertEquals("190.0 Lei", ((TextView) base.findViewById(R.id.tvTotalTva)).getText().toString());
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // Saving is asynchronous, so this polls the store until the new document appears.
        assertTrue(AppRun.waitFor(base, () -> stored("FCT", next) != null));
        Invoice saved = stored("FCT", next);
        assertEquals(1190, saved.getTotalValue(), 0.001);
        assertEquals("Delta Prod SRL", saved.getFirmName());
        assertEquals("Demo Cont", saved.getIntocmitDeUserName());
        assertEquals("Neincasata", saved.getStatus());
        // A successful save moves the series counter forward by exactly one.
        assertEquals(next + 1, app.server.store.get(AppRun.ACCOUNT, "Series", "series-FCT", Series2.class).getSeriesCurrentNumber());

        // After saving, the form gives way to the document view titled "Factura FCT n", whose
        // imgEdit reopens it for editing.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Factura FCT " + next)));
        AppRun.click(base, base.findViewById(R.id.imgEdit));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Editeaza Factura")));
        ((TextView) base.findViewById(R.id.tbxMentiuni)).setText("Livrare la depozit");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "Livrare la depozit".equals(stored("FCT", next).getMentiuni())));
        AppRun.open(base, R.id.nav_facturi);
        // Back in the list, the new document sits in tab 0 with its total formatted to two
        // decimals.
        assertTrue(AppRun.waitFor(base, () -> tab(base.invoices, 0, "FCT " + next)));
        assertTrue(tab(base.invoices, 0, "1190.00 Lei"));
    }

    @Test
    public void linesAreEditedAndRemovedWithTheTotalsRecomputed() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_proforme);
        AppRun.click(base, base.findViewById(R.id.fab));
        line(base, "Monitor", "1");
        line(base, "Cablu", "3");
        // Monitor 1 x 500 plus Cablu 3 x 10 is 530 net; 530 x 1.19 = 630.7.
        assertEquals("630.7 Lei", ((TextView) base.findViewById(R.id.tvInvoiceTotals)).getText().toString());

        // Tapping a line reopens it in the line editor. The line value and VAT recompute as the
        // quantity is typed: 4 x 500 = 2000, and 19% of that is 380.
        AppRun.click(base, row(base.findViewById(R.id.lstInvoiceProducts), "Monitor"));
        ((TextView) base.findViewById(R.id.tbxQuantity)).setText("4");
        assertEquals(" 2000.00 Lei", ((TextView) base.findViewById(R.id.tvValLinie)).getText().toString());
        assertEquals(" 380.00 Lei", ((TextView) base.findViewById(R.id.tvValTva)).getText().toString());
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // (2000 + 30) x 1.19 = 2415.7.
        assertEquals("2415.7 Lei", ((TextView) base.findViewById(R.id.tvInvoiceTotals)).getText().toString());

        View cablu = row(base.findViewById(R.id.lstInvoiceProducts), "Cablu");
        AppRun.click(base, cablu.findViewById(R.id.imgDelete));
        // In this confirmation the negative button is the one that deletes, as the totals dropping
        // afterwards show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives the deletion time to settle before the totals are read.
        StartApp.idle(base, 300);
        // Only Monitor is left: 2000 x 1.19 = 2380, of which 380 is VAT.
        assertEquals("2380.0 Lei", ((TextView) base.findViewById(R.id.tvInvoiceTotals)).getText().toString());
        assertEquals("380.0 Lei", ((TextView) base.findViewById(R.id.tvTotalTva)).getText().toString());
        assertFalse(AppRun.shows(base, "Cablu"));
    }

    @Test
    public void copyStornoAndProformaToInvoiceSaveNewDocuments() throws Exception {
        // One line of 2 x 100 gives value 200 and VAT 38, which matches the seeded total of 238.
        withLine(seed("OUT", "FCT", 3, "Copy Client SRL", 238, 10, null), 2, 100);
        withLine(seed("Proforma", "PRF", 4, "Proforma Client SRL", 119, 10, null), 1, 100);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_facturi);
        // Copy opens a new invoice form already filled with the source document's client; saving
        // it brings that client's document count from 1 to 2.
        document(base, "FCT 3", R.id.action_copy);
        assertTrue(AppRun.shows(base, "Factura noua"));
        assertTrue(AppRun.shows(base, "Copy Client SRL"));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> count("Copy Client SRL") == 2));

        AppRun.open(base, R.id.nav_facturi);
        // Storno also opens a form, and saving it adds a third document with the negated total,
        // -238.00, which lands in tab 7.
        document(base, "FCT 3", R.id.action_storneaza);
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> count("Copy Client SRL") == 3));
        AppRun.open(base, R.id.nav_facturi);
        assertTrue(AppRun.waitFor(base, () -> tab(base.invoices, 7, "Copy Client SRL")));
        assertTrue(tab(base.invoices, 7, "-238.00 Lei"));

        AppRun.open(base, R.id.nav_proforme);
        // Invoicing the proforma opens a new invoice for the same client, so that client then has
        // a proforma and an invoice (count 2).
        document(base, "PRF 4", R.id.action_factureaza_proforma);
        assertTrue(AppRun.shows(base, "Factura noua"));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> count("Proforma Client SRL") == 2));
        AppRun.open(base, R.id.nav_facturi);
        assertTrue(AppRun.waitFor(base, () -> tab(base.invoices, 0, "Proforma Client SRL")));
    }

    @Test
    public void filterScreenChipsAndQuickSearchNarrowTheList() throws Exception {
        // Numbers 101 and 102 keep these FCT documents apart from the ones numbered by the series
        // counter.
        seed("OUT", "FCT", 101, "Filtru Alfa SRL", 10, 10, null);
        seed("OUT", "FCT", 102, "Filtru Beta SRL", 20, 10, null);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_facturi);
        assertTrue(AppRun.waitFor(base, () -> tab(base.invoices, 0, "Filtru Beta SRL")));
        // Opens the filter screen and saves it at once, before its series have loaded; the assert
        // checks that the screen still closes.
        base.findViewById(R.id.imgSerarch).performClick();
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue("saved before its series arrive, the filter is applied", AppRun.waitFor(base, () -> !AppRun.shows(base, "Filtrare facturi")));
        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        assertTrue(AppRun.shows(base, "Filtrare facturi"));
        ((TextView) base.findViewById(R.id.tbxClientName)).setText("filtru alfa");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> tab(base.invoices, 0, "Filtru Alfa SRL")));
        assertFalse(tab(base.invoices, 0, "Filtru Beta SRL"));
        // An applied filter shows up as a chip labelled "Client: ".
        assertTrue(AppRun.shows(base, "Client: "));

        // Tapping the chip opens the quick search. A new client text there replaces the filter,
        // which switches the list from Alfa to Beta.
        AppRun.click(base, row(base.getWindow().getDecorView(), "Client: "));
        ((TextView) base.findViewById(R.id.tbxClientNumber)).setText("Filtru Beta");
        AppRun.click(base, base.findViewById(R.id.btnSearch1));
        assertTrue(AppRun.waitFor(base, () -> tab(base.invoices, 0, "Filtru Beta SRL")));
        assertFalse(tab(base.invoices, 0, "Filtru Alfa SRL"));
    }

    @Test
    public void collectNowSavesAReceiptThatTheInvoiceStatusCounts() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_facturi);
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.click(base, base.findViewById(R.id.tvClient));
        pick(base, "Gamma Distrib SRL");
        // 10 x 10 = 100 net, which with 19% VAT gives 119, the value the receipt field is
        // prefilled with.
        line(base, "Cablu", "10");
        AppRun.click(base, base.findViewById(R.id.chkIncaseazaAcum));
        // Ticking the box shows the receipt part of the form, numbered in the CH series seeded in
        // start.
        assertTrue(AppRun.shows(base, "Serie CH , Nr. "));
        assertEquals("119.0", ((TextView) base.findViewById(R.id.tbxReceiptValue)).getText().toString());
        ((TextView) base.findViewById(R.id.tbxReceiptValue)).setText("50");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> !app.server.store.list(AppRun.ACCOUNT, "Receipt", Receipt2.class).isEmpty()));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Incasata Partial")));
    }

    @Test
    public void anAvizTakesASeriesAddedFromItsFormAfterTheMissingSeriesMessage() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_avize);
        AppRun.click(base, base.findViewById(R.id.fab));
        // The class setup creates no aviz series, so saving stops at the "Selectati Seria!"
        // dialog.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Selectati Seria!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        AppRun.click(base, base.findViewById(R.id.tvSeriesNumber));
        Dialog choose = ShadowDialog.getLatestDialog();
        // The add dialog opens on top of the chooser. Once it saves "AVZ", the chooser's spinner
        // lists exactly one series.
        AppRun.click(base, choose.findViewById(R.id.btnAddDocSeries));
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.tbxSeriesName)).setText("AVZ");
        AppRun.click(base, add.findViewById(R.id.btnSaveDocSeries));
        assertTrue(AppRun.waitFor(base, () -> ((Spinner) choose.findViewById(R.id.cbxDocSeries)).getCount() == 1));
        AppRun.click(base, choose.findViewById(R.id.btnSaveSeries));
        // A newly added series starts numbering at 1.
        assertTrue(AppRun.shows(base, "Serie AVZ , Nr. 1"));

        AppRun.click(base, base.findViewById(R.id.btnAddInvoiceProduct));
        // Saving an empty line gives "Selectati un Produs!". Cancelling leaves the aviz with no
        // lines, and it is then saved with only a client.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Selectati un Produs!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppRun.click(base, base.findViewById(R.id.imgCancel));
        AppRun.click(base, base.findViewById(R.id.tvClient));
        pick(base, "Gamma Distrib SRL");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> stored("AVZ", 1) != null));
        assertEquals("Emis", stored("AVZ", 1).getStatus());
        assertEquals("Aviz", stored("AVZ", 1).getInvoiceType());
    }

    @Test
    public void aProformaIssuedFromTheClientViewCarriesTheClient() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_clienti);
        // Taps the row's item view, which opens the client view and its fabEmiteProforma button.
        tap(base, "Gamma Distrib SRL", R.id.item);
        AppRun.click(base, base.findViewById(R.id.fabEmiteProforma));
        assertTrue(AppRun.shows(base, "Proforma noua"));
        assertTrue(AppRun.shows(base, "Gamma Distrib SRL"));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Serie PRF , Nr. ")));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // Counting by type Proforma ignores any invoices for this client that other tests created.
        assertTrue(AppRun.waitFor(base, () -> count("Gamma Distrib SRL", "Proforma") == 1));
    }

    // ---------------------------------------------------------------------------------------

    /** Adds a line on the document form: the product picked from the Products list, its quantity typed. */
    static void line(BaseActivity1 base, String product, String quantity) throws Exception {
        AppRun.click(base, base.findViewById(R.id.btnAddInvoiceProduct));
        // The VAT choices fill in after the line form opens; waiting for them makes sure the saved
        // line carries a rate.
        assertTrue(AppRun.waitFor(base, () -> ((Spinner) base.findViewById(R.id.cbxVat)).getCount() > 0));
        AppRun.click(base, base.findViewById(R.id.lblProductName));
        pick(base, product);
        ((TextView) base.findViewById(R.id.tbxQuantity)).setText(quantity);
        AppRun.click(base, base.findViewById(R.id.imgSave));
    }

    /** Taps the Select button of a picker's row (Clients, Firms, Products) that shows the text. */
    static void pick(BaseActivity1 base, String text) throws Exception {
        // Rows of these pickers answer through their tvSelect view, not the row itself.
        tap(base, text, R.id.tvSelect);
    }

    /** Taps the view (by id) of the list row that shows the text. */
    static void tap(BaseActivity1 base, String text, int id) throws Exception {
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, text)));
        // Starts from the nearest clickable view holding the text, then climbs until an ancestor
        // contains the wanted id.
        View row = row(base.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        AppRun.click(base, row.findViewById(id));
    }

    /** Opens the document from the list's row and picks an item of its menu. */
    static void document(BaseActivity1 base, String seriesNumber, int itemId) throws Exception {
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, seriesNumber)));
        // Tapping the row opens the document view, whose menu item AppRun.menu then picks. The 200
        // ms idle lets the form it opens come up.
        AppRun.click(base, row(base.getWindow().getDecorView(), seriesNumber));
        AppRun.menu(base, itemId);
        StartApp.idle(base, 200);
    }

    /** The shown view that holds the text and answers a tap (the text itself or a parent). */
    static View row(View root, String text) {
        // Throws instead of returning null, so a missing row fails with the text that was sought.
        View found = AppRun.find(root, text);
        if (found == null) throw new AssertionError("not shown: " + text);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) found = (View) found.getParent();
        return found;
    }

    static Invoice stored(String series, int number) {
        // A linear scan that returns the first document with this series name and number, or null.
        // Documents with no series are skipped.
        for (Invoice invoice : app.server.store.list(AppRun.ACCOUNT, "Invoice", Invoice.class)) {
            if (invoice.getSeries() != null && series.equals(invoice.getSeries().getSeriesName()) && invoice.getInvoiceNumber() == number) return invoice;
        }
        return null;
    }

    static int count(String client) {
        return count(client, null);
    }

    /**
     * A null type counts documents of every type for the client; the client name must match
     * exactly.
     */
    static int count(String client, String type) {
        int count = 0;
        for (Invoice invoice : app.server.store.list(AppRun.ACCOUNT, "Invoice", Invoice.class)) {
            if (client.equals(invoice.getClientName()) && (type == null || type.equals(invoice.getInvoiceType()))) count++;
        }
        return count;
    }

    /** Whether the status tab (its index in the pager) lists a row with the text. */
    static boolean tab(Invoices invoices, int index, String text) {
        // Returns false until the fragment has built its page list, so waitFor can poll this
        // method from the moment the screen opens.
        if (invoices.list1 == null || invoices.list1.size() <= index) return false;
        invoices.viewPager.setCurrentItem(index);
        View page = invoices.list1.get(index).getView();
        // Gives the page a fixed 1080 x 4000 size and lays it out, so a page that is not on screen
        // still has its rows laid out before the search.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 4000);
        return AppRun.shows(page, text);
    }

    /** A document as AddEditInvoice1 sends it, dated today and due in termDays, kept for the demo account. */
    static Invoice seed(String type, String series, int number, String client, float total, int termDays, String status) throws Exception {
        Series s = new Series();
        // "series-" plus the name matches the key that createAnInvoice reads for FCT.
        s.setGuid("series-" + series);
        s.setSeriesName(series);
        Invoice invoice = new Invoice();
        // The guid joins type, series, number and client, for example "OUT-LST-1-Lista Unpaid
        // SRL", so seeding the same values again overwrites the same record.
        invoice.setGuid(type + "-" + series + "-" + number + "-" + client);
        invoice.setInvoiceType(type);
        invoice.setSeries(s);
        invoice.setInvoiceNumber(number);
        invoice.setDate(new Date());
        // termDays days from now; a negative value makes the document overdue as soon as it is
        // stored.
        invoice.setTermenPlata(new Date(System.currentTimeMillis() + termDays * DAY));
        invoice.setDataLivrarii(new Date());
        invoice.setDataIncasarii(new Date());
        invoice.setClientGuid("client-" + client);
        invoice.setClientName(client);
        // A mutable empty list, because withLine appends to it after seeding.
        invoice.setProducts(new ArrayList<>());
        // Value and total are both the given total, with no VAT split. Lines, if any, come from
        // withLine.
        invoice.setValue(total);
        invoice.setTotalValue(total);
        // Left null unless given. listShows then expects the tab to follow the receipts and the
        // due date.
        invoice.setStatus(status);
        invoice.setVizualizata(false);
        invoice.setMentiuni("");
        invoice.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Invoice", invoice.getGuid(), invoice);
        return invoice;
    }

    /** Gives the document one line at 19% VAT. */
    static void withLine(Invoice invoice, int quantity, float price) throws Exception {
        CoteTva vat = new CoteTva();
        vat.setGuid("vat-19");
        vat.setText("19 %");
        vat.setCotaTva(19);
        InvoiceProduct line = new InvoiceProduct();
        line.setProductName("Serviciu");
        line.setQuantity(quantity);
        line.setPrice(price);
        // For 2 x 100 this gives value 200 and VAT 38.
        line.setValue(quantity * price);
        line.setTva(quantity * price * 0.19f);
        line.setVat(vat);
        invoice.getProducts().add(line);
        // Stores the document again so the store holds the added line.
        app.server.store.put(AppRun.ACCOUNT, "Invoice", invoice.getGuid(), invoice);
    }

    /** A receipt that collected value on the document. */
    static void collect(Invoice invoice, float value) throws Exception {
        // The part links the receipt to the document by guid and carries the collected amount.
        ReceiptInvoice2 part = new ReceiptInvoice2();
        part.setInvoiceGuid(invoice.getGuid());
        part.setValue(value);
        Receipt2 receipt = new Receipt2();
        // Keyed by the document's guid, so a second collect on the same document replaces the
        // first receipt.
        receipt.setGuid("receipt-" + invoice.getGuid());
        receipt.setStatus("Emisa");
        receipt.setReceiptInvoices(new ArrayList<>(Collections.singletonList(part)));
        app.server.store.put(AppRun.ACCOUNT, "Receipt", receipt.getGuid(), receipt);
    }
}
