/*
 * Feeds a RecyclerView with one row per Action2 record. Each row shows the action text, an icon
 * chosen from keywords in that text, and a date line built from a relative Romanian time, the user
 * name and the device. onCreateViewHolder inflates the row and MyViewHolder caches its views.
 * onBindViewHolder fills them and calls getDisplayableTime for the date line. Keywords in the
 * action text also set the row's background and left indent, and decide whether part of the text
 * becomes an underlined link. Tapping a link casts the stored context to BaseActivity1 and calls
 * Load on its invoices, receipts, nirs or plati object.
 */
package Adapters;

import PrivaRa.Action2;

import Utils.Utils_2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActionsAdapter extends RecyclerView.Adapter<ActionsAdapter.MyViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder. The adapter keeps no copy, so the
     * caller's list is exactly what the rows show.
     */
    private List<Action2> itemsList;
    Utils_2 utils = new Utils_2();
    Context context;


    /**
     * Looks up the row's views once per inflated row, so binding can reuse them each time
     * RecyclerView recycles the row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAction, tvDate;
        public ImageView imgImage;
        /**
         * linearBackground takes the row colour. linearItem gets new layout params on every bind,
         * which set its indent.
         */
        public LinearLayout linearBackground, linearItem;

        public MyViewHolder(View view) {
            super(view);

            tvAction = view.findViewById(R.id.tvAction);
            tvDate = view.findViewById(R.id.tvDate);
            imgImage = view.findViewById(R.id.imgImage);
            linearBackground = view.findViewById(R.id.linearBackground);
            linearItem = view.findViewById(R.id.linearItem);


        }
    }


    /**
     * Stores both arguments as given. A context that is not a BaseActivity1 is only noticed when a
     * link is tapped, because the cast happens inside the click handlers.
     */
    public ActionsAdapter(List<Action2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public ActionsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.actionslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ActionsAdapter.MyViewHolder holder, int position) {
        // The row is bound in three passes over the same action text: first the date line, then
        // the indent and icon, then the text with or without a link.
        final Action2 action = itemsList.get(position);


        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");


        // A missing user name or device shows as "-" so the date line keeps both separators. For
        // example, a set user name and a null device give "<time>, <user>, -".
        String userName = action.getUserName() != null ? action.getUserName() : "-";
        String device = action.getDevice() != null ? action.getDevice() : "-";

        // getActionDate must return a date here, since its millisecond time is passed to
        // getDisplayableTime.
        holder.tvDate.setText(getDisplayableTime(action.getActionDate().getTime()) + ", " + userName + ", " + device);

        if (action != null) {
            // Entries containing "vizualizata" get one background and a 42-pixel left margin.
            // Every other entry gets a different background and a 140-pixel left margin, so the
            // two kinds sit at different indents. setMargins takes pixels, not dp.
            if (action.getAction().contains("vizualizata")) {
                holder.linearBackground.setBackgroundColor(Color.parseColor("#f6f6f6"));

                // New layout params are set on both paths, so a recycled row never keeps the
                // indent of the entry it showed before.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(42, 27, 42, 27);
                holder.linearItem.setLayoutParams(layoutParams);

            } else {
                holder.linearBackground.setBackgroundColor(Color.parseColor("#deefff"));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(140, 27, 42, 27);
                holder.linearItem.setLayoutParams(layoutParams);

            }


            // These checks are not exclusive: each match overwrites the icon, so the last matching
            // keyword wins. For example, text containing both "Emis" and "Anulare" shows the
            // disabled icon. If nothing matches, the row shows no icon.
            holder.imgImage.setImageDrawable(null);
            // "Emitere" and "Emis" both show the add-document icon.
            if (action.getAction().contains("Emitere")) {
                holder.imgImage.setImageResource(R.drawable.ic_add_document);
            }
            if (action.getAction().contains("Emis")) {
                holder.imgImage.setImageResource(R.drawable.ic_add_document);
            }
            if (action.getAction().contains("vizualizata")) {
                holder.imgImage.setImageResource(R.drawable.ic_visibility);
            }
            if (action.getAction().contains("pe Email catre")) {
                holder.imgImage.setImageResource(R.drawable.ic_email);
            }
            if (action.getAction().contains("Restaurare")) {
                holder.imgImage.setImageResource(R.drawable.ic_reset_black);
            }
            if (action.getAction().contains("Anulare")) {
                holder.imgImage.setImageResource(R.drawable.ic_disabled);
            }
            if (action.getAction().contains("Incasare de") || action.getAction().contains("Incasare")) {
                holder.imgImage.setImageResource(R.drawable.ic_euro_symbol);
            }
            if (action.getAction().contains("Modificare")) {
                holder.imgImage.setImageResource(R.drawable.ic_edit_control_normal);
            }
            if (action.getAction().contains("Stergere")) {
                holder.imgImage.setImageResource(R.drawable.ic_delete_control_normal);
            }
        }

        // Only the first matching branch below runs, so the order decides which part becomes a
        // link. For example, text containing both "Emis" and "Anulare" is linked by the "Emis"
        // branch. Each span uses fixed character offsets, so the text must be at least as long as
        // the span's end, or setSpan throws IndexOutOfBoundsException.
        if (action != null){
            // For "Emis" without "prin stornarea", the link runs from offset 5 to the end of the
            // text, and the first five characters stay plain.
            if (action.getAction().contains("Emis") && !action.getAction().contains("prin stornarea")) {
                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // Dispatches on the action's table name. "Invoice" sets invoiceType to
                        // "OUT" before calling Load. "Receipt" and "Nir" call Load on their own
                        // objects. Any other table name makes the tap do nothing. getTableName
                        // must not return null here.
                        if (action.getTableName().equals("Invoice")){
                           BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.invoices.invoiceType = "OUT";
                            baseActivity.invoices.Load();
                        }
                        if (action.getTableName().equals("Receipt")){
                            BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.receipts.Load();
                        }
                        if (action.getTableName().equals("Nir")){
                            BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.nirs.Load();
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the paint's default link styling and adds an underline, which
                        // marks the clickable part.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link. The
                // span ends at the text's length, so it always fits.
                ss.setSpan(clickableSpan, 5, action.getAction().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setText(ss);
                // LinkMovementMethod routes taps on the TextView to the span's onClick. Without it
                // the underline still shows, but tapping does nothing.
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                // Sets the colour drawn behind the link while it is pressed.
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));
            }
            else if (action.getAction().contains("Restaurare")) {
                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (action.getTableName().equals("Invoice")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.invoices.invoiceType = "OUT";
                            baseActivity.invoices.Load();
                        }
                        if (action.getTableName().equals("Receipt")){
                            BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.receipts.Load();
                        }
                        if (action.getTableName().equals("Nir")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.nirs.Load();
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 11, action.getAction().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));
            }
            else if (action.getAction().contains("Anulare")) {

                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (action.getTableName().equals("Invoice")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.invoices.invoiceType = "OUT";
                            baseActivity.invoices.Load();
                        }
                        if (action.getTableName().equals("Receipt")){
                            BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.receipts.Load();
                        }
                        if (action.getTableName().equals("Nir")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.nirs.Load();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 8, action.getAction().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));

            }
            else if (action.getAction().contains("Modificare")) {

                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {

                        if (action.getTableName().equals("Invoice")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.invoices.invoiceType = "OUT";
                            baseActivity.invoices.Load();
                        }
                        if (action.getTableName().equals("Receipt")){
                            BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.receipts.Load();
                        }
                        if (action.getTableName().equals("Nir")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.nirs.Load();
                        }
                    }


                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 11, action.getAction().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));

            }
            else if (action.getAction().contains("pe Email catre")) {

                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (action.getTableName().equals("Invoice")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.invoices.invoiceType = "OUT";
                            baseActivity.invoices.Load();
                        }
                        if (action.getTableName().equals("Receipt")){
                            BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.receipts.Load();
                        }
                        if (action.getTableName().equals("Nir")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.nirs.Load();
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));
            }
            else if (action.getAction().contains("Trimis email pentru data scadenta")) {

                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (action.getTableName().equals("Invoice")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.invoices.invoiceType = "OUT";
                            baseActivity.invoices.Load();
                        }
                        if (action.getTableName().equals("Receipt")){
                            BaseActivity1 baseActivity = (BaseActivity1)context;
                            baseActivity.receipts.Load();
                        }
                        if (action.getTableName().equals("Nir")) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.nirs.Load();
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 33, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));
            }
            else if (action.getAction().contains("prin stornarea") && !action.getAction().contains("Emitere")) {
                SpannableString ss = new SpannableString(action.getAction());
               ClickableSpan clickableSpan = new ClickableSpan() {
                  @Override
                  public void onClick(View textView) {
                    if (action.getTableName().equals("Invoice")){
                      BaseActivity1 baseActivity = (BaseActivity1)context;
                      baseActivity.invoices.invoiceType = "OUT";
                      baseActivity.invoices.Load();
                   }
                }
                  @Override
                  public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };
            ss.setSpan(clickableSpan, 5, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvAction.setText(ss);
            holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));

            }
            else if (action.getAction().contains("pe baza proformei")) {
                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {

                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.invoices.invoiceType = "OUT";
                            baseActivity.invoices.Load();

                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 16, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));
            }
            else if (action.getAction().contains("este repartizata") && !action.getAction().contains("Plata")) {
                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                            BaseActivity1 baseActivity = (BaseActivity1) context;
                            baseActivity.receipts.Load();
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));
            }
            else if (action.getAction().contains("Plata") && !action.getAction().contains("de")) {
                SpannableString ss = new SpannableString(action.getAction());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        BaseActivity1 baseActivity = (BaseActivity1) context;
                        baseActivity.plati.Load();
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                };
                ss.setSpan(clickableSpan, 6, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setText(ss);
                holder.tvAction.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvAction.setHighlightColor(Color.parseColor("#18A689"));
            }
            else {
                // Text that matches none of the branches is shown without any link.
                holder.tvAction.setText(action.getAction());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it is at the moment RecyclerView asks.
        return itemsList.size();
    }


    /**
     * Turns a past epoch time in milliseconds, passed as delta, into Romanian text that ends with
     * the day, month and "ora HH:mm". The branches are tried in order: today, yesterday, same
     * calendar week, under 30 days, under 360 days, then years. The first match wins.
     */
    public String getDisplayableTime(long delta) {
        long difference = 0;
        Long mDate = System.currentTimeMillis();
        // Whole seconds between now and delta. Each unit below floor-divides this value, so
        // partial units are dropped.
        difference = (mDate - delta) / 1000;
        long seconds = difference;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        // Months are counted as 30-day blocks, matching the branch bounds. For
        // example, 45 days gives 1, and 62 days gives 2.
        long months = days / 30;
        // Years are counted in 365-day blocks, but the branch bound below is 360 days (31104000
        // seconds). For example, 362 days gives years 0, which still prints "acum 1 an" through
        // the years <= 1 case.
        long years = days / 365;

        Calendar c = Calendar.getInstance();
        Calendar mCal = Calendar.getInstance();
        // mCal now points one calendar day back. Comparing its year, month and day with calendar2
        // detects yesterday's timestamps, even across a month or year boundary.
        mCal.add(Calendar.DATE, -1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(delta);


        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // WEEK_OF_YEAR follows the default locale's first day of the week, so which days count as
        // the current week depends on the device locale.
        int currentWeek = now.get(Calendar.WEEK_OF_YEAR);

        Calendar future = Calendar.getInstance();
        future.setTimeInMillis(delta);
        int givenYear = future.get(Calendar.YEAR);
        int givenWeek = future.get(Calendar.WEEK_OF_YEAR);

        // The formats use the Romanian locale, so month and weekday names come out in Romanian
        // whatever the device language. "dd MMM" is used under 360 days and "dd MMM yyyy" beyond
        // that.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("ro", "RO"));
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", new Locale("ro", "RO"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM", new Locale("ro", "RO"));
        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", new Locale("ro", "RO"));

        // DateUtils.isToday checks against the current day in the device's time zone.
        if (DateUtils.isToday(delta)) {

            return "azi, " + sdf2.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
        } else if ((mCal.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                mCal.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                mCal.get(Calendar.DATE) == calendar2.get(Calendar.DATE))) {
            return "ieri" + ", " + sdf2.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
        } else if (currentYear == givenYear && currentWeek == givenWeek) {
            return sdf3.format(new Date(delta)) + ", " + sdf2.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
        } else if (seconds < 2592000) {
            return "acum " + days + " zile" + ", " + sdf2.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
        } else if (seconds < 31104000) {
            if (months <= 1) {
                return "acum 1 luna, " + sdf2.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
            } else {
                return "acum " + months + " luni" + ", " + sdf2.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
            }
        } else {
            // For example, 800 days gives years 2 and "acum 2 ani". From this branch on, the date
            // includes the year.
            if (years <= 1) {
                return "acum 1 an" + ", " + sdf1.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
            } else {
                return "acum " + years + " ani" + ", " + sdf1.format(new Date(delta)) + ", ora " + sdf.format(new Date(delta));
            }
        }


    }

}
