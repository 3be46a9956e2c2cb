package app.resources.model;

/**
 * One row of the navigation drawer: the header with the app's name, or an icon and title row,
 * optionally with a switch.
 */
public class Item
{
    /**
     * Drawable id; 0 for no icon.
     */
    public final int icon;
    public final String title;
    /**
     * Second line under the title; empty for none.
     */
    public final String text;
    /**
     * The header row, showing the app icon and title as the app's name.
     */
    public final boolean header;
    /**
     * Row shown in its selected state.
     */
    public final boolean selected;
    /**
     * Row carries a switch showing checked.
     */
    public final boolean hasSwitch;
    public boolean checked;

    public Item(int icon, String title, String text, boolean header, boolean selected, boolean hasSwitch, boolean checked)
    {
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.header = header;
        this.selected = selected;
        this.hasSwitch = hasSwitch;
        this.checked = checked;
    }
}
