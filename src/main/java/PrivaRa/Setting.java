/*
 * Holds a Name, a SubName, an int drawable and an IsGroup flag, each with a plain getter and
 * setter and no other logic.
 */
package PrivaRa;

public class Setting {
	String Name;
	String SubName;
	/**
	 * drawable is public, so other classes can write it directly or through setdrawable, and both
	 * reach the same field.
	 */
	public int drawable;
	
	public String getSubName() {
		return SubName;
	}
	public void setSubName(String SubName) {
		this.SubName = SubName;
	}
	public int getdrawable() {
		return drawable;
	}
	public void setdrawable(int drawable) {
		this.drawable = drawable;
	}
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	/**
	 * IsGroup is boxed and declared below the other accessors, and it stays null until setIsGroup
	 * runs.
	 */
	Boolean IsGroup;
	public Boolean getIsGroup() {
		return IsGroup;
	}
	public void setIsGroup(Boolean IsGroup) {
		this.IsGroup = IsGroup;
	}
	

}
