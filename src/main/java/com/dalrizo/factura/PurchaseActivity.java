/*
 * Shows a purchase screen with two plan buttons and a logout button, and runs in-app billing
 * through the anjlab BillingProcessor. A plan click stores a plan label in the purchase field and
 * starts the billing flow for a product id. The library answers through onProductPurchased or
 * onBillingError, and onActivityResult must hand results to the processor for those callbacks to
 * run. On success the product is consumed and a Purchase2 record is posted to the sync endpoint
 * through OkHttpHandler. Every branch of the response handling, and the exception path, ends in a
 * dialog whose OK opens LoginActivity.
 */
package com.dalrizo.factura;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Purchase2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.ConsumeResponseListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Date;
import java.util.UUID;

public class PurchaseActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Created in onCreate and used by both plan buttons, onProductPurchased and onActivityResult;
     * released in onDestroy.
     */
    BillingProcessor bp;
    Toolbar toolbar;
    View view;
    /**
     * Plan label written just before each purchase call and sent as the response message in
     * onProductPurchased, so it names the plan tapped last; it stays empty until a plan button is
     * clicked.
     */
    String purchase = "";
    ConsumeResponseListener listener;
    RealmDatabaseHandler db1;
    Utils_2 utils;
    /**
     * SharedPreferences file holding login state: buyer id, user id and the LoggedIn flag. The
     * logout dialog writes to it and onProductPurchased reads from it.
     */
    public static final String PREFS_NAME = "LoginStore";
    OkHttpHandler okHttpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        LinearLayout clientsView = findViewById(R.id.view);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView imgBack = findViewById(R.id.imgBack);
        toolbar = findViewById(R.id.toolbar);
        final LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with a null parent, so the layout params are set by hand on the next line
        // before the view is added to the container.
        view = inflater.inflate(R.layout.viewactivitypurchase, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        clientsView.addView(view);


        // These buttons live in the inflated child layout, so they are looked up on that view and
        // not on the activity.
        Button btn1Month = view.findViewById(R.id.btn1month);
        Button btn1Year = view.findViewById(R.id.btn1year);
        Button btnLogin = view.findViewById(R.id.btnLoginActivity);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        okHttpHandler = new OkHttpHandler(this);
        db1 = new RealmDatabaseHandler(this);
        utils = new Utils_2();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tvTitle.setText("Comanda");
        // Passing this as the handler routes billing results to the IBillingHandler methods below.
        bp = new BillingProcessor(this, null, this);
        bp.initialize();
        btn1Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The label is set before purchase so that onProductPurchased can report which
                    // plan was bought; the processor keeps no such label itself.
                    purchase = "1Luna";
                    bp.purchase(PurchaseActivity.this, "a5a_..");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        btn1Year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    purchase = "1An";
                    bp.purchase(PurchaseActivity.this, "a5a_...");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Non-cancelable confirmation, so it closes only through one of its two buttons.
                final AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseActivity.this);
                builder.setMessage("Esti sigur ca vrei sa te deloghezi?")
                        .setCancelable(false)
                        .setNegativeButton("Nu", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Da",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {

                                        dialog.dismiss();
                                        // On confirm, the buyer id and user id are overwritten
                                        // with placeholder strings and LoggedIn is cleared before
                                        // LoginActivity is started. This screen is not finished
                                        // and stays on the back stack.
                                        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, 0).edit();
                                        editor.putString("CumparatorGuid", "--");
                                        // apply writes in the background, while the commits below
                                        // write synchronously; all three edits target the same
                                        // preferences file.
                                        editor.apply();
                                        // get shared preferences object
                                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

                                        SharedPreferences.Editor editUserGuid = settings.edit();
                                        editUserGuid.putString("UserGuid", "---");
                                        editUserGuid.commit();

                                        SharedPreferences.Editor editIsLogged = settings.edit();
                                        editIsLogged.putBoolean("LoggedIn", false);
                                        editIsLogged.commit();

                                        Intent intent = new Intent(PurchaseActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });

                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // The Play order id becomes the payment reference stored in the record built below.
        String plataGuid = details.orderId;
        // Consuming at once makes the same product purchasable again, which a repeat subscription
        // needs.
        bp.consumePurchase(productId);
        try {
            // Falls back to an empty string when no buyer id is stored; after a logout the stored
            // value is the placeholder written by the logout dialog.
            String cumparatorGuid = getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "");
            Date dateTimeNow = new Date();
            Purchase2 purchase = new Purchase2();
            purchase.setCumparatorGuid(cumparatorGuid);
            purchase.setGooglePlayOrderId(plataGuid);
            purchase.setPurchaseDate(dateTimeNow);
            purchase.setAddingModifyingDate(dateTimeNow);
            // A fresh random UUID identifies the record, so each purchase event yields a new
            // record even when the order id repeats.
            purchase.setGuid(UUID.randomUUID().toString());

            SendReciveData2 sendReciveData = new SendReciveData2();
            sendReciveData.setPurchase2(purchase);
            // The plan label rides in responseMessage, together with the method name, as the
            // request body.
            sendReciveData.setResponseMessage(this.purchase);
            sendReciveData.setMethodName("PurchaseItem");

            OkHttpHandler okHttpHandler = new OkHttpHandler(PurchaseActivity.this);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
            // The listener may be invoked off the main thread, so its dialogs are posted through
            // runOnUiThread.
            okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-null reply carrying a message shows that server text; a null reply or
                    // a null message shows the fixed success text. All three paths open
                    // LoginActivity on OK.
                    if (data != null) {
                        if (data.getResponseMessage() != null) {
                            new AlertDialog.Builder(PurchaseActivity.this)
                                    .setMessage(data.getResponseMessage())
                                    .setTitle("Informatie.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(PurchaseActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            })
                                    .show();
                        } else {
                            new AlertDialog.Builder(PurchaseActivity.this)
                                    .setMessage("Plata efectuata cu sucess!")
                                    .setTitle("Informatie.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(PurchaseActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            })
                                    .show();
                        }
                    } else {
                        new AlertDialog.Builder(PurchaseActivity.this)
                                .setMessage("Plata efectuata cu sucess!")
                                .setTitle("Informatie.")
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(PurchaseActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                .show();
                    }
                }
            }));

        } catch (Exception ex) {
            // Even when building or sending the request throws, the user sees the same success
            // dialog, since the Play charge has already gone through.
            ex.printStackTrace();
            new AlertDialog.Builder(PurchaseActivity.this)
                    .setMessage("Plata efectuata cu sucess!")
                    .setTitle("Informatie.")
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(PurchaseActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            })
                    .show();
        }
    }


    /**
     * Called by the library for failed or cancelled purchases. OK only dismisses, so the user
     * stays on this screen and can tap a plan again.
     */
    @Override
    public void onBillingError(int i, Throwable throwable) {
        new AlertDialog.Builder(PurchaseActivity.this)
                .setMessage("Plata nu s-a efectuat! Incercati din nou!")
                .setTitle("Informatie.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }


    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of using the default back behaviour.
        finish();
    }

    @Override
    public void onDestroy() {
        // bp is null only if onCreate did not reach its creation; release unbinds the processor
        // before the activity is torn down.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the billing flow; only
        // other results go to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
