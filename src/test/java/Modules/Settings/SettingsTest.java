package Modules.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.CoteTva2;
import PrivaRa.Firm;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A tall screen, so that every row the tests add stays laid out in the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsTest {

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
        AppRun.click(base, row(base.findViewById(R.id.lstSettings), name));
        return base;
    }

    /** The row of a list with a TextView whose whole text is the text (the clickable one where several are). */
    static View row(ViewGroup list, String text) {
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text) && (found == null || row.hasOnClickListeners())) found = row;
        }
        if (found == null) throw new AssertionError("no row shows " + text);
        return found;
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static Series2 series(String name) {
        for (Series2 series : app.server.store.list(AppRun.ACCOUNT, "Series", Series2.class)) {
            if (series.getSeriesName().equals(name)) return series;
        }
        return null;
    }

    static void addSeries(BaseActivity1 base, String name, String firstNumber) throws Exception {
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
        AppRun.click(base, dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    static List<String> rates() {
        List<String> texts = new ArrayList<>();
        for (CoteTva2 rate : app.server.store.list(AppRun.ACCOUNT, "CoteTva", CoteTva2.class)) texts.add(rate.getText());
        return texts;
    }

    @Test
    public void chosenInvoicingFirmShowsOnTheScreenAndInTheDrawerHeader() throws Exception {
        for (String name : new String[] {"Alfa Distributie SRL", "Beta Consult SRL"}) {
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
        assertTrue("the first series of a type is its default", ((CheckBox) row(list, "FCT Nr. 100").findViewById(R.id.chkSerieutilizata)).isChecked());
        assertFalse(((CheckBox) row(list, "FCTB Nr. 1").findViewById(R.id.chkSerieutilizata)).isChecked());
        assertEquals("Factura", series("FCTB").getDocumentName());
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
        assertTrue(AppRun.waitFor(base, () -> hasText(base.findViewById(R.id.lstCoteTva), "5 %") && !hasText(base.findViewById(R.id.lstCoteTva), "9 %")));
        assertEquals(List.of("19 %", "5 %"), rates());

        AppRun.click(base, row(base.findViewById(R.id.lstCoteTva), "19 %").findViewById(R.id.btnDelete));
        assertEquals("Esti sigur ca vrei sa stergi Cota T.V.A. 19 % ?", alertMessage());
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(AppRun.waitFor(base, () -> !hasText(base.findViewById(R.id.lstCoteTva), "19 %")));
        assertEquals(List.of("5 %"), rates());
    }

    @Test
    public void formsRefuseAnEmptySeriesNameAndARateThatIsNoWholeNumber() throws Exception {
        BaseActivity1 base = openSetting("Serii Documente");
        addSeries(base, "", "1");
        assertEquals("Introduceti numele seriei!", alertMessage());

        AppRun.click(base, base.findViewById(R.id.imgBack));
        AppRun.click(base, row(base.findViewById(R.id.lstSettings), "Cote TVA"));
        AppRun.click(base, base.findViewById(R.id.btnAdd));
        saveRate(base, "9,5");
        assertEquals("Cota T.V.A. trebuie sa fie numar intreg!", alertMessage());
        assertFalse(rates().contains("9,5 %"));
    }
}
