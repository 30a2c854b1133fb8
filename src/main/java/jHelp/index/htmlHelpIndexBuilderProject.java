package jHelp.index;

import java.io.Serializable;

/**
 * The settings of an index project, as the wizard collects them and saves them to the project
 * file: the index file, the document directory, the documents (relative to that directory) and
 * the three switches of the builder.
 */
public class htmlHelpIndexBuilderProject implements Serializable
{
   /**
    * A fixed id keeps saved project files readable as long as the fields stay compatible.
    */
   private static final long serialVersionUID = 1L;

   private String indexFile;
   private String documentPath;
   private String[] docs;
   private boolean useHeaders;
   private boolean useTitles;
   private boolean doWordList;

   public htmlHelpIndexBuilderProject(String indexFile, String documentPath, String[] docs,
      boolean useHeaders, boolean useTitles, boolean doWordList)
   {
      this.indexFile    = indexFile;
      this.documentPath = documentPath;
      // The array is kept as given; getSources returns this same array.
      this.docs         = docs;
      this.useHeaders   = useHeaders;
      this.useTitles    = useTitles;
      this.doWordList   = doWordList;
   }

   public boolean useHeaders()
   {
      return useHeaders;
   }

   public boolean useTitles()
   {
      return useTitles;
   }

   public boolean doWords()
   {
      return doWordList;
   }

   public String getDocDir()
   {
      return documentPath;
   }

   public String getTarget()
   {
      return indexFile;
   }

   public String[] getSources()
   {
      return docs;
   }
}
