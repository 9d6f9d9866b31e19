/*
 * Holds a UserGuid, a Guid and an AddingModifyingDate in package-private fields, read and written
 * through plain accessors that do no checking or defaulting.
 */
package PrivaRa;

import java.util.Date;

public class Conversation2 {
    String UserGuid;
    Date AddingModifyingDate;
    String Guid;

    public String GetUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }


    /**
     * Returns the stored Date object itself, so changing it through the returned reference also
     * changes this record.
     */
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
