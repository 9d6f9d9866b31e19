/*
 * Holds the same FirstName, LastName, Email, Guid, AddingModifyingDate and DataSfarsitAbonament
 * fields as Cumparator, minus the int Id. The accessors assign and return values directly, with no
 * checks.
 */
package PrivaRa;

import java.util.Date;

public class Cumparator2 {
    String FirstName;
    String LastName;
    String	Email;
    Date AddingModifyingDate;
    String Guid;
    /**
     * Either Date field may be null; code reading it must handle null before comparing it with
     * another date.
     */
    Date DataSfarsitAbonament;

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
