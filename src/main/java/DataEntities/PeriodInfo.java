/*
 * Mutable description of a period: a string id, display text, a period value held as a string, and
 * from and to dates. Nothing here checks that the from date comes before the to date, or that the
 * dates match the period value.
 */
package DataEntities;

import java.util.Date;

public class PeriodInfo {

    String Id;
    String Text;
    String Period;
    /**
     * Both dates are stored and returned by reference, so changing a Date after setting it changes
     * this record too.
     */
    Date FromDate;
    Date ToDate;

    public String getID() {
        return Id;
    }

    public void setID(String id) {
        this.Id = id;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        this.Period = period;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public void setFromDate(Date fromDate) {
        FromDate = fromDate;
    }

    public Date getToDate() {
        return ToDate;
    }

    public void setToDate(Date toDate) {
        ToDate = toDate;
    }



}
