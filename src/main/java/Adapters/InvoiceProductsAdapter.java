/*
 * Lists the lines of an invoice and forwards row taps to the host activity's invoices object. Each
 * holder looks up the tapped line by adapter position and stores it in
 * invoices.selectedInvoiceProduct. It then calls AddInvoiceProduct("Edit") for a row tap or
 * DeleteInvoiceProduct for the delete icon. That shared field is the only way the line is passed,
 * so it is set before each call. The context must be a BaseActivity1.
 */
package Adapters;

import PrivaRa.InvoiceProduct;

import Utils.Utils_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class InvoiceProductsAdapter extends RecyclerView.Adapter<InvoiceProductsAdapter.MyViewHolder> {

    private List<InvoiceProduct> itemsList;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName, tvQuantity;
        public ImageView imgDelete;
        public LinearLayout tvItem;

        public MyViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvQuantity = view.findViewById(R.id.tvQuantity);
            imgDelete = view.findViewById(R.id.imgDelete);
            tvItem = view.findViewById(R.id.tvItem);
            tvItem.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // selectItem is raised together with the chosen line before the edit form is
                    // opened.
                    activity.invoices.selectItem=true;
                    activity.invoices.selectedInvoiceProduct = itemsList.get(getAdapterPosition());
                    activity.invoices.AddInvoiceProduct("Edit");
                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    activity.invoices.selectedInvoiceProduct = itemsList.get(getAdapterPosition());
                    activity.invoices.DeleteInvoiceProduct();
                }
            });
        }
    }

    /**
     * The list reference is kept as given, not copied, so changes to it show once the adapter is
     * notified.
     */
    public InvoiceProductsAdapter(List<InvoiceProduct> itemsList,Context c) {
        this.itemsList = itemsList;
        activity = (BaseActivity1) c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoiceproductslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        InvoiceProduct invoiceProduct = itemsList.get(position);
        // A line without a unit of measure is shown in "buc". A missing product name gets a fixed
        // notice, so a recycled row never keeps an earlier name.
        String umName="buc";
        if(invoiceProduct.getUnitateMasura()!=null){
            umName=invoiceProduct.getUnitateMasura();
        }

        if(invoiceProduct.getProductName()!=null){
            holder.tvProductName.setText(invoiceProduct.getProductName());
        }else{
            holder.tvProductName.setText("Nu s-a gasit numele produsului!");
        }
        // The text gives quantity, unit and unit price before VAT. For example, quantity 2 in kg
        // reads "2 kg x <formatted price> Lei (Fara TVA)". The price goes through String.valueOf
        // before formatNumber.
        holder.tvQuantity.setText(invoiceProduct.getQuantity()+" "+umName+" x "+ utils.formatNumber(String.valueOf(invoiceProduct.getPrice()))+" Lei (Fara TVA)");
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
