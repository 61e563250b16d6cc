/*
 * Callback given a version number and change log text, which answers with a boolean.
 */
package com.renvavik.wversionmanager.library;

public interface OnReceiveListener {

    boolean onReceive(int version, String changeLog);

}
