/*
 * Posts a request object as JSON to a server path and hands the parsed reply to a listener.
 * OkHttpCall stores the request and path, then RequestOkHttp checks connectivity and either shows
 * a retry dialog or starts an AsyncTask. That task serializes the request with Gson and enqueues
 * an OkHttp POST to the saved base address plus the path. Parsed replies and failure objects,
 * which carry the exception text in their response message, go through deliver. deliver shares the
 * listener and a parked reply with setListener under the instance lock, so the listener may be set
 * before or after the call.
 */
package Handlers;

import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

public class OkHttpHandler {

    /**
     * Path appended to url1 for the current call; set by OkHttpCall and read when the request is
     * built.
     */
    String url;
    public final static String PREFS_NAME = "LoginStore";
    /**
     * Base server address, loaded once in the constructor; requests go to plain url1 + url, so a
     * base ending in a slash plus a path without a leading slash gives a single separator.
     */
    public String url1 = "";
    Context context;
    /**
     * Request object serialized as the POST body; replaced by each OkHttpCall.
     */
    SendReciveData2 sendReciveData2;
    /**
     * Last reply passed to deliver, success or failure object; cleared at the start of each
     * OkHttpCall.
     */
    SendReciveData2 data = null;
    /**
     * Receiver of replies; it is public, but assigning it directly skips the parked-reply hand-off
     * that setListener performs.
     */
    public MyResultsListener listener;
    /**
     * Spinner HUD configured in the constructor as cancellable, with the background dimmed by
     * half.
     */
    public KProgressHUD loadingDialog;
    /**
     * Supplies the isOnline check that gates each request.
     */
    Utils_2 utils;
    /** A reply that came before any listener was set; the callers set theirs after OkHttpCall. */
    SendReciveData2 unheard;
    /**
     * Installs the listener and, when a reply was parked before any listener existed, takes it out
     * and passes it on; setting null keeps any parked reply for a later listener.
     */
    public void setListener(MyResultsListener listener){
        SendReciveData2 reply;
        // The swap and take-out share one lock with deliver, so a reply is either parked and
        // picked up here or seen by deliver with the new listener, never both and never neither.
        synchronized (this) {
            this.listener = listener;
            reply = listener == null ? null : unheard;
            // Cleared so the same reply is not handed on twice if setListener is called again.
            if (reply != null) unheard = null;
        }
        // handed on from another thread, as OkHttp's callback would have done
        if (reply != null) new Thread(() -> listener.onData(reply)).start();
    }
    /** Hands the reply to the listener, or keeps it for the listener set next. */
    void deliver(SendReciveData2 reply) {
        // The listener is read under the lock but called outside it, so a slow onData does not
        // block setListener.
        MyResultsListener to;
        synchronized (this) {
            data = reply;
            to = listener;
            // With no listener the reply waits here; a second reply arriving before any listener
            // replaces the first.
            if (to == null) unheard = reply;
        }
        // Runs on whichever thread called deliver, either OkHttp's callback thread or the
        // AsyncTask worker, never the main thread, so listeners must switch threads before
        // touching views.
        if (to != null) to.onData(reply);
    }
    // Other names the modules give MyResultsListener: each passes onData to its own method.
    public interface OkHttpListener extends MyResultsListener { void onHttpResponse(SendReciveData2 data); default void onData(SendReciveData2 data) { onHttpResponse(data); } }
    public interface Listener extends MyResultsListener { void onCompleted(SendReciveData2 data); default void onData(SendReciveData2 data) { onCompleted(data); } }
    public interface OkhttpHandlerListener extends MyResultsListener { void onEventComplete(SendReciveData2 data); default void onData(SendReciveData2 data) { onEventComplete(data); } }
    public interface OkHttpHandlerListener extends MyResultsListener { void onResponseFromOkHttp(SendReciveData2 data); default void onData(SendReciveData2 data) { onResponseFromOkHttp(data); } }
    public interface UpdateListener extends MyResultsListener { void onUpdateCompleted(SendReciveData2 data); default void onData(SendReciveData2 data) { onUpdateCompleted(data); } }
    public interface CallBack extends MyResultsListener { void onDataReceived(SendReciveData2 data); default void onData(SendReciveData2 data) { onDataReceived(data); } }
    public interface CustomListener extends MyResultsListener { void onRaspunsGata(SendReciveData2 data); default void onData(SendReciveData2 data) { onRaspunsGata(data); } }
    /**
     * The context must be able to show dialogs, since the offline prompt and the HUD are built
     * from it.
     */
    public OkHttpHandler(Context context){

        this.context = context;
        utils = new Utils_2();


        this.loadingDialog = KProgressHUD.create(this.context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to the built-in base address when the LoginStore preferences hold no
        // ServerAdress.
        url1 = prefs.getString("ServerAdress", "http://server.example/");
    }
    /**
     * Starts one request: resets the previous and any parked reply, records the request and path,
     * then sends. Call it on the main thread, because it may build a dialog and AsyncTask.execute
     * requires that thread. The reply arrives later through the listener, not as a return value.
     */
    public void OkHttpCall(String url, SendReciveData2 sendReciveData2) throws ExecutionException, InterruptedException {

        data = null;
        unheard = null;

        this.sendReciveData2 = sendReciveData2;
        this.url = url;
        RequestOkHttp();

    }
    /**
     * When offline, no request is made and nothing is delivered until the user retries while
     * online.
     */
    public void RequestOkHttp(){
        if(utils.isOnline(context)){
            class NetworkTask extends AsyncTask<Object, Void, SendReciveData2> {

                public ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                }

                @Override
                protected SendReciveData2 doInBackground(Object... params) {

                    try {
                        // A fresh client is built per request with each timeout at 30 minutes, so
                        // a stalled server can leave a call pending that long before onFailure
                        // reports it.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(30, TimeUnit.MINUTES) // connect timeout
                                .writeTimeout(30, TimeUnit.MINUTES) // write timeout
                                .readTimeout(30, TimeUnit.MINUTES) // read timeout
                                .build();

                        // Stays empty if serialization throws one of the two exceptions caught
                        // below; the POST then goes out with an empty body.
                        String sendData = "";
                        Gson gson =null;
                        try {
                            final GsonBuilder builder = new GsonBuilder();
                            // The same Date adapter is registered on the reply parser in
                            // onResponse.
                            builder.registerTypeAdapter(Date.class, new DateDeserializer());
                            gson = builder.create();
                            sendData = gson.toJson(sendReciveData2);

                        }
                        catch (IllegalStateException e){
                            e.printStackTrace();
                        }
                        catch (JsonSyntaxException jsonE){
                            jsonE.printStackTrace();
                        }
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                        RequestBody body = RequestBody.create(JSON, sendData);
                        Request request = new Request.Builder()
                                .url(url1+url)
                                .post(body)
                                .build();

                        // enqueue returns at once and runs the callback on OkHttp's own thread, so
                        // doInBackground finishes before any reply exists.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                call.cancel();
                                // A failure is reported as an otherwise empty SendReciveData2
                                // whose response message holds the exception text; listeners read
                                // the error from that field.
                                SendReciveData2 failed = new SendReciveData2();
                                failed.setResponseMessage(e.toString());
                                deliver(failed);
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The HTTP status is not checked: any body, including one sent
                                // with an error status, is parsed as a SendReciveData2.
                                if (response.body() != null) {
                                    try {
                                        final GsonBuilder builder = new GsonBuilder();
                                        builder.registerTypeAdapter(Date.class, new DateDeserializer());
                                        Gson gson = builder.create();
                                        // body().string() reads the whole body into memory; an
                                        // empty body makes Gson return null, which is delivered as
                                        // is.
                                        deliver(gson.fromJson(response.body().string(), SendReciveData2.class));
                                    }
                                    catch (IllegalStateException e){
                                        e.printStackTrace();
                                        SendReciveData2 failed = new SendReciveData2();
                                        failed.setResponseMessage(e.toString());
                                        deliver(failed);
                                    }
                                    catch (JsonSyntaxException jsonE){
                                        jsonE.printStackTrace();
                                        SendReciveData2 failed = new SendReciveData2();
                                        failed.setResponseMessage(jsonE.toString());
                                        deliver(failed);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        SendReciveData2 failed = new SendReciveData2();
                        failed.setResponseMessage(e.toString());
                        deliver(failed);
                    }

                    // The task result is not used; replies travel through deliver instead, so
                    // onPostExecute receives null.
                    return null;
                }

                @Override
                protected void onPostExecute(SendReciveData2 result) {
                    super.onPostExecute(result);
                }

            }

            NetworkTask networkTask = new NetworkTask();
            networkTask.execute();
        }
        else {
            // Not cancelable, so the only way out of the dialog is the retry button.
            new AlertDialog.Builder(context)
                    .setMessage("Internetul este oprit. Porniti internetul apoi apasati 'Reincercare'!")
                    .setTitle("Fara internet!")
                    .setCancelable(false)
                    .setPositiveButton("Reincercare", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Retrying re-enters RequestOkHttp, which checks connectivity again
                            // and shows a fresh dialog if still offline; the stored request and
                            // path are reused.
                            RequestOkHttp();
                        }
                    }).show();
        }

    }

    /**
     * The anchored pattern strips one leading and one trailing double quote independently, then
     * unescapes: "{\"a\":1}" including its outer quotes becomes {"a":1}. A null argument throws
     * NullPointerException at replaceAll.
     */
    private String removeQuotesAndUnescape(String jsonString) {
        // Elimina ghilimele esterne
        String trimmedJson = jsonString.replaceAll("^\"|\"$", "");
        // Converte secvențele escaped în caracterele corespunzătoare
        return StringEscapeUtils.unescapeJava(trimmedJson);
    }

}
