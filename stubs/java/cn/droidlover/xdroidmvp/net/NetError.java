// Replacement for the XDroidMvp library: the error that network callbacks report.
package cn.droidlover.xdroidmvp.net;

/**
 * A failed request and its kind: one of the constants below or an HTTP status code.
 */
public class NetError extends Exception {
    public static final int ParseError = 0;
    public static final int NoConnectError = 1;
    /**
     * The login token was refused; the screens log out on it.
     */
    public static final int AuthError = 2;
    public static final int OtherError = 5;

    private final int type;

    public NetError(Throwable cause, int type) {
        super(cause.getMessage(), cause);
        this.type = type;
    }

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
