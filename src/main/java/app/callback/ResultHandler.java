package app.callback;

import java.util.ArrayList;

import com.app.data.Item;
import com.app.model.Result;

/**
 * Takes the request code, the item list and the result in one call.
 */
public interface ResultHandler {

    void handleResults(int requestCode, ArrayList<Item> files, Result result);

}
