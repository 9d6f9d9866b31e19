/*
 * Robolectric tests for the product screens: the list and its name filter, the add/edit form and
 * its validation, deletion, Excel export, and a product's stock history built from a NIR and an
 * invoice. The server is started once for the class, with two VAT rates stored up front; each test
 * stores its own products, under distinct names, then drives the main activity by clicking its
 * views. The tall 2000dp screen lets more list rows be laid out as children, and row relies on
 * that because it never scrolls. Checks read shown text, toasts, field errors, exported files and
 * the store.
 */
package Modules.Products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.CoteTva2;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.Product;
import PrivaRa.Series;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductsTest {

    /**
     * Shared by every test in the class; set in start before any test runs.
     */
    static AppRun app;

    @BeforeClass
    public static void start() throws Exception {
        app = AppRun.start("ProductsTest");
        // Each triple holds a guid, the label shown and the rate, so "19" is parsed to 19.0. The
        // add form waits for exactly these two rates, so no other test may store one.
        for (String[] rate : new String[][] {{"tva-19", "19 %", "19"}, {"tva-9", "9 %", "9"}}) {
            CoteTva2 vat = new CoteTva2();
            vat.setGuid(rate[0]);
            vat.setText(rate[1]);
            vat.setCotaTva(Float.parseFloat(rate[2]));
            vat.setCumparatorGuid(AppRun.ACCOUNT);
            app.server.store.put(AppRun.ACCOUNT, "CoteTva", rate[0], vat);
        }
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** J67 and the name filter: the list shows the account's products; the filter keeps those whose name holds the text. */
    @Test
    public void listsProductsAndFiltersThemByName() throws Exception {
        product("p-cafea", "Cafea boabe", 42.5f);
        product("p-zahar", "Zahar", 5f);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_produse);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Cafea boabe") && AppRun.shows(base, "Zahar")));
        // The price 42.5 is shown as "42.5 Lei".
        assertTrue(AppRun.shows(base, "42.5 Lei"));

        AppRun.click(base, base.mainView.findViewById(R.id.imgSerarch));
        ((EditText) base.mainView.findViewById(R.id.tbxDenumire)).setText("CAFEA");
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Cafea boabe") && !AppRun.shows(base, "Zahar")));

        AppRun.click(base, base.mainView.findViewById(R.id.imgSerarch));
        ((EditText) base.mainView.findViewById(R.id.tbxDenumire)).setText("ceai");
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        // A new filter replaces the old one; "ceai" matches neither product, so both are hidden.
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(base, "Cafea boabe") && !AppRun.shows(base, "Zahar")));
    }

    /** J68: the overflow's Excel export writes the listed products. */
    @Test
    public void exportsTheProductListToExcel() throws Exception {
        product("p-ulei", "Ulei", 9.9f);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_produse);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Ulei")));
        exportExcel(base);
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Produse.xls"));
        assertEquals(Arrays.asList("Denumire", "Unitate masura", "Pret", "Cota TVA"), rows.get(0));
        // The unit "buc" and the rate "19 %" come from the product helper's defaults.
        assertTrue(rows.contains(Arrays.asList("Ulei", "buc", "9.9", "19 %")));
    }

    /** J69 and J70: a product added through the form is listed and viewed; an edit changes it. */
    @Test
    public void addsViewsAndEditsAProduct() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_produse);
        AppRun.click(base, base.mainView.findViewById(R.id.fab));
        // The VAT spinner is filled asynchronously; choosing index 1 before both rates are loaded
        // would not select "9 %".
        assertTrue(AppRun.waitFor(base, () -> ((android.widget.Spinner) base.mainView.findViewById(R.id.cbxVat)).getCount() == 2));
        ((EditText) base.mainView.findViewById(R.id.tbxDenumire)).setText("Faina alba");
        ((EditText) base.mainView.findViewById(R.id.tbxUnitateMasura)).setText("kg");
        ((EditText) base.mainView.findViewById(R.id.tbxPrice)).setText("3.5");
        ((android.widget.Spinner) base.mainView.findViewById(R.id.cbxVat)).setSelection(1);
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "Produsul a fost adaugat!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Faina alba")));

        // Tapping the row's title opens the product's view.
        AppRun.click(base, row(base, R.id.lstItems, "Faina alba").findViewById(R.id.title));
        assertTrue(AppRun.shows(base, "kg"));
        assertTrue(AppRun.shows(base, "3.5 Lei"));
        assertTrue(AppRun.shows(base, "9 %"));

        AppRun.click(base, base.mainView.findViewById(R.id.imgEdit));
        // The edit form preselects the saved rate, so index 1 ("9 %") must already be chosen.
        assertTrue(AppRun.waitFor(base, () -> ((android.widget.Spinner) base.mainView.findViewById(R.id.cbxVat)).getSelectedItemPosition() == 1));
        ((EditText) base.mainView.findViewById(R.id.tbxPrice)).setText("4");
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "Produsul a fost modificat!".equals(ShadowToast.getTextOfLatestToast())));
        // 4 is shown in float form as "4.0 Lei".
        assertTrue(AppRun.shows(base, "4.0 Lei"));
        Product saved = null;
        // The form assigns the guid, so the saved product is found by name; if several match, the
        // last one wins.
        for (Product p : app.server.store.list(AppRun.ACCOUNT, "Product", Product.class)) if ("Faina alba".equals(p.getDenumire())) saved = p;
        assertEquals(4f, saved.getPrice(), 0);
        assertEquals("tva-9", saved.getCotaTvaGuid());
    }

    /** The form's messages: a price that is no number, then an empty name; nothing is saved. */
    @Test
    public void theProductFormRefusesABadPriceAndAnEmptyName() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_produse);
        AppRun.click(base, base.mainView.findViewById(R.id.fab));
        EditText price = base.mainView.findViewById(R.id.tbxPrice);
        EditText name = base.mainView.findViewById(R.id.tbxDenumire);
        price.setText("doi");
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        // The price is checked before the name, so "doi" reports only the price error.
        assertEquals("Pretul trebuie sa fie numar cu x zecimale!", price.getError().toString());
        price.setText("2");
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        assertEquals("Introduceti Denumirea Produsului!", name.getError().toString());
        // A refused save leaves the add form open.
        assertTrue(AppRun.shows(base, "Adaugare Produs"));
    }

    /** J71: deleting from the product's view removes it from the stand-in and the list. */
    @Test
    public void deletesAProduct() throws Exception {
        product("p-orez", "Orez", 7f);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_produse);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Orez")));
        AppRun.click(base, row(base, R.id.lstItems, "Orez").findViewById(R.id.title));
        AppRun.click(base, base.mainView.findViewById(R.id.imgDelete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this confirmation the negative button is the one that deletes, as the checks after it
        // show.
        AppRun.click(base, confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Waits for the confirmation to close before checking the list and the store.
        assertTrue(AppRun.waitFor(base, () -> ShadowDialog.getLatestDialog() != confirm));
        assertTrue(AppRun.waitFor(base, () -> !AppRun.shows(base, "Orez")));
        assertNull(app.server.store.get(AppRun.ACCOUNT, "Product", "p-orez", Product.class));
    }

    /**
     * J72: a NIR saved through the NIR screen brings the product in, a stored invoice takes some
     * out; the history shows both with the stock they lead to, and exports them.
     */
    @Test
    public void showsAProductsMovementsAndStockAndExportsThem() throws Exception {
        product("p-miere", "Miere", 30f);
        PrivaRa.Supplier supplier = new PrivaRa.Supplier();
        supplier.setGuid("s-apis");
        supplier.setName("Apis SRL");
        supplier.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Supplier", "s-apis", supplier);
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_niruri);
        AppRun.click(base, base.mainView.findViewById(R.id.fab));
        AppRun.click(base, base.mainView.findViewById(R.id.tvSupplier));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Apis SRL")));
        // row only sees rows that are already laid out, which is why the check above waits for
        // "Apis SRL" to show.
        AppRun.click(base, row(base, R.id.lstSuppliers, "Apis SRL").findViewById(R.id.tvSelect));
        ((EditText) base.mainView.findViewById(R.id.tbxNumber)).setText("1");
        ((EditText) base.mainView.findViewById(R.id.tbxSupplierInvoiceSeries)).setText("AP");
        ((EditText) base.mainView.findViewById(R.id.tbxSupplierInvoiceNumber)).setText("77");
        AppRun.click(base, base.mainView.findViewById(R.id.btnAddInvoiceProduct));
        AppRun.click(base, base.mainView.findViewById(R.id.lblProductName));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Miere")));
        AppRun.click(base, row(base, R.id.lstItems, "Miere").findViewById(R.id.tvSelect));
        assertTrue(AppRun.waitFor(base, () -> ((android.widget.Spinner) base.mainView.findViewById(R.id.cbxVat)).getCount() > 0));
        ((EditText) base.mainView.findViewById(R.id.tbxQuantity)).setText("10");
        ((EditText) base.mainView.findViewById(R.id.tbxPrice)).setText("20");
        // The first save stores the product line on the NIR form; the second saves the NIR itself.
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        AppRun.click(base, base.mainView.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> "NIR-ul a fost adaugat!".equals(ShadowToast.getTextOfLatestToast())));

        Invoice invoice = new Invoice();
        invoice.setGuid("f-1");
        invoice.setInvoiceType("OUT");
        invoice.setStatus("Neincasata");
        invoice.setClientName("Client Ana");
        invoice.setInvoiceNumber(5);
        Series series = new Series();
        series.setSeriesName("FCT");
        invoice.setSeries(series);
        // Dated a minute ahead so it falls after the NIR just saved: the history runs NIR then
        // invoice, with stock 10 then 7.
        invoice.setDate(new Date(System.currentTimeMillis() + 60_000));
        InvoiceProduct line = new InvoiceProduct();
        line.setProductGuid("p-miere");
        line.setQuantity(3);
        line.setPrice(30f);
        invoice.setProducts(new ArrayList<>(Arrays.asList(line)));
        invoice.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Invoice", "f-1", invoice);

        AppRun.open(base, R.id.nav_produse);
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Miere")));
        AppRun.click(base, row(base, R.id.lstItems, "Miere").findViewById(R.id.title));
        AppRun.click(base, base.mainView.findViewById(R.id.btnIstoricProdus));
        // 10 received on the NIR minus 3 sold on the invoice gives a stock of 7.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Stock Produs: 7")));
        assertTrue(AppRun.shows(base, "Furnizor Apis SRL"));
        assertTrue(AppRun.shows(base, "Cant. Comandata + 10"));
        assertTrue(AppRun.shows(base, "Client Client Ana"));
        assertTrue(AppRun.shows(base, "Cant. Comandata - 3"));
        assertTrue(AppRun.shows(base, "Serie Nr. FCT 5"));

        exportExcel(base);
        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Istoric_Produs.xls"));
        // The sheet has the product name in row 0, column 1, the stock in row 2, column 1, and
        // movements from row 5. Columns 3 to 6 hold the document, the signed quantity, the price
        // and the running stock.
        assertEquals("Miere", rows.get(0).get(1));
        assertEquals("7", rows.get(2).get(1));
        assertEquals(Arrays.asList("Factura Intrare", "Apis SRL"), rows.get(5).subList(0, 2));
        assertEquals(Arrays.asList("AP 77", "+ 10", "20.0", "10"), rows.get(5).subList(3, 7));
        assertEquals(Arrays.asList("FCT 5", "- 3", "30.0", "7"), rows.get(6).subList(3, 7));
    }

    /**
     * Every product made here uses unit "buc" and the 19 % rate stored in start.
     */
    static void product(String guid, String name, float price) throws Exception {
        Product product = new Product();
        product.setGuid(guid);
        product.setDenumire(name);
        product.setUnitateDeMasura("buc");
        product.setPrice(price);
        product.setCotaTvaGuid("tva-19");
        product.setCotaTvaName("19 %");
        product.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "Product", guid, product);
    }

    /** Opens the screen's overflow menu and picks its Excel export. */
    static void exportExcel(BaseActivity1 base) throws Exception {
        AppRun.click(base, base.mainView.findViewById(R.id.imgMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener with the export item directly, as tapping that menu item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_exportexcel));
    }

    /** The row of the list (R.id.lstItems, R.id.lstSuppliers) whose title is the name. */
    static View row(BaseActivity1 base, int listId, String name) {
        // Checks only the children that are laid out now and compares the title exactly, so case
        // matters; it returns null when no row matches.
        RecyclerView list = base.mainView.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText())) return list.getChildAt(i);
        }
        return null;
    }
}
