package Modules.Invoices;
import Adapters.CustomPagerAdapter;
import Adapters.Series2Adapter;
import Adapters.SeriesAdapter;
import Adapters.TermsDatesAdapter;
import DataEntities.PeriodInfo;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Client;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.Product;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Series2;
import PrivaRa.Stock2;

import Utils.Utils_2;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * Drives the add/edit invoice screen. Every listener reads and writes the fields below, so the
 * screen's state lives in this object and not in the views.
 */
public class Invoices {

    BaseActivity1 activity;

//Commons
    RealmDatabaseHandler db1;
    Utils_2 utils;
    Dialog dialog, dialog6, dialog1;
    OkHttpHandler okHttpHandler;
    SendReciveData2 data1;
    CustomPagerAdapter adapter;

    ArrayList<Series> seriesList;
    ArrayList<InvoiceProduct> productsList;

    ArrayList<String> list;
    public Invoice selectedInvoice;
    public Firm selectedFirm;
    public Client selectedClient;
    Series selectedSeries2;
    public String invoiceType;
    public String invoiceGuid;
    public boolean b;
    /**
     * invoiceNumber is the invoice's own number, taken from selectedSeries. invoiceNumber2 is the
     * number of the receipt document issued when the invoice is cashed at once. The two are never
     * mixed.
     */
    int invoiceNumber, invoiceNumber2, year, month, day;
    public Series selectedSeries;
    Series2 series2;
    Series series1;
    /**
     * The screen sets these dates before it opens. The date pickers read them with
     * Calendar.setTime, which needs a non-null Date.
     */
    Date invoiceDate, dataLivrarii, dataIncasarii, termenDePlata;
    /**
     * The document spinner listener reacts only while this holds "Add".
     */
    String modeChitanta;
    /**
     * Cleared before the product form opens for a new line, so that form starts without a chosen
     * invoice product.
     */
    public boolean selectInvoiceProductItem;
    /**
     * Set to true as soon as a save passes validation.
     */
    boolean saveInvoice;

    //Add/Edit Invoice
    String mode;
    View addInvoice_View;
    Button btnAddInvoiceProduct;
    ImageView imgSave, imgCancel;
    TextView tvClient, tvFirm, tvSeries1, tvSeries2, tvDate, tvTermenPlata, tvDataLivrarii, tvDataIncasarii;

    EditText tbxNumber, tbxUser, tbxAviz, tvDelegate, tbxMentiuni, tbxReceiptValue;
    Spinner cbxDocument, cbxDocSeries;
    CheckBox chkIncaseazaAcum;
    RadioButton rbtnTVAlaincasareDa, rbtnTVAlaincasareNu;
    public Product selectedProduct;
    public Stock2 selectedStock;
    String signature;
    File file;
    float totalValue, totalTva, totalPriceAndTva;
    String IntocmitDeUserGuid;
    public String selectedClientGuid, selectedClientName;

