/*
 * Starts the app on its host, Robolectric: starts the sync server stand-in on a free port of
 * 127.0.0.1 (a fresh data file under target/start/, with one registered user) and the company
 * registry stand-in on another, launches LoginActivity, points it at the sync stand-in through the
 * login screen's server-address dialog and at the registry through RegistryAdress, logs
 * in and waits for BaseActivity1's dashboard, writing a PNG of each screen it shows to target/start/.
 *
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package Host;

import PrivaRa.Cumparator2;
import PrivaRa.SendReciveData2;
import PrivaRa.User2;

import Registry.CompanyRegistry;

import Server.SyncServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.LoginActivity;
import com.dalrizo.factura.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        Files.deleteIfExists(new File(OUT, "syncserver.json").toPath());
        SyncServer server = new SyncServer(new File(OUT, "syncserver.json").toPath());
        int port = server.start(0);
        register(server, "demo", "Demo#2024");
        CompanyRegistry registry = new CompanyRegistry(CompanyRegistry.DATA);
        int registryPort = registry.start(0);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shot(login, "1-welcome");
        idle(login, 3500);
        shot(login, "2-intro");
        login.findViewById(R.id.sign_in).performClick();
        idle(login, 500);
        shot(login, "3-login");

        login.findViewById(R.id.tvServerAdress).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bankName)).setText("http://127.0.0.1:" + port + "/");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(login, 500);
        login.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).edit()
                .putString("RegistryAdress", "http://127.0.0.1:" + registryPort + "/").commit();

        Intent next = logIn(login, "demo", "Demo#2024");
        if (next == null) throw new AssertionError("the login did not open BaseActivity1");

        BaseActivity1 base = Robolectric.buildActivity(BaseActivity1.class, next).setup().get();
        for (int i = 0; i < 30; i++) idle(base, 100);
        shot(base, "4-dashboard");
        server.stop();
        registry.stop();
    }

    /** Registers a user through the stand-in, as the registration screen does. */
    public static void register(SyncServer server, String userName, String password) throws Exception {
        Cumparator2 buyer = new Cumparator2();
        buyer.setGuid("demo-account");
        buyer.setFirstName("Demo");
        buyer.setLastName("Cont");
        buyer.setDataSfarsitAbonament(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        User2 user = new User2();
        user.setGuid("demo-user");
        user.setFirstName("Demo");
        user.setLastName("Cont");
        user.setUserName(userName);
        user.setPassword(password);
        SendReciveData2 request = new SendReciveData2();
        request.setCumparator2(buyer);
        request.setUser2(user);
        server.operations.get("RegisterUser").run(request);
    }

    /** Logs in on the login screen; the activity it starts, or null if none starts within 10 s. */
    public static Intent logIn(LoginActivity login, String userName, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.email)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(login, 100);
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }

    /** Lets the main looper run for a while, giving the background HTTP calls time to answer. */
    public static void idle(Activity activity, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + ": " + new File(OUT, name + ".png").getAbsolutePath());
    }
}
