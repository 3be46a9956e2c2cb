package app.resources;

import com.bellatia.filemanager.R;

/**
 * Animations that the code reaches by name, in the same form as Drawables. Each value is read from
 * the generated R.anim, so no number is fixed here.
 */
public final class AnimRes {

    public static final int rotate_spinner = R.anim.rotate_spinner;
    public static final int slide_up_in = R.anim.slide_up_in;

}
