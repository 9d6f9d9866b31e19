/*
 * Maps DashboardWidget2 entries to RecyclerView view types by their name. getItemViewType turns
 * the names it checks into numbers 0 to 9 and falls back to 1 for any other name.
 * onCreateViewHolder receives that number and hands it to the holder together with a plain View.
 * The context is cast to BaseActivity1.
 */
package Adapters;

import PrivaRa.DashboardWidget2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;

import java.util.List;

public class DashboardWidgetAdapter extends RecyclerView.Adapter<DashboardWidgetAdapter.MyViewHolder>  {
    private List<DashboardWidget2> list;


    BaseActivity1 activity;
    Context context;



    public DashboardWidgetAdapter(List<DashboardWidget2> itemsList,Context context) {
        this.list = itemsList;
        this.context=context;
        this.activity =  (BaseActivity1) context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        /**
         * The holder wraps only the view; the view type comes from onCreateViewHolder.
         */
        public MyViewHolder(View view,int viewType) {
            super(view);
        }
    }





    @Override
    public int getItemViewType(int position) {

        // 1 is the fallback, the same type as "SituatieVanzariIncasari". For example,
        // "TopVanzariProduse" gives 9 and an unmatched name gives 1. Each check compares the full
        // name exactly and is case-sensitive. The names differ, so at most one check matches.
        // getName must not return null.
        int type = 1;
        DashboardWidget2 obj= list.get(position);

        if(obj.getName().equals("VenitPeLuna")){
            type = 0;
        }
        if(obj.getName().equals("SituatieVanzariIncasari")){
            type = 1;
        }



        if(obj.getName().equals("SituatieVanzari")){
            type = 2;
        }

        if(obj.getName().equals("TopDatoriiClienti")){
            type = 3;
        }

        if(obj.getName().equals("TopDatoriiFurnizori")){
            type = 4;
        }

        if(obj.getName().equals("VanzariClienti")){
            type = 5;
        }

        if(obj.getName().equals("AlarmaStock")){
            type = 6;
        }

        if(obj.getName().equals("VanzariAgent")){
            type = 7;
        }

        if(obj.getName().equals("TopVanzariClienti")){
            type = 8;
        }


        if(obj.getName().equals("TopVanzariProduse")){
            type = 9;
        }


        return type;
    }

    @Override
    public DashboardWidgetAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A plain view is created and passed to the holder this way.
        View view = new View(parent.getContext());



        return new DashboardWidgetAdapter.MyViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(final DashboardWidgetAdapter.MyViewHolder holder, int position) {
    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when widgets are reordered. RecyclerView
        // uses them only when stable ids are enabled.
        return  position;
    }
}
