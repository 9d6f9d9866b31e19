/*
 * One page of the login screen's onboarding pager: a picture and two lines of text. LoginActivity
 * creates it empty and fills it through WalkThrough.
 */
package PrivaRa;

public class WalkTrough {
	public int drawable;
	public String title;
	public String description;

	public void WalkThrough(int drawable, String title, String description) {
		this.drawable = drawable;
		this.title = title;
		this.description = description;
	}
}
