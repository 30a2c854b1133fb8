/*
 * Holds one parsed method as a node of a linked list joined by next. parse skips tokens up to the
 * next kind 18 and then lets skipNest find where the method ends, storing that line and its
 * number. Both return an error message on failure and null on success.
 */
package raldevel.component;

class MethodToken {
    
    protected Token type=null;
    public boolean	isArray;
    public Token	name=null;
    public TextLine  start=null;
    public TextLine end=null;
    public int		startNo,endNo;
    public int		accessFlags;  // public/protect/private/final
    public MethodToken next=null;

    private static final boolean debug_=false;
    
    public static String parse(ParseStream s, MethodToken m)  {
        Token t;
	
	//get name
        t=s.nextToken(18);
        if(t==null)
	    return new StringBuffer(") missing at line ").append(Integer.toString(s.lineNo())).toString();

	return skipNest(s,m);
}

		
 /**
  * Ends at a kind 2 token seen at depth 0, or when a kind 5 brings the depth from kind 4 tokens
  * back to 0; running out of tokens gives the error text.
  */
 public static String skipNest(ParseStream s, MethodToken m) {
	     Token t;
	     int nest=0;
	     while((t=s.nextToken())!=null) {
		     if(t.kind==2&&nest==0) {
			     m.end=s.line();
			     m.endNo=s.lineNo();
			     return null;
		     }
		     else if(t.kind==4)
		       nest++;
		     else if(t.kind==5)
		       if(--nest==0) {
			       m.end=s.line();
			       m.endNo=s.lineNo();
			       return null;
		       }
	     }
        	return new StringBuffer("} missing at line ").append(Integer.toString(s.lineNo())).toString();
}		    

    public void clear() {
	type=null;
	isArray=false;
	name=null;
	start=null;
	end=null;
	startNo=0;
	endNo=0;
	accessFlags=0;
	next=null;
    }
}
