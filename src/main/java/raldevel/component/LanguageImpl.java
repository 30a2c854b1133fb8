/*
 * Describes one language for syntax highlighting: its name, file extensions, line and block
 * comment markers, and a table of keywords and types. It also stores and restores that
 * description, with display colors, fonts and tab size, through a properties file. Keywords arrive
 * in batches: each batch is filtered (only for the names Java and C), sorted, appended to keyWords
 * with consecutive token numbers from a given start, and indexed by text in keyWord. baseToken is
 * the token number of keyWords[0], and a positive typeBase marks where the type batch begins;
 * getKeywords and getTypes split the table by these numbers. loadConfig and saveConfig use the
 * same property keys and the space-separated list format of put and get.
 */
package raldevel.component;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * keyWords is sorted within each batch but not across batches, so lookups by text go through
 * keyWord instead of a search of the array.
 */
class LanguageImpl extends DisplayPropertiesImpl implements Language, TokenConst {
    /**
     * name , this is used for the configuration file name, like "Java" or "C", etc.
     */
    protected String name;
    /**
     * file extension names<br>
     * a String array representing the file extension names.<br>
     * should be something like{"java", "cpp", "h"}. null is valid<br>
     */
    protected String[] ext;
    /**
     * Saved and loaded under the property lineComment as a space-separated list; null when never
     * set.
     */
    protected String[] lineCommentStart;
    /**
     * Saved and loaded under mLineComment as alternating start and end strings, two tokens per
     * pair.
     */
    protected StringPair[] commentMarks;
    /**
     * is key word case sensetive
     */
    boolean caseSensitive;
    /**
     * key words
     */
    protected Token[] keyWords;
    /**
     * Maps keyword text to its Token in keyWords, lowercased when the batch was added
     * case-insensitively; getKeyword reads it and filterKeywords uses it to spot words already
     * present.
     */
    protected Hashtable keyWord;

    public LanguageImpl() {
        this(null);
    }

    /**
     * keyWords stays null until the first batch, so addKeywords(String[]) and addTypes, which read
     * keyWords.length, need an earlier setKeywords or loadConfig.
     */
    public LanguageImpl(String name) {
        this.name = name;
        ext = null;
        lineCommentStart = null;
        commentMarks = null;
        caseSensitive = false;
        // A typeBase of 0 means there is no separate type section; getTypes and getKeywords test
        // for typeBase > 0.
        baseToken = 0;
        typeBase = 0;
        keyWords = null;
        keyWord = new Hashtable(256);
    }

    public void setName(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }

    public void setFileExtensions(String[] e) {
        ext = e;
    }

    public String[] getFileExtensions() {
        return ext;
    }

    public void setKeywords(String[] keys, boolean caseSensitive) {
        setKeywords(keys, Token.T_KEYWORD_END, caseSensitive);
    }

    /**
     * Does not clear existing words; the batch is appended with token numbers starting at the
     * given base, which also becomes baseToken.
     */
    public void setKeywords(String[] keys, int baseToken, boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        this.baseToken = baseToken;
        addKeywords(keys, baseToken, caseSensitive);
    }

    public void addKeywords(String[] keys, boolean caseSensitive) {
        // The new batch is numbered right after the last word, e.g. baseToken 100 with 5 words
        // makes the next batch start at 105.
        addKeywords(keys, baseToken + keyWords.length, caseSensitive);
    }

    public void addKeywords(String[] keys) {
        addKeywords(keys, baseToken + keyWords.length, caseSensitive);
    }

    public void addTypes(String[] types) {
        // typeBase is set to the number the types will get, e.g. baseToken 100 with 40 words gives
        // typeBase 140, even if filtering later drops every type.
        typeBase = baseToken + keyWords.length;
        addKeywords(types, baseToken + keyWords.length, caseSensitive);
    }

    /**
     * For the names Java and C, only words not yet in keyWord pass and null means none are left;
     * any other name takes the batch unchanged, repeats included. The lookup uses each word as
     * given, before sortStrings may lowercase it.
     */
    private String[] filterKeywords(String[] words) {
        String[] keys = null;
        int i;
        // only new key words which are not existed in the previous
        // sets will taken as new words. so in the preset languages,
        // the earliest added words have high priorities than the late ones 
        if (name.equals("Java") || name.equals("C")) {
            if (keyWords == null) {
                keys = words;
            }
            else {
                Vector items = new Vector(10);
                for (i = 0; i < words.length; ++i) {
                    if (keyWord.get(words[i]) == null) {
                        items.addElement(words[i]);
                    }
                }
                if (items.size() == 0) {
                    keys = null;
                }
                else {
                    keys = new String[items.size()];
                    items.copyInto(keys);
                }
            }
        }
        else {
            keys = words;
        }
        return keys;
    }

