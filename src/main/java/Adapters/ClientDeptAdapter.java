/*
 * Lists Home.ClientDept entries. Each row shows the client name and the GetSoldClient value
 * formatted by Utils_2 with " Lei" after it, using the productslistrow layout. There is no click
 * handling, and the context is only stored.
 */
package Adapters;

import Modules.Home.Home;

import Utils.Utils_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.R;

import java.util.List;

public class ClientDeptAdapter extends RecyclerView.Adapter<ClientDeptAdapter.MyViewHolder> {
    Utils_2 utils = new Utils_2();
    private List<Home.ClientDept> itemsList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tvPrice;

        public MyViewHolder(View view) {

            super(view);
            // The title id comes from the androidx.media R class, not the app's own R. The
            // productslistrow layout must therefore use that id.
            title = view.findViewById(androidx.media.R.id.title);
            tvPrice = view.findViewById(R.id.tvPrice);
        }
    }


    public ClientDeptAdapter(List<Home.ClientDept> itemsList,Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Home.ClientDept pStockpile = itemsList.get(position);
        holder.title.setText(pStockpile.getClientName());
        // The balance goes through String.valueOf before formatNumber, so formatNumber always
        // receives its text form.
        holder.tvPrice.setText(utils.formatNumber(String.valueOf(pStockpile.GetSoldClient())) + " Lei");
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
