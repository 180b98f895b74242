/*
 * Holds one thanks-to entry of four strings (name, designation, city and mobile number), each set
 * once by the constructor and read through its getter, with no setters.
 */
package info.bks.menu.muslimnamavali;

public class ThanksToRowItem {

	private String name;
	private String designation;
	private String city;
	private String mobileno;

	public ThanksToRowItem(String name, String designation, String city,
			String mobileno) {
		this.name = name;
		this.designation = designation;
		this.city = city;
		this.mobileno = mobileno;
	}

	public String getName() {
		return name;
	}

	public String getDesignation() {
		return designation;
	}

	public String getCity() {
		return city;
	}

	public String getMobileno() {
		return mobileno;
	}

}
