/*
 * Builds a help index and an optional word list from HTML help files, either as a command-line
 * tool through main or for a project through the two-argument constructor, which reports into a
 * TextArea. Sources come from a list file, from a recursive directory scan stored in vSources, or
 * from the project's array. Each source is loaded into an htmlVector and handed to parse, which
 * writes one htmlHelpIndexData per index term to an ObjectOutputStream, or to parseWords, which
 * writes one per kept word. The shared counter tallies the objects written, and each sort pass
 * reads exactly that many back, sorts them with htmlQSortAlgorithm and rewrites the same file, so
 * a sort must follow its own generate pass before counter changes. Messages go to the console when
 * the text area is null and to the text area otherwise.
 */
package jHelp;

import jHelp.index.htmlHelpIndexBuilderProject;
import jHelp.index.htmlQSortAlgorithm;

import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

/*
	Utility Class: htmlHelpIndexBuilder
Description:
	Builds a help index. It writes an object stream of htmlHelpIndexData
objects for the index terms found in the help files, then reads that file
back, sorts the entries in memory using htmlQSortAlgorithm and writes them
out again.
	Optionally a separate word list is generated as well; it is named the
same as the index file, but with a *.wdx extension.
 */

public class htmlHelpIndexBuilder implements htmlTagConstants
{
	private static final String VERSION    = "Version 1.5";
	private static final String DATE       = "29 August 1997";
	private static final String EXTRA_OPT  = "\nUnrecognized option: ";
	private static final String EXTRA_ARG  = "\nUnrecognized argument: ";
	/**
	 * files holds two names, the output index at slot OUT and the source list file at slot IN.
	 */
	private static final int MAXFILES      = 2;
	private static final int OUT           = 0;
	private static final int IN            = 1;
	/**
	 * Number of header levels parse tracks, levels 0 through 5.
	 */
	private static final int MAXHEADER     = 6;

	String[]      files = new String[MAXFILES];
	boolean doHeaders   = true;
	boolean doTitles    = true;
	boolean doWords     = true;
	String directory;
	/**
	 * Number of objects written to the stream of the current pass; the sort passes size their
	 * arrays from it.
	 */
	int counter;
	/**
	 * When null, all progress and errors go to System.out instead of the text area.
	 */
	TextArea ta;

	private static ResourceBundle resources = ResourceBundle.getBundle("jHelp.htmlResources");

	/**
	 * True when the sources come from a directory scan rather than a list file, so files[IN] is
	 * unused.
	 */
	boolean fromDirectory;

	/**
	 * Static and shared by every builder; listDirectory only adds to it and the command-line
	 * passes read it.
	 */
	public static Vector vSources = new Vector();

	/**
			* Default constructor, used by the main method before parsing the
			* commandline arguments.
			*/

	public htmlHelpIndexBuilder()
	{
	}

	/**
				* Builds the index (and word list) for the given project, reporting
				* progress in the passed text area.
			 */
	public htmlHelpIndexBuilder(htmlHelpIndexBuilderProject proj, TextArea ta)
	{
		// All settings come from the project, and the same sources array feeds both the index and
		// the word list pass.
		doHeaders = proj.useHeaders();
		doTitles  = proj.useTitles();
		doWords   = proj.doWords();
		directory = proj.getDocDir();
		files[OUT]=proj.getTarget();

		this.ta   = ta;

		// The index is built and sorted first because generateWordList resets counter, which
		// sortIndex needs to size its array.
		if(generateIndex(proj.getSources()))
			sortIndex();

		// The word list is sorted only when it was written without an I/O error.
		if(doWords)
			if(generateWordList(proj.getSources()))
				sortWordList();

 ta.append(resources.getString("k40"));
	}

	/**
				* Post a command line error message and, if fatal, exit with a return code of 1.
				*/
	private static void printError(String msg, boolean fatal)
	{
		// Non-fatal errors only print, so callers such as parse carry on with the next entry.
		System.out.println(new StringBuffer("Error: ").append(msg).toString());
		if(fatal)
		{
			System.exit(1);
		}
	}

	/**
				* Display usage information and exit with a return code of 0.
				*/
	private static void printUsage()
	{
		System.out.println("\nUsage:");
		System.out.println("\njava jHelp.htmlHelpIndexBuilder [options] outputfile inputfile");
		System.out.println("\nWhere:");
		System.out.println("\noutputfile = name of index file to be generated.");
		System.out.println("inputfile  = name of text file containing a list");
		System.out.println("             of help files to be indexed.");
		System.out.println("\nOptions:");
		System.out.println("\n-?  or /?              - Generate this usage display.");
		System.out.println("-h- or /h-             - Do not include headers in index.");
		System.out.println("-h+ or /h+             - Include headers in index (default.)");
		System.out.println("-d:<path> or /d:<path> - Specify directory for files in list.");
		System.out.println("                         Don't forget a trailing path separator!");
		System.out.println("-t- or /t-             - Do not include document title in entries.");
		System.out.println("-t+ or /t+             - Include document title in entries (default.)");
		System.out.println("-w- or /w-             - Do not generate a word list.");
		System.out.println("-w+ or /w+             - Generate a word list (default.)");
		System.out.println("");
		// Exits with 0 even when shown because of a bad argument.
		System.exit(0);
	}

