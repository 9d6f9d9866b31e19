/*
 * Robolectric tests drive the firms screen through AppRun helpers against one server started
 * before the class and stopped after it, so all tests share its store. Some tests put firms
 * straight into the store, then open the list from the drawer. Others create firms through the
 * form. Each test then acts on views by id and checks both the text on screen and what the store
 * holds under the demo account. Each test uses its own guids, names and CIFs, because firms
 * written by one test can still be in the store when another test runs.
 */
package Modules.Firms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.Firm;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;


import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** A tall screen, so that every row the tests add stays laid out in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FirmsTest {

    /**
     * Set once in startServer and read by every test and by seed.
     */
    static AppRun app;

    @BeforeClass
    public static void startServer() throws Exception {
        // One run, named after the class, whose server and store last for all tests of the class.
        app = AppRun.start("FirmsTest");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the shared run once every test has finished.
        app.stop();
    }

    /** A firm of the demo account as the firm form saves one (every text field set). */
    static Firm seed(String guid, String name, String cif) throws Exception {
        // The firm is built here and returned so a test can read back what it wrote.
        Firm firm = new Firm();
        firm.setGuid(guid);
        firm.setFirmName(name);
        firm.setCif(cif);
        // The registration number is derived from the guid, so "f-gama" gives "J40/f-gama", the
        // value the export test expects in its row.
        firm.setNrRegCom("J40/" + guid);
        firm.setAdresa("");
        firm.setPhone("");
        firm.setEmail("");
        firm.setFax("");
        firm.setWeb("");
        firm.setIban("");
        // A capital of 200 is the value the export shows as "200.0 Lei".
        firm.setCapitalSocial(200);
        firm.setPlatitorTva(true);
        firm.setTvaLaIncasare(false);
        firm.setCumparatorGuid(AppRun.ACCOUNT);
        // Written straight into the store under the account, type "Firm" and the guid as key,
        // without going through the form.
        app.server.store.put(AppRun.ACCOUNT, "Firm", guid, firm);
        return firm;
    }


    @Test
    public void addedFirmIsShownThenEditedInItsView() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_firme);
        // The floating button opens an empty firm form; fields are then filled by id.
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.text(base, R.id.tbxFirmName, "Delta Construct SRL");
        AppRun.text(base, R.id.tbxCif, "RO998877");
        AppRun.text(base, R.id.tbxCapitalSocial, "1500");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // waitFor polls until the view screen shows both its title and the typed CIF, meaning the
        // save reached the server and the view was opened.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Vizualizare Firma") && AppRun.shows(base, "RO998877")));
        // The typed capital "1500" is shown with the currency suffix.
        assertTrue(AppRun.shows(base, "1500 Lei"));
        Firm saved = null;
        // The app assigns the guid, so the saved firm is found by name; if none matches, saved
        // stays null and the next assert fails with a NullPointerException.
        for (Firm firm : app.server.store.list(AppRun.ACCOUNT, "Firm", Firm.class)) {
            if ("Delta Construct SRL".equals(firm.getFirmName())) saved = firm;
        }
        assertEquals("RO998877", saved.getCif());

        // Editing starts from the view and reuses the same form, with only the name changed.
        AppRun.click(base, base.findViewById(R.id.imgEdit));
        AppRun.text(base, R.id.tbxFirmName, "Delta Construct Grup SRL");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Delta Construct Grup SRL")));
        // Reading by the same guid proves the edit updated the existing record rather than adding
        // a second one.
        assertEquals("Delta Construct Grup SRL", app.server.store.get(AppRun.ACCOUNT, "Firm", saved.getGuid(), Firm.class).getFirmName());
    }

    @Test
    public void listShowsTheFirmsAndTheSearchNarrowsThem() throws Exception {
        // Both firms are seeded before the screen opens, so the first list load already includes
        // them.
        seed("f-alfa", "Alfa Trade SRL", "RO111");
        seed("f-beta", "Beta Logistic SA", "RO222");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_firme);
        // The list shows the CIF with a "CIF " prefix.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Alfa Trade SRL") && AppRun.shows(base, "CIF RO222")));

        // imgSerarch opens the search box, and imgSave then submits it.
        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        // Lower-case "ro22" is expected to match "RO222" but not "RO111", so the search ignores
        // case and matches part of the CIF.
        AppRun.text(base, R.id.tbxSearch, "ro22");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Beta Logistic SA")));
        // Checked once after the wait, so Alfa must already be filtered out when Beta appears.
        assertFalse(AppRun.shows(base, "Alfa Trade SRL"));
    }

    @Test
    public void exportWritesTheListedFirmsToExcel() throws Exception {
        seed("f-gama", "Gama Prod SRL", "RO333");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_firme);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Gama Prod SRL")));
        // Opening the menu creates the popup, and its click listener is then called directly with
        // the export item.
        AppRun.click(base, base.findViewById(R.id.imgMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_exportexcel));

        // The export file is read back from the activity's files directory as rows of cell text,
        // header first.
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Firme.xls"));
        assertEquals(Arrays.asList("Denumire", "Nr.Reg.", "C.I.F.", "Capital Social", "Telefon", "Web"), rows.get(0));
        // Seed values traced into one row: registration "J40/f-gama", capital 200 shown as "200.0
        // Lei", and empty phone and web.
        assertTrue(rows.contains(Arrays.asList("Gama Prod SRL", "J40/f-gama", "RO333", "200.0 Lei", "", "")));
        // After writing the file, the screen starts a chooser whose inner intent carries the Excel
        // MIME type.
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/vnd.ms-excel", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void deletedFirmLeavesTheList() throws Exception {
        seed("f-zeta", "Zeta Service SRL", "RO555");
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_firme);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Zeta Service SRL")));
        // Tapping the row opens the firm's view, where its CIF is shown.
        AppRun.clickRow(base, R.id.lstItems, "Zeta Service SRL");
        assertTrue(AppRun.shows(base, "RO555"));
        AppRun.click(base, base.findViewById(R.id.imgDelete));
        // The delete confirmation is accepted with its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The record must vanish from the store before the result message and the return to the
        // list are checked.
        assertTrue(AppRun.waitFor(base, () -> app.server.store.get(AppRun.ACCOUNT, "Firm", "f-zeta", Firm.class) == null));
        assertTrue(AppRun.waitFor(base, () -> "Firma a fost stearsa!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        // The screen goes back to the list titled "Firme", without the deleted row.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Firme") && !AppRun.shows(base, "Zeta Service SRL")));
    }

    @Test
    public void firmWithoutANameOrWithABadEmailIsNotSaved() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_firme);
        AppRun.click(base, base.findViewById(R.id.fab));
        AppRun.text(base, R.id.tbxCif, "RO444");
        AppRun.text(base, R.id.tbxCapitalSocial, "10");
        // Saving without a name is refused, and the error is set on the name field.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Introduceti Dnumirea Firmei!", ((EditText) base.findViewById(R.id.tbxFirmName)).getError().toString());
        AppRun.text(base, R.id.tbxFirmName, "Epsilon SRL");
        // An address with no dot after "@" is expected to be rejected as an e-mail.
        AppRun.text(base, R.id.tbxEmail, "birou@epsilon");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Introduceti o adresa de e-mail valida!", ((EditText) base.findViewById(R.id.tbxEmail)).getError().toString());
        // Neither attempt may have stored a firm, so no stored firm may carry the CIF used here.
        for (Firm firm : app.server.store.list(AppRun.ACCOUNT, "Firm", Firm.class)) assertFalse("RO444".equals(firm.getCif()));
    }
}
