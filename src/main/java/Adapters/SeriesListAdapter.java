/*
 * Shows a ListView that mixes header rows and series rows from one Series2 list, using getisDoc to
 * tell them apart. Headers show the document name. Series rows show the name, "Nr." with the
 * current number, and a checkbox for getSerieUtilizata. Tapping a series row stores it in the
 * activity's settings1.selectedSeries and then calls VizSerie, in that order.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Invoice2;
import PrivaRa.Series2;

import Utils.Utils_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class SeriesListAdapter extends BaseAdapter {
	 
	 Context context;
	 private List<Series2> itemsList;
	 LayoutInflater mInflater;
	 
	 RealmDatabaseHandler db1;
	 Invoice2 selectedInvoice;
	 Utils_2 utils = new Utils_2();
	 BaseActivity1 activity;
	 
	 public SeriesListAdapter(List<Series2> itemsList, Context context) {
		    this.context = context;
		    this.itemsList = itemsList;
		    	this.activity = ((BaseActivity1)context);
			    
		  mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 }

	 /**
	  * Returns 0 for document header entries and 1 for series entries. These values must stay
	  * below the count returned by getViewTypeCount.
	  */
	 @Override
	 public int getItemViewType(int position) {
		
	  Series2 series = itemsList.get(position);
	  boolean cucu = series.getisDoc();
	  return cucu ? 0 : 1;
	 
	 }

	 @Override
	 public int getViewTypeCount() {
	  return 2;
	 }

	 @Override
	 public int getCount() {
	  return itemsList.size();
	 }

	 @Override
	 public Series2 getItem(int position) {
	  return itemsList.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 /**
	  * Inflates a new row on every call, so any recycled convertView is replaced. Type 0 uses the
	  * header layout and type 1 the series layout. For example, a series named A with current
	  * number 5 shows "A Nr. 5".
	  */
	 @SuppressLint("InflateParams")
	 public View getView(final int position, View convertView, ViewGroup parent) {
	
		  int type = getItemViewType(position);
		  Series2 series = itemsList.get(position);
		 
		  if(type == 0){
			   convertView = mInflater.inflate(R.layout.invoiceslistrow1, null);
			   TextView txtDate = convertView.findViewById(R.id.tvMonthYear);
		       txtDate.setText(series.getDocumentName());

		  }
		  
		  if(type == 1){
		   convertView = mInflater.inflate(R.layout.item_series, null);
	        TextView tvSeries = convertView.findViewById(R.id.tvSeries);
	        CheckBox chkSeriuUtilizata = convertView.findViewById(R.id.chkSerieutilizata);
	        
	        tvSeries.setText(series.getSeriesName() +" Nr. "+ series.getSeriesCurrentNumber() );
	        chkSeriuUtilizata.setChecked(series.getSerieUtilizata());
	        
	        // The handler looks up the entry by the position captured when this row was built.
	        convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                	Series2 selectedSerie = itemsList.get(position);
                	activity.settings1.selectedSeries = selectedSerie;
                	activity.settings1.VizSerie();
                	
                	
                }
            });
		  }
		  
		 

		

		  return convertView;
	 }



}
