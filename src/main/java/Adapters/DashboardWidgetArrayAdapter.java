/*
 * Feeds a list of dashboard widgets to a list view. Each item's name becomes one of thirteen view
 * types, and the activity's home object is asked to build the matching widget view.
 * getItemViewType maps the name to a type constant. getViewTypeCount reports thirteen, so each
 * type keeps its own pool of recycled views. getView calls the home builder for that type, with a
 * flag telling it whether a fresh view is needed. The adapter holds the caller's list by
 * reference, so later changes to that list show up on the next refresh.
 */
package Adapters;

import PrivaRa.DashboardWidget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrizo.factura.BaseActivity1;

import java.util.ArrayList;

public class DashboardWidgetArrayAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list held by reference; every position argument indexes straight into it, so it must
     * lie in 0..size-1.
     */
    ArrayList<DashboardWidget2> list;
    /**
     * The same context cast to BaseActivity1, so construction throws ClassCastException for any
     * other context; its home field builds every widget view returned by getView.
     */
    BaseActivity1 activity;
    LayoutInflater mInflater;

    public DashboardWidgetArrayAdapter(ArrayList<DashboardWidget2> ItemsList, Context ctx) {
        context = ctx;
        list = ItemsList;
        activity = (BaseActivity1) ctx;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Type constants run from 0 to 12 with no gaps, which the count of 13 in getViewTypeCount
     * depends on; adding a type means raising that count as well.
     */
    private static final int TYPE_VanzariIncasari = 0;
    private static final int TYPE_TypeVenitPeLuna = 1;
    private static final int TYPE_SituatieVanzari = 2;
    private static final int TYPE_TypeTopDatoriiClienti = 3;
    private static final int TYPE_TypeTopDatoriiFurnizori = 4;
    private static final int TYPE_VanzariClienti = 5;
    private static final int TYPE_TypeAlarmaStock = 6;
    private static final int TYPE_VanzariAgent = 7;
    private static final int TYPE_TopVanzariClienti = 8;
    private static final int TYPE_TopVanzariProduse = 9;
    private static final int TYPE_SumarFirma = 10;
    private static final int TYPE_Tva = 11;
    private static final int TYPE_AchizitiiPlati = 12;

    @Override
    public int getItemViewType(int position) {
        // unknown widget names fall back to the sales/collections widget
        int type = TYPE_VanzariIncasari;
        // Names are matched exactly and case-sensitively, and every check runs even after a match,
        // but the names differ so at most one can match. getName must not return null, since
        // equals is called on it. Example: "Tva" fails the first eleven checks and sets type 11.
        DashboardWidget2 item = list.get(position);

        if (item.getName().equals("SituatieVanzariIncasari"))
            type = TYPE_VanzariIncasari;

        if (item.getName().equals("VenitPeLuna"))
            type = TYPE_TypeVenitPeLuna;

        if (item.getName().equals("SituatieVanzari"))
            type = TYPE_SituatieVanzari;

        if (item.getName().equals("TopDatoriiClienti"))
            type = TYPE_TypeTopDatoriiClienti;

        if (item.getName().equals("TopDatoriiFurnizori"))
            type = TYPE_TypeTopDatoriiFurnizori;

        if (item.getName().equals("VanzariClienti"))
            type = TYPE_VanzariClienti;

        if (item.getName().equals("AlarmaStock"))
            type = TYPE_TypeAlarmaStock;

        if (item.getName().equals("VanzariAgent"))
            type = TYPE_VanzariAgent;

        if (item.getName().equals("TopVanzariClienti"))
            type = TYPE_TopVanzariClienti;

        if (item.getName().equals("TopVanzariProduse"))
            type = TYPE_TopVanzariProduse;
        if (item.getName().equals("SumarFirma"))
            type = TYPE_SumarFirma;
        if (item.getName().equals("Tva"))
            type = TYPE_Tva;
        if (item.getName().equals("AchizitiiPlati"))
            type = TYPE_AchizitiiPlati;
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the highest type returned, 12, because the list keeps one recycle pool
        // per type and passes a convertView only from the pool of the same type.
        return 13;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DashboardWidget2 getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when entries are inserted or removed
        // ahead of it.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types always fall in 0..12 and each has a branch below, so exactly one builder call
        // assigns view on every path; the initial value from convertView is always overwritten by
        // the builder's result.
        int type = getItemViewType(position);
        View view = convertView;
        // A null convertView means no view of this type is available for reuse, so every builder
        // gets true here and false in the other branch. Example: a first Tva row calls
        // AddTvaWidget(true), and a recycled one calls AddTvaWidget(false).
        if (convertView == null) {
            if (type == TYPE_VanzariIncasari) {
                // This builder takes a second argument, which is false on both the fresh and the
                // recycled path.
                view = activity.home.AddVanzariIncasariWidget(true, false);
            }
            if (type == TYPE_TypeVenitPeLuna) {
                view = activity.home.AddVenitPeLunaWidget(true);
            }
            if (type == TYPE_SituatieVanzari) {
                view = activity.home.AddSituatieVanzariWidget(true);
            }
            if (type == TYPE_TypeTopDatoriiClienti) {
                view = activity.home.AddTopDatoriiClientiWidget(true);
            }
            if (type == TYPE_TypeTopDatoriiFurnizori) {
                view = activity.home.AddTopDatoriiFurnizoriWidget(true);
            }
            if (type == TYPE_VanzariClienti) {
                view = activity.home.AddVanzariClientiiWidget(true);
            }
            if (type == TYPE_TypeAlarmaStock) {
                view = activity.home.AddAlarmaStockWidget(true);
            }
            if (type == TYPE_VanzariAgent) {
                view = activity.home.AddVanzariAgentWidget(true);
            }
            if (type == TYPE_TopVanzariClienti) {
                view = activity.home.AddTopVanzariClientiWidget(true);
            }
            if (type == TYPE_TopVanzariProduse) {
                view = activity.home.AddTopVanzariProduseWidget(true);
            }
            if (type == TYPE_SumarFirma) {
                view = activity.home.AddSumarFirmaWidget(true);
            }
            if (type == TYPE_Tva) {
                view = activity.home.AddTvaWidget(true);
            }
            if (type == TYPE_AchizitiiPlati) {
                view = activity.home.AddAchizitiiPlatiWidget(true);
            }
        }
        else {
            if (type == TYPE_VanzariIncasari) {
                view = activity.home.AddVanzariIncasariWidget(false, false);
            }
            if (type == TYPE_TypeVenitPeLuna) {
                view = activity.home.AddVenitPeLunaWidget(false);
            }
            if (type == TYPE_SituatieVanzari) {
                view = activity.home.AddSituatieVanzariWidget(false);
            }
            if (type == TYPE_TypeTopDatoriiClienti) {
                view = activity.home.AddTopDatoriiClientiWidget(false);
            }
            if (type == TYPE_TypeTopDatoriiFurnizori) {
                view = activity.home.AddTopDatoriiFurnizoriWidget(false);
            }
            if (type == TYPE_VanzariClienti) {
                view = activity.home.AddVanzariClientiiWidget(false);
            }
            if (type == TYPE_TypeAlarmaStock) {
                view = activity.home.AddAlarmaStockWidget(false);
            }
            if (type == TYPE_VanzariAgent) {
                view = activity.home.AddVanzariAgentWidget(false);
            }
            if (type == TYPE_TopVanzariClienti) {
                view = activity.home.AddTopVanzariClientiWidget(false);
            }
            if (type == TYPE_TopVanzariProduse) {
                view = activity.home.AddTopVanzariProduseWidget(false);
            }
            if (type == TYPE_SumarFirma) {
                view = activity.home.AddSumarFirmaWidget(false);
            }
            if (type == TYPE_Tva) {
                view = activity.home.AddTvaWidget(false);
            }
            if (type == TYPE_AchizitiiPlati) {
                view = activity.home.AddAchizitiiPlatiWidget(false);
            }
        }

        return view;
    }
}
