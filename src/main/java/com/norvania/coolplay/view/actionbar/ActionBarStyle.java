/*
 * Action bar modes, keyed by the integer stored in the layout attribute.
 */
package com.norvania.coolplay.view.actionbar;

public enum ActionBarStyle {

    MAIN(1), SECONDARY(2), NONE(3), SEARCH(4);

    private int value;

    private ActionBarStyle(int value) {
        this.value = value;
    }

    /**
     * Any value outside 1 to 4, such as 0, yields NONE.
     */
    public static ActionBarStyle fromValue(int value) {
        for (ActionBarStyle type : values()) {
            if (type.value == value) {
                return type;
            }
        }

        return NONE;
    }
}
