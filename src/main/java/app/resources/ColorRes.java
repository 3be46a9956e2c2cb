package app.resources;

import com.bellatia.filemanager.R;

/**
 * Colours that the code reaches by name, in the same form as Drawables. Each value is read from the
 * generated R.color, so no number is fixed here.
 */
public final class ColorRes {

    public static final int border = R.color.border;
    public static final int border_dark = R.color.border_dark;
    public static final int crystal = R.color.crystal;
    public static final int dark = R.color.dark;
    public static final int text = R.color.text;
    public static final int text_dark = R.color.text_dark;

}
