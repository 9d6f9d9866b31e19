/*
 * Lists a supplier's documents as ClientActivity2 rows. Each row shows the document name with its
 * series number, the date as dd/MM/yyyy, and the total value with a sign and " Lei". Tapping a row
 * stores the entry in suppliers.selectedClientActivity on the hosting BaseActivity1 and then calls
 * VizDocument.
 */
package Adapters;

import PrivaRa.ClientActivity2;

import Utils.Utils_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class SupplierActivityAdapter extends RecyclerView.Adapter<SupplierActivityAdapter.MyViewHolder> {

	private List<ClientActivity2> itemsList;
	Context context;
	BaseActivity1 activity;
	Utils_2 utils;
	
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDocument, tvSeriesNumberDate, tvTotalValue;
        public LinearLayout item_view;
       
        public MyViewHolder(View view) {
            super(view);
           
            tvDocument = view.findViewById(R.id.tvDocument);
            tvSeriesNumberDate = view.findViewById(R.id.tvSeriesNumberDate);
            tvTotalValue = view.findViewById(R.id.tvTotalValue);
            item_view = view.findViewById(R.id.item_view);
        }
    }

    public SupplierActivityAdapter(List<ClientActivity2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        this.activity = ((BaseActivity1)context);
        this.utils = new Utils_2();
        
    }

    @Override
    public SupplierActivityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientactivitylistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
	@Override
    public void onBindViewHolder(SupplierActivityAdapter.MyViewHolder holder, final int position) {
        // This local named activity shadows the activity field. That is why the click handler
        // below reaches the field through SupplierActivityAdapter.this.
        final ClientActivity2 activity = itemsList.get(position);
        
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        holder.tvDocument.setText(activity.getDocument() +" "+ activity.getSeriesNumber() );
        
        holder.tvSeriesNumberDate.setText(formatter.format(activity.getDocumentDate()));
        
        // Only "Nir" documents get a plus sign; every other document type shows a minus. A Nir row
        // reads "+ ", then utils.formatNumber of the total's string form, then " Lei". getDocument
        // must not be null, since equals is called on it.
        String plus = "- ";
        if (activity.getDocument().equals("Nir")){
        	plus ="+ ";
        }
        holder.tvTotalValue.setText(plus+utils.formatNumber(String.valueOf(activity.getTotalValue()))+" Lei");

        // The listener is set again on every bind and uses the position captured at that bind.
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SupplierActivityAdapter.this.activity.suppliers.selectedClientActivity = itemsList.get(position);
            	SupplierActivityAdapter.this.activity.suppliers.VizDocument();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
