/*
 * Checked exception thrown when the favorites list is full; it carries the manager that refused
 * the add.
 */
package com.norvania.coolplay.data;

public class FavoriteFullException extends Exception {

    final FavoriteManager manager;

    public FavoriteFullException(FavoriteManager manager) {
        this.manager = manager;
    }

}
