package Modules.Receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.Client;
import PrivaRa.Invoice;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.Series;
import PrivaRa.Series2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Receipts (J47-J58) and the client statement reached from a receipt (J22-J24), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    static AppRun app;
    static final String ACCOUNT = AppRun.ACCOUNT;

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
        String client = seedClient("Alfa Trade SRL");
        seedReceipt("Chitanta", "AL", 3, 40, "Emisa", client, "Alfa Trade SRL", "Incasare", null);
        seedReceipt("Ordin de plata", null, 8, 25, "Anulata", client, "Alfa Anulat SA", "Incasare", null);
        seedReceipt("Ordin de plata", null, 9, 70, "Emisa", "s1", "Alfa Furnizor SRL", "Plata", null);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_incasari_plati);
        Receipts receipts = base.receipts;
        assertTrue(AppRun.waitFor(base, () -> receipts.list1 != null && receipts.list1.size() == 3));

        String[][] shown = {{"Alfa Trade SRL", "Alfa Anulat SA"}, {"Alfa Trade SRL"}, {"Alfa Anulat SA"}};
        for (int tab = 0; tab < 3; tab++) {
            receipts.viewPager.setCurrentItem(tab);
            AppRun.waitFor(base, () -> false);
            View page = receipts.list1.get(tab).getView();
            for (String name : new String[]{"Alfa Trade SRL", "Alfa Anulat SA"}) {
                assertEquals("tab " + tab + ": " + name, List.of(shown[tab]).contains(name), AppRun.shows(page, name));
            }
            assertFalse(AppRun.shows(page, "Alfa Furnizor SRL"));
        }

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_exportexcel);
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Incasari.xls"));
        assertEquals(List.of("Client", "Document", "Serie si Nr", "Data", "Valoare"), rows.get(0));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.get(0).equals("Alfa Trade SRL") && r.get(2).equals("AL 3")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.get(0).equals("Alfa Anulat SA") && r.get(2).equals("8")));
    }

    @Test
    public void aChitantaShowsItsPdfInTheChosenLayoutAndLeavesTheAppAsIntents() throws Exception {
        String client = seedClient("Beta Impex SRL");
        String invoice = seedInvoice(client, "Beta Impex SRL", "BF", 7, 100);
        Receipt2 receipt = seedReceipt("Chitanta", "BC", 5, 40, "Emisa", client, "Beta Impex SRL", "Incasare", invoice);
        BaseActivity1 base = openReceipt("Beta Impex SRL");

        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Chitanta BC 5")));
        File pdf = new File(base.getFilesDir(), "report.pdf");
        assertTrue(AppRun.waitFor(base, () -> pdfText(pdf).contains("Am primit de la: Beta Impex SRL")));
        assertTrue(pdfText(pdf).contains("Suma de: 40.00 Lei"));
        assertFalse(pdfText(pdf).contains("Factura " + invoice));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_mod_afisare);
        AlertDialog format = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) format.findViewById(R.id.rbtnDefault1)).setChecked(true);
        format.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.waitFor(base, () -> pdfText(pdf).contains("Factura " + invoice + " | 100.00 | 40.00")));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_deschide_pdf);
        Intent open = shadowOf(base).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(new File(base.getFilesDir(), "Chitanta_BC_5.pdf").exists());

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_share);
        Intent share = shadowOf(base).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Documentul BC 5 - Via Factura", share.getStringExtra(Intent.EXTRA_SUBJECT));

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_exportpdf);
        Intent link = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("DownloadChitanta?guid=" + receipt.getGuid()));
    }

    @Test
    public void cancelRestoreAndDeleteChangeWhatTheServerKeeps() throws Exception {
        String client = seedClient("Gama Serv SRL");
        Receipt2 receipt = seedReceipt("Ordin de plata", null, 12, 30, "Emisa", client, "Gama Serv SRL", "Incasare", null);
        BaseActivity1 base = openReceipt("Gama Serv SRL");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Ordin de plata 12")));

        for (String status : new String[]{"Anulata", "Emisa"}) {
            base.findViewById(R.id.imgMenu).performClick();
            menu(base, R.id.action_anuleaza);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(status, AppRun.waitFor(base, () -> status.equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(status, ((TextView) base.findViewById(R.id.tvStatus)).getText().toString());
            assertEquals(status, stored(receipt.getGuid()).getStatus());
        }

        base.findViewById(R.id.imgMenu).performClick();
        menu(base, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.waitFor(base, () -> base.receipts.list1 != null && AppRun.shows(base, "Incasari")));
        assertNull(stored(receipt.getGuid()));
        assertFalse(AppRun.shows(base.receipts.list1.get(0).getView(), "Gama Serv SRL"));
    }

    @Test
    public void editingAReceiptAllocatesItToWhatIsLeftOnTheClientsUnpaidInvoices() throws Exception {
        String client = seedClient("Delta Prod SRL");
        String invoice = seedInvoice(client, "Delta Prod SRL", "DF", 21, 100);
        seedReceipt("Chitanta", "DC", 1, 40, "Emisa", client, "Delta Prod SRL", "Incasare", invoice);
        Receipt2 receipt = seedReceipt("Ordin de plata", null, 33, 0, "Emisa", client, "Delta Prod SRL", "Incasare", null);
        seedReceipt("Ordin de plata", null, 34, 50, "Anulata", client, "Delta Prod SRL", "Incasare", invoice);
        BaseActivity1 base = openReceipt("Ordin de plata 33");
        base.findViewById(R.id.imgEdit).performClick();

        RecyclerView unpaid = base.findViewById(R.id.lstFacturiNeincasate);
        assertTrue(AppRun.waitFor(base, () -> unpaid.getChildCount() == 1));
        View row = unpaid.getChildAt(0);
        assertTrue(AppRun.shows(row, "Factura DF 21 din"));
        assertEquals("60.0", ((TextView) row.findViewById(R.id.tvSoldDocument)).getText().toString());
        EditText amount = row.findViewById(R.id.tbxValRepartizata);
        amount.setText("75");
        assertEquals("Valoarea trebuie sa fie mai mica ca soldul documentului!", amount.getError().toString());
        amount.setText("45");
        row.findViewById(R.id.btnIncaseaza).performClick();
        AppRun.waitFor(base, () -> false);
        assertEquals("45.0", ((TextView) base.findViewById(R.id.tbxReceiptValue)).getText().toString());
        assertTrue(((TextView) base.findViewById(R.id.tbxReprezentand)).getText().toString().startsWith("Incasare Factura DF 21 din"));

        ((TextView) base.findViewById(R.id.tbxReceiptValue)).setText("50");
        base.findViewById(R.id.imgSave).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(stored(receipt.getGuid()).getReceiptInvoices());

        ((TextView) base.findViewById(R.id.tbxReceiptValue)).setText("45");
        base.findViewById(R.id.imgSave).performClick();
        assertTrue(AppRun.waitFor(base, () -> "Documentul a fost modificat!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "45.0 Lei")));
        Receipt2 saved = stored(receipt.getGuid());
        assertEquals(1, saved.getReceiptInvoices().size());
        assertEquals(invoice, saved.getReceiptInvoices().get(0).getInvoiceGuid());
        assertEquals(45f, saved.getReceiptInvoices().get(0).getValue(), 0.001);
    }

    @Test
    public void aNewReceiptWithoutAClientIsNotSaved() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_incasari_plati);
        int before = app.server.store.list(ACCOUNT, "Receipt", Receipt2.class).size();
        base.findViewById(R.id.fab).performClick();
        AppRun.waitFor(base, () -> false);
        base.findViewById(R.id.imgSave).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Selectati Clientul!", shadowOf(dialog).getMessage().toString());
        assertEquals("Selectati un Client!", ((TextView) base.findViewById(R.id.tvClient)).getText().toString());
        assertEquals(before, app.server.store.list(ACCOUNT, "Receipt", Receipt2.class).size());
    }

    // ---- helpers of this class

    /** Logs in, opens the receipt list and taps the row that shows the text. */
    static BaseActivity1 openReceipt(String text) throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_incasari_plati);
        assertTrue(AppRun.waitFor(base, () -> base.receipts.list1 != null && AppRun.shows(base.receipts.list1.get(0).getView(), text)));
        View row = find(base.receipts.list1.get(0).getView(), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle(base);
        return base;
    }

    static void idle(BaseActivity1 base) throws Exception {
        AppRun.waitFor(base, () -> false);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the item of the popup menu just shown, as a tap on it does. */
    static void menu(BaseActivity1 base, int itemId) throws Exception {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        AppRun.waitFor(base, () -> false);
    }

    static String pdfText(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : "";
        } catch (Exception e) {
            return "";
        }
    }

    static Receipt2 stored(String guid) {
        return app.server.store.get(ACCOUNT, "Receipt", guid, Receipt2.class);
    }

    static String seedClient(String name) throws Exception {
        Client client = new Client();
        client.setGuid("client-" + name.hashCode());
        client.setDenumire(name);
        client.setEmail("office@" + name.split(" ")[0].toLowerCase() + ".example");
        client.setCumparatorGuid(ACCOUNT);
        client.setAddingModifyingDate(new Date());
        app.server.store.put(ACCOUNT, "Client", client.getGuid(), client);
        return client.getGuid();
    }

    static String seedInvoice(String client, String clientName, String series, int number, float total) throws Exception {
        Series s = new Series();
        s.setSeriesName(series);
        s.setDocumentName("Factura");
        Invoice invoice = new Invoice();
        invoice.setGuid("invoice-" + series + number);
        invoice.setSeries(s);
        invoice.setInvoiceNumber(number);
        invoice.setInvoiceType("OUT");
        invoice.setStatus("Emisa");
        invoice.setDate(new Date());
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
        receipt.setGuid("receipt-" + type.hashCode() + "-" + series + number);
        receipt.setTipDocument(type);
        if (series != null) {
            Series2 s = new Series2();
            s.setSeriesName(series);
            s.setDocumentName(type);
            receipt.setSeries(s);
        }
        receipt.setDocumentNumber(number);
        receipt.setValue(value);
        receipt.setStatus(status);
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
            line.setValue(value);
            line.setInvoiceText("Factura " + invoice);
            line.setInvoiceTotalValue(app.server.store.get(ACCOUNT, "Invoice", invoice, Invoice.class).getTotalValue());
            ArrayList<ReceiptInvoice2> lines = new ArrayList<>();
            lines.add(line);
            receipt.setReceiptInvoices(lines);
        }
        app.server.store.put(ACCOUNT, "Receipt", receipt.getGuid(), receipt);
        return receipt;
    }
}