	/**
																					* Modify the passed filename to eliminate platform-specific path separators.
																					*/
	private String modifyFilename(String name)
	{
		String filename;

		// Strips the directory and one separator character, e.g. directory "docs" or "docs/" and
		// "docs/a.html" gives "a.html".
		if(directory != null && name.startsWith(directory))
		{
			filename = new String(name.substring(directory.length() + (directory.endsWith(File.separator) ?
				0 : 1)));
		}
		else
		{
			filename = new String(name);
		}
		String separator;

		try
		{
			// If reading the property throws a SecurityException, '/' is used instead, which
			// leaves the name unchanged.
			separator = System.getProperty("file.separator");
		}
		catch(SecurityException e)
		{
			System.out.println("Couldn't get system file separator.");
			separator = "/";
		}
		// Only the first separator character is replaced, so on Windows "sub\a.html" becomes
		// "sub/a.html" and stored names use '/' on every platform.
		return filename.replace(separator.charAt(0), '/');
	}

	/**
																											* Display a warning when an index/keyword is encountered while
																											* another index/keyword is still active.
																											*/
	private void displayWarning(String filename, String term)
	{
		// Without a text area the warning goes to the console; the offending tag is ignored by the
		// caller.
		if(ta == null)
		{
			System.out.println(new StringBuffer("Illegal nested index/keyword: ").append(filename).toString());
			System.out.println(new StringBuffer("Follows: ").append(term).toString());
		}
		else
		{
			ta.append(new StringBuffer(String.valueOf(resources.getString("k41"))).append(
				filename).toString());
			ta.append(new StringBuffer(String.valueOf(resources.getString("k42"))).append(
				term).toString());
		}
	}

