package unnamed;

/**
 * The signed-in member: identity, club and tokens. Kotlin callers read the getters as
 * properties (user.accessToken) and call the setters directly. Serializable, since the sign-in
 * screen keeps it in its saved state.
 */
public class User implements java.io.Serializable {
    private String userName;
    private String password;
    private String memberNumber;
    private String memberZipCode;
    private String clubCode;
    private String customerId;
    private String firstName;
    private String lastName;
    private String email;
    private String accessToken;
    private String refreshToken;
    private String idToken;
    private String tokenType;
    private String expiresIn;
    private String status;
    private String statusMessage;
    private String group;
    private String dateIssued;
    private boolean progressiveUser;
    private boolean ohiCustomer;

    public User(String userName, String memberNumber, String memberZipCode, String clubCode, String customerId) {
        this.userName = userName;
        this.memberNumber = memberNumber;
        this.memberZipCode = memberZipCode;
        this.clubCode = clubCode;
        this.customerId = customerId;
    }

    public String getUserName() { return userName; }
    public String getUsername() { return userName; }
    public String userName() { return userName; }
    /** The sign-in identifier: the user name. */
    public String getIdentifier() { return userName; }
    public void setUsername(String userName) { this.userName = userName; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getMemberNumber() { return memberNumber; }
    public String getMemberId() { return memberNumber; }
    public String getMemberZipCode() { return memberZipCode; }
    public String getZipCode() { return memberZipCode; }

    public String getClubCode() { return clubCode; }
    public void assignClubCode(String clubCode) { this.clubCode = clubCode; }

    public String getCustomerId() { return customerId; }
    public String customerId() { return customerId; }
    /** The id under which the member is reported to the test-distribution service. */
    public String testFairyUserId() { return customerId; }
    /** The local id of the stored user, the customer id. */
    public String getId() { return customerId; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    /** The bearer token sent with API calls. */
    public String getToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getIdToken() { return idToken; }
    public void setIdToken(String idToken) { this.idToken = idToken; }
    public String getTokenType() { return tokenType; }
    public void setTokenType(String tokenType) { this.tokenType = tokenType; }
    public String getExpiresIn() { return expiresIn; }
    public void setExpiresIn(String expiresIn) { this.expiresIn = expiresIn; }
    /** Signed in while the user holds an access token. */
    public boolean isSignedIn() { return accessToken != null && !accessToken.isEmpty(); }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }

    /** The membership level the sign-in profile names. */
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }

    public String getDateIssued() { return dateIssued; }
    public void setDateIssued(String dateIssued) { this.dateIssued = dateIssued; }

    public boolean isProgressiveUser() { return progressiveUser; }
    public void setProgressiveUser(boolean progressiveUser) { this.progressiveUser = progressiveUser; }

    public boolean isOhiCustomer() { return ohiCustomer; }
    public void setOhiCustomer(boolean ohiCustomer) { this.ohiCustomer = ohiCustomer; }

    private boolean loggedIn;
    private boolean nativeOkta;
    private String membershipId;
    private String policyNumber;

    public boolean isLoggedIn() { return loggedIn; }
    public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }
    public boolean isNativeOkta() { return nativeOkta; }
    public void setNativeOkta(boolean nativeOkta) { this.nativeOkta = nativeOkta; }
    /** A stored user is active while its session is signed in. */
    public boolean isActive() { return loggedIn; }
    public String getMembershipId() { return membershipId; }
    public void setMembershipId(String membershipId) { this.membershipId = membershipId; }
    public String getPolicyNumber() { return policyNumber; }
    public void setPolicyNumber(String policyNumber) { this.policyNumber = policyNumber; }
    // The club's refresh token the Active&Fit token service hands out (ActiveAndFitTokenFetcher).
    private String clubRefreshToken;
    public String getClubRefreshToken() { return clubRefreshToken; }
    public void setClubRefreshToken(String clubRefreshToken) { this.clubRefreshToken = clubRefreshToken; }

    // The signed-in member's profile as the roadside chatbot reads it (AccountManagerHelper.getAuthProfile).
    public String memberId() { return memberNumber; }
    public String displayName() { return firstName == null ? lastName : lastName == null ? firstName : firstName + " " + lastName; }
    public String policyList() { return policyNumber == null ? "" : policyNumber; }
    public String autoPolicies() { return policyNumber == null ? "" : policyNumber; }
    public String accountId() { return customerId; }
    public String accessToken() { return accessToken; }
}
