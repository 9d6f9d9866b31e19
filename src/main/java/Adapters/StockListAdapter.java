/*
 * Lists Stock2 entries with product number, quantity and safety stock level, and wires two actions
 * per row. Tapping the product name passes the entry to products.VizStock on the hosting
 * BaseActivity1. The select label appears only while the products screen is in product or NIR
 * selection mode. Tapping it in product mode pushes the entry into the invoice editor. The
 * products screen's selectProduct and selectNirProduct flags drive both the label's visibility at
 * bind time and the action taken on tap.
 */
package Adapters;

import PrivaRa.Stock2;

import Utils.Utils_2;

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

public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.MyViewHolder> {

	private List<Stock2> itemsList;
	/**
	 * Holds the stock entry from the most recent select tap.
	 */
	Stock2 selectedStock;
	Context context;
	BaseActivity1 activity;
	
	Utils_2 utils = new Utils_2();
	
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName, tvProductNumber, tvStockQuantity, tvSafetyStockLevel, tvSelect;
       
        public MyViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvProductNumber = view.findViewById(R.id.tvProductNumber);
            tvStockQuantity = view.findViewById(R.id.tvStockQuantity);
            tvSafetyStockLevel = view.findViewById(R.id.tvSafetyStockLevel);
            tvSelect = view.findViewById(R.id.tvSelect);
            
            tvProductName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	int position = getAdapterPosition();

                    activity.products.selectedStock = itemsList.get(position);
                    activity.products.VizStock();
                }
            });
            
            
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	int position = getAdapterPosition();

                	selectedStock = itemsList.get(position);
                    // In product selection mode the order matters. invoices.Load runs first, then
                    // the stock and the two select flags are set. Next the invoice editor opens in
                    // products' saved add/edit mode, followed by the invoice product editor.
                    // Finally selectProduct is cleared, so later binds hide the label again.
                    if(activity.products.selectProduct){
                  
                    	
                    	activity.invoices.Load();
                    	activity.invoices.selectedStock = itemsList.get(position);
                    	activity.invoices.selectItem = true;
                    	activity.invoices.selectInvoiceProductItem = true;
                    	activity.invoices.AddEditInvoice(activity.products.invoiceAddEditMode);
                    	
                    	activity.invoices.AddInvoiceProduct(activity.products.invoiceProductAddEditMode);
                    	activity.products.selectProduct = false;
                    	
                    	
                    }
                    
                    if(activity.products.selectNirProduct){
                    	
                    }

                }
            });
        }
    }

    public StockListAdapter(List<Stock2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        this.activity = ((BaseActivity1)context);
    }

    @Override
    public StockListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
	@Override
    public void onBindViewHolder(StockListAdapter.MyViewHolder holder, int position) {
    	
    	
        final Stock2 stock = itemsList.get(position);
        
        stock.getProduct();
   	     
        holder.tvProductNumber.setText(stock.getProductNumber());
        
        // Concatenating with an empty string turns these values into text, so setText never treats
        // them as a resource id.
        holder.tvStockQuantity.setText(stock.getQuantity()+"");
        holder.tvSafetyStockLevel.setText(stock.getSafetyStockLevel()+"");
        
        // Visibility is set on every bind because holders are recycled. The label shows while
        // either selection flag is set and is gone otherwise.
        try{
	        if (position > -1){
				
				if ( activity.products.selectProduct )
				{
					holder.tvSelect.setVisibility(View.VISIBLE);
				}
				else if ( activity.products.selectNirProduct ){
					holder.tvSelect.setVisibility(View.VISIBLE);
				}
				else{
	     				holder.tvSelect.setVisibility(View.GONE);
	     		}
	
	        }
	    }
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
     
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
