/*
 * Robolectric tests of the dashboard's figures: sales from invoices and collections from receipts,
 * summed for the current month and the current year. One test writes documents straight into the
 * class's shared store, with dates placed relative to today, and checks the sums. The other starts
 * its own run with an empty store and saves an invoice with its receipt through the screens. It
 * therefore sees only its own documents and none from the other test.
 */
package Modules.Home;

import static org.junit.Assert.assertTrue;

import Host.AppRun;
import Modules.Nirs.NirsTest;

import PrivaRa.Invoice;
import PrivaRa.Receipt2;

import android.widget.Spinner;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set in start, and used by the store-writing helpers and the dashboard test.
     */
    static AppRun app;

    @BeforeClass
    public static void start() throws Exception {
        app = AppRun.start("HomeTest");
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** An invoice of the demo account as the invoice form saves it. */
    static void invoice(String guid, Date date, float total, String status) throws Exception {
        Invoice invoice = new Invoice();
        invoice.setGuid(guid);
        invoice.setInvoiceType("OUT");
        // The number comes from the guid's hash, keeping its low 16 bits, so it falls in 0 to
        // 65535; different guids can still collide.
        invoice.setInvoiceNumber(guid.hashCode() & 0xffff);
        invoice.setDate(date);
        // The payment term is the document date itself.
        invoice.setTermenPlata(date);
        invoice.setClientGuid("client-" + guid);
        invoice.setClientName("Client " + guid);
        // No product lines; only the total is summed by the dashboard.
        invoice.setProducts(new ArrayList<>());
        invoice.setTotalValue(total);
        // Documents with status "Anulata" are expected to be left out of the sums.
        invoice.setStatus(status);
        invoice.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Invoice", guid, invoice);
    }

    /** A collection of the demo account as the receipt form saves it. */
    static void receipt(String guid, Date date, float value, String status) throws Exception {
        Receipt2 receipt = new Receipt2();
        receipt.setGuid(guid);
        // "Incasare" marks the receipt as a collection.
        receipt.setIncasarePlata("Incasare");
        receipt.setTipDocument("Chitanta");
        receipt.setDate(date);
        receipt.setValue(value);
        receipt.setStatus(status);
        receipt.setClientName("Client " + guid);
        receipt.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Receipt", guid, receipt);
    }

    static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Going back 400 days always lands in an earlier year, since no year has more than 366
        // days.
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    /** An invoice collected at once, both saved through the invoice form, on a stand-in of its own. */
    @Test
    public void anInvoiceAndItsReceiptSavedThroughTheirScreensShowInTheSalesAndCollections() throws Exception {
        // A separate run, so the store holds only the documents this test saves.
        AppRun own = AppRun.start("HomeTest-screens");
        try {
            // Series and their starting numbers, a product priced 100 and a client must exist
            // before the invoice form opens, which then shows "Serie FV , Nr. 1".
            own.series("Chitanta", "CH", 1);
            own.series("Factura", "FV", 1);
            own.product("Ceai verde", "kg", 100);
            own.client("Ceainaria Mica SRL");
            BaseActivity1 base = own.main();
            AppRun.open(base, R.id.nav_facturi);
            AppRun.click(base, base.findViewById(R.id.fab));
            assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Serie FV , Nr. 1")));
            AppRun.click(base, base.findViewById(R.id.tvClient));
            // pick chooses the named entry from the picker list that the tap opened.
            NirsTest.pick(base, "Ceainaria Mica SRL");
            AppRun.click(base, base.findViewById(R.id.btnAddInvoiceProduct));
            // The VAT spinner is filled asynchronously, so the product is chosen only once it has
            // entries.
            assertTrue(AppRun.waitFor(base, () -> ((Spinner) base.findViewById(R.id.cbxVat)).getCount() > 0));
            AppRun.click(base, base.findViewById(R.id.lblProductName));
            NirsTest.pick(base, "Ceai verde");
            ((TextView) base.findViewById(R.id.tbxQuantity)).setText("2");
            // The first save adds the line to the invoice; the second one saves the invoice with a
            // collection of 50 ticked on.
            AppRun.click(base, base.findViewById(R.id.imgSave));
            AppRun.click(base, base.findViewById(R.id.chkIncaseazaAcum));
            ((TextView) base.findViewById(R.id.tbxReceiptValue)).setText("50");
            AppRun.click(base, base.findViewById(R.id.imgSave));
            // Waits until the receipt is in the store, so the dashboard reads both documents.
            assertTrue(AppRun.waitFor(base, () -> !own.server.store.list(AppRun.ACCOUNT, "Receipt", Receipt2.class).isEmpty()));

            AppRun.open(base, R.id.nav_dashboard);
            // Both documents are dated today, so the month and the year show the same 238.00 and
            // 50.00.
            assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Luna curenta\nVanzari: 238.00 Lei\nIncasari: 50.00 Lei")));
            assertTrue(AppRun.shows(base, "Anul curent\nVanzari: 238.00 Lei\nIncasari: 50.00 Lei"));
        } finally {
            // Stopped even when an assert fails.
            own.stop();
        }
    }

    /**
     * Sales and collections: this month's and this year's sums, from the stored documents of the
     * period, cancelled ones left out. The month and year figures differ by the documents dated
     * in an earlier month of this year (none when this is January).
     */
    @Test
    public void theDashboardShowsTheMonthsAndTheYearsSalesAndCollections() throws Exception {
        Calendar calendar = Calendar.getInstance();
        // Read before the calendar is moved to the first day of the year.
        boolean january = calendar.get(Calendar.MONTH) == Calendar.JANUARY;
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        // Noon on the first day keeps the date inside the year and month whatever the time of day.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        Date yearStart = calendar.getTime();
        invoice("inv-azi", new Date(), 1190, "Neincasata");
        invoice("inv-an", yearStart, 500, "Incasata");
        invoice("inv-anulata", new Date(), 900, "Anulata");
        invoice("inv-anul-trecut", daysAgo(400), 700, "Incasata");
        receipt("rec-azi", new Date(), 400, "Emisa");
        receipt("rec-an", yearStart, 500, "Emisa");
        receipt("rec-anulata", new Date(), 300, "Anulata");
        receipt("rec-anul-trecut", daysAgo(400), 700, "Emisa");

        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_dashboard);
        // Outside January: month sales 1190 (the cancelled 900 and last year's 700 are left out)
        // and month collections 400. In January, yearStart is in this month too, so the month
        // equals the year.
        String month = january ? "Vanzari: 1690.00 Lei\nIncasari: 900.00 Lei" : "Vanzari: 1190.00 Lei\nIncasari: 400.00 Lei";
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Luna curenta\n" + month)));
        // Year: 1190 + 500 = 1690 sales and 400 + 500 = 900 collections; paid and unpaid invoices
        // both count.
        assertTrue(AppRun.shows(base, "Anul curent\nVanzari: 1690.00 Lei\nIncasari: 900.00 Lei"));
    }
}
