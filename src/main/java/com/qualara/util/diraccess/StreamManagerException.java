package com.qualara.util.diraccess;

import com.qualara.util.Copyright;

import java.util.Arrays;

/**
 * 
 * <p>A failure of a stream manager, given by its code and the arguments that describe it, such
 * as the name of the file.</p>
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
public class StreamManagerException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param code The error code
     * @param cause The failure
     */
    public StreamManagerException(int code, Throwable cause)
    {
        this(code, new String[0], cause);
    }

    /**
     * @param code The error code
     * @param args The arguments of the error, such as the file name
     * @param cause The failure
     */
    public StreamManagerException(int code, String[] args, Throwable cause)
    {
        super("Stream manager error " + code + " " + Arrays.toString(args), cause);
    }
}
