/*
 * Lists NirProduct2 lines in the same row layout as invoice lines and forwards taps to the host
 * activity's nirs object. Each holder looks up the tapped line by adapter position and stores it
 * in nirs.selectedInvoiceProduct. It then calls DeleteInvoiceProduct from the delete icon or
 * AddInvoiceProduct("Edit") from the row, so the field must be set before each call. The context
 * must be a BaseActivity1.
 */
package Adapters;

import PrivaRa.NirProduct2;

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

public class NirProductsAdapter extends RecyclerView.Adapter<NirProductsAdapter.MyViewHolder> {

    private List<NirProduct2> itemsList;
    BaseActivity1 activity;
    /**
     * One formatter per adapter, used only for the price text.
     */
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

            imgDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the line matches the row's
                    // current place in the list.
                    activity.nirs.selectedInvoiceProduct = itemsList.get(getAdapterPosition());
                    activity.nirs.DeleteInvoiceProduct();
                }
            });
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectItem is set together with the chosen line before the edit form opens.
                    activity.nirs.selectItem = true;
                    activity.nirs.selectedInvoiceProduct = itemsList.get(getAdapterPosition());
                    activity.nirs.AddInvoiceProduct("Edit");

                }
            });
        }
    }

    /**
     * The list is held by reference, not copied, so edits to it show once the adapter is notified.
     */
    public NirProductsAdapter(List<NirProduct2> itemsList, Context context) {
        this.itemsList = itemsList;
        activity = (BaseActivity1) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the invoice-line layout, so both adapters rely on the same view ids.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoiceproductslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NirProduct2 nirProduct2 = itemsList.get(position);
        // Without a linked product the name text is cleared, so a recycled row does not show a
        // previous product's name.
        if(nirProduct2.getProduct()!= null) {
            holder.tvProductName.setText(nirProduct2.getProduct().getDenumire());
        } else {
            holder.tvProductName.setText("");
        }
        // Unit of measure defaults to "buc" when the line has none; the price is shown before VAT,
        // e.g. "3 kg x <price> Lei (Fara TVA)".
        String umName="buc";
        if(nirProduct2.getUnitateMasura()!=null){
            umName=nirProduct2.getUnitateMasura();
        }
        holder.tvQuantity.setText(nirProduct2.getQuantity()+" "+umName+" x "+utils.formatNumber(String.valueOf(nirProduct2.getPrice()))+" Lei (Fara TVA)");
    }

    @Override
    public int getItemCount() {
        // The count is the list's current size, read on each call.
        return itemsList.size();
    }

}
