package Modules.Invoices;
import Adapters.ImageListAdapter;
import Handlers.OkHttpHandler;
import PrivaRa.Invoice;
import PrivaRa.SendReciveData2;
import PrivaRa.Settings2;

import Utils.Utils_2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

//Clasa care se ocupa cu gestiunea facturilor
public class Invoices {

    public Invoice selectedInvoice;
    BaseActivity1 activity;
    SharedPreferences settings;
    Utils_2 utils;


    ImageButton btnSetLogo, btnSetWatermark, btnSetStampila;
    TextView btnSelect;
    TextView tvTitle;
    public TextView tvSelected;
    CropImageView cropImageView;
    ImageView imgSave;

    public Toolbar toolbar;
    String settingType;
    View view_crop_image;
    ArrayList<String> list;



    int requestPermssion1;
    SendReciveData2 data1;
    public ArrayList<String> imagePaths;


    //Functia se apeleaza la selectia unei imagini
    //Se afiseaza o lista cu toate imaginile existente pe telefon sub forma de grid
    //Utilizatorul alege o imagine
    public void OpenImagePickerDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_imagepicker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("Alege o imagine");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView lstImages = dialog.findViewById(R.id.lstImages);
        btnSelect = dialog.findViewById(R.id.btnSelect);
        tvSelected = dialog.findViewById(R.id.tvSelected);
        ImageView imgBack = dialog.findViewById(R.id.imgBack);

        // The adapter fills this shared list as the user ticks images, so it is reset before each
        // dialog opens. Otherwise, picks from an earlier dialog would be cropped again.
        activity.settings1.imagePaths = new ArrayList<>();

