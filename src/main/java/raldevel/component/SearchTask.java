/*
 * Runnable whose run calls find on the stored editor with the stored pattern; SearchFormImpl
 * submits it to a worker.
 */
package raldevel.component;

/** search task, work for executor
 */
class SearchTask implements Runnable {
    private TextEditorComponent ed;
    private SearchPattern pattern;

    public SearchTask(TextEditorComponent ed, SearchPattern pat) {
	this.ed = ed;
	pattern = pat;
    }

    public void run() {
	ed.find(pattern);
    }
}
