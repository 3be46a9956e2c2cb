package app.search;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Filters the search dialog's list as the search text changes.
 */
public class SearchTextWatcher implements TextWatcher
{
    public final FileSearchDialog dialog;

    public SearchTextWatcher(FileSearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Stores the text lower-cased, as applyFilter compares it with lower-cased names, and
     * refilters with the empty view shown for no match.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        dialog.searchText = s.toString().toLowerCase(Locale.ROOT);
        dialog.applyFilter(true);
    }
}
