/*
 * Checks FileUtils on real files in a per-test temporary folder. moveFile must overwrite an
 * existing target and report why a move failed through the exception's cause. ensureDirectory must
 * turn a plain file into a directory, and leave an existing directory and its contents alone.
 */
package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void moveReplacesAnExistingTarget() throws Exception {
        File source = tmp.newFile("a.log");
        File target = tmp.newFile("b.log");
        Files.writeString(source.toPath(), "new");
        Files.writeString(target.toPath(), "old");
        FileUtils.moveFile(source, target);
        assertFalse(source.exists());
        assertEquals("new", Files.readString(target.toPath()));
    }

    @Test
    public void moveFromAMissingSourceNamesTheCause() {
        // The source is missing but its directory exists, so the cause must be
        // FileNotFoundException.
        File source = new File(tmp.getRoot(), "missing.log");
        try {
            FileUtils.moveFile(source, new File(tmp.getRoot(), "b.log"));
            fail();
        } catch (FileUtils.FileMoveException e) {
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }
        try {
            // Here the source's parent directory is missing as well, which is reported with its
            // own cause type.
            FileUtils.moveFile(new File(tmp.getRoot(), "no/dir.log"), new File(tmp.getRoot(), "b.log"));
            fail();
        } catch (FileUtils.FileMoveException e) {
            assertTrue(e.getCause() instanceof FileUtils.ParentDirNotFoundException);
        }
    }

    @Test
    public void ensureDirectoryReplacesAPlainFileAndKeepsADirectory() throws Exception {
        File dir = tmp.newFile("xlog");
        FileUtils.ensureDirectory(dir);
        assertTrue(dir.isDirectory());
        File kept = new File(dir, "kept.log");
        assertTrue(kept.createNewFile());
        // The second call must see a directory and keep it, or kept.log would be lost.
        FileUtils.ensureDirectory(dir);
        assertTrue(kept.exists());
    }
}