	/**
																																		* This method parses the contents of the passed htmlVector and writes
																																		* any identified index terms to the passed ObjectOutputStream.
																																		*/
	private void parse(htmlVector hv, String sourcefile, ObjectOutputStream out)
	{
		// headerTerm keeps the latest trimmed text of each header level so a closing header can
		// join all levels above it.
		String[]  headerTerm  = new String[MAXHEADER];
		int       headerLevel = -1;

		if(ta == null)
		{
			System.out.println(new StringBuffer("Parsing: ").append(hv.getFileName()).
				toString());
		}
		else
		{
			ta.append(new StringBuffer(String.valueOf(resources.getString("k43"))).append(
				hv.getFileName()).toString());
		}

		// getTerm means text elements are being added to term, getIndex means the position of the
		// next text element is still to be recorded, and inIndex means a header or index region is
		// open.
		boolean   getTerm = false;
		boolean   getIndex = true;
		boolean   inIndex  = false;
		String    title    = hv.getTitle();
		int       index    = -1;
		String term     = new String("");
		htmlTagParser htp = new htmlTagParser();

		// The stored name is reduced by modifyFilename; the index value written later is a
		// position inside this htmlVector.
		sourcefile = modifyFilename(sourcefile);
		// ';' is the default term delimiter; a closing header sets it to 0 so its newline-joined
		// term is not split again.
		char delim = ';';

		for(int i = 0; i < MAXHEADER; i++)
		{
			headerTerm[i] = "";
		}
		for(int i = 0; i < hv.size(); i++)
		{
			// The empty branch lets every tag, and every element while not collecting, fall
			// through to the tag handling; text while collecting is appended to term, and the
			// first such element's position becomes the entry's index.
			if(!getTerm || (hv.elementAt(i) instanceof htmlTag))
			{
			}
			else
			{
				term += hv.elementAt(i).toString();
				if(getIndex)
				{
					index    = i;
					getIndex = false;
				}
				continue;
			}
			if(!(hv.elementAt(i) instanceof htmlTag))
			{
				continue;
			}
			// Tag IDs 5, 6, 7, 50, 51 and 52 open header levels 0 to 5, 8 closes a header, 60 is a
			// standalone entry, 61 opens an entry region and 62 closes it; all other tags are
			// skipped.
			switch(((htmlTag)hv.elementAt(i)).getTagID())
			{
			case 5:
				// Opening a header starts collecting its text; if a header or region is already
				// open, a warning is shown and the tag is otherwise ignored.
				headerLevel = 0;
				if(doHeaders)
				{
					if(inIndex)
					{
						displayWarning(hv.getFileName(), term);
						continue;
					}
					getTerm  = true;
					getIndex = true;
					inIndex  = true;
				}
				continue;

			case 6:
				headerLevel = 1;
				if(doHeaders)
				{
					if(inIndex)
					{
						displayWarning(hv.getFileName(), term);
						continue;
					}
					getTerm  = true;
					getIndex = true;
					inIndex  = true;
				}
				continue;

			case 7:
				headerLevel = 2;
				if(doHeaders)
				{
					if(inIndex)
					{
						displayWarning(hv.getFileName(), term);
						continue;
					}
					getTerm  = true;
					getIndex = true;
					inIndex  = true;
				}
				continue;

			case 50:
				headerLevel = 3;
				if(doHeaders)
				{
					if(inIndex)
					{
						displayWarning(hv.getFileName(), term);
						continue;
					}
					getTerm  = true;
					getIndex = true;
					inIndex  = true;
				}
				continue;

			case 51:
				headerLevel = 4;
				if(doHeaders)
				{
					if(inIndex)
					{
						displayWarning(hv.getFileName(), term);
						continue;
					}
					getTerm  = true;
					getIndex = true;
					inIndex  = true;
				}
				continue;

			case 52:
				headerLevel = 5;
				if(doHeaders)
				{
					if(inIndex)
					{
						displayWarning(hv.getFileName(), term);
						continue;
					}
					getTerm  = true;
					getIndex = true;
					inIndex  = true;
				}
				continue;

			case 8:
				// A closing header only counts when headers are enabled and an opening header set
				// a level.
				if(doHeaders && headerLevel >= 0)
				{
					if(inIndex)
					{
						// The entry is made of all header levels up to the current one
						headerTerm[headerLevel] = term.trim();
						// With "Intro" stored at level 0 and "Setup" closing at level 1, term
						// becomes "Intro\nSetup\n", trimmed to "Intro\nSetup" in the emit step.
						term = "";
						delim = 0;
						for(int j = 0; j <= headerLevel; j++)
						{
							term = new StringBuffer(String.valueOf(term)).append(headerTerm[j]).
								toString();
							term = new StringBuffer(String.valueOf(term)).append("\n").toString();
						}
						// Resetting the level makes a second closing header without a new opening
						// one do nothing.
						headerLevel = -1;

												// Leaves the switch for the emit step below, which
												// writes the entry and closes the region.
												break;
					}
					else continue;
				}
				else continue;

			case 60:
				// A standalone entry cannot appear inside an open header or region; it is reported
				// and skipped.
				if(inIndex)
				{
					displayWarning(hv.getFileName(), term);
					continue;
				}
				htp.setNewTag(hv.elementAt(i).toString());
				String delimiter = htp.getAttributeString("DELIM");

				// Only the first character of DELIM is used; with none, ';' applies, so VALUE
				// "print;printer" becomes the two lines "print\nprinter".
				if(delimiter != null)
						 delim = delimiter.charAt(0);
				else delim = ';';             
				term = htp.getAttributeString("VALUE");

				index = -1;
				// A tag without VALUE is ignored.
				if(term == null)
				{
					continue;
				}
				// The entry points at the next non-blank text element
				for(int j = i + 1; j < hv.size(); j++)
				{
					if(!(hv.elementAt(j) instanceof htmlTag))
					{
						if(hv.elementAt(j).toString().trim().length() == 0)
						{
							continue;
						}
						// Tags between the entry tag and the text are skipped; if no non-blank
						// text follows, index stays -1 and nothing is written.
						index = j;

						break;
					}
				}
				term = term.trim();
				term = term.replace(delim,'\n'); 
				if(term.length() > 0 && index != -1)
				{
					htmlHelpIndexData hid = new htmlHelpIndexData(term, title, sourcefile,
						index, doTitles);
					try
					{
						out.writeObject(hid);
						// counter grows only after a successful write so it matches the number of
						// objects in the stream.
						counter++;
					}
					catch(IOException e)
					{
						if(ta == null)
						{
							printError(e.toString(), false);
						}
						else
						{
							ta.append(new StringBuffer("\n").append(e.toString()).toString());
						}
					}
				}
				// Clears the collection state; inIndex is left alone because this case never sets
				// it.
				term = "";
				getTerm  = false;
				getIndex = true;
				index    = -1;
				continue;

			case 61:
				// A region tag inside an open header or region is reported and ignored.
				if(inIndex)
				{
					displayWarning(hv.getFileName(), term);
					continue;
				}
				htp.setNewTag(hv.elementAt(i).toString());
				delimiter = htp.getAttributeString("DELIM");
				
				if(delimiter != null)
						 delim = delimiter.charAt(0);
				else delim = ';';             
				term = htp.getAttributeString("VALUE");
				if(term == null)
				{
					term = "";
				}
				else
				{
					// VALUE, if given, is followed by the delimiter and then the region's text, so
					// VALUE "setup" and text "Printer" give "setup;Printer", which the emit step
					// turns into "setup\nPrinter".
					term = new StringBuffer(String.valueOf(term)).append(delim).toString();
				}
				getTerm  = true;
				getIndex = true;
				inIndex  = true;
				continue;

			case 62:
				// Closing a region breaks to the emit step, which does nothing if no region or
				// header is open.
				break;

			default:
				continue;
			}

			// Emit step, reached only from a closing header or region tag; it writes the entry if
			// there is one and always ends the region.
			if(inIndex)
			{
				term = term.trim();                    
									if(delim != 0)
				{
					term = term.replace(delim,'\n');
				}
				// Empty terms, and terms whose region held no text and so have no position, are
				// dropped.
				if(term.length() > 0 && index != -1)
				{
					htmlHelpIndexData hid = new htmlHelpIndexData(term, title,
						sourcefile, index, doTitles);
					try
					{
						out.writeObject(hid);
						counter++;
					}
					catch(IOException e)
					{
						if(ta == null)
						{
							printError(e.toString(), false);
						}
						else
						{
							ta.append(new StringBuffer("\n").append(e.toString()).toString());
						}
					}
				}
				// Resets all state so the next header or region starts fresh.
				term = "";
				getTerm  = false;
				getIndex = true;
				inIndex  = false;
				index    = -1;
			}
		}
	}