        ImageListAdapter imageListAdapter = new ImageListAdapter(getImagesPath(activity), activity);
        // Three columns, scrolling vertically.
        lstImages.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        lstImages.setItemAnimator(new DefaultItemAnimator());
        lstImages.setAdapter(imageListAdapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Se preia poza si se pune in crop
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (String s : activity.settings1.imagePaths) {
                    if (s != "-") {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(s));

                            // The crop screen replaces whatever mainView was showing, and a slide
                            // from the end edge animates the change.
                            activity.mainView.removeAllViews();

                            Slide slide = new Slide();
                            slide.setSlideEdge(Gravity.END);
                            TransitionManager.beginDelayedTransition(activity.mainView, slide);

                            view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                            view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            activity.mainView.addView(view_crop_image);
                            view_crop_image.setBackgroundColor(Color.parseColor("#000000"));
                            cropImageView = view_crop_image.findViewById(R.id.cropImageView);

                            ImageView imgRotate = view_crop_image.findViewById(R.id.imgRotate);
                            tvTitle = view_crop_image.findViewById(R.id.tvTitle);
                            toolbar = view_crop_image.findViewById(R.id.toolbar);
                            ImageView imgSave = view_crop_image.findViewById(R.id.imgSave);
                            ImageView imgBack = view_crop_image.findViewById(R.id.imgBack);

                            tvTitle.setText("Decupeaza imaginea");
                            tvTitle.setTextColor(Color.parseColor("#ffffff"));
                            cropImageView.setImageBitmap(bitmap);
                            cropImageView.setShowProgressBar(true);

                            imgRotate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each tap turns the image by another 90 degrees, so four taps
                                    // bring it back to the start.
                                    cropImageView.rotateImage(90);
                                }
                            });

                            imgBack.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Leaves the crop screen without uploading; the slot image and
                                    // invoice guid stay as they were.
                                    PersonalizeazaFactura();
                                }
                            });

                            imgSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        Bitmap bitmap1 = cropImageView.getCroppedImage();
                                        // The preview button shows the full crop, but only this
                                        // 480 by 320 resize is encoded and sent.
                                        Bitmap resized = utils.Resize(bitmap1, 480, 320);

                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // Quality 100 keeps JPEG loss as low as possible; the size
                                        // is already bounded by the resize.
                                        resized.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                        byte[] b = baos.toByteArray();

                                        // DEFAULT inserts a line break every 76 characters, so the
                                        // receiving side must accept wrapped Base64.
                                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                        // One guid is stored on the invoice slot and sent as the
                                        // setting's guid, which links the invoice to the uploaded
                                        // image.
                                        String guid = UUID.randomUUID().toString();

                                        // requestPermssion1 says which slot is being edited: 1 is
                                        // the logo, 2 the watermark and 3 the stamp. Any other
                                        // value leaves settingType and the invoice unchanged.
                                        if (requestPermssion1 == 1) {
                                            settingType = "LogoFactura";

                                            btnSetLogo.setImageBitmap(bitmap1);
                                            selectedInvoice.setLogoGuid(guid);

                                        }
                                        if (requestPermssion1 == 2) {
                                            settingType = "WatermarkFactura";
                                            btnSetWatermark.setImageBitmap(bitmap1);
                                            selectedInvoice.setWatermarkGuid(guid);

                                        }
                                        if (requestPermssion1 == 3) {
                                            settingType = "StampilaFactura";
                                            btnSetStampila.setImageBitmap(bitmap1);
                                            selectedInvoice.setStampilaGuid(guid);
                                        }
                                        // Cleared after one save, so a second tap on save does not
                                        // match any slot until a slot is chosen again.
                                        requestPermssion1 = 0;


                                        try {


                                            activity.loadingDialog.show();

                                            SharedPreferences sharedpreferences = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                            // If no buyer guid is stored, the literal "-" is sent
                                            // in its place.
                                            String SessionGuid = sharedpreferences.getString("CumparatorGuid", "-");

                                            Settings2 settings = new Settings2();
                                            settings.setName(settingType);
                                            settings.setSetting(encodedImage);
                                            settings.setAddingModifyingDate(new Date());
                                            settings.setCumparatorGuid(SessionGuid);
                                            settings.setGuid(guid);

                                            SendReciveData2 requestData = new SendReciveData2();
                                            requestData.setSettings2(settings);
                                            // The setting is tied to the invoice through its guid,
                                            // so selectedInvoice must be set before saving.
                                            requestData.setInvoiceGuid(selectedInvoice.getGuid());

                                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                            okHttpHandler.OkHttpCall("api/sync/AddEditSettings55", requestData);
                                            // The response listener dismisses the loading dialog
                                            // and rebuilds the invoice screen. Both touch views,
                                            // so the work is posted to the UI thread.
                                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingDialog.dismiss();
                                                    PersonalizeazaFactura();

                                                    // The server message is shown only when both the
                                                    // response and its message are non-null; the screen
                                                    // is rebuilt either way.
                                                    if (data != null && data.getResponseMessage() != null)
                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                }
                                            }));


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
                // Closes the picker after all chosen paths are handled, including when decoding
                // failed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Returns the file paths of every image in the device's external media store, newest first,
     * because the query sorts by DATE_ADDED descending. Each entry is the raw DATA column value,
     * which is later opened directly with FileInputStream. An empty gallery yields an empty list.
     */
    public static ArrayList<String> getImagesPath(Activity activity) {
        ArrayList<String> ImagesPath = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int column_index_data;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] proj = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        cursor = activity.getContentResolver().query(uri, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Only checks that the bucket name column exists; it throws if the column is missing, and
        // its index is not used.
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            ImagesPath.add(absolutePathOfImage);
        }
        return ImagesPath;
    }


    /**
     * Handles request code 2100, the image-reading permission request. If the permission is
     * granted, the picker opens. If it is denied, or the result is empty, the permission is asked
     * for again with the same code.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    OpenImagePickerDialog();


                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // From API 33 image access uses READ_MEDIA_IMAGES. Older versions need
                    // READ_EXTERNAL_STORAGE. ACCESS_NETWORK_STATE is asked for alongside in both
                    // cases.
                    if (Build.VERSION.SDK_INT >= 33) {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);

                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 33) {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);

                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles results from an outside image picker. A result is used only when its request code
     * equals the slot number held in requestPermssion1, the result is OK and data is present.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {


            default: {


                if (requestCode == requestPermssion1 && resultCode == Activity.RESULT_OK && data != null) {
                    try {

                        ArrayList<String> returnValue = data.getStringArrayListExtra("result");
                        if (returnValue != null) {

                            // Only the first path in the "result" list is cropped; any others are
                            // ignored.
                            String s = returnValue.get(0);
                            if (s != null) {
                                try {

                                    // From here the flow matches the in-app picker: it builds the
                                    // crop screen, and saving uploads the image to the chosen
                                    // slot.
                                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(s));

                                    activity.mainView.removeAllViews();

                                    Slide slide = new Slide();
                                    slide.setSlideEdge(Gravity.END);
                                    TransitionManager.beginDelayedTransition(activity.mainView, slide);

                                    view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                                    view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    activity.mainView.addView(view_crop_image);
                                    view_crop_image.setBackgroundColor(Color.parseColor("#000000"));
                                    cropImageView = view_crop_image.findViewById(R.id.cropImageView);

                                    ImageView imgRotate = view_crop_image.findViewById(R.id.imgRotate);
                                    tvTitle = view_crop_image.findViewById(R.id.tvTitle);
                                    toolbar = view_crop_image.findViewById(R.id.toolbar);
                                    ImageView imgSave = view_crop_image.findViewById(R.id.imgSave);
                                    ImageView imgBack = view_crop_image.findViewById(R.id.imgBack);

                                    tvTitle.setText("Decupeaza imaginea");
                                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                                    cropImageView.setImageBitmap(bitmap);
                                    cropImageView.setShowProgressBar(true);


                                    imgRotate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cropImageView.rotateImage(90);
                                        }
                                    });

                                    imgBack.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PersonalizeazaFactura();
                                        }
                                    });

                                    imgSave.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {


                                                Bitmap bitmap1 = cropImageView.getCroppedImage();
                                                // The preview uses the full crop, while the upload
                                                // uses this 480 by 320 resize.
                                                Bitmap resized = utils.Resize(bitmap1, 480, 320);

                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                resized.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                byte[] b = baos.toByteArray();

                                                // The guid created below is stored on both the
                                                // invoice and the setting so the two stay linked.
                                                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                                String guid = UUID.randomUUID().toString();

                                                if (requestPermssion1 == 1) {
                                                    settingType = "LogoFactura";

                                                    btnSetLogo.setImageBitmap(bitmap1);
                                                    selectedInvoice.setLogoGuid(guid);

                                                }
                                                if (requestPermssion1 == 2) {
                                                    settingType = "WatermarkFactura";
                                                    btnSetWatermark.setImageBitmap(bitmap1);
                                                    selectedInvoice.setWatermarkGuid(guid);

                                                }
                                                if (requestPermssion1 == 3) {
                                                    settingType = "StampilaFactura";
                                                    btnSetStampila.setImageBitmap(bitmap1);
                                                    selectedInvoice.setStampilaGuid(guid);
                                                }
                                                // Resetting the slot means another image can be
                                                // saved only after a slot is chosen again.
                                                requestPermssion1 = 0;


                                                try {


                                                    activity.loadingDialog.show();

                                                    SharedPreferences sharedpreferences = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                                    // "-" stands in for the buyer guid when none is
                                                    // stored.
                                                    String SessionGuid = sharedpreferences.getString("CumparatorGuid", "-");

                                                    Settings2 settings = new Settings2();
                                                    settings.setName(settingType);
                                                    settings.setSetting(encodedImage);
                                                    settings.setAddingModifyingDate(new Date());
                                                    settings.setCumparatorGuid(SessionGuid);
                                                    settings.setGuid(guid);

                                                    SendReciveData2 requestData = new SendReciveData2();
                                                    requestData.setSettings2(settings);
                                                    requestData.setInvoiceGuid(selectedInvoice.getGuid());

                                                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                    okHttpHandler.OkHttpCall("api/sync/AddEditSettings55", requestData);
                                                    // Dialog dismissal and screen rebuild touch views,
                                                    // so they run on the UI thread.
                                                    okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            PersonalizeazaFactura();

                                                            if (data != null && data.getResponseMessage() != null)
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                        }
                                                    }));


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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }
}
