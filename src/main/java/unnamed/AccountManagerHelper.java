package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The member's device account (android.accounts) and the signed-in {@link User}, which is kept in
 * memory and stored as the account's user data so it survives a restart.
 */
@Singleton
public class AccountManagerHelper {
    public static final String ACCOUNT_TYPE = "com.vallenix.shell.production.account";
    private static final String KEY_USER = "user";
    public static final String KEY_NATIVE_OKTA = "isNativeOkta";

    private final Application application;
    private final Gson gson = new Gson();
    private User currentUser;

    @Inject
    public AccountManagerHelper(Application application) {
        this.application = application;
    }

    public Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : accounts[0];
    }

    /** The app's account with its grant type, or null when nobody is signed in. */
    public AppAccount getAccount() {
        Account account = getAccount(application);
        return account == null ? null : new AppAccount(account, "true".equals(getUserData(application, account, KEY_NATIVE_OKTA)));
    }

    public Account addAccount(Context context, String username, String password) {
        Account account = new Account(username, ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(account, password, null);
        return account;
    }

    public void removeAccount(Context context, Account account) {
        AccountManager.get(context).removeAccountExplicitly(account);
        synchronized (this) {
            currentUser = null;
        }
    }

    public void removeAll(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            accountManager.removeAccountExplicitly(account);
        }
        synchronized (this) {
            currentUser = null;
        }
    }

    public void putUserData(Context context, Account account, String key, String value) {
        AccountManager.get(context).setUserData(account, key, value);
    }

    public String getUserData(Context context, Account account, String key) {
        return AccountManager.get(context).getUserData(account, key);
    }

    /** The signed-in user, read back from the account after a restart; null when signed out. */
    public synchronized User getUser() {
        if (currentUser == null) {
            Account account = getAccount(application);
            String json = account == null ? null : getUserData(application, account, KEY_USER);
            if (json != null) {
                currentUser = gson.fromJson(json, User.class);
            }
        }
        return currentUser;
    }

    public User getCurrentUser() {
        return getUser();
    }

    public User currentUser() {
        return getUser();
    }

    /** Makes [user] the signed-in user and stores it with the device account, adding one if needed. */
    public synchronized void setCurrentUser(User user) {
        currentUser = user;
        Account account = getAccount(application);
        if (account == null) {
            account = addAccount(application, user.getUserName(), null);
        }
        putUserData(application, account, KEY_USER, gson.toJson(user));
    }

    /** The signed-in member's profile; null when signed out. */
    public User getAuthProfile() {
        return getUser();
    }

    /** The signed-in user with its tokens; null when signed out. */
    public User getAccessToken() {
        return getUser();
    }
}