	/**
																																																								* Read all indexes from the object input stream, sort them and
																																																								* write them back out.
	 */
	private void sortIndex()
	{
		// With zero or one entry the file is already in order.
		if(counter <= 1)
		{
			return;
		}
		if(ta == null)
		{
			System.out.println(new StringBuffer("Sorting Index: ").append(files[OUT]).
				toString());
		}
		else ta.append(new StringBuffer(String.valueOf(resources.getString("k44"))).append(
				 files[OUT]).toString());

		// The array is sized by counter, so it must still hold the count written by generateIndex.
		Object[]        objArray = new Object[counter];
		int             index    = 0;
		FileInputStream istream  = null;

		try
		{
			istream = new FileInputStream(files[OUT]);
			ObjectInputStream input = new ObjectInputStream(istream);
			// Read until the end of the stream is reached
			while(true)
			{
				// The loop ends only by an exception; EOFException marks the normal end of the
				// stream, any other exception exits.
				objArray[index++] = input.readObject();
			}
		}
		catch(Exception e)
		{
			if(!(e instanceof EOFException))
			{
				printError(e.toString(), true);
			}
		}
		finally
		{
			try
			{
				istream.close();
			}
			catch(Exception e)
			{ /* Already have a problem */}
		}

		try
		{
			// The array is written back after this call, so the sort works on it in place; any
			// failure exits.
			htmlQSortAlgorithm.sort(objArray);
		}
		catch(Exception e)
		{
			printError(new StringBuffer("QSort: ").append(e.toString()).toString(), true);
		}
		FileOutputStream ostream = null;

		try
		{
			// Reopening the same file truncates it, and a fresh object stream header precedes the
			// sorted entries.
			ostream = new FileOutputStream(files[OUT]);
			ObjectOutputStream out = new ObjectOutputStream(ostream);
			for(index = 0; index < counter; index++)
			{
				out.writeObject(objArray[index]);
			}
			out.flush();
		}
		catch(IOException e)
		{
			printError(e.toString(), true);
		}
		finally
		{
			try
			{
				ostream.close();
			}
			catch(Exception e)
			{}
		}
	}

	/**
	 * Writes one htmlHelpIndexData per kept htmlWord element, using the element's position in the
	 * vector as its index and always passing true as the last constructor argument.
	 */
	private void parseWords(htmlVector hv, String source, ObjectOutputStream out)
	{
		// The exclusion list is the single blank-separated string under key k0 of the
		// exclude-words bundle, loaded again for each file.
		String exclusions=
			ResourceBundle.getBundle("jHelp.htmlExcludeWords").getString("k0");

		String title    = hv.getTitle();
		String sourcefile=modifyFilename(source);

		if(ta == null)
		{
			System.out.println(new StringBuffer("Parsing Words: ").append(hv.getFileName
				()).toString());
		}
		else
		{
			ta.append(new StringBuffer(String.valueOf(resources.getString("k45"))).append(
				hv.getFileName()).toString());
		}

		for(int i = 0; i < hv.size(); i++)
			if(hv.elementAt(i) instanceof htmlWord)
			{
				String term=hv.elementAt(i).toString().trim();
				// Trailing non-letter-or-digit characters go first, then leading ones, so
				// "(hello)," becomes "hello"; a term of only punctuation such as "--" is emptied
				// and skipped.
				while(term.length()>0 && !Character.isLetterOrDigit(term.charAt(term.length()-1)))
					term=term.substring(0, term.length()-1);

				while(term.length()>1 && !Character.isLetterOrDigit(term.charAt(0)))
					term=term.substring(1);

				// A word is dropped only when it is one of the blank separated words of the list.
				if(term.length()!=0 && -1==(" "+exclusions+" ").indexOf(" "+term.toLowerCase()+" "))
				{    					
					htmlHelpIndexData hid=new htmlHelpIndexData(term, title,
						sourcefile, i, true);
	    			try
		    		{
			    		out.writeObject(hid);
				    	// Counted like the index entries, so sortWordList knows how many words to
				    	// read back.
				    	counter++;
			    	}
			    	catch(IOException e)
			    	{
		    			if(ta==null)
	    					printError(e.toString(), false);
	    				else ta.append(new StringBuffer("\n").append(e.toString()).toString());
	    			}
	    		}
			}

	}

