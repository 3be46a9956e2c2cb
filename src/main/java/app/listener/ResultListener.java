package app.listener;

import com.vendor.library.sdk.api.event.Event;

/**
 * Receives one SDK Event per call; no return value is expected.
 */
public interface ResultListener {

    void onResult(Event event);

}
