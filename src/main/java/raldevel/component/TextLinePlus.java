package raldevel.component;

/**
 * coloring information for a line in the main editor window.
 *
 * token and position arrays grow by 5 entries as necessary.
**/

class TextLinePlus implements TokenConst {
    
    private Token[] token_ = new Token[10];
    private int[]   pos_   = new int[10];
    
    private int size_;
    private Token lastToken_ = null;
    
    public Token lastToken()      { return lastToken_; }
    public int size()             { return size_;      }
    public Token token(int i) { return token_[i];  }
    public int pos(int i)     { return pos_[i];    }
    
    private void grow() {
	// Grows both arrays by 5 once they are full; it is called after each add so the next write
	// always has room.
	if(size_ < token_.length)   return;
	Token[] tmp = new Token[token_.length+5];
	System.arraycopy(token_, 0, tmp, 0, token_.length);
	token_ = tmp;
	
	int[] p = new int[pos_.length+5];
	System.arraycopy(pos_, 0, p, 0, pos_.length);
	pos_ = p;
    }
    
    /*
     *  Tokenize the line and record each token with its start position;
     *  stops after a token of kind 8.
     */
    public TextLinePlus(char[] text, boolean inComment, Language lang) {
	lastToken_ = null;
	
	int at = 0;
	Lex lex = new Lex(text, inComment, lang);
	for(Token token = lex.getNextToken(); token != null; 
	    token = lex.getNextToken()) {
	    // lastToken_ skips kind-8 tokens, so it holds the last token of any other kind.
	    if(token.kind != 8)
		lastToken_ = token;
	    
	    token_[size_] = token;
	    pos_[size_] = at;
	    ++size_;
	    grow();
	    
	    // Positions add up the token value lengths, so they depend on token values matching the
	    // line text exactly.
	    at += token.value.length();
	    if(token.kind == 8)
		break;
	}
    }

}
