/*
 * Holds a widget Name, a CumparatorGuid, a Guid and an AddingModifyingDate as plain
 * package-private fields. Getters and setters pass values through without checks.
 */
package PrivaRa;

import java.util.Date;

public class DashboardWidget2 {

    String Name;
    String CumparatorGuid;
    /**
     * Returned by reference, so mutating the returned Date alters this object's stored value.
     */
    Date AddingModifyingDate;
    String Guid;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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
