/*
 * Holds the single ItemManager, created when this class is first loaded.
 */
package com.norvania.coolplay.data;

class ItemManagerHolder {

    static ItemManager instance = new ItemManager();

}
