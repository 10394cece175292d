/*
 * Holds the single SessionManager, created when this class is first loaded.
 */
package com.norvania.coolplay.data;

class SessionManagerHolder {
    static SessionManager instance = new SessionManager();
}
