/*
 * Keeps undo records in a singly linked stack headed by list, merging consecutive single-character
 * inserts or deletes into stream records. push folds a one-char insert or delete onto the top
 * stream record through compress, or starts a new stream record. pop peels one character off
 * through extract, or converts a one-char stream back to a plain insert or delete, so callers get
 * back the kinds they pushed. Changes longer than one char go onto the stack unchanged.
 */
package raldevel.component;

//-------------------------------------------------------------------------------
// class ChangeStack
//    used to save changes data; single-char changes are merged into runs
class ChangeStack {
    public ChangeDesc list=null;
    
    public void push(ChangeDesc c)
    {
    	if(c.length == 1)
    	{
			if(c.kind == FileBuffer.CH_INSERT)
			{
				if(list != null && list.kind == FileBuffer.CH_INSERT_STREAM)	// insert a word
				{				
					// An insert joins the run only when it lands right after the run's last char;
					// e.g. a run at 10 of length 3 accepts an insert at 13.
					if(list.location+list.length == c.location)
						list.compress(c);
					else
						pushElement(new ChangeDesc(c, FileBuffer.CH_INSERT_STREAM)); 
				}
				else
					pushElement(new ChangeDesc(c, FileBuffer.CH_INSERT_STREAM)); 		
			}
			else if(c.kind == FileBuffer.CH_DELETE)
			{
				if( list != null && list.kind == FileBuffer.CH_DELETE_STREAM)	// del a word
				{
					// A delete joins the run only when it sits just left of the run start, as
					// backspacing does; e.g. a run at 10 accepts a delete at 9, and compress moves
					// its location to 9.
					if(list.location-1 == c.location)
						list.compress(c);
					else
						pushElement(new ChangeDesc(c, FileBuffer.CH_DELETE_STREAM)); 
				}
				else
					pushElement(new ChangeDesc(c, FileBuffer.CH_DELETE_STREAM)); 
			}
    	}
    	else
    	{
			pushElement(c);
    	}    	
    }
    public ChangeDesc pop()    
    {
        ChangeDesc c = list;
        if(c == null) return null;
        
        if( c.kind == FileBuffer.CH_DELETE_STREAM) 
        {        
        	// A one-char stream is unlinked and converted back to a plain delete; a longer one
        	// stays on the stack and extract hands out its latest char.
        	if(c.length==1)
        	{
        		c = popElement();
        		return new ChangeDesc( c, FileBuffer.CH_DELETE);
        	}
        	else
        	   return c.extract();
        }
        else 
        if(c.kind == FileBuffer.CH_INSERT_STREAM)
        {
        	if(c.length==1)
        	{
        		c = popElement();
        		return new ChangeDesc( c, FileBuffer.CH_INSERT);
        	}
        	else
        	   return c.extract();
   		}
   		else
   		{
			return popElement();   		
   		}
    }
    
    void pushElement(ChangeDesc c)
    {
		c.next = list;
		list = c;
    }
    ChangeDesc popElement()
    {
			ChangeDesc c = list;
            if( c != null) list = c.next;
			return c;
    }
    
   public void close()
	{
		list=null;
	}
			
}
