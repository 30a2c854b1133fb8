/*
 * Collects method names and the TextLines they start on from the buffer's own text.
 * get_java_methods parses the whole buffer through FileToken and ParseStream, while get_c_methods
 * scans C tokens line by line with a small phase state machine. Both fill the two parallel vectors
 * and copy them into arrays; get_method_lines then returns the lines from the last call,
 * index-aligned with the names. getLineNo maps such a line back to its index.
 */
package raldevel.component;

import java.io.InputStream;
import java.util.Vector;

public class MethodFileBuffer extends FileBuffer {

	/**
	 * mlist and mline_list grow together: entry k of one belongs to entry k of the other.
	 */
	private Vector mlist = new Vector(30);
	private Vector mline_list = new Vector(30);
	private String[] mNameList = null;
	private TextLine[] mLineList = null;

	MethodFileBuffer(TextEditorComponent text, EditorEventListener editor) {
		super(text, editor);
	}

	MethodFileBuffer(TextEditorComponent text, EditorEventListener editor,
			String file) {
		super(text, editor, file);
	}

	MethodFileBuffer(TextEditorComponent text, EditorEventListener editor,
			InputStream input) {
		super(text, editor, input);
	}

	public String[] get_java_methods() {
		ParseStream s = new ParseStream(this);
		FileToken t = new FileToken();
		String error = FileToken.parse(s, t);
		ClassToken c = t.classes;
		// The vectors are cleared before the error check, but on a parse error the arrays from an
		// earlier call are left as they were.
		mline_list.removeAllElements();
		mlist.removeAllElements();
		if (error != null)
			return null;
		// Walks the linked list of classes, and inside each the linked list of its methods.
		while (c != null) {
			MethodToken m = c.methods;
			while (m != null) {
				mlist.addElement(m.name.value);
				mline_list.addElement(m.start);
				m = m.next;
			}
			c = c.next;
		}
		mNameList = new String[mlist.size()];
		mlist.copyInto(mNameList);

		mLineList = new TextLine[mline_list.size()];
		mline_list.copyInto(mLineList);
		return mNameList;
	}

	/**
	 * Null until one of the extraction methods has run.
	 */
	public TextLine[] get_method_lines() {
		return mLineList;
	}

	public String[] get_c_methods() {
		mlist.removeAllElements();
		mline_list.removeAllElements();
		String className = null;
		// phase 1: after a type keyword, 4: after a method name,
		// 10: after struct, 20: after class
		int phase = 0;
		String methodName = null;
		TextLine methodLine = null;
		// Phase trace by token kind: 120, identifier "foo", 17 records "foo"; two plain
		// identifiers such as "Point make" followed by 17 record "make", since the first
		// identifier also sets phase 1.
		for (int i = 0; i < lineTotal; i++) {
			// check type kind mask, update phase
			TextLinePlus line = fetchPlus(i, i == 0,
			LanguageManager.getLanguage("C"));
			if (line == null || line.size() == 0)
				continue;
			for (int j = 0; j < line.size(); j++) {
				Token token = line.token(j);
				switch (token.kind) {
				case 8: // end of line
					break;
				case 6: // space
					break;
				case 7: // identifier
					if (phase == 1 || phase == 3) {
						phase = 4;
						if (className == null) {
							methodName = token.value;
						} else {
							methodName = token.value;
						}
						methodLine = lineText[i];
					} else if (phase == 10) {
						className = token.value;
					} else if (phase != 20 && token.value.equals(className)) {
						phase = 4;
						methodName = token.value;
						methodLine = lineText[i];
					} else {
						phase = 1;
					}
					break;
				case 37:
					if (phase == 1) {
						phase = 2;
					} else {
						phase = 0;
					}
					break;
				case 38:
					if (phase == 2)
						phase = 3;
					else
						phase = 0;
					break;
				case 17:
					if (phase == 4) {
						phase = 5;
						mlist.addElement(methodName);
						mline_list.addElement(methodLine);
					}
					// The phase 5 set above is always overwritten here; any kind 17 resets the
					// scan.
					phase = 0;
					break;
				case 120:
				case 104:
				case 102:
				case 144:
				case 130:
				case 156:
				case 108:
				case 132:
				case 114:
					phase = 1;
					break;
				case 109:
					phase = 10;
					break;
				case 134:
					phase = 20;
					break;
				default:
					phase = 0;
					break;
				}
			}
		}
		mNameList = new String[mlist.size()];
		mlist.copyInto(mNameList);

		mLineList = new TextLine[mline_list.size()];
		mline_list.copyInto(mLineList);
		return mNameList;
	}

	/**
	 * Matches by identity, not content, and returns -1 when the line is not found.
	 */
	public int getLineNo(TextLine line) {
		for (int i = 0; i < lineText.length; i++)
			if (line == lineText[i])
				return i;
		return -1;
	}
}
