package clean;

/**
 * An ad request's failure: the mediation's code and message; a network's own code and message
 * travel in the second pair where the adapter has them.
 */
public class AdError {

    public final String code;
    public final String message;
    public final String sourceCode;
    public final String sourceMessage;

    public AdError(String code, String message) {
        this(code, message, code, message);
    }

    public AdError(String code, String message, String sourceCode, String sourceMessage) {
        this.code = code;
        this.message = message;
        this.sourceCode = sourceCode;
        this.sourceMessage = sourceMessage;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
