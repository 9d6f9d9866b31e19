/*
 * Displays SpatiuUtilizat entries in a RecyclerView, with each row showing the entry's table, size
 * and percent as three texts. Rows have no click handling. The hosting context is only cast to
 * BaseActivity1 and kept.
 */
package Adapters;

import PrivaRa.SpatiuUtilizat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class SpatiuUtilizatAdapter extends RecyclerView.Adapter<SpatiuUtilizatAdapter.MyViewHolder> {

	public Context context;
	
    private List<SpatiuUtilizat> itemsList;
	BaseActivity1 activity;
	
    /**
     * Looks up the three text views once per inflated row, so binds only need to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
    	
    	public TextView tvTable, tvSize, tvProcent;
    	
    	
        public MyViewHolder(View view) {
            super(view);
            tvTable = view.findViewById(R.id.tvTable);
            tvSize = view.findViewById(R.id.tvSize);
            tvProcent = view.findViewById(R.id.tvProcent);
            
        }
    }

    /**
     * context must be a BaseActivity1, or the cast throws ClassCastException.
     */
    public SpatiuUtilizatAdapter(List<SpatiuUtilizat> itemsList, Context context) {
    	this.context = context;
        this.itemsList = itemsList;
    	activity = ((BaseActivity1)context);

        
    }

    @Override
    public SpatiuUtilizatAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spatiu_utilizat_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
	@Override
    public void onBindViewHolder(SpatiuUtilizatAdapter.MyViewHolder holder, final int position) {

        // Each bind rewrites all three texts, so a recycled holder never keeps a previous entry's
        // values.
        final SpatiuUtilizat spatiuUtilizat = itemsList.get(position);
        holder.tvTable.setText(spatiuUtilizat.getTable());
        holder.tvSize.setText(spatiuUtilizat.getSize());
        holder.tvProcent.setText(spatiuUtilizat.getProcent());
        
     
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
