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
		assertTrue(before.containsAll(Arrays.asList(a)) && new HashSet<>(Arrays.asList(a)).size() == a.length);
		for(int i = 1; i < a.length; i++)
			assertTrue(i + ": " + a[i - 1] + " > " + a[i], ((htmlHelpIndexData)a[i - 1]).compareTo(a[i]) <= 0);
		assertEquals("A", a[0].toString());
		assertEquals("c\nx", a[299].toString());
	}
}
