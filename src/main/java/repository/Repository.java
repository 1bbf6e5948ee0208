package repository;

/**
 * A local or remote store that a {@link provider.ServiceProvider} hands out.
 */
public interface Repository {
}
