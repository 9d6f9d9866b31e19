/*
 * Holds two separate names, Name and DivisionName, plus a CumparatorGuid, a Guid and an
 * AddingModifyingDate. The accessors read and write each field directly, and neither name is
 * derived from the other.
 */
package PrivaRa;

import java.util.Date;

public class  Division2{
    String Name;
    /**
     * Set independently of Name; changing one leaves the other untouched, so both must be updated
     * when both are meant to change.
     */
    String DivisionName;
    String CumparatorGuid;
    /**
     * Stored as the caller's own Date instance, not a copy.
     */
    Date AddingModifyingDate;
    String Guid;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDivisionName() {
        return DivisionName;
    }

    public void setDivisionName(String divisionName) {
        DivisionName = divisionName;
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
