/*
 * Declares a reply callback that also receives an error as text.
 */
package Handlers;

import PrivaRa.SendReciveData2;

public interface MyResultsListener1 {
    void onData(SendReciveData2 data);
    void onError(String error);
}
