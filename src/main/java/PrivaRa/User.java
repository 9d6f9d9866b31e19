/*
 * Holds one user's FirstName, LastName, UserName, Password, CumparatorGuid, Guid and
 * AddingModifyingDate in private fields. It also has package-visible Id and Rating fields. All
 * fields have plain accessors that store and return values unchanged.
 */
package PrivaRa;

import java.util.Date;

public class User {

   private String FirstName;
   private String LastName;
   private String UserName;
   private String Password;
   private String CumparatorGuid;
   private String Guid;
   private Date AddingModifyingDate;
   /**
    * Id and Rating are not private, so other classes in PrivaRa can read or write them
    * without the setters. They start at 0 and 0.0f.
    */
   int Id;
   float Rating;
   
   public int getId() {
		return Id;
	}
	public void setId(int Id) {
		this.Id = Id;
	}
   public float getRating() {
		return Rating;
	}
	public void setRating(float Rating) {
		this.Rating = Rating;
	}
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
	/**
	 * The string is stored exactly as passed, with no change to its content.
	 */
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