	private boolean fileExists(String filename)
	{
		return new File(filename).exists();
	}

	/**
	 * Command-line index pass writing files[OUT] from either the list file or vSources; every
	 * error here exits the process.
	 */
	private void generateIndex()
	{
		if(!fromDirectory)
		{
                                  BufferedReader         br=null;
                                  FileOutputStream    fout=null;
                                  ObjectOutputStream   out=null;

			try
			{
				// Each non-blank line of the list file names one source.
				br=new BufferedReader(new FileReader(files[IN]));
			}
			catch(FileNotFoundException e)
			{
				printError(new StringBuffer("No such file: ").append(files[IN]).toString(), true);
			}
			System.out.println(new StringBuffer("Generating Index: ").append(files[OUT]).toString
				());
			try
			{
				fout=new FileOutputStream(files[OUT]);
				out=new ObjectOutputStream(fout);
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}
			String sourcefile;
			try
			{
				while((sourcefile=br.readLine())!=null)
				{
					sourcefile=sourcefile.trim();
  					if(sourcefile.length()==0)
                                                  continue;
					String fileSpec;

					if(directory != null)
						{
								// directory is prefixed exactly as typed, so it needs its trailing
								// separator: "docs/" and "a.html" give "docs/a.html".
								fileSpec = new String(new StringBuffer(String.valueOf(directory)).append(
								sourcefile).toString());
								
						}
						else
						{
								fileSpec = new String(sourcefile);
						}
					if(fileExists(fileSpec))
					{
						System.out.println(new StringBuffer("Reading: ").append(sourcefile).toString());
						htmlVector hv=new htmlVector(null, this, fileSpec, resources);
						// parse gets the line as written rather than the prefixed path, so the
						// stored name carries no directory.
						parse(hv, sourcefile, out);
					} 
					else System.out.println(new StringBuffer("Error: Can't find ").append(fileSpec).
						toString());
				}
				br.close();
				out.flush();
				fout.close();
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}
		}
		else
		{
                                  FileOutputStream    fout=null;
                                  ObjectOutputStream   out=null;
			int i;

			// A directory scan that found no HTML files exits here.
			if(vSources.size() == 0)
			{
				printError("No sources", true);
			}		

			System.out.println(new StringBuffer("Generating Index: ").append(files[OUT]).toString
				());
			try
			{
				fout=new FileOutputStream(files[OUT]);
				out=new ObjectOutputStream(fout);
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}

			try
			{
			 	for(i=0;i < vSources.size();i++)
				 {
					// vSources holds full paths from listDirectory; modifyFilename in parse
					// removes the directory part again.
					String fileSpec = (String)vSources.elementAt(i);
                                
                                                  if(fileSpec.length()==0)
                                                                  continue;
					
					if(fileExists(fileSpec))
					{
						System.out.println(new StringBuffer("Reading: ").append(fileSpec).toString());
						htmlVector hv=new htmlVector(null, this, fileSpec, resources);
						parse(hv, fileSpec, out);
					}
					else System.out.println(new StringBuffer("Error: Can't find ").append(fileSpec).
						toString());
				}

				out.flush();
				fout.close();
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}
		}
	}

