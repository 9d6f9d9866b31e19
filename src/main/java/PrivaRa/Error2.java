/*
 * Holds a CumparatorName, an ErrorMessage and a Date, alongside a CumparatorGuid, a Guid and an
 * AddingModifyingDate. Accessors assign and return fields directly, with no formatting or length
 * limits on the message.
 */
package PrivaRa;

import java.util.Date;

public class Error2 {
    String CumparatorName;
    String ErrorMessage;
    /**
     * This field is named after its type. In type positions, Date still means java.util.Date, but
     * a bare Date used in an expression inside this class resolves to the field, so static members
     * of the type need the qualified java.util.Date.
     */
    Date Date;
    String CumparatorGuid;
    /**
     * Independent of the Date field above; the two can hold different instants, or null.
     */
    Date AddingModifyingDate;
    String Guid;

    public String getCumparatorName() {
        return CumparatorName;
    }

    public void setCumparatorName(String cumparatorName) {
        CumparatorName = cumparatorName;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        Date = date;
    }

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    public Date getAddingModifyingDate() {
        return AddingModifyingDate;
    }

    public void setAddingModifyingDate(Date addingModifyingDate) {
        AddingModifyingDate = addingModifyingDate;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }
}
