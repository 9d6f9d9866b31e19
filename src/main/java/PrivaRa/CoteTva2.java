/*
 * Carries the same Text, CotaTva, CumparatorGuid, AddingModifyingDate and Guid fields as CoteTva,
 * but without Id and Crt. All fields stay null or 0 until a setter runs.
 */
package PrivaRa;

import java.util.Date;

public class CoteTva2 {
    String Text;
    float CotaTva;
    String CumparatorGuid;
    /**
     * The setter keeps the caller's Date object, not a copy, so a later mutation through either
     * reference changes this record's value.
     */
    Date AddingModifyingDate;
    String Guid;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public float getCotaTva() {
        return CotaTva;
    }

    public void setCotaTva(float cotaTva) {
        CotaTva = cotaTva;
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
