package com.dalrizo.factura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Host.StartApp;

import PrivaRa.Firm;
import PrivaRa.SendReciveData2;

import Server.SyncServer;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startsAtTheLoginScreenAndALoginOpensTheMainScreenWithTheInvoicingFirm() throws Exception {
        SyncServer server = new SyncServer(folder.getRoot().toPath().resolve("syncserver.json"));
        int port = server.start(0);
        StartApp.register(server, "ana", "Parola#2024");
        Firm firm = new Firm();
        firm.setGuid("firm-1");
        firm.setFirmName("Ana Impex SRL");
        server.store.put("demo-account", "Firm", "firm-1", firm);
        SendReciveData2 choice = new SendReciveData2();
        choice.setCumparatorGuid("demo-account");
        choice.setGuid("firm-1");
        server.operations.get("SaveFirmaCeFactureaza").run(choice);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.idle(login, 3500);
        login.findViewById(R.id.sign_in).performClick();
        assertNotNull(login.findViewById(R.id.email_sign_in_button));

        login.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).edit()
                .putString("ServerAdress", "http://127.0.0.1:" + port + "/").commit();
        Intent next = StartApp.logIn(login, "ana", "Parola#2024");
        assertEquals(BaseActivity1.class.getName(), next.getComponent().getClassName());

        BaseActivity1 base = Robolectric.buildActivity(BaseActivity1.class, next).setup().get();
        TextView header = base.findViewById(R.id.tvMenuHeader);
        for (int i = 0; i < 100 && !"Ana Impex SRL".contentEquals(header.getText()); i++) StartApp.idle(base, 100);
        assertEquals("Ana Impex SRL", header.getText().toString());
        server.stop();
    }
}
