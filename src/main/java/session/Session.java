package session;

/**
 * A signed-in user's session, as a {@link provider.ServiceProvider} creates it for a context.
 */
public interface Session {
}
