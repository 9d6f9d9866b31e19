/*
 * Holds one agent: first and last name, phone, email, an identity-document value, an owner GUID,
 * its own GUID and a change date. The accessors store and return the values unchanged, without
 * checks.
 */
package PrivaRa;

import java.util.Date;

public class Agent2
{
    String Guid;
    String FirstName;
    String LastName;
    String Phone;

    /**
     * The read accessor is spelled GetFirstName with a capital G, while its setter is
     * setFirstName, so callers must use these exact names.
     */
    public String GetFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    /**
     * Declared between the accessors; placement does not change their behaviour.
     */
    String Email;
    String CumparatorGuid;
    Date AddingModifyingDate;

    public String getCiCnp() {
        return CiCnp;
    }

    public void setCiCnp(String ciCnp) {
        CiCnp = ciCnp;
    }

    /**
     * Read and written only through getCiCnp and setCiCnp, as a plain string with no format
     * checks.
     */
    String CiCnp;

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
