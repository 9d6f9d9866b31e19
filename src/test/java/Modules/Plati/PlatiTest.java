/*
 * Robolectric tests that drive the supplier payment screens and the supplier balance statement
 * against the in-process server that AppRun starts once for the class and stops after it. The
 * static helpers put suppliers, firms, NIRs and payments straight into the server's store under
 * AppRun.ACCOUNT, dated today. Each test then opens the main activity, moves through the screens
 * by clicking views, and checks the text shown, the toasts and alerts, and the records read back
 * from the store. The store is shared by every test in the class, so each test uses its own guids
 * and supplier names; the checks that a row is absent depend on that.
 */
package Modules.Plati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;
import Host.StartApp;

import PrivaRa.Firm;
import PrivaRa.Nir2;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptNir2;
import PrivaRa.Series2;
import PrivaRa.Supplier;
import PrivaRa.Supplier2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatiTest {

    /**
     * Set in startServer before any test runs, and read by every helper that touches the store.
     */
    static AppRun app;

    @BeforeClass
    public static void startServer() throws Exception {
        app = AppRun.start("PlatiTest");
    }

    @AfterClass
    public static void stopServer() {
        app.stop();
    }

    /**
     * Gives a supplier a CIF built from the guid's hashCode, so the same guid always yields the
     * same CIF; hashCode can be negative, which gives values such as "RO-123".
     */
    static void supplier(String guid, String name) throws Exception {
        Supplier supplier = new Supplier();
        supplier.setGuid(guid);
        supplier.setName(name);
        supplier.setCif("RO" + guid.hashCode());
        supplier.setEmail("");
        supplier.setPhone("");
        supplier.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Supplier", guid, supplier);
    }

    /** A NIR of the supplier, dated today, as the NIR form saves one. */
    static void nir(String guid, String supplierGuid, int number, float total, float paid, String status) throws Exception {
        // The supplier must already be stored, because its name is read back from the store here.
        Supplier2 from = new Supplier2();
        from.setGuid(supplierGuid);
        from.setName(app.server.store.get(AppRun.ACCOUNT, "Supplier", supplierGuid, Supplier.class).getName());
        Nir2 nir = new Nir2();
        nir.setGuid(guid);
        nir.setSupplier(from);
        nir.setNirNumber(number);
        // Dated now, so the NIR falls inside the statement's current period and the unpaid NIR
        // list sees it.
        nir.setDate(new Date());
        nir.setTotalValue(total);
        nir.setPaid(paid);
        nir.setStatus(status);
        nir.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Nir", guid, nir);
    }

    /** A supplier payment, dated today, as the payment form saves one; allocations in pairs of NIR Guid and value. */
    static void payment(String guid, String supplierGuid, String document, int number, float value, String status, Object... allocations) throws Exception {
        Receipt2 payment = new Receipt2();
        payment.setGuid(guid);
        // The record goes into the "Receipt" kind and is marked as a payment by this value.
        payment.setIncasarePlata("Plata");
        payment.setClientGuid(supplierGuid);
        payment.setClientName(app.server.store.get(AppRun.ACCOUNT, "Supplier", supplierGuid, Supplier.class).getName());
        payment.setTipDocument(document);
        payment.setDocumentNumber(number);
        payment.setValue(value);
        // The free-text "representing" field defaults to the number, for example "Plata 31" for
        // number 31.
        payment.setReprezentand("Plata " + number);
        payment.setStatus(status);
        payment.setDate(new Date());
        payment.setCumparatorGuid(AppRun.ACCOUNT);
        ArrayList<ReceiptNir2> lines = new ArrayList<>();
        // The allocations are read as pairs, so their count must be even, and each value must be a
        // boxed Float such as 200f, since an Integer fails the cast. For example, ("n-omega",
        // 200f) gives one line with guid "p-omega-0"; a second pair would get "-2", because i
        // steps by two.
        for (int i = 0; i < allocations.length; i += 2) {
            ReceiptNir2 line = new ReceiptNir2();
            line.setGuid(guid + "-" + i);
            line.setReceiptGuid(guid);
            line.setNirGuid((String) allocations[i]);
            line.setValue((Float) allocations[i + 1]);
            lines.add(line);
        }
        payment.setReceiptNirs(lines);
        app.server.store.put(AppRun.ACCOUNT, "Receipt", guid, payment);
    }

    /** The row of a list page ("Toate", "Emise", "Anulate" = 0, 1, 2) that shows the text, as its adapter draws it; null if none does. */
    static View row(BaseActivity1 base, int page, String text) {
        // list1 is null until the payments list has been built, so null here lets a waitFor caller
        // keep polling.
        if (base.plati.list1 == null) return null;
        // page indexes list1, so 2 is the cancelled tab; AppRun.row searches that page's ListView
        // for the text.
        return AppRun.row((ListView) base.plati.list1.get(page).getView().findViewById(R.id.lstInvoices), text);
    }

    /** The child of the RecyclerView (R.id.lstSuppliers, R.id.lstFacturiNeincasate) that shows the text, waiting for it. */
    public static View item(BaseActivity1 base, int listId, String text) throws Exception {
        // These are one-element arrays because the lambda can only capture effectively final
        // locals but has to write the result and the scroll position.
        View[] found = new View[1];
        int[] next = {0};
        AppRun.waitFor(base, () -> {
            RecyclerView list = base.mainView.findViewById(listId);
            // The list can still be missing while the screen is being built; in that case the
            // check fails and waitFor tries again.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // All children are checked, so if several match, the last one found is returned.
                if (AppRun.shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            }
            // Rows below the screen are laid out once the list is scrolled to them.
            if (found[0] == null && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                // Each try moves the scroll target two places on and wraps at the adapter's item
                // count; with 5 items it visits 2, 4, 1, 3, 0.
                next[0] = (next[0] + 2) % list.getAdapter().getItemCount();
                list.scrollToPosition(next[0]);
            }
            return found[0] != null;
        });
        // waitFor's result is ignored here; whether a row was found is read from found instead.
        if (found[0] == null) throw new AssertionError("no item shows " + text);
        return found[0];
    }

    /** A firm of the demo account in the run's stand-in, to be picked on a form. */
    public static void firm(AppRun app, String guid, String name) throws Exception {
        // Same CIF scheme as supplier; firms are stored under "Firm" for the firm picker on forms.
        Firm firm = new Firm();
        firm.setGuid(guid);
        firm.setFirmName(name);
        firm.setCif("RO" + guid.hashCode());
        firm.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Firm", guid, firm);
    }

    /** On the payment form: picks the supplier in the suppliers picker and pays its NIR in full. */
    static void payNirOf(BaseActivity1 base, String supplierName, String nirText) throws Exception {
        // The order matters. The first click opens the supplier picker, the second selects the
        // supplier, and only then does the list of that supplier's unpaid NIRs fill in;
        // btnIncaseaza on the NIR's row allocates its whole value.
        AppRun.click(base, base.findViewById(R.id.tvClient));
        AppRun.click(base, item(base, R.id.lstSuppliers, supplierName).findViewById(R.id.tvSelect));
        AppRun.click(base, item(base, R.id.lstFacturiNeincasate, nirText).findViewById(R.id.btnIncaseaza));
    }


    /** The message of the last alert shown (the loading indicator is a dialog too). */
    static String message() {
        // Searches from the newest dialog back to the oldest and skips any dialog that is not an
        // AlertDialog. String.valueOf turns a null message into "null"; the method returns null
        // only when no alert has been shown.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage());
        }
        return null;
    }

    @Test
    public void paymentAllocatedToTheSuppliersNirPaysItAndIsShownThenEdited() throws Exception {
        supplier("s-alfa", "Alfa Distributie SRL");
        // NIR 41 is worth 300 and nothing has been paid, so paying it in full should set both the
        // payment value and the NIR's paid amount to 300.
        nir("n-alfa", "s-alfa", 41, 300, 0, "Neplatit");
        firm(app, "f-alfa", "Alfa Plati Firma SRL");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_plati);
        AppRun.click(base, base.findViewById(R.id.fab));
        payNirOf(base, "Alfa Distributie SRL", "Nir 41");
        // The value comes from the allocation and is shown in float form, so it reads "300.0", not
        // "300".
        assertEquals("300.0", AppRun.text(base, R.id.tbxReceiptValue));
        AppRun.click(base, base.findViewById(R.id.tvFirm));
        AppRun.click(base, item(base, R.id.lstItems, "Alfa Plati Firma SRL").findViewById(R.id.tvSelect));
        assertEquals("Alfa Plati Firma SRL", AppRun.text(base, R.id.tvFirm));
        // The "representing" text is filled from the NIR that was paid.
        assertTrue(AppRun.shows(base, "Plata Nir 41"));
        ((Spinner) base.findViewById(R.id.cbxDocument)).setSelection(6);
        ((EditText) base.findViewById(R.id.tbxNumber)).setText("15");
        // Index 6 of cbxDocument is the type the saved view shows as "Ordin de plata", so with
        // number 15 the view reads "Ordin de plata 15".
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Ordin de plata 15") && AppRun.shows(base, "300.0 Lei")));
        assertEquals("Alfa Distributie SRL", AppRun.text(base, R.id.tvClientFurnizor));
        assertEquals("Plata a fost adaugata!", ShadowToast.getTextOfLatestToast());
        assertEquals("Alfa Plati Firma SRL", AppRun.text(base, R.id.tvFirm));
        // Saving the payment also updates the allocated NIR in the store: paid becomes 300 and the
        // status moves from "Neplatit" to "Platit".
        Nir2 paid = app.server.store.get(AppRun.ACCOUNT, "Nir", "n-alfa", Nir2.class);
        assertEquals(300, paid.getPaid(), 0.001);
        assertEquals("Platit", paid.getStatus());

        // Editing and saving again must not count the allocation twice; the last check confirms
        // paid is still 300.
        AppRun.click(base, base.findViewById(R.id.imgEdit));
        assertTrue(AppRun.shows(base, "Editeaza Plata"));
        ((EditText) base.findViewById(R.id.tbxReprezentand)).setText("Achitat integral Nir 41");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "Plata a fost modificata!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Achitat integral Nir 41")));
        assertEquals(300, app.server.store.get(AppRun.ACCOUNT, "Nir", "n-alfa", Nir2.class).getPaid(), 0.001);
    }

    @Test
    public void chitantaPaymentTakesTheNumberOfTheSeriesPickedInTheSeriesDialog() throws Exception {
        supplier("s-theta", "Theta Print SRL");
        Series2 series = new Series2();
        series.setGuid("ser-pl");
        series.setDocumentName("Chitanta");
        series.setSeriesName("PL");
        series.setSeriesFirstNumber(1);
        // The series' current number is 7, so that is the number the next "Chitanta" should take.
        series.setSeriesCurrentNumber(7);
        series.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Series", "ser-pl", series);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_plati);
        AppRun.click(base, base.findViewById(R.id.fab));
        ((Spinner) base.findViewById(R.id.cbxDocument)).setSelection(5);
        // Index 5 is the "Chitanta" type set above; the idle wait lets the form react to the new
        // type before the series dialog opens.
        StartApp.idle(base, 300);
        AppRun.click(base, base.findViewById(R.id.tvSeries));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner pick = dialog.findViewById(R.id.cbxDocSeries);
        // The dialog fills its series spinner from the store asynchronously, so saving before it
        // has a selection would pick nothing.
        assertTrue(AppRun.waitFor(base, () -> pick.getSelectedItem() != null));
        AppRun.click(base, dialog.findViewById(R.id.btnSaveSeries));
        assertEquals("Serie PL , Nr. 7", AppRun.text(base, R.id.tvSeries));
        AppRun.click(base, base.findViewById(R.id.tvClient));
        AppRun.click(base, item(base, R.id.lstSuppliers, "Theta Print SRL").findViewById(R.id.tvSelect));
        ((EditText) base.findViewById(R.id.tbxReceiptValue)).setText("50");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Chitanta 7") && AppRun.shows(base, "Theta Print SRL")));
        // Using the series moves its current number on by one, from 7 to 8.
        assertEquals(8, app.server.store.get(AppRun.ACCOUNT, "Series", "ser-pl", Series2.class).getSeriesCurrentNumber());
    }

    @Test
    public void listShowsThePaymentsAndTheFilterScreenAndItsChipNarrowThem() throws Exception {
        supplier("s-beta", "Beta Trans SRL");
        supplier("s-gama", "Gama Metal SA");
        // One issued payment and one cancelled one: page 0 ("Toate") shows both, and page 2
        // ("Anulate") shows only the cancelled "Cec 22".
        payment("p-beta", "s-beta", "Ordin de plata", 21, 120, "Emisa");
        payment("p-gama", "s-gama", "Cec", 22, 80, "Anulata");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_plati);
        assertTrue(AppRun.waitFor(base, () -> row(base, 0, "Beta Trans SRL") != null && row(base, 0, "Gama Metal SA") != null));
        assertTrue(row(base, 2, "Cec 22") != null);
        assertNull(row(base, 2, "Ordin de plata 21"));

        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        ((EditText) base.findViewById(R.id.tbxClientSupplierName)).setText("beta");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> row(base, 0, "Beta Trans SRL") != null && row(base, 0, "Gama Metal SA") == null));
        // An applied filter shows up as a chip in layoutFiltreActiveList, labelled with its field.
        assertTrue(AppRun.shows(base.findViewById(R.id.layoutFiltreActiveList), "Furnizor: "));

        // Tapping the chip opens its own editor, and searching there with "gama" replaces the
        // supplier filter, so the list flips to the other supplier.
        AppRun.click(base, base.findViewById(R.id.cardviewItem));
        ((EditText) base.findViewById(R.id.tbxClientNumber)).setText("gama");
        AppRun.click(base, base.findViewById(R.id.btnSearch1));
        assertTrue(AppRun.waitFor(base, () -> row(base, 0, "Gama Metal SA") != null && row(base, 0, "Beta Trans SRL") == null));
        assertTrue(AppRun.shows(base.findViewById(R.id.layoutFiltreActiveList), "gama"));
    }

    @Test
    public void exportWritesThePaymentsToExcel() throws Exception {
        supplier("s-delta", "Delta Agro SRL");
        payment("p-delta", "s-delta", "Ordin de plata", 23, 95.5f, "Emisa");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_plati);
        assertTrue(AppRun.waitFor(base, () -> row(base, 0, "Delta Agro SRL") != null));
        AppRun.menu(base, R.id.action_exportexcel);

        // The export writes Lista_Plati.xls into the app's files dir; AppRun.xls reads it back as
        // rows of cell strings.
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Plati.xls"));
        assertEquals(Arrays.asList("Client", "Document", "Serie si Nr", "Data", "Suma"), rows.get(0));
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The sum 95.5 is written with two decimals as "95.50", and the date in dd-MM-yyyy form,
        // as built on the line above.
        assertTrue(rows.contains(Arrays.asList("Delta Agro SRL", "Ordin de plata", "23", today, "95.50")));
        // The last row is the totals row; its label sits in column 3, just left of the Suma
        // column.
        assertEquals("Total: ", rows.get(rows.size() - 1).get(3));
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // After writing the file, the app offers it through a share chooser with the Excel MIME
        // type.
        assertEquals("application/vnd.ms-excel", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void cancelledPaymentNoLongerPaysItsNirUntilRestoredShowsBothInItsHistoryAndADeletedOneLeavesTheList() throws Exception {
        supplier("s-omega", "Omega Lemn SRL");
        nir("n-omega", "s-omega", 43, 200, 200, "Platit");
        // NIR 43 is fully paid by this payment's single allocation of 200, so cancelling or
        // restoring the payment should switch the NIR between "Neplatit" and "Platit".
        payment("p-omega", "s-omega", "Ordin de plata", 31, 200, "Emisa", "n-omega", 200f);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_plati);
        assertTrue(AppRun.waitFor(base, () -> row(base, 0, "Omega Lemn SRL") != null));
        AppRun.click(base, row(base, 0, "Omega Lemn SRL"));
        assertTrue(AppRun.shows(base, "Ordin de plata 31"));

        AppRun.menu(base, R.id.action_anuleaza);
        AppRun.confirm(base);
        assertTrue(AppRun.waitFor(base, () -> "Anulata".equals(AppRun.text(base, R.id.tvStatus))));
        assertTrue(AppRun.waitFor(base, () -> "Neplatit".equals(app.server.store.get(AppRun.ACCOUNT, "Nir", "n-omega", Nir2.class).getStatus())));
        // The same menu action restores a cancelled payment; it re-applies the allocation, so the
        // NIR goes back to "Platit".
        AppRun.menu(base, R.id.action_anuleaza);
        AppRun.confirm(base);
        assertTrue(AppRun.waitFor(base, () -> "Emisa".equals(AppRun.text(base, R.id.tvStatus))));
        assertTrue(AppRun.waitFor(base, () -> "Platit".equals(app.server.store.get(AppRun.ACCOUNT, "Nir", "n-omega", Nir2.class).getStatus())));

        // The action history lists both the cancellation and the restoration under the document's
        // name.
        AppRun.click(base, base.findViewById(R.id.tvInvoiceActions));
        assertTrue(AppRun.shows(base, "Ordin de plata 31 - detalii"));
        item(base, R.id.lstActions, "Anulare Ordin de plata 31");
        item(base, R.id.lstActions, "Restaurare Ordin de plata 31");
        AppRun.click(base, base.findViewById(R.id.imgBack));
        AppRun.menu(base, R.id.action_delete);
        AppRun.confirm(base);
        // Deleting removes the record from the store, then an alert confirms it and the view
        // returns to the payments list without the row.
        assertTrue(AppRun.waitFor(base, () -> app.server.store.get(AppRun.ACCOUNT, "Receipt", "p-omega", Receipt2.class) == null));
        assertTrue(AppRun.waitFor(base, () -> "Documentul a fost sters!".equals(message())));
        assertTrue(AppRun.waitFor(base, () -> row(base, 0, "Omega Lemn SRL") == null && AppRun.shows(base, "Plati")));
    }

    /** Opens the supplier's balance statement: supplier list, the supplier's view, its balance row. */
    static void openStatement(BaseActivity1 base, String supplierName) throws Exception {
        // Goes from the suppliers list to the supplier's view and then its balance row, which
        // opens the statement.
        AppRun.open(base, R.id.nav_furnizori);
        AppRun.click(base, item(base, R.id.lstSuppliers, supplierName));
        AppRun.click(base, base.findViewById(R.id.linearSold));
    }

    @Test
    public void supplierStatementListsThePeriodsNirsAndPaymentsWithTheBalance() throws Exception {
        supplier("s-kappa", "Kappa Fier SRL");
        // The balance is 500 from NIR 51, minus the 200 payment, which gives 300. NIR 50's 70 is
        // left out because it is dated before the period.
        nir("n-kappa", "s-kappa", 51, 500, 200, "Platit Partial");
        nir("n-kappa-old", "s-kappa", 50, 70, 0, "Neplatit");
        Nir2 old = app.server.store.get(AppRun.ACCOUNT, "Nir", "n-kappa-old", Nir2.class);
        // 62 days in milliseconds is 5,356,800,000, which is more than an int can hold; the 62L
        // keeps the product in long.
        old.setDate(new Date(System.currentTimeMillis() - 62L * 24 * 3600 * 1000));
        app.server.store.put(AppRun.ACCOUNT, "Nir", "n-kappa-old", old);
        payment("p-kappa", "s-kappa", "Ordin de plata", 52, 200, "Emisa", "n-kappa", 200f);
        BaseActivity1 base = app.main();
        openStatement(base, "Kappa Fier SRL");
        assertTrue(AppRun.waitFor(base, () -> "300.00 Lei".equals(AppRun.text(base, R.id.tvSoldTotal1))));
        // NIRs appear in the statement with a plus sign and payments with a minus sign, both
        // formatted to two decimals.
        assertTrue(AppRun.shows(item(base, R.id.lstClientActivity, "Nir 51"), "+ 500.00 Lei"));
        assertTrue(AppRun.shows(item(base, R.id.lstClientActivity, "Ordin de plata 52"), "- 200.00 Lei"));
        assertFalse(AppRun.shows(base, "Nir 50"));
    }

    @Test
    public void supplierStatementOpensItsPaymentAndItsNir() throws Exception {
        supplier("s-lambda", "Lambda Sticla SRL");
        nir("n-lambda", "s-lambda", 53, 90, 90, "Platit");
        payment("p-lambda", "s-lambda", "Cec", 54, 90, "Emisa", "n-lambda", 90f);
        BaseActivity1 base = app.main();
        openStatement(base, "Lambda Sticla SRL");
        // Tapping a statement row opens its document: here the payment view, with the amount in
        // float form, "90.0 Lei".
        AppRun.click(base, item(base, R.id.lstClientActivity, "Cec 54").findViewById(R.id.item_view));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Cec 54") && AppRun.shows(base, "90.0 Lei")));
        assertEquals("Lambda Sticla SRL", AppRun.text(base, R.id.tvClientFurnizor));

        // Opening the payment left the statement, so it is opened again before the NIR row is
        // tapped.
        openStatement(base, "Lambda Sticla SRL");
        AppRun.click(base, item(base, R.id.lstClientActivity, "Nir 53").findViewById(R.id.item_view));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "NIR Nr. 53")));
    }

    @Test
    public void paymentNeedsASupplierAndANumberEqualToWhatItPaysOnNirs() throws Exception {
        supplier("s-sigma", "Sigma Pack SRL");
        nir("n-sigma", "s-sigma", 44, 150, 0, "Neplatit");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_plati);
        AppRun.click(base, base.findViewById(R.id.fab));
        // Saving an empty form fails first on the missing supplier, and the error is shown as an
        // alert.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Selectati un Furnizor!", message());

        payNirOf(base, "Sigma Pack SRL", "Nir 44");
        ((EditText) base.findViewById(R.id.tbxReceiptValue)).setText("100");
        // The value 100 differs from the 150 allocated to NIR 44, so saving is refused with an
        // alert.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(message().startsWith("Valoarea platii trebuie sa fie egala cu suma valorilor repartizate"));
        ((EditText) base.findViewById(R.id.tbxReceiptValue)).setText("");
        // An empty value is caught on the field itself, as an EditText error, not in an alert.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Valoarea platii trebuie sa fie un numar!", ((EditText) base.findViewById(R.id.tbxReceiptValue)).getError().toString());
        // None of the refused saves may leave a payment for the supplier or change the NIR's paid
        // amount.
        for (Receipt2 receipt : app.server.store.list(AppRun.ACCOUNT, "Receipt", Receipt2.class)) assertFalse("s-sigma".equals(receipt.getClientGuid()));
        assertEquals(0, app.server.store.get(AppRun.ACCOUNT, "Nir", "n-sigma", Nir2.class).getPaid(), 0.001);
    }
}