    // Shows the add/edit invoice screen and wires its controls.
    public void AddEditInvoice1() {

        // The old content must go first, because a view that already has a parent cannot be added
        // again.
        activity.mainView.removeAllViews();
        Slide slideNews = new Slide();
        slideNews.setSlideEdge(Gravity.START);
        // beginDelayedTransition must run before the view change so the swap is animated.
        TransitionManager.beginDelayedTransition(activity.mainView, slideNews);
        activity.mainView.addView(addInvoice_View);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Facturi?");
                builder.setCancelable(false);
                // The button labelled "DA" leaves the form and the one labelled "NU" stays. The
                // labels, not the positive/negative roles, carry the meaning.
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // An edit returns to the invoice it came from. Every other mode returns to
                        // the list.
                        if(mode.equals("Edit"))
                            VizFactura();
                        else
                            ListaFacturi();
                    }
                });
                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_info);
                alert.show();
            }
        });

        tvClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The client list is told it is picking for this form and in which mode, so it can
                // return to the right screen.
                activity.clients.selectClient = true;
                activity.clients.invoiceAddEditMode = mode;
                activity.clients.Load();
            }
        });

        tvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same hand-off as for the client, here for the issuing firm.
                activity.firms.selectFirm = true;
                activity.firms.invoiceAddEditMode = mode;
                activity.firms.Load();
            }
        });

        tbxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // invoiceNumber2 changes only when the text parses as an integer. Otherwise it
                // keeps the last good value and the field shows an error.
                if (utils.isInt(tbxNumber.getText().toString()))  {
                    invoiceNumber2 = Integer.parseInt(tbxNumber.getText().toString());
                }
                else  {

                    tbxNumber.setError("Numarul Documentului trebuie sa fie numar intreg!");
                    tbxNumber.requestFocus();
                }
            }
        });

        cbxDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // getSelectedItem can be null while the adapter is empty, so the check comes
                // before toString.
                if(cbxDocument.getSelectedItem()!=null && modeChitanta.equals("Add")) {

                    if (cbxDocument.getSelectedItem().toString().equals("Chitanta")) {

                        // A receipt of type Chitanta takes its number from its series, so hand
                        // entry is switched off.
                        tbxNumber.setEnabled(false);

                        if (selectedSeries2 != null) {

                            // The number shown is the series' current number, not the next one.
                            invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                            tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " + invoiceNumber2);
                        } else
                            tvSeries2.setText("Apasa aici pentru a selecta seria si numarul Documentului!");

                        // Writing the text fires the watcher above, which parses the same value
                        // back into invoiceNumber2.
                        tbxNumber.setText(invoiceNumber2 + "");
                    } else {
                        // Every other document type has only a number, typed by the user.
                        tvSeries2.setText("Document fara Serie, doar cu Numar.");

                        tbxNumber.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 //To get the date from the current date picker
                Calendar c = Calendar.getInstance();
                // The picker opens on the current invoice date, not on today.
                c.setTime(invoiceDate);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener RegisterDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // The picker's month is zero-based like GregorianCalendar's, so it passes
                        // straight through. The time is midnight local.
                        invoiceDate = (new GregorianCalendar(year, month, day)).getTime();
                        tvDate.setText(dateFormat.format(invoiceDate));
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(activity, RegisterDate, year, month, day);
                dpDialog.show();

            }
        });

        tvSeries2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only Chitanta documents have a series to choose. For other types the click does
                // nothing.
                if (cbxDocument.getSelectedItem().toString().equals("Chitanta")) {

                    // Kept in a field so the add-series dialog and the save button can close the
                    // same dialog.
                    dialog6 = new Dialog(activity);

                    dialog6.setTitle("Selectare Serie Document");
                    dialog6.setContentView(R.layout.dialogaddseries);
                    dialog6.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView btnSaveSeries = dialog6.findViewById(R.id.btnSaveSeries);
                    TextView btnCancelSeries = dialog6.findViewById(R.id.btnCancelSeries);
                    Button btnAddDocSeries = dialog6.findViewById(R.id.btnAddDocSeries);

                    // Assigned to the field because the callbacks below refill this spinner after
                    // a fetch or an add.
                    cbxDocSeries = dialog6.findViewById(R.id.cbxDocSeries);

                    btnCancelSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog6.dismiss();
                        }
                    });

                    btnSaveSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // This local hides the field of the same name. The spinner holds
                            // Series2 items, but the field is a Series, so the fields are copied
                            // one by one.
                            Series2 selectedSeries2 = (Series2) cbxDocSeries.getSelectedItem();
                            dialog6.dismiss();

                            Series series = new Series();

                            // With nothing selected, an empty Series is still stored. The label
                            // then shows its default name and number.
                            if (selectedSeries2 != null) {

                                series.setDocumentName(selectedSeries2.getDocumentName());
                                series.setSeriesName(selectedSeries2.getSeriesName());
                                series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                series.setGuid(selectedSeries2.getGuid());
                            }

                            Invoices.this.selectedSeries2 = series;

                            // The receipt number follows the chosen series' current number.
                            invoiceNumber2 = Invoices.this.selectedSeries2.getSeriesCurrentNumber();
                            tvSeries2.setText("Serie " + Invoices.this.selectedSeries2.getSeriesName() + " , Nr. " + Invoices.this.selectedSeries2.getSeriesCurrentNumber());
                            tbxNumber.setText(invoiceNumber2 + "");
                        }
                    });

                    try {

                        SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                        String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                        // This local hides the data1 field.
                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(cumparatorGuid);
                        data1.setDocumentName("Chitanta");

                        activity.loadingDialog.show();
                        okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data1);

                        // The reply comes off the UI thread, and everything inside touches views,
                        // so it is posted back with runOnUiThread.
                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();

                                if (data != null && data.getSeriesList() != null) {

                                    // Inside this lambda, selectedSeries2 is the Series field,
                                    // because the local from the save button is out of scope here.
                                    // It is turned back into a Series2 so the spinner can find the
                                    // matching item.
                                    Series2 series = new Series2();

                                    if (selectedSeries2 != null) {

                                        series.setDocumentName(selectedSeries2.getDocumentName());
                                        series.setSeriesName(selectedSeries2.getSeriesName());
                                        series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                        series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                        series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                        series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                        series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                        series.setGuid(selectedSeries2.getGuid());
                                    }

                                    Series2Adapter adapter = new Series2Adapter(activity, R.id.tvCol1, data.getSeriesList());
                                    cbxDocSeries.setAdapter(adapter);
                                    // Preselects the series chosen earlier, if the list contains
                                    // it.
                                    cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, series));
                                }
                            }
                        }));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    btnAddDocSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog = new Dialog(activity);

                            dialog.setTitle("Adaugare Serie Document");
                            dialog.setContentView(R.layout.dialogadddocseries1);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                            TextView btnCancelDocSeries = (TextView) dialog.findViewById(R.id.btnCancelDocSeries);
                            TextView btnSaveDocSeries = (TextView) dialog.findViewById(R.id.btnSaveDocSeries);
                            EditText tbxSeriesName = (EditText) dialog.findViewById(R.id.tbxSeriesName);
                            EditText tbxSeriesfirstNumber = (EditText) dialog.findViewById(R.id.tbxSeriesfirstNumber);

                            // A new series starts at 1 unless the user changes it.
                            tbxSeriesfirstNumber.setText("1");

                            btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (tbxSeriesName.getText().toString().isEmpty()) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage("Introduceti numele seriei!").setTitle("Eroare!").setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else {

                                        // The first-number field must hold an integer. The parse
                                        // runs outside the try below.
                                        int firstNumber = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());

                                        activity.loadingDialog.show();

                                        SharedPreferences firmPreferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                        String cumparatorGuid = firmPreferences.getString("CumparatorGuid", "-");

                                        series2 = new Series2();
                                        series2.setDocumentName("Chitanta");
                                        series2.setSeriesName(tbxSeriesName.getText().toString());
                                        series2.setSeriesFirstNumber(firstNumber);
                                        // A new series starts with its current number equal to its
                                        // first number and is marked unused.
                                        series2.setSeriesCurrentNumber(firstNumber);
                                        series2.setSerieUtilizata(false);
                                        series2.setCumparatorGuid(cumparatorGuid);
                                        series2.setAddingModifyingDate(new Date());
                                        // The client makes up the guid, so the list fetched
                                        // afterwards can find this series by it.
                                        series2.setGuid(UUID.randomUUID().toString());

                                        try {

                                            SendReciveData2 data2 = new SendReciveData2();
                                            data2.setSeries2(series2);

                                            // A separate handler is used so the shared
                                            // okHttpHandler keeps its own listener.
                                            OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                            okHttpHandler2.OkHttpCall("api/sync/AddEditSeries", data2);

                                            okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingDialog.dismiss();

                                                    if(data!=null && data.getResponseMessage() != null) {

                                                        // The add dialog closes only on a reply that carries
                                                        // a message. On any other reply it stays open.
                                                        dialog.dismiss();
                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                        try {

                                                            activity.loadingDialog.show();

                                                            SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                            String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                            SendReciveData2 data3 = new SendReciveData2();
                                                            data3.setCumparatorGuid(cumparatorGuid);
                                                            data3.setDocumentName("Chitanta");

                                                            // After the add, the series list is fetched again
                                                            // and the new series is selected in the spinner.
                                                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                            okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data3);

                                                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    activity.loadingDialog.dismiss();

                                                                    if (data != null && data.getSeriesList() != null) {

                                                                        Series2Adapter adapter = new Series2Adapter(activity, R.id.tvCol1, data.getSeriesList());
                                                                        cbxDocSeries.setAdapter(adapter);
                                                                        // series2 is the series just created, so the spinner
                                                                        // lands on it.
                                                                        cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, series2));
                                                                    }
                                                                }
                                                            }));
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });

                            btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    dialog6.show();
                }
            }
        });

        tvTermenPlata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog1 = new Dialog(activity);
                dialog1.setContentView(R.layout.dialog_choose_term_date);
                dialog1.setTitle("Termen De Plata");

                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView btnCancel = dialog1.findViewById(R.id.btnCancel);
                ListView lstTermsDate = dialog1.findViewById(R.id.lstTermsDate);

                // The list order is: on issue, +2, +7, +15, +30, +60, +90 days, last day of this
                // month, last day of next month, custom.
                ArrayList<PeriodInfo> periodsList = new ArrayList<>();
                PeriodInfo periodInfo = new PeriodInfo();
                periodInfo.setText("La Data Emiterii");
                periodInfo.setFromDate(invoiceDate);
                periodsList.add(periodInfo);

                // The +7 date is worked out here but added after the +2 entry, so the list stays
                // in ascending order.
                Calendar calendar0 = Calendar.getInstance();
                calendar0.setTime(invoiceDate);
                // The day offsets count from the invoice date. Calendar.add rolls into the next
                // months: day 10 of a 31-day month plus 30 gives day 9 of the next month.
                calendar0.add(Calendar.DAY_OF_MONTH, 7);

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(invoiceDate);
                calendar1.add(Calendar.DAY_OF_MONTH, 2);
                PeriodInfo periodInfo1 = new PeriodInfo();
                periodInfo1.setText("peste 2 zile");
                periodInfo1.setFromDate(calendar1.getTime());
                periodsList.add(periodInfo1);

                PeriodInfo periodInfo0 = new PeriodInfo();
                periodInfo0.setText("7 zile");
                periodInfo0.setFromDate(calendar0.getTime());
                periodsList.add(periodInfo0);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(invoiceDate);
                calendar2.add(Calendar.DAY_OF_MONTH, 15);
                PeriodInfo periodInfo2 = new PeriodInfo();
                periodInfo2.setText("15 zile");
                periodInfo2.setFromDate(calendar2.getTime());
                periodsList.add(periodInfo2);

                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(invoiceDate);
                calendar3.add(Calendar.DAY_OF_MONTH, 30);
                PeriodInfo periodInfo3 = new PeriodInfo();
                periodInfo3.setText("30 zile");
                periodInfo3.setFromDate(calendar3.getTime());
                periodsList.add(periodInfo3);

                Calendar calendar4 = Calendar.getInstance();
                calendar4.setTime(invoiceDate);
                calendar4.add(Calendar.DAY_OF_MONTH, 60);
                PeriodInfo periodInfo4 = new PeriodInfo();
                periodInfo4.setText("60 zile");
                periodInfo4.setFromDate(calendar4.getTime());
                periodsList.add(periodInfo4);

                Calendar calendar5 = Calendar.getInstance();
                calendar5.setTime(invoiceDate);
                calendar5.add(Calendar.DAY_OF_MONTH, 90);
                PeriodInfo periodInfo5 = new PeriodInfo();
                periodInfo5.setText("90 zile");
                periodInfo5.setFromDate(calendar5.getTime());
                periodsList.add(periodInfo5);

                Calendar calendar6 = Calendar.getInstance();
                // The two month-end options count from today, not from the invoice date.
                calendar6.set(Calendar.DAY_OF_MONTH, calendar6.getActualMaximum(Calendar.DAY_OF_MONTH));
                PeriodInfo periodInfo6 = new PeriodInfo();
                periodInfo6.setText("Ultima zi a lunii curente");
                periodInfo6.setFromDate(calendar6.getTime());
                periodsList.add(periodInfo6);

                Calendar calendar7 = Calendar.getInstance();
                // The month is added before the end is taken, so the maximum comes from next
                // month. From a day 31, add first moves to next month's last day, which the set
                // then keeps.
                calendar7.add(Calendar.MONTH, 1);
                calendar7.set(Calendar.DAY_OF_MONTH, calendar7.getActualMaximum(Calendar.DAY_OF_MONTH));
                PeriodInfo periodInfo7 = new PeriodInfo();
                periodInfo7.setText("Ultima zi a lunii viitoare");
                periodInfo7.setFromDate(calendar7.getTime());
                periodsList.add(periodInfo7);

                PeriodInfo periodInfo8 = new PeriodInfo();
                periodInfo8.setText("Personalizat");
                // The custom entry has no date. The adapter has to cope with a PeriodInfo that has
                // none.
                periodsList.add(periodInfo8);

                // Picking an entry is left to TermsDatesAdapter. This dialog wires only Cancel.
                TermsDatesAdapter adapter = new TermsDatesAdapter(periodsList, activity);
                lstTermsDate.setAdapter(adapter);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog1.dismiss();
                    }
                });

                dialog1.show();

            }
        });

        tvDataLivrarii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //To get the date from the current date picker
                Calendar c = Calendar.getInstance();
                c.setTime(dataLivrarii);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener RegisterDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        dataLivrarii = (new GregorianCalendar(year, month, day)).getTime();
                        tvDataLivrarii.setText(dateFormat.format(dataLivrarii));
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(activity, RegisterDate, year, month, day);
                dpDialog.show();
            }
        });

        tvDataIncasarii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //To get the date from the current date picker
                Calendar c = Calendar.getInstance();
                c.setTime(dataIncasarii);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener RegisterDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        dataIncasarii = (new GregorianCalendar(year, month, day)).getTime();
                        tvDataIncasarii.setText(dateFormat.format(dataIncasarii));
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(activity, RegisterDate, year, month, day);
                dpDialog.show();
            }
        });

        tvSeries1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A series can be picked only while a new document is being created. In Edit the
                // invoice keeps its series and number.
                if(mode.equals("Add") || mode.equals("AddWithClient") || mode.equals("Copy") || mode.equals("Storneaza")) {

                    Dialog dialog6 = new Dialog(activity);

                    dialog6.setTitle("Selectare Serie Document");
                    dialog6.setContentView(R.layout.dialogaddseries);
                    dialog6.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView btnSaveSeries = (TextView) dialog6.findViewById(R.id.btnSaveSeries);
                    TextView btnCancelSeries = (TextView) dialog6.findViewById(R.id.btnCancelSeries);
                    Button btnAddDocSeries = (Button) dialog6.findViewById(R.id.btnAddDocSeries);

                    // This local spinner and dialog hide the fields of the same names. The
                    // callbacks below work on these locals.
                    Spinner cbxDocSeries = (Spinner) dialog6.findViewById(R.id.cbxDocSeries);

                    btnCancelSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog6.dismiss();
                        }
                    });

                    btnSaveSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // This needs a loaded list, because the selected item is read with no
                            // null check.
                            selectedSeries = (Series) cbxDocSeries.getSelectedItem();

                            // The invoice takes the series' current number as its own.
                            invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                            tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + selectedSeries.getSeriesCurrentNumber());
                            dialog6.dismiss();
                        }
                    });

                    // Cleared before the fetch, so a failed reply leaves no stale series behind.
                    seriesList = new ArrayList<>();

                    String tipDocument;

                    // Aviz maps to Aviz and Proforma to Proforma. Every other type, OUT included,
                    // uses the Factura series.
                    if (invoiceType.equals("Aviz"))
                        tipDocument = "Aviz";
                    else
                        tipDocument = "Factura";

                    if (invoiceType.equals("Proforma"))
                        tipDocument = "Proforma";

                    if (invoiceType.equals("OUT"))
                        tipDocument = "Factura";

                    try {

                        activity.loadingDialog.show();

                        SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                        String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(cumparatorGuid);
                        data1.setDocumentName(tipDocument);
                        // This call goes through the generic SendReciveData endpoint, with the
                        // method named in the payload. The Chitanta series calls above use their
                        // own endpoints.
                        data1.setMethodName("GetDocumentSeries1");

                        okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);

                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();

                                if (data != null && data.getSerieList() != null) {

                                    seriesList = data.getSerieList();

                                    SeriesAdapter adapter = new SeriesAdapter(activity, R.id.tvCol1, seriesList);
                                    cbxDocSeries.setAdapter(adapter);
                                    // Keeps the earlier choice selected when the list is reloaded.
                                    cbxDocSeries.setSelection(utils.getSeriesIndex(cbxDocSeries, selectedSeries));
                                }
                            }
                        }));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    btnAddDocSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog = new Dialog(activity);

                            dialog.setTitle("Adaugare Serie Document");
                            dialog.setContentView(R.layout.dialogadddocseries1);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                            TextView btnCancelDocSeries = (TextView) dialog.findViewById(R.id.btnCancelDocSeries);
                            TextView btnSaveDocSeries = (TextView) dialog.findViewById(R.id.btnSaveDocSeries);
                            EditText tbxSeriesName = (EditText) dialog.findViewById(R.id.tbxSeriesName);
                            EditText tbxSeriesfirstNumber = (EditText) dialog.findViewById(R.id.tbxSeriesfirstNumber);

                            tbxSeriesfirstNumber.setText("1");

                            btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (tbxSeriesName.getText().toString().isEmpty()) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage("Introduceti denumirea seriei!").setTitle("Informatie.").setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else {

                                        int firstNumber = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());

                                        // Same type-to-document mapping as above, so the new
                                        // series lands under the list being shown.
                                        String tipDocument;

                                        if (invoiceType.equals("Aviz"))
                                            tipDocument = "Aviz";
                                        else
                                            tipDocument = "Factura";

                                        if (invoiceType.equals("Proforma"))
                                            tipDocument = "Proforma";

                                        if (invoiceType.equals("OUT"))
                                            tipDocument = "Factura";

                                        SharedPreferences firmPreferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                        String cumparatorGuid = firmPreferences.getString("CumparatorGuid", "-");

                                        series1 = new Series();
                                        series1.setDocumentName(tipDocument);
                                        series1.setSeriesName(tbxSeriesName.getText().toString());
                                        series1.setSeriesFirstNumber(firstNumber);
                                        series1.setSeriesCurrentNumber(firstNumber);
                                        series1.setSerieUtilizata(false);
                                        series1.setCumparatorGuid(cumparatorGuid);
                                        series1.setAddingModifyingDate(new Date());
                                        series1.setGuid(UUID.randomUUID().toString());

                                        try {

                                            // In this path the loading dialog opens only once the
                                            // name is valid.
                                            activity.loadingDialog.show();

                                            SendReciveData2 data2 = new SendReciveData2();
                                            data2.setSerie(series1);
                                            data2.setMethodName("AddEditSeries1");

                                            // A separate handler is used so the shared
                                            // okHttpHandler keeps its own listener.
                                            OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                            okHttpHandler2.OkHttpCall("api/sync/SendReciveData", data2);

                                            okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingDialog.dismiss();

                                                    if(data!=null && data.getResponseMessage() != null) {

                                                        dialog.dismiss();
                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                        // Cleared before the list is fetched again after the
                                                        // add.
                                                        seriesList = new ArrayList<>();

                                                        String tipDocument;

                                                        if (invoiceType.equals("Aviz"))
                                                            tipDocument = "Aviz";
                                                        else
                                                            tipDocument = "Factura";

                                                        if (invoiceType.equals("Proforma"))
                                                            tipDocument = "Proforma";

                                                        if (invoiceType.equals("OUT"))
                                                            tipDocument = "Factura";

                                                        try {

                                                            activity.loadingDialog.show();

                                                            SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                            String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                            SendReciveData2 data3 = new SendReciveData2();
                                                            data3.setCumparatorGuid(cumparatorGuid);
                                                            data3.setDocumentName(tipDocument);
                                                            data3.setMethodName("GetDocumentSeries1");

                                                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", data3);

                                                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    activity.loadingDialog.dismiss();

                                                                    if (data != null && data.getSerieList() != null) {

                                                                        seriesList = data.getSerieList();

                                                                        SeriesAdapter adapter = new SeriesAdapter(activity, R.id.tvCol1, seriesList);
                                                                        cbxDocSeries.setAdapter(adapter);
                                                                        // series1 is the series just created, so the spinner
                                                                        // selects it.
                                                                        cbxDocSeries.setSelection(utils.getSeriesIndex(cbxDocSeries, series1));
                                                                    }
                                                                }
                                                            }));
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });

                            btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    dialog6.show();
                }
            }
        });

        btnAddInvoiceProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared so the product form opens empty and does not carry over the last product
                // or stock.
                selectedProduct = null;
                selectedStock = null;

                selectInvoiceProductItem = false;
                AddInvoiceProduct("Add");
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Never set to false in this method. The series and client checks above decide.
                Boolean isOK = true;

                // The series is checked before the client, so only the first missing item is
                // reported.
                if(selectedSeries == null) {

                    tvSeries1.setText("Selectati Seria!");
                    tvSeries1.setTextColor(Color.RED);
                    tvSeries1.getParent().requestChildFocus(tvSeries1,tvSeries1);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Selectati Seria!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else if (selectedClientGuid == "-") {

                    tvClient.setText("Selectati Clientul!");
                    tvClient.setTextColor(Color.RED);
                    tvClient.getParent().requestChildFocus(tvClient,tvClient);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Selectati Clientul!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else if (isOK) {

                        saveInvoice = true;

                        // These modes all create a new invoice under invoiceGuid. Only Edit
                        // updates selectedInvoice in place.
                        if (mode.equals("Add") || mode.equals("AddWithClient") || mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {

                            // The guid is prepared before this screen opens. The invoice, its log
                            // entries and any receipt link all use it.
                            String invoiceGuid = Invoices.this.invoiceGuid;

                            String tipDocument;
                            String status;

                            tipDocument = "Factura";

                            // Aviz uses the form "Emis". Every other type uses "Emisa".
                            status = "Emisa";

                            if (invoiceType.equals("OUT")) {

                                tipDocument = "Factura";
                            }

                            if (invoiceType.equals("Proforma"))
                                tipDocument = "Proforma";

                            if (invoiceType.equals("Aviz")) {

                                tipDocument = "Aviz";
                                status = "Emis";
                            }

                            // A storno is logged twice: on the original invoice and on the new
                            // one.
                            if (mode.equals("Storneaza")){

                                db1.AddAction("Invoice", "Emitere Factura storno " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " prin stornarea facturii " +
                                                selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());

                                db1.AddAction("Invoice", "Emis " + tipDocument + " " +
                                        selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " prin stornarea facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), invoiceGuid);

                            } else if (mode.equals("FactureazaProforma")) {

                                // Invoicing a proforma is likewise logged on both the new invoice
                                // and the proforma.
                                db1.AddAction("Invoice", "Emitere " + tipDocument + " " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " pe baza proformei " +
                                        selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), invoiceGuid);

                                db1.AddAction("Invoice", "Emitere factura " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " pe baza proformei " +
                                        selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ".", selectedInvoice.getGuid());
                            } else {

                                db1.AddAction("Invoice", "Emis " + tipDocument + " " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber(), invoiceGuid);
                            }

                            // Signature image, sent as base64 PNG
                            String imagesPathName2 = activity.getFilesDir() + "/Factura/reports";
                            // The file is named .jpg but is re-encoded below as PNG, so the alpha
                            // channel is kept.
                            File file2 = new File(imagesPathName2 + "/resources/images/signatureImage.jpg");
                            Bitmap bitmap = null;

                            try {

                                bitmap = BitmapFactory.decodeFile(file2.getPath());

                                if (bitmap != null) {

                                    // Alpha is set before compressing so transparent parts survive
                                    // the PNG encoding.
                                    bitmap.setHasAlpha(true);

                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    byte[] byteArray = stream.toByteArray();

                                    // Flag 0 is Base64.DEFAULT, whose output contains line breaks.
                                    signature = Base64.encodeToString(byteArray, 0);
                                }
                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }

                            SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                            String cumparatorGuid = preferences.getString("CumparatorGuid", "-");
                            Date addingModifyingDate = new Date();

                            Invoice invoice = new Invoice();

                            Boolean TVAlaincasare = false;

                            // With neither radio button checked, VAT on collection stays false.
                            if (rbtnTVAlaincasareDa.isChecked()) {

                                TVAlaincasare = true;
                            }

                            if (rbtnTVAlaincasareNu.isChecked()) {

                                TVAlaincasare = false;
                            }

                            // Without a chosen firm the invoice goes out with no firm fields.
                            if (selectedFirm != null) {

                                invoice.setFirmGuid(selectedFirm.getGuid());
                                invoice.setFirmName(selectedFirm.getFirmName());
                                invoice.setFirm(selectedFirm);
                            }

                            invoice.setClientGuid(selectedClientGuid);
                            invoice.setClientName(selectedClientName);
                            invoice.setDate(invoiceDate);
                            invoice.setSeries(selectedSeries);
                            invoice.setIntocmitDeUserGuid(IntocmitDeUserGuid);
                            invoice.setIntocmitDeUserName(tbxUser.getText().toString());
                            invoice.setAviz(tbxAviz.getText().toString());
                            invoice.setDelegateName(tvDelegate.getText().toString());
                            invoice.setTermenPlata(termenDePlata);
                            invoice.setMentiuni(tbxMentiuni.getText().toString());
                            invoice.setTvaLaIncasare(TVAlaincasare);
                            invoice.setDataLivrarii(dataLivrarii);
                            invoice.setDataIncasarii(dataIncasarii);
                            invoice.setInvoiceType(invoiceType);
                            invoice.setInvoiceNumber(invoiceNumber);
                            invoice.setValue(totalValue);
                            invoice.setTva(totalTva);
                            invoice.setTotalValue(totalPriceAndTva);
                            // A new invoice starts with nothing received.
                            invoice.setRecived(0);
                            invoice.setStatus(status);

                            if (signature != null)
                                invoice.setSignature(signature);
                            else
                                invoice.setSignature("");

                            invoice.setProducts(productsList);

                            invoice.setCumparatorGuid(cumparatorGuid);
                            invoice.setAddingModifyingDate(addingModifyingDate);
                            invoice.setGuid(invoiceGuid);
                            invoice.setVizualizata(false);

                            // New invoices start with no logo, watermark or stamp, and with the
                            // first layout.
                            invoice.setLogoGuid("-");
                            invoice.setWatermarkGuid("-");
                            invoice.setStampilaGuid("-");
                            invoice.setModel("Model1");
                            invoice.setTitluProforma("FACTURA PROFORMA");

                            // Replaced before the upload so the receipt text and VizFactura below
                            // use the new invoice.
                            selectedInvoice = invoice;

                            try {

                                activity.loadingDialog.show();

                                SendReciveData2 data1 = new SendReciveData2();
                                data1.setInvoice(invoice);
                                // "Add" in the guid slot tells the server to create. The edit path
                                // passes its mode there instead.
                                data1.setGuid("Add");
                                data1.setMethodName("AddEditInvoice1");

                                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);

                                okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if(data!=null && data.getResponseMessage() != null) {

                                            // Without cashing, the invoice is shown at once. With
                                            // cashing, it is shown only after the receipt is saved
                                            // too.
                                            if(!chkIncaseazaAcum.isChecked()) {

                                                VizFactura();
                                                Snackbar.make(activity.findViewById(R.id.mainView), "Adaugare realizata cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                            }

                                            //check if incassing invoice.
                                            if(chkIncaseazaAcum.isChecked() && invoiceType == "OUT"){

                                                String document = cbxDocument.getSelectedItem().toString();
                                                String receiptGuid = UUID.randomUUID().toString();

                                                // Only Chitanta has a series, so it is cleared for
                                                // other document types and the receipt carries only
                                                // a number.
                                                if (!document.equals("Chitanta")) {
                                                    selectedSeries2 = null;
                                                }

                                                String info = "";

                                                if(document.equals("Chitanta")){

                                                    // For a Chitanta, a series must have been selected
                                                    // before saving.
                                                    info = "Emis " + document + " " + selectedSeries2.getSeriesName()+ " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Emis " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Receipt", info, receiptGuid);

                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");

                                                SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                ArrayList<ReceiptInvoice2> receiptInvoices = new ArrayList<>();
                                                ReceiptInvoice2 receiptInvoice1 = new ReceiptInvoice2();

                                                // The invoice date is printed as dd/MM/yyyy, for
                                                // example day 5 of March shows as 05/03/….
                                                receiptInvoice1.setInvoiceText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " din " + currentDate.format(selectedInvoice.getDate()));
                                                receiptInvoice1.setInvoiceTotalValue(selectedInvoice.getTotalValue());
                                                // The receipt links only to this invoice, with a
                                                // balance of 0.
                                                receiptInvoice1.setSoldInvoice(0);
                                                receiptInvoice1.setReceiptGuid(receiptGuid);
                                                receiptInvoice1.setInvoiceGuid(invoiceGuid);
                                                // The receipt value must parse as a float. Empty
                                                // text throws NumberFormatException, which the
                                                // enclosing try catches.
                                                receiptInvoice1.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                receiptInvoice1.setCumparatorGuid(cumparatorGuid);
                                                receiptInvoice1.setAddingModifyingDate(new Date());
                                                receiptInvoice1.setGuid(UUID.randomUUID().toString());

                                                receiptInvoices.add(receiptInvoice1);

                                                if(document.equals("Chitanta")) {

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Invoice", info, selectedInvoice.getGuid());

                                                // This local hides the spinner field and holds its
                                                // selected text.
                                                String cbxDocument = Invoices.this.cbxDocument.getSelectedItem().toString();

                                                // An empty Series2 is kept when there is no series,
                                                // so the receipt never has a null series.
                                                Series2 series = new Series2();

                                                if (selectedSeries2 != null) {

                                                    series.setDocumentName(selectedSeries2.getDocumentName());
                                                    series.setSeriesName(selectedSeries2.getSeriesName());
                                                    series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                                    series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                                    series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                                    series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                                    series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                                    series.setGuid(selectedSeries2.getGuid());

                                                    // The receipt gets its own log entry, besides the
                                                    // one on the invoice.
                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2, receiptGuid);
                                                } else
                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + invoiceNumber2, receiptGuid);

                                                Receipt2 selectedReceipt = new Receipt2();
                                                selectedReceipt.setIncasarePlata("Incasare");

                                                if (selectedFirm != null) {

                                                    selectedReceipt.setFirmGuid(selectedFirm.getGuid());
                                                    selectedReceipt.setFirmName(selectedFirm.getFirmName());
                                                }

                                                if (selectedClient != null) {

                                                    selectedReceipt.setClientGuid(selectedClient.getGuid());
                                                    selectedReceipt.setClientName(selectedClient.getDenumire());
                                                }

                                                selectedReceipt.setTipDocument(cbxDocument);
                                                selectedReceipt.setSeries(series);
                                                selectedReceipt.setDocumentNumber(invoiceNumber2);
                                                // On add, the receipt is dated with the invoice
                                                // date.
                                                selectedReceipt.setDate(invoiceDate);
                                                selectedReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                selectedReceipt.setReprezentand("Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
                                                selectedReceipt.setStatus("Emisa");
                                                selectedReceipt.setReceiptInvoices(receiptInvoices);

                                                selectedReceipt.setCumparatorGuid(cumparatorGuid);
                                                selectedReceipt.setAddingModifyingDate(new Date());
                                                selectedReceipt.setGuid(receiptGuid);

                                                try {

                                                    activity.loadingDialog.show();

                                                    SendReciveData2 data2 = new SendReciveData2();
                                                    data2.setReceipt2(selectedReceipt);

                                                    // A separate handler is used so the invoice
                                                    // handler's listener stays as it is.
                                                    OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                                    okHttpHandler2.OkHttpCall("api/sync/AddEditReceipt", data2);

                                                    okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();

                                                            // The invoice view opens only after the receipt is
                                                            // saved, not before.
                                                            if(data!=null && data.getResponseMessage() != null) {

                                                                VizFactura();

                                                                Snackbar.make(activity.findViewById(R.id.mainView), "Adaugare realizata cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                                            }
                                                        }
                                                    }));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // In Edit, selectedInvoice keeps its guid, status, sums received and
                        // signature. Only the form fields are overwritten.
                        if (mode.equals("Edit"))
                        {
                            String tipDocument;
                            tipDocument = "Factura";

                            if (invoiceType.equals("OUT"))
                                tipDocument = "Factura";

                            if (invoiceType.equals("Proforma"))
                                tipDocument = "Proforma";

                            if (invoiceType.equals("Aviz"))
                                tipDocument = "Aviz";

                            // The change is logged under the invoice's existing series and number.
                            db1.AddAction("Invoice", "Modificare " + tipDocument + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());

                            Boolean TVAlaincasare = false;

                            if (rbtnTVAlaincasareDa.isChecked()) {

                                TVAlaincasare = true;
                            }

                            if (rbtnTVAlaincasareNu.isChecked()) {

                                TVAlaincasare = false;
                            }

                            if (selectedFirm != null) {

                                selectedInvoice.setFirmGuid(selectedFirm.getGuid());
                                selectedInvoice.setFirmName(selectedFirm.getFirmName());
                                selectedInvoice.setFirm(selectedFirm);
                            }

                            selectedInvoice.setClientGuid(selectedClientGuid);
                            selectedInvoice.setClientName(selectedClientName);
                            selectedInvoice.setDate(invoiceDate);
                            selectedInvoice.setSeries(selectedSeries);
                            selectedInvoice.setIntocmitDeUserGuid(IntocmitDeUserGuid);
                            selectedInvoice.setIntocmitDeUserName(tbxUser.getText().toString());
                            selectedInvoice.setAviz(tbxAviz.getText().toString());
                            selectedInvoice.setDelegateName(tvDelegate.getText().toString());
                            selectedInvoice.setTermenPlata(termenDePlata);
                            selectedInvoice.setMentiuni(tbxMentiuni.getText().toString());
                            selectedInvoice.setTvaLaIncasare(TVAlaincasare);
                            selectedInvoice.setDataLivrarii(dataLivrarii);
                            selectedInvoice.setDataIncasarii(dataIncasarii);
                            selectedInvoice.setInvoiceType(invoiceType);
                            selectedInvoice.setInvoiceNumber(invoiceNumber);
                            selectedInvoice.setValue(totalValue);
                            selectedInvoice.setTva(totalTva);
                            selectedInvoice.setTotalValue(totalPriceAndTva);
                            // These self-assignments leave the stored values as they were.
                            selectedInvoice.setRecived(selectedInvoice.getRecived());
                            selectedInvoice.setStatus(selectedInvoice.getStatus());
                            selectedInvoice.setSignature(selectedInvoice.getSignature());
                            selectedInvoice.setProducts(productsList);

                            selectedInvoice.setCumparatorGuid(selectedInvoice.getCumparatorGuid());
                            // Only the modification timestamp is refreshed.
                            selectedInvoice.setAddingModifyingDate(new Date());
                            selectedInvoice.setGuid(selectedInvoice.getGuid());
                            selectedInvoice.setVizualizata(selectedInvoice.getVizualizata());

                            try {

                                activity.loadingDialog.show();

                                SendReciveData2 data1 = new SendReciveData2();
                                data1.setInvoice(selectedInvoice);
                                // The mode, here "Edit", is sent in the guid slot so the server
                                // updates and does not create.
                                data1.setGuid(mode);
                                data1.setMethodName("AddEditInvoice1");

                                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);

                                okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if(data!=null && data.getResponseMessage() != null) {

                                            if(!chkIncaseazaAcum.isChecked()) {

                                                VizFactura();
                                                // The server's own message is shown on edit, whereas
                                                // add shows a fixed text.
                                                Snackbar.make(activity.findViewById(R.id.mainView), data.getResponseMessage(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                            }

                                            //check if incassing invoice.
                                            if(chkIncaseazaAcum.isChecked() && invoiceType == "OUT"){

                                                String document = cbxDocument.getSelectedItem().toString();
                                                String receiptGuid = UUID.randomUUID().toString();

                                                if (!document.equals("Chitanta")) {
                                                    selectedSeries2 = null;
                                                }

                                                String info = "";

                                                if(document.equals("Chitanta")){

                                                    info = "Emis " + document + " " + selectedSeries2.getSeriesName()+ " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Emis " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Receipt", info, receiptGuid);

                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");

                                                SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                ArrayList<ReceiptInvoice2> receiptInvoices = new ArrayList<>();
                                                ReceiptInvoice2 receiptInvoice1 = new ReceiptInvoice2();

                                                receiptInvoice1.setInvoiceText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " din " + currentDate.format(selectedInvoice.getDate()));
                                                receiptInvoice1.setInvoiceTotalValue(selectedInvoice.getTotalValue());
                                                receiptInvoice1.setSoldInvoice(0);
                                                receiptInvoice1.setReceiptGuid(receiptGuid);
                                                // The link uses the existing invoice guid, not the
                                                // prepared invoiceGuid field.
                                                receiptInvoice1.setInvoiceGuid(selectedInvoice.getGuid());
                                                receiptInvoice1.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                receiptInvoice1.setCumparatorGuid(cumparatorGuid);
                                                receiptInvoice1.setAddingModifyingDate(new Date());
                                                receiptInvoice1.setGuid(UUID.randomUUID().toString());

                                                receiptInvoices.add(receiptInvoice1);

                                                if(document.equals("Chitanta")) {

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Invoice", info, selectedInvoice.getGuid());

                                                String cbxDocument = Invoices.this.cbxDocument.getSelectedItem().toString();

                                                Series2 series = new Series2();

                                                if (selectedSeries2 != null) {

                                                    series.setDocumentName(selectedSeries2.getDocumentName());
                                                    series.setSeriesName(selectedSeries2.getSeriesName());
                                                    series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                                    series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                                    series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                                    series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                                    series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                                    series.setGuid(selectedSeries2.getGuid());

                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2, receiptGuid);
                                                } else
                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + invoiceNumber2, receiptGuid);

                                                Receipt2 selectedReceipt = new Receipt2();
                                                selectedReceipt.setIncasarePlata("Incasare");

                                                if (selectedFirm != null) {

                                                    selectedReceipt.setFirmGuid(selectedFirm.getGuid());
                                                    selectedReceipt.setFirmName(selectedFirm.getFirmName());
                                                }

                                                if (selectedClient != null) {

                                                    selectedReceipt.setClientGuid(selectedClient.getGuid());
                                                    selectedReceipt.setClientName(selectedClient.getDenumire());
                                                }

                                                selectedReceipt.setTipDocument(cbxDocument);
                                                selectedReceipt.setSeries(series);
                                                selectedReceipt.setDocumentNumber(invoiceNumber2);
                                                // On edit, the receipt is dated today, not with the
                                                // invoice date.
                                                selectedReceipt.setDate(new Date());
                                                selectedReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                selectedReceipt.setReprezentand("Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
                                                selectedReceipt.setStatus("Emisa");
                                                selectedReceipt.setReceiptInvoices(receiptInvoices);

                                                selectedReceipt.setCumparatorGuid(cumparatorGuid);
                                                selectedReceipt.setAddingModifyingDate(new Date());
                                                selectedReceipt.setGuid(receiptGuid);

                                                try {

                                                    activity.loadingDialog.show();

                                                    SendReciveData2 data2 = new SendReciveData2();
                                                    data2.setReceipt2(selectedReceipt);

                                                    OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                                    okHttpHandler2.OkHttpCall("api/sync/AddEditReceipt", data2);

                                                    okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();

                                                            if(data!=null && data.getResponseMessage() != null) {

                                                                // As on add, the invoice opens only once the receipt
                                                                // is stored.
                                                                VizFactura();
                                                                Snackbar.make(activity.findViewById(R.id.mainView), "Modificare realizata cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                                            }
                                                        }
                                                    }));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                }
            }
        });
    }
}
