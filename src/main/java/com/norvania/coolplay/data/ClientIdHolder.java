/*
 * Holds the single ClientId, created when this class is first loaded.
 */
package com.norvania.coolplay.data;

class ClientIdHolder {
    static ClientId instance = new ClientId();
}
