/*
 * Id and title of one ranking group, carried between screens as a tab and made Serializable so a
 * list fits in a Bundle.
 */
package com.norvania.coolplay.ui.ranking;

import java.io.Serializable;

class TabInfo implements Serializable {
	public int id;
	public String name;
}
