/*
 * Holds a title set once at construction, with no getter.
 */
package info.bks.menu.muslimnamavali;

public class Item {

	private String title;

	public Item(String title) {
		this.title = title;
	}

}
