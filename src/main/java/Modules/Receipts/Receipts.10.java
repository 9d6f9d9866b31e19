package Modules.Receipts;

import Handlers.OkHttpHandler;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Settings2;

import Utils.Utils_2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Receipts {
    BaseActivity1 activity;

    public Receipt2 selectedInvoice=null;

    CropImageView cropImageView;

    Utils_2 utils;
    TextView tvTitle;
    public Toolbar toolbar;
    View view_crop_image;

    ImageView imgSave;
    ImageButton btnSetLogo;

    String settingType;
    int requestPermssion2;
    SendReciveData2 data1;


    /**
     * Handles the image picker result: shows a crop screen for the chosen file, and on save
     * uploads the cropped logo as a receipt setting and returns to the receipt customization
     * screen.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        if(requestCode ==requestPermssion2)
        {
            // -1 is Activity.RESULT_OK
            if (resultCode == -1) {
                if (data != null) {
                    if (data != null) {
                        try {
                            ArrayList<String> returnValue = data.getStringArrayListExtra("result");
                            if (returnValue != null) {
                                String result1 = returnValue.get(0);
                                if (result1 != null) {
                                    try {
                                        // The picker returns file paths; only the first entry is
                                        // used and later ones are ignored. An empty list makes
                                        // get(0) throw, which the outer catch swallows.
                                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(result1));
                                        // The previous content of the main view is cleared before
                                        // the crop screen is added, so cancel and save both
                                        // rebuild it through PersonalizeazaChitanta.
                                        activity.mainView.removeAllViews();
                                        Slide ssd = new Slide();
                                        ssd.setSlideEdge(Gravity.END);

                                        TransitionManager.beginDelayedTransition(activity.mainView, ssd);


                                        view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                                        // -1 is MATCH_PARENT, so the crop screen fills the main
                                        // view in both directions.
                                        view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                                        activity.mainView.addView(view_crop_image);
                                        view_crop_image.setBackgroundColor(Color.parseColor("#000000"));

                                        cropImageView = (CropImageView) view_crop_image.findViewById(R.id.cropImageView);
                                        ImageView imgRotate = (ImageView) view_crop_image.findViewById(R.id.imgRotate);
                                        tvTitle = (TextView) view_crop_image.findViewById(R.id.tvTitle);
                                        toolbar = (Toolbar) view_crop_image.findViewById(R.id.toolbar);

                                        ImageView imgSave = (ImageView) view_crop_image.findViewById(R.id.imgSave);
                                        ImageView imgCancel = (ImageView) view_crop_image.findViewById(R.id.imgBack);


                                        tvTitle.setText("Decupeaza imaginea");
                                        tvTitle.setTextColor(Color.parseColor("#ffffff"));

                                        cropImageView.setImageBitmap(bitmap);
                                        cropImageView.setShowProgressBar(true);


                                        imgRotate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each tap turns the image a further 90 degrees
                                                // clockwise.
                                                cropImageView.rotateImage(90);

                                            }
                                        });

                                        imgCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                PersonalizeazaChitanta();
                                            }
                                        });



                                        imgSave.setOnClickListener(new   View.OnClickListener() {



                                            @Override
                                            public void onClick(View v) {


                                                try {


                                                    Bitmap ruBitmap = cropImageView.getCroppedImage();
                                                    // The cropped image is scaled to 480 by 320 before
                                                    // encoding to bound the upload size; the preview
                                                    // below still shows the unscaled crop.
                                                    Bitmap bitmap1 = utils.Resize(ruBitmap, 480, 320);

                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    // Quality 100 keeps the most JPEG detail; size is
                                                    // kept down by the resize above, not by compression.
                                                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);



                                                    byte[] b = stream.toByteArray();


                                                    // Base64.DEFAULT inserts line breaks every 76
                                                    // characters, so the stored setting string is
                                                    // multi-line.
                                                    String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);


                                                    // The same fresh guid names both the uploaded
                                                    // setting and the receipt's logo reference, tying
                                                    // the two together.
                                                    String settingGuid = UUID.randomUUID().toString();


                                                    settingType="LogoChitanta";

                                                    btnSetLogo.setImageBitmap(ruBitmap);
                                                    // The logo guid is set on the receipt before the
                                                    // upload starts, so it changes locally even if the
                                                    // server call later fails.
                                                    selectedInvoice.setLogoGuid(settingGuid);


                                                    // Resetting the request code means a later result
                                                    // carrying the old code no longer reopens the crop
                                                    // screen until the field is set again.
                                                    requestPermssion2=0;


                                                    try {
                                                        activity.loadingDialog.show();

                                                        SharedPreferences sharedRef = activity.getSharedPreferences("LoginStore",0);

                                                        // When no buyer guid has been stored, "-" is sent in
                                                        // its place.
                                                        String userGUID = sharedRef.getString("CumparatorGuid", "-");



                                                        Settings2 settings2 = new Settings2();
                                                        settings2.setName(settingType);
                                                        settings2.setSetting(encodedImage);
                                                        settings2.setAddingModifyingDate(new Date());
                                                        settings2.setCumparatorGuid(userGUID);
                                                        settings2.setGuid(settingGuid);




                                                        // This local object shadows the data1 field, so the
                                                        // field is never filled by this upload.
                                                        SendReciveData2 data1 = new SendReciveData2();
                                                        data1.setSettings2(settings2);
                                                        data1.setInvoiceGuid(selectedInvoice.getGuid());


                                                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                        // The listener is attached after the call is
                                                        // started, so a response that arrives earlier may
                                                        // find no listener.
                                                        okHttpHandler.OkHttpCall("api/sync/AddEditSettings66", data1);
                                                        // The response comes back off the UI thread, so
                                                        // dialog, toast and view changes are posted to it.
                                                        okHttpHandler.setListener(response -> activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        activity.loadingDialog.dismiss();


                                                                        // A null response or message skips the toast, but
                                                                        // the dialog is still dismissed and the screen
                                                                        // rebuilt.
                                                                        if(response!=null && response.getResponseMessage()!=null) {

                                                                            Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                        }


                                                                         PersonalizeazaChitanta();

                                                                    }
                                                                }));




                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            }
                                        });

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }




            }

        }
    }





}
