/*
 * Quicksort around the middle element, swapping elements equal to it as well, so lo and hi always
 * cross and each half shrinks.
 */
package jHelp.index;

/**
 * Sorts an array of mutually comparable objects (htmlHelpIndexData) ascending, in place, by
 * quicksort.
 */
public class htmlQSortAlgorithm
{
   public static void sort(Object[] a)
   {
      sort(a, 0, a.length - 1);
   }

   private static void sort(Object[] a, int lo0, int hi0)
   {
      // Ranges of zero or one element end the recursion; an empty array gives hi0 = -1.
      if(hi0 <= lo0)
         return;
      int lo = lo0;
      int hi = hi0;
      Comparable mid = (Comparable)a[(lo0 + hi0) / 2];

      while(lo <= hi)
      {
         while(lo < hi0 && mid.compareTo(a[lo]) > 0)
            lo++;
         while(hi > lo0 && mid.compareTo(a[hi]) < 0)
            hi--;
         if(lo <= hi)
         {
            Object t = a[lo];
            a[lo] = a[hi];
            a[hi] = t;
            lo++;
            hi--;
         }
      }
      sort(a, lo0, hi);
      sort(a, lo, hi0);
   }
}
