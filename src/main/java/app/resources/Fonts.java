/*
 * Holds the single font constant, and readers compile its value in directly.
 */
package app.resources;

public final class Fonts {

    public static final int swissquote_regular = 2131230720;

}
