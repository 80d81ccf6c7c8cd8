package com.qualara.util.diraccess.crypto;

import java.io.OutputStream;

/**
 * 
 * <p>Encrypts what is written to a stream. The caller of the stream managers hands one in.</p>
 * 
 */
public interface CipherFactory
{
    /**
     * @param out The stream that receives the encrypted bytes
     * @return A stream that encrypts what is written to it into out; closing it closes out
     */
    OutputStream createOutputStream(OutputStream out);
}
