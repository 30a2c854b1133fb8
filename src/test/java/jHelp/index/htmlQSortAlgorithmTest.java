/*
 * Sorts 300 index entries drawn at random, with a fixed seed, from five terms that differ in case
 * or nesting, then checks the result is a rearrangement of the input in compareTo order. "A"
 * coming first shows an uppercase term sorts before its lowercase twin, and "c\nx" coming last
 * shows a nested term sorts after its parent "c" or "C".
 */
package jHelp.index;

import static org.junit.Assert.*;

import java.util.*;
import jHelp.htmlHelpIndexData;
import org.junit.Test;

public class htmlQSortAlgorithmTest
{
	@Test
	public void sortsByTermIgnoringCaseFirstWithManyEqualTerms()
	{
		Random r = new Random(7);
		Object[] a = new Object[300];
		for(int i = 0; i < a.length; i++)
			a[i] = new htmlHelpIndexData(new String[] {"b", "A", "a", "c\nx", "C"}[r.nextInt(5)], "t", "f", r.nextInt(9), true);
		List<Object> before = new ArrayList<>(Arrays.asList(a));
		htmlQSortAlgorithm.sort(a);
		// containsAll together with the set size equal to 300 shows no entry was lost or repeated.
		assertTrue(before.containsAll(Arrays.asList(a)) && new HashSet<>(Arrays.asList(a)).size() == a.length);
		for(int i = 1; i < a.length; i++)
			assertTrue(i + ": " + ((htmlHelpIndexData)a[i - 1]).getTerm() + " > " + ((htmlHelpIndexData)a[i]).getTerm(),
				((htmlHelpIndexData)a[i - 1]).compareTo(a[i]) <= 0);
		assertEquals("A", ((htmlHelpIndexData)a[0]).getTerm());
		assertEquals("c\nx", ((htmlHelpIndexData)a[299]).getTerm());
	}
}
