/*
 * Lists user accounts with name and password, the password masked on screen, and a login button on
 * each row. A tap stores the row's user as the administrare module's selected user on the hosting
 * BaseActivity1. It then calls that module's LoginUser, which works on the selection just made.
 */
package Modules.Administrare;

import PrivaRa.User;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class UsersAdapter1 extends RecyclerView.Adapter<UsersAdapter1.MyViewHolder> {

    private List<User> itemsList;
    BaseActivity1 activity;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserName, tvPassword;
        public Button btnLogin1;
        public MyViewHolder(View view) {
            super(view);

            tvUserName = view.findViewById(R.id.tvUserName);
            tvPassword = view.findViewById(R.id.tvPassword);


            btnLogin1 = view.findViewById(R.id.btnLogin1);

            // Resolves the user by the current adapter position at tap time, so the button follows
            // inserts and removals.
            btnLogin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // A tap can land while the row is being removed or before layout, when the
                    // position is NO_POSITION; returning here avoids get(-1).
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    User entry = itemsList.get(pos);
                    // The selection is written before LoginUser runs because that action reads
                    // selectedUser.
                    activity.administrare.selectedUser = entry;

                    activity.administrare.LoginUser();
                }
            });
        }
    }


    public UsersAdapter1(List<User> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The context must be a BaseActivity1, otherwise the cast throws ClassCastException.
        activity = ((BaseActivity1)context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_admin, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        User companies = itemsList.get(position);
        // A null entry skips binding, so the row's views keep whatever they last showed.
        if(companies != null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            holder.tvUserName.setText(companies.getUserName());
            // The real password text is set; the transformation applied next only changes how it
            // is drawn, as dots.
            holder.tvPassword.setText(companies.getPassword());
            holder.tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
