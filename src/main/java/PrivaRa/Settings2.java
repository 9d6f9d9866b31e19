/*
 * Holds one named setting as a Name and Setting string pair, together with CumparatorGuid,
 * AddingModifyingDate and Guid. Each field is exposed through a plain getter and setter.
 */
package PrivaRa;

import java.util.Date;

public class Settings2 {
	  String  Name;
	  /**
	   * Setting is a String, so any value that is not text must be formatted and parsed by the
	   * caller.
	   */
	  String  Setting;
	  String  CumparatorGuid;
	  Date  AddingModifyingDate;
	  String  Guid;
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getSetting() {
		return Setting;
	}
	public void setSetting(String Setting) {
		this.Setting = Setting;
	}
	public String getCumparatorGuid() {
		return CumparatorGuid;
	}
	public void setCumparatorGuid(String CumparatorGuid) {
		this.CumparatorGuid = CumparatorGuid;
	}
	public Date getAddingModifyingDate() {
		return AddingModifyingDate;
	}
	public void setAddingModifyingDate(Date AddingModifyingDate) {
		this.AddingModifyingDate = AddingModifyingDate;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String Guid) {
		this.Guid = Guid;
	}
}
