package unnamed;

/** The signed-in account under the name some callers use; it is UserManager. */
public class AccountManager2 {

    public static UserManager getInstance() {
        return UserManager.getInstance();
    }
}
