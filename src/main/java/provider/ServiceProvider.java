/*
 * Declares how to create a session from a context and how to get a local and a remote repository.
 */
package provider;

import android.content.Context;

import repository.Repository;
import session.Session;

public interface ServiceProvider {
	Session createSession(Context context);
	Repository getLocalStore();
	Repository getRemoteStore();
}
