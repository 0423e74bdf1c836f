/*
 * Checks Util's emptiness and equality helpers on null, empty and mixed input.
 */
package com.MIRIVO.sph.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void emptyChecks() {
		assertTrue(Util.isEmpty((String) null));
		assertTrue(Util.isEmpty(""));
		assertFalse("whitespace is text", Util.isEmpty(" "));
		// With several strings, isEmpty is true when any one of them is null or empty, so ("a",
		// "") and {"a", "b", null} both count as empty.
		assertTrue("any empty one", Util.isEmpty("a", ""));
		assertTrue(Util.isEmpty(new String[] { "a", "b", null }));
		assertFalse(Util.isEmpty("a", "b", "c"));
		assertTrue(Util.isEmpty((ArrayList<String>) null));
		assertTrue(Util.isEmpty(new ArrayList<String>()));
		assertFalse(Util.isEmpty(Arrays.asList("x")));
		// isEmpty4Str also treats the text "null" as empty, but treats "0" as content.
		assertTrue(Util.isEmpty4Str("null"));
		assertTrue(Util.isEmpty4Str(null));
		assertFalse(Util.isEmpty4Str("0"));
		assertTrue(Util.isEqual(null, null));
		assertFalse(Util.isEqual(null, "1"));
	}
}
