/*
 * Mutable holder for text fields: names, CiCnp, Transport, NrTransport, Email and two phone
 * numbers, plus a CumparatorGuid, a Guid and an AddingModifyingDate. No accessor validates or
 * normalises its value.
 */
package PrivaRa;

import java.util.Date;

public class Delegate2 {
    String FirstName;
    String LastName;
    /**
     * Kept as a String, so leading zeros and any formatting survive unchanged; no length or
     * checksum test is applied.
     */
    String CiCnp;
    String Transport;
    String NrTransport;
    /**
     * Email and both phone fields are independent, and any of them may stay null.
     */
    String Email;
    String HomePhone;
    String MobilePhone;
    /**
     * Reached only through getCumparator/setCumparator. JavaBeans-style introspection therefore
     * exposes a property named Cumparator, not CumparatorGuid, and mappers that pair accessors by
     * name must use that spelling.
     */
    String  CumparatorGuid;
    Date AddingModifyingDate;
    String Guid;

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

    public String getCiCnp() {
        return CiCnp;
    }

    public void setCiCnp(String ciCnp) {
        CiCnp = ciCnp;
    }

    public String getTransport() {
        return Transport;
    }

    public void setTransport(String transport) {
        Transport = transport;
    }

    public String getNrTransport() {
        return NrTransport;
    }

    public void setNrTransport(String nrTransport) {
        NrTransport = nrTransport;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    /**
     * Returns the CumparatorGuid string, not a Cumparator object.
     */
    public String getCumparator() {
        return CumparatorGuid;
    }

    /**
     * Stores the argument into CumparatorGuid; the parameter name cumparator refers to that guid
     * string.
     */
    public void setCumparator(String cumparator) {
        CumparatorGuid = cumparator;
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
