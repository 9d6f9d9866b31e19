/*
 * Runs the settings area of the invoicing app inside the host activity's mainView. Each screen
 * method clears mainView and slides in a freshly inflated layout, rebinds the shared tvTitle and
 * toolbar fields, and records its key in currentDialog. It then loads its data from the server
 * through OkHttpHandler, and every response is pushed back to the UI thread before views change.
 * EnterSetting dispatches on the public selectedSetting to screens for the invoicing firm,
 * document series, VAT rates, invoice model, invoice and receipt images, account deletion and
 * password change. Image editing runs from a slot number in requestPermssion, through a permission
 * check and the picker or onActivityResult, to a crop screen whose save uploads a Base64 JPEG. The
 * host activity forwards back presses, permission results and activity results here, and Load or a
 * screen that rebuilds the helpers must run before methods that use the shared okHttpHandler,
 * utils or db1.
 */
package Modules.Settings;

import Adapters.BackUpArrayAdapter;
import Adapters.CotaTva1Adapter;
import Adapters.CustomArrayAdapter;
import Adapters.CustomFirm2ArrayAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.DivisionArrayAdapter;
import Adapters.Firms1Adapter;
import Adapters.ImageListAdapter;
import Adapters.ModelPicker;
import Adapters.SeriesListAdapter;
import Adapters.SpatiuUtilizatAdapter;
import Adapters.SettingsAdapter;

import DataEntities.Column;
import DataEntities.Image;
import DataEntities.ListItem;
import DataEntities.ModelObject;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.CoteTva2;
import PrivaRa.Division2;
import PrivaRa.Firm;
import PrivaRa.Firm2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Setting;
import PrivaRa.Settings12;
import PrivaRa.Settings2;
import PrivaRa.SpatiuUtilizat;

import Utils.Utils_2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.AccountInfoActivity;
import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.LoginActivity;
import com.dalrizo.factura.R;
import com.erikagtierrez.multiple_media_picker.Gallery;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ihhira.android.filechooser.FileChooser;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

/**
 * Not an Activity itself: it holds the BaseActivity1 it was built with and swaps views inside that
 * activity's mainView, so every screen shares the fields below and only the views of the screen
 * last shown are live at any time.
 */
public class Settings {

	/**
	 * Same preferences file that many methods below also open by the literal "LoginStore";
	 * CumparatorGuid, UserGuid, Theme and LoggedIn live in it, so a rename has to change both this
	 * constant and those literals together.
	 */
	public static final String PREFS_NAME = "LoginStore";
	BaseActivity1 activity;
	Context context;
	Utils_2 utils;
	SharedPreferences settings;
	Dialog dialog;

	/**
	 * Request code for every image-permission prompt in this class; onRequestPermissionsResult
	 * only reacts to this code, while onActivityResult compares its request code against
	 * requestPermssion instead, so the two paths never share a code.
	 */
	final int REQUEST_WRITE_STORAGE = 1122;
	/**
	 * Paths ticked in the image picker; OpenImagePickerDialog replaces it with an empty list on
	 * every opening, CheckImage adds or removes selectedImagePath, and the picker's Select button
	 * walks it in order.
	 */
	public ArrayList<String> imagePaths;
	/**
	 * Path of the picker entry last toggled; this class never assigns it, so callers set it before
	 * calling CheckImage.
	 */
	public String selectedImagePath;
	ArrayList<ModelObject> list;
	/**
	 * Slot being edited by the image flow: 1 invoice logo, 2 invoice watermark, 3 invoice stamp, 4
	 * receipt logo. It picks settingType, the ImageButton that shows the cropped preview and the
	 * screen reloaded after upload, and onActivityResult only accepts a result whose request code
	 * equals it.
	 */
	int requestPermssion;
	/**
	 * Settings2 name sent with an uploaded image, recomputed from the slot number right before
	 * each upload so a stale value from an earlier slot is never sent.
	 */
	String settingType;
	String dirPath;
	RealmDatabaseHandler db1;

	LinearLayout settingsView;
	FrameLayout frameLayout;
	public Toolbar toolbar;
	View settings_view;
	View settings_view_alegemodelfactura;
	View view_date_firma;
	View view_divizii;
	View view_seriiDocumente;
	View settings_view_cotetva;
	View view1;
	View view2;
	View view_persfactura;
	View view_perschitanta;
	/**
	 * Key of the screen now shown; every screen method writes it and OnBackPressed, the drawer
	 * icon and LoadSettings read it. Starting as an empty string lets equals run on it before any
	 * screen is shown.
	 */
	public String currentDialog = "";
	OkHttpHandler okHttpHandler;
	Button btnSave;
	ViewPager viewPager;
	EditText tbxFirmName;
	EditText tbxPassword;
	EditText tbxConfirmPassword;
	EditText tbxSearch;
	ImageButton btnSetLogo;
	ImageButton btnSetLogo1;
	ImageButton btnSetWatermark;
	ImageButton btnSetStampila;
	TextView tvTitle;
	TextView tvFirmaCeFactureaza;
	TextView tvFirmOnInvoice;
	DrawerLayout drawerLayout;
	ImageView imgDrawerMenu;
	/**
	 * Public Download folder on external storage; LoadBackedUpDatabasesList reads backup names
	 * from it, so Load or LoadSettings must have set it before that list is built.
	 */
	File facturaDir;
	/**
	 * Public so outside code can choose a row; EnterSetting reads only its name.
	 */
	public Setting selectedSetting;
	String selectedTable;
	Settings12 settings12;
	String lastSyncDate;
	Date lastSyncDate1;

	TextView btnSelect;
	TextView tvSelected;
	CropImageView cropImageView;
	View view_crop_image;
	View view_spatiu_utilizat;
	RecyclerView lstSpatiuUtilizat;
	TextView tvTotal22;

	View view_setinvoicefirm;
	Spinner cbxFirms;
	CustomFirm2ArrayAdapter firmsAdapter;
	ArrayList<Firm2> firmsList;
	EditText tbxDenumireSediu;
	EditText tbxTipSediu;
	EditText tbxCapitalSocial;
	EditText tbxAdresa;
	EditText tbxJudet;
	EditText tbxLocalitate;
	EditText tbxNrRegCom;
	EditText tbxCif;
	EditText tbxPhone;
	EditText tbxEmail;
	EditText tbxFax;
	EditText tbxWeb;
	EditText tbxBanca;
	EditText tbxIban;
	EditText tbxSwift;
	EditText tbxDateAditionale;
	ProgressDialog progressDialog;

	CheckBox checkActions1;
	CheckBox checkAgents1;
	CheckBox checkAll1;
	CheckBox checkClients1;
	CheckBox checkDivizii1;
	CheckBox checkFirms1;
	CheckBox checkInvoices1;
	CheckBox checkNir1;
	CheckBox checkProducts1;
	CheckBox checkReceipts1;
	CheckBox checkSeries1;
	CheckBox checkStock1;
	CheckBox checkSuppliers1;
	CheckBox checkUsers1;

	View view_model_factura;
	View view_deleteDatabase;
	View view_rateUs;
	View view_infCont;
	View view_bachupload;
	View view_backUpRestoreDatabase;
	ListView lstCoteTva;
	ListView lstSettings;
	ArrayList<ListItem> backUpList;
	ListView lstBackedUpDatabases;
	RadioGroup rbtnGroup;
	RadioButton rbtnModel1;
	RadioButton rbtnModel2;
	RadioButton rbtnTVAlaincasareDa;
	RadioButton rbtnTVAlaincasareNu;
	RadioButton rbtnPlatitorTVADa;
	RadioButton rbtnPlatitorTVANu;

	TextView tvSerieUtilizata;
	/**
	 * Public selections read by the action methods below. DeleteBackup, RestoreBackup,
	 * DeleteCotaTva, EditCotaTva and SelectFirm check for null and show a prompt or do nothing;
	 * VizSerie reads selectedSeries directly, so it must be set before VizSerie is called.
	 */
	public ListItem selectedBackUp;
	public CoteTva2 selectedCoteTva;
	public Series2 selectedSeries;
	ArrayList<CoteTva2> coteTvaList;
	RecyclerView lstFirms;
	public Firm selectedFirm;
	/**
	 * Full firm list from GetFirmsList; the DateFirma search box always filters this list rather
	 * than the one on screen, so deleting characters widens the result again.
	 */
	public ArrayList<Firm> firmsList1;
	/**
	 * Invoice model code sent by ModelFactura's save; it only changes when the picker sits on item
	 * 0 or 1, otherwise the last value, starting with Model1, is sent.
	 */
	String model;

	/**
	 * The context must be a BaseActivity1, otherwise the cast below throws ClassCastException. No
	 * helpers are created here, so Load or a screen method that builds them has to follow before
	 * any server call.
	 */
	public Settings(Context context) {
		this.context = context;
		this.model = "Model1";
		this.activity = (BaseActivity1) this.context;
		this.settingType = "";
		this.requestPermssion = 0;
	}

	/**
	 * Creates the Realm handler, utility object, HTTP handler and preferences, fixes the report
	 * and Download paths, then shows the settings list; call it once before entering any screen.
	 */
	public void Load() {
		db1 = new RealmDatabaseHandler(activity);
		utils = new Utils_2();
		okHttpHandler = new OkHttpHandler(activity);
		settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		dirPath = activity.getFilesDir() + "/Factura/reports";
		// Backups are looked up directly in the shared Download folder, not in app storage, which
		// is why the image and backup paths need storage permission.
		facturaDir = new File(Environment.getExternalStorageDirectory(), "Download");
		LoadSettingsFragment();
	}

	/**
	 * Rebuilds the top-level settings list from scratch on every call; every back button and most
	 * of OnBackPressed come here, so it depends on no state left by an earlier screen.
	 */
	public void LoadSettingsFragment() {
		// Views are removed before the transition starts, so the transition captures an empty
		// container and only the new view slides in, here from the START edge while sub-screens
		// enter from END.
		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.START);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		TransitionManager.beginDelayedTransition(activity.mainView);

		settings_view = activity.getLayoutInflater().inflate(R.layout.activity_settings, null);
		settings_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(settings_view);

		tvTitle = settings_view.findViewById(R.id.tvTitle);
		ImageView imgDrawerMenu = settings_view.findViewById(R.id.imgDrawerMenu);
		drawerLayout = activity.findViewById(R.id.drawer_layout1);
		toolbar = settings_view.findViewById(R.id.toolbar);
		lstSettings = settings_view.findViewById(R.id.lstSettings);

		// Only the Default and Default1 themes recolour the header; any other stored value keeps
		// the colours from the layout itself.
		String loadedTheme = activity.getSharedPreferences(PREFS_NAME, 0).getString("Theme", "Default");

		if (loadedTheme.equals("Default")) {
			tvTitle.setTextColor(Color.parseColor("#ffffff"));
			toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
		}

		if (loadedTheme.equals("Default1")){
			tvTitle.setTextColor(Color.parseColor("#ffffff"));
			toolbar.setBackgroundColor(Color.parseColor("#00838f"));
		}
		tvTitle.setText("Configurari");

		// The drawer icon below acts only while this key is current.
		currentDialog = "SettingsFragment";

