/*
 * Pairs a title with a description, both set at construction; only the title has a getter.
 */
package info.bks.menu.muslimnamavali;

public class RowItem {

	private String title;
	private String description;

	public RowItem(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

}
