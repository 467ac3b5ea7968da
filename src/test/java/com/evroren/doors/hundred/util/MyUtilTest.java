/*
 * Checks MyUtil's saved progress: it starts at 1, a lower save leaves it unchanged, and saving 57
 * reads back as 73.
 */
package com.evroren.doors.hundred.util;

import static org.junit.Assert.assertEquals;

import com.evroren.doors.hundred.data.MyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyUtilTest {
	@Test
	public void progressOnlyMovesForwardAndPastFiftySixCountsAsAll() {
		// Set before the first MyUtil call, as GameButtonsTest's setUp also does.
		MyData.globalContext = RuntimeEnvironment.getApplication();
		assertEquals(1, MyUtil.getCompletedLevel());
		MyUtil.saveCompletedLevel(12);
		MyUtil.saveCompletedLevel(5);
		assertEquals(12, MyUtil.getCompletedLevel());
		MyUtil.saveCompletedLevel(57);
		assertEquals(73, MyUtil.getCompletedLevel());
	}
}