		imgDrawerMenu.setImageResource(R.drawable.ic_menu2);
		// Toggles the activity's navigation drawer open or closed, and does nothing if another
		// screen has already changed currentDialog.
		imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentDialog.equals("SettingsFragment")) {
					if (activity.drawer.isDrawerOpen(GravityCompat.START)){
						activity.drawer.closeDrawer(GravityCompat.START);
					}
					else {
						activity.drawer.openDrawer(GravityCompat.START);
					}
				}
			}
		});

		// Group rows (isGroup true) are section headers without subname or icon, the others are
		// entries whose names EnterSetting matches exactly. The order of adds is the display
		// order.
		ArrayList<Setting> list = new ArrayList<>();


		Setting setting = new Setting();
		setting.setName("Firma ce factureaza");
		setting.setIsGroup(true);
		list.add(setting);

		setting = new Setting();
		setting.setName("Firma ce factureaza");
		setting.setSubName("Schimba firma ce factureaza");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_company1);
		list.add(setting);

		setting = new Setting();
		setting.setName("Emitere Documente");
		setting.setIsGroup(true);
		list.add(setting);

		setting = new Setting();
		setting.setName("Serii Documente");
		setting.setSubName("Lista serii documente");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_serii_documente);
		list.add(setting);

		setting = new Setting();
		setting.setName("Cote TVA");
		setting.setSubName("Lista cote tva");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_cote_tva);
		list.add(setting);

		setting = new Setting();
		setting.setName("Model Factura");
		setting.setSubName("Schimba modelul facturii");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_date_firma);
		list.add(setting);

		setting = new Setting();
		setting.setName("Personalizare Factura");
		setting.setSubName("Personalizare Factura");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_personalizare);
		list.add(setting);

		setting = new Setting();
		setting.setName("Personalizare Chitanta");
		setting.setSubName("Personalizare Chitanta");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_personalizare);
		list.add(setting);

		setting = new Setting();
		setting.setName("Contul meu");
		setting.setIsGroup(true);
		list.add(setting);

		setting = new Setting();
		setting.setName("Informatii cont");
		setting.setSubName("Informatii cont");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_info1);
		list.add(setting);

		setting = new Setting();
		setting.setName("Schimbare parola");
		setting.setSubName("Schimbare parola utilizator");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_reset_black);
		list.add(setting);

		setting = new Setting();
		setting.setName("Spatiu utilizat");
		setting.setSubName("Spatiu utilizat de cont");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_info1);
		list.add(setting);

		setting = new Setting();
		setting.setName("Stergere cont");
		setting.setSubName("Stergere cont aplicatie");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_menu_delete_black);
		list.add(setting);

		setting = new Setting();
		setting.setName("Administrare");
		setting.setIsGroup(true);
		list.add(setting);

		setting = new Setting();
		setting.setName("Administrare");
		setting.setSubName("Administrare aplicatie");
		setting.setIsGroup(false);
		setting.setdrawable(R.drawable.ic_admin);
		list.add(setting);

		// A new adapter is built on each call because the list itself is rebuilt each time.
		SettingsAdapter adapter = new SettingsAdapter(list, activity);
		lstSettings.setAdapter(adapter);
	}

	/**
	 * Dispatches by exact display name, so renaming a row in LoadSettingsFragment needs the same
	 * change here. Group headers share names with their entries (Firma ce factureaza,
	 * Administrare), so either one dispatches the same way. Names are distinct, so at most one
	 * branch runs even though they are plain ifs.
	 */
	public void EnterSetting(){
		if (selectedSetting != null){
			if (selectedSetting.getName().equals("Firma ce factureaza")){
				DateFirma();
			}
			if (selectedSetting.getName().equals("Serii Documente")){
				SeriiDocumente();
			}
			if (selectedSetting.getName().equals("Cote TVA")){
				CoteTva();
			}
			if (selectedSetting.getName().equals("Personalizare Factura")){
				PersonalizareFactura();
			}

			if (selectedSetting.getName().equals("Personalizare Chitanta")){
				PersonalizareChitanta();
			}

			if (selectedSetting.getName().equals("Schimbare parola")){
				SchimbareParola();
			}

			if (selectedSetting.getName().equals("Administrare")){
				// Hands control to the activity's administrare object; this class keeps no state
				// for that screen and sets no currentDialog for it.
				activity.administrare.Load();
			}

			// Account info is a separate activity, so this class's screen and currentDialog stay
			// as they were underneath it.
			if (selectedSetting.getName().equals("Informatii cont")){
				Intent intent = new Intent(activity, AccountInfoActivity.class);
				activity.startActivity(intent);
			}

			if (selectedSetting.getName().equals("Model Factura")){
				ModelFactura();
			}

			if (selectedSetting.getName().equals("Stergere cont")){
				StergereCont();
			}

			if (selectedSetting.getName().equals("Spatiu utilizat")){
				SpatiuUtilizat();
			}
		}
	}

	/**
	 * Shows the used-space screen with a vertical, divided list and asks GetSpatiuUtilizat about
	 * the buyer stored as CumparatorGuid; the reply's rows fill the list and its message the total.
	 */
	public void SpatiuUtilizat() {
		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_spatiu_utilizat = activity.getLayoutInflater().inflate(R.layout.view_spatiu_utilizat, null);
		view_spatiu_utilizat.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_spatiu_utilizat);


		tvTitle = view_spatiu_utilizat.findViewById(R.id.tvTitle);
		ImageView imgBack = view_spatiu_utilizat.findViewById(R.id.imgBack);
		toolbar = view_spatiu_utilizat.findViewById(R.id.toolbar);
		lstSpatiuUtilizat = view_spatiu_utilizat.findViewById(R.id.lstSpatiuUtilizat);
		tvTotal22 = view_spatiu_utilizat.findViewById(R.id.tvTotal);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
		tvTitle.setText("Spatiu utilizat");

		currentDialog = "spatiuUtilizat";

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		lstSpatiuUtilizat.setLayoutManager(mLayoutManager);
		lstSpatiuUtilizat.addItemDecoration(new DividerItemDecoration(activity,
				DividerItemDecoration.VERTICAL));
		lstSpatiuUtilizat.setItemAnimator(new DefaultItemAnimator());


		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoadSettingsFragment();
			}
		});

		try {
			// A missing CumparatorGuid is sent as "-", so the server, not this code, decides what
			// an unknown buyer gets; the same default is used by every request in this class.
			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);

			// The loading dialog opens before the call and closes in the callback. The callback
			// wraps its work in runOnUiThread so the dialog and views are only touched on the UI
			// thread, whichever thread OkHttpHandler answers on.
			activity.loadingDialog.show();
			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.OkHttpCall("api/sync/GetSpatiuUtilizat", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
					if (data != null && data.getSpatiuUtilizatList() != null) {
						lstSpatiuUtilizat.setAdapter(new SpatiuUtilizatAdapter(data.getSpatiuUtilizatList(), activity));
						tvTotal22.setText("Total: " + data.getResponseMessage());
					}
				}
			}));

		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the invoicing-firm screen: one request fills the name of the current invoicing firm, a
	 * second fills the full firm list, and the search box filters that list locally. Choosing a
	 * firm is done by SelectFirm, which writes back into tvFirmaCeFactureaza from this screen.
	 */
	public void DateFirma() {
		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_date_firma = activity.getLayoutInflater().inflate(R.layout.view_date_firma, null);
		view_date_firma.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_date_firma);

		tvTitle = view_date_firma.findViewById(R.id.tvTitle);
		ImageView imgBack = view_date_firma.findViewById(R.id.imgBack);
		toolbar = view_date_firma.findViewById(R.id.toolbar);
		tbxSearch = view_date_firma.findViewById(R.id.tbxSearch);
		tvFirmaCeFactureaza = view_date_firma.findViewById(R.id.tvFirmaCeFactureaza);
		lstFirms = view_date_firma.findViewById(R.id.lstFirms);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
		tvTitle.setText("Date Firma");

		currentDialog = "dateFirma";

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		lstFirms.setLayoutManager(mLayoutManager);
		lstFirms.addItemDecoration(new DividerItemDecoration(activity,
				DividerItemDecoration.VERTICAL));
		lstFirms.setItemAnimator(new DefaultItemAnimator());

		// The current firm name is shown only when the response carries a Firm1; otherwise the
		// label keeps its layout text.
		try {
			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);

			activity.loadingDialog.show();
			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
					if (data != null && data.getFirm1() != null){
						tvFirmaCeFactureaza.setText(data.getFirm1().getFirmName());
					}
				}
			}));

		}catch (Exception ex){
			ex.printStackTrace();
		}

		// Both requests share the activity's single loading dialog, so whichever answers first
		// closes it while the other may still be running.
		try {
			activity.loadingDialog.show();

			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);

			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.OkHttpCall("api/sync/GetFirmsList", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The list is stored in firmsList1 as well as shown, because the search filter
					// always starts again from the full list.
					if (data != null && data.getFirm1List() != null){
						firmsList1 = data.getFirm1List();
						Firms1Adapter adapter = new Firms1Adapter(data.getFirm1List(), activity);
						lstFirms.setHasFixedSize(true);
						lstFirms.setAdapter(adapter);
					}
					activity.loadingDialog.dismiss();
				}
			}));
		}
		catch (Exception exception){
			exception.printStackTrace();
		}

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoadSettingsFragment();
			}
		});

		// Only afterTextChanged is used; the other two callbacks are required by TextWatcher and
		// do nothing.
		tbxSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Case-insensitive substring match over name, registration number, CIF, address,
				// phone, email, fax, web and IBAN. For example the query "RO12" lowercases to
				// "ro12" and keeps a firm whose CIF is "RO1234". An empty query is contained in
				// every string, so clearing the box shows all firms again.
				ArrayList<Firm> filteredFirmsList = new ArrayList<>();

				// Does nothing until firmsList1 is loaded; a null field never matches.
				if (firmsList1 == null) {
					return;
				}
				String query = editable.toString().toLowerCase();
				for (Firm itemFirm : firmsList1 ) {
					if (containsQuery(itemFirm.getFirmName(), query)
					|| containsQuery(itemFirm.getNrRegCom(), query)
					|| containsQuery(itemFirm.getCif(), query)
					|| containsQuery(itemFirm.getAdresa(), query)
					|| containsQuery(itemFirm.getPhone(), query)
					|| containsQuery(itemFirm.getEmail(), query)
					|| containsQuery(itemFirm.getFax(), query)
					|| containsQuery(itemFirm.getWeb(), query)
					|| containsQuery(itemFirm.getIban(), query)){
						filteredFirmsList.add(itemFirm);
					}
				}

				// A fresh adapter is set on every keystroke rather than updating the old one, so
				// scroll position resets as the user types.
				Firms1Adapter adapter = new Firms1Adapter(filteredFirmsList, activity);
				lstFirms.setHasFixedSize(true);
				lstFirms.setAdapter(adapter);
			}
		});
	}

	/**
	 * Shows document series grouped under their document types, and its floating button opens a
	 * dialog to add a series. After a successful add, the list is fetched and grouped again inside
	 * the save callback, so the screen refreshes without leaving it.
	 */
	public void SeriiDocumente() {
		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_seriiDocumente = activity.getLayoutInflater().inflate(R.layout.dialog_seriidocumentesettings, null);
		view_seriiDocumente.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_seriiDocumente);

		tvTitle = view_seriiDocumente.findViewById(R.id.tvTitle);
		ImageView imgBack = view_seriiDocumente.findViewById(R.id.imgBack);
		toolbar = view_seriiDocumente.findViewById(R.id.toolbar);
		// tvLoading3 is declared further down with list22; it is bound to the loading label of
		// this layout and hidden only after a usable response.
		tvLoading3 = view_seriiDocumente.findViewById(R.id.tvLoading);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));

		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoadSettingsFragment();
			}
		});


		tvTitle.setText("Serii Documente");

		// OnBackPressed maps this key back to the settings list, and VizSerie's back button
		// returns here.
		currentDialog = "seriiDocumente";

		final ListView lstSeries = view_seriiDocumente.findViewById(R.id.lstSeries);
		FloatingActionButton floatingActionButton = view_seriiDocumente.findViewById(R.id.fab);


		try {
			tvLoading3.setVisibility(View.VISIBLE);

			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);

			activity.loadingDialog.show();
			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.OkHttpCall("api/sync/GetAllDocumentSeries", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
					// Builds the flat list SeriesListAdapter shows: for each of the five document
					// types a header item with isDoc true, then that type's series from the
					// response, in server order, with isDoc false. For example, series A for
					// Factura and B for Aviz give Factura, A, Proforma, Aviz, B, Chitanta, Nir.
					// Headers appear even for types with no series, and series whose document name
					// is none of the five are left out.
					if (data != null && data.getSeriesList() != null){

						ArrayList<String> DocumentsList = new ArrayList<>();
						DocumentsList.add("Factura");
						DocumentsList.add("Proforma");
						DocumentsList.add("Aviz");
						DocumentsList.add("Chitanta");
						DocumentsList.add("Nir");

						list22 = new ArrayList<>();
						for (String DocumentName: DocumentsList) {

							Series2 itemEx = new Series2();
							itemEx.setDocumentName(DocumentName);
							itemEx.setisDoc(true);
							list22.add(itemEx);

							// Each type walks the whole response, so the cost is five passes over
							// the series list; the server's own order is kept within a type.
							for (Series2 itemSeries : data.getSeriesList()) {
								if (itemSeries.getDocumentName().equals(DocumentName)){
									itemSeries.setisDoc(false);
									list22.add(itemSeries);
								}
							}
						}

						SeriesListAdapter adapter = new SeriesListAdapter(list22, activity);
						lstSeries.setAdapter(adapter);

						// If the response or its list is null, the loading label stays visible and
						// the list is left empty.
						tvLoading3.setVisibility(View.GONE);
					}
				}
			}));
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stored in the shared dialog field so the save callback, which runs later, can
				// close this dialog.
				dialog = new Dialog(activity);
				dialog.setTitle("Adaugare Serie Document");
				dialog.setContentView(R.layout.dialogadddocseries);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				TextView btnSaveDocSeries = dialog.findViewById(R.id.btnSaveDocSeries);
				TextView btnCancelDocSeries = dialog.findViewById(R.id.btnCancelDocSeries);
				final EditText tbxSeriesName = dialog.findViewById(R.id.tbxSeriesName);
				final EditText tbxSeriesfirstNumber = dialog.findViewById(R.id.tbxSeriesfirstNumber);
				final Spinner cbxDocument = dialog.findViewById(R.id.cbxDocuments);

				ArrayList<String> DocumentsList = new ArrayList<>();
				DocumentsList.add("Factura");
				DocumentsList.add("Proforma");
				DocumentsList.add("Aviz");
				DocumentsList.add("Chitanta");
				DocumentsList.add("Nir");

				ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, DocumentsList);
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				//Setting the ArrayAdapter data on the Spinner
				cbxDocument.setAdapter(aa);

				// New series default to starting at 1.
				tbxSeriesfirstNumber.setText("1");

				btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only the series name is checked for emptiness; a first number that is
						// not a whole number is marked on its field and nothing is saved.
						if (tbxSeriesName.getText().toString().isEmpty()){
							new AlertDialog.Builder(activity)
									.setMessage("Introduceti numele seriei!")
									.setTitle("Informatie.")
									.setCancelable(false)
									.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									})  .show();
						}
						else{
							int number;
							try {
								number = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());
							} catch (NumberFormatException ex) {
								tbxSeriesfirstNumber.setError("Introduceti un numar intreg!");
								tbxSeriesfirstNumber.requestFocus();
								return;
							}

							String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

							Series2 series = new Series2();
							series.setDocumentName(cbxDocument.getSelectedItem().toString());
							series.setSeriesName(tbxSeriesName.getText().toString());
							// A new series starts with its current number equal to its first
							// number, for example 1 and 1, and is not marked as the default
							// series; VizSerie is where it can become the default.
							series.setSeriesFirstNumber(number);
							series.setSeriesCurrentNumber(number);
							series.setSerieUtilizata(false);
							series.setCumparatorGuid(CumparatorGuid);
							series.setAddingModifyingDate(new Date());
							// The Guid is made on the device, so AddEditSeries receives a new key
							// on every save made from this dialog.
							series.setGuid(UUID.randomUUID().toString());

							try {
								SendReciveData2 sendReciveData2 = new SendReciveData2();
								sendReciveData2.setSeries2(series);
								activity.loadingDialog.show();
								OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
								okHttpHandler.OkHttpCall("api/sync/AddEditSeries", sendReciveData2);
								okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activity.loadingDialog.dismiss();
										if (data != null && data.getResponseMessage() != null){
											Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
											dialog.dismiss();
											// Refetch after a successful save; it repeats the
											// grouping done on first load so the new series
											// appears under its document type.
											try {
												String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

												SendReciveData2 sendReciveData2 = new SendReciveData2();
												sendReciveData2.setCumparatorGuid(CumparatorGuid);

												OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
												activity.loadingDialog.show();
												okHttpHandler.OkHttpCall("api/sync/GetAllDocumentSeries", sendReciveData2);
												okHttpHandler.setListener(refreshData -> activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														activity.loadingDialog.dismiss();
														if (refreshData != null && refreshData.getSeriesList() != null){

															ArrayList<String> DocumentsList = new ArrayList<>();
															DocumentsList.add("Factura");
															DocumentsList.add("Proforma");
															DocumentsList.add("Aviz");
															DocumentsList.add("Chitanta");
															DocumentsList.add("Nir");

															list22 = new ArrayList<>();
															for (String DocumentName: DocumentsList) {

																Series2 itemEx = new Series2();
																itemEx.setDocumentName(DocumentName);
																itemEx.setisDoc(true);
																list22.add(itemEx);

																for (Series2 itemSeries : refreshData.getSeriesList()) {
																	if (itemSeries.getDocumentName().equals(DocumentName)){
																		itemSeries.setisDoc(false);
																		list22.add(itemSeries);
																	}
																}
															}

															SeriesListAdapter adapter = new SeriesListAdapter(list22, activity);
															lstSeries.setAdapter(adapter);
														}
													}
												}));
											}
											catch (Exception ex){
												ex.printStackTrace();
											}
										}
									}
								}));
							}
							catch (Exception ex){
								ex.printStackTrace();
							}
						}
					}
				});

				btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * Fields shared between SeriiDocumente and its callbacks; list22 is public and replaced with a
	 * new list on every fetch, so outside holders of an older list do not see updates.
	 */
	TextView tvLoading3;
	public ArrayList<Series2> list22;

	/**
	 * Shows VAT rates fetched through the generic SendReciveData endpoint with method name
	 * GetCoteTvaList77. The add button opens an input dialog. EditCotaTva and DeleteCotaTva
	 * refresh lstCoteTva and coteTvaList from this screen, so it must be the one showing when they
	 * run.
	 */
	public void CoteTva() {
		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		settings_view_cotetva = activity.getLayoutInflater().inflate(R.layout.settings_view_cotetva, null);
		settings_view_cotetva.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(settings_view_cotetva);

		tvTitle = settings_view_cotetva.findViewById(R.id.tvTitle);
		ImageView imgBack = settings_view_cotetva.findViewById(R.id.imgBack);
		toolbar = settings_view_cotetva.findViewById(R.id.toolbar);
		tvLoading4 = settings_view_cotetva.findViewById(R.id.tvLoading);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoadSettingsFragment();
			}
		});

		tvTitle.setText("Setari Cote T.V.A.");
		currentDialog = "coteTva";

		lstCoteTva = settings_view_cotetva.findViewById(R.id.lstCoteTva);
		FloatingActionButton floatingActionButton = settings_view_cotetva.findViewById(R.id.btnAdd);

		try {
			tvLoading4.setVisibility(View.VISIBLE);

			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);
			// The generic endpoint chooses its server-side action from this method name rather
			// than from the URL.
			sendReciveData2.setMethodName("GetCoteTvaList77");

			activity.loadingDialog.show();
			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
					if (data != null && data.getCoteTvaList() != null){
						coteTvaList = data.getCoteTvaList();
						CotaTva1Adapter adapter = new CotaTva1Adapter(coteTvaList, activity);
						lstCoteTva.setAdapter(adapter);

						tvLoading4.setVisibility(View.GONE);
					}
				}
			}));
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Kept in the alertDialog field so the save callback can close it once the server
				// answers.
				alertDialog = new AlertDialog.Builder(activity).create();
				alertDialog.setTitle("Adauga Cota T.V.A.");
				LayoutInflater inflater = activity.getLayoutInflater();
				View convertView = inflater.inflate(R.layout.dialog_addbank, null);
				alertDialog.setView(convertView);
				final EditText name = convertView.findViewById(R.id.bankName);

				// Button roles are reversed against their labels: BUTTON_POSITIVE carries Renunta
				// and closes the dialog, while BUTTON_NEGATIVE below carries Salveaza and saves,
				// so the save logic lives in the negative listener.
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Renunta", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Salveaza", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// Input passes only if utils.isInt accepts it; the text is then parsed
						// twice, once for the display text, where "19" becomes "19 %", and once
						// for the numeric rate.
						boolean res = utils.isInt(name.getText().toString());
						if (res == true){
							String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
							CoteTva2 cotaTva = new CoteTva2();
							cotaTva.setText(Integer.parseInt(name.getText().toString()) + " %");
							cotaTva.setCotaTva(Integer.parseInt(name.getText().toString()));
							cotaTva.setCumparatorGuid(CumparatorGuid);
							cotaTva.setAddingModifyingDate(new Date());
							// A new Guid marks this as an add; EditCotaTva sends the selected
							// rate's existing Guid instead.
							cotaTva.setGuid(UUID.randomUUID().toString());

							try {
								activity.loadingDialog.show();
								SendReciveData2 sendReciveData2 = new SendReciveData2();
								sendReciveData2.setCoteTva2(cotaTva);
								OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
								okHttpHandler.OkHttpCall("api/sync/AddEditCotaTva", sendReciveData2);
								okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activity.loadingDialog.dismiss();
										if (data != null && data.getResponseMessage() != null){
											Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
											alertDialog.dismiss();
											// After a successful save the rate list is fetched
											// again so the new entry appears without leaving the
											// screen.
											try {
												activity.loadingDialog.show();
												String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
												SendReciveData2 sendReciveData2 = new SendReciveData2();
												sendReciveData2.setCumparatorGuid(CumparatorGuid);
												sendReciveData2.setMethodName("GetCoteTvaList77");

												// The refresh runs on the same handler object as the
												// save, with a new listener attached for the list
												// response.
												okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
												okHttpHandler.setListener(listData -> activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														activity.loadingDialog.dismiss();
														if (listData != null && listData.getCoteTvaList() != null){
															coteTvaList = listData.getCoteTvaList();
															CotaTva1Adapter adapter = new CotaTva1Adapter(coteTvaList, activity);
															lstCoteTva.setAdapter(adapter);
														}
													}
												}));
											}
											catch (Exception ex){
												ex.printStackTrace();
											}
										}
									}
								}));
							}
							catch (Exception ex){
								ex.printStackTrace();
							}
						}
						else{
							new AlertDialog.Builder(activity)
									.setMessage("Cota T.V.A. trebuie sa fie numar intreg!")
									.setTitle("Eroare!")
									.setCancelable(false)
									.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									})  .show();
						}
					}
				});

				alertDialog.show();
			}
		});
	}

	/**
	 * Opens the Gallery picker activity for at most one image under the slot number in
	 * requestPermssion, which is the request code onActivityResult in this class accepts.
	 */
	public void SelectImagesFromSdCard(){
		Intent i = new Intent(activity, Gallery.class);
		i.putExtra("title", "Selectati Imaginea");
		i.putExtra("mode", 2);
		i.putExtra("maxSelection", 1);
		activity.startActivityForResult(i, requestPermssion);
	}

	/**
	 * Re-creates the shared helpers itself, so it can be shown straight after an image upload
	 * without Load. It then shows the three invoice images (logo, watermark, stamp) from
	 * GetSettingsImages; each image can be replaced by tapping it and deleted after a
	 * confirmation.
	 */
	public void PersonalizareFactura(){
		db1 = new RealmDatabaseHandler(activity);
		utils = new Utils_2();
		okHttpHandler = new OkHttpHandler(activity);
		settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_persfactura = activity.getLayoutInflater().inflate(R.layout.dialog_persfacturasettings, null);
		view_persfactura.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_persfactura);

		tvTitle = view_persfactura.findViewById(R.id.tvTitle);
		ImageView imgBack = view_persfactura.findViewById(R.id.imgBack);
		toolbar = view_persfactura.findViewById(R.id.toolbar);
		tvLoading1 = view_persfactura.findViewById(R.id.tvLoading);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));

		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

		imgBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				LoadSettingsFragment();
			}
		});

		tvTitle.setText("Personalizare Factura");
		currentDialog = "persFact";

		btnSetLogo = view_persfactura.findViewById(R.id.btnSetLogo);
		btnSetWatermark = view_persfactura.findViewById(R.id.btnSetWatermark);
		btnSetStampila = view_persfactura.findViewById(R.id.btnSetStampila);

		ImageView btnDeleteInvoiceLogo = view_persfactura.findViewById(R.id.btnDeleteInvoiceLogo);
		ImageView btnDeleteInvoiceWatermark = view_persfactura.findViewById(R.id.btnDeleteInvoiceWatermark);
		ImageView btnDeleteStampilaInvoice = view_persfactura.findViewById(R.id.btnDeleteStampilaInvoice);

		try {
			tvLoading1.setVisibility(View.VISIBLE);

			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);

			activity.loadingDialog.show();
			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.OkHttpCall("api/sync/GetSettingsImages", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
					if (data != null && data.getSettings2List() != null){
						// Each Settings2 carries a Base64 image under a fixed name. Entries with a
						// null setting are skipped, and names other than the three below are
						// ignored. BitmapFactory returns null for bytes that are not an image,
						// which leaves the button empty.
						for (Settings2 item: data.getSettings2List()) {
							if (item.getSetting() != null){
								if (item.getName().equals("LogoFactura")){
									byte[] decodedString = Base64.decode(item.getSetting(), Base64.DEFAULT);
									Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
									btnSetLogo.setImageBitmap(decodedByte);
								}

								if (item.getName().equals("WatermarkFactura")){
									byte[] decodedString = Base64.decode(item.getSetting(), Base64.DEFAULT);
									Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
									btnSetWatermark.setImageBitmap(decodedByte);
								}

								if (item.getName().equals("StampilaFactura")){
									byte[] decodedString = Base64.decode(item.getSetting(), Base64.DEFAULT);
									Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
									btnSetStampila.setImageBitmap(decodedByte);
								}
							}
						}

						// The loading label is hidden only when the response and its list are
						// non-null.
						tvLoading1.setVisibility(View.GONE);
					}
				}
			}));
		}
		catch (Exception ex){
			ex.printStackTrace();
		}



		// requestPermssion is set before the permission check, so if the system prompt appears,
		// onRequestPermissionsResult can still open the picker for the right slot. From Android 13
		// (TIRAMISU) READ_MEDIA_IMAGES is asked, before it READ_EXTERNAL_STORAGE.
		// ACCESS_NETWORK_STATE is bundled into the same request, and the picker opens at once when
		// permission is already held.
		btnSetLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestPermssion = 1;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_MEDIA_IMAGES)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
				else{
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
			}
		});

		// Same flow as the logo button, for slot 2, the invoice watermark.
		btnSetWatermark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestPermssion = 2;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_MEDIA_IMAGES)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
				else{
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
			}
		});

		// Same flow for slot 3, the invoice stamp.
		btnSetStampila.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestPermssion = 3;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_MEDIA_IMAGES)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
				else{
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
			}
		});

		// After confirmation, the setting to delete is named through the request's ResponseMessage
		// field. The preview is cleared only when the server answers with a message, so a failed
		// call leaves the image shown. This uses the shared okHttpHandler that this screen method
		// created.
		btnDeleteInvoiceLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Esti sigur ca vrei sa stergi Sigla Facturii?");
				builder.setTitle("Stergere!");
				builder.setCancelable(false);
				// Here too the roles are swapped: DA, which deletes, is the negative button and NU
				// the positive one.
				builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						try{
							activity.loadingDialog.show();
							String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

							SendReciveData2 sendReciveData2 = new SendReciveData2();
							sendReciveData2.setCumparatorGuid(CumparatorGuid);
							sendReciveData2.setResponseMessage("LogoFactura");

							okHttpHandler.OkHttpCall("api/sync/DeleteSettings", sendReciveData2);
							okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.loadingDialog.dismiss();
									if (data != null && data.getResponseMessage() != null){
										Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
										btnSetLogo.setImageBitmap(null);
									}
								}
							}));

						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
				});
				builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				final AlertDialog alert = builder.create();
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		});

		// Same delete flow for WatermarkFactura; the loading dialog opens just before the call.
		btnDeleteInvoiceWatermark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Esti sigur ca vrei sa stergi Fundalul Facturii?");
				builder.setTitle("Stergere!");
				builder.setCancelable(false);
				builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						try {
							String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

							SendReciveData2 sendReciveData2 = new SendReciveData2();
							sendReciveData2.setCumparatorGuid(CumparatorGuid);
							sendReciveData2.setResponseMessage("WatermarkFactura");

							activity.loadingDialog.show();
							okHttpHandler.OkHttpCall("api/sync/DeleteSettings", sendReciveData2);
							okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.loadingDialog.dismiss();
									if (data != null && data.getResponseMessage() != null){
										Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
										btnSetWatermark.setImageBitmap(null);
									}
								}
							}));
						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
				});
				builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				final AlertDialog alert = builder.create();
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		});

		// Same delete flow for StampilaFactura.
		btnDeleteStampilaInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Esti sigur ca vrei sa stergi Stampila de pe Factura?");
				builder.setTitle("Stergere!");
				builder.setCancelable(false);
				builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						try {
							String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

							SendReciveData2 sendReciveData2 = new SendReciveData2();
							sendReciveData2.setCumparatorGuid(CumparatorGuid);
							sendReciveData2.setResponseMessage("StampilaFactura");

							activity.loadingDialog.show();
							okHttpHandler.OkHttpCall("api/sync/DeleteSettings", sendReciveData2);
							okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.loadingDialog.dismiss();
									if (data != null && data.getResponseMessage() != null){
										Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
										btnSetStampila.setImageBitmap(null);
									}
								}
							}));
						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
				});
				builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				final AlertDialog alert = builder.create();
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		});
	}

	/**
	 * Loading labels of the customization screens and the add-rate dialog, kept as fields because
	 * the response callbacks reach them after the method has returned.
	 */
	AlertDialog alertDialog;
	TextView tvLoading1;
	TextView tvLoading2;
	TextView tvLoading4;

	/**
	 * Static MediaStore query over external images, newest first by date_added, that returns each
	 * row's DATA file path; BUCKET_DISPLAY_NAME is projected but not read. An empty store gives an
	 * empty list. The image-read permission must already be granted, which the set-image buttons
	 * check before the picker calls this.
	 */
	public static ArrayList<String> getImagesPath(Activity activity) {
		Uri uri;
		Cursor cursor;
		int column_index_data, column_index_folder_name;
		ArrayList<String> listOfAllImages = new ArrayList<String>();
		String absolutePathOfImage = null;
		uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] projection = { MediaStore.MediaColumns.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

		// newest images first
		cursor = activity.getContentResolver().query(uri, projection, null,
				null, "date_added DESC");

		// getColumnIndexOrThrow throws IllegalArgumentException if a projected column is absent,
		// rather than returning -1.
		try {
			column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			column_index_folder_name = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			while (cursor.moveToNext()) {
				absolutePathOfImage = cursor.getString(column_index_data);
				listOfAllImages.add(absolutePathOfImage);
			}
		} finally {
			cursor.close();
		}
		return listOfAllImages;
	}

	/**
	 * Toggles selectedImagePath: true appends it with no duplicate check, false rebuilds
	 * imagePaths keeping every entry that is not the same String object. The new count, or a
	 * prompt when it reaches zero, is then written to every tvSelected that exists: this picker's
	 * and those of the activity's nirs, invoices and receipts objects. For example, [a, b] with b
	 * toggled off becomes [a] and each label shows "1". The activity's nirs, invoices and receipts
	 * objects must be non-null, since only their labels are checked.
	 */
	public void CheckImage(boolean ch){
		if (ch == true){
			imagePaths.add(selectedImagePath);
		}
		else{
			ArrayList<String> newImagesList = new ArrayList<>();
			for (String item: imagePaths) {
				if (selectedImagePath != item){
					newImagesList.add(item);
				}
			}
			imagePaths = newImagesList;
		}

		// Zero selected restores the placeholder prompt instead of showing "0".
		if (imagePaths.size() == 0){
			if (activity.nirs.tvSelected != null) {
				activity.nirs.tvSelected.setText("Selecteaza imaginile...");
			}

			if (tvSelected != null) {
				tvSelected.setText("Selecteaza imaginile...");
			}

			if (activity.invoices.tvSelected != null) {
				activity.invoices.tvSelected.setText("Selecteaza imaginile...");
			}

			if (activity.receipts.tvSelected != null) {
				activity.receipts.tvSelected.setText("Selecteaza imaginile...");
			}
		}
		else{
			if (activity.nirs.tvSelected != null) {
				activity.nirs.tvSelected.setText(""+imagePaths.size());
			}

			if (tvSelected != null) {
				tvSelected.setText(""+imagePaths.size());
			}

			if (activity.invoices.tvSelected != null) {
				activity.invoices.tvSelected.setText(""+imagePaths.size());
			}

			if (activity.receipts.tvSelected != null) {
				activity.receipts.tvSelected.setText(""+imagePaths.size());
			}
		}
	}

	/**
	 * Full-screen image picker: every MediaStore image path is shown in a three-column grid, and
	 * Select moves on to the crop screen for the chosen paths. The slot being edited comes from
	 * requestPermssion, which the calling button set.
	 */
	public void OpenImagePickerDialog() {
		final Dialog imagePicker = new Dialog(activity);
		imagePicker.setContentView(R.layout.dialog_imagepicker);
		imagePicker.setCancelable(true);
		imagePicker.setCanceledOnTouchOutside(true);
		imagePicker.setTitle("Alege o imagine");

		// The dialog window is centred, uses the DialogAnimation style, gets a white background
		// and is sized to match the parent in both directions.
		Window window = imagePicker.getWindow(); WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER; wlp.windowAnimations = R.style.DialogAnimation;
		window.setAttributes(wlp);
		Objects.requireNonNull(imagePicker.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		RecyclerView lstImages = imagePicker.findViewById(R.id.lstImages);
		btnSelect = imagePicker.findViewById(R.id.btnSelect);
		tvSelected = imagePicker.findViewById(R.id.tvSelected);
		ImageView imgBack = imagePicker.findViewById(R.id.imgBack);

		// Reset on every opening so ticks from an earlier opening do not carry over into this one.
		imagePaths = new ArrayList<>();

		ArrayList<String> files = getImagesPath(activity);

		ImageListAdapter adapter = new ImageListAdapter(files, activity);
		// Three columns, vertical; the adapter gets the full path list from getImagesPath.
		lstImages.setLayoutManager(new GridLayoutManager(activity,3, RecyclerView.VERTICAL, false));
		lstImages.setItemAnimator(new DefaultItemAnimator());
		lstImages.setAdapter(adapter);

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imagePicker.dismiss();
			}
		});

		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each chosen path rebuilds the crop screen in mainView, so when several paths are
				// ticked only the last one stays on screen.
				for (String path : imagePaths) {
					if (path != "-") {
						// The slot number chooses the setting name; slot values outside 1 to 4
						// leave settingType unchanged from before.
						if (requestPermssion == 1){
							settingType = "LogoFactura";
						}

						if (requestPermssion == 2){
							settingType = "WatermarkFactura";
						}

						if (requestPermssion == 3){
							settingType = "StampilaFactura";
						}

						if (requestPermssion == 4){
							settingType = "LogoChitanta";
						}

						try {
							// If the file cannot be opened, the exception falls into the empty
							// catch at the end of this loop body, which shows a message and
							// passes over that path.
							FileInputStream imageStream = new FileInputStream(path);
							Bitmap bitmap;
							try {
								bitmap = BitmapFactory.decodeStream(imageStream);
							} finally {
								imageStream.close();
							}

							// The crop screen replaces the whole mainView, so the customization
							// screen's buttons are detached; they are still held in fields and get
							// the preview on save.
							activity.mainView.removeAllViews();
							Slide slide = new Slide();
							slide.setSlideEdge(GravityCompat.END);
							TransitionManager.beginDelayedTransition(activity.mainView,slide);

							view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
							view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
									// Each tap turns the image a further 90 degrees clockwise
									// before cropping.
									cropImageView.rotateImage(90);
								}
							});

							// Going back rebuilds the customization screen for the slot, which
							// fetches the stored images again and throws the crop away.
							imgBack.setOnClickListener(new View.OnClickListener(){
								public void onClick(View v) {
									if (requestPermssion == 1){
										PersonalizareFactura();
									}
									if (requestPermssion == 2){
										PersonalizareFactura();
									}
									if (requestPermssion == 3){
										PersonalizareFactura();
									}
									if (requestPermssion == 4){
										PersonalizareChitanta();
									}
								}
							});

							imgSave.setOnClickListener(new View.OnClickListener(){
								public void onClick(View v) {
									// The cropped bitmap is shown on the slot's button at once,
									// before the upload finishes.
									final Bitmap croppedImage1 = cropImageView.getCroppedImage();


									if (requestPermssion == 1){
										settingType = "LogoFactura";
										btnSetLogo.setImageBitmap(croppedImage1);
									}

									if (requestPermssion == 2){
										settingType = "WatermarkFactura";
										btnSetWatermark.setImageBitmap(croppedImage1);
									}

									if (requestPermssion == 3){
										settingType = "StampilaFactura";
										btnSetStampila.setImageBitmap(croppedImage1);
									}

									if (requestPermssion == 4){
										settingType = "LogoChitanta";
										// Slot 4 needs btnSetLogo1, which only
										// PersonalizareChitanta binds.
										btnSetLogo1.setImageBitmap(croppedImage1);
									}

									// utils.Resize is called with 480 and 320 before encoding, so
									// the upload size depends on that helper rather than on the
									// crop.
									final Bitmap bitmap = utils.Resize(croppedImage1, 480, 320);

									ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
									// JPEG at quality 100, then Base64 with the DEFAULT flag,
									// which wraps lines; the decoders in the customization screens
									// use the same flag.
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
									final String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

									try {
										activity.loadingDialog.show();

										String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

										Settings2 settings1 = new Settings2();
										settings1.setName(settingType);
										settings1.setSetting(encodedImage);
										settings1.setAddingModifyingDate(new Date());
										settings1.setCumparatorGuid(CumparatorGuid);
										// Every save sends a fresh Guid with the setting name;
										// AddEditSettings, not this code, decides whether that
										// replaces the stored image of the same name.
										settings1.setGuid(java.util.UUID.randomUUID().toString());

										SendReciveData2 sendReciveData2 = new SendReciveData2();
										sendReciveData2.setSettings2(settings1);

										OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
										okHttpHandler.OkHttpCall("api/sync/AddEditSettings", sendReciveData2);
										okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												activity.loadingDialog.dismiss();

												if (data != null && data.getResponseMessage() != null){
													Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
												}

												// The customization screen is reloaded for any
												// response, including a null one, so the preview
												// after reload always shows what the server holds.
												if (requestPermssion == 1){
													PersonalizareFactura();
												}
												if (requestPermssion == 2){
													PersonalizareFactura();
												}
												if (requestPermssion == 3){
													PersonalizareFactura();
												}
												if (requestPermssion == 4){
													PersonalizareChitanta();
												}
											}
										}));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

						}
						catch (Exception ex){
							Toast.makeText(activity, "Imaginea nu a putut fi deschisa!", Toast.LENGTH_LONG).show();
						}
					}
				}
				// The picker closes after the loop, whether or not any path could be decoded.
				imagePicker.dismiss();
			}
		});

		imagePicker.show();
	}

	/**
	 * Receipt counterpart of PersonalizareFactura with a single image, LogoChitanta. It builds its
	 * own helpers first, because its fetch and delete calls use the shared okHttpHandler field
	 * rather than a new handler.
	 */
	public void PersonalizareChitanta(){
		db1 = new RealmDatabaseHandler(activity);
		utils = new Utils_2();
		okHttpHandler = new OkHttpHandler(activity);
		settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_perschitanta = activity.getLayoutInflater().inflate(R.layout.dialog_perschitantasettings, null);
		view_perschitanta.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_perschitanta);

		tvTitle = view_perschitanta.findViewById(R.id.tvTitle);
		ImageView imgBack = view_perschitanta.findViewById(R.id.imgBack);
		toolbar = view_perschitanta.findViewById(R.id.toolbar);
		tvLoading2 = view_perschitanta.findViewById(R.id.tvLoading);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));

		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
		imgBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				LoadSettingsFragment();
			}
		});

		tvTitle.setText("Personalizare Chitanta");

		currentDialog = "persChitanta";

		btnSetLogo1 = view_perschitanta.findViewById(R.id.btnSetLogo);
		ImageView btnDeleteLogoChitanta = view_perschitanta.findViewById(R.id.btnDeleteLogoChitanta);

		try {
			tvLoading2.setVisibility(View.VISIBLE);

			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);

			activity.loadingDialog.show();
			okHttpHandler.OkHttpCall("api/sync/GetSettingsImages", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
					if (data != null && data.getSettings2List() != null){
						for (Settings2 item: data.getSettings2List()) {
							if (item.getSetting() != null){
								// Only the LogoChitanta entry is shown; the invoice images in the
								// same response are ignored here.
								if (item.getName().equals("LogoChitanta")){
									byte[] decodedString = Base64.decode(item.getSetting(), Base64.DEFAULT);
									Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
									btnSetLogo1.setImageBitmap(decodedByte);
								}
							}
						}

						tvLoading2.setVisibility(View.GONE);
					}
				}
			}));
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		// Delete flow like the invoice images: the name LogoChitanta goes in ResponseMessage, and
		// the preview is cleared only on a reply that carries a message.
		btnDeleteLogoChitanta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Esti sigur ca vrei sa stergi Sigla Chitantei?");
				builder.setTitle("Stergere!");
				builder.setCancelable(false);
				builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						try{
							activity.loadingDialog.show();

							String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

							SendReciveData2 sendReciveData2 = new SendReciveData2();
							sendReciveData2.setCumparatorGuid(CumparatorGuid);
							sendReciveData2.setResponseMessage("LogoChitanta");

							okHttpHandler.OkHttpCall("api/sync/DeleteSettings", sendReciveData2);
							okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.loadingDialog.dismiss();
									if (data != null && data.getResponseMessage() != null){
										Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
										btnSetLogo1.setImageBitmap(null);
									}
								}
							}));

						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
				});
				builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				final AlertDialog alert = builder.create();
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		});

		btnSetLogo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Slot 4 routes the crop and upload back to this screen instead of
				// PersonalizareFactura.
				requestPermssion = 4;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_MEDIA_IMAGES)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
				else{
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,},
								REQUEST_WRITE_STORAGE);
					}
					else{
						OpenImagePickerDialog();
					}
				}
			}
		});
	}

	/**
	 * Password change screen; it reuses the view_date_firma field for its layout, so DateFirma's
	 * view reference is replaced while this screen is shown.
	 */
	public void SchimbareParola(){
		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_date_firma = activity.getLayoutInflater().inflate(R.layout.view_change_password, null);
		view_date_firma.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_date_firma);

		tvTitle = view_date_firma.findViewById(R.id.tvTitle);
		ImageView imgBack = view_date_firma.findViewById(R.id.imgBack);
		toolbar = view_date_firma.findViewById(R.id.toolbar);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
		imgBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				LoadSettingsFragment();
			}
		});
		tvTitle.setText("Schimbare Parola");

		currentDialog = "changePassword";

		btnSave = view_date_firma.findViewById(R.id.btnSave);
		tbxConfirmPassword = view_date_firma.findViewById(R.id.tbxConfirmPassword);
		tbxPassword = view_date_firma.findViewById(R.id.tbxPassword);

		// The watcher's callbacks are empty, so typing triggers no validation; checks happen only
		// on save.
		tbxPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String Password = tbxPassword.getText().toString();
				String ConfirmPassword = tbxConfirmPassword.getText().toString();

				// Checks in order: empty password, empty confirmation, then mismatch; the first
				// two return early after moving focus to the offending field.
				if (Password.isEmpty()){
					tbxPassword.setError("Introduceti Parola!");
					tbxPassword.requestFocus();
					return;
				}
				else if (ConfirmPassword.isEmpty()){
					tbxConfirmPassword.setError("Confirmati Parola!");
					tbxConfirmPassword.requestFocus();
					return;
				}
				else if (!Password.equals(ConfirmPassword)){
					tbxPassword.setError("Parola trebuie sa fie la fel ca Confirma Parola!");
					tbxPassword.requestFocus();
					tbxConfirmPassword.setError("Parola trebuie sa fie la fel ca Confirma Parola!");
					tbxConfirmPassword.requestFocus();
				}
				else{
					// The user is identified by UserGuid from preferences, sent as an empty string
					// when absent.
					String UserGuid = activity.getSharedPreferences("LoginStore", 0).getString("UserGuid", "");

					try {
						SendReciveData2 sendReciveData2 = new SendReciveData2();
						sendReciveData2.setGuid(UserGuid);
						sendReciveData2.setPassword(tbxPassword.getText().toString());

						activity.loadingDialog.show();
						// Uses the shared okHttpHandler field, so Load or a screen that builds the
						// helpers must have run first.
						okHttpHandler.OkHttpCall("api/Sync/ChangeUserPassword1", sendReciveData2);
						okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.loadingDialog.dismiss();
								// Any reply with a message is shown as is, whether it reports
								// success or an error; a null reply or missing message shows a
								// generic server error.
								if (data != null){
									if (data.getResponseMessage() != null){
										new AlertDialog.Builder(activity)
												.setMessage(data.getResponseMessage())
												.setTitle("Informatie.")
												.setCancelable(false)
												.setPositiveButton("ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														dialog.dismiss();

													}
												})  .show();
									}
									else{
										new AlertDialog.Builder(activity)
												.setMessage("Eroare server! Incercati din nou!")
												.setTitle("Raspuns server!")
												.setCancelable(false)
												.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														dialog.dismiss();
													}
												})  .show();
									}
								}
								else{
									new AlertDialog.Builder(activity)
											.setMessage("Eroare server! Incercati din nou!")
											.setTitle("Raspuns server!")
											.setCancelable(false)
											.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													dialog.dismiss();
												}
											})  .show();
								}
							}
						}));
					}catch (Exception ex){
						ex.printStackTrace();
					}
				}
			}
		});
	}


	/**
	 * Asks for confirmation, deletes the selected rate by Guid, then refetches the list into
	 * lstCoteTva, so the CoteTva screen and the shared okHttpHandler must exist. With nothing
	 * selected it only shows a prompt.
	 */
	public void DeleteCotaTva(){
		if(selectedCoteTva != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Math.round turns a stored rate such as 19.0 into 19 for the message.
			builder.setMessage("Esti sigur ca vrei sa stergi Cota T.V.A. "+ Math.round(selectedCoteTva.getCotaTva()) +" % ?");
			builder.setTitle("Stergere!");
			builder.setCancelable(false);
			builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					try {
						activity.loadingDialog.show();
						SendReciveData2 sendReciveData2 = new SendReciveData2();
						// Only the Guid is sent; the server resolves the rest of the rate from it.
						sendReciveData2.setGuid(selectedCoteTva.getGuid());
						okHttpHandler.OkHttpCall("api/sync/DeleteCotaTva", sendReciveData2);
						okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.loadingDialog.dismiss();
								if (data != null && data.getResponseMessage() != null){
									Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
									// The refetch runs only after a reply with a message; a failed
									// delete leaves the old list on screen.
									try {
										activity.loadingDialog.show();
										String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
										SendReciveData2 sendReciveData2 = new SendReciveData2();
										sendReciveData2.setCumparatorGuid(CumparatorGuid);
										sendReciveData2.setMethodName("GetCoteTvaList77");

										okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
										okHttpHandler.setListener(listData -> activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												activity.loadingDialog.dismiss();
												if (listData != null && listData.getCoteTvaList() != null){
													coteTvaList = listData.getCoteTvaList();
													CotaTva1Adapter adapter = new CotaTva1Adapter(coteTvaList, activity);
													lstCoteTva.setAdapter(adapter);
												}
											}
										}));
									}
									catch (Exception ex){
										ex.printStackTrace();
									}
								}
							}
						}));
					}
					catch (Exception ex){
						ex.printStackTrace();
					}
				}
			});
			builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			final AlertDialog alert = builder.create();
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.show();
		}
		else{
			new AlertDialog.Builder(activity)
					.setMessage("Selectati o Cota T.V.A.!")
					.setTitle("Eroare!")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})  .show();
		}
	}

	/**
	 * Opens the same input dialog as the add flow, prefilled with the rounded current rate. It
	 * saves through AddEditCotaTva under the selected rate's own Guid and CumparatorGuid, so the
	 * server receives an existing key and treats the call as an edit.
	 */
	public void EditCotaTva() {
		if(selectedCoteTva != null){
			final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setTitle("Modificare Cota T.V.A.");
			LayoutInflater inflater = activity.getLayoutInflater();
			View convertView = inflater.inflate(R.layout.dialog_addbank, null);
			alertDialog.setView(convertView);
			name = convertView.findViewById(R.id.bankName);

			// Rounding means a stored 9.5 is offered as 10 and saved as 10 if left untouched.
			int res = Math.round(selectedCoteTva.getCotaTva());
			name.setText( "" + res);

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Renunta", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			// As in CoteTva, saving sits on BUTTON_NEGATIVE and cancel on BUTTON_POSITIVE.
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Salveaza", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					boolean res = utils.isInt(name.getText().toString());

					if (res == true){
						CoteTva2 cotaTva = new CoteTva2();
						cotaTva.setText((Integer.parseInt(name.getText().toString()) + " %"));
						cotaTva.setCotaTva(Integer.parseInt(name.getText().toString()));
						cotaTva.setCumparatorGuid(selectedCoteTva.getCumparatorGuid());
						cotaTva.setAddingModifyingDate(new Date());
						cotaTva.setGuid(selectedCoteTva.getGuid());

						try {
							activity.loadingDialog.show();
							SendReciveData2 sendReciveData2 = new SendReciveData2();
							sendReciveData2.setCoteTva2(cotaTva);

							okHttpHandler.OkHttpCall("api/sync/AddEditCotaTva", sendReciveData2);
							okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.loadingDialog.dismiss();
									if (data != null && data.getResponseMessage() != null){
										Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

										alertDialog.dismiss();

										try {
											activity.loadingDialog.show();
											String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
											SendReciveData2 sendReciveData2 = new SendReciveData2();
											sendReciveData2.setCumparatorGuid(CumparatorGuid);
											sendReciveData2.setMethodName("GetCoteTvaList77");

											okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
											okHttpHandler.setListener(listData -> activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													activity.loadingDialog.dismiss();
													if (listData != null && listData.getCoteTvaList() != null){
														coteTvaList = listData.getCoteTvaList();
														CotaTva1Adapter adapter = new CotaTva1Adapter(coteTvaList, activity);
														lstCoteTva.setAdapter(adapter);
													}
												}
											}));
										}
										catch (Exception ex){
											ex.printStackTrace();
										}
									}
								}
							}));
						}
						catch (Exception ex){
							ex.printStackTrace();
						}
					}
					else{
						new AlertDialog.Builder(activity)
								.setMessage("Cota T.V.A. trebuie sa fie numar intreg!")
								.setTitle("Eroare!")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								})  .show();
					}
				}
			});
			alertDialog.show();
		}
		else{
			new AlertDialog.Builder(activity)
					.setMessage("Selectati o Cota T.V.A.!")
					.setTitle("Eroare!")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})  .show();
		}
	}

	/**
	 * Deletes Download/<name> for the selected backup after confirmation, rebuilds the list and
	 * clears the selection. File.delete's result is not checked, so a failed delete just leaves
	 * the file listed after the reload. The NU button also clears the selection, so every path
	 * through the dialog ends with no backup selected.
	 */
	public void DeleteBackup(){
		if (selectedBackUp != null){
			AlertDialog.Builder builderDeleteDatabase = new AlertDialog.Builder(activity);
			builderDeleteDatabase.setMessage("Esti sigur ca vrei sa Stergi Backupul?");
			builderDeleteDatabase.setTitle("Stergere BackUp!");
			builderDeleteDatabase.setCancelable(false);
			builderDeleteDatabase.setNegativeButton("DA", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The file name is taken from the first column of the ListItem built in
					// LoadBackedUpDatabasesList.
					File dbfile = new File(Environment.getExternalStorageDirectory(), "/Download/" + selectedBackUp.get_col1().get_colData());
					if (dbfile.exists()){
						dbfile.delete();
					}

					LoadBackedUpDatabasesList();
					selectedBackUp = null;
					dialog.dismiss();
				}
			});
			builderDeleteDatabase.setPositiveButton("NU", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					selectedBackUp = null;
				}
			});
			final AlertDialog alertDeleteDatabase = builderDeleteDatabase.create();
			alertDeleteDatabase.setIcon(android.R.drawable.ic_dialog_alert);
			alertDeleteDatabase.show();
		}
		else{
			new AlertDialog.Builder(activity)
					.setMessage("Selectati un BackUp din lista!")
					.setTitle("Informatie.")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * After confirmation, copies the selected backup over Download/Factura.realm, then shows a
	 * notice whose OK opens LoginActivity. Both buttons clear the selection, and with nothing
	 * selected it only shows a prompt.
	 */
	public void RestoreBackup(){
		if (selectedBackUp != null){
			AlertDialog.Builder builderRestoreDatabase = new AlertDialog.Builder(activity);
			builderRestoreDatabase.setMessage("Atentie! Baza de date locala se va inlocuii cu cea selectata!  \n\nDatele introduse de la data backupului pana in prezant se vor sterge! \n\nEsti sigur ca vrei sa Restaurezi Baza De Date?");
			builderRestoreDatabase.setTitle("Restaurare Baza De Date!");
			builderRestoreDatabase.setCancelable(false);
			builderRestoreDatabase.setNegativeButton("DA", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					File dbfile = new File(Environment.getExternalStorageDirectory() +"/Download/" + selectedBackUp.get_col1().get_colData());

					// The target is a fixed path in the public Download folder, and
					// FileOutputStream truncates any existing file there before the copy.
					File exportFile = new File(Environment.getExternalStorageDirectory() + "/Download/Factura.realm");
					boolean restored = true;
					try (FileInputStream myInput = new FileInputStream(dbfile);
						 // Open the empty db as the output stream
						 OutputStream myOutput = new FileOutputStream(exportFile)) {
						// transfer bytes from the input file to the output file
						byte[] buffer = new byte[1024];
						int length;
						// Copies in 1 KB chunks until read returns -1; for example a 2,500-byte
						// file is written as 1,024, 1,024 and 452 bytes.
						while ((length = myInput.read(buffer)) > 0) {
							myOutput.write(buffer, 0, length);
						}

						// Close and clear the streams
						myOutput.flush();
						myOutput.close();
						myInput.close();

					}
					catch (Exception ex){
						restored = false;
						Toast.makeText(activity, "Eroare la restaurarea bazei de date!", Toast.LENGTH_LONG).show();
					}

					// This notice follows only when the copy completed.
					if (restored) {
						new AlertDialog.Builder(activity)
								.setMessage("Baza De Date Restaurata cu success! \n\nAplicatia va reporni.")
								.setTitle("Informatie.")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										Intent intent = new Intent(activity,LoginActivity.class);
										activity.startActivity(intent);
										dialog.dismiss();
									}
								}).show();
					}

					dialog.dismiss();
					selectedBackUp = null;
				}
			});
			builderRestoreDatabase.setPositiveButton("NU", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					selectedBackUp = null;
				}
			});
			final AlertDialog alertRestoreDatabase = builderRestoreDatabase.create();
			alertRestoreDatabase.setIcon(android.R.drawable.ic_dialog_alert);
			alertRestoreDatabase.show();
		}
		else{
			new AlertDialog.Builder(activity)
					.setMessage("Selectati un BackUp din lista!")
					.setTitle("Informatie.")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Lists the .realm files in facturaDir except the live Factura.realm, each wrapped as a
	 * ListItem whose first column holds the file name. If the folder cannot be read, list()
	 * returns null and the adapter receives an empty list. For example, a.realm, Factura.realm and
	 * x.txt give only a.realm. lstBackedUpDatabases must be bound before this runs.
	 */
	public void LoadBackedUpDatabasesList(){
		backUpList = new ArrayList<>();
		String[] listNames = facturaDir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name != null && name.endsWith(".realm") && !name.equals("Factura.realm");
			}
		});

		if (listNames != null) {
			for (int i = 0; i < listNames.length; ++i) {
				if (!listNames[i].equals("Factura.realm")) {
					this.backUpList.add(new ListItem("", null, null, new Column("", listNames[i]), null, null, null, null, null, null, null, null, null, null, null, null, null, 0,0));
				}
			}
		}

		// notifyDataSetChanged right after setAdapter keeps the list showing the new backUpList
		// contents.
		BackUpArrayAdapter adapter1 = new BackUpArrayAdapter(activity, R.id.tvCol1, backUpList);
		lstBackedUpDatabases.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
	}

	/**
	 * Accepts a result only when the request code equals the current slot (1 to 4) and the result
	 * is RESULT_OK. It takes the first path from the "result" string list and shows the same
	 * crop-and-upload screen as OpenImagePickerDialog. requestCode is never reassigned, so the
	 * listeners below capture it directly, and the slot cannot change while the crop screen is
	 * open.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestPermssion && resultCode == Activity.RESULT_OK )
		{

			// Maps the slot to its setting name here and again on save, so the name sent always
			// matches the slot the user is cropping for.
			if (requestCode == 1){
				settingType = "LogoFactura";
			}

			if (requestCode == 2){
				settingType = "WatermarkFactura";
			}

			if (requestCode == 3){
				settingType = "StampilaFactura";
			}

			if (requestCode == 4){
				settingType = "LogoChitanta";
			}

			if (data != null) {
				if (data != null) {
					String path;
					try {
						// A null list returns at once, and an empty list makes get(0) throw
						// IndexOutOfBoundsException, which the catch turns into a return, so
						// nothing changes on screen in either case.
						ArrayList<String> result = data.getStringArrayListExtra("result");
						if (result == null){
							return;
						}

						path = result.get(0);
						if (path == null){
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
						return;
					}

					try {
						// A path that cannot be opened or decoded falls into the empty catch at
						// the end, and the current screen stays as it was.
						FileInputStream imageStream = new FileInputStream(path);
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(imageStream);
						} finally {
							imageStream.close();
						}

						activity.mainView.removeAllViews();
						Slide slide = new Slide();
						slide.setSlideEdge(GravityCompat.END);
						TransitionManager.beginDelayedTransition(activity.mainView,slide);

						view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
						view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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

						// Back rebuilds the customization screen for the slot and discards the
						// crop.
						imgBack.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								if (requestCode == 1){
									PersonalizareFactura();
								}
								if (requestCode == 2){
									PersonalizareFactura();
								}
								if (requestCode == 3){
									PersonalizareFactura();
								}
								if (requestCode == 4){
									PersonalizareChitanta();
								}
							}
						});

						// Save shows the crop on the slot's button, resizes it, encodes it as
						// Base64 JPEG and uploads it, exactly like the picker's save.
						imgSave.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								final Bitmap croppedImage1 = cropImageView.getCroppedImage();

								if (requestCode == 1){
									settingType = "LogoFactura";
									btnSetLogo.setImageBitmap(croppedImage1);
								}

								if (requestCode == 2){
									settingType = "WatermarkFactura";
									btnSetWatermark.setImageBitmap(croppedImage1);
								}

								if (requestCode == 3){
									settingType = "StampilaFactura";
									btnSetStampila.setImageBitmap(croppedImage1);
								}

								if (requestCode == 4){
									settingType = "LogoChitanta";
									btnSetLogo1.setImageBitmap(croppedImage1);
								}

								// Resize, JPEG quality 100 and Base64 DEFAULT must match the
								// picker path so both routes store images the same way.
								final Bitmap bitmap = utils.Resize(croppedImage1, 480, 320);

								ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
								final String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

								try {
									activity.loadingDialog.show();

									String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

									Settings2 settings1 = new Settings2();
									settings1.setName(settingType);
									settings1.setSetting(encodedImage);
									settings1.setAddingModifyingDate(new Date());
									settings1.setCumparatorGuid(CumparatorGuid);
									settings1.setGuid(java.util.UUID.randomUUID().toString());

									SendReciveData2 sendReciveData2 = new SendReciveData2();
									sendReciveData2.setSettings2(settings1);

									OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
									okHttpHandler.OkHttpCall("api/sync/AddEditSettings", sendReciveData2);
									okHttpHandler.setListener(responseData -> activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											activity.loadingDialog.dismiss();

											if (responseData != null && responseData.getResponseMessage() != null){
												Toast.makeText(activity, responseData.getResponseMessage(), Toast.LENGTH_LONG).show();
											}

											if (requestCode == 1){
												PersonalizareFactura();
											}
											if (requestCode == 2){
												PersonalizareFactura();
											}
											if (requestCode == 3){
												PersonalizareFactura();
											}
											if (requestCode == 4){
												PersonalizareChitanta();
											}
										}
									}));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}
					catch (Exception ex){

					}

				}
			}
		}
	}

	/**
	 * Only the first grant result is checked, which is the image-read permission because it is
	 * first in every request array here. If it is granted, the picker opens for the slot in
	 * requestPermssion. If it is denied, or the arrays are empty because the prompt was cancelled,
	 * a message is shown and the prompt is not repeated.
	 */
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_WRITE_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// The slot set by the tapped button is still in requestPermssion, so the
					// picker's save goes to the right image.
					OpenImagePickerDialog();

				} else {
					// A denied or cancelled prompt is not repeated; tapping an image button asks
					// again.
					Toast.makeText(activity, "Permisiunea de acces la imagini a fost refuzata!", Toast.LENGTH_LONG).show();
				}
				return;
			}

		}
	}

	/**
	 * Shows one series from selectedSeries, which must be set first. Its switch makes the series
	 * the default for its document type, and its delete button removes it and returns to
	 * SeriiDocumente.
	 */
	public void VizSerie(){
		// tvTitle still points at the previous screen's title at this moment; it is rebound to the
		// new layout below, where the visible title is set.
		tvTitle.setText("Vizualizare Serie");
		currentDialog = "vizualizareSerie";

		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_seriiDocumente = activity.getLayoutInflater().inflate(R.layout.vizualizare_serie, null);
		view_seriiDocumente.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_seriiDocumente);

		TextView tvDocument = view_seriiDocumente.findViewById(R.id.tvDocument);
		TextView tvSeriesName = view_seriiDocumente.findViewById(R.id.tvSeriesName);
		TextView tvSeriesFirstNumber = view_seriiDocumente.findViewById(R.id.tvSeriesFirstNumber);
		TextView tvSeriesCurrentNumber = view_seriiDocumente.findViewById(R.id.tvSeriesCurrentNumber);
		Switch chkSerieImplicita = view_seriiDocumente.findViewById(R.id.chkSerieImplicita);

		ImageView imgDelete1 = view_seriiDocumente.findViewById(R.id.imgDelete1);
		ImageView imgBack = view_seriiDocumente.findViewById(R.id.imgBack);

		tvTitle = view_seriiDocumente.findViewById(R.id.tvTitle);
		toolbar = view_seriiDocumente.findViewById(R.id.toolbar);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

		tvTitle.setText("Vizualizare serie");

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SeriiDocumente();
			}
		});

		// The view shows selectedSeries' fields as they were when it was chosen; nothing is
		// fetched from the server here.
		tvDocument.setText(selectedSeries.getDocumentName());
		tvSeriesName.setText(selectedSeries.getSeriesName());
		tvSeriesFirstNumber.setText(""+ selectedSeries.getSeriesFirstNumber());
		tvSeriesCurrentNumber.setText(""+selectedSeries.getSeriesCurrentNumber());
		// The state is set before the listener is attached, so showing the screen sends no
		// request.
		chkSerieImplicita.setChecked(selectedSeries.getSerieUtilizata());


		chkSerieImplicita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

				// Turning the switch off only shows a hint and sends nothing; the default changes
				// only when another series is switched on.
				if (b == false){
					Toast.makeText(activity,"Pentru a schimba seria implicita , seteaza alta serie ca implicita.", Toast.LENGTH_LONG).show();
				}
				else{
					try {
						activity.loadingDialog.show();

						String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

						SendReciveData2 sendReciveData2 = new SendReciveData2();
						sendReciveData2.setCumparatorGuid(CumparatorGuid);
						// The document name and series Guid are both sent, so the server can
						// change the default within that document type.
						sendReciveData2.setDocumentName(selectedSeries.getDocumentName());
						sendReciveData2.setGuid(selectedSeries.getGuid());

						OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
						okHttpHandler.OkHttpCall("api/sync/SetUtilizedSeries", sendReciveData2);
						okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.loadingDialog.dismiss();
								if (data != null && data.getResponseMessage() != null){
									// Success is detected by the absence of one exact server
									// message, so a change in that text on the server side would
									// make failures look like successes.
									if (data.getResponseMessage().equals("Seria nu a fost gasita! Seria nu s-a marcat ca utilizata!")) {
										new AlertDialog.Builder(activity)
												.setMessage(data.getResponseMessage())
												.setTitle("Informatie")
												.setCancelable(false)
												.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														dialog.dismiss();
													}
												})  .show();
									}
									else{
										if (selectedSeries != null){
											Toast.makeText(activity, "Serie implicita a fost schimbata cu success!", Toast.LENGTH_LONG).show();
										}
									}
								}
							}
						}));
					}
					catch (Exception ex){
						ex.printStackTrace();
					}

				}
			}
		});


		imgDelete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
				builder1.setMessage("Esti sigur ca vrei sa stergi aceasta Serie?");
				builder1.setTitle("Stergere!");
				builder1.setCancelable(false);
				builder1.setNegativeButton("DA", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							activity.loadingDialog.show();

							SendReciveData2 sendReciveData2 = new SendReciveData2();
							// Deletion is by Guid only; on a reply with a message, the list screen
							// is rebuilt so the removed series disappears.
							sendReciveData2.setGuid(selectedSeries.getGuid());

							okHttpHandler.OkHttpCall("api/sync/DeleteSeries", sendReciveData2);
							okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.loadingDialog.dismiss();
									if (data != null && data.getResponseMessage() != null){
										Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
										SeriiDocumente();
									}
								}
							}));
						}
						catch (Exception ex){
							ex.printStackTrace();
						}
					}
				});
				builder1.setPositiveButton("NU", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				final AlertDialog alert1 = builder1.create();
				alert1.setIcon(android.R.drawable.ic_dialog_alert);
				alert1.show();
			}
		});

	}
	/**
	 * Maps the current screen key to its parent: series detail goes back to the series list, and
	 * the other keys listed here go to the settings list. Keys not listed, such as
	 * SettingsFragment, modelFactura, deleteAccount and changePassword, do nothing.
	 */
	public void OnBackPressed(){
		if (currentDialog != null) {
			if (currentDialog == "spatiuUtilizat") {
				LoadSettingsFragment();
			}
			else if (currentDialog == "vizualizareSerie") {
				SeriiDocumente();
			}

			else if (currentDialog.equals("dateFirma")) {
				LoadSettingsFragment();
			}
			else if (currentDialog.equals("seriiDocumente")) {
				LoadSettingsFragment();
			}
			else if (currentDialog.equals("coteTva")) {
				LoadSettingsFragment();
			}
			else if (currentDialog.equals("coteTva")) {
				LoadSettingsFragment();
			}
			else if (currentDialog.equals("persFact")) {
				LoadSettingsFragment();
			}
			else if (currentDialog.equals("persChitanta")) {
				LoadSettingsFragment();
			}
			else if (currentDialog.equals("persCeCompleteazaDocumentele")) {
				LoadSettingsFragment();
			}
		}
	}

	/**
	 * Builds the settings layout in its container form (settingsView with frameLayout hidden) and
	 * re-creates the helpers and paths like Load. It then fills settingsView according to
	 * currentDialog, so callers set currentDialog to alegeModelFactura, bachUpload or divizii
	 * before calling; any other value leaves the container empty.
	 */
	public void LoadSettings()
	{
		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		settings_view = activity.getLayoutInflater().inflate(R.layout.activity_settings, null);
		settings_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(settings_view);

		settingsView = settings_view.findViewById(R.id.settingsView);
		frameLayout = settings_view.findViewById(R.id.act_content);
		tvTitle = settings_view.findViewById(R.id.tvTitle);
		imgDrawerMenu = settings_view.findViewById(R.id.imgDrawerMenu);
		toolbar = settings_view.findViewById(R.id.toolbar);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

		tvTitle.setText("Configurari");
		// On this layout the drawer icon acts as back: it returns to the settings list unless that
		// list is already current.
		imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentDialog.equals("SettingsFragment")){

				}
				else{

					LoadSettingsFragment();
				}
			}
		});


		frameLayout.setVisibility(View.GONE);
		settingsView.setVisibility(View.VISIBLE);
		db1 = new RealmDatabaseHandler(activity);
		utils = new Utils_2();
		okHttpHandler = new OkHttpHandler(activity);
		settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		dirPath = activity.getFilesDir() + "/Factura/reports";
		facturaDir = new File(Environment.getExternalStorageDirectory(), "Download");

		/////////////////////////////////////////////////////////////////////////Alege modelul facturii
		if (currentDialog.equals("alegeModelFactura")) {
			// The menu icon becomes a back arrow while a sub-screen fills settingsView.
			imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);

			tvTitle.setText("Alege Modelul Facturii");

			currentDialog = "alegeModelFactura";

			frameLayout.setVisibility(View.GONE);
			settingsView.setVisibility(View.VISIBLE);

			settingsView.removeAllViews();

			Slide slide2 = new Slide();
			slide2.setSlideEdge(GravityCompat.END);
			TransitionManager.beginDelayedTransition(settingsView,slide2);

			settings_view_alegemodelfactura = activity.getLayoutInflater().inflate(R.layout.settings_view_alegemodelfactura, null);
			settingsView.addView(settings_view_alegemodelfactura);

			Button btnSetInvoiceTemplate = settings_view_alegemodelfactura.findViewById(R.id.btnSetInvoiceTemplate);
			viewPager = settings_view_alegemodelfactura.findViewById(R.id.viewpager);

			// list and adapter are fields, so the pager's pages are replaced each time this branch
			// runs.
			list = new ArrayList<>();

			view1 = activity.getLayoutInflater().inflate(R.layout.view_pager_image, null, false);
			ImageView referenceView = view1.findViewById(R.id.imageView);
			// Template previews are read from the app's files folder; a missing file makes
			// decodeFile return null and that page stays blank.
			File image1 = new File(activity.getFilesDir() + "/Factura/files/Template1.jpg");
			referenceView.setImageBitmap(BitmapFactory.decodeFile(image1.getPath()));

			view2 = activity.getLayoutInflater().inflate(R.layout.view_pager_image, null, false);
			ImageView referenceView1 = view2.findViewById(R.id.imageView);
			File image2 = new File(activity.getFilesDir() + "/Factura/files/Template2.jpg");
			referenceView1.setImageBitmap(BitmapFactory.decodeFile(image2.getPath()));



			list.add(new ModelObject(view1, "TopVanzariClienti"));
			list.add(new ModelObject(view2, "TopVanzariClienti"));
			adapter = new CustomPagerAdapter(activity, list);
			viewPager.setAdapter(adapter);

			InkPageIndicator inkPageIndicator = settings_view_alegemodelfactura.findViewById(R.id.indicator);
			inkPageIndicator.setViewPager(viewPager);

			if (utils.isOnline(activity)) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

				RealmDatabaseHandler db = new RealmDatabaseHandler(activity);
				String userGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE)
						.getString("LoggedInUserName", "");
				// The page preselected comes from settings12; when it is null or holds another
				// template name, the pager stays on page 0.
				if (settings12 != null && settings12.getTemplateFactura() != null) {
					if (settings12.getTemplateFactura().equals("Template1")) {
						viewPager.setCurrentItem(0);
					}

					if (settings12.getTemplateFactura().equals("Template2")) {
						viewPager.setCurrentItem(1);
					}

				}
			}

			// Page 0 maps to Template1 and page 1 to Template2; any other page keeps the Template1
			// default.
			btnSetInvoiceTemplate.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					String template = "Template1";
					if (viewPager.getCurrentItem() == 0) {
						template = "Template1";
					}

					if (viewPager.getCurrentItem() == 1) {
						template = "Template2";
					}

					if (utils.isOnline(activity)) {
						Settings12 settings1 = new Settings12();
						settings1.setTemplateFactura(template);
						settings1.setTemplateFacturaChanged(true);
						settings1.setAddingModifyingDate(new Date());
						settings1.setGuid(java.util.UUID.randomUUID().toString());

						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
							}
						});
						t.start();
					}
					else {
						Toast.makeText(activity, "Internetul este oprit. Setarea a fost salvata doar local!", Toast.LENGTH_LONG).show();
					}
					// The confirmation dialog is shown in every case, online or not.
					new AlertDialog.Builder(activity)
							.setMessage("Ati setat cu success modelul facturii!")
							.setTitle("Informatie.")
							.setCancelable(false)
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							})  .show();
				}
			});
		}

		/////////////////////////////////////////////////////////////////////////Uploadare date
		if (currentDialog.equals("bachUpload")) {
			// Offers the bundled Clienti and Produse spreadsheets for download and file choosers
			// for uploading filled ones.
			imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);

			tvTitle.setText("Uploadare Date");

			currentDialog = "bachUpload";

			frameLayout.setVisibility(View.GONE);
			settingsView.setVisibility(View.VISIBLE);

			settingsView.removeAllViews();

			Slide slide3 = new Slide();
			slide3.setSlideEdge(GravityCompat.END);
			TransitionManager.beginDelayedTransition(settingsView,slide3);

			view_bachupload = activity.getLayoutInflater().inflate(R.layout.settings_view_bachupload, null);
			view_bachupload.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			settingsView.addView(view_bachupload);

			Button btnDownloadFisierClienti = view_bachupload.findViewById(R.id.btnDownloadFisierClienti);
			Button btnDownloadFisierProduse = view_bachupload.findViewById(R.id.btnDownloadFisierProduse);
			Button btnUploadFisierClienti = view_bachupload.findViewById(R.id.btnUploadFisierClienti);
			Button btnUploadFisierProduse = view_bachupload.findViewById(R.id.btnUploadFisierProduse);

			btnDownloadFisierClienti.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The bundled file must exist in app storage; utils.copyFile puts it in
					// Download, and success is judged only by the target file existing afterwards.
					File sourceLocation = new File(activity.getFilesDir() + "/Factura/files/Clienti.xls");
					if (sourceLocation.exists()) {
						File targetLocation = new File(Environment.getExternalStorageDirectory(), "Download/Clienti.xls");

						utils.copyFile(sourceLocation, targetLocation);
						if (targetLocation.exists()){
							final File file = targetLocation;

							final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
							alertDialog.setTitle("Downloadare Completa.");
							alertDialog.setMessage("Fisier Downloadat in " +Environment.getExternalStorageDirectory() +"/Download/Clienti.xls");

							alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Deschide", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									// Opens the copied file through ACTION_VIEW with the Excel
									// MIME type; if no app handles it, ActivityNotFoundException
									// becomes a short toast.
									intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file), "application/vnd.ms-excel");
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
									try {
										activity.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(activity, "Nici o aplicatie instalata pentru a vizualiza fisierul Excel.", Toast.LENGTH_SHORT).show();
									}
								}
							});

							alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"NU", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();
								}
							});

							alertDialog.show();
						}
						else{
							new AlertDialog.Builder(activity)
									.setMessage("Eroare Downloadare fisier! Incercati din nou!")
									.setTitle("Eroare.")
									.setCancelable(false)
									.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									})  .show();
						}
					}
					else{
						new AlertDialog.Builder(activity)
								.setMessage("Fisier Clienti.xls inexistent! Dezinstalati si instalati aplicatia din nou si reincercati!")
								.setTitle("Eroare.")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								})  .show();
					}
				}
			});

			btnDownloadFisierProduse.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					File sourceLocation = new File(activity.getFilesDir() + "/Factura/files/Produse.xls");
					if (sourceLocation.exists()) {
						File targetLocation = new File(Environment.getExternalStorageDirectory(), "Download/Produse.xls");

						utils.copyFile(sourceLocation, targetLocation);
						if (targetLocation.exists()){
							final File file = targetLocation;

							final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
							alertDialog.setTitle("Downloadare Completa.");
							alertDialog.setMessage("Fisier Downloadat in " +Environment.getExternalStorageDirectory() +"/Download/Produse.xls");

							alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Deschide", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file), "application/vnd.ms-excel");
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
									try {
										activity.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(activity, "Nici o aplicatie instalata pentru a vizualiza fisierul Excel.", Toast.LENGTH_SHORT).show();
									}
								}
							});

							alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"NU", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();
								}
							});

							alertDialog.show();
						}
						else{
							new AlertDialog.Builder(activity)
									.setMessage("Eroare Downloadare fisier! Incercati din nou!")
									.setTitle("Eroare.")
									.setCancelable(false)
									.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									})  .show();
						}
					}
					else{
						new AlertDialog.Builder(activity)
								.setMessage("Fisier Produse.xls inexistent! Dezinstalati si instalati aplicatia din nou si reincercati!")
								.setTitle("Eroare.")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								})  .show();
					}
				}
			});

			btnUploadFisierClienti.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The chooser starts in Download, which is created first if it does not exist.
					final File exportDir = new File(Environment.getExternalStorageDirectory(), "Download");
					if (!exportDir.exists()) {
						exportDir.mkdir();
					}

					FileChooser fileChooser = new FileChooser(activity, "Alege fisierul excel complet Clienti (.xlsx)", FileChooser.DialogType.SELECT_FILE, exportDir);
					fileChooser.show(new FileChooser.FileSelectionCallback() {
						@Override
						public void onSelect(File file) {
						}
					});
				}
			});

			btnUploadFisierProduse.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					final File exportDir = new File(Environment.getExternalStorageDirectory(), "Download");
					if (!exportDir.exists()) {
						exportDir.mkdir();
					}

					FileChooser fileChooser = new FileChooser(activity, "Alege fisierul excel complet Produse (.xlsx)", FileChooser.DialogType.SELECT_FILE, exportDir);
					fileChooser.show(new FileChooser.FileSelectionCallback() {
						@Override
						public void onSelect(File file) {
						}
					});
				}
			});
		}

		/////////////////////////////////////////////////////////////////////////Divizii
		if (currentDialog.equals("divizii")) {
			// Lets the user pick a division type (banks or units of measure) and delete entries of
			// that type from the local Realm database.
			tvTitle.setText("Banci si Unitati de masura");
			imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);

			currentDialog = "divizii";

			settingsView.removeAllViews();
			frameLayout.setVisibility(View.GONE);
			settingsView.setVisibility(View.VISIBLE);

			Slide slide4 = new Slide();
			slide4.setSlideEdge(GravityCompat.END);
			TransitionManager.beginDelayedTransition(settingsView,slide4);

			view_divizii = activity.getLayoutInflater().inflate(R.layout.dialog_diviziisettings, null);
			view_divizii.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			settingsView.addView(view_divizii);

			Button btnDeleteDivision = view_divizii.findViewById(R.id.btnDeleteDivision);

			final Spinner cbxDivision = view_divizii.findViewById(R.id.cbxDivision);
			final Spinner cbxDivisionData = view_divizii.findViewById(R.id.cbxDivisionData);

			// Column 1 is the label shown, column 2 the key passed to GetDivisionsByDivisionName1
			// and used again after a delete to reload the entries.
			ArrayList<ListItem> dataDivisions = new ArrayList<>();
			dataDivisions.add(new ListItem("", null, null, new Column("", "Banci"), new Column("", "Bank"), null, null, null, null, null, null, null, null, null, null, null, null, 0, 0));
			dataDivisions.add(new ListItem("", null, null, new Column("", "Unitati de masura"), new Column("", "UnitMeasure"), null, null, null, null, null, null, null, null, null, null, null, null, 0, 0));

			CustomArrayAdapter adapterDivisions = new CustomArrayAdapter(activity, R.id.tvCol1, dataDivisions);
			cbxDivision.setAdapter(adapterDivisions);
			cbxDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Selecting a type reloads the second spinner from the local database for that
					// key.
					ListItem SelectedItem = (ListItem) cbxDivision.getSelectedItem();
					ArrayList<Division2> dataDivisions = new ArrayList<>();
					dataDivisions = db1.GetDivisionsByDivisionName1(SelectedItem.get_col2().get_colData());
					DivisionArrayAdapter adapterDivisions = new DivisionArrayAdapter(activity, R.id.tvCol1, dataDivisions);
					cbxDivisionData.setAdapter(adapterDivisions);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			btnDeleteDivision.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if(cbxDivisionData.getSelectedItem() != null){
						ListItem SelectedItem = (ListItem) cbxDivision.getSelectedItem();
						// The type key is kept in selectedTable so the confirmation callback can
						// reload the same type after deleting.
						selectedTable = SelectedItem.get_col2().get_colData();
						final Division2 SelectedBank = (Division2) cbxDivisionData.getSelectedItem();

						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage("Esti sigur ca vrei sa stergi Divizia?");
						builder.setTitle("Stergere!");
						builder.setCancelable(false);
						builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// DeleteDivision returns "offline" when only the local copy was
								// removed; any other string is shown to the user as is.
								String response = db1.DeleteDivision(SelectedBank.getGuid());
								if (response.equals("offline")) {
									Toast.makeText(activity, "Internet Oprit. Divizia a fost stearsa doar din baza de date locala.", Toast.LENGTH_LONG).show();
								} else {
									new AlertDialog.Builder(activity)
											.setMessage(response)
											.setTitle("Informatie.")
											.setCancelable(false)
											.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													dialog.dismiss();
												}
											})  .show();
								}
								ArrayList<Division2> divisions = new ArrayList<>();
								divisions = db1.GetDivisionsByDivisionName1(selectedTable);
								DivisionArrayAdapter adapterDivisions = new DivisionArrayAdapter(activity, R.id.tvCol1, divisions);
								cbxDivisionData.setAdapter(adapterDivisions);
							}
						});
						builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						final AlertDialog alert = builder.create();
						alert.setIcon(android.R.drawable.ic_dialog_alert);
						alert.show();
					}
					else{
						new AlertDialog.Builder(activity)
								.setMessage("Selecteaza un element!")
								.setTitle("Eroare!")
								.setCancelable(false)
								.setPositiveButton("ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								}) .show();
					}
				}
			});
		}
	}

	/**
	 * Shows a two-item horizontal picker of invoice models. The stored choice arrives as Model1 or
	 * Model2 in ResponseMessage from GetSettingsModelFactura, and saving sends the choice through
	 * SchimbaModelFactura. It re-creates the shared helpers itself like the other screens.
	 */
	public void ModelFactura() {
		db1 = new RealmDatabaseHandler(activity);
		utils = new Utils_2();
		okHttpHandler = new OkHttpHandler(activity);
		settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_model_factura = activity.getLayoutInflater().inflate(R.layout.view_model_factura, null);
		view_model_factura.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_model_factura);

		tvTitle = view_model_factura.findViewById(R.id.tvTitle);
		ImageView imgBack = view_model_factura.findViewById(R.id.imgBack);
		toolbar = view_model_factura.findViewById(R.id.toolbar);
		tvLoading1 = view_model_factura.findViewById(R.id.tvLoading);
		TextView btnSave = view_model_factura.findViewById(R.id.btnSave);

		itemPicker = view_model_factura.findViewById(R.id.picker);
		InkPageIndicator inkPageIndicator = view_model_factura.findViewById(R.id.indicator);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));

		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

		tvTitle.setText("");

		currentDialog = "modelFactura";

		ArrayList<Image> list = new ArrayList<>();
		Image image1 = new Image(R.drawable.model1);
		list.add(image1);
		Image image2 = new Image(R.drawable.model2);
		list.add(image2);

		// The picker gets the plain adapter, so its positions are exactly 0 and 1 for the two
		// images, which the save and preselect code expects.
		ModelPicker adapter = new ModelPicker(list);
		infiniteAdapter = InfiniteScrollAdapter.wrap(adapter);
		itemPicker.setAdapter(adapter);
		itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
		itemPicker.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
		itemPicker.setSlideOnFling(true);

		try {
			String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

			SendReciveData2 sendReciveData2 = new SendReciveData2();
			sendReciveData2.setCumparatorGuid(CumparatorGuid);

			activity.loadingDialog.show();
			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.OkHttpCall("api/sync/GetSettingsModelFactura", sendReciveData2);
			okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
					// Only the exact codes Model1 and Model2 move the picker; any other reply
					// leaves it on the first item.
					if (data != null && data.getResponseMessage() != null){
						if (data.getResponseMessage().equals("Model1")){
							itemPicker.scrollToPosition(0);
						}

						if (data.getResponseMessage().equals("Model2")){
							itemPicker.scrollToPosition(1);
						}
					}
				}
			}));
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		imgBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				LoadSettingsFragment();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (itemPicker.getCurrentItem() == 0){
						model = "Model1";
					}

					if (itemPicker.getCurrentItem() == 1){
						model = "Model2";
					}

					String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
					SendReciveData2 sendReciveData2 = new SendReciveData2();
					sendReciveData2.setCumparatorGuid(CumparatorGuid);
					// The model code travels in the request's Guid field, next to the
					// CumparatorGuid.
					sendReciveData2.setGuid(model);

					activity.loadingDialog.show();
					OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
					okHttpHandler.OkHttpCall("api/sync/SchimbaModelFactura", sendReciveData2);
					okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The success toast and the return to the settings list happen only
							// when a response arrives; a null one shows a server error instead.
							activity.loadingDialog.dismiss();
							if (data == null){
								Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
								return;
							}
							Toast.makeText(activity, "Setare salvata cu success!", Toast.LENGTH_LONG).show();
							LoadSettingsFragment();
							if (data != null){
								data.getResponseMessage();
							}
						}
					}));
				}
				catch (Exception ex){
					ex.printStackTrace();
				}
			}
		});

	}

	/**
	 * Account deletion screen: after confirmation it calls the generic endpoint with method name
	 * DeleteCumparator, then logs the user out locally and opens LoginActivity.
	 */
	public void StergereCont(){
		db1 = new RealmDatabaseHandler(activity);
		utils = new Utils_2();
		okHttpHandler = new OkHttpHandler(activity);
		settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		activity.mainView.removeAllViews();
		Slide slide = new Slide();
		slide.setSlideEdge(GravityCompat.END);
		TransitionManager.beginDelayedTransition(activity.mainView,slide);

		view_model_factura = activity.getLayoutInflater().inflate(R.layout.view_delete_account, null);
		view_model_factura.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.mainView.addView(view_model_factura);

		tvTitle = view_model_factura.findViewById(R.id.tvTitle);
		ImageView imgBack = view_model_factura.findViewById(R.id.imgBack);
		toolbar = view_model_factura.findViewById(R.id.toolbar);
		Button btnDelete = view_model_factura.findViewById(R.id.btnDelete);

		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
		tvTitle.setText("Stergere cont");
		currentDialog = "deleteAccount";

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoadSettingsFragment();
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Stergere cont! Esti sigur ca vrei sa stergi contul?");
				builder.setTitle("Stergere cont!");
				builder.setCancelable(false);
				builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						try {
							String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
							activity.loadingDialog.show();

							SendReciveData2 sendReciveData2 = new SendReciveData2();
							sendReciveData2.setCumparatorGuid(CumparatorGuid);
							// As with the VAT list, the server picks its action from this method
							// name.
							sendReciveData2.setMethodName("DeleteCumparator");
							OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
							okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
							okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.loadingDialog.dismiss();
									if (data != null && data.getResponseMessage() != null){
										Toast.makeText(activity, "Cont Sters cu success!", Toast.LENGTH_LONG).show();
									}
									// The local logout runs whatever the server answered; only the
									// toast depends on a reply with a message. The values are
									// overwritten instead of removed, so readers defaulting to "-"
									// see "--" for CumparatorGuid afterwards.
									SharedPreferences settings3 = activity.getSharedPreferences(PREFS_NAME, 0);
									SharedPreferences.Editor editor3 = settings3.edit();
									editor3.putString("CumparatorGuid", "--");
									editor3.apply();

									// commit writes synchronously, while apply above writes in the
									// background; both edit the same preferences file.
									SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
									editor.putString("UserGuid", "---");
									editor.commit();
									SharedPreferences.Editor editor2 = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
									editor2.putBoolean("LoggedIn", false);
									editor2.commit();

									// The login screen is opened on top; this activity is not
									// finished here.
									Intent intent = new Intent(activity, LoginActivity.class);
									activity.startActivity(intent);

								}
							}));
						}
						catch (Exception ex){
							ex.printStackTrace();
						}
					}
				});
				builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				final AlertDialog alert = builder.create();
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		});

	}

	/**
	 * Saves selectedFirm as the invoicing firm through SaveFirmaCeFactureaza, then shows a notice
	 * and writes the firm name into this screen's label and the activity's drawer header. That
	 * update happens only for a reply with a message, and DateFirma must be showing, since tvFirmaCeFactureaza
	 * belongs to its layout. With no firm selected it does nothing.
	 */
	public void SelectFirm(){
		if (selectedFirm != null){
			try {
				activity.loadingDialog.show();

				String CumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

				SendReciveData2 sendReciveData2 = new SendReciveData2();
				sendReciveData2.setCumparatorGuid(CumparatorGuid);
				// The firm is identified by its Guid alone; the name shown afterwards comes from
				// the local selectedFirm, not from the server.
				sendReciveData2.setGuid(selectedFirm.getGuid());

				OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
				okHttpHandler.OkHttpCall("api/sync/SaveFirmaCeFactureaza", sendReciveData2);
				okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.loadingDialog.dismiss();
						if (data == null || data.getResponseMessage() == null){
							Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
							return;
						}

						new AlertDialog.Builder(activity)
								.setMessage("Firma ce factureaza a fost schimbata cu success cu " + selectedFirm.getFirmName() +".")
								.setTitle("Informatie.")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								})  .show();

						tvFirmaCeFactureaza.setText(selectedFirm.getFirmName());
						activity.tvMenuHeader.setText(selectedFirm.getFirmName() );
					}
				}));
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Input field of the edit-rate dialog, kept as a field so the save listener reads the current
	 * text.
	 */
	EditText name;
	/**
	 * Pager adapter of the template chooser in LoadSettings, replaced each time that branch runs.
	 */
	CustomPagerAdapter adapter;
	/**
	 * Model picker of ModelFactura; getCurrentItem on it decides the model that is saved.
	 */
	DiscreteScrollView itemPicker;
	/**
	 * Wrapper built around the ModelFactura adapter; the picker itself is given the plain adapter.
	 */
	InfiniteScrollAdapter<?> infiniteAdapter;

	private static boolean containsQuery(String field, String query) {
		return field != null && field.toLowerCase().contains(query);
	}
}
