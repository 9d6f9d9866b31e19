/*
 * Holds one logged action: the table and object it touched, the action text, when it happened, and
 * the user name, user GUID and device behind it, plus an owner GUID and a change date. Every
 * member is a plain getter or setter with no checks, and fields left unset stay null. The fields
 * have package access, so code in the same package can read or write them without the accessors.
 */
package PrivaRa;

import java.util.Date;

public class Action2
{
    /**
     * String identifier of this action record itself, separate from ObjectGuid, which names the
     * record the action concerns.
     */
    String Guid;

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    /**
     * These fields are declared after their accessors; Java allows that, so the accessors above
     * already compile against them.
     */
    String Device;
    String UserName;
    String UserGuid;

    String TableName;
    String Action;
    String ObjectGuid;
    /**
     * ActionDate and AddingModifyingDate are independent fields; neither setter updates the other.
     */
    Date ActionDate;
    String CumparatorGuid;
    Date AddingModifyingDate;

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getObjectGuid() {
        return ObjectGuid;
    }

    public void setObjectGuid(String objectGuid) {
        ObjectGuid = objectGuid;
    }

    public Date getActionDate() {
        return ActionDate;
    }

    public void setActionDate(Date actionDate) {
        ActionDate = actionDate;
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
