/*
 * Shows the product catalogue in a RecyclerView and also serves as a picker for two other screens
 * of BaseActivity1. Each row shows name and price; tapping the name opens the product through
 * activity.products.VizProdus. A select button appears only while the products screen is in a
 * selection mode, and it hands the product either to the invoice screen or, converted to Product2,
 * to the nirs screen. The flags products.selectProduct and products.selectNirProduct are the
 * shared state that decides button visibility and target, and each flag is cleared once its
 * selection has been delivered. The context must be a BaseActivity1.
 */
package Adapters;

import PrivaRa.Product;
import PrivaRa.Product2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {

    private List<Product> itemsList;
    public Context context;
    BaseActivity1 activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price;
        public Button tvSelect;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.tvPrice);
            tvSelect= view.findViewById(R.id.tvSelect);
           // Visibility is decided once per holder, when it is created; onBindViewHolder never
           // touches the button, so existing holders keep their state if the flags change later.
           if(activity.products.selectProduct==true || activity.products.selectNirProduct==true) {
               tvSelect.setVisibility(View.VISIBLE);
           }
            else {
               tvSelect.setVisibility(View.GONE);
           }

            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION when the holder is no longer tied to
                    // an item, for example while it is being removed, and the tap is then ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The two flags are checked independently, so if both are set the product goes
                    // to both screens. On the invoice side, Load runs first, then the product and
                    // item flags are assigned, and SelectProduct receives the product; clearing
                    // selectProduct afterwards ends the selection mode.
                    if(activity.products.selectProduct==true) {
                        activity.products.selectedProduct = itemsList.get(position);
                        activity.invoices.Load();
                        activity.invoices.selectedProduct=itemsList.get(position);
                        activity.invoices.selectItem=true;
                        activity.invoices.selectInvoiceProductItem=true;
                        activity.invoices.SelectProduct(activity.invoices.selectedProduct);
                        activity.products.selectProduct=false;
                    }
                    if(activity.products.selectNirProduct==true) {
                        // The nirs screen takes a Product2, so eight fields of the Product are
                        // copied one by one into a fresh object; a field added to Product is not
                        // carried over unless it is also set here.
                        Product item= itemsList.get(position);
                        Product2 selectedProd= new Product2();
                      selectedProd.setDenumire(item.getDenumire());
                        selectedProd.setPrice(item.getPrice());
                        selectedProd.setUnitateDeMasura(item.getUnitateDeMasura());
                        selectedProd.setCotaTvaGuid(item.getCotaTvaGuid());
                        selectedProd.setCotaTvaName(item.getCotaTvaName());
                        selectedProd.setAddingModifyingDate(item.getAddingModifyingDate());
                        selectedProd.setCumparatorGuid(item.getCumparatorGuid());
                        selectedProd.setGuid(item.getGuid());

                        activity.nirs.Load();
                        activity.nirs.selectedProduct = selectedProd;
                        activity.nirs.selectItem=true;
                        activity.nirs.selectInvoiceProductItem=true;
                        activity.nirs.SelectProduct(activity.nirs.selectedProduct);
                        activity.products.selectNirProduct=false;
                    }
                }
            });

            // Opens the tapped product by setting products.selectedProduct before VizProdus runs.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    Product item= itemsList.get(position);
                    activity.products.selectedProduct = item;
                    activity.products.VizProdus();
                }
            });

        }
    }


    public ProductsAdapter(List<Product> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        this.activity = (BaseActivity1) context;
    }

    @Override
    public ProductsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productslistrow, parent, false);

        return new ProductsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductsAdapter.MyViewHolder holder, int position) {
        Product entry = itemsList.get(position);
        holder.title.setText(entry.getDenumire());
        // The price is concatenated as it is, without Utils_2 formatting, with " Lei" appended.
        holder.price.setText(entry.getPrice() + " Lei");

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
