/*
 * Walks each nested class of R by reflection and checks that every int field has a same-named
 * field in the matching nested class of ui.R holding the same value.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** The R that aapt writes and the committed ui.R must hold the same numbers. */
public class ResourceNumbersTest {

	@Test
	public void everyGeneratedResourceHasTheNumberOfUiR() throws Exception {
		int checked = 0;
		for (Class<?> kind : R.class.getDeclaredClasses()) {
			Class<?> uiKind = Class.forName("com.solvavex.rkhomen_parent.ui.R$" + kind.getSimpleName());
			for (Field field : kind.getDeclaredFields()) {
				// Fields that are not plain int, such as int[] arrays, are not compared.
				if (field.getType() != int.class) {
					continue;
				}
				Field uiField = uiKind.getDeclaredField(field.getName());
				assertEquals(kind.getSimpleName() + "." + field.getName(), uiField.getInt(null), field.getInt(null));
				checked++;
			}
		}
		// Fails when nothing was compared, so an empty R cannot pass.
		assertTrue(checked > 0);
	}
}
