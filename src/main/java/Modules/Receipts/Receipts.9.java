package Modules.Receipts;
import Adapters.ImageListAdapter;

import Handlers.OkHttpHandler;

import Modules.Settings.Settings;

import Repository.RealmDatabaseHandler;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Settings2;

import Utils.Utils_2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

/**
 * Drives the receipt screens inside the host activity's mainView: send by email, customise the
 * receipt logo, and pick and crop the logo image. Each screen clears mainView and inflates its own
 * layout, so only one screen is alive at a time. currentView records which one, so OnBackPressed
 * can route back.
 */
public class Receipts {

    BaseActivity1 activity;
    public Toolbar toolbar;
    public ArrayList<String> imagePaths;
    public Receipt2 selectedInvoice = null;


    String currentView;
    View view_sendemail, view_crop_image, pers_chitanta;
    public TextView tvSelected;
    TextView tvTitle;
    TextView btnSelect;
    ImageButton btnSetLogo;
    ImageView imgCancel, imgSave;
    EditText tbxTo, tbxFrom, tbxSubject, tbxMessage;
    String seriesName, firmName, firmEmail, clientEmail;
    int invoiceNumber;
    CropImageView cropImageView;
    Utils_2 utils;
    String settingType;
    RealmDatabaseHandler db1;
    int requestPermssion2;
    SendReciveData2 data1;
    Dialog dialog;


    /**
     * Needs selectedInvoice with a series set. It replaces mainView with the email form, fills it
     * from the receipt, and loads the client's address asynchronously.
     */
    public void SendEmail() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_sendemail = activity.getLayoutInflater().inflate(R.layout.view_sendemail, null);
        view_sendemail.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        activity.mainView.addView(view_sendemail);

        tvTitle = view_sendemail.findViewById(R.id.tvTitle);

        ImageView btnBack = view_sendemail.findViewById(R.id.imgBack);
        ImageView btnSend = view_sendemail.findViewById(R.id.imgSend);
        toolbar = view_sendemail.findViewById(R.id.toolbar);

        // initializez
        tbxMessage = view_sendemail.findViewById(R.id.tbxMessage);
        tbxFrom = view_sendemail.findViewById(R.id.tbxFrom);
        tbxSubject = view_sendemail.findViewById(R.id.tbxSubject);
        tbxTo = view_sendemail.findViewById(R.id.tbxTo);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        tvTitle.setText("Trimite " + selectedInvoice.getTipDocument());
        currentView = "SendEmail";

        // populez campurile din ecran
        firmName = "Factura";
        firmEmail = "";
        clientEmail = "";
        // Math.round only yields an int here if getDocumentNumber is a float, for example 12.5f
        // becomes 13. If that getter is changed to double, Math.round returns long and this
        // assignment stops compiling.
        invoiceNumber = Math.round(selectedInvoice.getDocumentNumber());
        seriesName = selectedInvoice.getSeries().getSeriesName();

        tbxFrom.setText(firmEmail);
        try {

                // The loading dialog is dismissed only in the response callback. If no callback
                // arrives, it stays shown.
                activity.loadingDialog.show();

                SendReciveData2 data = new SendReciveData2();
                data.setGuid(selectedInvoice.getClientGuid());
                data.setMethodName("GetClient2ByGuid");

                OkHttpHandler okHttpHandler1 = new OkHttpHandler(activity);
                okHttpHandler1.OkHttpCall("api/sync/SendReciveData11", data);

                okHttpHandler1.setListener(new OkHttpHandler.CallBack() {
                    @Override
                    public void onDataReceived(SendReciveData2 data) {

                        // The result is applied on the UI thread because it touches views and the
                        // loading dialog.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();


                                // If the client or the response is missing, the recipient field
                                // stays empty and the user types it in.
                                if (data != null && data.getClient2() != null) {
                                    tbxTo.setText(data.getClient2().getEmail());
                                }

                            }
                        });
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }

