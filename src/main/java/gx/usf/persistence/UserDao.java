/*
 * Declares reactive insert, delete and single-read operations for the stored user.
 */
package gx.usf.persistence;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import gx.usf.network.model.User;

public interface UserDao {
    Completable insertUser(User user);

    Completable deleteUser();

    Maybe<User> getUser();
}
