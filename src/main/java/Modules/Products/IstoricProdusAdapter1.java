/*
 * Shows a product's movement history, one row per IstoricProdus record. Each row shows the date,
 * the record's type text, the document series and number, the resulting stock and the price.
 * Records of type "Factura Intrare" or "Factura Iesire" also show the added or subtracted
 * quantity, the supplier or client name, and a color specific to that type.
 */
package Modules.Products;

import PrivaRa.IstoricProdus;

import Utils.Utils_2;

import android.content.Context;
import android.graphics.Color;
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

public class IstoricProdusAdapter1 extends RecyclerView.Adapter<IstoricProdusAdapter1.MyViewHolder> {

    private List<IstoricProdus> itemsList;
    Context context;
    BaseActivity1 activity;
    Utils_2 utils;

    public IstoricProdusAdapter1(List<IstoricProdus> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The cast throws ClassCastException when the context is not a BaseActivity1.
        activity = (BaseActivity1) context;
        utils = new Utils_2();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout tvItem;
        /**
         * In onBindViewHolder, tvClientName receives the record's type text and tvIntrareIesire
         * receives the supplier or client name.
         */
        public TextView tvClientName, tvDate, tvIntrareIesire, tvSerieNumarDocument, tvCantAdaugataScazuta, tvCantLaCareSaAjuns, tvPrice;

        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.tvItem);
            tvClientName = view.findViewById(R.id.tvClientName);
            tvDate = view.findViewById(R.id.tvDate);
            tvIntrareIesire = view.findViewById(R.id.tvIntrareIesire);
            tvSerieNumarDocument = view.findViewById(R.id.tvSerieNumarDocument);
            tvCantAdaugataScazuta = view.findViewById(R.id.tvCantAdaugataScazuta);
            tvCantLaCareSaAjuns = view.findViewById(R.id.tvCantLaCareSaAjuns);
            tvPrice = view.findViewById(R.id.tvPrice);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_istoric_produs, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        IstoricProdus item = itemsList.get(position);

        if (item != null) {
            // getDate() must not be null, because formatting a null Date throws. Day and month are
            // padded to two digits, and the year has four.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            holder.tvDate.setText("Data " + df.format(item.getDate()));
            // getIntrareIesire() must not be null, since equals is called on it below.
            holder.tvClientName.setText(item.getIntrareIesire());
            holder.tvSerieNumarDocument.setText("Serie Nr. " + item.getSerieNumarDocument());
            holder.tvCantLaCareSaAjuns.setText("Stock " + item.getCantitateLaCareSaAjuns());
            holder.tvPrice.setText("Pret " + item.getPrice());

            // The two checks are independent. A type matching neither leaves the quantity text,
            // the partner text and the type color as a recycled holder last set them.
            if (item.getIntrareIesire().equals("Factura Intrare")) {
                // For example, an incoming record with quantity 3 shows "Cant. Comandata + 3" and
                // "Furnizor <name>". An outgoing one shows "Cant. Comandata - 3" and "Client
                // <name>".
                holder.tvCantAdaugataScazuta.setText("Cant. Comandata + " + item.getCantitateAdaugataScazuta());
                holder.tvIntrareIesire.setText("Furnizor " + item.getClientFurnizorName());
                // Color.parseColor takes a "#RRGGBB" string, and each type gets its own color on
                // the type text.
                holder.tvClientName.setTextColor(Color.parseColor("#E67300"));
            }

            if (item.getIntrareIesire().equals("Factura Iesire")) {
                holder.tvCantAdaugataScazuta.setText("Cant. Comandata - " + item.getCantitateAdaugataScazuta());
                holder.tvIntrareIesire.setText("Client " + item.getClientFurnizorName());
                holder.tvClientName.setTextColor(Color.parseColor("#00FF00"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per record, null records included. A null record binds nothing and keeps the
        // recycled contents.
        return itemsList.size();
    }
}
