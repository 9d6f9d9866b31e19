package Modules.Invoices;
import Adapters.CustomPagerAdapter;
import Adapters.InvoicesAdapter;
import Adapters.PeriodArrayAdapter;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.MyResultsListener;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Invoice;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;

import Utils.Utils_2;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.astuetz.PagerSlidingTabStrip;
import com.eyalbira.loadingdots.LoadingDots;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Invoice list screen with one tab page per status. It keeps two independent period filters:
 * fromDate/toDate (periods2, selectedPeriodInfo1/3) and fromDate2/toDate2 (periods3,
 * selectedPeriodInfo2/4). Both are sent on every refresh.
 */
public class Invoices
{
	// Lista care contine facturile
	public ArrayList<Invoice> invoicesList;
	// view-ul care va fi afisate fragmentul Lista facturi
	View invoicesList_view, viewinvoiceslist1;
	// activitatea "parinte" in cadrul căreia avem acest fragmentul
	BaseActivity1 activity;
	// Object din clasa ListView. Variabiala aceasta va afisa facturile din
	// aceasta lista facturi
	public ListView lstInvoices;
	CustomPagerAdapter adapter;
	RecyclerView lstActiveFilterList;
	TextView tvFromDate, tvToDate;
	TextView tvFilterName;
	LoadingDots tvLoading;
	TextView empty_view;
	Dialog dialog3;
	String datePicker;
	Date fromDate, toDate, fromDate2, toDate2;
	PeriodInfo selectedPeriodInfo1,selectedPeriodInfo2;
	public PeriodInfo selectedPeriodInfo3,selectedPeriodInfo4;
	PeriodArrayAdapter dataAdapter3;
	ArrayList<PeriodInfo> periods2, periods3;
	ArrayList<Invoice> invoicesList11;
	RealmDatabaseHandler db1;
	String oricand, oricand2;
	ArrayList<ModelObject> list1;
	ViewPager viewPager;
	SwipeRefreshLayout refreshView;
	/**
	 * The default view filter is "Toate". It is sent to the server as the invoice type.
	 */
	public String Vizualizate = "Toate";
	Utils_2 utils;
	String status, cbxStatus1, tbxClientName1, tbxNumber1;
	SendReciveData2 data1;
	public String invoiceType, selectedStatus;
	public Series2 selectedSeries1;
	Series2 cbxDocSeries1;

