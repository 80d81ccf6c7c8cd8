/*
 * Publishes a small SOAP service on a free local port before each test. Each test then drives it
 * through a client proxy whose address JaxwsClientHelper rewrites, checking that the helper's
 * request headers, outbound and inbound attachments and request timeout take effect on real calls.
 * The service echoes back what it received, so each assertion reads the helper's effect from the
 * reply. The endpoint is stopped after each test so that the next one can publish again.
 */
package com.qualara.util.jaxws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.SOAPBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JaxwsClientHelperTest
{
    private static final String NAMESPACE = "urn:probe";

    /**
     * The endpoint and the client proxy share this contract; both must use the same target
     * namespace for their operations to match.
     */
    @WebService(targetNamespace = NAMESPACE)
    public interface Probe
    {
        /**
         * @return the values of the request header, then the names of the request's attachments;
         *         the reply carries an attachment named "reply"
         */
        String probe(String header);

        void slow() throws InterruptedException;
    }

    /**
     * The binary name with $ is needed because Probe is nested inside the test class.
     */
    @WebService(targetNamespace = NAMESPACE, serviceName = "ProbeService", portName = "ProbePort",
        endpointInterface = "com.qualara.util.jaxws.JaxwsClientHelperTest$Probe")
    public static class ProbeImpl implements Probe
    {
        /**
         * The JAX-WS runtime fills this in when the endpoint is published; probe reads the current
         * message context through it.
         */
        @Resource
        private WebServiceContext context;

        @SuppressWarnings("unchecked")
        public String probe(String header)
        {
            final MessageContext messageContext = context.getMessageContext();
            final Map<String, List<String>> headers =
                (Map<String, List<String>>) messageContext.get(MessageContext.HTTP_REQUEST_HEADERS);
            final Map<String, DataHandler> attachments =
                (Map<String, DataHandler>) messageContext.get(MessageContext.INBOUND_MESSAGE_ATTACHMENTS);
            ((Map<String, DataHandler>) messageContext.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS))
                .put("reply", new DataHandler("r", "text/plain"));
            // For the header X-One set to [1] and one attachment named second, the reply is "[1]
            // [second]". The TreeSet sorts the attachment names, so the text does not depend on
            // map order.
            return headers.get(header) + " " + new TreeSet<String>(attachments.keySet());
        }

        public void slow() throws InterruptedException
        {
            // Sleeps well past the 300 ms timeout that requestTimeoutEndsASlowCall sets.
            Thread.sleep(3000);
        }
    }

    private Endpoint endpoint;
    private String address;
    private Probe port;
    private BindingProvider binding;

    @Before
    public void publish() throws Exception
    {
        // Binding to port 0 lets the system pick a free port; the socket is closed so that the
        // endpoint can bind the same port.
        final ServerSocket socket = new ServerSocket(0);
        address = "http://localhost:" + socket.getLocalPort() + "/probe";
        socket.close();
        endpoint = Endpoint.publish(address, new ProbeImpl());

        final QName portName = new QName(NAMESPACE, "ProbePort");
        final Service service = Service.create(new QName(NAMESPACE, "ProbeService"));
        // Nothing listens at this address, so calls reach the published endpoint only if
        // setEndpointAddress below redirects the proxy.
        service.addPort(portName, SOAPBinding.SOAP11HTTP_BINDING, "http://localhost:1/nowhere");
        port = service.getPort(portName, Probe.class);
        binding = (BindingProvider) port;
        JaxwsClientHelper.setEndpointAddress(binding, address);
    }

    @After
    public void stop()
    {
        // Frees the port and the server thread so that the next test's publish starts clean.
        endpoint.stop();
    }

    @Test
    public void headersAndAttachmentsReachTheServiceAndBack()
    {
        JaxwsClientHelper.setRequestHeader(binding, "X-One", Arrays.asList("1"));
        JaxwsClientHelper.setRequestHeader(binding, "X-Two", Arrays.asList("2"));
        // The reply "[second]" shows that the second attachment call replaces the first map, while
        // both header calls stay in effect.
        JaxwsClientHelper.setOutboundAttachments(binding, Collections.singletonMap("first", new DataHandler("a", "text/plain")));
        JaxwsClientHelper.setOutboundAttachments(binding, Collections.singletonMap("second", new DataHandler("b", "text/plain")));

        assertEquals("[1] [second]", port.probe("X-One"));
        assertEquals("[2] [second]", port.probe("X-Two"));

        // After the calls, the inbound map holds only the reply attachment the service added, and
        // clearing it must throw.
        final Map<String, DataHandler> inbound = JaxwsClientHelper.getInboundAttachments(binding);
        assertEquals(Collections.singleton("reply"), inbound.keySet());
        try
        {
            inbound.clear();
            fail();
        }
        catch (UnsupportedOperationException expected)
        {
        }
    }

    @Test
    public void requestTimeoutEndsASlowCall() throws Exception
    {
        JaxwsClientHelper.setRequestTimeout(binding, 300);
        final long start = System.currentTimeMillis();
        try
        {
            port.slow();
            fail();
        }
        catch (WebServiceException expected)
        {
        }
        // The call must fail well before the service's three-second sleep ends, which shows that
        // the 300 ms timeout cut it short.
        assertTrue(System.currentTimeMillis() - start < 2500);
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullBindingIsRefused()
    {
        // A null binding must be refused with IllegalArgumentException rather than a
        // NullPointerException.
        JaxwsClientHelper.getInboundAttachments(null);
    }
}
