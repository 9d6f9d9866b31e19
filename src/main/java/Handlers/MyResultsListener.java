/*
 * Declares the callback that receives a reply as a SendReciveData2.
 */
package Handlers;

import PrivaRa.SendReciveData2;

public interface MyResultsListener {
    void onData(SendReciveData2 data);
}