	/**
	 * This applies the second period filter from selectedPeriodInfo4. The entry "Alta perioada"
	 * opens a custom date dialog; any other entry is applied at once.
	 */
	public void SelectedPeriod1()
	{
		lstActiveFilterList.setVisibility(View.GONE);
		tvFilterName.setVisibility(View.GONE);

		if (selectedPeriodInfo4.getText().equals("Alta perioada"))
		{
			dialog3 = new Dialog(activity);
			dialog3.setContentView(R.layout.dialog_period1);
			dialog3.setTitle("Filtru");
			dialog3.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView btnOk = (TextView) dialog3.findViewById(R.id.btnOk);
			TextView btnCancel = (TextView) dialog3.findViewById(R.id.btnCancel);
			final TextView tvFromDate = (TextView) dialog3.findViewById(R.id.tvFromDate);
			final TextView tvToDate = (TextView) dialog3.findViewById(R.id.tvToDate);
			final SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
			tvFromDate.setText(dateformat.format(fromDate));
			tvToDate.setText(dateformat.format(toDate));
			// The pickers write only fromDate2/toDate2. Those values stay set even if the dialog
			// is cancelled, and they are sent on the next refresh.
			final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
				{
					SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
					// datePicker records which text field opened the picker. One listener serves
					// both fields.
					if (datePicker.equals("fromDate"))
					{
						Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
						calendar.set(Calendar.HOUR, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						fromDate2 = calendar.getTime();
						tvFromDate.setText(dateformat.format(fromDate2));
					}
					if (datePicker.equals("toDate"))
					{
						Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
						calendar.set(Calendar.HOUR, 23);
						calendar.set(Calendar.MINUTE, 59);
						calendar.set(Calendar.SECOND, 59);
						toDate2 = calendar.getTime();
						tvToDate.setText(dateformat.format(toDate2));
					}
				}
			};
			tvFromDate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					datePicker = "fromDate";
					Calendar cal = Calendar.getInstance();
					// fromDate2 must be non-null before this picker opens, otherwise setTime
					// fails.
					cal.setTime(fromDate2);
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					new DatePickerDialog(activity, date, year, month, day).show();
				}
			});
			tvToDate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					datePicker = "toDate";
					Calendar cal = Calendar.getInstance();
					cal.setTime(toDate2);
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					new DatePickerDialog(activity, date, year, month, day).show();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog3.dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog3.dismiss();
					SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy");
					PeriodInfo pi = new PeriodInfo();
					pi.setID("altaPerioadaListaFacturi");
					pi.setText("Alta perioada");
					pi.setPeriod(dateformat.format(fromDate2) + " - " + dateformat.format(toDate2));
					pi.setFromDate(fromDate2);
					pi.setToDate(toDate2);
					// This replaces slot 2 of periods3 in place, so periods3 must hold at least 3
					// entries. A later custom period overwrites the previous one instead of adding
					// a row.
					periods3.set(2, pi);
					if (dataAdapter3 != null)
						dataAdapter3.notifyDataSetChanged();
					selectedPeriodInfo4 = pi;
					selectedPeriodInfo2 = pi;
					LoadFiltreActive();
					refreshInvoices();
				}
			});
			dialog3.show();
		} else
		{
			// oricand2 carries the chosen ID to the server. For "Oricand" the dates below are only
			// placeholders set to the current moment.
			oricand2 = selectedPeriodInfo4.getID();
			selectedPeriodInfo2 = selectedPeriodInfo4;
			if (selectedPeriodInfo4.getID().equals("Oricand"))
			{
				fromDate2 = new Date();
				toDate2 = new Date();

			} else
			{
				fromDate2 = selectedPeriodInfo2.getFromDate();
				toDate2 = selectedPeriodInfo2.getToDate();
			}
			LoadFiltreActive();
			refreshInvoices();
		}
	}

	/**
	 * The series filter takes effect through cbxDocSeries1. It must not be null, because
	 * refreshInvoices reads its name.
	 */
	public void SelectedSeries()
	{
		lstActiveFilterList.setVisibility(View.GONE);
		tvFilterName.setVisibility(View.GONE);

		cbxDocSeries1 = selectedSeries1;
		LoadFiltreActive();
		refreshInvoices();
	}

	public void SelectedStatus()
	{
		lstActiveFilterList.setVisibility(View.GONE);
		tvFilterName.setVisibility(View.GONE);

		cbxStatus1 = selectedStatus;
		LoadFiltreActive();
		refreshInvoices();
	}
	/**
	 * The view filter reads selectedStatus, the same field the status filter uses.
	 */
	public void SelectedVizualizate()
	{
		lstActiveFilterList.setVisibility(View.GONE);
		tvFilterName.setVisibility(View.GONE);

		Vizualizate = selectedStatus;
		LoadFiltreActive();
		refreshInvoices();
	}
	/**
	 * This applies the first period filter from selectedPeriodInfo3. It works like SelectedPeriod1
	 * but writes fromDate/toDate and periods2.
	 */
	public void SelectedPeriod()
	{
		lstActiveFilterList.setVisibility(View.GONE);
		tvFilterName.setVisibility(View.GONE);

		if (selectedPeriodInfo3.getText().equals("Alta perioada"))
		{
			dialog3 = new Dialog(activity);
			dialog3.setContentView(R.layout.dialog_period1);
			dialog3.setTitle("Filtru");
			dialog3.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView btnOk = (TextView) dialog3.findViewById(R.id.btnOk);
			TextView btnCancel = (TextView) dialog3.findViewById(R.id.btnCancel);
			final TextView tvFromDate = (TextView) dialog3.findViewById(R.id.tvFromDate);
			final TextView tvToDate = (TextView) dialog3.findViewById(R.id.tvToDate);
			final SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
			tvFromDate.setText(dateformat.format(fromDate));
			tvToDate.setText(dateformat.format(toDate));
			final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
				{
					SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
					if (datePicker.equals("fromDate"))
					{
						Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
						calendar.set(Calendar.HOUR, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						fromDate = calendar.getTime();
						tvFromDate.setText(dateformat.format(fromDate));
					}
					if (datePicker.equals("toDate"))
					{
						Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
						calendar.set(Calendar.HOUR, 23);
						calendar.set(Calendar.MINUTE, 59);
						calendar.set(Calendar.SECOND, 59);
						toDate = calendar.getTime();
						tvToDate.setText(dateformat.format(toDate));
					}
				}
			};
			tvFromDate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					datePicker = "fromDate";
					Calendar cal = Calendar.getInstance();
					cal.setTime(fromDate);
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					new DatePickerDialog(activity, date, year, month, day).show();
				}
			});
			tvToDate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					datePicker = "toDate";
					Calendar cal = Calendar.getInstance();
					cal.setTime(toDate);
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					new DatePickerDialog(activity, date, year, month, day).show();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog3.dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog3.dismiss();
					SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy");
					PeriodInfo pi = new PeriodInfo();
					pi.setID("altaPerioadaListaFacturi");
					pi.setText("Alta perioada");
					pi.setPeriod(dateformat.format(fromDate) + " - " + dateformat.format(toDate));
					pi.setFromDate(fromDate);
					pi.setToDate(toDate);
					// This overwrites slot 9 of periods2, so periods2 must hold at least 10
					// entries. No adapter is notified here.
					periods2.set(9, pi);
					selectedPeriodInfo3 = pi;
					selectedPeriodInfo1 = pi;
					LoadFiltreActive();
					refreshInvoices();
				}
			});
			dialog3.show();
		} else
		{
			// oricand is stored, but refreshInvoices sends only oricand2.
			oricand = selectedPeriodInfo3.getID();
			selectedPeriodInfo1 = selectedPeriodInfo3;
			if (selectedPeriodInfo3.getID().equals("Oricand"))
			{
				fromDate = new Date();
				toDate = new Date();

			} else
			{
				fromDate = selectedPeriodInfo1.getFromDate();
				toDate = selectedPeriodInfo1.getToDate();
			}
			LoadFiltreActive();
			refreshInvoices();
		}
	}

	/**
	 * This rebuilds every tab page from invoicesList, one page per status for the current
	 * invoiceType. If the type is not one of OUT, Proforma or Aviz, the pager ends up with no
	 * pages.
	 */
	public void refreshInvoices1()
	{
		list1 = new ArrayList<ModelObject>();
		ArrayList<String> modl1 = new ArrayList<String>();
		if (invoiceType.equals("OUT"))
		{
			modl1.add("Toate");
			modl1.add("Emise");
			modl1.add("Anulate");
			modl1.add("Depasite");
			modl1.add("Incasate Partial");
			modl1.add("Neincasate");
			modl1.add("Incasate");
			modl1.add("Storno");
		} else if (invoiceType.equals("Proforma"))
		{
			modl1.add("Toate");
			modl1.add("Emise");
			modl1.add("Depasite");
			modl1.add("Anulate");
		} else if (invoiceType.equals("Aviz"))
		{
			modl1.add("Toate");
			modl1.add("Emise");
			modl1.add("Anulate");
		}

		for (String s1 : modl1)
		{

			// Each page gets its own inflated layout. After the loop, the fields lstInvoices,
			// refreshView and empty_view point to the last page's views.
			viewinvoiceslist1= activity.getLayoutInflater().inflate(R.layout.viewinvoiceslist1, null, false);
			viewinvoiceslist1.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			ModelObject obj = new ModelObject(viewinvoiceslist1,s1);// creating a new object in the Model Object class constructor,
			// in which passing a layout and a string value, this string value is the title of the page
			obj.setPageTitle(s1);
			// Identificam lista facturi
			lstInvoices = viewinvoiceslist1.findViewById(R.id.lstInvoices);
			refreshView = viewinvoiceslist1.findViewById(R.id.refreshView);
			empty_view = (TextView) viewinvoiceslist1.findViewById(R.id.empty_view);
			final TextView tvValoare = (TextView) viewinvoiceslist1.findViewById(R.id.tvValoare);
			final TextView tvTva = (TextView) viewinvoiceslist1.findViewById(R.id.tvTva);
			final TextView tvTotal = (TextView) viewinvoiceslist1.findViewById(R.id.tvTotal);




			list1.add(obj); // adding the object to the list of pages

			//  Filtram lista facturilor dupa status
			status = s1;
			// Each page is filtered from the full list by its own status string.
			invoicesList11 = db1.GetInvoicesListByStatus(invoicesList,s1,invoiceType);

			// Initializarea adaptorului
			InvoicesAdapter adapter3 = new InvoicesAdapter(invoicesList11, activity);
			// Salvam in lista, adaptorul
			lstInvoices.setAdapter(adapter3);



			// The totals are float sums, so large amounts or many rows can show rounding in the
			// last digits.
			float SumValoare = 0;
			float SumTva = 0;
			float SumTotal = 0;
			for (Invoice invoice : invoicesList11)
			{
					// Only rows whose sumRow is explicitly false are added. Rows with null or true
					// are left out of the totals.
					if(invoice.getSumRow()!=null&&!invoice.getSumRow())
					{
					SumValoare += invoice.getValue();
					SumTva += invoice.getTva();
					SumTotal += invoice.getTotalValue();
					}

			}
			tvValoare.setText("Total fara TVA: " + utils.formatNumber(String.valueOf(SumValoare)) + " Lei");
			tvTva.setText("Total TVA: " + utils.formatNumber(String.valueOf(SumTva)) + " Lei");
			tvTotal.setText("Total cu TVA: " + utils.formatNumber(String.valueOf(SumTotal)) + " Lei");

			// Incarc animatia care va fi aplicata asupra noului layout
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
			// Incarc animatia in lista
			lstInvoices.setLayoutAnimation(controller);
			// Formatam SwipeRefreshLayout
			refreshView.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

			// The listener reads the refreshView field, which after the loop holds the last page's
			// layout.
			refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{

					refreshInvoices();
					refreshView.setRefreshing(false);

				}
			});
			// Verificam daca lista de facturi este goala
			if (invoicesList11.isEmpty())
			{
				// Daca lista este goala, afisam TextView-ul empty_view in locul
				// listei lstInvoices
				lstInvoices.setVisibility(View.GONE);
				refreshView.setVisibility(View.GONE);

				empty_view.setVisibility(View.VISIBLE);
			} else
			{
				// Daca lista nu este goala, afisam lista lstInvoices si
				// ascundem
				// TextView-ul empty_view
				lstInvoices.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.VISIBLE);

				empty_view.setVisibility(View.GONE);
			}

		}

		// The pager adapter is recreated on every refresh, and the tab strip is reattached to it.
		adapter = new CustomPagerAdapter(activity, list1);

		viewPager.setAdapter(adapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) invoicesList_view.findViewById(R.id.view_pager_indicator_tab);
		tabs.setViewPager(viewPager);

		// The view always returns to the first page ("Toate") after a reload.
		viewPager.setCurrentItem(0);

	}

	/**
	 * This sends the current filters to the server and rebuilds the pages from the reply. The
	 * loading dialog is shown first and is dismissed only in the reply callback.
	 */
	public void refreshInvoices()
	{
		try
		{
			activity.loadingDialog.show();
			MyResultsListener listener = new MyResultsListener()
			{

				@Override
				public void onData(final SendReciveData2 data)
				{

					// onData may arrive off the main thread, so all view updates are posted to it.
					activity.runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{

							activity.loadingDialog.dismiss();
							tvLoading.setVisibility(View.GONE);
							// A null reply or a null invoice list only hides the loading
							// indicators. The pages keep their previous content.
							if (data != null)
							{
								if (data.getInvoiceList() != null)
								{
									invoicesList = data.getInvoiceList();
									refreshInvoices1();
								}
							}
						}
					});
				}
			};
			// If no buyer GUID is stored, "-" is sent instead.
			String cumparatorGUID = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
			SendReciveData2 data = new SendReciveData2();
			data.setCumparatorGuid(cumparatorGUID);
			// These request fields are reused as filter slots: Guid carries the invoice type,
			// UserName the client name, ResponseMessage the status, Password the series name and
			// NirGuid the number.
			data.setGuid(invoiceType);
			data.setFromDate(fromDate);
			data.setToDate(toDate);
			data.setUserName(tbxClientName1);
			data.setResponseMessage(cbxStatus1);
			// A null cbxDocSeries1 throws here. The catch below only prints the error, and the
			// loading dialog shown above is not dismissed on that path.
			data.setPassword(cbxDocSeries1.getSeriesName());
			data.setNirGuid(tbxNumber1);
			data.setOricand2(oricand2);
			data.setFromDate1(fromDate2);
			data.setToDate1(toDate2);
			data.setInvoiceType(Vizualizate);
			data.setMethodName("GetInvoicesList11");

			OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
			okHttpHandler.setListener(listener);
			okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
