/*
 * Shows a RecyclerView of plain strings and routes a tapped string to a screen of the hosting
 * BaseActivity1. Two keys given at construction choose the route. list picks the screen (invoices,
 * receipts, registruDeCasa, nirs or plati). docStatus picks which field is filled and which method
 * runs. In each branch the field is assigned before the screen's method is called. Key pairs with
 * no matching branch make a tap do nothing.
 */
package Adapters;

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

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {

	public Context context;
	
    private List<String> itemsList;
	BaseActivity1 activity;
	/**
	 * list selects the screen and docStatus the action. Both are compared with equals on every
	 * tap, so neither may be null.
	 */
	String list;
	String docStatus;
	
    public class MyViewHolder extends RecyclerView.ViewHolder {
    	public TextView tvName;
    	public LinearLayout tvItem; 
        
        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            
            tvItem = view.findViewById(R.id.tvItem);
            
            // One listener per holder. It reads the adapter position at click time, so it uses
            // whichever string the recycled row currently shows.
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // May be NO_POSITION (-1) while the list is changing, which makes
                    // itemsList.get throw.
                    int position = getAdapterPosition();

                    
                    if (list.equals("invoice")){
                    	if (docStatus.equals("document")){
                        }
                    	
                    	if (docStatus.equals("status")){
                    		activity.invoices.selectedStatus = itemsList.get(position);
                        	activity.invoices.SelectedStatus();
                        }
                    	
                    	if (docStatus.equals("vizualizate")){
                    		activity.invoices.selectedStatus = itemsList.get(position);
                        	activity.invoices.SelectedVizualizate();
                        }
                    }
                    
                    if (list.equals("receipt")){
                    	if (docStatus.equals("document")){
                    		activity.receipts.selectedDocument = itemsList.get(position);
                        	activity.receipts.SelectedDocument();
                        }
                    	
                    	if (docStatus.equals("status")){
                    		activity.receipts.selectedStatus = itemsList.get(position);
                        	activity.receipts.SelectedStatus();
                        }
                    }
                    
                    if (list.equals("registruDeCasa")){
                    	// For the cash register, "tip" fills selectedStatus and calls SelectedTip,
                    	// while "document" fills selectedDocument and calls SelectedDocument.
                    	if (docStatus.equals("tip")){
                    		activity.registruDeCasa.selectedStatus = itemsList.get(position);
                        	activity.registruDeCasa.SelectedTip();
                        }
                    	if (docStatus.equals("document")){
                    		activity.registruDeCasa.selectedDocument = itemsList.get(position);
                        	activity.registruDeCasa.SelectedDocument();
                        }
                    	
                    }
                    
                    if (list.equals("nir")){
                    	if (docStatus.equals("status")){
                    		activity.nirs.selectedStatus = itemsList.get(position);
                        	activity.nirs.SelectedStatus();
                        }
                    }
                    
                    if (list.equals("plata")){
                    	if (docStatus.equals("status")){
                    		activity.plati.selectedStatus = itemsList.get(position);
                        	activity.plati.SelectedStatus();
                        }
                    	// For plati, both "status" and "document" write into selectedStatus; only
                    	// the method called afterwards differs.
                    	if (docStatus.equals("document")){
                    		activity.plati.selectedStatus = itemsList.get(position);
                        	activity.plati.SelectedDocument();
                        }
                    }
                    
                }
            });
        }
    }

    /**
     * context must be a BaseActivity1, since it is cast here and its screen fields are
     * dereferenced on taps.
     */
    public StatusAdapter(List<String> itemsList, Context context,String list, String docStatus) {
    	this.context = context;
        this.itemsList = itemsList;
    	activity = ((BaseActivity1)context);
    	this.list = list;
    	this.docStatus = docStatus;
        
    }

    @Override
    public StatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
	@Override
    public void onBindViewHolder(StatusAdapter.MyViewHolder holder, final int position) {


        // A bind only sets the name text; clicks are wired once in the holder, not here.
        final String string = itemsList.get(position);
        
        holder.tvName.setText(string);
        
     
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
