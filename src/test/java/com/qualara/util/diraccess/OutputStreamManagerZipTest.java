/*
 * Checks OutputStreamManagerZip. Files written at the root and in subdirectories end up as zip
 * entries with path names. With a CipherFactory, every entry except raw ones is encrypted.
 * Construction fails for a folder that does not exist, and a null file name is refused.
 */
package com.qualara.util.diraccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qualara.util.diraccess.crypto.CipherFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OutputStreamManagerZipTest
{
    /**
     * The same AES key is shared by the encrypting factory and the decrypting check, so the test
     * can decrypt what the manager wrote.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(new byte[16], "AES");
    /**
     * Both sides use the same transformation; with padding, doFinal removes the padding and gives
     * back the exact plain bytes.
     */
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Closing the stream ends the entry, so each file is complete before the next one is opened.
     */
    private static void write(OutputStream out, String text) throws Exception
    {
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Reads the named entry fully into memory.
     */
    private static byte[] read(ZipFile zip, String name) throws Exception
    {
        final InputStream in = zip.getInputStream(zip.getEntry(name));
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[256];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0;)
        {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    @Test
    public void writesEntriesAtTheRootAndInSubdirectories() throws Exception
    {
        final File file = folder.newFile("plain.zip");
        final OutputStreamManagerZip manager = new OutputStreamManagerZip(file);
        write(manager.createOutputStream("a.txt"), "root");
        // A file in a subdirectory is stored under the path "dir/b.txt".
        write(manager.createDirectory("dir").createOutputStream("b.txt"), "child");
        // The manager must be closed before the zip is opened for reading, or the file is
        // incomplete.
        manager.close();

        final ZipFile zip = new ZipFile(file);
        assertEquals("root", new String(read(zip, "a.txt"), "UTF-8"));
        assertEquals("child", new String(read(zip, "dir/b.txt"), "UTF-8"));
        zip.close();
    }

    @Test
    public void cipherEncryptsAllButRawEntries() throws Exception
    {
        final File file = folder.newFile("secret.zip");
        // The factory wraps each entry stream the manager encrypts in a CipherOutputStream that
        // writes into the zip.
        final OutputStreamManagerZip manager = new OutputStreamManagerZip(file, new CipherFactory()
        {
            public OutputStream createOutputStream(OutputStream out)
            {
                try
                {
                    final Cipher cipher = Cipher.getInstance(ALGORITHM);
                    cipher.init(Cipher.ENCRYPT_MODE, KEY);
                    return new CipherOutputStream(out, cipher);
                }
                catch (Exception e)
                {
                    // Cipher setup throws checked exceptions, which createOutputStream cannot
                    // declare, so they are wrapped.
                    throw new IllegalStateException(e);
                }
            }
        });
        write(manager.createDirectory("dir").createOutputStream("secret.txt"), "top secret");
        // A raw stream skips the cipher, so this entry stays readable as plain text.
        write(manager.createRawOutputStream("raw.txt"), "plain");
        manager.close();

        final ZipFile zip = new ZipFile(file);
        final byte[] encrypted = read(zip, "dir/secret.txt");
        // The stored bytes must differ from the plain text, which shows the cipher was applied.
        assertFalse(Arrays.equals("top secret".getBytes("UTF-8"), encrypted));
        final Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        // Decrypting with the same key and transformation gives back the original text.
        assertArrayEquals("top secret".getBytes("UTF-8"), cipher.doFinal(encrypted));
        assertEquals("plain", new String(read(zip, "raw.txt"), "UTF-8"));
        zip.close();
    }

    @Test(expected = StreamManagerException.class)
    public void missingFolderIsRefused() throws Exception
    {
        // The constructor opens the file right away, so a missing parent folder fails here with
        // StreamManagerException.
        new OutputStreamManagerZip(new File(folder.getRoot(), "missing/out.zip"));
    }

    @Test(expected = NullPointerException.class)
    public void nullFileNameIsRefused() throws Exception
    {
        // A null file name gives NullPointerException, not StreamManagerException.
        new OutputStreamManagerZip(folder.newFile("null.zip")).createOutputStream(null);
    }
}
