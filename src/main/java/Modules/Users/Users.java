/*
 * Runs the user-account screens of the host activity, swapping a list, a filter form, an add/edit
 * form and a detail view in and out of activity.mainView. Each screen method clears that
 * container, starts a slide transition, inflates or re-attaches its layout, wires listeners and
 * sets currentView, which OnBackPressed reads to pick the way back. User data comes from a remote
 * endpoint through OkHttpHandler with a SendReciveData2 request, and each reply is applied on the
 * UI thread. Load must run first because it creates db1, which every list refresh uses, and then
 * builds the list screen. Shared fields such as usersList, selectedUser, position and the filter
 * strings carry state from one screen to the next.
 */
package Modules.Users;

import Adapters.UsersAdapter;

import Handlers.OkHttpHandler;
import Handlers.RecyclerTouchListener;

import Repository.RealmDatabaseHandler;

import PrivaRa.SendReciveData2;
import PrivaRa.User;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import jxl.Cell;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Holds view references and navigation state for the user screens. The constructor casts its
 * context to BaseActivity1, so any other kind of Context fails right away with a
 * ClassCastException.
 */
public class Users {

    //region Initializare variabile
    //------------------------------------------------------------//
    //---------------------INITIALIZARE VARIABILE-------------------//
    //-------------------------------------------------------------//
    public Toolbar toolbar;
    /**
     * Screen-level views are rebound every time a screen is built, so after navigation these
     * fields point at the views of the current screen, not the list screen.
     */
    TextView tvTitle, tvLoading;
    Utils_2 utils;
    ProgressDialog progressDialog;
    RecyclerView lstUsers;
    ImageView imgDrawerMenu ,imgMenu ,imgSerarch;
    TextView tvUserName , tvPassword ,tvFirstName,tvLastName;
    /**
     * Last list received from the server after local filtering; the adapter, the row click handler
     * and the Excel export all index into it, so a row position maps directly to an element here.
     */
    ArrayList<User> usersList;

    /**
     * currentView holds one of "ListaUtilizatori", "AddEditUser", "VizualizareUtilizator" or
     * "FilterList"; mode1 keeps the mode passed to AddEditUser so listeners created there can read
     * it later; tbxUserName1 and tbxPassword1 are the filter strings applied on each refresh.
     */
    String currentView , mode1,tbxUserName1,tbxPassword1;

    /**
     * Name of the shared preferences file from which every request reads CumparatorGuid.
     */
    public static final String PREFS_NAME = "LoginStore";
    /**
     * First visible row, recorded when scrolling stops, so a refresh can scroll the rebuilt list
     * back to the same place.
     */
    int position;
    public String invoiceAddEditMode;
    /**
     * Set by tapping a list row; VizUtilizator and the Edit mode of AddEditUser dereference it, so
     * it must be set before either runs.
     */
    public User selectedUser;
    /**
     * The same EditText fields are bound by both the add/edit form and the filter form, so they
     * always refer to whichever of those two screens was built last.
     */
    EditText tbxConfirmPassword ,tbxFirstName ,tbxLastName,tbxUserName , tbxPassword;


    TextView emptyView,passwordStrencth;
    /**
     * Read by the drawer icon handler installed in ListaUtilizatori1; selectUser starts true, so
     * the first tap there goes to the invoices screen instead of the drawer.
     */
    public boolean selectUser = true;
    public boolean selectNirUser = true;
    View addUser_View,users_list,viewViewUser,view_filter_invoices;
    Context context;
    BaseActivity1 activity;
    DrawerLayout drawerLayout;
    RealmDatabaseHandler db1;
    /**
     * strencth is the latest result of calculateStrength, set by the password watcher and required
     * by save; filtreActive tells the filter form whether to prefill the stored filter strings.
     */
    boolean strencth, filtreActive;
    SwipeRefreshLayout refreshView;
    FloatingActionButton fab;
    //endregion


