/*
 * Checks fixed inputs against StringHelper and Functions with plain JUnit assertions and no shared
 * state, covering occurrence search, character removal, line breaking, splitting, escape decoding
 * and date reformatting.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextRulesTest {

	@Test
	public void findIndexSubStringCountsMatchesWithoutOverlapAndMissesOneEndingTheText() {
		// The last argument picks the occurrence: the second "ab" in "ab-ab-" starts at index 3.
		assertEquals(3, StringHelper.findIndexSubString("ab-ab-", "ab", 0, 2));
		// Matches don't overlap, so in "aaaa" the second "aa" starts at 2, not 1.
		assertEquals(2, StringHelper.findIndexSubString("aaaa-x", "aa", 0, 2));
		assertEquals(6, StringHelper.findIndexSubString("\"a\",\"b\",x", "\",", 3, 1));
		// The String form gives -1 when the match ends the text, while the char-array form on the
		// same text finds it at index 3.
		assertEquals(-1, StringHelper.findIndexSubString("x\"a\",", "\",", 0, 1));
		assertEquals(3, StringHelper.findIndexSubString("x\"a\",".toCharArray(), "\",", 0, 1));
	}

	@Test
	public void findIndexCharAndRemoveCharacter() {
		assertEquals(3, StringHelper.findIndexChar("a.b.c", '.', 0, 2));
		assertEquals(-1, StringHelper.findIndexChar("a.b", '.', 0, 2));
		assertEquals("1234", StringHelper.removeCharacter("1,2,34", ','));
	}

	@Test
	public void stringBreakerBreaksAtSpacesAndKeepsLongWordsWhole() {
		assertEquals("aaa\nbbb\nccc", StringHelper.StringBreaker("aaa bbb ccc", 5));
		// An existing break restarts the count, so "cd ef" (5 chars) stays on one line under width
		// 6.
		assertEquals("ab\ncd ef", StringHelper.StringBreaker("ab\ncd ef", 6));
		// A word longer than the width has no space to break at and comes back whole.
		assertEquals("abcdefghij", StringHelper.StringBreaker("abcdefghij", 3));
	}

	@Test
	public void splitDropsEmptyPiecesButTheLast() {
		// The empty piece between "::" is dropped, but the trailing one is kept.
		assertArrayEquals(new String[] {"a", "b", ""}, StringHelper.Split("a::b:", ":"));
		assertArrayEquals(new String[] {"a;b"}, StringHelper.Split("a;b", ","));
		assertNull(StringHelper.Split(null, ":"));
	}

	@Test
	public void cambiarCaracteresDecodesJsonEscapes() {
		Functions f = new Functions();
		assertEquals("Añil Río", f.CambiarCaracteres("A\\u00f1il R\\u00edo"));
		assertEquals("http://a/b \"c\" \\ d\ne", f.CambiarCaracteres("http:\\/\\/a\\/b \\\"c\\\" \\\\ d\\ne"));
		assertEquals("plain", f.CambiarCaracteres("plain"));
	}

	@Test
	public void cambiarFechaTurnsServerDatesIntoDayMonthYear() {
		Functions f = new Functions();
		assertEquals("21/07/2026", f.CambiarFecha("2026-07-21 09:00:00"));
		assertEquals("03/01/2027", f.CambiarFecha("2027-01-03"));
		assertEquals("21/07/2026", f.CambiarFecha("21/07/2026"));
		assertEquals("tomorrow", f.CambiarFecha("tomorrow"));
	}
}
