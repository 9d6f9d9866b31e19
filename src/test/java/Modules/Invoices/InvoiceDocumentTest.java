/*
 * Robolectric tests of the screen that shows one stored invoice, proforma or aviz: its downloaded
 * PDF, status and marks, and each action of its menu and buttons. Each test first saves a document
 * through the server's AddEditInvoice1 operation with its own guid, series and number. It then
 * opens the document's list from the drawer, taps its row and checks the result three ways: in the
 * store, in the text of the report.pdf the screen downloaded, and in the intents the activity
 * started. The class shares one run, and one client that every seeded document points to. Printer
 * takes the place of PrintManager.print to keep the print adapter. Gallery serves a single image
 * to the logo picker.
 */
package Modules.Invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;
import Host.StartApp;

import PrivaRa.Client;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Series2;
import PrivaRa.Settings2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The document screen of invoices, proformas and avize (J36-J46), each job from its drawer item. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InvoiceDocumentTest.Printer.class)
public class InvoiceDocumentTest {

    /**
     * Shared by all tests and helpers; created in start.
     */
    static AppRun app;

    @BeforeClass
    public static void start() throws Exception {
        app = AppRun.start("InvoiceDocumentTest");
        // The client every seeded document names; its e-mail fills the mail form, and its CIF
        // appears in the PDF.
        Client client = new Client();
        client.setGuid("client-1");
        client.setDenumire("Beta Trade SRL");
        client.setCif("RO123456");
        client.setEmail("office@beta.example");
        client.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Client", "client-1", client);
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    @Test
    public void viewShowsThePdfTheStatusAndTheMarks() throws Exception {
        seed("inv-view", "OUT", "FV", 7);
        // The marks the server keeps: e-mailed (an e-mail action recorded on it), and opened by the client through its web link.
        Map<String, Boolean> marks = new HashMap<>();
        // Both marks are set to true on the stored invoice, so the view must show the sent and
        // viewed icons.
        marks.put("Sent", true);
        marks.put("Vizualizata", true);
        app.server.store.merge(AppRun.ACCOUNT, "Invoice", "inv-view", marks);
        BaseActivity1 base = openDocument(R.id.nav_facturi, "FV 7");

        // The file name appears once the PDF has been downloaded; the loading text must then be
        // hidden.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "report.pdf")));
        assertEquals(View.GONE, base.invoices.tvLoading1.getVisibility());
        assertTrue(AppRun.shows(base, "Factura FV 7"));
        assertTrue(AppRun.shows(base, "Neincasata"));
        assertEquals(View.VISIBLE, base.findViewById(R.id.imgSent).getVisibility());
        assertEquals(View.VISIBLE, base.findViewById(R.id.imgVizualizata).getVisibility());
        String pdf = pdf(base);
        assertTrue(pdf, pdf.contains("FACTURA Seria FV Nr. 7"));
        assertTrue(pdf, pdf.contains("Client: Beta Trade SRL, CIF RO123456"));
        // The seeded line traced into the PDF: 2 x 1000.00 = 2000.00, with VAT 380.00, giving a
        // total of 2380.00.
        assertTrue(pdf, pdf.contains("1 | Laptop | buc | 2 | 1000.00 | 2000.00 | 380.00"));
        assertTrue(pdf, pdf.contains("Total de plata: 2380.00 Lei"));

        // Viewing the client leaves the clients module holding the invoice's client as its
        // selection.
        menu(base, R.id.action_vezi_client);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "RO123456")));
        assertEquals("client-1", base.clients.selectedClient.getGuid());
    }

    @Test
    public void eMailThenTheDetailsShowTheHistoryAndTheReceiptsThatCollectedIt() throws Exception {
        seed("inv-mail", "OUT", "FV", 10);
        Receipt2 receipt = new Receipt2();
        receipt.setGuid("rec-1");
        receipt.setTipDocument("Chitanta");
        receipt.setDocumentNumber(1);
        Series2 receiptSeries = new Series2();
        receiptSeries.setSeriesName("CH");
        receipt.setSeries(receiptSeries);
        receipt.setDate(new Date());
        receipt.setValue(500);
        receipt.setStatus("Emisa");
        receipt.setIncasarePlata("Incasare");
        receipt.setClientGuid("client-1");
        receipt.setClientName("Beta Trade SRL");
        receipt.setCumparatorGuid(AppRun.ACCOUNT);
        // This part links 500 of the receipt to the invoice.
        ReceiptInvoice2 part = new ReceiptInvoice2();
        part.setInvoiceGuid("inv-mail");
        part.setValue(500);
        receipt.setReceiptInvoices(new ArrayList<>(Collections.singletonList(part)));
        SendReciveData2 request = new SendReciveData2();
        request.setReceipt2(receipt);
        // Going through the server operation rather than the store lets the server update the
        // invoice, which is then expected to show as partly collected.
        app.server.operations.get("AddEditReceipt").run(request);
        BaseActivity1 base = openDocument(R.id.nav_facturi, "FV 10");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Incasata Partial")));

        // The floating button of the view opens the e-mail form, filled from the client and the
        // document.
        AppRun.click(base, base.findViewById(R.id.fab));
        TextView to = base.findViewById(R.id.tbxTo);
        assertTrue(AppRun.waitFor(base, () -> "office@beta.example".equals(to.getText().toString())));
        assertEquals("Documentul FV 10 - Via Factura", ((TextView) base.findViewById(R.id.tbxSubject)).getText().toString());
        // Sending starts a chooser around a mailto: intent whose body carries the document's
        // download link.
        AppRun.click(base, base.findViewById(R.id.imgSend));
        Intent mail = chosen(base);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("office@beta.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/Home/DownloadFactura?guid=inv-mail"));
        // Sending also sets the Sent mark on the stored invoice.
        assertTrue(AppRun.waitFor(base, () -> Boolean.TRUE.equals(stored("inv-mail").getSent())));

        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Factura FV 10")));
        // The actions text opens the details, whose history records the e-mail.
        AppRun.click(base, base.findViewById(R.id.tvInvoiceActions));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Trimis Factura FV 10 pe Email catre: office@beta.example")));
        assertTrue(AppRun.shows(base, "Factura a fost trimisa pe email"));
        // Robolectric's TabHost keeps no tab views, so the "Incasari" tab's list is read from its adapter.
        ListView receipts = base.findViewById(R.id.lstReceipts);
        assertTrue(AppRun.waitFor(base, () -> receipts.getAdapter() != null && receipts.getAdapter().getCount() == 1));
        assertTrue(AppRun.shows(receipts.getAdapter().getView(0, null, receipts), "Chitanta CH 1"));
        assertEquals("500.00 Lei", ((TextView) base.findViewById(R.id.tvIncasat)).getText().toString());
        // Remaining to collect: 2380.00 - 500.00 = 1880.00.
        assertEquals("1880.00 Lei", ((TextView) base.findViewById(R.id.tvDeIncasat)).getText().toString());
    }

    @Test
    public void printGivesThePrintJobTheDownloadedPdf() throws Exception {
        seed("inv-print", "OUT", "FV", 11);
        BaseActivity1 base = openDocument(R.id.nav_facturi, "FV 11");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "report.pdf")));

        // Printing hands an adapter to PrintManager.print, which Printer keeps.
        AppRun.click(base, base.findViewById(R.id.imgPrint));
        assertNotNull(Printer.adapter);
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // The test plays the print service: layout with no old attributes or extras, keeping the
        // info passed to onLayoutFinished.
        Printer.adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo done, boolean changed) { info[0] = done; }
        }, null);
        // The print name is built from type, series and number.
        assertEquals("Factura_FV_11.pdf", info[0].getName());
        File printed = new File(base.getCacheDir(), "printed.pdf");
        // The output is opened for create and read-write, so onWrite can fill it.
        ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        Printer.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() { });
        // What was printed must equal the downloaded PDF byte for byte; ISO-8859-1 maps each byte
        // to one character.
        assertEquals(pdf(base), new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void thePdfOpensInAViewerIsSharedAndHasAWebLink() throws Exception {
        // An aviz, reached through its own drawer item.
        seed("inv-share", "Aviz", "AV", 3);
        BaseActivity1 base = openDocument(R.id.nav_avize, "AV 3");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "report.pdf")));
        assertTrue(pdf(base).contains("AVIZ DE INSOTIRE A MARFII Seria AV Nr. 3"));

        // Opening the PDF first copies it to Aviz_AV_3.pdf in the files directory and offers it
        // through the app's content URI.
        menu(base, R.id.action_deschide_pdf);
        Intent view = chosen(base);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.dalrizo.factura.provider/files/Aviz_AV_3.pdf", view.getData().toString());
        assertEquals(pdf(base), new String(Files.readAllBytes(new File(base.getFilesDir(), "Aviz_AV_3.pdf").toPath()), StandardCharsets.ISO_8859_1));

        // Sharing sends the same content URI as the stream.
        menu(base, R.id.action_share);
        Intent send = chosen(base);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Documentul AV 3 - Via Factura", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content://com.dalrizo.factura.provider/files/Aviz_AV_3.pdf", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // The web link is started directly, not through a chooser.
        menu(base, R.id.action_exportpdf);
        Intent web = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().endsWith("/Home/DownloadFactura?guid=inv-share"));
    }

    @Test
    public void cancelRestoreThenTheDetailsShowTheHistoryAndSaveTheNotes() throws Exception {
        seed("inv-cancel", "OUT", "FV", 8);
        BaseActivity1 base = openDocument(R.id.nav_facturi, "FV 8");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Neincasata")));

        // The same menu item cancels and restores; each press asks for confirmation.
        menu(base, R.id.action_anuleaza);
        confirm(base);
        assertTrue(AppRun.waitFor(base, () -> "Anulata".equals(stored("inv-cancel").getStatus())));
        assertEquals("Anulata", ((TextView) base.findViewById(R.id.tvStatus)).getText().toString());

        // The menu is opened only to read the item's title, which now reads "Restaureaza".
        AppRun.click(base, base.findViewById(R.id.imgMenu));
        assertEquals("Restaureaza", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_anuleaza).getTitle().toString());
        menu(base, R.id.action_anuleaza);
        confirm(base);
        // Nothing has been collected, so restoring brings the status back to "Neincasata".
        assertTrue(AppRun.waitFor(base, () -> "Neincasata".equals(stored("inv-cancel").getStatus())));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Neincasata")));

        AppRun.click(base, base.findViewById(R.id.tvInvoiceActions));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Factura FV 8 - detalii")));
        // The history keeps both the cancel and the restore.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Anulare Factura FV 8") && AppRun.shows(base, "Restaurare Factura FV 8")));

        ((TextView) base.findViewById(R.id.tbxObservatii)).setText("Livrare partiala");
        // Saving the notes writes them to the invoice's Mentiuni and shows a toast.
        AppRun.click(base, base.findViewById(R.id.btnSave));
        assertTrue(AppRun.waitFor(base, () -> "Livrare partiala".equals(stored("inv-cancel").getMentiuni())));
        assertEquals("Observatiile au fost salvate!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheDocumentFromTheList() throws Exception {
        seed("inv-delete", "Proforma", "PF", 9);
        BaseActivity1 base = openDocument(R.id.nav_proforme, "PF 9");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Proforma PF 9")));

        menu(base, R.id.action_delete);
        confirm(base);
        assertTrue(AppRun.waitFor(base, () -> "Documentul a fost sters!".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(stored("inv-delete"));
        // Gives the list time to reload before checking that the row is gone.
        StartApp.idle(base, 500);
        assertFalse(AppRun.shows(base, "PF 9"));
    }

    @Test
    public void theClientsSignatureIsSavedAndPrinted() throws Exception {
        seed("inv-sign", "OUT", "FV", 12);
        BaseActivity1 base = openDocument(R.id.nav_facturi, "FV 12");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "report.pdf")));

        menu(base, R.id.action_client_signature);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving the signature dialog stores a non-empty signature; the PDF is then downloaded
        // again with it.
        AppRun.click(base, dialog.findViewById(R.id.btnSave));
        assertTrue(AppRun.waitFor(base, () -> !stored("inv-sign").getSignature().isEmpty()));
        assertTrue(AppRun.waitFor(base, () -> pdf(base).contains("Semnatura client: semnat")));
    }

    @Test
    public void aProformasTitleIsChangedAndPrinted() throws Exception {
        seed("inv-title", "Proforma", "PF", 4);
        BaseActivity1 base = openDocument(R.id.nav_proforme, "PF 4");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "report.pdf")));

        menu(base, R.id.action_titlu_proforma);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is filled with the title that seed stored.
        assertEquals("FACTURA PROFORMA", ((TextView) dialog.findViewById(R.id.tbxProformaTitle)).getText().toString());
        ((TextView) dialog.findViewById(R.id.tbxProformaTitle)).setText("OFERTA DE PRET");
        AppRun.click(base, dialog.findViewById(R.id.btnSave));
        assertTrue(AppRun.waitFor(base, () -> "OFERTA DE PRET".equals(stored("inv-title").getTitluProforma())));
        // The PDF title line uses the new proforma title.
        assertTrue(AppRun.waitFor(base, () -> pdf(base).contains("OFERTA DE PRET Seria PF Nr. 4")));
    }

    @Test
    public void personaliseSetsTheModelAndALogoPickedCroppedAndUploaded() throws Exception {
        seed("inv-pers", "OUT", "FV", 13);
        // A 60 x 40 JPEG is written to the cache, to be the gallery's image.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = image.getPath();
        // Gallery answers queries for the "media" authority, and the granted permission lets the
        // picker read it without asking.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        BaseActivity1 base = openDocument(R.id.nav_facturi, "FV 13");
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "report.pdf")));

        menu(base, R.id.action_personalizeaza);
        DiscreteScrollView picker = base.findViewById(R.id.picker);
        // Position 1 of the model picker is expected to be stored as "Model2".
        picker.scrollToPosition(1);
        AppRun.click(base, base.findViewById(R.id.btnSetModel));
        assertTrue(AppRun.waitFor(base, () -> "Model2".equals(stored("inv-pers").getModel())));

        // uploadImage picks, crops and uploads through the logo button; the invoice then points to
        // a Settings record named "LogoFactura".
        AppRun.uploadImage(base, R.id.btnSetLogo);
        Settings2 logo = app.server.store.get(AppRun.ACCOUNT, "Settings", stored("inv-pers").getLogoGuid(), Settings2.class);
        assertEquals("LogoFactura", logo.getName());

        ((DiscreteScrollView) base.findViewById(R.id.picker)).scrollToPosition(1);
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // The PDF text is the failure message, and the wait passes once the model and the logo
        // both appear in the PDF.
        assertTrue(pdf(base), AppRun.waitFor(base, () -> pdf(base).contains("Model: Model2") && pdf(base).contains("LogoFactura: imagine")));
    }

    // ---------------------------------------------------------------------------------------

    /** A document saved through AddEditInvoice1 as the form sends it: one line of 2 x 1000 with 19% VAT, due in 30 days. */
    static Invoice seed(String guid, String type, String series, int number) throws Exception {
        // The series record in the store has its current number set to this document's number.
        Series2 kept = new Series2();
        kept.setGuid("series-" + guid);
        kept.setSeriesName(series);
        kept.setDocumentName(type);
        kept.setSeriesCurrentNumber(number);
        kept.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Series", kept.getGuid(), kept);
        // The invoice carries its own Series object, pointing to the same guid.
        Series s = new Series();
        s.setGuid(kept.getGuid());
        s.setSeriesName(series);
        s.setDocumentName(type);
        InvoiceProduct line = new InvoiceProduct();
        line.setProductName("Laptop");
        line.setUnitateMasura("buc");
        line.setQuantity(2);
        line.setPrice(1000);
        line.setValue(2000);
        line.setTva(380);
        ArrayList<InvoiceProduct> lines = new ArrayList<>();
        lines.add(line);
        Invoice invoice = new Invoice();
        invoice.setGuid(guid);
        invoice.setInvoiceType(type);
        invoice.setSeries(s);
        invoice.setInvoiceNumber(number);
        invoice.setDate(new Date());
        // The 30L makes the product long: 30 days is 2,592,000,000 ms, which is more than an int
        // can hold.
        invoice.setTermenPlata(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        invoice.setClientGuid("client-1");
        invoice.setClientName("Beta Trade SRL");
        invoice.setProducts(lines);
        invoice.setValue(2000);
        invoice.setTva(380);
        invoice.setTotalValue(2380);
        invoice.setSignature("");
        invoice.setVizualizata(false);
        invoice.setLogoGuid("-");
        invoice.setWatermarkGuid("-");
        invoice.setStampilaGuid("-");
        invoice.setModel("Model1");
        invoice.setTitluProforma("FACTURA PROFORMA");
        invoice.setCumparatorGuid(AppRun.ACCOUNT);
        invoice.setAddingModifyingDate(new Date());
        SendReciveData2 request = new SendReciveData2();
        request.setInvoice(invoice);
        // An "Add" request; if the server does not answer with the add message, seeding fails at
        // once.
        request.setGuid("Add");
        assertEquals("Documentul a fost adaugat!", app.server.operations.get("AddEditInvoice1").run(request).getResponseMessage());
        return invoice;
    }

    /** Logs in, opens the list from its drawer item and taps the document's row. */
    static BaseActivity1 openDocument(int navId, String seriesNumber) throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, navId);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, seriesNumber)));
        // Finds the view showing the series and number text.
        View row = AppRun.find(base.getWindow().getDecorView(), seriesNumber);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        AppRun.click(base, row);
        return base;
    }

    /** Picks an item of the document view's menu (imgMenu) as the user does. */
    static void menu(BaseActivity1 base, int itemId) throws Exception {
        AppRun.menu(base, itemId);
        // Gives the chosen menu action time to run before the test goes on.
        StartApp.idle(base, 200);
    }

    /** The text of the PDF the view downloaded. */
    static String pdf(BaseActivity1 base) {
        try {
            // Returns "" while the file is missing, so waitFor can keep polling until the PDF is
            // downloaded.
            return new String(Files.readAllBytes(new File(base.getFilesDir(), "report.pdf").toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return "";
        }
    }
    /** Presses "DA" (the dialog's negative button) on the latest confirmation. */
    static void confirm(BaseActivity1 base) throws Exception {
        AppRun.click(base, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    /** The Intent a chooser that the screen started offers. */
    static Intent chosen(BaseActivity1 base) {
        // Each call takes the next started activity, and the assert fails unless it is a chooser.
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static Invoice stored(String guid) {
        // Null when the document is not in the store, which the delete test relies on.
        return app.server.store.get(AppRun.ACCOUNT, "Invoice", guid, Invoice.class);
    }

    /** The device's print service: keeps the document the app hands it. */
    @Implements(PrintManager.class)
    public static class Printer {
        /**
         * Static: holds the latest adapter handed to print, across tests.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // Keeps the adapter so the test can run onLayout and onWrite itself; no print job is
            // returned.
            adapter = documentAdapter;
            return null;
        }
    }

    /** The device's image gallery (MediaStore): one image. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the picker queries the provider.
         */
        public static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row of two values, the image path and "Camera", placed in the requested columns;
            // MatrixCursor rejects the row if the projection has a different number of columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "Camera"});
            return cursor;
        }
        /**
         * The provider has no MIME type and ignores writes; it serves only queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
