package com.qualara.util.diraccess;

import com.qualara.util.Copyright;

/**
 * 
 * <p>The name that the stream managers implement. It is the same as {@link IOutputStreamManager}.</p>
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
public interface OutputStreamManager extends IOutputStreamManager
{
}