	/**
	 * Project index pass; unlike the command-line pass it reports errors to ta and returns false
	 * instead of exiting, so ta must be set.
	 */
	private boolean generateIndex(String[] sources)
	{
   			FileOutputStream    fout=null;
   			ObjectOutputStream   out=null;
   			String sourcefile;
   			int i;

		ta.append(new StringBuffer(String.valueOf(resources.getString("k46"))).append(files[OUT]).toString());

		try
		{
			fout=new FileOutputStream(files[OUT]);
			out=new ObjectOutputStream(fout);
		}
		catch(IOException e)
		{
			ta.append(new StringBuffer("\n").append(e.toString()).toString());
			return false;
		}
		try
		{
	  		for(i=0;i < sources.length;i++)
			{
  				sourcefile=sources[i];
  				// The missing separator is added to the directory field itself, so the later word
  				// list pass finds it already in place.
  				if(!directory.endsWith(File.separator))
						{
								this.directory = new StringBuffer(String.valueOf(directory)).append(
								File.separator).toString();
						}
				String fileSpec=new String(new StringBuffer(String.valueOf(directory)).append(
					sourcefile).toString());
				if(fileExists(fileSpec))
				{
					ta.append(new StringBuffer(String.valueOf(resources.getString("k47"))).append(
						sourcefile).toString());
					htmlVector hv=new htmlVector(null, this, fileSpec, resources);
					parse(hv, sourcefile, out);
				}
				else ta.append(new StringBuffer(String.valueOf(resources.getString("k48"))).append(
					fileSpec).toString());
			}

			out.flush();
			fout.close();
		}
		catch(IOException e)
		{
			ta.append(new StringBuffer("\n").append(e.toString()).toString());
			return false;
		}
		return true;
	}

	/**
																																																								* Generate the word list (*.wdx) from the command line sources.
																																																								*/
	private void generateWordList()
	{
		// counter now counts only words for sortWordList; the index count is lost, so sortIndex
		// must have run already.
		counter = 0;
		if(!fromDirectory)
		{
                                  BufferedReader         br=null;
                                  FileOutputStream    fout=null;
                                  ObjectOutputStream   out=null;

			try
			{
				br=new BufferedReader(new FileReader(files[IN]));
			}
			catch(FileNotFoundException e)
			{
				printError(new StringBuffer("No such file: ").append(files[IN]).toString(), true);
			}

			String wordFile = null;
			// The word list name replaces everything from the last dot with ".wdx": "help.idx"
			// gives "help.wdx", and "index" with no dot gives "index.wdx".
			int endIndex = files[OUT].lastIndexOf(".");

			if(-1 == endIndex)
			{
				wordFile = new StringBuffer(String.valueOf(files[OUT])).append(".wdx").toString
					();
			}
			else
			{
				wordFile = new StringBuffer(String.valueOf(files[OUT].substring(0, endIndex))).
					append(".wdx").toString();
			}
			System.out.println(new StringBuffer("Generating Word List: ").append(wordFile).
				toString());

			try
			{
				fout=new FileOutputStream(wordFile);
				out=new ObjectOutputStream(fout);
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}
			String sourcefile;

			try
			{
				while((sourcefile=br.readLine())!=null)
				{
					sourcefile=sourcefile.trim();
  					if(sourcefile.length()==0)
                                                  continue;
					String fileSpec;

					if(directory != null)
						{
								fileSpec = new String(new StringBuffer(String.valueOf(directory)).append(
								sourcefile).toString());
								
						}
						else
						{
								fileSpec = new String(sourcefile);
						}

					if(fileExists(fileSpec))
					{
						System.out.println(new StringBuffer("Reading Words: ").append(sourcefile).
							toString());
						htmlVector hv=new htmlVector(null, this, fileSpec, resources);
						// Same source handling as generateIndex, but each file goes to parseWords
						// and into the .wdx stream.
						parseWords(hv, sourcefile, out);
					}
					else System.out.println(new StringBuffer("Error: Can't find ").append(fileSpec).
						toString());
				}
				br.close();
				out.flush();
				fout.close();
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}
		}
		else
		{
                                  FileOutputStream    fout=null;
                                  ObjectOutputStream   out=null;
			int i;

			if(vSources.size() == 0)
			{
				printError("No sources", true);
			}

			String wordFile = null;
			// Same .wdx naming as the list-file branch, so sortWordList finds the file.
			int endIndex = files[OUT].lastIndexOf(".");

			if(-1 == endIndex)
			{
				wordFile = new StringBuffer(String.valueOf(files[OUT])).append(".wdx").toString
					();
			}
			else
			{
				wordFile = new StringBuffer(String.valueOf(files[OUT].substring(0, endIndex))).
					append(".wdx").toString();
			}
			System.out.println(new StringBuffer("Generating Word List: ").append(wordFile).
				toString());

			try
			{
				fout=new FileOutputStream(wordFile);
				out=new ObjectOutputStream(fout);
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}
	
			try
			{
			 	for(i=0; i < vSources.size(); i++)
				{
					String fileSpec = (String)vSources.elementAt(i);
                                
                                                  if(fileSpec.length()==0)
                                                                  continue;
					
					if(fileExists(fileSpec))
					{
						System.out.println(new StringBuffer("Reading Words: ").append(fileSpec).toString());
						htmlVector hv=new htmlVector(null, this, fileSpec, resources);
						parseWords(hv, fileSpec, out);
					}
					else System.out.println(new StringBuffer("Error: Can't find ").append(fileSpec).
						toString());
				}
				out.flush();
				fout.close();
			}
			catch(IOException e)
			{
				printError(e.toString(), true);
			}
		}
	}

