package Modules.Settings;

import static Modules.Nirs.NirsTest.clickable;
import static Modules.Nirs.NirsTest.find;
import static Modules.Nirs.NirsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;
import Modules.Nirs.NirsTest;

import PrivaRa.Client;
import PrivaRa.Invoice;
import PrivaRa.Settings2;
import PrivaRa.User2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static AppRun app;

    @BeforeClass
    public static void start() throws Exception {
        app = AppRun.start("SettingsTest");
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** Opens Settings from the drawer and taps the row of the setting. */
    static BaseActivity1 setting(AppRun run, String name) throws Exception {
        BaseActivity1 base = run.main();
        AppRun.open(base, R.id.nav_configurari);
        AppRun.click(base, clickable(find(base.findViewById(R.id.lstSettings), name)));
        return base;
    }

    @Test
    public void theChosenModelIsShownAgainAndGivenToTheNextInvoice() throws Exception {
        BaseActivity1 base = setting(app, "Model Factura");
        ((DiscreteScrollView) base.findViewById(R.id.picker)).scrollToPosition(1);
        AppRun.click(base, base.findViewById(R.id.btnSave));
        assertTrue(AppRun.waitFor(base, () -> "Setare salvata cu success!".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.click(base, clickable(find(base.findViewById(R.id.lstSettings), "Model Factura")));
        DiscreteScrollView picker = base.findViewById(R.id.picker);
        assertTrue(AppRun.waitFor(base, () -> picker.getCurrentItem() == 1));

        // The next invoice saved through its form takes the model.
        NirsTest.seriesRateAndProduct(app, "Factura", "FM", 3, "Cafea boabe", "kg");
        Client client = new Client();
        client.setGuid("client-cafenea");
        client.setDenumire("Cafeneaua Veche SRL");
        client.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Client", client.getGuid(), client);
        AppRun.open(base, R.id.nav_facturi);
        AppRun.click(base, base.findViewById(R.id.fab));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Serie FM , Nr. 3")));
        AppRun.click(base, base.findViewById(R.id.tvClient));
        pick(base, "Cafeneaua Veche SRL");
        AppRun.click(base, base.findViewById(R.id.btnAddInvoiceProduct));
        assertTrue(AppRun.waitFor(base, () -> ((Spinner) base.findViewById(R.id.cbxVat)).getCount() > 0));
        AppRun.click(base, base.findViewById(R.id.lblProductName));
        pick(base, "Cafea boabe");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> !app.server.store.list(AppRun.ACCOUNT, "Invoice", Invoice.class).isEmpty()));
        assertEquals("Model2", app.server.store.list(AppRun.ACCOUNT, "Invoice", Invoice.class).get(0).getModel());
    }

    @Test
    public void theInvoiceLogoIsPickedCroppedShownAndDeleted() throws Exception {
        gallery();
        BaseActivity1 base = setting(app, "Personalizare Factura");
        upload(base, R.id.btnSetLogo);
        assertNotNull(app.server.store.get(AppRun.ACCOUNT, "Settings", "LogoFactura", Settings2.class));
        assertTrue(AppRun.waitFor(base, () -> hasImage(base, R.id.btnSetLogo)));
        assertFalse(hasImage(base, R.id.btnSetWatermark));

        AppRun.click(base, base.findViewById(R.id.btnDeleteInvoiceLogo));
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(AppRun.waitFor(base, () -> "Imaginea a fost stearsa!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(hasImage(base, R.id.btnSetLogo));
        assertNull(app.server.store.get(AppRun.ACCOUNT, "Settings", "LogoFactura", Settings2.class));
    }

    @Test
    public void theReceiptLogoIsPickedCroppedShownAndDeleted() throws Exception {
        gallery();
        BaseActivity1 base = setting(app, "Personalizare Chitanta");
        upload(base, R.id.btnSetLogo);
        assertTrue(AppRun.waitFor(base, () -> hasImage(base, R.id.btnSetLogo)));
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
            assertEquals("Introduceti Parola!", ((TextView) base.findViewById(R.id.tbxPassword)).getError().toString());
            ((TextView) base.findViewById(R.id.tbxPassword)).setText("Nou#2025x");
            ((TextView) base.findViewById(R.id.tbxConfirmPassword)).setText("Nou#2025y");
            AppRun.click(base, base.findViewById(R.id.btnSave));
            assertEquals("Parola trebuie sa fie la fel ca Confirma Parola!", ((TextView) base.findViewById(R.id.tbxPassword)).getError().toString());
            ((TextView) base.findViewById(R.id.tbxConfirmPassword)).setText("Nou#2025x");
            AppRun.click(base, base.findViewById(R.id.btnSave));
            assertTrue(AppRun.waitFor(base, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Parola a fost schimbata!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));

            Intent[] next = new Intent[1];
            own.login(AppRun.USER, "Nou#2025x", next);
            assertNotNull(next[0]);
            own.login(AppRun.USER, AppRun.PASSWORD, next);
            assertNull(next[0]);
        } finally {
            own.stop();
        }
    }

    @Test
    public void theUsedSpaceListsTheAccountsRecordsPerKind() throws Exception {
        BaseActivity1 base = setting(app, "Spatiu utilizat");
        RecyclerView list = base.findViewById(R.id.lstSpatiuUtilizat);
        assertTrue(AppRun.waitFor(base, () -> list.getChildCount() > 0));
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
            assertEquals(LoginActivity.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
            assertFalse(own.server.store.hasAccount(AppRun.ACCOUNT));
            assertTrue(own.server.store.listAll("User", User2.class).isEmpty());

            Intent[] next = new Intent[1];
            own.login(AppRun.USER, AppRun.PASSWORD, next);
            assertNull(next[0]);
        } finally {
            own.stop();
        }
    }

    // ---------------------------------------------------------------------------------------

    /** The device's gallery holds one picture. */
    static void gallery() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sigla.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        NirsTest.Gallery.path = image.getPath();
        Robolectric.setupContentProvider(NirsTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Taps the image slot, picks the gallery's picture, crops and saves it. */
    static void upload(BaseActivity1 base, int slot) throws Exception {
        AppRun.click(base, base.findViewById(slot));
        Dialog gallery = ShadowDialog.getLatestDialog();
        RecyclerView images = gallery.findViewById(R.id.lstImages);
        assertTrue(AppRun.waitFor(base, () -> images.getChildCount() == 1));
        AppRun.click(base, images.getChildAt(0).findViewById(R.id.itemView));
        AppRun.click(base, gallery.findViewById(R.id.btnSelect));
        assertTrue(AppRun.shows(base, "Decupeaza imaginea"));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "Imaginea a fost salvata!".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Whether the slot shows an uploaded picture (300 x 200 before the app resizes it), not its placeholder icon. */
    static boolean hasImage(BaseActivity1 base, int id) {
        ImageButton button = base.findViewById(id);
        return button.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) button.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) button.getDrawable()).getBitmap().getWidth() > 100;
    }
}
