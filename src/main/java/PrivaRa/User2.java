/*
 * Holds the same private user fields as User, namely FirstName, LastName, UserName, Password,
 * CumparatorGuid, Guid and AddingModifyingDate, without Id or Rating. The accessors store and
 * return values unchanged.
 */
package PrivaRa;

import java.util.Date;

public class User2 {

   private String FirstName;
   private String LastName;
   private String UserName;
   private String Password;
   private String CumparatorGuid;
   private String Guid;
   /**
    * As in User, the Date reference is kept as given, so changes made to it outside this object
    * show through getAddingModifyingDate.
    */
   private Date AddingModifyingDate;
   
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String LastName) {
		this.LastName = LastName;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String FirstName) {
		this.FirstName = FirstName;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String Password) {
		this.Password = Password;
	}
	public String getCumparatorGuid() {
		return CumparatorGuid;
	}
	public void setCumparatorGuid(String CumparatorGuid) {
		this.CumparatorGuid = CumparatorGuid;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String Guid) {
		this.Guid = Guid;
	}
	public Date getAddingModifyingDate() {
		return AddingModifyingDate;
	}
	public void setAddingModifyingDate(Date AddingModifyingDate) {
		this.AddingModifyingDate = AddingModifyingDate;
	}
}
