/*
 * Holds a title and summary set by either constructor, a level that defaults to 0, and a tag that
 * no constructor sets.
 */
package view.offset;

public class Item {
    public int level = 0;
    public String tag;
    public String title;
    public String summary;

    public Item(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public Item(String title, String summary, int level) {
        this.title = title;
        this.summary = summary;
        this.level = level;
    }
}
