/*
 * Robolectric tests that drive the cash register screen through its UI against one AppRun server
 * per class. The tests seed its store with receipts and beneficiaries, then read it back to check
 * what the screens saved. Helpers build records under the shared account, find rows by their text
 * in the register ListView and in the beneficiary picker's RecyclerView, and read the balance
 * text. Every test in the class uses the same store, so records from one test can remain for
 * another. For that reason the balance test measures against a value read before it seeds, and
 * rows are looked up by document numbers that no other test uses.
 */
package Modules.RegistruDeCasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.Beneficiar;
import PrivaRa.Receipt2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistruDeCasaTest {

    /**
     * Shared by every test and helper in the class; it is set in startServer and stopped in
     * stopServer, so seed and the store reads only work between those two.
     */
    static AppRun app;

    @BeforeClass
    public static void startServer() throws Exception {
        app = AppRun.start("RegistruDeCasaTest");
    }

    @AfterClass
    public static void stopServer() {
        app.stop();
    }

    /** A cash operation ("OperatiuneCasa") or a payment of the demo account, dated today, as the app saves one. */
    static Receipt2 seed(String guid, String incasarePlata, String document, int number, float value, String status) throws Exception {
        // The client guid, client name and representation are derived from guid: guid "op-atm"
        // gives client "c-op-atm", name "Partener op-atm" and text "Explicatie op-atm", which the
        // export and view tests then look for.
        Receipt2 receipt = new Receipt2();
        receipt.setGuid(guid);
        receipt.setIncasarePlata(incasarePlata);
        receipt.setTipDocument(document);
        receipt.setDocumentNumber(number);
        receipt.setValue(value);
        receipt.setStatus(status);
        receipt.setClientGuid("c-" + guid);
        receipt.setClientName("Partener " + guid);
        receipt.setReprezentand("Explicatie " + guid);
        receipt.setDate(new Date());
        receipt.setCumparatorGuid(AppRun.ACCOUNT);
        // Stored under the account, kind "Receipt" and id guid. The receipt is returned so a
        // caller can change a field and put it again under the same guid, as the filter test does.
        app.server.store.put(AppRun.ACCOUNT, "Receipt", guid, receipt);
        return receipt;
    }

    static Beneficiar seedBeneficiar(String guid, String name, String functia) throws Exception {
        // Only name and function vary; the identity card fields are the same for every seeded
        // beneficiary.
        Beneficiar beneficiar = new Beneficiar();
        beneficiar.setGuid(guid);
        beneficiar.setName(name);
        beneficiar.setFunctia(functia);
        beneficiar.setCITip("CI - Carte identitate");
        beneficiar.setCISeria("RX");
        beneficiar.setCINr("123456");
        beneficiar.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Beneficiar", guid, beneficiar);
        return beneficiar;
    }

    static void text(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The cash register row that shows the text, as its adapter draws it; null if none does. */
    static View row(BaseActivity1 base, String text) {
        // Delegates to AppRun.row on the lstRecipts list, so only rows the adapter has already
        // drawn are searched.
        return AppRun.row((ListView) base.findViewById(R.id.lstRecipts), text);
    }

    static void clickRow(BaseActivity1 base, String text) throws Exception {
        // The result of waitFor is not checked, so the explicit null check that follows gives a
        // readable failure naming the missing text.
        AppRun.waitFor(base, () -> row(base, text) != null);
        if (row(base, text) == null) throw new AssertionError("no row shows " + text);
        AppRun.click(base, row(base, text));
    }

    /** The beneficiary picker's row that shows the text (the picker is the dialog shown). */
    static View beneficiarRow(BaseActivity1 base, Dialog picker, String text) throws Exception {
        RecyclerView list = picker.findViewById(R.id.lstBeneficiari);
        AppRun.waitFor(base, () -> rowOf(list, text) != null);
        View row = rowOf(list, text);
        if (row == null) throw new AssertionError("no beneficiary shows " + text);
        return row;
    }

    static View rowOf(RecyclerView list, String text) {
        // getChildCount covers only the rows the RecyclerView has laid out, so a row scrolled out
        // of view is not found and the method returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    static String money(float value) {
        // Locale.ROOT keeps a dot as the decimal mark whatever the device locale, e.g. 150f gives
        // "150.00", matching how the screen prints amounts.
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    static String balance(BaseActivity1 base) {
        // The text has the form "<amount> Lei " with a trailing space, which is why callers test
        // endsWith(" Lei ") and split on spaces.
        return ((TextView) base.findViewById(R.id.tvRegDeCasa)).getText().toString();
    }

    @Test
    public void operationWithANewBeneficiaryIsSavedAndCountsInTheCashBalance() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_regdecasa);
        // The balance is loaded after the screen opens, so the test waits for its final form
        // before parsing it.
        assertTrue(AppRun.waitFor(base, () -> balance(base).endsWith(" Lei ")));
        // A one-element array lets the waitFor lambdas below read the value; the amount is the
        // part before the first space.
        float[] before = {Float.parseFloat(balance(base).split(" ")[0])};
        // Seeded after the balance is read, so the expected balance is before + 250 - 100;
        // starting from 0 that gives "150.00 Lei ".
        seed("op-out", "Plata", "Dispozitie de plata", 3, 100, "OperatiuneCasa");
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.click(base, base.findViewById(R.id.tvBeneficiar));
        // The latest dialog is the beneficiary picker; the form opened by btnAdd is then the
        // latest one, shown over it.
        Dialog picker = ShadowDialog.getLatestDialog();
        AppRun.click(base, picker.findViewById(R.id.btnAdd));
        Dialog form = ShadowDialog.getLatestDialog();
        text(form.getWindow().getDecorView(), R.id.tbxName, "Ion Popescu");
        text(form.getWindow().getDecorView(), R.id.tbxFunctia, "Casier");
        AppRun.click(base, form.findViewById(R.id.btnSave));
        // The new beneficiary is picked from the picker's refreshed list, which proves the form
        // saved it.
        AppRun.click(base, beneficiarRow(base, picker, "Ion Popescu"));
        assertEquals("Ion Popescu", ((TextView) base.findViewById(R.id.tvBeneficiar)).getText().toString());
        // Stores a firm through the payments test helper so it can be chosen from the firm list
        // below.
        Modules.Plati.PlatiTest.firm(app, "f-casa", "Casa Firma SRL");
        AppRun.click(base, base.findViewById(R.id.tvFirm));
        AppRun.click(base, Modules.Plati.PlatiTest.item(base, R.id.lstItems, "Casa Firma SRL").findViewById(R.id.tvSelect));
        text(base.getWindow().getDecorView(), R.id.tbxNumber, "12");
        text(base.getWindow().getDecorView(), R.id.tbxSuma, "250");
        text(base.getWindow().getDecorView(), R.id.tbxExplicatie, "Aport numerar");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // The operation typed here is expected to be listed as "Dispozitie de incasare 12" with
        // "250.00 Lei".
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Dispozitie de incasare 12") && AppRun.shows(base, "250.00 Lei")));
        assertTrue(AppRun.shows(base, "Ion Popescu"));
        assertTrue(AppRun.shows(base, "Casa Firma SRL"));

        // Reopening the register reloads it, so the balance and the "Sold final" row include the
        // new operation and the seeded 100 payment.
        AppRun.open(base, R.id.nav_regdecasa);
        assertTrue(AppRun.waitFor(base, () -> balance(base).equals(money(before[0] + 250 - 100) + " Lei ")));
        assertTrue(AppRun.waitFor(base, () -> row(base, "Sold final " + money(before[0] + 250 - 100) + " Lei") != null));
        clickRow(base, "Dispozitie de incasare 12");
        AppRun.click(base, base.findViewById(R.id.imgEdit));
        assertTrue(AppRun.shows(base, "Editare operatiune"));
        text(base.getWindow().getDecorView(), R.id.tbxSuma, "300");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "300.00 Lei")));
        // Reads the stored receipts directly; if several carry this client name, the last one
        // listed wins.
        float saved = 0;
        for (Receipt2 receipt : app.server.store.list(AppRun.ACCOUNT, "Receipt", Receipt2.class)) {
            if ("Ion Popescu".equals(receipt.getClientName())) saved = receipt.getValue();
        }
        assertEquals(300, saved, 0.001);
    }

    @Test
    public void beneficiariesAreEditedAndDeletedInThePicker() throws Exception {
        // Seeded before the screen opens, so the picker lists her at once.
        seedBeneficiar("b-maria", "Maria Ionescu", "Contabil");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_regdecasa);
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.click(base, base.findViewById(R.id.tvBeneficiar));
        Dialog picker = ShadowDialog.getLatestDialog();
        AppRun.click(base, beneficiarRow(base, picker, "Maria Ionescu").findViewById(R.id.btnEdit));
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Contabil", ((EditText) form.findViewById(R.id.tbxFunctia)).getText().toString());
        text(form.getWindow().getDecorView(), R.id.tbxFunctia, "Administrator");
        AppRun.click(base, form.findViewById(R.id.btnSave));
        // Waiting for the row to show the new function proves the picker refreshed after the form
        // closed, before the store is checked.
        beneficiarRow(base, picker, "Administrator");
        assertEquals("Administrator", app.server.store.get(AppRun.ACCOUNT, "Beneficiar", "b-maria", Beneficiar.class).getFunctia());

        AppRun.click(base, beneficiarRow(base, picker, "Maria Ionescu").findViewById(R.id.btnDelete));
        // The delete only runs after AppRun.confirm accepts the question dialog.
        AppRun.confirm(base);
        assertTrue(AppRun.waitFor(base, () -> app.server.store.get(AppRun.ACCOUNT, "Beneficiar", "b-maria", Beneficiar.class) == null));
        // The picker stays open after the delete, so its own list is searched for the removed row.
        assertTrue(AppRun.waitFor(base, () -> rowOf(picker.findViewById(R.id.lstBeneficiari), "Maria Ionescu") == null));
    }

    @Test
    public void exportWritesTheRegisterRowsToExcel() throws Exception {
        seed("op-atm", "Incasare", "ATM", 21, 40, "OperatiuneCasa");
        seed("op-plata", "Plata", "Dispozitie de plata", 22, 15, "OperatiuneCasa");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_regdecasa);
        // The export runs only after the seeded row and the balance are drawn, so the file holds
        // both.
        assertTrue(AppRun.waitFor(base, () -> row(base, "ATM 21") != null && balance(base).endsWith(" Lei ")));
        AppRun.menu(base, R.id.action_exportexcel);

        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Registru De Casa.xls"));
        // The first cells of row 0 are the label and the on-screen balance without its trailing
        // space; row 2 holds the column headers.
        assertEquals(Arrays.asList("Sold Curent", balance(base).trim()), rows.get(0).subList(0, 2));
        assertEquals(Arrays.asList("Client", "Document", "Serie si Nr.", "Data", "Suma"), rows.get(2));
        boolean listed = false;
        // Any five-cell row with this client, document type and amount counts, since other tests
        // may have added rows of their own.
        for (List<String> row : rows) listed |= row.size() == 5 && row.get(0).equals("Partener op-atm") && row.get(1).equals("ATM") && row.get(4).equals("40.00");
        assertTrue(listed);
        // The export ends by starting a share chooser whose inner intent carries the Excel MIME
        // type.
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/vnd.ms-excel", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void registerRowOpensThePaymentItStandsForAndAnOperationIsDeletedFromItsView() throws Exception {
        // Status "Emisa" makes this a payment rather than a cash operation, so its register row
        // opens the payment view, titled with the document type and number.
        seed("p-reg", "Plata", "Ordin de plata", 61, 45, "Emisa");
        seed("op-del", "Incasare", "Raport Z", 62, 30, "OperatiuneCasa");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_regdecasa);
        clickRow(base, "Ordin de plata 61");
        assertEquals("Ordin de plata 61", ((TextView) base.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Partener p-reg", ((TextView) base.findViewById(R.id.tvClientFurnizor)).getText().toString());
        AppRun.click(base, base.findViewById(R.id.imgBack));

        // A row whose status is "OperatiuneCasa" opens the operation's own view, which has the
        // delete menu action.
        clickRow(base, "Raport Z 62");
        assertTrue(AppRun.shows(base, "30.00 Lei"));
        AppRun.menu(base, R.id.action_delete);
        AppRun.confirm(base);
        assertTrue(AppRun.waitFor(base, () -> app.server.store.get(AppRun.ACCOUNT, "Receipt", "op-del", Receipt2.class) == null));
        // Only the deleted operation leaves the register; the payment row stays.
        assertTrue(AppRun.waitFor(base, () -> row(base, "Ordin de plata 61") != null && row(base, "Raport Z 62") == null));
    }

    @Test
    public void filterScreenAndItsChipNarrowTheRegisterAndItsBalanceRows() throws Exception {
        // Each receipt is seeded, then given a representation the text filter can match and put
        // again under the same guid.
        Receipt2 atm = seed("op-f1", "Incasare", "ATM", 71, 500, "OperatiuneCasa");
        atm.setReprezentand("Depunere numerar ATM");
        app.server.store.put(AppRun.ACCOUNT, "Receipt", "op-f1", atm);
        seed("op-f2", "Plata", "Dispozitie de plata", 72, 20, "OperatiuneCasa");
        Receipt2 avans = seed("op-f3", "Incasare", "Alta incasare", 73, 15, "OperatiuneCasa");
        avans.setReprezentand("Depunere retur avans");
        app.server.store.put(AppRun.ACCOUNT, "Receipt", "op-f3", avans);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_regdecasa);
        // The filter screen is opened and saved once unchanged before the filter being tested is
        // set.
        base.findViewById(R.id.imgSerarch).performClick();
        base.findViewById(R.id.imgSave).performClick();
        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        Spinner series = base.findViewById(R.id.cbxDocSeries);
        // The series spinner fills after the screen opens; the other fields are set only once it
        // has a selection.
        assertTrue(AppRun.waitFor(base, () -> series.getSelectedItem() != null));
        ((Spinner) base.findViewById(R.id.cbxIncasarePlata)).setSelection(1);
        // Lowercase "depunere" is expected to match both "Depunere ..." representations.
        text(base.getWindow().getDecorView(), R.id.tbxReprezentand, "depunere");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> row(base, "ATM 71") != null && row(base, "Alta incasare 73") != null));
        assertNull(row(base, "Dispozitie de plata 72"));
        // The final balance covers only the filtered rows: 500 + 15 = 515.00.
        assertTrue(row(base, "Sold final 515.00 Lei") != null);
        assertTrue(AppRun.shows(base.findViewById(R.id.layoutFiltreActiveList), "Tip: "));

        View chip = null;
        View chips = base.findViewById(R.id.layoutFiltreActiveList);
        // The active filter chips are found by their tag among every touchable view of the window;
        // the one tagged "Reprezentand" edits the text filter.
        for (View card : chips.getRootView().getTouchables()) if ("Reprezentand".equals(card.getTag())) chip = card;
        AppRun.click(base, chip);
        text(base.getWindow().getDecorView(), R.id.tbxClientNumber, "avans");
        AppRun.click(base, base.findViewById(R.id.btnSearch1));
        assertTrue(AppRun.waitFor(base, () -> row(base, "Alta incasare 73") != null && row(base, "ATM 71") == null));
        // After narrowing to "avans" only the 15 receipt remains, so the final balance is 15.00.
        assertTrue(row(base, "Sold final 15.00 Lei") != null);
    }

    @Test
    public void operationWithoutABeneficiaryIsNotSaved() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_regdecasa);
        AppRun.click(base, base.findViewById(R.id.fab));
        text(base.getWindow().getDecorView(), R.id.tbxNumber, "77");
        text(base.getWindow().getDecorView(), R.id.tbxSuma, "10");
        // Saving without choosing a beneficiary must stop at a message and not write anything.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Selectati beneficiarul!", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // Every stored receipt is checked, so a save under any other guid would still be caught.
        for (Receipt2 receipt : app.server.store.list(AppRun.ACCOUNT, "Receipt", Receipt2.class)) assertFalse(receipt.getDocumentNumber() == 77);
    }
}
