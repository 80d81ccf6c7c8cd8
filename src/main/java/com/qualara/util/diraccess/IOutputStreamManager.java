package com.qualara.util.diraccess;

import com.qualara.util.Copyright;

import java.io.OutputStream;

/**
 * 
 * <p>Manage the output of streams for a directory tree: one stream per file, and a manager per
 * subdirectory.</p>
 * 
 */
@Copyright(
        "\r\n" +
        "\r\n" +
        "Licensed Materials - Property of Examplesoft\r\n" +
        "\r\n" +
        "Examplesoft SPSS Products: Collaboration and Deployment Services\r\n" +
        "\r\n" +
        "© Copyright Examplesoft Corp. 2000, 2011\r\n" +
        "\r\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
        "Schedule Contract with Examplesoft Corp.\r\n" +
        "\r\n")
public interface IOutputStreamManager
{
    /**
     * @param dirName The name of the subdirectory
     * @return The manager of the subdirectory
     */
    IOutputStreamManager createDirectory(String dirName);

    /**
     * @param filename The name of the file in this directory
     * @return The stream of the file; closing it ends the file
     * @throws StreamManagerException
     */
    OutputStream createOutputStream(String filename) throws StreamManagerException;

    /**
     * Same as createOutputStream, but never encrypted.
     * @param filename The name of the file in this directory
     * @return The stream of the file; closing it ends the file
     * @throws StreamManagerException
     */
    OutputStream createRawOutputStream(String filename) throws StreamManagerException;

    /**
     * Ends the output of the whole tree.
     * @throws StreamManagerException
     */
    void close() throws StreamManagerException;
}
