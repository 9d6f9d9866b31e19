/*
 * Fetches one client's activity records from a sync endpoint and shows them in a list with a
 * balance total. RefreshClientActivityList packs the selected client's guid, the
 * FaraFiltreCuFiltre value and a date range into a SendReciveData2 request and sends it through
 * OkHttpHandler. The listener switches to the UI thread, hides the loading indicators, and binds
 * the returned list to the RecyclerView. It then toggles the list, the refresh layout and the
 * empty-state view. The view fields are all optional and null-checked, but activity,
 * selectedClient and utils must be set before refreshing.
 */
package Modules.Clients;
import Adapters.ClientActivityAdapter;

import Handlers.OkHttpHandler;
import PrivaRa.Client;
import PrivaRa.ClientActivity2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrizo.factura.BaseActivity1;
import java.util.ArrayList;
import java.util.Date;

public class Clients {
    /**
     * Supplies the loadingDialog shown around the request, the UI thread for the callback, and the
     * context for OkHttpHandler and the adapter.
     */
    BaseActivity1 activity;
    Utils_2 utils;

    /**
     * Must be non-null before RefreshClientActivityList runs, because its guid is read unguarded
     * when the request is built.
     */
    public Client selectedClient;
    TextView emptyView;
    RecyclerView lstClientActivity;
    SwipeRefreshLayout refreshView1;
    TextView tvSoldTotal ,tvSoldTotal1;
    /**
     * Holds the list from the most recent response that carried one; a later null response leaves
     * it unchanged.
     */
    ArrayList<ClientActivity2> clientActivityList;
    /**
     * Sent in the request's response-message slot rather than displayed.
     */
    String FaraFiltreCuFiltre;
    Date fromDate1;
    Date toDate1;
    /**
     * Optional loading labels; each is made visible before the request and hidden in the callback
     * only when non-null.
     */
    TextView tvLoading1,tvLoading33;


