/*
 * Holds one activity entry for an owner: the owner GUID and name, an email, a date, an application
 * start count and a change date. The members are plain accessors that store and return values
 * unchanged.
 */
package PrivaRa;

import java.util.Date;

public class Activity2
{
    String Guid;

    String CumparatorGuid;
    /**
     * A field named Date sits beside the imported type of the same name; the accessors spell out
     * java.util.Date, which is the same type as the import.
     */
    Date Date;
    /**
     * Being a primitive int, the start count is 0 until set, never null.
     */
    int PorniriAplicatie;
    Date AddingModifyingDate;

    public String getCumparatorName() {
        return CumparatorName;
    }

    public void setCumparatorName(String cumparatorName) {
        CumparatorName = cumparatorName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Declared after their accessors, which Java permits.
     */
    String CumparatorName;
    String Email;

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    public java.util.Date getDate() {
        return Date;
    }

    public void setDate(java.util.Date date) {
        Date = date;
    }

    public int getPorniriAplicatie() {
        return PorniriAplicatie;
    }

    public void setPorniriAplicatie(int porniriAplicatie) {
        PorniriAplicatie = porniriAplicatie;
    }

    public java.util.Date getAddingModifyingDate() {
        return AddingModifyingDate;
    }

    public void setAddingModifyingDate(java.util.Date addingModifyingDate) {
        AddingModifyingDate = addingModifyingDate;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;

    }
}