        tbxSubject.setText("Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + " - Via Factura");
        tbxMessage.setText("Buna ziua, \n\n Va anuntam ca s-a emis Chitanta " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + ". Documentul poate fi vizualizat dand click pe link-ul de mai jos. " +
                "\n\nhttps://docs-portal.example/Home/DownloadChitanta?guid=" + selectedInvoice.getGuid() +
                "\n\n Multumim pentru colaborare!");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. The recipient
                // goes in EXTRA_EMAIL and not in the URI.
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_SUBJECT, tbxSubject.getText().toString());
                intent.putExtra(Intent.EXTRA_TEXT, tbxMessage.getText().toString());
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{tbxTo.getText().toString()});

                activity.startActivity(Intent.createChooser(intent, "Trimite chitanta..."));

                // The action is logged as soon as the chooser opens, before the user actually
                // sends anything in the mail app. The snackbar follows the same rule.
                db1.AddAction("Receipt", " Trimis " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " +
                        selectedInvoice.getDocumentNumber() + " pe Email catre: " + tbxTo.getText().toString(), selectedInvoice.getGuid());

                Snackbar.make(activity.findViewById(R.id.mainView), "Email trimis cu success!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                VizFactura();

            }
        });

    }

    /**
     * Each known currentView maps to the screen it returns to. An unknown or null value does
     * nothing.
     */
    public void OnBackPressed() {


        if (currentView != null) {
            if (currentView.equals("FilterList")) {
                ListaIncasariPlati();
            }

            if (currentView.equals("VizualizareFactura")) {
                ListaIncasariPlati1();
            }

            if (currentView.equals("AddEditInvoice") || currentView.equals("AddIncasare")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Incasari?");
                builder.setCancelable(false);
                // "DA" sits on the negative button and leaves for the list, discarding the edit.
                // "NU" sits on the positive button and only closes the dialog. Swapping the labels
                // swaps the meaning.
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ListaIncasariPlati1();
                    }
                });

                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_info);
                alert.show();
            }

            if (currentView.equals("DetaliiFactura")) {
                VizFactura();
            }

            if (currentView.equals("SendEmail")) {
                VizFactura();
            }

        }
    }

    /**
     * Opens the logo customisation screen. Save and back both return to the receipt view. The
     * current logo and stamp are loaded from the server by guid.
     */
    public void PersonalizeazaChitanta() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        pers_chitanta = activity.getLayoutInflater().inflate(R.layout.dialog_personalizare_chitanta, null);
        activity.mainView.addView(pers_chitanta);

        tvTitle = pers_chitanta.findViewById(R.id.tvTitle);
        tvTitle.setText("Personalizare");

        ImageView btnBack = pers_chitanta.findViewById(R.id.imgCancel);
        btnSetLogo = pers_chitanta.findViewById(R.id.btnSetLogo);
        ImageView btnSave = pers_chitanta.findViewById(R.id.imgSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        try {

            // "-" is the fallback when no buyer guid was stored at login. It is sent as is.
            SharedPreferences sharedPref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            String CumparatorGuid = sharedPref.getString("CumparatorGuid", "-");

            SendReciveData2 data = new SendReciveData2();
            data.setCumparatorGuid(CumparatorGuid);
            data.setInvoiceGuid(selectedInvoice.getLogoGuid());
            // The request reuses existing fields for other purposes: the logo guid travels in
            // InvoiceGuid and the stamp guid in UserGuid. The server endpoint has to read them the
            // same way.
            data.setUserGuid(selectedInvoice.getStampilaGuid());

            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/GetPersonalizareChitantaSettingsByGuids", data);

            okHttpHandler.setListener(new OkHttpHandler.CallBack() {
                @Override
                public void onDataReceived(SendReciveData2 data) {

                    // The callback may arrive off the UI thread. View updates and dialog changes
                    // are posted to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (data != null && data.getSettings2List() != null) {
                                for (Settings2 settings2 : data.getSettings2List()) {
                                    // Only entries named LogoChitanta with a non-null value are
                                    // decoded. If several match, the last one decoded stays on the
                                    // button.
                                    if (settings2.getSetting() != null && settings2.getName().equals("LogoChitanta")) {
                                        byte[] decodedString = Base64.decode(settings2.getSetting(), Base64.DEFAULT);
                                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        btnSetLogo.setImageBitmap(decodedByte);
                                    }
                                }

                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnSetLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set to 4 while a logo pick is in progress and cleared to 0 once a cropped logo
                // is saved.
                requestPermssion2 = 4;
                // From API 33, gallery access needs READ_MEDIA_IMAGES. Older versions use
                // READ_EXTERNAL_STORAGE. Both use request code 2100 so the result lands in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 33) {

                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    } else {
                        OpenImagePickerDialog();
                    }
                } else {
                    // check for permissions
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    } else {
                        OpenImagePickerDialog();
                    }
                }

            }
        });

    }


    /**
     * Full-screen gallery dialog in a three-column grid. Confirming a selection moves to the crop
     * screen for that image.
     */
    public void OpenImagePickerDialog() {

        final Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.dialog_imagepicker);
        dialog1.setCancelable(true);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setTitle("Alege o imagine");

        Window window = dialog1.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);

        // The window background is set to white so the full-screen dialog is not drawn transparent
        // over the screen behind it.
        Objects.requireNonNull(dialog1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RecyclerView lstImages = dialog1.findViewById(R.id.lstImages);
        btnSelect = dialog1.findViewById(R.id.btnSelect);
        tvSelected = dialog1.findViewById(R.id.tvSelected);
        ImageView btnBack = dialog1.findViewById(R.id.imgBack);

        // The list is reset before the adapter is built, so picks from an earlier opening of the
        // dialog are not carried over. The select handler below reads this same list.
        activity.settings1.imagePaths = new ArrayList<String>();
        ImageListAdapter adapter = new ImageListAdapter

                (Settings.getImagesPath(activity), activity);
        lstImages.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        lstImages.setItemAnimator(new DefaultItemAnimator());
        lstImages.setAdapter(adapter);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each usable path rebuilds the crop screen and replaces the one before it. With
                // several selections, only the last one stays on screen.
                for (String path : activity.settings1.imagePaths) {

                    if (path != "-") {
                        try {
                            InputStream ims = new FileInputStream(path);
                            Bitmap bm = BitmapFactory.decodeStream(ims);

                            activity.mainView.removeAllViews();
                            Slide slide = new Slide();
                            slide.setSlideEdge(Gravity.END);
                            TransitionManager.beginDelayedTransition(activity.mainView, slide);
                            view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                            view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                            activity.mainView.addView(view_crop_image);
                            view_crop_image.setBackgroundColor(Color.parseColor("#000000"));
                            cropImageView = view_crop_image.findViewById(R.id.cropImageView);

                            ImageView btnRotateLeft = view_crop_image.findViewById(R.id.imgRotate);
                            tvTitle = view_crop_image.findViewById(R.id.tvTitle);
                            toolbar = view_crop_image.findViewById(R.id.toolbar);
                            ImageView btnSave = view_crop_image.findViewById(R.id.imgSave);
                            ImageView btnBack = view_crop_image.findViewById(R.id.imgBack);

                            tvTitle.setText("Decupeaza imaginea");
                            tvTitle.setTextColor(Color.parseColor("#ffffff"));

                            cropImageView.setImageBitmap(bm);
                            cropImageView.setShowProgressBar(true);

                            btnRotateLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each tap rotates the crop by 90 degrees, so four taps return
                                    // to the start.
                                    cropImageView.rotateImage(90);
                                }
                            });


                            btnBack.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Cancelling the crop goes back to the customise screen
                                    // without saving and leaves the stored logo unchanged.
                                    PersonalizeazaChitanta();

                                }
                            });

                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        final Bitmap cropImage = cropImageView.getCroppedImage();
                                        // The upload is shrunk through Resize with 480 and 320
                                        // before encoding, to keep the payload small. The
                                        // on-screen preview set below still uses the full-size
                                        // crop.
                                        Bitmap newsmallBitmap = utils.Resize(cropImage, 480, 320);

                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        newsmallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                        byte[] imageBytes = baos.toByteArray();

                                        // Base64.DEFAULT inserts line breaks. The Base64.DEFAULT
                                        // decode in PersonalizeazaChitanta accepts them, so both
                                        // sides must keep compatible flags.
                                        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                        // A fresh guid is made on every save and stored on
                                        // selectedInvoice right away. The next
                                        // PersonalizeazaChitanta call then asks the server for
                                        // this new logo.
                                        String logoGuid = UUID.randomUUID().toString();
                                        settingType = "LogoChitanta";

                                        btnSetLogo.setImageBitmap(cropImage);
                                        selectedInvoice.setLogoGuid(logoGuid);
                                        // Cleared here, after the crop succeeds and before the
                                        // upload starts.
                                        requestPermssion2 = 0;

                                        try {

                                                activity.loadingDialog.show();

                                                SharedPreferences sharedPref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                                String CumparatorGuid = sharedPref.getString("CumparatorGuid", "-");

                                                Settings2 settings2 = new Settings2();
                                                settings2.setName(settingType);
                                                settings2.setSetting(encodedImage);
                                                settings2.setAddingModifyingDate(new Date());
                                                settings2.setCumparatorGuid(CumparatorGuid);
                                                settings2.setGuid(logoGuid);

                                                SendReciveData2 data = new SendReciveData2();
                                                data.setSettings2(settings2);
                                                data.setInvoiceGuid(selectedInvoice.getGuid());


                                                OkHttpHandler okHttpHandler1 = new OkHttpHandler(activity);
                                                okHttpHandler1.OkHttpCall("api/sync/AddEditSettings66", data);

                                                okHttpHandler1.setListener(new OkHttpHandler.CallBack() {
                                                    @Override
                                                    public void onDataReceived(SendReciveData2 data) {

                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();

                                                                if (data != null && data.getResponseMessage() != null) {
                                                                    Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                }

                                                                // Re-entering the customise screen fetches the
                                                                // settings again, so the logo shown comes from the
                                                                // server and not only from the local preview.
                                                                PersonalizeazaChitanta();
                                                            }
                                                        });
                                                    }
                                                });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                // The dialog closes even when nothing was selected, leaving the current screen
                // unchanged.
                dialog1.dismiss();
            }
        });

        dialog1.show();

    }


    /**
     * Handles only request code 2100, the code used by the logo button. A grant opens the picker.
     * A denial, or an empty result (the request was interrupted), triggers the request again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (requestCode == 2100) {

            // pentru PersonalizeazaChitanta: on denial the permission is requested again
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenImagePickerDialog();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);

                }
            } else if (Build.VERSION.SDK_INT >= 33) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
            }

        }

    }





}
