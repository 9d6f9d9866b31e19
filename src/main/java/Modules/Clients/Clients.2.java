/*
 * Shows one client's details in the host activity's main container and wires up every action
 * reachable from that screen. VizClient reads the client held in selectedClient, fills the detail
 * labels, and attaches listeners that do several things: hand the client to activity.invoices to
 * start an invoice, proforma or aviz; delete the client through the sync endpoint; launch email,
 * SMS or dialer intents; and geocode the address onto an osmdroid map shown in a dialog. The
 * public selectAdress and selectDelegate flags make the back button return to the invoice editor
 * in invoiceAddEditMode instead of the client list. Both activity and selectedClient must be set
 * before VizClient runs.
 */
package Modules.Clients;

import DataEntities.Adress;

import Handlers.OkHttpHandler;
import PrivaRa.Client;
import PrivaRa.Delegate2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.List;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class Clients {

    /**
     * Host activity that owns mainView, loadingDialog, invoices and clients. Nothing here assigns
     * it, so it must be set before VizClient is called; the first line of VizClient dereferences
     * it.
     */
    BaseActivity1 activity;

    LinearLayout linearSold;

    /**
     * Root of the inflated viewviwclient layout; every findViewById in VizClient searches inside
     * it, so it must be inflated before any lookup.
     */
    View viewviwclient;
    public Toolbar toolbar;

    /**
     * currentView is set to "VizualizareClient" when the detail screen opens and is checked by the
     * back button; FaraFiltreCuFiltre is reset to "FaraFiltre" at the same point.
     */
    String currentView, FaraFiltreCuFiltre;

    FloatingActionButton fab;

    TextView tvTitle;

    Utils_2 utils;

    TextView  tvSoldTotal;
    Dialog dialog;
    /**
     * The map, its controller, the geocoder results and tvAdress are fields rather than locals
     * because the background geocoding thread and the UI runnable it posts both read them after
     * the click handler has returned.
     */
    MapView map;
    IMapController mapController;
    List<Address> adressesList;
    ArrayList<Adress> list6;
    TextView tvAdress;

    /**
     * Set to true by other code when this screen is opened to pick a delegate for an invoice; the
     * back button then reloads the invoice editor and clears the flag.
     */
    public Delegate2 selectedDelegate = null;
    public boolean selectDelegate = false;

    /**
     * Same role as selectDelegate, but for picking a client address; when both flags are true, the
     * back button handles the address case first.
     */
    public boolean selectAdress =false;

    // INVOICE ADDEDIT MODE
    public String invoiceAddEditMode;

    /**
     * Client whose details are shown; it is required, because VizClient calls getters on it with
     * no null check.
     */
    public Client selectedClient;
    /**
     * Inside VizClient, local variables named tvEmailLink and tvJudet hide these fields, so only
     * tvLoading33 is assigned there.
     */
    TextView tvEmailLink, tvLoading33, tvJudet;

    // INITIALIZE VIEW
    public void VizClient(){
        utils = new Utils_2();
        // The previous screen's views are removed first, so that mainView holds only this client
        // view after the add below.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // The delayed transition is started before the new view is added, so the addition is
        // animated, sliding in from the end edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // Inflating with a null parent drops the layout parameters from the XML, which is why
        // full-width and full-height parameters are set explicitly on the next line.
        viewviwclient = activity.getLayoutInflater().inflate(R.layout.viewviwclient,null);
        viewviwclient.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(viewviwclient);

        linearSold= viewviwclient.findViewById(R.id.linearSold);

        ImageView imgDelete, imgBack, imgEdit;
        imgBack= viewviwclient.findViewById(R.id.imgBack);
        imgEdit = viewviwclient.findViewById(R.id.imgEdit);
        imgDelete = viewviwclient.findViewById(R.id.imgDelete);

        tvTitle = viewviwclient.findViewById(R.id.tvTitle);
        toolbar =  viewviwclient.findViewById(R.id.toolbar);

        // CLIENT DETAILS TEXTVIEW
        TextView tvDenumire,tvTara, tvCif, tvRegCom,tvPlatitorTVA,tvCodClient,tvLocalitate, tvJudet, tvAdresa, tvEmail,tvPersContact,tvTelefon,tvBanca,tvIban,tvNumarAuto,tvBuletin,tvMijlocTransport;

        LinearLayout tvEmailLink, tvPhoneLink,tvMapLink, tvSms;

        NestedScrollView scrollViewClient;

        TextView tvClientName1;

        // INITIALIZE VIEW
        tvDenumire= viewviwclient.findViewById(R.id.tvDenumire);
        tvTara= viewviwclient.findViewById(R.id.tvTara);
        tvCif= viewviwclient.findViewById(R.id.tvCif);
        tvRegCom= viewviwclient.findViewById(R.id.tvRegCom);
        tvPlatitorTVA= viewviwclient.findViewById(R.id.tvPlatitorTVA);
        tvCodClient= viewviwclient.findViewById(R.id.tvCodClient);
        tvLocalitate= viewviwclient.findViewById(R.id.tvLocalitate);
        tvJudet= viewviwclient.findViewById(R.id.tvJudet);
        tvAdresa= viewviwclient.findViewById(R.id.tvAdresa);
        tvEmail= viewviwclient.findViewById(R.id.tvEmail);
        tvPersContact= viewviwclient.findViewById(R.id.tvPersContact);
        tvTelefon= viewviwclient.findViewById(R.id.tvTelefon);
        tvBanca= viewviwclient.findViewById(R.id.tvBanca);
        tvIban= viewviwclient.findViewById(R.id.tvIban);
        tvBuletin= viewviwclient.findViewById(R.id.tvBuletin);
        tvMijlocTransport = viewviwclient.findViewById(R.id.tvMijlocTransport);

        tvNumarAuto =viewviwclient.findViewById(R.id.tvNumarAuto);

        tvEmailLink = viewviwclient.findViewById(R.id.tvEmailLink);
        tvPhoneLink = viewviwclient.findViewById(R.id.tvPhoneLink);
        tvClientName1 = viewviwclient.findViewById(R.id.tvClientName1);
        tvSoldTotal = viewviwclient.findViewById(R.id.tvSoldTotal);

        scrollViewClient = viewviwclient.findViewById(R.id.scrollViewClient);

        tvMapLink= viewviwclient.findViewById(R.id.tvMapLink);

        tvSms= viewviwclient.findViewById(R.id.tvSms);
        tvLoading33 = viewviwclient.findViewById(R.id.tvLoading33);

        // These buttons come from the com.github.clans.fab library, not from the Material
        // FloatingActionButton imported for the fab field, hence the fully qualified type.
        com.github.clans.fab.FloatingActionButton fabEmiteFactura, fabEmiteAviz, fabEmiteProforma;

        fabEmiteFactura = viewviwclient.findViewById(R.id.fabEmiteFactura);
        fabEmiteAviz = viewviwclient.findViewById(R.id.fabEmiteAviz);
        fabEmiteProforma = viewviwclient.findViewById(R.id.fabEmiteProforma);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        // The back button compares against this exact string to choose its branch, so the value
        // must match the literals used there.
        currentView = "VizualizareClient";
        tvTitle.setText("Vizualizare Client");
        FaraFiltreCuFiltre ="FaraFiltre";

        // REFRESH CLIENT TRANSACTIONS
        RefreshClientActivityList();

        String sPlatitorTva;
        // Only an explicit false yields "Nu"; both true and null yield "Da". For example, a client
        // whose getPlatitorTVA() returns null is shown as "Da". The null check runs first so the
        // Boolean is never unboxed while null.
        if(selectedClient.getPlatitorTVA()!=null && selectedClient.getPlatitorTVA()==false)
            sPlatitorTva = "Nu";
        else
            sPlatitorTva = "Da";

        tvClientName1.setText(selectedClient.getDenumire());

        // SET VIEW VALUES
        tvDenumire.setText(selectedClient.getDenumire());

        tvCif.setText(selectedClient.getCif());
        tvRegCom.setText(selectedClient.getRegCom());
        tvPlatitorTVA.setText(sPlatitorTva);
        tvCodClient.setText(selectedClient.getCodClient());
        tvLocalitate.setText(selectedClient.getLocalitate());
        tvJudet.setText(selectedClient.getJudet());
        tvAdresa.setText(selectedClient.getAdresa());
        tvTara.setText(selectedClient.getTara());
        tvEmail.setText(selectedClient.getEmail());
        tvPersContact.setText(selectedClient.getPersContact());
        tvTelefon.setText(selectedClient.getPhone());
        tvBanca.setText(selectedClient.getBanca());
        tvIban.setText(selectedClient.getIban());
        tvBuletin.setText(selectedClient.getBuletin());
        tvMijlocTransport.setText(selectedClient.getMijlocTransport());
        tvNumarAuto.setText(selectedClient.getNumarAuto());

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditClient("Edit");
            }
        });

        // EMITE FACTURA USING CLIENT SELECTED
        fabEmiteFactura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.invoices.invoiceType = "OUT";
                activity.invoices.selectedFirm = null;
                activity.invoices.selectedPunctDeLucru = null;
                activity.invoices.selectedClient = selectedClient;
                activity.invoices.selectedDelegate=null;
                activity.invoices.selectedClientAdress=null;
                activity.invoices.selectedUser=null;
                activity.invoices.selectedSeries=null;
                activity.invoices.selectItem = false;
                activity.invoices.AddEditInvoice("AddWithClient");
            }
        });

        // EMITE PROFORMA USING CLIENT SELECTED
        fabEmiteProforma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.invoices.invoiceType = "Proforma";
                activity.invoices.selectedFirm = null;
                activity.invoices.selectedPunctDeLucru = null;
                activity.invoices.selectedClient = selectedClient;
                activity.invoices.selectedDelegate=null;
                activity.invoices.selectedClientAdress=null;
                activity.invoices.selectedUser=null;
                activity.invoices.selectedSeries=null;
                activity.invoices.selectItem = false;
                activity.invoices.AddEditInvoice("AddWithClient");
            }
        });

        // EMITE AVIZ USING CLIENT SELECTED
        fabEmiteAviz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.invoices.invoiceType = "Aviz";
                activity.invoices.selectedFirm = null;
                activity.invoices.selectedPunctDeLucru = null;
                activity.invoices.selectedClient = selectedClient;
                activity.invoices.selectedDelegate=null;
                activity.invoices.selectedClientAdress=null;
                activity.invoices.selectedUser=null;
                activity.invoices.selectedSeries=null;
                activity.invoices.selectItem = false;
                activity.invoices.AddEditInvoice("AddWithClient");
            }
        });

        // Back navigation depends on why this screen was opened. With no selection flag set it
        // returns to the client list. With selectAdress set, it reloads the invoice editor in
        // invoiceAddEditMode with the address cleared. With selectDelegate set, it does the same
        // but clears the delegate. Each flag is reset afterwards, so a later back press goes to
        // the list.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentView.equals("VizualizareClient") && selectAdress==false && selectDelegate==false){
                    ListaClienti1();
                }else if(currentView.equals("VizualizareClient") && selectAdress==true){
                    // Load is called before AddEditInvoice so the invoice module is ready again.
                    // selectItem is set to true to show that the editor is being re-entered from a
                    // selection rather than started fresh.
                    activity.invoices.Load();
                    activity.invoices.selectedClientAdress = null;
                    activity.invoices.selectItem =true;
                    activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                    activity.clients.selectAdress=false;
                }
                else if(currentView.equals("VizualizareClient") && selectDelegate==true){
                    activity.invoices.Load();
                    activity.invoices.selectedDelegate = null;
                    activity.invoices.selectItem =true;
                    activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                    activity.clients.selectDelegate=false;
                }
                else{
                    ListaClienti1();
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled by tapping outside, so the user must answer. The
                // confirm action is attached to the negative-slot button labelled "DA", and the
                // positive-slot "NU" button only cancels.
                final  AlertDialog.Builder builder =new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa stergi Clientul " +selectedClient.getDenumire() +" ?");
                builder.setTitle("Stergere!");
                builder.setCancelable(false);
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The GUID is read when the user confirms, not when the dialog opens, so
                        // it matches whatever selectedClient holds at confirmation time.
                        String guid = selectedClient.getGuid();
                        try{
                            SendReciveData2 data1 = new SendReciveData2();
                            data1.setGuid(guid);
                            // The request is identified only by the method name "DeleteClient" and
                            // the client GUID, both sent to the shared sync endpoint.
                            data1.setMethodName("DeleteClient");
                            // The loading dialog stays up until the response listener dismisses
                            // it. That dismissal is the first step in every response branch.
                            activity.loadingDialog.show();

                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                            // The response listener touches dialogs and views, so its work is
                            // posted to the UI thread with runOnUiThread.
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    // Three outcomes follow. A response with a message shows that
                                    // message and then reloads the list through ListaClienti. A
                                    // response without a message, or no response at all, shows the
                                    // same generic server error and leaves the screen as it is.
                                    if(data!=null){
                                        if(data.getResponseMessage()!=null){
                                            new AlertDialog.Builder(activity).setMessage(data.getResponseMessage())
                                                    .setTitle("Informatie.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    }).show();
                                            ListaClienti();
                                        }else{
                                            new AlertDialog.Builder(activity).setMessage("Eroare server! Incercati din nou!")
                                                    .setTitle("Informatie.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    }).show();
                                        }
                                    }else{
                                        new AlertDialog.Builder(activity).setMessage("Eroare server! Incercati din nou!")
                                                .setTitle("Informatie.")
                                                .setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            }));
                        } catch (Exception ex) {
                            // Exceptions thrown while building or sending the request are only
                            // printed; no message is shown to the user.
                            ex.printStackTrace();
                        }
                    }
                });
                builder.setPositiveButton("NU",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        });

        // Tapping the balance row loads the client's balance on demand through LoadSoldClient.
        linearSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadSoldClient();
            }
        });

        tvEmailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sEmail=  selectedClient.getEmail();
                // The null check comes first because Patterns matchers throw on null input. Only a
                // string matching the Android e-mail pattern as a whole opens a mail app; anything
                // else shows "Email invalid.".
                boolean isemailvalid = sEmail != null && Patterns.EMAIL_ADDRESS.matcher(sEmail).matches();
                if(isemailvalid){
                    try{
                        Uri uri = Uri.parse("mailto:" + sEmail);
                        // ACTION_SENDTO with a mailto URI limits the chooser to e-mail apps, and
                        // the subject is prefilled with "Factura". If no app can handle the
                        // intent, the exception is caught and printed.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Factura");
                        activity.startActivity(intent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else{
                    new AlertDialog.Builder(activity).setMessage("Email invalid.")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });
        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile= selectedClient.getPhone();
                // Validated with the same null-safe check as the email link, using the Android
                // phone pattern, before any intent is built.
                boolean isPhoneValid = mobile != null && Patterns.PHONE.matcher(mobile).matches();
                if(isPhoneValid){
                    try{
                        // Uri.fromParts encodes the number as the scheme-specific part, so
                        // characters such as '+' or spaces in the stored phone do not break the
                        // sms URI. A launch failure is swallowed silently.
                        Uri uri = Uri.fromParts("sms", mobile, null);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }catch (Exception ex){}
                }else{
                    new AlertDialog.Builder(activity).setMessage("Telefon invalid.")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });
        tvPhoneLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile= selectedClient.getPhone();
                boolean isPhoneValid = mobile != null && Patterns.PHONE.matcher(mobile).matches();
                if(isPhoneValid){
                    try{
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed. As with SMS, a launch
                        // failure is ignored.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mobile, null));
                        activity.startActivity(intent);
                    }catch (Exception ex){}
                }else{
                    new AlertDialog.Builder(activity).setMessage("Telefon invalid.")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });
        tvMapLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //--------------------------------------------------------------------------- SHOW CUSTOM ALERT DIALOG WITH ADRESS MAP LOCATION
                dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_show_location);
                dialog.setTitle("Adresa client");
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                map = (MapView) dialog.findViewById(R.id.map);
                TextView btnClose =(TextView)dialog.findViewById(R.id.btnClose);
                tvAdress=(TextView)dialog.findViewById(R.id.tvAdress);
                TextView tvDenumire1 =(TextView)dialog.findViewById(R.id.tvDenumire1);
                tvDenumire1.setText(selectedClient.getDenumire());

                //load/initialize the osmdroid configuration
                Configuration.getInstance().load(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                Configuration.getInstance().setUserAgentValue("com.dalrizo.factura");

                map.setTileSource(TileSourceFactory.MAPNIK);

                // Pinch zoom is enabled and the on-screen zoom buttons are turned off, so gestures
                // are the only way to zoom.
                map.setMultiTouchControls(true); //set the multi touch zoom allowed

                mapController = map.getController();

                map.setBuiltInZoomControls(false);

                // Geocode the client address off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are reset before each lookup. A failed lookup therefore
                        // leaves adressesList empty rather than holding the previous client's
                        // results.
                        list6 = new ArrayList<>();
                        adressesList = new ArrayList<>();

                        Geocoder coder = new Geocoder(activity);
                        try{
                            // The query joins address, locality, county and country with ", ". For
                            // parts A, B, C and D it becomes "A, B, C, D", and a null part is
                            // concatenated as the text "null".
                            String sAdress = selectedClient.getAdresa()+ ", "+ selectedClient.getLocalitate()+ ", " +selectedClient.getJudet()+ ", "+selectedClient.getTara();
                            // Up to 100 matches may be returned, but only the first is used below.
                            // An exception here leaves the empty list from above, so the map is
                            // never positioned.
                            adressesList= coder.getFromLocationName(sAdress,100);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // When nothing is found, the dialog stays at the map's default view and
                        // tvAdress keeps the layout's text.
                        if(adressesList != null && adressesList.size()>0){
                            Address adress = adressesList.get(0);
                            // lat, lng and sFullAdress are never reassigned, which lets the UI
                            // runnable below capture them.
                            double lat = adress.getLatitude();

                            double lng = adress.getLongitude();

                            // BUILD DISPLAY ADRESS FROM THE GEOCODED RESULT
                            String sFullAdress =
                                    (adress.getThoroughfare()==null ? "" :  adress.getThoroughfare() +" " ) +
                                            (adress.getSubThoroughfare()==null  ? "" : adress.getSubThoroughfare() +" ") +
                                            (adress.getPostalCode() == null ?  "" : adress.getPostalCode()+" ") +
                                            (adress.getLocality() == null ?  "" : adress.getLocality()+" ") +
                                            (adress.getAdminArea() == null ? "" : adress.getAdminArea() +" ") +
                                            (adress.getCountryName() == null ? "" : adress.getCountryName() +" " );

                            // Because this is posted from a background thread, the runnable is
                            // queued and runs after the click handler has finished, by which time
                            // dialog.show has already been called.
                            activity.runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    tvAdress.setText(sFullAdress);

                                    GeoPoint startPoint = new GeoPoint(lat, lng);
                                    Marker startMarker = new Marker(map);
                                    startMarker.setPosition(startPoint);
                                    // The bottom-centre anchor puts the tip of the pin on the
                                    // geocoded point instead of centring the icon over it.
                                    startMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                                    startMarker.setTitle(selectedClient.getDenumire());
                                    startMarker.setSnippet(sFullAdress);
                                    startMarker.showInfoWindow();
                                    // Overlays are cleared before the marker is added, so the map
                                    // only ever shows this one pin.
                                    map.getOverlays().clear();
                                    startMarker.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_pin_map));
                                    map.getOverlays().add(startMarker);
                                    // Zoom 19 is close street-level detail, and the map is centred
                                    // on the pin. invalidate then forces a redraw with the new
                                    // overlay.
                                    mapController.setZoom(19);
                                    mapController.setCenter(startPoint);
                                    map.invalidate();
                                }
                            });
                        }
                    }
                }).start();

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // The dialog is shown only after the thread has started. Showing it does not wait
                // for geocoding, so the map appears first and the pin arrives later.
                dialog.show();

                //--------------------------------------------------------------------------- SHOW CUSTOM ALERT DIALOG WITH ADRESS MAP LOCATION

            }
        });

    }
}