	/**
	 * Project word list pass; returns false on an I/O error so the constructor skips the sort.
	 */
	private boolean generateWordList(String[] sources)
	{
   			FileOutputStream    fout=null;
   			ObjectOutputStream   out=null;
   			int i;
		String wordFile=null;

		// Reset so counter reflects only the words written here.
		counter=0;
		int endIndex=files[OUT].lastIndexOf(".");
		if(-1==endIndex)
				 wordFile=new StringBuffer(String.valueOf(files[OUT])).append(".wdx").toString();
		else wordFile=new StringBuffer(String.valueOf(files[OUT].substring(0,endIndex))).append(".wdx").toString();

		ta.append(new StringBuffer(String.valueOf(resources.getString("k49"))).append(wordFile).toString());
		try
		{
			fout=new FileOutputStream(wordFile);
			out=new ObjectOutputStream(fout);
		}
		catch(IOException e)
		{
			ta.append(new StringBuffer("\n").append(e.toString()).toString());
			return false;
		}
		try
		{
	  		for(i=0;i < sources.length;i++)
			{
  				String sourcefile=sources[i];
  				// Usually already true after generateIndex added the separator to the field.
  				if( ! directory.endsWith(File.separator))
						{
								this.directory = new StringBuffer(String.valueOf(directory)).append(
								File.separator).toString();
						}
				String fileSpec=new String(new StringBuffer(String.valueOf(directory)).append(
					sourcefile).toString());
				if(fileExists(fileSpec))
				{
					ta.append(new StringBuffer(String.valueOf(resources.getString("k50"))).append(
						sourcefile).toString());
					htmlVector hv=new htmlVector(null, this, fileSpec, resources);
					parseWords(hv, sourcefile, out);
				}
				else ta.append(new StringBuffer(String.valueOf(resources.getString("k48"))).append(
					fileSpec).toString());
			}
			out.flush();
			fout.close();
		}
		catch(IOException e)
		{
			ta.append(new StringBuffer("\n").append(e.toString()).toString());
			return false;
		}
		return true;
	}

	/**
																																																								* Sort the word list.
																																																								*/
	private void sortWordList()
	{
		// Same read, sort and rewrite as sortIndex, applied to the .wdx file and sized by the word
		// count.
		if(counter <= 1)
			return;
		

		Object[]        objArray = new Object[counter];
		int             index    = 0;
		FileInputStream istream  = null;
		String wordFile          = null;        
		// The name must be derived exactly as in the generate passes, or the read would open
		// another file.
		int endIndex=files[OUT].lastIndexOf(".");

		if(-1 == endIndex)
				 wordFile = new StringBuffer(String.valueOf(files[OUT])).append(".wdx").toString();
		else wordFile = new StringBuffer(String.valueOf(files[OUT].substring(0, endIndex))).append(".wdx").toString();

		if(ta == null)
			System.out.println(new StringBuffer("Sorting Word List: ").append(wordFile).toString());
		else ta.append(new StringBuffer(String.valueOf(resources.getString("k51"))).append(wordFile).toString());

		try
		{
			istream = new FileInputStream(wordFile);
			ObjectInputStream input = new ObjectInputStream(istream);
			// Read until the end of the stream is reached
			while(true)
			{
				objArray[index++] = input.readObject();
			}
		}
		catch(Exception e)
		{
			if(!(e instanceof EOFException))
			{
				printError(e.toString(), true);
			}
		}
		finally
		{
			try
			{
				istream.close();
			}
			catch(Exception e)
			{ /* Already have a problem */}
		}

		try
		{
			htmlQSortAlgorithm.sort(objArray);
		}
		catch(Exception e)
		{
			printError(new StringBuffer("QSort: ").append(e.toString()).toString(), true);
		}
		FileOutputStream ostream=null;

		try
		{
			ostream = new FileOutputStream(wordFile);
			ObjectOutputStream out = new ObjectOutputStream(ostream);
			for(index = 0; index < counter; index++)
			{
				out.writeObject(objArray[index]);
			}
			out.flush();
		}
		catch(IOException e)
		{
			printError(e.toString(), true);
		}
		finally
		{
			try
			{
				ostream.close();
			}
			catch(Exception e)
			{}
		}
	}

