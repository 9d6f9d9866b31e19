/*
 * Holds one application rating: a float score, the User2 who gave it, an owner GUID, its own GUID
 * and a change date, each behind a plain accessor.
 */
package PrivaRa;

import java.util.Date;

public class AppRating2
{
    String Guid;
    /**
     * A primitive float, so the rating reads 0.0 until set.
     */
    float Rating;
    User2 User;
    String CumparatorGuid;
    Date AddingModifyingDate;

    public float getRating() {
        return Rating;
    }

    public void setRating(float rating) {
        Rating = rating;
    }

    public User2 getUser() {
        return User;
    }

    /**
     * Stores the reference it is given, so changes made later to that User2 object show through
     * this rating.
     */
    public void setUser(User2 user) {
        User = user;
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
