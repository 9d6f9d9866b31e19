/*
 * Lists Beneficiar records in a RecyclerView. Each row shows a name, a second line built from the
 * function and the CI type, series and number, and edit and delete icons tinted for the saved
 * theme. Each of the three tap targets (edit, delete and the whole row) first stores the tapped
 * beneficiar in activity.registruDeCasa.selectedBeneficiar. It then calls EditBeneficiar,
 * DeleteBeneficiar or SelectBeneficiar. The theme is read from SharedPreferences on every bind,
 * and the context must be a BaseActivity1.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Beneficiar;

import Utils.Utils_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class BeneficiariAdapter extends RecyclerView.Adapter<BeneficiariAdapter.MyViewHolder> {
    private List<Beneficiar> itemsList;
    BaseActivity1 activity;
    Context context;
    Utils_2 utils;
    /**
     * This is the SharedPreferences file whose "Theme" key picks the icon tint.
     */
    public static final String PREFS_NAME = "LoginStore";
    RealmDatabaseHandler db1;
    Beneficiar selectedClient;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvFunctia;
        public ImageView btnEdit, btnDelete;
        public LinearLayout item;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvFunctia = view.findViewById(R.id.tvFunctia);
            btnEdit = view.findViewById(R.id.btnEdit);
            btnDelete = view.findViewById(R.id.btnDelete);
            item = view.findViewById(R.id.item);

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time with getAdapterPosition, so it follows
                    // the holder's current place in the adapter.
                    int position = getAdapterPosition();
                    activity.registruDeCasa.selectedBeneficiar = itemsList.get(position);
                    activity.registruDeCasa.EditBeneficiar();
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    activity.registruDeCasa.selectedBeneficiar = itemsList.get(position);
                    activity.registruDeCasa.DeleteBeneficiar();
                }
            });
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    activity.registruDeCasa.selectedBeneficiar = itemsList.get(position);
                    activity.registruDeCasa.SelectBeneficiar();
                }
            });
        }
    }


    public BeneficiariAdapter(List<Beneficiar> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        activity = (BaseActivity1) context;
        // Each adapter gets its own RealmDatabaseHandler, built with the same context.
        db1 = new RealmDatabaseHandler(this.context);
        utils = new Utils_2();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beneficiar_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Beneficiar beneficiar = itemsList.get(position);
        // selectedClient ends up holding the item bound last, not the item tapped.
        selectedClient = beneficiar;
        holder.tvName.setText(beneficiar.getName());
        // The parts are joined with single spaces, so "X", "A", "B" and "1" give "X A B 1". A null
        // part shows as "null".
        holder.tvFunctia.setText(beneficiar.getFunctia() + " " + beneficiar.getCITip() + " " + beneficiar.getCISeria()
                + " " + beneficiar.getCINr());

        // Mode 0 is Context.MODE_PRIVATE. A missing "Theme" key falls back to "Default".
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFS_NAME, 0);
        String theme = sharedPreferences.getString("Theme", "Default");
        // "Default" tints both icons black and "Default1" tints them white. Any other theme leaves
        // the icons unchanged, so a recycled holder keeps the drawable it was given before.
        if (theme.equals("Default")) {
            Drawable myIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_menu_edit_black);
            // DrawableCompat.wrap gives a drawable that DrawableCompat.setTint can tint on older
            // API levels too. Both themes start from the same black icon resources.
            Drawable wrapped = DrawableCompat.wrap(myIcon);
            DrawableCompat.setTint(wrapped, Color.BLACK);
            holder.btnEdit.setImageDrawable(wrapped);
            Drawable myIcon1 = AppCompatResources.getDrawable(activity, R.drawable.ic_menu_delete_black);
            Drawable wrapped1 = DrawableCompat.wrap(myIcon1);
            DrawableCompat.setTint(wrapped1, Color.BLACK);
            holder.btnDelete.setImageDrawable(wrapped1);
        }
        if (theme.equals("Default1")) {
            Drawable myIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_menu_edit_black);
            Drawable wrapped = DrawableCompat.wrap(myIcon);
            DrawableCompat.setTint(wrapped, Color.WHITE);
            holder.btnEdit.setImageDrawable(wrapped);
            Drawable myIcon1 = AppCompatResources.getDrawable(activity, R.drawable.ic_menu_delete_black);
            Drawable wrapped1 = DrawableCompat.wrap(myIcon1);
            DrawableCompat.setTint(wrapped1, Color.WHITE);
            holder.btnDelete.setImageDrawable(wrapped1);
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