    //region Metode generale Constructor + Load +Back Button
    //------------------------------------------------------------//
    //---------------------METODE GENERALE-------------------------//
    //-------------------------------------------------------------//
    public Users(Context context) {
        this.context = context;
        // The cast also gives access to the activity's shared members (mainView, drawer,
        // loadingDialog, invoices, users) used throughout.
        activity =  (BaseActivity1) context;
    }
    /**
     * Entry point: it must run before any other screen method, because db1 created here is used by
     * every list refresh, and it ends by building the list screen.
     */
    public void Load(){
        db1= new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        ListaUtilizatori();
    }
    /**
     * Re-attaches the users_list view built by ListaUtilizatori instead of inflating a new one, so
     * the adapter, scroll listener and menu handlers survive; it needs ListaUtilizatori to have
     * run at least once, or users_list is null.
     */
    public void ListaUtilizatori1()
    {
        //region Transition
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        //endregion
        users_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // removeAllViews above detached users_list from the container, so it can be added again
        // here without having a parent.
        activity.mainView.addView(users_list);
        //region ImageVIew
        imgDrawerMenu= users_list.findViewById(R.id.imgDrawerMenu);
        //endregion
        currentView = "ListaUtilizatori";
        //region menu
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentView.equals("ListaUtilizatori") && selectUser == false){
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }}
                else if (currentView.equals("ListaUtilizatori") && selectUser == true){
                    activity.invoices.Load();
                    activity.invoices.selectItem=true;
                    activity.users.selectUser = false;
                } else if (currentView.equals("ListaUtilizatori") && selectNirUser == true){
                    activity.users.selectNirUser = false;
                }else {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }}
            }
        });
        //endregion
        RefreshUsersList();
    }
    /**
     * Builds the list screen from scratch: new layout, toolbar styling, swipe-to-refresh,
     * RecyclerView setup, the first data request and all menu, search and add handlers.
     */
    public void ListaUtilizatori(){
        //region Transition
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        //endregion
        users_list = activity.getLayoutInflater().inflate(R.layout.activity_users1, null);
        users_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(users_list);
        //region Toolbar + ImageView + TextView+ListView+FAB
        imgDrawerMenu= users_list.findViewById(R.id.imgDrawerMenu);
        tvTitle = users_list.findViewById(R.id.tvTitle);
        imgMenu = users_list.findViewById(R.id.imgMenu);
        imgSerarch = users_list.findViewById(R.id.imgSerarch);
        fab = users_list.findViewById(R.id.fab);
        drawerLayout = activity.findViewById(R.id.drawer_layout1);
        refreshView = users_list.findViewById(R.id.refreshView);
        toolbar = users_list.findViewById(R.id.toolbar);
        tvLoading= users_list.findViewById(R.id.tvLoading);
        //endregion
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));
        tvTitle.setText("Utilizatori");
        lstUsers = users_list.findViewById(R.id.lstUsers);
        emptyView = users_list.findViewById(R.id.empty_view);
        fab = users_list.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        currentView = "ListaUtilizatori";
        refreshView.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Queued with post so it runs after the view is attached; setRefreshing(false) runs as
        // soon as RefreshUsersList returns, and the reply itself is handled by that method's
        // listener.
        refreshView.post(new Runnable()  {
            @Override
            public void run() {
                RefreshUsersList(); refreshView.setRefreshing(false); } });

        // A swipe makes the same call: it starts a new request and turns the spinner off at once,
        // while the loading dialog shows until the reply arrives.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {  RefreshUsersList(); refreshView.setRefreshing(false); }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        lstUsers.setLayoutManager(linearLayoutManager);
        lstUsers.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        lstUsers.setItemAnimator(new DefaultItemAnimator());
        // Only an idle state is handled, so position is read once per scroll instead of on every
        // frame.
        lstUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager mLayoutManager;
                    mLayoutManager = ((LinearLayoutManager) lstUsers.getLayoutManager());
                    position = mLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });

        // Empties the filter strings before the first refresh, so a rebuilt list screen always
        // starts unfiltered.
        tbxUserName1="";
        tbxPassword1="";

        RefreshUsersList();

        //region menu
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                    activity.drawer.closeDrawer(GravityCompat.START);
                } else {
                    activity.drawer.openDrawer(GravityCompat.START);
                } } });
        // Drawer toggle bound to this screen's toolbar; opening the drawer calls
        // invalidateOptionsMenu so the activity rebuilds its options menu.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, activity.drawer, toolbar, 0, 0) {
            public void onDrawerClosed(View view) { super.onDrawerClosed(view); }
            public void onDrawerOpened(View drawerView) { super.onDrawerOpened(drawerView);
                SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                activity.invalidateOptionsMenu(); } };
        activity.drawer.setDrawerListener(toggle);

        // Builds the overflow popup from the shared main menu and leaves only the Excel export
        // item visible.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.main, popup.getMenu());
                popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popup.getMenu().findItem(R.id.action_save).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportexcel).setVisible(true);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Export writes Lista_Utilizatori.xls into the app's internal files
                        // directory, with a header in row 0 and one row per user. It closes the
                        // workbook, then opens the file through a FileProvider content URI with a
                        // read grant.
                        if (id == R.id.action_exportexcel) {
                            try {
                                WritableSheet excelSheet;
                                String csvFile = "Lista_Utilizatori.xls";
                                File file = new File(activity.getFilesDir(), csvFile);
                                WorkbookSettings wbSettings = new WorkbookSettings();
                                // jxl takes the locale from these settings; it is set before the
                                // workbook is created because createWorkbook receives the settings
                                // object.
                                wbSettings.setLocale(new Locale("en", "EN"));
                                WritableWorkbook workbook;
                                workbook = Workbook.createWorkbook(file, wbSettings);
                                try {
                                excelSheet = workbook.createSheet("Lista Utilizatori", 0);

                                Label label = new Label(0, 0, "Nume");excelSheet.addCell(label);
                                Label label1 = new Label(1, 0, "Prenume");excelSheet.addCell(label1);
                                Label label2_1 = new Label(2, 0, "Utilizator");excelSheet.addCell(label2_1);
                                Label label4_1 = new Label(3, 0, "Parola");excelSheet.addCell(label4_1);
                                for(User use : usersList)
                                {
                                    // Each user sits one row below its list index to leave room
                                    // for the header; the first user, at index 0, goes to row 1.
                                    int line = usersList.indexOf(use) + 1;

                                    Label cel_1 = new Label(0,line,use.getFirstName());excelSheet.addCell(cel_1);
                                    Label cel_2 =new Label(1,line,use.getLastName());excelSheet.addCell(cel_2);
                                    Label cel_2_1 =new Label(2,line,use.getUserName());excelSheet.addCell(cel_2_1);
                                    // The password column always gets a fixed mask, never the
                                    // stored password.
                                    Label cel_4_1 =new Label(3,line, "******");excelSheet.addCell(cel_4_1);
                                }

                                // Column widths are fitted after all cells are added, so the
                                // widest value in each column is already present.
                                sheetAutoFitColumns(excelSheet);
                                workbook.write();
                                } finally {
                                    // Closing in finally frees the workbook even when a cell write
                                    // fails; that exception then reaches the outer catch and shows
                                    // the error Snackbar.
                                    workbook.close();
                                }

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The authority must match the FileProvider declared for the app's
                                // package, or getUriForFile throws and the export ends in the
                                // catch below.
                                Uri uri = FileProvider.getUriForFile(activity,activity.getPackageName() + ".provider",file);

                                intent.setDataAndType(uri,"application/vnd.ms-excel") ;
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Snackbar.make(activity.findViewById(R.id.mainView), "Eroare la exportul Excel!", Snackbar.LENGTH_LONG).show();
                            }

                        }
                        // Returns true for every item, so the popup treats each click as handled.
                        return true;
                    }
                });

                popup.show();
            } });
        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterUsersListView();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddEditUser("Add");
            }
        });

        //endregion
        lstUsers.addOnItemTouchListener(new RecyclerTouchListener(activity,
                lstUsers, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position comes from the adapter built from usersList, so it indexes the same
                // list; a tap only records the selection.
                selectedUser = usersList.get(position);
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
    /**
     * Requests the user list for the stored CumparatorGuid and, on reply, filters it through db1
     * with the filter strings, installs a new adapter, swaps the list and empty view, and restores
     * the scroll position.
     */
    public void RefreshUsersList(){
        try{
            tvLoading.setVisibility(View.VISIBLE);
            // The loading dialog stays up until the reply listener dismisses it.
            activity.loadingDialog.show();
            //BuildUrlAndRequest
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            // When no CumparatorGuid is stored, "-" is sent in its place.
            String CumparatorGuid = prefs.getString("CumparatorGuid", "-");

            SendReciveData2 request = new SendReciveData2();
            request.setCumparatorGuid(CumparatorGuid);
            request.setMethodName("GetUsersList");
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", request);
            // The reply is posted to the UI thread because every step below touches views.
            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    // If data or its user list is null, only the loading dialog is dismissed;
                    // usersList, the adapter and the loading text keep their previous state.
                    if(data!=null){
                        if(data.getUserList()!=null){
                            usersList = data.getUserList();
                            // Needs db1 from Load; with both filter strings empty, as after
                            // ListaUtilizatori, this works on the full server list.
                            usersList = db1.GetUsersListWithFilters(usersList,tbxUserName1,tbxPassword1);
                            UsersAdapter adapter = new UsersAdapter(usersList,activity);
                            lstUsers.setHasFixedSize(true);
                            // A new adapter is set on each refresh instead of updating the old
                            // one, so the click handler's positions always match the newly
                            // filtered usersList.
                            lstUsers.setAdapter(adapter);
                            tvLoading.setVisibility(View.GONE);
                            LayoutAnimationController animation1 = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                            lstUsers.setLayoutAnimation(animation1);
                            // An empty result hides both the list and its swipe container and
                            // shows emptyView in their place; a non-empty one reverses that.
                            if(usersList.isEmpty()){lstUsers.setVisibility(View.GONE); refreshView.setVisibility(View.GONE); emptyView.setVisibility(View.VISIBLE);}
                            else{lstUsers.setVisibility(View.VISIBLE); refreshView.setVisibility(View.VISIBLE); emptyView.setVisibility(View.GONE);}
                            // Scrolls back to the last idle first-visible row recorded by the
                            // scroll listener.
                            if(lstUsers != null) { lstUsers.scrollToPosition(position); }

                        }
                    }
                }
            }));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the form for mode "Add" or "Edit"; Edit prefills from selectedUser and titles the
     * screen with its user name, while Add starts empty.
     */
    public void AddEditUser(String mode) {
        // Kept in a field so the cancel and save listeners can read the mode after this method
        // returns.
        mode1=mode;
        //region Transition
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        //endregion
        addUser_View = activity.getLayoutInflater().inflate(R.layout.viewaddedituser, null);
        addUser_View.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(addUser_View);
        addUser_View.setBackgroundColor(Color.parseColor("#E8E8E8"));
        //region Toolbar + ImageView + TextView
        ImageView imgCancel = addUser_View.findViewById(R.id.imgCancel);
        tvTitle =addUser_View.findViewById(R.id.tvTitle);
        ImageView imgSave = addUser_View.findViewById(R.id.imgSave);
        tbxUserName = addUser_View.findViewById(R.id.tbxUserName);
        tbxPassword = addUser_View.findViewById(R.id.tbxPassword);
        tbxConfirmPassword = addUser_View.findViewById(R.id.tbxConfirmPassword);
        passwordStrencth = addUser_View.findViewById(R.id.passwordStrencth);
        toolbar = addUser_View.findViewById(R.id.toolbar);
        tbxFirstName = addUser_View.findViewById(R.id.tbxFirstName);
        tbxLastName = addUser_View.findViewById(R.id.tbxLastName);
        //endregion
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        currentView = "AddEditUser";
        if(mode.equals("Edit")){
            tvTitle.setText(selectedUser.getUserName());
        }else if(mode.equals("Add")){
            tvTitle.setText("Adaugare Utilizator");
        }
        // Registered before the Edit prefill below, so setting the stored password fires the
        // strength check too and strencth matches the prefilled value; in the other order strencth
        // would keep its previous value.
        tbxPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                strencth=calculateStrength(s.toString());
            }
        });
        // Copies the selected user's fields into the form, with the stored password placed in both
        // password boxes so they match.
        if(mode == "Edit"){
            tbxFirstName.setText(selectedUser.getFirstName());
            tbxLastName.setText(selectedUser.getLastName());
            tbxUserName.setText(selectedUser.getUserName());
            tbxPassword.setText(selectedUser.getPassword());
            tbxConfirmPassword.setText(selectedUser.getPassword());
        }
        // Cancel asks for confirmation; "DA" goes back to the detail view when editing and
        // rebuilds the list screen when adding, and "NU" only closes the dialog.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Utilizator?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(mode1.equals("Edit")){
                            VizUtilizator();
                        }else{
                            ListaUtilizatori();
                        }
                    } });
                builder.setPositiveButton("NU",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alertDialog, int id) {
                        alertDialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                alertDialog.show();
            }
        });
        // Save checks the fields in order and marks each empty one; each failing check takes
        // focus, so the last failing field ends up focused, and the request is sent only if every
        // check passes.
        imgSave.setOnClickListener(new View.OnClickListener() {
            //region imgSave
            @Override
            public void onClick(View v) {
                String password = tbxPassword.getText().toString();
                String cnfPassword = tbxConfirmPassword.getText().toString();
                String userName = tbxUserName.getText().toString();
                if (tbxFirstName.getText().toString().isEmpty()) {
                    tbxFirstName.setError("Introduceti Numele!");
                    tbxFirstName.requestFocus();
                }
                if (tbxLastName.getText().toString().isEmpty()) {
                    tbxLastName.setError("Introduceti Prenumele!");
                    tbxLastName.requestFocus();
                }
                if (userName.toString().isEmpty()) {
                    tbxUserName.setError("Introduceti Utilizatorul!");
                    tbxUserName.requestFocus();
                }
                if (userName.toString().isEmpty()) {
                    tbxUserName.setError("Introduceti Utilizatorul!");
                    tbxUserName.requestFocus();
                }
                if (password.toString().isEmpty()) {
                    tbxPassword.setError("Introduceti Parola!");
                    tbxPassword.requestFocus();
                }
                if (cnfPassword.toString().isEmpty()) {
                    tbxConfirmPassword.setError("Confirmati Parola!");
                    tbxConfirmPassword.requestFocus();
                }
                // The mismatch check runs only when both password boxes are filled, so an empty
                // box shows only its own required-field error.
                if (!cnfPassword.toString().isEmpty() && !password.toString().isEmpty() && !cnfPassword.equals(password)) {
                    tbxConfirmPassword.setError("Parola trebuie sa fie egala cu Confirma Parola!");
                    tbxPassword.setError("Parola trebuie sa fie egala cu Confirma Parola!");
                    tbxConfirmPassword.requestFocus();
                }
                // strencth must be true, which calculateStrength gives only for a score above 6,
                // so a password that passes every other check is still refused until it is strong
                // enough.
                if (strencth && password.equals(cnfPassword) && !userName.isEmpty() && !password.isEmpty() && !cnfPassword.isEmpty() && !tbxFirstName.getText().toString().isEmpty() && !tbxLastName.getText().toString().isEmpty()) {
                    // In Edit mode selectedUser is changed in place before the request is sent, so
                    // the detail view opened on reply shows the new values.
                    if(mode1 =="Edit"){
                        try {
                            activity.loadingDialog.show();
                            //BuildUrlAndRequest
                            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
                            String CumparatorGuid = prefs.getString("CumparatorGuid", "-");

                            selectedUser.setFirstName(tbxFirstName.getText().toString());
                            selectedUser.setLastName(tbxLastName.getText().toString());
                            selectedUser.setUserName(tbxUserName.getText().toString());
                            selectedUser.setPassword(tbxPassword.getText().toString());

                            SendReciveData2 request = new SendReciveData2();
                            request.setUser(selectedUser);
                            // The request's guid field carries the mode string ("Edit" or "Add").
                            request.setGuid(mode1);
                            request.setMethodName("AddEditUser");
                            activity.loadingDialog.show();
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", request);
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if(data!=null){
                                        if(data.getResponseMessage()!=null){
                                            Snackbar.make(activity.findViewById(R.id.mainView), data.getResponseMessage(), Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null).show();
                                            // A reply with a message shows it and opens the detail
                                            // view, which reads the updated selectedUser.
                                            VizUtilizator();
                                        }
                                    }
                                }
                            }));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else
                    {
                        try {
                            //region GetPreferences
                            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                            String CumparatorGuid = prefs.getString("CumparatorGuid", "-");
                            //endregion
                            //region Adding User
                            User u = new User();
                            u.setFirstName(tbxFirstName.getText().toString());
                            u.setLastName(tbxLastName.getText().toString());
                            u.setUserName(userName);
                            u.setPassword(password);
                            u.setCumparatorGuid(CumparatorGuid);
                            u.setAddingModifyingDate(new Date());
                            u.setGuid(UUID.randomUUID().toString());
                            //endregion
                            //region Building Request
                            SendReciveData2 request = new SendReciveData2();
                            request.setUser(u);
                            request.setGuid(mode1);
                            request.setMethodName("AddEditUser");
                            //endregion
                            //region Sending Data to Sync
                            activity.loadingDialog.show();
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", request);
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if(data!=null){
                                        if(data.getResponseMessage()!=null){
                                            Snackbar.make(activity.findViewById(R.id.mainView), data.getResponseMessage(), Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null).show();
                                            // After a successful add, the list screen is rebuilt
                                            // from scratch, which also clears the filter strings
                                            // before it reloads.
                                            ListaUtilizatori();
                                        }
                                    }
                                }
                            }));
                            //endregion
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            //endregion
        });
    }
    /**
     * Shows selectedUser's fields read-only and offers delete, edit and back; selectedUser must be
     * set before this is called.
     */
    public void VizUtilizator() {
        //region Transition
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        //endregion
        viewViewUser = activity.getLayoutInflater().inflate(R.layout.viewviewuser, null);
        viewViewUser.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(viewViewUser);
        //region ImageView + TextView +Other
        ImageView imgDelete = viewViewUser.findViewById(R.id.imgDelete);
        tvTitle = viewViewUser.findViewById(R.id.tvTitle);
        ImageView imgEdit = viewViewUser.findViewById(R.id.imgEdit);
        ImageView imgBack = viewViewUser.findViewById(R.id.imgBack);
        toolbar = viewViewUser.findViewById(R.id.toolbar);
        //endregion
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        currentView = "VizualizareUtilizator";
        tvTitle.setText("Vizualizare Utilizator");
        //region DetailsInitialization
        tvUserName = viewViewUser.findViewById(R.id.tvUserName);
        tvPassword = viewViewUser.findViewById(R.id.tvPassword);
        tvFirstName = viewViewUser.findViewById(R.id.tvFirstName);
        tvLastName = viewViewUser.findViewById(R.id.tvLastName);
        //endregion
        //region Details
        tvUserName.setText(selectedUser.getUserName());
        tvPassword.setText(selectedUser.getPassword());
        // The password text is set in full, and the transformation method draws it as dots.
        tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tvFirstName.setText(selectedUser.getFirstName());
        tvLastName.setText(selectedUser.getLastName());
        //endregion
        //region Delete Button
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa stergi Utilizatorul '" + selectedUser.getUserName() + "' ?");
                builder.setTitle("Stergere!");
                builder.setCancelable(false);
                builder.setNegativeButton("DA",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is dismissed before the request starts, so only the loading
                        // dialog is showing while the call runs.
                        dialog.dismiss();
                        try{
                            SendReciveData2 request = new SendReciveData2();
                            request.setGuid(selectedUser.getGuid());

                            activity.loadingDialog.show();
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/DeleteUser", request);
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if(data!=null){
                                        if(data.getResponseMessage()!=null){
                                            Snackbar.make(activity.findViewById(R.id.mainView), data.getResponseMessage(), Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null).show();
                                            ListaUtilizatori();
                                        }
                                    }
                                }
                            }));
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }});
                builder.setPositiveButton("NU",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            } });
        //endregion
        //region Edit Button
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form in Edit mode on the same selectedUser, which is already set
                // because this view was built from it.
                AddEditUser("Edit");
            } });
        //endregion
        //region Back Button
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back re-attaches the existing list screen and refreshes it, instead of
                // rebuilding it.
                ListaUtilizatori1();
            } });
        //endregion
    }
    /**
     * Sets each column's width from its longest trimmed cell text, capped at 255 characters. For
     * example, a longest value "Utilizator" of 10 characters gives 10 * 256 + 100 = 2660 width
     * units.
     */
    public void sheetAutoFitColumns(WritableSheet sheet)
    {
        for (int i = 0; i < sheet.getColumns(); i++)
        {
            Cell[] columns = sheet.getColumn(i);
            // Columns with no cells have nothing to measure and keep their default width.
            if (columns.length == 0) continue;

            int longestStrLen = -1;

            for (int j = 0; j < columns.length; j++)
            {
                if (columns[j].getContents().length() > longestStrLen)
                {
                    String cont = columns[j].getContents();
                    // Empty cells are skipped, so a column of only blank cells keeps longestStrLen
                    // at -1 and is left unchanged below.
                    if (cont == null || cont.isEmpty()) continue;
                    longestStrLen = cont.trim().length();
                }
            }

            /* If no text was found in the column, then skip formatting it. */
            if (longestStrLen == -1) continue;

            /* If the width is bigger than the max width defined, set width to max width. */
            longestStrLen = longestStrLen > 255 ? 255 : longestStrLen;

            CellView cv = sheet.getColumnView(i);
            cv.setSize(longestStrLen * 256 + 100); /* Every character is 256 units wide, so scale it by 256. */
            /* We also need to add some padding to make sure characters aren't cut off. */
            sheet.setColumnView(i, cv);
        }
    }
    /**
     * Chooses the way back from currentView; when it is null no screen has been built yet, and
     * nothing happens.
     */
    public void OnBackPressed(){
        if(currentView!=null){
            // Back from the filter form rebuilds the list screen, and ListaUtilizatori empties the
            // filter strings, so the list returns unfiltered.
            if (currentView.equals("FilterList")) {
                ListaUtilizatori();
            }
            else if (currentView.equals("AddEditUser")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Utilizator?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ListaUtilizatori1();
                    } });
                builder.setPositiveButton("NU",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alertDialog, int id) {
                        alertDialog.cancel();
                    } });
                AlertDialog alertDialog = builder.create();
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                alertDialog.show();
            }
            else if (currentView.equals("VizualizareUtilizator")) {
                ListaUtilizatori1();
            }
            else if (currentView.equals("ListaUtilizatori")) {
                if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                    activity.drawer.closeDrawer(GravityCompat.START);
                } else {
                    activity.drawer.openDrawer(GravityCompat.START);
                }
            }

        }
    }
    /**
     * Scores the password: 1 point for 1–5 characters, 3 for 6–10, 4 for more. Lowercase,
     * uppercase, digit, and '_' or '@' each add 2 once, and any other character adds 3 once. A
     * score up to 6 returns false, above 6 true.
     */
    private boolean calculateStrength(String password) {
        int number = 0;
        int length = password.length();
        // An empty password skips scoring, shows the invalid-password message and returns false.
        if(length!=0){
            if (length <= 5) {  number += 1;
            } else if (length <= 10) {  number += 3;
            } else { number += 4;  }
            int upper = 0;int lower = 0;int digit = 0;int special = 0;int point=0;
            // Each flag is set after its first match, so repeated characters of one class score
            // only once; "aaaaaaa" scores 3 + 2 = 5, the same as "abcdefg".
            for (int i = 0; i < password.length(); i++) {
                char ch = password.charAt(i);
                // These ranges are ASCII: 97–122 are lowercase letters, 65–90 uppercase letters,
                // 48–57 digits, and 95 and 64 are '_' and '@'.
                if ((int) ch >= 97 && (int) ch <= 122){
                    if (lower == 0) { number += 2; }lower = 1;
                }else if ((int) ch >= 65 && (int) ch <= 90){
                    if (upper == 0) { number += 2; }upper = 1;
                }else if ( (int) ch >= 48 && (int) ch <= 57){
                    if (digit == 0) { number += 2; }digit = 1;
                }else if ( (int) ch == 95 || (int) ch == 64){
                    if (point == 0) { number += 2; }point = 1;
                }else {
                    if (special == 0) {number += 3; }special=1; }}
            // For example, "abc" scores 1 + 2 = 3 and is weak, "abcdefgh" scores 3 + 2 = 5 and is
            // medium, and "abcdef12" scores 3 + 2 + 2 = 7 and is strong, the only case that
            // returns true.
            if (number <= 3) {
                // passwordStrencth is bound only by AddEditUser, so each label update is guarded
                // against it being null.
                if(passwordStrencth!=null){passwordStrencth.setText("Intensitatea Parolei : MICA, Parola nu este suficient de puternica, Introduceti alta parola!");passwordStrencth.setTextColor((Color.RED));}
                return  false;
            } else if (number <= 6) {
                if(passwordStrencth!=null){passwordStrencth.setText("Intensitatea Parolei : MEDIE, Parola nu este suficient de puternica, Introduceti alta parola!");passwordStrencth.setTextColor(Color.parseColor("#FFA500"));}
                return  false;
            } else {
                if(passwordStrencth!=null){passwordStrencth.setText("Intensitatea Parolei : MARE , Poti merge mai departe acum.");passwordStrencth.setTextColor(Color.parseColor("#00cc00"));}
                return  true;
            }
        }else{
            if(passwordStrencth!=null){passwordStrencth.setText("Parola Invalida");passwordStrencth.setTextColor((Color.RED));}
            return  false;
        }
    }
    /**
     * Shows the filter form, which rebinds tbxUserName and tbxPassword to its own fields. Save
     * stores the entered strings and reset clears them, and both return to the list, where the
     * next refresh applies them through db1.
     */
    public void FilterUsersListView() {
        //region Transition
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        //endregion
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filteruserslist, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));
        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle =view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        currentView = "FilterList";
        tvTitle.setText("Filtrare utilizatori");
        tbxUserName = view_filter_invoices.findViewById(R.id.tbxUserName);
        tbxPassword = view_filter_invoices.findViewById(R.id.tbxPassword);
        // When a filter is active, the form is prefilled with the strings currently applied to the
        // list.
        if(filtreActive){
            tbxUserName.setText(tbxUserName1);
            tbxPassword.setText(tbxPassword1);
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the list without changing the stored filter strings or the flag.
                ListaUtilizatori1();
            } });
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the flag and both strings, so the refresh triggered by
                // ListaUtilizatori1 shows the full server list.
                filtreActive =false;
                tbxUserName1="";
                tbxPassword1="";
                ListaUtilizatori1();
            } });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strings are stored before ListaUtilizatori1 runs because its refresh reads
                // tbxUserName1 and tbxPassword1 to filter the list.
                filtreActive=true;
                tbxUserName1 = tbxUserName.getText().toString();
                tbxPassword1 = tbxPassword.getText().toString();
                ListaUtilizatori1();
            } });

    }
    //endregion
}