    /**
     * Always shows the loading state first and clears it in the callback, so the dialog and labels
     * stay up until a response arrives.
     */
    public void RefreshClientActivityList() {
        try {
            if (tvLoading1!=null) {
                tvLoading1.setVisibility(View.VISIBLE);
            }
            if (tvLoading33!=null){
                tvLoading33.setVisibility(View.VISIBLE);
            }
            // Dismissed only inside the response callback, so a request that never calls back
            // leaves the dialog open.
            activity.loadingDialog.show();
            // The endpoint is shared, so methodName selects the server operation while the other
            // fields carry its arguments.
            SendReciveData2 data =new SendReciveData2();
            data.setGuid(selectedClient.getGuid());
            data.setResponseMessage(FaraFiltreCuFiltre);
            data.setFromDate(fromDate1);
            data.setToDate(toDate1);
            data.setMethodName("GetClientActivity");

            OkHttpHandler httpHandler =new OkHttpHandler(activity);
            httpHandler.OkHttpCall("api/sync/SendReciveData" ,data );
            // The listener receives the parsed reply as data1, which may be null. Only the request
            // setup is inside this method's try, so exceptions thrown later in the callback are
            // not caught here.
            httpHandler.setListener(data1 -> {
                // View changes are made through runOnUiThread so they happen on the UI thread
                // whatever thread delivers the response.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        activity.loadingDialog.dismiss();
                        if (tvLoading1!=null) {
                            tvLoading1.setVisibility(View.GONE);
                        }
                        if (tvLoading33!=null){
                            tvLoading33.setVisibility(View.GONE);
                        }


                        // A null reply skips binding and totals, and visibility then falls through
                        // to the last block, which uses whatever list is already stored.
                        if (data1!=null){
                            if (data1.getClientActivity2List()!=null) {
                                // Replaces the stored list only when the reply has one, so an
                                // empty list counts as a real result and shows the empty view.
                                clientActivityList =data1.getClientActivity2List();
                                // Binding needs all three views together. Without any one of them,
                                // the adapter and swipe setup are skipped, but the total and
                                // visibility code below still runs.
                                if (lstClientActivity!=null&&refreshView1!=null&&emptyView!=null) {
                                    ClientActivityAdapter adapter=new ClientActivityAdapter(clientActivityList,activity);
                                    // A new adapter is made on every refresh rather than updating
                                    // the old one.
                                    lstClientActivity.setHasFixedSize(true);
                                    lstClientActivity.setAdapter(adapter);

                                    refreshView1.setColorScheme(android.R.color.holo_blue_bright,
                                            android.R.color.holo_green_light,
                                            android.R.color.holo_orange_light,
                                            android.R.color.holo_red_light);
                                    // Posting the reset to the view's queue makes it run after the
                                    // current layout pass, so a spinner left from a swipe is
                                    // cleared.
                                    refreshView1.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView1.setRefreshing(false);
                                        }
                                    });
                                    // A swipe here only stops the spinner; it does not start a new
                                    // request.
                                    refreshView1.setOnRefreshListener(
                                            new SwipeRefreshLayout.OnRefreshListener() {
                                                @Override
                                                public void onRefresh() {
                                                    refreshView1.setRefreshing(false);
                                                }
                                            }
                                    );
                                    if (tvSoldTotal1!=null) {
                                        // The reply's number goes through String.valueOf and
                                        // utils.formatNumber, then gets the " Lei " suffix, which
                                        // ends in a space. tvSoldTotal below gets " Lei" with no
                                        // trailing space.
                                        String s = utils.formatNumber(String.valueOf(data1.getNumber()));
                                        tvSoldTotal1.setText(s  +" Lei ");
                                    }
                                    // After a successful bind, a list that is non-empty shows the
                                    // list and refresh layout and hides the empty view. An empty
                                    // list does the reverse.
                                    if (clientActivityList!=null){
                                        if (clientActivityList.isEmpty()){
                                            lstClientActivity.setVisibility(View.GONE);
                                            refreshView1.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }else {
                                            lstClientActivity.setVisibility(View.VISIBLE);
                                            refreshView1.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                        }
                                    }else {
                                        lstClientActivity.setVisibility(View.GONE);
                                        refreshView1.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }

                                //update tvSoldTotal when we make Activity Request
                                if (tvSoldTotal!=null){
                                    String s = utils.formatNumber(String.valueOf(data1.getNumber()));
                                    tvSoldTotal.setText(s +" Lei");
                                }
                                // Same visibility rule as above, but each view is null-checked on
                                // its own, so it works when only some views exist.
                                if (clientActivityList!=null){
                                    if (clientActivityList.isEmpty()){
                                        if (lstClientActivity!=null) {

                                            lstClientActivity.setVisibility(View.GONE);
                                        }
                                        if (refreshView1!=null) {
                                            refreshView1.setVisibility(View.GONE);
                                        }
                                        if (emptyView!=null) {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        if (lstClientActivity!=null) {
                                            lstClientActivity.setVisibility(View.VISIBLE);
                                        }
                                        if (refreshView1!=null) {
                                            refreshView1.setVisibility(View.VISIBLE);
                                        }
                                        if (emptyView!=null) {
                                            emptyView.setVisibility(View.GONE);
                                        }
                                    }
                                }else {
                                    if (lstClientActivity!=null) {
                                        lstClientActivity.setVisibility(View.GONE);
                                    }
                                    if (refreshView1!=null) {
                                        refreshView1.setVisibility(View.GONE);
                                    }
                                    if (emptyView!=null) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                            // Also reached when the reply had no list; then the stored list from
                            // an earlier call decides visibility.
                            if (clientActivityList!=null){
                                if (clientActivityList.isEmpty()){
                                    if (lstClientActivity!=null) {

                                        lstClientActivity.setVisibility(View.GONE);
                                    }
                                    if (refreshView1!=null) {
                                        refreshView1.setVisibility(View.GONE);
                                    }
                                    if (emptyView!=null) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    if (lstClientActivity!=null) {
                                        lstClientActivity.setVisibility(View.VISIBLE);
                                    }
                                    if (refreshView1!=null) {
                                        refreshView1.setVisibility(View.VISIBLE);
                                    }
                                    if (emptyView!=null) {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            }else {
                                if (lstClientActivity!=null) {
                                    lstClientActivity.setVisibility(View.GONE);
                                }
                                if (refreshView1!=null) {
                                    refreshView1.setVisibility(View.GONE);
                                }
                                if (emptyView!=null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                        // Runs for every reply, null included, so visibility always ends up
                        // matching the stored list. With no list stored yet (null), the empty view
                        // is shown and the list is hidden.
                        if (clientActivityList!=null){
                            if (clientActivityList.isEmpty()){
                                if (lstClientActivity!=null) {

                                    lstClientActivity.setVisibility(View.GONE);
                                }
                                if (refreshView1!=null) {
                                    refreshView1.setVisibility(View.GONE);
                                }
                                if (emptyView!=null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (lstClientActivity!=null) {
                                    lstClientActivity.setVisibility(View.VISIBLE);
                                }
                                if (refreshView1!=null) {
                                    refreshView1.setVisibility(View.VISIBLE);
                                }
                                if (emptyView!=null) {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // A null stored list means no reply with data has ever arrived, which
                            // is treated the same as an empty result.
                            if (lstClientActivity!=null) {
                                lstClientActivity.setVisibility(View.GONE);
                            }
                            if (refreshView1!=null) {
                                refreshView1.setVisibility(View.GONE);
                            }
                            if (emptyView!=null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            });

        } catch (Exception e) {
            // Only failures while building or sending the request land here, and they are just
            // printed. Any loading state already made visible stays as it is.
            e.printStackTrace();
        }
    }
}
