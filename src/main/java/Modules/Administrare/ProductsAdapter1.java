/*
 * Lists products with name and price and turns taps into selections on the hosting BaseActivity1's
 * products module. Tapping the name copies the row's Product2 into a new Product, makes it the
 * selected product and opens its view. The select label is shown only while the products module is
 * picking for an invoice or a NIR. Tapping it does the same copy, then hands the choice back to
 * the invoices or nirs module and clears that picking flag.
 */
package Modules.Administrare;

import PrivaRa.Product;
import PrivaRa.Product2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class ProductsAdapter1 extends RecyclerView.Adapter<ProductsAdapter1.MyViewHolder> {

    private List<Product2> itemsList;
    BaseActivity1 activity;
    public Context context;
    /**
     * Select-label visibility is decided once, when the holder is created, not on each bind, so
     * the picking flags must be set before the list builds its rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, tvSelect;
        public MyViewHolder(View view) {
            super(view);
            // The title view is looked up with the androidx.media R id rather than the app's own
            // R.
            title = view.findViewById(androidx.media.R.id.title);
            price = view.findViewById(R.id.tvPrice);
            tvSelect = view.findViewById(R.id.tvSelect);

            if(activity.products.selectProduct || activity.products.selectNirProduct) {
                tvSelect.setVisibility(View.VISIBLE);
            }
            else {
                tvSelect.setVisibility(View.GONE);
            }

            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SelectProduct runs first because the invoice branch passes the newly
                    // selected product on.
                    SelectProduct();

                    // Reloads invoices, sets both selection flags, then hands over the product;
                    // the products flag is cleared so a later tap is no longer treated as a pick.
                    if(activity.products.selectProduct) {
                        activity.invoices.Load();
                        activity.invoices.selectItem = true;
                        activity.invoices.selectInvoiceProductItem = true;
                        activity.invoices.SelectProduct(activity.products.selectedProduct);
                        activity.products.selectProduct = false;
                    }

                    // The NIR branch only reloads and sets flags; the chosen product is left in
                    // products.selectedProduct rather than passed to nirs.
                    if(activity.products.selectNirProduct) {
                        activity.nirs.Load();
                        activity.nirs.selectItem = true;
                        activity.nirs.selectInvoiceProductItem = true;
                        activity.products.selectNirProduct = false;
                    }
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectProduct();
                    activity.products.VizProdus();
                }
            });

        }

        // The tapped row becomes the products screen's selected product.
        void SelectProduct() {
            // Uses the current adapter position; while a row is being removed that is NO_POSITION,
            // for which get throws.
            Product2 selectedProduct = itemsList.get(getAdapterPosition());
            // Eight fields are copied one by one into a fresh Product; any other Product2 data is
            // not carried over.
            Product prod = new Product();

            prod.setDenumire(selectedProduct.getDenumire());
            prod.setPrice(selectedProduct.getPrice());
            prod.setUnitateDeMasura(selectedProduct.getUnitateDeMasura());
            prod.setCotaTvaGuid(selectedProduct.getCotaTvaGuid());
            prod.setCotaTvaName(selectedProduct.getCotaTvaName());
            prod.setAddingModifyingDate(selectedProduct.getAddingModifyingDate());
            prod.setCumparatorGuid(selectedProduct.getCumparatorGuid());
            prod.setGuid(selectedProduct.getGuid());
            activity.products.selectedProduct = prod;
        }
    }


    public ProductsAdapter1(List<Product2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The context must be a BaseActivity1, otherwise the cast throws ClassCastException; the
        // products, invoices and nirs modules are reached through it.
        activity = ((BaseActivity1)context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Product2 products = itemsList.get(position);
        holder.title.setText(products.getDenumire());
        // The price's default string form is followed by a space and Lei.
        holder.price.setText(products.getPrice() + " Lei");
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
