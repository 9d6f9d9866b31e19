/*
 * Runs OkHttpHandler against a real SyncServer on a local port, one server per test, keeping its
 * JSON file in a fresh temporary folder. Before each test the server's address is stored under
 * "ServerAdress" in the "LoginStore" preferences, and only then is a handler built. Replies arrive
 * on background threads, so the tests wait on a latch or poll the handler. Between them they cover
 * registration, login with the right and a wrong password, and the delivery of a reply that
 * arrived before any listener was set.
 */
package Handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import PrivaRa.Cumparator2;
import PrivaRa.SendReciveData2;
import PrivaRa.User2;

import Server.SyncServer;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHandlerTest {

    /**
     * A new root directory for every test, so no test reads the data another one stored.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private SyncServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = new SyncServer(folder.getRoot().toPath().resolve("syncserver.json"));
        // Port 0 asks for any free port, and the returned number is the one used to build the
        // address below.
        int port = server.start(0);
        context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the address is already stored when the test builds its
        // handler.
        context.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).edit()
                .putString("ServerAdress", "http://127.0.0.1:" + port + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts through OkHttpHandler; its AsyncTask and OkHttp callback run on background threads, so wait for the listener. */
    private SendReciveData2 post(String path, SendReciveData2 request) throws Exception {
        OkHttpHandler handler = new OkHttpHandler(context);
        AtomicReference<SendReciveData2> reply = new AtomicReference<>();
        // A count of one: the first reply releases the wait.
        CountDownLatch answered = new CountDownLatch(1);
        // The reply is set before countDown, so after await returns, get() sees it.
        handler.setListener(data -> { reply.set(data); answered.countDown(); });
        handler.OkHttpCall(path, request);
        // Fails with "no reply" if nothing comes within 30 seconds, rather than hanging.
        assertTrue("no reply", answered.await(30, TimeUnit.SECONDS));
        return reply.get();
    }

    private SendReciveData2 logIn(String userName, String password) throws Exception {
        SendReciveData2 request = new SendReciveData2();
        request.setUserName(userName);
        request.setPassword(password);
        request.setMethodName("LogInIsValid");
        return post("api/Sync/SendReciveData", request);
    }

    @Test
    public void registersThenLogsInAndRefusesAWrongPassword() throws Exception {
        Cumparator2 buyer = new Cumparator2();
        buyer.setGuid("buyer-1");
        buyer.setFirstName("Ana");
        buyer.setDataSfarsitAbonament(new Date());
        User2 user = new User2();
        user.setGuid("user-1");
        user.setCumparatorGuid("buyer-1");
        user.setFirstName("Ana");
        user.setUserName("ana");
        user.setPassword("Parola#2024");
        SendReciveData2 register = new SendReciveData2();
        register.setUser2(user);
        register.setCumparator2(buyer);
        register.setMethodName("RegisterUser");
        assertEquals("Success!", post("api/sync/SendReciveData", register).getResponseMessage());

        SendReciveData2 valid = logIn("ana", "Parola#2024");
        assertTrue(valid.getCumparatorUtilizator2().getLoginValid());
        assertEquals("buyer-1", valid.getCumparatorUtilizator2().getCumparatorGuid());
        assertEquals("user-1", valid.getCumparatorUtilizator2().getUserGuid());

        // This password differs from the registered one only in the case of its first letter, and
        // it must still be refused.
        assertFalse(logIn("ana", "parola#2024").getCumparatorUtilizator2().getLoginValid());
    }

    /** The modules set their listener after OkHttpCall: a reply that is already in must still reach it. */
    @Test
    public void aReplyThatCameBeforeTheListenerIsHandedToIt() throws Exception {
        OkHttpHandler handler = new OkHttpHandler(context);
        SendReciveData2 request = new SendReciveData2();
        request.setUserName("nobody");
        request.setPassword("x");
        request.setMethodName("LogInIsValid");
        handler.OkHttpCall("api/sync/SendReciveData", request);
        // Polls the handler's public data field up to 300 times every 100 ms, about 30 s in all,
        // until the reply is stored with no listener set.
        for (int i = 0; i < 300 && handler.data == null; i++) Thread.sleep(100);
        AtomicReference<SendReciveData2> reply = new AtomicReference<>();
        CountDownLatch answered = new CountDownLatch(1);
        // Setting the listener only now must still hand over the reply that is already stored.
        handler.setListener(data -> { reply.set(data); answered.countDown(); });
        assertTrue("the reply was lost", answered.await(30, TimeUnit.SECONDS));
        // The user "nobody" was never registered, so the delivered reply must say the login is
        // invalid.
        assertFalse(reply.get().getCumparatorUtilizator2().getLoginValid());
    }
}
