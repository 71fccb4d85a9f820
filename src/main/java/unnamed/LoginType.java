package unnamed;

/**
 * How the member signed in, as reported to analytics: one entry per combination of fingerprint
 * sign-in and "stay logged in".
 */
public enum LoginType {
    Password("password", false, false),
    Fingerprint("fingerprint", true, false),
    AutoLogin("auto login", false, true),
    FingerprintAutoLogin("fingerprint auto login", true, true);

    private final String tag;
    private final boolean fingerprint;
    private final boolean stayLoggedIn;

    LoginType(String tag, boolean fingerprint, boolean stayLoggedIn) {
        this.tag = tag;
        this.fingerprint = fingerprint;
        this.stayLoggedIn = stayLoggedIn;
    }

    public String getTag() { return tag; }

    public boolean isFingerprint() { return fingerprint; }

    public boolean isStayLoggedIn() { return stayLoggedIn; }
}
