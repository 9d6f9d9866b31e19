/*
 * The app as a test runs it: the sync server stand-in in-process on a free port of 127.0.0.1 (one per
 * test class, see start), a log-in through LoginActivity as StartApp does, BaseActivity1 opened with
 * the Intent the log-in starts, and its modules opened through the drawer.
 */
package Host;

import PrivaRa.Client;
import PrivaRa.CoteTva2;
import PrivaRa.Product;
import PrivaRa.Series2;
import Server.SyncServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.LoginActivity;
import com.dalrizo.factura.R;

import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AppRun {

    public static final String USER = "demo", PASSWORD = "Demo#2024", ACCOUNT = "demo-account";

    public final SyncServer server;
    public final int port;

    private AppRun(SyncServer server, int port) {
        this.server = server;
        this.port = port;
    }

    /** A fresh stand-in (data under target/test-data/<name>.json) with the demo user registered; keep it in a static field. */
    public static AppRun start(String name) throws Exception {
        File data = new File("target/test-data/" + name + ".json");
        Files.deleteIfExists(data.toPath());
        SyncServer server = new SyncServer(data.toPath());
        AppRun run = new AppRun(server, server.start(0));
        StartApp.register(server, USER, PASSWORD);
        return run;
    }

    /** A series of the document, the one in use, with the next number to give; as the forms read it. */
    public void series(String document, String name, int next) throws Exception {
        Series2 series = new Series2();
        series.setGuid("series-" + name);
        series.setDocumentName(document);
        series.setSeriesName(name);
        series.setSeriesFirstNumber(1);
        series.setSeriesCurrentNumber(next);
        series.setSerieUtilizata(true);
        series.setCumparatorGuid(ACCOUNT);
        server.store.put(ACCOUNT, "Series", series.getGuid(), series);
    }

    /** A product at the account's 19% VAT rate, stored with it, as the line pickers list them. */
    public void product(String name, String unit, float price) throws Exception {
        CoteTva2 rate = new CoteTva2();
        rate.setGuid("vat-19");
        rate.setText("19 %");
        rate.setCotaTva(19);
        rate.setCumparatorGuid(ACCOUNT);
        server.store.put(ACCOUNT, "CoteTva", rate.getGuid(), rate);
        Product product = new Product();
        product.setGuid("product-" + name);
        product.setDenumire(name);
        product.setUnitateDeMasura(unit);
        product.setPrice(price);
        product.setCotaTvaGuid("vat-19");
        product.setCotaTvaName("19 %");
        product.setCumparatorGuid(ACCOUNT);
        server.store.put(ACCOUNT, "Product", product.getGuid(), product);
    }

    /** A client of the account, as the client picker lists it. */
    public void client(String name) throws Exception {
        Client client = new Client();
        client.setGuid("client-" + name);
        client.setDenumire(name);
        client.setCumparatorGuid(ACCOUNT);
        server.store.put(ACCOUNT, "Client", client.getGuid(), client);
    }

    public String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Launches LoginActivity, points it at the stand-in and logs in; the login screen (its next activity is BaseActivity1). */
    public LoginActivity login(String userName, String password, Intent[] next) throws Exception {
        // A remembered session logs straight in; a log-out forgets it, and so does this.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginStore", Context.MODE_PRIVATE).edit().putBoolean("LoggedIn", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.idle(login, 3500);
        login.findViewById(R.id.sign_in).performClick();
        login.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).edit().putString("ServerAdress", base()).commit();
        next[0] = StartApp.logIn(login, userName, password);
        return login;
    }

    /** Logs the demo user in and opens BaseActivity1 as the log-in does, with the dashboard loaded. */
    public BaseActivity1 main() throws Exception {
        // FileProvider keeps the roots it read in a static cache, which would hold the previous test's files folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Intent[] next = new Intent[1];
        login(USER, PASSWORD, next);
        if (next[0] == null) throw new AssertionError("the login did not open BaseActivity1");
        BaseActivity1 base = Robolectric.buildActivity(BaseActivity1.class, next[0]).setup().get();
        StartApp.idle(base, 500);
        return base;
    }

    /** Picks a drawer item (R.id.nav_...) as the user does, and lets its list load. */
    public static void open(BaseActivity1 base, int navId) throws Exception {
        NavigationView nav = base.findViewById(R.id.nav_view);
        base.onNavigationItemSelected(nav.getMenu().findItem(navId));
        StartApp.idle(base, 500);
    }

    /** Runs the main looper until the condition holds (20 s at most, for a slow or busy machine); whether it held. */
    public static boolean waitFor(Activity activity, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return true;
            StartApp.idle(activity, 100);
        }
        return condition.getAsBoolean();
    }

    /** Whether a shown TextView (rows of lists included) of the activity's window holds the text readable (not masked as a password). */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && !(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod)
                && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first shown TextView under the view that holds the text; null if none does. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the ListView that shows the text, as its adapter draws it; null if none does. */
    public static View row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) return row;
        }
        return null;
    }

    /** Whether the status tabs' first title stands out from the tab strip's background (contrast 3:1 at least). */
    public static boolean tabsReadable(Activity activity) {
        ViewGroup strip = activity.findViewById(R.id.view_pager_indicator_tab);
        TextView title = (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        return ColorUtils.calculateContrast(title.getCurrentTextColor(), ((ColorDrawable) strip.getBackground()).getColor()) >= 3;
    }

    /** Types the text into the EditText (by id) of the activity. */
    public static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text the TextView (by id) of the activity shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item (R.id.item) of the RecyclerView's (by id) row that shows the text. */
    public static void clickRow(Activity activity, int listId, String text) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                click(activity, row.findViewById(R.id.item));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks an item of the screen's menu (imgMenu) as the user does. */
    public static void menu(Activity activity, int itemId) throws Exception {
        click(activity, activity.findViewById(R.id.imgMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        StartApp.idle(activity, 300);
    }

    /** Presses "DA" (the negative button) of the latest dialog. */
    public static void confirm(Activity activity) throws Exception {
        click(activity, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    /** The message of the latest alert dialog; null if none was shown. */
    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The rows of an exported .xls file's first sheet, each as its cells' texts. */
    public static List<List<String>> xls(File file) throws Exception {
        Workbook workbook = Workbook.getWorkbook(file);
        Sheet sheet = workbook.getSheet(0);
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < sheet.getRows(); r++) {
            List<String> row = new ArrayList<>();
            for (Cell cell : sheet.getRow(r)) row.add(cell.getContents());
            rows.add(row);
        }
        workbook.close();
        return rows;
    }

    /** Taps the button that opens the app's gallery dialog, picks its one image and confirms it. */
    public static void pickImage(Activity activity, int buttonId) throws Exception {
        click(activity, activity.findViewById(buttonId));
        Dialog gallery = ShadowDialog.getLatestDialog();
        RecyclerView images = gallery.findViewById(R.id.lstImages);
        if (!waitFor(activity, () -> images.getChildCount() == 1)) throw new AssertionError("the gallery shows no image");
        click(activity, images.getChildAt(0).findViewById(R.id.itemView));
        click(activity, gallery.findViewById(R.id.btnSelect));
    }

    /** Picks the gallery's image for the slot (button id), crops and saves it, as an image upload does. */
    public static void uploadImage(Activity activity, int slot) throws Exception {
        pickImage(activity, slot);
        if (!shows(activity, "Decupeaza imaginea")) throw new AssertionError("the crop screen did not open");
        click(activity, activity.findViewById(R.id.imgSave));
        if (!waitFor(activity, () -> "Imaginea a fost salvata!".equals(ShadowToast.getTextOfLatestToast()))) throw new AssertionError("the image was not saved");
    }

    public static void click(Activity activity, View view) throws Exception {
        view.performClick();
        StartApp.idle(activity, 300);
    }

    public void stop() {
        server.stop();
    }
}
