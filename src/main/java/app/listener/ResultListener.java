/*
 * Declares a listener with one method, onResult, which receives an a_2 value.
 */
package app.listener;

import c.d.b.a.a.e0.a_2;

public interface ResultListener {

    void onResult(a_2 event);

}
