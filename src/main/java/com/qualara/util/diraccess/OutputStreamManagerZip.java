package com.qualara.util.diraccess;

import com.qualara.util.Copyright;
import com.qualara.util.diraccess.crypto.CipherFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 
 * <p>Manage the output of streams for zipped directories.</p>
 * 
 */
@Copyright(
        "\r\n" +
        "\r\n" +
        "Licensed Materials - Property of IBM\r\n" +
        "\r\n" +
        "IBM SPSS Products: Collaboration and Deployment Services\r\n" +
        "\r\n" +
        "© Copyright IBM Corp. 2000, 2011\r\n" +
        "\r\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
        "Schedule Contract with IBM Corp.\r\n" +
        "\r\n")
public class OutputStreamManagerZip implements OutputStreamManager
{
    /**
     * Prefix for every entry name: "" at the root, and ending in '/' for child directories, e.g.
     * "a/b/".
     */
    private String m_dir;
    private ZipOutputStream m_zip;
    /**
     * One stream is shared by all entries of this manager. ZipOutputStream holds only one open
     * entry at a time, so each returned stream must be closed before the next entry is created.
     */
    private ManagedOutputStream m_managedOutputStream;
    private CipherFactory m_cipherFactory;
    
    /**
     * Constructor.
     * @param zipFile The file to create the zip streams to
     * @throws StreamManagerException 
     */
    public OutputStreamManagerZip(File zipFile) throws StreamManagerException
    {
        this(zipFile, null);
        
    }
    
    /**
     * Creates or truncates zipFile. cipherFactory may be null, in which case entries are written
     * unencrypted. A missing or unwritable file is reported as code 1.
     */
    public OutputStreamManagerZip(File zipFile, CipherFactory cipherFactory) throws StreamManagerException
    {
        m_cipherFactory = cipherFactory;
        try
        {
            m_zip = new ZipOutputStream(new FileOutputStream(zipFile));
            m_dir = "";
            m_managedOutputStream = new ManagedOutputStream();
        }
        catch (FileNotFoundException e)
        {
            throw new StreamManagerException(1, e);
        }
    }
    
    /**
     * Constructor, base on an existing zip stream. 
     * @param zip The existing stream
     */
    public OutputStreamManagerZip (ZipOutputStream zip)
    {
        // Managers built this way never encrypt entries.
        this(zip, "");
    }
    
    /**
     *  Private constructor to facilitate copying directories.
     * @param zip The existing zip stream
     * @param dir The directory to assign to this particular stream manager
     */
    private OutputStreamManagerZip(ZipOutputStream zip, String dir)
    {
        this(zip, dir, null);
    }
    
    /**
     *  Private constructor to facilitate copying directories.
     * @param zip The existing zip stream
     * @param dir The directory to assign to this particular stream manager
     * @param cipherFactory The factory used to encrypt entries, or null
     */
    private OutputStreamManagerZip(ZipOutputStream zip, String dir, CipherFactory cipherFactory)
    {
        m_cipherFactory = cipherFactory;
        m_zip = zip;
        m_dir = dir;
        m_managedOutputStream = new ManagedOutputStream();
    }
    
    /* (non-Javadoc)
     * @see com.qualara.util.diraccess.IOutputStreamManager#createDirectory(java.lang.String)
     */
    @Override
    public IOutputStreamManager createDirectory(String dirName)
    {
       // With m_dir "a/" and dirName "b" this gives "a/b/". No entry is written for the directory
       // itself. The child shares this zip stream and cipher factory.
       String childDir = m_dir+dirName+'/'; 
       return new OutputStreamManagerZip(m_zip, childDir, m_cipherFactory);
    }

    /* (non-Javadoc)
     * @see com.qualara.util.diraccess.IOutputStreamManager#createOutputStream(java.lang.String)
     */
    @Override
    public OutputStream createOutputStream(String filename)
            throws StreamManagerException
    {
        if(filename == null)
        {
            throw new NullPointerException();
        }
        String entryName = m_dir+filename;
        ZipEntry zipEntry = new ZipEntry(entryName);
        try
        {
            // Any entry still open is closed by putNextEntry, so writing to an earlier stream
            // after this point lands in the new entry.
            m_zip.putNextEntry(zipEntry);
            if (m_cipherFactory != null) {
               // The returned stream writes into the same managed stream, so the entry holds the
               // cipher output rather than the plain bytes.
               return m_cipherFactory.createOutputStream(m_managedOutputStream); 
            }
            return m_managedOutputStream;
        }
        catch(Throwable eT)
        {
            String args[] = new String[]{
                    filename
            };
            throw new StreamManagerException(1, args, eT);
        }      
    }
    
    @Override
    public OutputStream createRawOutputStream (String filename) throws StreamManagerException {

        if(filename == null)
        {
            throw new NullPointerException();
        }
        String entryName = m_dir+filename;
        ZipEntry zipEntry = new ZipEntry(entryName);
        try
        {
            // The cipher factory is never applied here, even when one is set.
            m_zip.putNextEntry(zipEntry);

            return m_managedOutputStream;

        }
        catch(IOException e)
        {
            String args[] = new String[]{
                    filename
            };
            throw new StreamManagerException(1, args, e);
        }
    }

    /* (non-Javadoc)
     * @see com.qualara.util.diraccess.IOutputStreamManager#close()
     */
    @Override
    public void close()
            throws StreamManagerException
    {
        try
        {
            // This closes the shared zip, and with it every manager made through createDirectory.
            m_zip.flush();            
            m_zip.close();
        }
        catch (IOException e)
        {
            throw new StreamManagerException(1, e);
        }
    }
    
    /**
     * This wrapper class writes to the current zip entry and makes the
     * closeEntry call when the stream is closed.
     */
    class ManagedOutputStream extends OutputStream
    {

        /* (non-Javadoc)
         * @see java.io.OutputStream#write(int)
         */
        @Override
        public void write(int b) throws IOException
        {
            m_zip.write(b);
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#close()
         */
        @Override
        public void close() throws IOException
        {

            // Ends only the current entry. The zip file stays open for further entries.
            m_zip.closeEntry();
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#flush()
         */
        @Override
        public void flush() throws IOException
        {
            m_zip.flush();
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#write(byte[], int, int)
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException
        {
            m_zip.write(b, off, len);
        }
    }

}
