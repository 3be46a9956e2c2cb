package app.ui.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Holds strong references to {@link View}s in the {@code app.search.NewTextFileDialog}.
 *
 */
public final class NewTextFileViews {

    /**
     * The root {@link LinearLayout} of {@code app.search.NewTextFileDialog}.
     */
    public final LinearLayout root;

    /**
     * The body i.e. content of new file.
     */
    public final EditText body;

    /**
     * Name of new text file.
     */
    public final EditText name;

    /**
     * Header with the back and done buttons.
     */
    public final View header;

    /**
     * Ad banner layout.
     */
    public final FrameLayout adLayout;

    /**
     * Parent container layout.
     */
    public final LinearLayout parentLayout;

    /**
     * Initializes the {@link #root} and other {@link View}s in this {@link Object}.
     *
     */
    public NewTextFileViews(final LinearLayout root, final EditText etFileBody,
                final EditText etFileName, final View header,
                final FrameLayout layoutAd, final LinearLayout layoutParent) {

        // All six references are final and assigned once. NewTextFileDialog null-checks every view
        // before calling this constructor, so a holder built there has no null fields.
        this.root = root;
        body = etFileBody;
        name = etFileName;
        this.header = header;
        adLayout = layoutAd;
        parentLayout = layoutParent;
    }

}