    /** 
     * add keywords to this language
     * @param words the key words
     * NOTE: if the language isn't caseSensitive, the keys will be 
     *       converted to lower case here. so maybe later should get 
     *       the keywords from lanaguage
     */
    private void addKeywords(String[] words, int tokenStartAt, boolean caseSensitive) {
        // Words are numbered tokenStartAt + i in sorted order, e.g. {"while","if"} from 100 gives
        // "if"=100 and "while"=101. A repeated text replaces the earlier keyWord entry, so lookups
        // then find the later token while both stay in keyWords.
        String[] keys = filterKeywords(words);
        if (keys == null) {
            return;
        }
        sortStrings(keys, caseSensitive);
        // now join it to exist key words
        int k, i;
        if (keyWords == null) {
            k = 0;
            keyWords = new Token[keys.length];
        }
        else {
            k = keyWords.length;
            // The array is grown by copying the old entries to the front, so existing token
            // indexes keep their positions.
            Token[] grown = new Token[keyWords.length + keys.length];
            System.arraycopy(keyWords, 0, grown, 0, k);
            keyWords = grown;
        }
        for (i = 0; i < keys.length; i++) {
            keyWords[k + i] = new Token(tokenStartAt + i, keys[i], true);
            keyWord.put(keys[i], keyWords[k + i]);
        }
    }

    /**
     * get key word
     */
    public Token getKeyword(String id) {
        // In case-insensitive mode the text is lowercased to match the keys that sortStrings
        // lowercased when they were stored.
        if (caseSensitive) {
            return (Token) keyWord.get(id);
        }
        else {
            return (Token) keyWord.get(id.toLowerCase());
        }
    }

    /**
     * get domain types
     */
    public String[] getTypes() {
        // Types are the listed token numbers inside the keyword section plus every entry from
        // typeBase on; returns null when no keywords exist.
        if (keyWords == null) {
            return null;
        }
        int i, n = 0;
        if (typeBase > 0) {
            n = typeBase - baseToken;
        }
        else {
            n = keyWords.length;
        }
        Vector items = new Vector(n);
        for (i = 0; i < n; ++i) {
            // These token numbers count as types though they sit in the keyword section;
            // getKeywords skips the same list, so both lists must stay in step. With baseToken
            // 100, index 2 has token 102 and goes to the types.
            switch (i + baseToken) {
                case 102:
                case 104:
                case 108:
                case 114:
                case 120:
                case 130:
                case 132:
                case 144:
                case 156:
                    items.addElement(keyWords[i].value);
                    break;
            }
        }
        // Every entry from index typeBase - baseToken to the end belongs to the type batch.
        if (typeBase > 0) {
            for (i = typeBase - baseToken; i < keyWords.length; ++i) {
                items.addElement(keyWords[i].value);
            }
        }
        String[] s = new String[items.size()];
        items.copyInto(s);
        return s;
    }

    /**
     * get domain key words
     */
    public String[] getKeywords() {
        // Covers only the section before typeBase, minus the token numbers that getTypes claims;
        // saveConfig writes this list as keywords.
        if (keyWords == null) {
            return null;
        }
        int i, n = 0;
        if (typeBase > 0) {
            n = typeBase - baseToken;
        }
        else {
            n = keyWords.length;
        }
        Vector items = new Vector(n);
        for (i = 0; i < n; ++i) {
            switch (i + baseToken) {
                case 102:
                case 104:
                case 108:
                case 114:
                case 120:
                case 130:
                case 132:
                case 144:
                case 156:
                    break;
                default:
                    items.addElement(keyWords[i].value);
                    break;
            }
        }
        String[] s = new String[items.size()];
        items.copyInto(s);
        return s;
    }

    /**
     * Maps a token number back to its text, e.g. baseToken 100 with 10 words: 109 gives
     * keyWords[9], 110 gives null.
     */
    public String getKeywordName(int word) {
        if (word < baseToken || word >= (baseToken + keyWords.length)) {
            return null;
        }
        return keyWords[word - baseToken].value;
    }

