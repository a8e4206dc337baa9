/*
 * Row model shared by the list adapters. The one-argument constructor makes a section header and
 * the five-argument one a data row; isItemSection tells them apart through kind.
 */
package app.bible;

public class ListItem {
	// for item section:
	public String title;
	private String kind;
	// for item data:
	public String subtitle;
	public String detail;
	public String recordId;
	
	public int iconResId;
	
	public boolean isItemSection() {
		return kind.equals("ItemSection");
	}

	public ListItem () {
		kind = "";
	}
	
	public ListItem(String t) {
		title = t;
		kind = "ItemSection";
	}
	
	public ListItem(String t, String s, int r, String recordDetails,String d) {
		title = t;
		iconResId = r;
		subtitle = s;
		recordId = recordDetails;
		detail = d;
		kind = "ItemData";
	}
}
