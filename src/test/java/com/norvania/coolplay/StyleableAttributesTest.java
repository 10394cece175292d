/*
 * Checks that the attribute ids held in StyleableAttributes' arrays, read through their index
 * constants, equal the ids generated in R.attr. It checks one attribute each from ActionBar,
 * StarBar and ToggleButton.
 */
package com.norvania.coolplay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyleableAttributesTest {

    @Test
    public void attrIdsWrittenAsNumbersAreTheGeneratedOnes() {
        assertEquals(R.attr.actionBarTitle, StyleableAttributes.ActionBar[StyleableAttributes.ActionBar_actionBarTitle]);
        assertEquals(R.attr.rating, StyleableAttributes.StarBar[StyleableAttributes.StarBar_rating]);
        assertEquals(R.attr.spotColor, StyleableAttributes.ToggleButton[StyleableAttributes.ToggleButton_spotColor]);
    }
}
