package unnamed;

/** Posted with the result of a web page's call: a code and a message. */
public class ResultEvent {
    public final int what;
    public final String message;

    public ResultEvent(int what, String message) {
        this.what = what;
        this.message = message;
    }
}
