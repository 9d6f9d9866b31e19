/*
 * Tests the users section end to end under Robolectric. seed writes users straight into the shared
 * AppRun server store, fill types into the user form, openList opens the list, and logsIn tries
 * the app's login with given credentials. Each test drives the screen, then checks both the views
 * and the store, and logging in confirms adds and deletes. One AppRun serves the whole class, so
 * seeded users accumulate and every test uses its own guids and user names. The account's existing
 * user demo serves as a row known to be listed.
 */
package Modules.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Host.AppRun;

import PrivaRa.User;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** A tall screen, so that every row the tests add stays laid out in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UsersTest {

    /**
     * Shared by all tests: started before the first and stopped after the last.
     */
    static AppRun app;

    @BeforeClass
    public static void startServer() throws Exception {
        app = AppRun.start("UsersTest");
    }

    @AfterClass
    public static void stopServer() {
        app.stop();
    }

    /**
     * The first name is 'Nume ' plus the guid and the last name is always 'Prenume'; the view and
     * export tests look for both. The password is stored as given.
     */
    static void seed(String guid, String userName, String password) throws Exception {
        User user = new User();
        user.setGuid(guid);
        user.setFirstName("Nume " + guid);
        user.setLastName("Prenume");
        user.setUserName(userName);
        user.setPassword(password);
        user.setCumparatorGuid(AppRun.ACCOUNT);
        app.server.store.put(AppRun.ACCOUNT, "User", guid, user);
    }


    /** Fills the user form (first name, last name, user name, password twice). */
    static void fill(BaseActivity1 base, String first, String last, String userName, String password, String confirm) {
        // Both password fields are set separately, so a mismatch can be tested by passing
        // different values.
        AppRun.text(base, R.id.tbxFirstName, first);
        AppRun.text(base, R.id.tbxLastName, last);
        AppRun.text(base, R.id.tbxUserName, userName);
        AppRun.text(base, R.id.tbxPassword, password);
        AppRun.text(base, R.id.tbxConfirmPassword, confirm);
    }

    /** Opens the users list and waits for the row that shows the text. */
    static BaseActivity1 openList(String row) throws Exception {
        BaseActivity1 base = app.main();
        AppRun.open(base, R.id.nav_utilizatori);
        // Waits for a row, not just the screen, because the list fills only after the users load.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, row)));
        return base;
    }

    static boolean logsIn(String userName, String password) throws Exception {
        // app.login reports a started Intent through this one-slot array. A non-null slot counts
        // as a successful login, null as refused.
        Intent[] next = new Intent[1];
        app.login(userName, password, next);
        return next[0] != null;
    }

    @Test
    public void addedUserIsListedAndCanLogIn() throws Exception {
        BaseActivity1 base = openList("demo");
        AppRun.click(base, base.findViewById(R.id.fab));
        fill(base, "Ioana", "Marin", "ioana.marin", "Ioana#Marin7", "Ioana#Marin7");
        // The strong password rates MARE as soon as it is typed, before any save.
        assertTrue(AppRun.shows(base, "Intensitatea Parolei : MARE"));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // The new row shows the user name and, separately, first and last name joined by a space.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "ioana.marin") && AppRun.shows(base, "Ioana Marin")));
        // Logging in with the new credentials proves the save reached the server, not just the
        // list.
        assertTrue(logsIn("ioana.marin", "Ioana#Marin7"));
    }

    @Test
    public void userViewShowsItsFieldsButNotThePasswordAndAnEditIsSaved() throws Exception {
        seed("u-view", "vasile.ene", "Vasile#Ene42");
        BaseActivity1 base = openList("vasile.ene");
        // The view screen does not show the password text, but it does show the seeded first name.
        AppRun.clickRow(base, R.id.lstUsers, "vasile.ene");
        assertTrue(AppRun.shows(base, "Vizualizare Utilizator"));
        assertFalse(AppRun.shows(base, "Vasile#Ene42"));
        assertTrue(AppRun.shows(base, "Nume u-view"));

        AppRun.click(base, base.findViewById(R.id.imgEdit));
        // Edit mode prefills the form with the stored values.
        assertEquals("vasile.ene", ((EditText) base.findViewById(R.id.tbxUserName)).getText().toString());
        AppRun.text(base, R.id.tbxLastName, "Enescu");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        // After saving, the app goes back to the view screen showing the new last name, and the
        // store holds it too.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Vizualizare Utilizator") && AppRun.shows(base, "Enescu")));
        assertEquals("Enescu", app.server.store.get(AppRun.ACCOUNT, "User", "u-view", User.class).getLastName());
    }

    @Test
    public void deletedUserLeavesTheListAndCannotLogIn() throws Exception {
        seed("u-del", "dan.sters", "Dan#Sters99");
        BaseActivity1 base = openList("dan.sters");
        AppRun.clickRow(base, R.id.lstUsers, "dan.sters");
        AppRun.click(base, base.findViewById(R.id.imgDelete));
        // The confirmation's negative button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Back on the Utilizatori list the row is gone, the store entry is null, and the old
        // credentials no longer log in.
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Utilizatori") && AppRun.shows(base, "demo")));
        assertFalse(AppRun.shows(base, "dan.sters"));
        assertNull(app.server.store.get(AppRun.ACCOUNT, "User", "u-del", User.class));
        assertFalse(logsIn("dan.sters", "Dan#Sters99"));
    }

    @Test
    public void filterNarrowsByUserNameOrElseByPassword() throws Exception {
        seed("u-f1", "ion.pop", "Alfa#1234");
        seed("u-f2", "maria.ion", "Beta#5678");
        BaseActivity1 base = openList("maria.ion");
        assertTrue(AppRun.shows(base, "ion.pop"));

        // Worked case: user name 'maria' and password 'Alfa' are both filled. Only the user name
        // counts, so maria.ion stays and ion.pop, whose password is Alfa#1234, is hidden.
        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        AppRun.text(base, R.id.tbxUserName, "maria");
        AppRun.text(base, R.id.tbxPassword, "Alfa");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "maria.ion")));
        assertFalse(AppRun.shows(base, "ion.pop"));

        AppRun.click(base, base.findViewById(R.id.imgSerarch));
        // Clearing only the user name leaves 'Alfa' in the password field. Now the password
        // decides, so ion.pop matches and maria.ion does not.
        AppRun.text(base, R.id.tbxUserName, "");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "ion.pop") && !AppRun.shows(base, "maria.ion")));
    }

    @Test
    public void exportWritesTheUsersButNotTheirPasswords() throws Exception {
        seed("u-x", "elena.export", "Elena#Xls1");
        BaseActivity1 base = openList("elena.export");
        AppRun.click(base, base.findViewById(R.id.imgMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the export item's listener directly on the popup the overflow icon opened.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_exportexcel));

        List<List<String>> rows = AppRun.xls(new File(base.getFilesDir(), "Lista_Utilizatori.xls"));
        // The header has a Parola column, but each user's cell in it is six asterisks, not the
        // password.
        assertEquals(Arrays.asList("Nume", "Prenume", "Utilizator", "Parola"), rows.get(0));
        assertTrue(rows.contains(Arrays.asList("Nume u-x", "Prenume", "elena.export", "******")));
        // After writing the file, the app offers it through a chooser Intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(base).getNextStartedActivity().getAction());
    }

    @Test
    public void formRefusesWeakPasswordsAndEmptyOrMismatchedFields() throws Exception {
        BaseActivity1 base = openList("demo");
        AppRun.click(base, base.findViewById(R.id.fab));
        // The strength label updates as the password is typed; startsWith allows for text after
        // the rating.
        TextView strength = base.findViewById(R.id.passwordStrencth);
        // 'abc' rates MICA and 'abcdefgh' rates MEDIE. A save is tried at both levels, and the
        // store check further down shows neither created a user.
        fill(base, "Radu", "Slab", "radu.slab", "abc", "abc");
        assertTrue(strength.getText().toString().startsWith("Intensitatea Parolei : MICA"));
        AppRun.click(base, base.findViewById(R.id.imgSave));
        AppRun.text(base, R.id.tbxPassword, "abcdefgh");
        assertTrue(strength.getText().toString().startsWith("Intensitatea Parolei : MEDIE"));
        AppRun.click(base, base.findViewById(R.id.imgSave));

        // An empty first name and a confirmation differing by one digit are both flagged by a
        // single save, each on its own field.
        fill(base, "", "Slab", "radu.slab", "Radu#Tare2024", "Radu#Tare2025");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertEquals("Introduceti Numele!", ((EditText) base.findViewById(R.id.tbxFirstName)).getError().toString());
        assertEquals("Parola trebuie sa fie egala cu Confirma Parola!", ((EditText) base.findViewById(R.id.tbxConfirmPassword)).getError().toString());
        // Lets the app run before the store is read, so a save that had gone through would already
        // show.
        Host.StartApp.idle(base, 1000);
        for (User user : app.server.store.list(AppRun.ACCOUNT, "User", User.class)) assertFalse("radu.slab".equals(user.getUserName()));

        // Everything is valid except the user name demo, which is already taken. The save is
        // refused with a message, and the store still holds exactly one demo.
        fill(base, "Alt", "Demo", "demo", "Radu#Tare2024", "Radu#Tare2024");
        AppRun.click(base, base.findViewById(R.id.imgSave));
        assertTrue(AppRun.waitFor(base, () -> AppRun.shows(base, "Numele de utilizator este deja folosit!")));
        assertEquals(1, app.server.store.list(AppRun.ACCOUNT, "User", User.class).stream().filter(user -> "demo".equals(user.getUserName())).count());
    }
}
