package gx.usf.persistence;

import e6.a_2;
import e6.d_2;

import gx.usf.network.model.User;

/**
 * Access to the stored login user, exposed as deferred operations.
 */
public interface UserDao {
    a_2 insertUser(User user);

    a_2 deleteUser();

    /**
     * Emits at most one user and returns nothing when the table is empty.
     */
    d_2<User> getUser();
}
