/*
 * Declares a callback with one no-argument action, run through invoke.
 */
package app.callback;

public interface ActionCallback {

    void invoke();

}
