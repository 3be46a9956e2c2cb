package app.resources;

import com.bellatia.filemanager.R;

/**
 * Window animation styles that the code reaches by name, in the same form as Drawables. Each value
 * is read from the generated R.style, so no number is fixed here.
 */
public final class DialogAnimRes {

    public static final int dialog_anim_fade_in_out = R.style.dialog_anim_fade_in_out;

}
