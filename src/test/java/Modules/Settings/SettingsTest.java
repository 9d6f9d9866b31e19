/*
 * Robolectric tests of the settings screens: invoicing firm, document series, VAT rates, invoice
 * model, invoice and receipt logos, password change, used space and account deletion. Each test
 * drives a screen through its UI and checks the result in the server store or in toasts and
 * dialogs. Most tests share one AppRun started for the class. The model, password and account
 * deletion tests start their own AppRun and stop it in a finally block. Helpers open a setting
 * from the Configurari list, find list rows by exact TextView text, read series and rates back
 * from the store, and register a one-picture gallery provider for the logo uploads.
 */
package Modules.Settings;

import static Modules.Nirs.NirsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;
import Modules.Invoices.InvoiceDocumentTest;

import PrivaRa.CoteTva2;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Settings2;
import PrivaRa.User2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.LoginActivity;
import com.dalrizo.factura.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A tall screen, so that every row the tests add stays laid out in the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsTest {

    /**
     * Shared by every test that does not start its own AppRun; created in startServer and stopped
     * in stopServer.
     */
    static AppRun app;

    @BeforeClass
    public static void startServer() throws Exception {
        app = AppRun.start("SettingsTest");
    }

    @AfterClass
    public static void stopServer() {
        app.stop();
    }

    /** Opens Configurari from the drawer and taps the settings row with the name. */
    static BaseActivity1 openSetting(String name) throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_configurari);
        // row throws when no entry has the name, so a renamed setting fails here rather than
        // later.
        AppRun.click(base, row(base.findViewById(R.id.lstSettings), name));
        return base;
    }

    /** The row of a list with a TextView whose whole text is the text (the clickable one where several are). */
    static View row(ViewGroup list, String text) {
        // Among rows that match, a later row replaces the current one only when it has a click
        // listener. Rows A (no listener) and B (listener) give B; two matching rows without
        // listeners give the first.
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text) && (found == null || row.hasOnClickListeners())) found = row;
        }
        if (found == null) throw new AssertionError("no row shows " + text);
        return found;
    }

    static boolean hasText(View view, String text) {
        // contentEquals needs the whole text to be equal, so "9 %" does not match a row showing
        // "19 %".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Searches children depth-first and stops at the first TextView whose text matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static Series2 series(String name) {
        // Returns the first stored series with the exact name, or null when none has it.
        for (Series2 series : app.server.store.list(AppRun.ACCOUNT, "Series", Series2.class)) {
            if (series.getSeriesName().equals(name)) return series;
        }
        return null;
    }

    static void addSeries(BaseActivity1 base, String name, String firstNumber) throws Exception {
        // The fab opens the series dialog as the latest dialog; both fields are filled before its
        // save button is clicked.
        AppRun.click(base, base.findViewById(R.id.fab));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tbxSeriesName)).setText(name);
        ((EditText) dialog.findViewById(R.id.tbxSeriesfirstNumber)).setText(firstNumber);
        AppRun.click(base, dialog.findViewById(R.id.btnSaveDocSeries));
    }

    /** Types the rate into the open rate dialog and presses Salveaza. */
    static void saveRate(BaseActivity1 base, String rate) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.bankName)).setText(rate);
        // The save action of the rate dialog sits on its negative button.
        AppRun.click(base, dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    static List<String> rates() {
        List<String> texts = new ArrayList<>();
        // Texts come in the store's listing order, which the rate test compares as an ordered
        // list.
        for (CoteTva2 rate : app.server.store.list(AppRun.ACCOUNT, "CoteTva", CoteTva2.class)) texts.add(rate.getText());
        return texts;
    }

    @Test
    public void chosenInvoicingFirmShowsOnTheScreenAndInTheDrawerHeader() throws Exception {
        for (String name : new String[] {"Alfa Distributie SRL", "Beta Consult SRL"}) {
            // Only guid, name and account are meaningful; the other fields are set to empty
            // strings.
            Firm firm = new Firm();
            firm.setGuid(name);
            firm.setFirmName(name);
            firm.setNrRegCom("");
            firm.setCif("");
            firm.setAdresa("");
            firm.setPhone("");
            firm.setEmail("");
            firm.setFax("");
            firm.setWeb("");
            firm.setIban("");
            firm.setCumparatorGuid(AppRun.ACCOUNT);
            app.server.store.put(AppRun.ACCOUNT, "Firm", name, firm);
        }
        BaseActivity1 base = openSetting("Firma ce factureaza");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Alfa Distributie SRL") && AppRun.shows(base, "Beta Consult SRL")));
        ((EditText) base.findViewById(R.id.tbxSearch)).setText("beta");
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(base, "Alfa Distributie SRL") && AppRun.shows(base, "Beta Consult SRL")));

        AppRun.click(base, row(base.findViewById(R.id.lstFirms), "Beta Consult SRL").findViewById(R.id.tvSelect));
        // The choice shows in the drawer header, on the screen, and in the store under kind
        // "FirmaCeFactureaza" with the account as id.
        assertTrue(AppRun.waitFor(base, () -> "Beta Consult SRL".contentEquals(base.tvMenuHeader.getText())));
        assertEquals("Beta Consult SRL", ((TextView) base.findViewById(R.id.tvFirmaCeFactureaza)).getText().toString());
        assertEquals("Beta Consult SRL", app.server.store.get(AppRun.ACCOUNT, "FirmaCeFactureaza", AppRun.ACCOUNT, SendReciveData2.class).getGuid());
    }

    @Test
    public void seriesAreListedByDocumentTypeMadeDefaultAndDeleted() throws Exception {
        BaseActivity1 base = openSetting("Serii Documente");
        addSeries(base, "FCT", "100");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "FCT Nr. 100")));
        addSeries(base, "FCTB", "1");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "FCTB Nr. 1")));
        ViewGroup list = base.findViewById(R.id.lstSeries);
        // FCT and FCTB both belong to "Factura", so only FCT, the first one added, is the default.
        assertTrue("the first series of a type is its default", ((CheckBox) row(list, "FCT Nr. 100").findViewById(R.id.chkSerieutilizata)).isChecked());
        assertFalse(((CheckBox) row(list, "FCTB Nr. 1").findViewById(R.id.chkSerieutilizata)).isChecked());
        assertEquals("Factura", series("FCTB").getDocumentName());
        // A second series named FCT is refused with a toast, and the stored first number stays
        // 100.
        addSeries(base, "FCT", "5");
        assertTrue(AppRun.waitFor(base, () -> "Seria exista deja!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(100, series("FCT").getSeriesFirstNumber());

        AppRun.click(base, row(list, "FCTB Nr. 1"));
        assertTrue(AppRun.shows(base, "Vizualizare serie"));
        ((Switch) base.findViewById(R.id.chkSerieImplicita)).setChecked(true);
        assertTrue(AppRun.waitFor(base, () -> "Serie implicita a fost schimbata cu success!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(series("FCTB").getSerieUtilizata());
        assertFalse(series("FCT").getSerieUtilizata());

        AppRun.click(base, base.findViewById(R.id.imgDelete1));
        // The delete is confirmed with the dialog's negative button, as the rate deletion is.
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(AppRun.waitFor(base, () -> hasText(base.findViewById(R.id.lstSeries), "FCT Nr. 100")));
        assertFalse(hasText(base.findViewById(R.id.lstSeries), "FCTB Nr. 1"));
        assertTrue("a deleted default passes to the type's other series",
                ((CheckBox) row(base.findViewById(R.id.lstSeries), "FCT Nr. 100").findViewById(R.id.chkSerieutilizata)).isChecked());
    }

    @Test
    public void ratesAreAddedEditedAndDeleted() throws Exception {
        BaseActivity1 base = openSetting("Cote TVA");
        AppRun.click(base, base.findViewById(R.id.btnAdd));
        saveRate(base, "19");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "19 %")));
        AppRun.click(base, base.findViewById(R.id.btnAdd));
        saveRate(base, "9");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "9 %")));

        AppRun.click(base, row(base.findViewById(R.id.lstCoteTva), "9 %").findViewById(R.id.btnEdit));
        saveRate(base, "5");
        // Editing replaces 9 % with 5 % in place, so the stored order stays 19 % then 5 %.
        assertTrue(AppRun.waitFor(base, () -> hasText(base.findViewById(R.id.lstCoteTva), "5 %") && !hasText(base.findViewById(R.id.lstCoteTva), "9 %")));
        assertEquals(List.of("19 %", "5 %"), rates());

        AppRun.click(base, row(base.findViewById(R.id.lstCoteTva), "19 %").findViewById(R.id.btnDelete));
        // AppRun.message reads the latest dialog's text, which names the rate being deleted.
        assertEquals("Esti sigur ca vrei sa stergi Cota T.V.A. 19 % ?", AppRun.message());
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(AppRun.waitFor(base, () -> !hasText(base.findViewById(R.id.lstCoteTva), "19 %")));
        assertEquals(List.of("5 %"), rates());
    }

    @Test
    public void formsRefuseAnEmptySeriesNameAndARateThatIsNoWholeNumber() throws Exception {
        BaseActivity1 base = openSetting("Serii Documente");
        // Only the empty name is tested; the first number is a valid "1".
        addSeries(base, "", "1");
        assertEquals("Introduceti numele seriei!", AppRun.message());

        // Going back returns to the settings list, so the rate screen opens from the same
        // activity.
        AppRun.click(base, base.findViewById(R.id.imgBack));
        AppRun.click(base, row(base.findViewById(R.id.lstSettings), "Cote TVA"));
        AppRun.click(base, base.findViewById(R.id.btnAdd));
        // "9,5" uses a comma and is refused as not a whole number; no "9,5 %" rate reaches the
        // store.
        saveRate(base, "9,5");
        assertEquals("Cota T.V.A. trebuie sa fie numar intreg!", AppRun.message());
        assertFalse(rates().contains("9,5 %"));
    }

    /** Opens Configurari from the drawer, logged in to the stand-in, and taps the settings row with the name. */
    static BaseActivity1 setting(AppRun run, String name) throws Exception {
        // Takes the AppRun, so tests running on their own server reach the same settings list.
        BaseActivity1 base = run.main();
        AppRun.open(base, R.id.nav_configurari);
        AppRun.click(base, row(base.findViewById(R.id.lstSettings), name));
        return base;
    }

    /** On a stand-in of its own, as it adds the VAT rate, series and product the invoice form needs. */
    @Test
    public void theChosenModelIsShownAgainAndGivenToTheNextInvoice() throws Exception {
        // The finally block stops this server even when an assertion in model fails.
        AppRun own = AppRun.start("SettingsTest-model");
        try {
            model(own);
        } finally {
            own.stop();
        }
    }

    static void model(AppRun app) throws Exception {
        BaseActivity1 base = setting(app, "Model Factura");
        ((DiscreteScrollView) base.findViewById(R.id.picker)).scrollToPosition(1);
        AppRun.click(base, base.findViewById(R.id.btnSave));
        assertTrue(AppRun.waitFor(base, () -> "Setare salvata cu success!".equals(ShadowToast.getTextOfLatestToast())));
        // Reopening the screen must show the saved model again at position 1.
        AppRun.click(base, row(base.findViewById(R.id.lstSettings), "Model Factura"));
        DiscreteScrollView picker = base.findViewById(R.id.picker);
        assertTrue(AppRun.waitFor(base, () -> picker.getCurrentItem() == 1));

        // The next invoice saved through its form takes the model.
        app.series("Factura", "FM", 3);
        app.product("Cafea boabe", "kg", 50);
        app.client("Cafeneaua Veche SRL");
        AppRun.open(base, R.id.nav_facturi);
        AppRun.click(base, base.findViewById(R.id.fab));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Serie FM , Nr. 3")));
        AppRun.click(base, base.findViewById(R.id.tvClient));
        pick(base, "Cafeneaua Veche SRL");
        AppRun.click(base, base.findViewById(R.id.btnAddInvoiceProduct));
        // The VAT spinner fills after the product form opens; the product is picked only once it
        // has entries.
        assertTrue(AppRun.waitFor(base, () -> ((Spinner) base.findViewById(R.id.cbxVat)).getCount() > 0));
        AppRun.click(base, base.findViewById(R.id.lblProductName));
        pick(base, "Cafea boabe");
        // imgSave is clicked twice, once for the product line and once for the invoice.
        AppRun.click(base, base.findViewById(R.id.imgSave));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> !app.server.store.list(AppRun.ACCOUNT, "Invoice", Invoice.class).isEmpty()));
        // This server's store holds only the invoice saved here, so index 0 is that invoice.
        assertEquals("Model2", app.server.store.list(AppRun.ACCOUNT, "Invoice", Invoice.class).get(0).getModel());
        assertTrue(AppRun.waitFor(base, () -> pdf(base).contains("Model: Model2")));
    }

    static String pdf(BaseActivity1 base) {
        try {
            // ISO-8859-1 maps each byte to one char, so plain ASCII text written into the PDF can
            // be searched with contains.
            return new String(Files.readAllBytes(new File(base.getFilesDir(), "report.pdf").toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            // A missing or unreadable file gives "", so the waitFor in model keeps polling until
            // the report exists.
            return "";
        }
    }

    @Test
    public void theInvoiceLogoIsPickedCroppedShownAndDeleted() throws Exception {
        gallery();
        BaseActivity1 base = setting(app, "Personalizare Factura");
        // The upload stores the picture under kind "Settings" with id "LogoFactura" and shows it
        // in the logo slot; the watermark slot keeps its placeholder.
        AppRun.uploadImage(base, R.id.btnSetLogo);
        assertNotNull(app.server.store.get(AppRun.ACCOUNT, "Settings", "LogoFactura", Settings2.class));
        assertTrue(AppRun.waitFor(base, () -> hasImage(base, R.id.btnSetLogo)));
        assertFalse(hasImage(base, R.id.btnSetWatermark));

        AppRun.click(base, base.findViewById(R.id.btnDeleteInvoiceLogo));
        // The negative button confirms the delete; the toast, the cleared slot and the removed
        // setting follow.
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(AppRun.waitFor(base, () -> "Imaginea a fost stearsa!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(hasImage(base, R.id.btnSetLogo));
        assertNull(app.server.store.get(AppRun.ACCOUNT, "Settings", "LogoFactura", Settings2.class));
    }

    @Test
    public void theReceiptLogoIsPickedCroppedShownAndDeleted() throws Exception {
        gallery();
        BaseActivity1 base = setting(app, "Personalizare Chitanta");
        AppRun.uploadImage(base, R.id.btnSetLogo);
        assertTrue(AppRun.waitFor(base, () -> hasImage(base, R.id.btnSetLogo)));
        // The receipt logo is stored under its own id "LogoChitanta", apart from the invoice logo.
        assertEquals("LogoChitanta", app.server.store.get(AppRun.ACCOUNT, "Settings", "LogoChitanta", Settings2.class).getName());

        AppRun.click(base, base.findViewById(R.id.btnDeleteLogoChitanta));
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(AppRun.waitFor(base, () -> "Imaginea a fost stearsa!".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(app.server.store.get(AppRun.ACCOUNT, "Settings", "LogoChitanta", Settings2.class));
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        AppRun own = AppRun.start("SettingsTest-password");
        try {
            BaseActivity1 base = setting(own, "Schimbare parola");
            AppRun.click(base, base.findViewById(R.id.btnSave));
            // An empty password is refused with an error on the password field before any save.
            assertEquals("Introduceti Parola!", ((TextView) base.findViewById(R.id.tbxPassword)).getError().toString());
            ((TextView) base.findViewById(R.id.tbxPassword)).setText("Nou#2025x");
            ((TextView) base.findViewById(R.id.tbxConfirmPassword)).setText("Nou#2025y");
            AppRun.click(base, base.findViewById(R.id.btnSave));
            // Passwords that differ only in their last character are still refused.
            assertEquals("Parola trebuie sa fie la fel ca Confirma Parola!", ((TextView) base.findViewById(R.id.tbxPassword)).getError().toString());
            ((TextView) base.findViewById(R.id.tbxConfirmPassword)).setText("Nou#2025x");
            AppRun.click(base, base.findViewById(R.id.btnSave));
            assertTrue(AppRun.waitFor(base, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Parola a fost schimbata!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));

            // login writes the intent it would start into next[0], which stays null when the login
            // is refused.
            Intent[] next = new Intent[1];
            own.login(AppRun.USER, "Nou#2025x", next);
            assertNotNull(next[0]);
            // Passing the same array means the old password's refusal must overwrite the earlier
            // intent with null.
            own.login(AppRun.USER, AppRun.PASSWORD, next);
            assertNull(next[0]);
        } finally {
            own.stop();
        }
    }

    @Test
    public void theUsedSpaceListsTheAccountsRecordsPerKind() throws Exception {
        BaseActivity1 base = setting(app, "Spatiu utilizat");
        // The list is filled after the screen opens, so the test waits for the first row.
        RecyclerView list = base.findViewById(R.id.lstSpatiuUtilizat);
        assertTrue(AppRun.waitFor(base, () -> list.getChildCount() > 0));
        // Rows are expected for the account's User and Cumparator records, with sizes in KB and
        // shares in percent, and no "Facturi" row.
        assertTrue(AppRun.shows(list, "User"));
        assertTrue(AppRun.shows(list, "Cumparator"));
        assertTrue(AppRun.shows(list, " KB"));
        assertTrue(AppRun.shows(list, " %"));
        assertFalse(AppRun.shows(list, "Facturi"));
        assertTrue(AppRun.shows(base, "Total: "));
    }

    @Test
    public void theDeletedAccountIsRefusedAtLogIn() throws Exception {
        AppRun own = AppRun.start("SettingsTest-delete");
        try {
            BaseActivity1 base = setting(own, "Stergere cont");
            AppRun.click(base, base.findViewById(R.id.btnDelete));
            AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
            assertTrue(AppRun.waitFor(base, () -> "Cont Sters cu success!".equals(ShadowToast.getTextOfLatestToast())));
            // After deletion the app starts LoginActivity, and the store keeps neither the account
            // nor any User record.
            assertEquals(LoginActivity.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
            assertFalse(own.server.store.hasAccount(AppRun.ACCOUNT));
            assertTrue(own.server.store.listAll("User", User2.class).isEmpty());

            Intent[] next = new Intent[1];
            // The original credentials are refused once the account is gone.
            own.login(AppRun.USER, AppRun.PASSWORD, next);
            assertNull(next[0]);
        } finally {
            own.stop();
        }
    }

    // ---------------------------------------------------------------------------------------

    /** The device's gallery holds one picture. */
    static void gallery() throws Exception {
        // A 300 x 200 JPEG is written to the app cache, and its path is handed to the Gallery
        // provider registered under the "media" authority.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sigla.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        InvoiceDocumentTest.Gallery.path = image.getPath();
        Robolectric.setupContentProvider(InvoiceDocumentTest.Gallery.class, "media");
        // Granting READ_MEDIA_IMAGES lets the picker read the gallery without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }


    /** Whether the slot shows an uploaded picture (300 x 200 before the app resizes it), not its placeholder icon. */
    static boolean hasImage(BaseActivity1 base, int id) {
        ImageButton button = base.findViewById(id);
        // The width check separates the uploaded picture from the placeholder: a BitmapDrawable
        // 100 pixels wide or narrower counts as no image.
        return button.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) button.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) button.getDrawable()).getBitmap().getWidth() > 100;
    }
}