    /**
     * sort and align the string<br>
     * if not isCaseSensitive , then convert the string to lower case 
     * after this sorting, the String table are well aligned.
     */
    private static void sortStrings(String[] keys, boolean caseSensitive) {
        // Works on the passed array itself, so the caller's array ends up lowercased and sorted.
        if (!caseSensitive) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] = keys[i].toLowerCase();
            }
        }
        // For each position i, later entries smaller than the current candidate are swapped in, so
        // position i ends with the minimum of i..end. E.g. {"b","a","c"}: at i=0, o="b" meets "a",
        // keys[1] becomes "b", o becomes "a", and keys[0]="a". The order is String.compareTo, so
        // uppercase sorts before lowercase when case is kept.
        for (int i = 0; i < keys.length; i++) {
            String o = keys[i];
            /*
             Now make sure we are in the Right Place:
             loop thru the rest of the array, starting
             at i (current place), to put object o into
             the Right Place in the sorted array.
             */
            for (int j = i + 1; j < keys.length; j++) {
                if (o.compareTo(keys[j]) > 0) {
                    // if "o" (current) greater than "next"
                    String s = keys[j];
                    keys[j] = o;
                    o = s; // Swap objects
                }
            } // end for j, ie. "next"
            keys[i] = o;
        }
    }

    // comment marks
    public void setCommentMarks(StringPair[] comments) {
        commentMarks = comments;
    }

    public StringPair[] getCommentMarks() {
        return commentMarks;
    }

    public void setLineCommentStart(String[] startWith) {
        lineCommentStart = startWith;
    }

    public String[] getLineCommentStart() {
        return lineCommentStart;
    }

    /**
     * get fontTable
     */
    public Font[] getFontTable() {
        // Built once on the first request; allocFontTable only allocates when the table is null,
        // so keywords added later do not resize it.
        if (fontTable == null) {
            initFontTable();
        }
        return fontTable;
    }

    /**
     * get colorTable
     */
    public Color[] getColorTable() {
        if (colorTable == null) {
            initColorTable();
        }
        return colorTable;
    }

    /**
     * One slot for each token number from 0 up to baseToken + keyWords.length - 1.
     */
    protected void allocFontTable() {
        if (fontTable == null) {
            int n = baseToken;
            if (keyWords != null) {
                n += keyWords.length;
            }
            fontTable = new Font[n];
        }
    }

    protected void initFontTable() {
        allocFontTable();

        setFontTable();
    }

    /**
     * Sized the same way as the font table.
     */
    protected void allocColorTable() {
        if (colorTable == null) {
            int n = baseToken;
            if (keyWords != null) {
                n += keyWords.length;
            }
            colorTable = new Color[n];
        }
    }

    protected void initColorTable() {
        allocColorTable();
        setColorTable();
    }

    /**
     * Parses name:style:size, e.g. "Monospaced:1:12" gives new Font("Monospaced", 1, 12). The
     * split is at the first colon and then the next one, so the name cannot hold a colon. Null
     * input or a missing colon gives null; non-numeric style or size makes parseInt throw
     * NumberFormatException.
     */
    private static Font gen_font_from_string(String fontString) {
        if (fontString == null) {
            return null;
        }
        String name;
        int style, size;
        int colon;
        colon = fontString.indexOf(":");
        if (colon >= 0) {
            name = fontString.substring(0, colon);
        }
        else {
            return null;
        }
        fontString = fontString.substring(colon + 1);
        colon = fontString.indexOf(":");
        if (colon >= 0) {
            style = Integer.parseInt(fontString.substring(0, colon));
            size = Integer.parseInt(fontString.substring(colon + 1));
        }
        else {
            return null;
        }
        return new Font(name, style, size);
    }

    /**
     * load the configuration value
     * NOTE: standard language of Java or C, key words of languanges
     *       will be merged with predefined
     */
    public boolean loadConfig(String homeDir) {
        // Returns false and changes nothing when the file is missing or cannot be read.
        Properties props = new Properties();
        File file = new File(fname(homeDir));
        if (!file.exists()) {
            return false;
        }
        String value;
        int rgb;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            props.load(fin);
            fin.close();
        } catch (IOException e) {
            try { if (fin != null) fin.close(); } catch (IOException ce) { }
            System.out.println(
                "failed in loading languange "
                    + name
                    + " configuration, use default values "
                    + e.getMessage());
            return false;
        }
        // Colors are stored as the signed int from getRGB; new Color(int) keeps the low 24 bits
        // with full alpha, so -16777216 gives black. Missing color and font keys keep their
        // current values.
        value = props.getProperty("scrollbarBackgroundColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            scrollbarBackgroundColor = new Color(rgb);
        }
        value = props.getProperty("scrollbarForegroundColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            scrollbarForegroundColor = new Color(rgb);
        }
        value = props.getProperty("backgroundColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            backgroundColor = new Color(rgb);
        }
        value = props.getProperty("keywordColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            keywordColor = new Color(rgb);
        }
        value = props.getProperty("typeColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            typeColor = new Color(rgb);
        }
        value = props.getProperty("constColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            constColor = new Color(rgb);
        }
        value = props.getProperty("commentColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            commentColor = new Color(rgb);
        }
        value = props.getProperty("statusColor");
        if (value != null) {
            rgb = Integer.parseInt(value);
            statusColor = new Color(rgb);
        }
        Font font;
        value = props.getProperty("textFont");
        font = gen_font_from_string(value);
        if (font != null) {
            textFont = font;
        }
        value = props.getProperty("keywordFont");
        font = gen_font_from_string(value);
        if (font != null) {
            keywordFont = font;
        }
        value = props.getProperty("commentFont");
        font = gen_font_from_string(value);
        if (font != null) {
            commentFont = font;
        }
        value = props.getProperty("constFont");
        font = gen_font_from_string(value);
        if (font != null) {
            constFont = font;
        }
        value = props.getProperty("typeFont");
        font = gen_font_from_string(value);
        if (font != null) {
            typeFont = font;
        }
        // load essential config data
        value = props.getProperty("tabSize");
        // Unlike colors and fonts, a missing tabSize resets it to 4.
        if (value != null) {
            tabSize = Integer.parseInt(value);
        }
        else {
            tabSize = 4;
        }
        // A missing property gives null here and replaces whatever value was set before.
        ext = (String[]) get(props, "fileExtensions");
        lineCommentStart = (String[]) get(props, "lineComment");
        commentMarks = (StringPair[]) get(props, "mLineComment");
        String[] keys = (String[]) get(props, "keywords");
        String[] types = (String[]) get(props, "types");
        // Case sensitivity defaults to true when the key is absent; Boolean yields true only for
        // the text "true" in any case.
        caseSensitive = true;
        value = props.getProperty("caseSensitive");
        if (value != null) {
            caseSensitive = (new Boolean(value)).booleanValue();
        }
        value = props.getProperty("baseToken");
        if (value != null) {
            baseToken = Integer.parseInt(value);
        }
        else {
            baseToken = Token.T_KEYWORD_END;
        }
        value = props.getProperty("typeBase");
        if (value != null) {
            typeBase = Integer.parseInt(value);
        }
        else {
            typeBase = 0;
        }
        // For Java or C the built-in list is loaded first, numbered from Token.T_KEYWORD_START,
        // only when no keywords exist; setKeywords then replaces the baseToken read above. File
        // keywords follow from Token.T_KEYWORD_END, case-sensitive, minus words already present.
        if (name.equals("Java") || name.equals("C")) {
            if (keyWords == null) {
                setKeywords(LanguageManager.javaKeywords, Token.T_KEYWORD_START, true);
            }
            addKeywords(keys, Token.T_KEYWORD_END, true);
        }
        else {
            // Other languages take the file's keywords with the file's baseToken and case setting.
            setKeywords(keys, baseToken, caseSensitive);
        }
        // addTypes recomputes typeBase from the current keyword count, replacing the typeBase
        // value read from the file.
        addTypes(types);
        return true;
    }

    /** get the file name from home dir
     */
    private String fname(String homeDir) {
        // homeDir is joined to ".Language." + name with no separator added, e.g. "conf/" and
        // "Java" give "conf/.Language.Java"; null or empty uses the current directory.
        String fname;
        if (homeDir == null || homeDir.equals("")) {
            fname = "." + File.separator;
        }
        else {
            fname = homeDir;
        }
        fname += (".Language." + getName());
        return fname;
    }

    /**
     * save load configuration value
     * just save the essential values for each language
     */
    public boolean saveConfig(String homeDir) {
        // An existing file is loaded first, so keys this method does not write keep their old
        // values.
        FileOutputStream fout;
        FileInputStream fin = null;
        try {
            File file = new File(fname(homeDir));
            Properties props = new Properties();
            if (file.exists()) {
                fin = new FileInputStream(file);
                props.load(fin);
                fin.close();
            }
            // Colors are written as decimal getRGB values, the form loadConfig passes to
            // Integer.parseInt.
            props.put("scrollbarBackgroundColor", "" + scrollbarBackgroundColor.getRGB());
            props.put("scrollbarForegroundColor", "" + scrollbarForegroundColor.getRGB());
            props.put("backgroundColor", "" + backgroundColor.getRGB());
            props.put("keywordColor", "" + keywordColor.getRGB());
            props.put("typeColor", "" + typeColor.getRGB());
            props.put("constColor", "" + constColor.getRGB());
            props.put("commentColor", "" + commentColor.getRGB());
            props.put("statusColor", "" + statusColor.getRGB());
            // Fonts are written as name:style:size, the form gen_font_from_string reads.
            props.put(
                "textFont",
                "" + textFont.getName() + ":" + textFont.getStyle() + ":" + textFont.getSize());
            props.put(
                "keywordFont",
                "" + keywordFont.getName() + ":" + keywordFont.getStyle() + ":" + keywordFont.getSize());
            props.put(
                "commentFont",
                "" + commentFont.getName() + ":" + commentFont.getStyle() + ":" + commentFont.getSize());
            props.put("constFont", "" + constFont.getName() + ":" + constFont.getStyle() + ":" + constFont.getSize());
            props.put("typeFont", "" + typeFont.getName() + ":" + typeFont.getStyle() + ":" + typeFont.getSize());
            props.put("tabSize", "" + tabSize);

            // now put these info in the props
            put(props, "lineComment", getLineCommentStart());
            // The stored baseToken and typeBase are not used on load for Java or C keywords, and
            // typeBase is always recomputed by addTypes.
            props.put("caseSensitive", new Boolean(caseSensitive).toString());
            props.put("baseToken", "" + baseToken);
            props.put("typeBase", "" + typeBase);
            // Null lists are skipped by put, so an old value from the loaded file stays in place.
            put(props, "keywords", getKeywords());
            put(props, "types", getTypes());
            put(props, "fileExtensions", getFileExtensions());
            put(props, "mLineComment", getCommentMarks());

            // The file is rewritten only after every property has been set.
            fout = new FileOutputStream(file);
            props.save(fout, "Language " + name + " configuration");
            fout.close();
            return true;
        } catch (IOException e) {
            try { if (fin != null) fin.close(); } catch (IOException ce) { }
            System.out.println("failed in saving language configuration: " + e.getMessage());
            return false;
        }
    }

    /**
     * Joins items with a leading space each, e.g. {"java","h"} becomes " java h"; any object that
     * is not a String[] is taken as StringPair[] and written as start end pairs.
     */
    private void put(Properties props, String propName, Object obj) {
        if (obj == null) {
            return;
        }
        String value = "";
        if (obj instanceof String[]) {
            String[] items = (String[]) obj;
            for (int i = 0; i < items.length; ++i) {
                value += " " + items[i];
            }
        }
        else {
            StringPair[] marks = (StringPair[]) obj;
            for (int i = 0; i < marks.length; ++i) {
                value += " " + marks[i].start + " " + marks[i].end;
            }
        }
        props.put(propName, value);
    }

    /**
     * Splits on whitespace, so entries holding spaces do not come back intact; the leading space
     * that put writes is dropped.
     */
    private Object get(Properties props, String propName) {
        String value = props.getProperty(propName);
        if (value == null) {
            return null;
        }
        StringTokenizer tokenizer = new StringTokenizer(value);
        if (propName.equals("mLineComment")) {
            StringPair[] pairs = new StringPair[tokenizer.countTokens() / 2];
            int i = 0;
            while (tokenizer.hasMoreElements()) {
                pairs[i++] = new StringPair(tokenizer.nextToken(), tokenizer.nextToken());
            }
            return pairs;
        }
        else {
            String[] items = new String[tokenizer.countTokens()];
            int i = 0;
            while (tokenizer.hasMoreElements()) {
                items[i++] = tokenizer.nextToken();
            }
            return items;
        }
    }
}
