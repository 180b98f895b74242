/*
 * Holds one row title, set at construction and read back only.
 */
package info.bks.menu.muslimnamavali;

public class ListRowItem {

	private String title;

	public ListRowItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

}
