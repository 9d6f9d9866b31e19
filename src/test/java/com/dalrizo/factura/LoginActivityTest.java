/*
 * Runs the app's screens under Robolectric against one server, reached through AppRun, which is
 * started once for the whole class and stopped after the last test. Each test builds
 * LoginActivity, BaseActivity1 or the account, purchase, pay and log screens, clicks through them
 * with AppRun and StartApp, and then checks three things: the intents they start, the values in
 * the LoginStore preferences, and the records in the server's store. The screens answer
 * asynchronously, so the helpers keep idling the looper until a result appears. launch() clears
 * the session and points the app at the server before the intro ends, and logOut() checks the
 * state that a confirmed log-out leaves.
 */
package com.dalrizo.factura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;
import Host.StartApp;

import PrivaRa.Activity2;
import PrivaRa.Cumparator2;
import PrivaRa.Firm;
import PrivaRa.Purchase2;
import PrivaRa.SendReciveData2;
import PrivaRa.User2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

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
import java.util.Calendar;
import java.util.List;

/** The app shell: start, log-in, registration, password reset, the main screen and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * One instance serves every test, so records that one test adds to its store can still be
     * there in the next; base() gives the address that tests write into ServerAdress.
     */
    static AppRun app;

    @BeforeClass
    public static void startStandIn() throws Exception {
        app = AppRun.start("shell");
    }

    @AfterClass
    public static void stopStandIn() {
        app.stop();
    }

    // J01
    @Test
    public void aRememberedSessionLogsStraightInAndAnUnknownOneGetsTheIntro() throws Exception {
        // A session is remembered when CumparatorGuid and UserGuid are set and LoggedIn is true,
        // written before the activity is built.
        remember(AppRun.ACCOUNT, "demo-user");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(AppRun.shows(login, "Versiune 1.0.0.246"));
        // The address is written only after setup(), yet the log-in reaches this server, so
        // start-up must read it later, while started() idles the looper; the 13000 ms limit leaves
        // time for that.
        prefs().edit().putString("ServerAdress", app.base()).commit();
        Intent next = started(login, 13000);
        assertEquals(BaseActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(AppRun.ACCOUNT, prefs().getString("CumparatorGuid", null));
        // Start-up also creates a Factura folder in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Factura").isDirectory());

        // An account the server does not know ends on the sign-in choice instead: waitFor polls
        // until the sign_in view exists, and no activity has been started.
        remember("closed-account", "closed-user");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        prefs().edit().putString("ServerAdress", app.base()).commit();
        assertTrue(AppRun.waitFor(again, () -> again.findViewById(R.id.sign_in) != null));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // J02
    @Test
    public void theIntroPagesLeadToSignInAndSignUp() throws Exception {
        LoginActivity login = launch();
        ViewPager pager = login.findViewById(R.id.view_pager);
        // The intro has four pages and one dot for each; page 3 is the last one, and a 300 ms idle
        // lets the change show.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) login.findViewById(R.id.layoutDots)).getChildCount());
        assertTrue(AppRun.shows(login, "Rezolvi tot ce tine de facturare si gestiune."));
        pager.setCurrentItem(3);
        StartApp.idle(login, 300);
        assertTrue(AppRun.shows(login, "Mii de firme ne-au ales deja."));

        // Registration opens inside the same activity, so its views are found on login; cancelling
        // it returns to the choice, where sign_in shows the log-in form.
        AppRun.click(login, login.findViewById(R.id.sign_up));
        assertNotNull(login.findViewById(R.id.btnRegisterUser));
        AppRun.click(login, login.findViewById(R.id.btnCancelRegister));
        AppRun.click(login, login.findViewById(R.id.sign_in));
        assertNotNull(login.findViewById(R.id.email_sign_in_button));
    }

    // J06, J03
    @Test
    public void theServerAddressDialogPointsTheLogInAtTheServer() throws Exception {
        // Built without launch(), so nothing has yet been written to ServerAdress and the dialog
        // shows the app's default address.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.idle(login, 3500);
        AppRun.click(login, login.findViewById(R.id.sign_in));
        AppRun.click(login, login.findViewById(R.id.tvServerAdress));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The address field reuses the bankName id.
        EditText address = dialog.findViewById(R.id.bankName);
        assertEquals("http://app-server.example/", address.getText().toString());
        address.setText(app.base());
        // The negative button is the one that saves: the preference holds the new address straight
        // after the click.
        AppRun.click(login, dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(app.base(), prefs().getString("ServerAdress", null));
        // A new LoginActivity must keep the saved address and not reset it to the default.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(app.base(), prefs().getString("ServerAdress", null));

        // A wrong password starts nothing and gives the same message as any invalid pair.
        assertNull(StartApp.logIn(login, AppRun.USER, "Gresita#1"));
        assertEquals("Utilizatorul | Parola nu sunt valide!", AppRun.message());

        Intent next = StartApp.logIn(login, AppRun.USER, AppRun.PASSWORD);
        assertEquals(BaseActivity1.class.getName(), next.getComponent().getClassName());
        // A good log-in stores the user's guid, display name and LoggedIn in the preferences.
        assertEquals("demo-user", prefs().getString("UserGuid", null));
        assertEquals("Demo Cont", prefs().getString("UserName", null));
        assertTrue(prefs().getBoolean("LoggedIn", false));
    }

    // J04
    @Test
    public void registeringCreatesTheAccountAndATakenUserNameGetsTheServersMessage() throws Exception {
        LoginActivity login = launch();
        AppRun.click(login, login.findViewById(R.id.sign_up));
        // The second registration below reuses the name ion with a different password, so the only
        // cause of its refusal is the name being taken.
        fillRegistration(login, "ion", "Ionel#2024", "Ionel#2024");
        AppRun.click(login, login.findViewById(R.id.btnRegisterUser));
        // Registration logs straight in, and the 10000 ms poll waits for BaseActivity1.
        Intent next = started(login, 10000);
        assertEquals(BaseActivity1.class.getName(), next.getComponent().getClassName());
        String account = prefs().getString("CumparatorGuid", null);
        // The buyer record is looked up with the new account guid as both its account and its id.
        Cumparator2 buyer = app.server.store.get(account, "Cumparator", account, Cumparator2.class);
        assertEquals("ion@firma.example", buyer.getEmail());
        User2 user = app.server.store.get(account, "User", prefs().getString("UserGuid", null), User2.class);
        assertEquals("ion", user.getUserName());

        LoginActivity other = launch();
        AppRun.click(other, other.findViewById(R.id.sign_up));
        fillRegistration(other, "ion", "Altul#2024", "Altul#2024");
        AppRun.click(other, other.findViewById(R.id.btnRegisterUser));
        // The server's refusal arrives later, hence waitFor; no activity may start.
        assertTrue(AppRun.waitFor(other, () -> "Utilizatorul exista deja!".equals(AppRun.message())));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    // J05
    @Test
    public void aResetPasswordLogsInAndAnUnknownUserGetsItsMessage() throws Exception {
        // Seeds a user under the shared account; user() gives it the guid maria-user.
        app.server.store.put(AppRun.ACCOUNT, "User", "maria-user", user("maria", "Veche#2024"));
        LoginActivity login = launch();
        AppRun.click(login, login.findViewById(R.id.sign_in));
        AppRun.click(login, login.findViewById(R.id.tvForgetPassword));
        // reset() puts the same value in both new-password fields, so only the user name decides
        // the outcome.
        reset(login, "maria", "Noua#2025");
        assertTrue(AppRun.waitFor(login, () -> "Parola a fost schimbata!".equals(AppRun.message())));
        // Cancelling leaves the reset form so that logIn can use the new password.
        AppRun.click(login, login.findViewById(R.id.btnCancel));
        Intent next = StartApp.logIn(login, "maria", "Noua#2025");
        assertEquals(BaseActivity1.class.getName(), next.getComponent().getClassName());

        LoginActivity other = launch();
        AppRun.click(other, other.findViewById(R.id.sign_in));
        AppRun.click(other, other.findViewById(R.id.tvForgetPassword));
        reset(other, "nimeni", "Noua#2025");
        assertTrue(AppRun.waitFor(other, () -> "Utilizatorul nu exista!".equals(AppRun.message())));
    }

    // J07
    @Test
    public void theMainScreenShowsTheInvoicingFirmAndStoresTheStart() throws Exception {
        Firm firm = new Firm();
        firm.setGuid("firm-1");
        firm.setFirmName("Ana Impex SRL");
        app.server.store.put(AppRun.ACCOUNT, "Firm", "firm-1", firm);
        SendReciveData2 choice = new SendReciveData2();
        choice.setCumparatorGuid(AppRun.ACCOUNT);
        choice.setGuid("firm-1");
        // The firm becomes the invoicing firm through the server's own SaveFirmaCeFactureaza
        // operation, before BaseActivity1 is built.
        app.server.operations.get("SaveFirmaCeFactureaza").run(choice);
        // Activity records already stored are counted first, because the server is shared across
        // tests; the check below then needs exactly one more.
        int starts = app.server.store.list(AppRun.ACCOUNT, "Activity", Activity2.class).size();

        BaseActivity1 base = app.main();
        TextView header = base.findViewById(R.id.tvMenuHeader);
        assertTrue(AppRun.waitFor(base, () -> "Ana Impex SRL".contentEquals(header.getText())));
        assertTrue(AppRun.waitFor(base, () -> app.server.store.list(AppRun.ACCOUNT, "Activity", Activity2.class).size() == starts + 1));
        List<Activity2> stored = app.server.store.list(AppRun.ACCOUNT, "Activity", Activity2.class);
        // The last record listed must count this start as 1 in PorniriAplicatie.
        assertEquals(1, stored.get(stored.size() - 1).getPorniriAplicatie());
    }

    // J08, J09
    @Test
    public void theDrawerSharesAndRatesTheApp() throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_distribuie);
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, and its text ends with the
        // store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.dalrizo.factura"));

        AppRun.open(base, R.id.nav_evaluare_aplicatie);
        Intent rate = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrizo.factura", rate.getDataString());
    }

    // J10
    @Test
    public void logOutFromTheDrawerTheAccountScreenAndThePurchaseScreen() throws Exception {
        // Log-out is offered in three places: the drawer, the account screen and the purchase
        // screen. Each asks the same question, which logOut() confirms, and each leaves for
        // LoginActivity, so app.main() is called again before the next case.
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_deconectare);
        logOut(base);

        base = app.main();
        AccountInfoActivity account = accountInfo(base);
        AppRun.click(account, account.findViewById(R.id.btnLoginActivity));
        logOut(account);

        AccountInfoActivity again = accountInfo(app.main());
        AppRun.click(again, again.findViewById(R.id.btnOrder));
        // Built from the intent that the order button started, the way the system would start it.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        AppRun.click(purchase, purchase.findViewById(R.id.btnLoginActivity));
        logOut(purchase);
    }

    // J11, J12
    @Test
    public void theAccountScreenShowsTheOwnerAndStoresTheEditedProfile() throws Exception {
        BaseActivity1 base = app.main();
        AccountInfoActivity account = accountInfo(base);
        TextView owner = account.findViewById(R.id.tvCumparator);
        // The owner's name loads asynchronously, so the test waits before checking the price and
        // version texts.
        assertTrue(AppRun.waitFor(account, () -> "Demo Cont".contentEquals(owner.getText())));
        assertTrue(AppRun.shows(account, "Pret 1 an 69.99 Lei."));
        assertTrue(AppRun.shows(account, "Versiune 1.0.0.246"));

        AppRun.click(account, account.findViewById(R.id.modifyProfile));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.tbxFirstName)).setText("Ana");
        ((EditText) edit.findViewById(R.id.tbxLastName)).setText("Pop");
        ((EditText) edit.findViewById(R.id.tbxEmail)).setText("ana@firma.example");
        // Saving goes through the server; the header changes only once that answers, and a
        // Success! toast follows.
        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(AppRun.waitFor(account, () -> "Ana Pop".contentEquals(owner.getText())));
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());

        // A second account screen must load the new name and e-mail from the store, proving they
        // were saved and not only displayed.
        AccountInfoActivity again = accountInfo(base);
        TextView shown = again.findViewById(R.id.tvCumparator);
        assertTrue(AppRun.waitFor(again, () -> "Ana Pop".contentEquals(shown.getText())));
        AppRun.click(again, again.findViewById(R.id.modifyProfile));
        assertEquals("ana@firma.example", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tbxEmail)).getText().toString());
    }

    // J13
    @Test
    public void noStorePaysNothingAndAReportedPurchaseIsSentAndRestartsTheApp() throws Exception {
        AccountInfoActivity account = accountInfo(app.main());
        AppRun.click(account, account.findViewById(R.id.btnOrder));
        Intent order = shadowOf(account).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), order.getComponent().getClassName());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, order).setup().get();
        // With no store to bind to, the month button pays nothing, and no Purchase record is
        // stored.
        AppRun.click(purchase, purchase.findViewById(R.id.btn1month));
        assertTrue(app.server.store.list(AppRun.ACCOUNT, "Purchase", Purchase2.class).isEmpty());
        // Expected end date: the stored subscription end plus one calendar month. Calendar clamps
        // the day, so 31 January gives 28 or 29 February.
        Calendar end = Calendar.getInstance();
        end.setTime(app.server.store.get(AppRun.ACCOUNT, "Cumparator", AppRun.ACCOUNT, Cumparator2.class).getDataSfarsitAbonament());
        end.add(Calendar.MONTH, 1);

        // The billing library has no store to report to here: the purchase it would report is handed over by the test.
        purchase.onProductPurchased("a5a_..", new TransactionDetails(new PurchaseInfo(
                "{\"orderId\":\"GPA.1234\",\"productId\":\"a5a_..\",\"purchaseToken\":\"t\",\"purchaseTime\":0}", "")));
        // Reporting the purchase sends it to the server, which stores the order id from the JSON
        // and moves the end date by one month.
        assertTrue(AppRun.waitFor(purchase, () -> "Success!".equals(AppRun.message())));
        List<Purchase2> stored = app.server.store.list(AppRun.ACCOUNT, "Purchase", Purchase2.class);
        assertEquals("GPA.1234", stored.get(0).getGooglePlayOrderId());
        assertEquals(end.getTime(), app.server.store.get(AppRun.ACCOUNT, "Cumparator", AppRun.ACCOUNT, Cumparator2.class).getDataSfarsitAbonament());
        // Confirming the closing dialog starts LoginActivity again.
        AppRun.click(purchase, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
    }

    // J13: where the library reports a failure to reach the store
    @Test
    public void aBillingFailureGivesTheScreensMessage() throws Exception {
        // Binding to any service now throws, so the billing library reports a failure as the
        // screen starts; the 300 ms idle lets its message appear.
        shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException("no store"));
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        StartApp.idle(purchase, 300);
        assertEquals("Plata nu s-a efectuat! Incercati din nou!", AppRun.message());
    }

    // J14
    @Test
    public void thePayScreenOpensFromTheDrawerAndTheAccountScreen() throws Exception {
        BaseActivity1 base = app.main();
        // The pay screen can be reached from both the drawer item and the account screen's btnPay.
        AppRun.open(base, R.id.nav_doneaza);
        Intent fromDrawer = shadowOf(base).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), fromDrawer.getComponent().getClassName());
        AccountInfoActivity account = accountInfo(base);
        AppRun.click(account, account.findViewById(R.id.btnPay));
        Intent fromAccount = shadowOf(account).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), fromAccount.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, fromAccount).setup().get();
        assertTrue(AppRun.shows(pay, "Comanda"));
        assertNotNull(pay.findViewById(R.id.btn1year));
    }

    // J15
    @Test
    public void theWebLinksOpenTheirPages() throws Exception {
        AccountInfoActivity account = accountInfo(app.main());
        // links and pages are parallel arrays: a site's button and its text open the same page.
        int[] links = {R.id.btnSite, R.id.tvSite, R.id.btnSite1, R.id.tvSite1};
        String[] pages = {"https://www.dev-studio.example", "https://www.dev-studio.example",
                "https://www.billing-portal.example", "https://www.billing-portal.example"};
        for (int i = 0; i < links.length; i++) {
            AppRun.click(account, account.findViewById(links[i]));
            Intent page = shadowOf(account).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }

    // J16
    @Test
    public void aCrashOpensTheLogScreenWhoseButtonMailsTheLog() throws Exception {
        // The exception escapes a plain thread, so it reaches the default uncaught-exception
        // handler, which the app must have replaced for a report to start; join() makes sure the
        // handler has run before the intent is read.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("factura test crash");
        });
        crashing.start();
        crashing.join();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The report is started by its action alone, and resolving that action through the package
        // manager proves the manifest sends it to SendLogActivity.
        assertEquals("com.dalrizo.factura.SEND_LOG", report.getAction());
        assertEquals(SendLogActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(report, 0).activityInfo.name);

        SendLogActivity log = Robolectric.buildActivity(SendLogActivity.class, report).setup().get();
        assertTrue(AppRun.shows(log, "factura test crash"));
        AppRun.click(log, log.findViewById(R.id.btnSendError));
        // The mail intent is wrapped in a chooser, so the test takes it out of EXTRA_INTENT.
        Intent mail = shadowOf(log).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("factura test crash"));
    }

    @Test
    public void thePasswordStrengthRule() throws Exception {
        LoginActivity login = launch();
        AppRun.click(login, login.findViewById(R.id.sign_up));
        EditText password = login.findViewById(R.id.edtPassword);
        TextView strength = login.findViewById(R.id.passwordStrencth);
        // Traced outcomes: abc gives MICA; eight lower-case letters or twelve capitals give MEDIE;
        // letters with digits give MARE, and so does the five-character Abc#1, so length alone
        // does not decide.
        String[][] cases = {{"abc", "MICA"}, {"abcdefgh", "MEDIE"}, {"ABCDEFGHIJKL", "MEDIE"}, {"abcdefgh12", "MARE"}, {"Abc#1", "MARE"}};
        for (String[] c : cases) {
            password.setText(c[0]);
            // Only the start of the text is compared, and the input doubles as the failure
            // message.
            assertTrue(c[0], strength.getText().toString().startsWith("Intensitatea Parolei : " + c[1]));
        }
        // Empty input replaces the strength line with an invalid-password text.
        password.setText("");
        assertEquals("Parola Invalida", strength.getText().toString());

        // abcdefgh rates MEDIE above; registration refuses it, and no user named slab reaches any
        // account's store.
        fillRegistration(login, "slab", "abcdefgh", "abcdefgh");
        AppRun.click(login, login.findViewById(R.id.btnRegisterUser));
        assertEquals("Parola nu este suficient de puternica!", AppRun.message());
        assertTrue(app.server.store.listAll("User", User2.class).stream().noneMatch(u -> "slab".equals(u.getUserName())));
    }

    @Test
    public void harmlessMistakesOnLogInAndRegistrationGetTheirMessages() throws Exception {
        LoginActivity login = launch();
        AppRun.click(login, login.findViewById(R.id.sign_in));
        // An empty user name gets the same message as a wrong password.
        assertNull(StartApp.logIn(login, "", AppRun.PASSWORD));
        assertEquals("Utilizatorul | Parola nu sunt valide!", AppRun.message());

        // tvRegisterIfNot moves from the log-in form to registration.
        AppRun.click(login, login.findViewById(R.id.tvRegisterIfNot));
        fillRegistration(login, "", "Ionel#2024", "Ionel#2024");
        AppRun.click(login, login.findViewById(R.id.btnRegisterUser));
        // Field mistakes are set as errors on the EditText itself, not as a message.
        assertEquals("Introduceti Utilizatorul!", ((EditText) login.findViewById(R.id.edtUsername)).getError().toString());

        // The passwords differ, so the confirm field gets the error; the last two checks prove
        // that neither attempt started an activity or stored a user.
        fillRegistration(login, "ion2", "Ionel#2024", "Ionel#2025");
        AppRun.click(login, login.findViewById(R.id.btnRegisterUser));
        assertEquals("Confirma Parola trebuie sa fie egala cu Parola!", ((EditText) login.findViewById(R.id.edtConfirmPassword)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(app.server.store.listAll("User", User2.class).stream().anyMatch(u -> "ion2".equals(u.getUserName())));
    }

    /** LoginActivity started as the launcher starts it with no session remembered, pointed at the stand-in, past its welcome screen (the intro). */
    private LoginActivity launch() throws Exception {
        // Written before setup() so that start-up finds no session.
        prefs().edit().putBoolean("LoggedIn", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        prefs().edit().putString("ServerAdress", app.base()).commit();
        // 3500 ms of idling takes the screen past its intro delay.
        StartApp.idle(login, 3500);
        return login;
    }

    /**
     * LoginStore is the preference file that holds the session guids, LoggedIn, the user name and
     * the server address that these tests seed and check.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
    }

    private static void remember(String account, String user) {
        prefs().edit().putString("CumparatorGuid", account).putString("UserGuid", user).putBoolean("LoggedIn", true).commit();
    }

    /**
     * Idles in 100 ms steps until some activity is started or the limit passes, so 13000 allows
     * 130 checks. It returns null on a timeout, and it consumes the started intent it returns.
     */
    private static Intent started(Activity activity, long millis) throws Exception {
        Intent next = null;
        for (long t = 0; t < millis && next == null; t += 100) {
            StartApp.idle(activity, 100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * The guid is the name plus -user, so maria gives maria-user; the user belongs to the shared
     * account.
     */
    private static User2 user(String userName, String password) {
        User2 user = new User2();
        user.setGuid(userName + "-user");
        user.setCumparatorGuid(AppRun.ACCOUNT);
        user.setUserName(userName);
        user.setPassword(password);
        return user;
    }

    private static void fillRegistration(LoginActivity login, String userName, String password, String confirm) {
        ((EditText) login.findViewById(R.id.edtName)).setText("Ion");
        ((EditText) login.findViewById(R.id.edtSurName)).setText("Popa");
        ((EditText) login.findViewById(R.id.edtEmail)).setText("ion@firma.example");
        ((EditText) login.findViewById(R.id.edtUsername)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) login.findViewById(R.id.edtConfirmPassword)).setText(confirm);
    }

    /**
     * The result of the reset arrives asynchronously, so callers wait for its message.
     */
    private static void reset(LoginActivity login, String userName, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edtUsername1)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword1)).setText(password);
        ((EditText) login.findViewById(R.id.edtConfirmPassword1)).setText(password);
        AppRun.click(login, login.findViewById(R.id.btnResetPassword));
    }

    /** The account screen as the drawer's item opens it. */
    private static AccountInfoActivity accountInfo(BaseActivity1 base) throws Exception {
        AppRun.open(base, R.id.nav_info);
        Intent info = shadowOf(base).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), info.getComponent().getClassName());
        // The screen is built from the drawer's own intent and idled 300 ms before use.
        AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class, info).setup().get();
        StartApp.idle(account, 300);
        return account;
    }

    /** Answers Yes to the log-out question: the session is forgotten and LoginActivity opens. */
    private static void logOut(Activity from) throws Exception {
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns the shadow's CharSequence message into a String for the comparison.
        assertEquals("Esti sigur ca vrei sa te deloghezi?", String.valueOf(shadowOf(question).getMessage()));
        AppRun.click(from, question.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(prefs().getBoolean("LoggedIn", true));
        // Log-out writes -- and --- as the cleared guids, not null.
        assertEquals("--", prefs().getString("CumparatorGuid", null));
        assertEquals("---", prefs().getString("UserGuid", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
