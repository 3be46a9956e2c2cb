package app.callback;

import android.view.View;

/**
 * Taps and long presses on a list row, by adapter position.
 */
public interface ItemClickListener
{
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
