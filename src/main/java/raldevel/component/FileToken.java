/*
 * Scans a file's token stream to collect its package name, imports and top-level classes into a
 * FileToken. A static table sorts token kinds into import, package, class, access and other.
 * Access flags seen before a class keyword are ORed together and given to that class, and
 * ClassToken.parse then consumes the class body. Errors from any step are appended to one string
 * while parsing goes on, and parse returns null when there were none.
 */
package raldevel.component;

import java.util.Vector;

//-------------------------------------------------------------------------------
// class FileToken

class FileToken implements TokenConst
{
    public ClassToken classes=null;   // includes regular, abstract, and interface
    public String packageName = null; // package name

    public Vector imports = new Vector(10);

    /**
     * Indexed by token kind, so parse expects kinds 0 to 158 here.
     */
    private static int [] parseType = new int[159];

    private final static int P_OTHER   = 0;
    private final static int P_ACCESS  = 1;
    private final static int P_IMPORT  = 2;
    private final static int P_PACKAGE = 3;
    private final static int P_CLASS   = 4;

    static
    {
        for(int i=0;i<=158;i++) parseType[i] = P_OTHER;

        // access modifiers
        parseType[141] = P_ACCESS;
        parseType[140] = P_ACCESS;
        parseType[139] = P_ACCESS;
        parseType[145] = P_ACCESS;
        parseType[118] = P_ACCESS;
        parseType[148] = P_ACCESS;
        parseType[133] = P_ACCESS;
        parseType[101] = P_ACCESS;
        parseType[157] = P_ACCESS;

        parseType[109] = P_CLASS;
        parseType[138] = P_PACKAGE;
        parseType[127] = P_IMPORT;
    }

    private static String getClassName(ParseStream s)
    {
        String name="";
        Token t;

        while((t = s.nextToken()) != null)
        {
            int kind = t.kind;
            // The values of consecutive kind 7, 45 or 46 tokens are joined into one name; the
            // first other token ends it.
            if( kind != 7 && kind != 45 && kind != 46)
            {
                // Kind 2 after a non-empty name returns the name; any other end skips the rest of
                // the line and gives null.
                if( kind == 2)
                {
                    if(!name.equals("")) return name;
                }
                s.skipLine();
                return null;
            }
            name += t.value;
        }
        // The stream ending before a terminator also gives null.
        return null;
    }
    public static String parse(ParseStream s, FileToken ft)
    {

        int flags=0;
        String errors="";
        ClassToken clast=null;
        Token t;
        while((t = s.nextToken())!= null)
        {
            int kind = t.kind;
            switch(parseType[kind])
            {
                case P_IMPORT:
                    {
                        String importname = getClassName(s);
                        if(importname == null)
                        {
                            errors += " import name not found at line " + Integer.toString(s.lineNo());
                            break;
                        }
                        ft.imports.addElement(importname);
                        break;
                    }
                case P_PACKAGE:
                    // A second package declaration is reported and its line skipped, keeping the
                    // first name.
                    if(ft.packageName != null)
                    {
                        errors += " duplicate package name at line " + Integer.toString(s.lineNo());
                        s.skipLine();
                        break;
                    }

                    ft.packageName = getClassName(s);
                    // A name containing '*' is reported, but the value stays in packageName, so a
                    // later package line counts as a duplicate.
                    if(ft.packageName == null ||
                       ft.packageName.indexOf('*') >= 0)
                    {
                        s.skipLine();
                        errors += " package name not found at line " + Integer.toString(s.lineNo());
                    }
                    break;
                case P_ACCESS:
                    // P_OTHER tokens do not reset flags, so modifiers keep adding up until the
                    // next class keyword.
                    flags |= AccessFlag.value[kind];
                    break;
                case P_CLASS:
                    {
                        ClassToken c = new ClassToken();
                        // Flags are reset once used, so they do not carry over to the next class.
                        c.accessFlags = flags; flags = 0;
                        String err = ClassToken.parse(s, c);
                        // A class that reports errors is not linked into classes.
                        if(err != null)
                        {
                            errors += err;
                            break;
                        }
                        else if(ft.classes==null) { ft.classes = c; clast=c; }
                        else { clast.next=c; clast=c; }
                    }
                    break;
                case P_OTHER:
                    break;
            }
        }
        return (errors.equals(""))? null:errors;
    }
}
