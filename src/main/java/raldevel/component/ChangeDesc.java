package raldevel.component;

//-------------------------------------------------------------------------------
//class ChangeDesc
class ChangeDesc 
{
   public char [] data;
   public int location;
   public int length;			
   public int kind;	
   public int action_id;		// id's the original action
   public ChangeDesc next;
   
   // initial undo
   public ChangeDesc(char [] changes, int offset, int len, int op, int serialId)
   {   
       data = new char[ len ];
       System.arraycopy( changes, 0, data, 0, len );
       location = offset; length = len; kind = op;
       action_id = serialId;
       next = null;
   }

   public ChangeDesc(String changes, int offset, int len, int op, int serialId)
   {   
       data = new char[ len ];
       changes.getChars(0, len, data, 0);
       location = offset; length = len; kind = op;
       action_id = serialId;
       next = null;
   }

	// new char for merged split insert/delete 
   public ChangeDesc(ChangeDesc c, int newKind)
   {   
     switch(newKind)
     {
      case FileBuffer.CH_INSERT:
      case FileBuffer.CH_DELETE:
        data = new char[ 1 ];
        data[0] = c.data[0];
        break;
      case FileBuffer.CH_INSERT_STREAM:
      case FileBuffer.CH_DELETE_STREAM:
        {
          data = new char[ 4 ];
          data[0] = c.data[0];
          break;
        }
      default: 
        break;
     }
       
       location = c.location; length = 1; kind = newKind;
       action_id = c.action_id;
       next = null;
   }
   
	/**
	 * Appends the first char of a single-char change to this run; the caller must ensure c
	 * continues the run.
	 */
	public void compress(ChangeDesc c)
	{
		int oldSize = data.length;
		// Rounds the needed capacity up to a multiple of 4, e.g. length 4 plus 1 gives
		// (4+3+1)>>2<<2 = 8; the array grows only when this exceeds its current size.
		int newSize = (length+3+c.length)>>2<<2;		// 4,8,12 ---> 4's multiple
		
		if(oldSize < newSize) 		// if the old size is less than needed size
		{
		    char [] data2 = new char[ newSize ];
		    System.arraycopy( data, 0, data2, 0, oldSize);
		    data = data2;
		}
		
		data[length] = c.data[0];
		length++;
		// A backward delete run grows leftward, so its start moves back one char per merged char.
		if(c.kind == FileBuffer.CH_DELETE)
		   location--;
	}
   
   /**
    * Splits the last char off a merged run as a single-char change, shrinking this run by one;
    * kind 3 maps to kind 1 and others to kind 0.
    */
   public ChangeDesc extract()
   {
       char [] data2 = new char[1];
       data2[0] = data[length-1];
       int newPosition, newKind;
       if(kind == FileBuffer.CH_DELETE_STREAM)	
       {  // run of deletes: the last one is the leftmost char
           newPosition = location;
           newKind = FileBuffer.CH_DELETE;
       }else				// run of inserts: the last one is the rightmost char
       {
           newPosition = location+length-1;
           newKind = FileBuffer.CH_INSERT;       
       }
       ChangeDesc newC = new ChangeDesc(data2, newPosition, 1, newKind, action_id);
   	
       length--;
       // A backspace run starts at its leftmost char, so the rest starts one further right.
       if(kind == FileBuffer.CH_DELETE_STREAM) location+=newC.length;
       return newC;
   } 
}
