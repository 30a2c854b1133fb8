/*
 * Parses one class body from a ParseStream into a ClassToken, starting with the token after the
 * class keyword: its name, start and end lines, and a linked list of MethodToken headers. A static
 * table sorts token kinds into parse categories. Modifiers, type, name and an array marker collect
 * in a pending MethodToken, which unrelated tokens clear. When an opening brace follows a usable
 * header, the MethodToken is handed to MethodToken.parse. Nested blocks at class level are skipped
 * whole, and error texts are appended to one string, with null meaning success.
 */
package raldevel.component;

//-------------------------------------------------------------------------------
// class ClassToken

class ClassToken implements TokenConst
{
    public Token name;
    public MethodToken methods=null;
    public int accessFlags;
    public TextLine start, end;
    public int startNo, endNo;

    public ClassToken next=null;

    private final static boolean debug_ = false;


    /**
     * Token kinds index this table directly, so every kind passed to parse must be below 317.
     */
    private static int [] parseType = new int[317];

    private final static int P_OTHER   = 0;
    private final static int P_ACCESS  = 1;
    private final static int P_IDENT   = 2;
    private final static int P_TYPE    = 3;
    private final static int P_LBOUND  = 4;
    private final static int P_LBRACE  = 5;
    private final static int P_END     = 6;
    private final static int P_START   = 7;
    static
    {
        for(int i=0;i<=158;i++) parseType[i] = P_OTHER;
        // Kinds 0 to 158 default to P_OTHER, and every kind from 159 up counts as an identifier.
        for(int i=159;i<parseType.length;i++) parseType[i] = P_IDENT;

        // access modifiers
        parseType[141]=P_ACCESS;
        parseType[140]=P_ACCESS;
        parseType[139]=P_ACCESS;
        parseType[145]=P_ACCESS;
        parseType[118]=P_ACCESS;
        parseType[148]=P_ACCESS;
        parseType[133]=P_ACCESS;
        parseType[101]=P_ACCESS;
        parseType[157]=P_ACCESS;

        // primitive types
        parseType[102]=P_TYPE;
        parseType[104]=P_TYPE;
        parseType[108]=P_TYPE;
        parseType[114]=P_TYPE;
        parseType[120]=P_TYPE;
        parseType[130]=P_TYPE;
        parseType[132]=P_TYPE;
        parseType[144]=P_TYPE;
        parseType[156]=P_TYPE;

        // Kind 7 is the kind parse accepts as the class name, so it is also treated as an
        // identifier.
        parseType[7]=P_IDENT;
        parseType[37]=P_LBOUND;
        parseType[17]=P_LBRACE;
        parseType[5]=P_END;
        parseType[4]=P_START;
    }

    public static String parse(ParseStream s, ClassToken c)
    {
        Token t = s.nextToken();
        // If the token after the keyword is not kind 7, the line is skipped and only an error is
        // returned, leaving c's name and lines unset.
        if (t==null || t.kind != 7)
        {
            s.skipLine();
            return "Class name missing at line " + Integer.toString(s.lineNo());
        }

        c.name = t;

        c.start = s.line();
        c.startNo = s.lineNo();

        MethodToken mt = new MethodToken();
        MethodToken mtlast = null;
        String errors = "";
        Token tlast=null;
        // nest is 0 before the class body's opening brace and 1 inside the body.
        int nest = 0;
        while ((t = s.nextToken()) != null)
        {
            int kind = t.kind;
            switch (parseType[kind])
            {
                case P_START:
                    // The first P_START opens the class body; any later one at body level starts a
                    // nested block that is skipped up to its matching close.
                    if(nest == 0) nest = 1;
                    else
                    {
                        // skip a nested block up to its closing brace
                        nest++;
                        while((t = s.nextToken())!= null)
                        {
                            if(t.kind == 4) { nest++; }
                            else
                            if(t.kind == 5)
                            {
                                // The inner loop stops when nest falls back to 1; e.g. entering
                                // gives 2, a further open brace gives 3, and two closes bring it
                                // back to 1.
                                if(--nest == 1) break;
                            }
                        }
                        mt.clear();
                        if( t== null || t.kind != 5)
                               errors += "incompleted static initializtion section";
                    }
                    break;
                // A P_END that reaches the outer loop closes the class, because the closes of
                // skipped blocks are consumed by the inner loop.
                case P_END:
                    c.end = s.line();
                    c.endNo = s.lineNo();
                    if(errors.equals("")) return null;
                    return errors;
                case P_OTHER:
                    mt.clear();
                    break;
                case P_ACCESS:
                    // Access modifiers are ORed into the pending method's flags, so several
                    // modifiers combine.
                    mt.accessFlags |= AccessFlag.value[kind];
                    break;
                case P_IDENT:
                    // The first identifier becomes the type and any later one the name; for "Foo
                    // bar" the type is Foo and the name is bar, and a third identifier replaces
                    // the name.
                    if(mt.type == null) mt.type=t;
                    else mt.name = t;
                    break;
                case P_TYPE:
                    mt.type = t;
                    break;
                case P_LBOUND:
                    // The token after P_LBOUND is consumed without being classified; only kind 38
                    // marks the method as returning an array.
                    if( (t = s.nextToken() )==null) { errors+="] missing "; mt.clear(); }
                    else
                    if( t.kind == 38) mt.isArray=true;
                    break;
                case P_LBRACE:
                    // A brace opens a method body when both type and name were seen, or when only
                    // a type was seen and it equals the class name, which marks a constructor.
                    if(mt.type != null && mt.name != null
                       || mt.name==null
                       && mt.type!=null
                       && mt.type.value.equals(c.name.value)) // constructor
                    {
                        // For a constructor the lone identifier moves from type to name, leaving
                        // type null.
                        if(mt.name == null) { mt.name = mt.type; mt.type = null; }
                        mt.start = s.line();
                        mt.startNo = s.lineNo();
                        {
                            String err = MethodToken.parse(s, mt);
                            // A failed method is cleared and not linked, and parsing goes on with
                            // the next token.
                            if(err != null) { errors += " " + err; mt.clear(); break; }

                            // Methods are appended at the tail through mtlast to keep source
                            // order; a fresh MethodToken then collects the next header.
                            if(c.methods == null) { c.methods = mt; mtlast = mt; mt = new MethodToken();}
                            else
                            {
                                mtlast.next = mt;
                                mtlast = mt;
                                mt = new MethodToken();
                            }
                        }
                    }
                    else
                    { mt.clear(); }
                    break;
            }
            tlast=t;
        }
        // Running out of tokens before P_END always returns an error string, even when no earlier
        // errors were recorded.
        return errors+" } missing at line "+Integer.toString(s.lineNo());
    }
}