	/**
										* Parse the command line arguments, set flags and get input and output filenames.
										*/
	private void parseArgs(String[] args)
	{
		// index counts plain arguments: the first becomes files[OUT], the second files[IN], and a
		// third prints usage and exits.
		int index = 0;

		for(int i = 0; i < args.length; i++)
		{
			if(!args[i].startsWith("-") && !args[i].startsWith("/"))
			{
				if(index < MAXFILES)
				{
					files[index] = new String(args[i]);
					index++;
				}
				else
				{
					System.out.println(new StringBuffer("\nUnrecognized argument: ").append(args[i
						]).toString());

					printUsage();
				}
			}
			else
			{
				try
				{
					String option = args[i].substring(1);

					// Option letters are case-insensitive, except "?", which matches only itself.
					if(option.equals("?"))
					{
						printUsage();
					}
					else if(option.toLowerCase().equals("h+"))
					{
						doHeaders = true;
					}
					else if(option.toLowerCase().equals("h-"))
					{
						doHeaders = false;
					}
					else if(option.toLowerCase().equals("t+"))
					{
						doTitles = true;
					}
					else if(option.toLowerCase().equals("t-"))
					{
						doTitles = false;
					}
					else if(option.toLowerCase().equals("w-"))
					{
						doWords = false;
					}
					else if(option.toLowerCase().equals("w+"))
					{
						doWords = true;
					}
					else if(option.toLowerCase().startsWith("d:"))
					{
						// The path after "d:" is kept as given, so "/d:docs/" sets "docs/".
						directory = option.substring(2);
					}
					else
					{
						System.out.println(new StringBuffer("\nUnrecognized option: ").append(args[
							i]).toString());

						printUsage();
					}
				}
				catch(Exception e)
				{}
			}
		}
		// With one file name there is no list file; sources come from scanning directory, or the
		// current directory when none was given.
		if(index < 1)
		{
			System.out.println("\nPlease specify output and input files.");
			printUsage();
		}
		else if(index < 2)
		{
			fromDirectory = true;
			if(directory == null) listDirectory(".");
			else listDirectory(directory);
			// The listed paths lose a leading "./" (see listDirectory), so the directory does too.
			if(directory != null && directory.length() > 2 && directory.startsWith("." + File.separator))
				directory = directory.substring(2);
		}
	}

	/**
																* Display file information.
																*/
	private void displayFiles()
	{
		// The input file is shown only in list-file mode.
		System.out.println(new StringBuffer("\nOutput file: ").append(files[OUT]).toString());
		if(!fromDirectory)
		{
			System.out.println(new StringBuffer("Input file : ").append(files[IN]).append("\n").
				toString());
		}
	}

	/**
	 * Adds to vSources the path of each file under the directory whose name ends in .htm or .html
	 * in any letter case; a path that is not a directory adds nothing.
	 */
	final static void listDirectory(String directory)
	{
        	File dir=new File(directory);
		if(!dir.isDirectory())
			return;

		// Subdirectories are scanned recursively; only HTML files are collected
		String[] entries=dir.list(new FilenameFilter()
		{
			// The filter recurses into subdirectories while dir.list runs, so their files are
			// added before this directory's own, and it returns false so subdirectories are not
			// listed themselves.
			public final boolean accept(File dir, String name)
			{
				File file=new File(dir, name);
				if(file.isDirectory())
				{
					listDirectory(file.toString());
					return false;
				}
				if(!name.toLowerCase().endsWith(".htm") && 
   					!name.toLowerCase().endsWith(".html"))
					return false;
      		   		return true;
        		}
                	});

		for(int i=0;i < entries.length;i++)
		{
			String name = new StringBuffer(String.valueOf(dir)).append(File.separator).
				append(entries[i]).toString();
			// Listing "." yields names such as "./a.html", stored as "a.html".
			if(name.startsWith("." + File.separator))
					 vSources.addElement(new String(name.substring(2)));
			else vSources.addElement(new String(name));
		}
	}

	/**
																																																								* Start the indexing process.
	 */
	public static void main(String args[])
	{
		System.out.println(new StringBuffer("\nhtmlHelpIndexBuilder - Help File Indexing Utility - ").append(VERSION).
			append(" - ").append(DATE).toString());
		System.out.println("Copyright(C)1997 by Jane Doe/Example Works, All Rights Reserved.");

		// At least two non-empty arguments are needed, so directory mode is run as an option plus
		// the output name, such as "-d:docs/ help.idx".
		if(args.length < 2 || args[0].length() == 0 || args[1].length() == 0)
		{
			printUsage();
		}

		htmlHelpIndexBuilder builder = new htmlHelpIndexBuilder();

		// Arguments are parsed first, then the index is generated and sorted before the word list
		// pass, which resets counter.
		builder.parseArgs(args);
		builder.displayFiles();
		builder.generateIndex();
		builder.sortIndex();
		if(builder.doWords)
		{
			builder.generateWordList();
			builder.sortWordList();
		}          

		// Exits with 0 after all passes, since fatal errors have already exited with 1.
		System.exit(0);
	}
}
