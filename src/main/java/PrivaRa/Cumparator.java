/*
 * Mutable holder for an int Id, FirstName, LastName, Email, a Guid and two Date fields,
 * AddingModifyingDate and DataSfarsitAbonament. Accessors pass values straight through; nothing
 * checks the email format or the order of the two dates.
 */
package PrivaRa;

import java.util.Date;

public class Cumparator {
    /**
     * Defaults to 0 when unset, which cannot be told apart from an explicit Id of 0.
     */
    int Id;
    String FirstName;
    String LastName;
    String	Email;
    Date AddingModifyingDate;
    String Guid;
    /**
     * Null until set; the getter returns the stored mutable Date itself, so callers that change it
     * also change this record.
     */
    Date DataSfarsitAbonament;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getFirstName() {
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

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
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

    public Date getDataSfarsitAbonament() {
        return DataSfarsitAbonament;
    }

    public void setDataSfarsitAbonament(Date dataSfarsitAbonament) {
        DataSfarsitAbonament = dataSfarsitAbonament;
    }
}
