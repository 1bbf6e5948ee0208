/*
 * Moves files by renaming them and makes sure a path exists as a directory, reporting failures
 * through the nested IOException subclasses. moveFile tries a plain rename first and only inspects
 * the file system after a failure, to attach a more specific cause. ensureDirectory replaces a
 * non-directory at the path before creating the directory tree.
 */
package app.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;

public class FileUtils {

    public static class DirectoryCreateException extends IOException {
        public DirectoryCreateException(String message){super(message);}
        public DirectoryCreateException(String message, Throwable cause){
            super(message);
            initCause(cause);
        }
    }

    public static class FileMoveException extends IOException {
        public FileMoveException(String message, Throwable cause){
            super(message);
            initCause(cause);
        }
    }

    public static class FileExistsException extends IOException {
        public FileExistsException(String message){super(message);}
    }

    public static class ParentDirNotFoundException extends FileNotFoundException {
        public ParentDirNotFoundException(String message){super(message);}
    }

    /**
     * Throws NullPointerException for a null source or target; a failed rename always ends in
     * FileMoveException, whose cause is null when none of the checks below match.
     */
    public static void moveFile(File source, File target) throws FileMoveException{
        Objects.requireNonNull(source);
        // Clears the target so the rename can take its place; the result is ignored, so a target
        // that survives is caught by the first check below.
        target.delete();

        if (source.renameTo(target)) return;

        // Work out why the rename failed
        IOException cause = null;

        // Checks run in order and the first match wins: a leftover target beats a missing parent
        // directory, which beats a missing source.
        if(target.exists()) {
            cause = new FileExistsException(target.getAbsolutePath());
        } else if(!source.getAbsoluteFile().getParentFile().exists()){
            cause = new ParentDirNotFoundException(source.getAbsolutePath());
        } else if(!source.exists()){
            cause = new FileNotFoundException(source.getAbsolutePath());
        }
        throw new FileMoveException(
                "Unknown error renaming " + source.getAbsolutePath() + " to " + target.getAbsolutePath(),
                cause
        );
    }

    public static void ensureDirectory(File dir) throws DirectoryCreateException{
        if(dir.exists()){
            if(dir.isDirectory()) return;
            // A regular file at the path is deleted so a directory can replace it; if that fails,
            // the cause records that the path is taken.
            if(!dir.delete()) {
                throw new DirectoryCreateException(
                    dir.getAbsolutePath(),
                    new FileExistsException(dir.getAbsolutePath())
                );
            }
        }
        // mkdirs also returns false when the directory appeared in the meantime, so isDirectory
        // treats that case as success.
        if(! dir.mkdirs() && !dir.isDirectory()){
            throw new DirectoryCreateException(dir.getAbsolutePath());
        }
    }
}
