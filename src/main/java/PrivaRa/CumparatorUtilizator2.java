/*
 * Flattens two sets of values into one mutable object. One side carries FirstName, LastName,
 * Email, CumparatorGuid, CumparatorAddingModifyingDate and DataSfarsitAbonament; the other carries
 * UserName, Password, UserGuid, UserCumparatorGuid and UserAddingModifyingDate. A separate
 * LoginValid flag rides alongside. Every accessor reads or writes one field directly, and no field
 * is derived from another.
 */
package PrivaRa;

import java.util.Date;

public class CumparatorUtilizator2 {
    /**
     * A boxed Boolean has three states: null until set, TRUE or FALSE. Using it directly in a
     * condition unboxes it and throws NullPointerException when it is null, so
     * Boolean.TRUE.equals(getLoginValid()) is the null-tolerant test.
     */
    Boolean LoginValid;
    String FirstName;
    String LastName;
    String Email;
    /**
     * Kept apart from UserAddingModifyingDate; the two dates are set independently and may differ
     * or be null.
     */
    Date CumparatorAddingModifyingDate;
    String CumparatorGuid;
    String UserName;
    /**
     * Held and returned exactly as passed in; this class applies no hashing, encoding or trimming.
     */
    String Password;
    /**
     * Kept separately from CumparatorGuid, and nothing here forces the two to match, so a consumer
     * comparing them sees whatever each setter received.
     */
    String UserCumparatorGuid;
    Date UserAddingModifyingDate;
    String UserGuid;
    Date DataSfarsitAbonament;

    public Boolean getLoginValid() {
        return LoginValid;
    }

    public void setLoginValid(Boolean loginValid) {
        LoginValid = loginValid;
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

    public Date getCumparatorAddingModifyingDate() {
        return CumparatorAddingModifyingDate;
    }

    public void setCumparatorAddingModifyingDate(Date cumparatorAddingModifyingDate) {
        CumparatorAddingModifyingDate = cumparatorAddingModifyingDate;
    }

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getUserCumparatorGuid() {
        return UserCumparatorGuid;
    }

    public void setUserCumparatorGuid(String userCumparatorGuid) {
        UserCumparatorGuid = userCumparatorGuid;
    }

    public Date getUserAddingModifyingDate() {
        return UserAddingModifyingDate;
    }

    public void setUserAddingModifyingDate(Date userAddingModifyingDate) {
        UserAddingModifyingDate = userAddingModifyingDate;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public Date getDataSfarsitAbonament() {
        return DataSfarsitAbonament;
    }

    public void setDataSfarsitAbonament(Date dataSfarsitAbonament) {
        DataSfarsitAbonament = dataSfarsitAbonament;
    }
}
