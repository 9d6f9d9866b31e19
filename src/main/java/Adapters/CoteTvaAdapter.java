/*
 * Shows CoteTva2 entries in a RecyclerView, binding each into item_cote_tva with its text and edit
 * and delete buttons. The click listeners are set once per view holder, in its constructor, and
 * they look up the entry with getAdapterPosition at click time. This lets a recycled holder act on
 * whichever entry it currently shows. A click stores the entry in
 * activity.settings1.selectedCoteTva before calling DeleteCotaTva or EditCotaTva. The context is
 * cast to BaseActivity1, and a RealmDatabaseHandler is created from it at construction.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.CoteTva2;

import Utils.Utils_2;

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

public class CoteTvaAdapter extends RecyclerView.Adapter<CoteTvaAdapter.MyViewHolder> {
    private List<CoteTva2> itemsList;
    RealmDatabaseHandler db1;
    BaseActivity1 activity;
    Context context;

    Utils_2 utils = new Utils_2();

    public CoteTvaAdapter(List<CoteTva2> itemsList,Context context) {
        this.itemsList = itemsList;
        this.context=context;
        this.activity =  (BaseActivity1) context;
        this.db1 = new RealmDatabaseHandler(this.context);
    }

    /**
     * An inner, non-static class, so the listeners can reach the adapter's itemsList and activity.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView tvCotaTva;
        public Button btnEdit,btnDelete;



        public MyViewHolder(View view) {
            super(view);
            tvCotaTva = view.findViewById(R.id.tvCotaTva);


            btnEdit = view.findViewById(R.id.btnEdit);
            btnDelete = view.findViewById(R.id.btnDelete);

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) while the adapter is
                    // changing; such clicks are ignored.
                    int position=getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    activity.settings1.selectedCoteTva=itemsList.get(position);
                    activity.settings1.DeleteCotaTva();

                }
            });


            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entry is resolved from the holder's current position, as in the delete
                    // listener.
                    int position=getAdapterPosition();
                    activity.settings1.selectedCoteTva=itemsList.get(position);
                    activity.settings1.EditCotaTva();

                }
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's XML layout params
        // and lets RecyclerView attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cote_tva, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the text is bound here. The buttons need no setup for each position, because their
        // listeners find the position when clicked.
        CoteTva2 entry = itemsList.get(position);

        holder.tvCotaTva.setText(entry.getText());



    }


    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
