/*
 * Lists Series2 names in a RecyclerView and hands a tapped entry to one of three screens held by
 * the hosting BaseActivity1. The screen is chosen by the list string given at construction. Each
 * row shows only the series name. A tap writes the entry into that screen's selectedSeries1 field
 * and then calls its SelectedSeries method, so the field is set before the screen reacts. A list
 * value matching none of the three keys makes taps do nothing.
 */
package Adapters;

import PrivaRa.Series2;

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

import java.util.List;

public class SeriesList1Adapter extends RecyclerView.Adapter<SeriesList1Adapter.MyViewHolder> {

	public Context context;
	
    private List<Series2> itemsList;
	BaseActivity1 activity;
	/**
	 * Selects the target screen; only "invoice", "receipt" and "registruDeCasa" are handled. It
	 * must not be null, since every tap calls list.equals on it.
	 */
	String list;
	
    public class MyViewHolder extends RecyclerView.ViewHolder {
    	public TextView tvName;
    	public LinearLayout tvItem; 
        
        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            
            tvItem = view.findViewById(R.id.tvItem);
            
            // The listener is attached once per holder, not on each bind. It reads the adapter
            // position at click time, so after recycling it follows whatever entry the row
            // currently shows.
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be NO_POSITION (-1) during a layout change, and
                    // itemsList.get would then throw.
                    int position = getAdapterPosition();

                    
                    if (list.equals("invoice")){
                    	activity.invoices.selectedSeries1 = itemsList.get(position);
                    	activity.invoices.SelectedSeries();
                    }
                    
                    if (list.equals("receipt")){
                    	activity.receipts.selectedSeries1 = itemsList.get(position);
                    	activity.receipts.SelectedSeries();
                    }
                    
                    if (list.equals("registruDeCasa")){
                    	activity.registruDeCasa.selectedSeries1 = itemsList.get(position);
                    	activity.registruDeCasa.SelectedSeries();
                    }
                    
                }
            });
        }
    }

    /**
     * context must be a BaseActivity1, since it is cast here and its screen fields are used on
     * every tap.
     */
    public SeriesList1Adapter(List<Series2> itemsList, Context context,String list) {
    	this.context = context;
        this.itemsList = itemsList;
    	activity = ((BaseActivity1)context);
    	this.list = list;
        
    }

    @Override
    public SeriesList1Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
	@Override
    public void onBindViewHolder(SeriesList1Adapter.MyViewHolder holder, final int position) {

        final Series2 series = itemsList.get(position);
        holder.tvName.setText(series.getSeriesName());
        
     
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
