package com.qualara.util.jaxws;

import com.qualara.util.Copyright;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.activation.DataHandler;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

/**
 * Helper class for managing JAX-WS client handling details such as
 *
 * <li> Inbound / outbound attachments </li>
 * <li> Endpoint address </li>
 * <li> Request timeout </li>
 *
 *
 */
@Copyright(value="\r\n\r\nLicensed Materials - Property of Examplesoft\r\n\r\nExamplesoft Products: Collaboration and Deployment " +
		"Services\r\n\r\n© Copyright Examplesoft Corp. 2000, 2013\r\n\r\nUS Government Users Restricted Rights - Use, "
		+"duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Examplesoft Corp.\r\n\r\n")
public class JaxwsClientHelper {

    /**
     * Only static helpers are offered, so no instances are created.
     */
    private JaxwsClientHelper() {

    }

    /**
     * Get document content that comes with SOAP message as attachment
     *
     * @param webServiceBinding the client site service binding object
     * containing SOAP transport content
     * @return map of attachments of the response message
     */
    public static Map<String, DataHandler> getInboundAttachments(final BindingProvider webServiceBinding) {
        if (webServiceBinding == null) {
            throw new IllegalArgumentException();
        }

        // getting the attached documents for the binding
        final Map<String, Object> responseContext = webServiceBinding.getResponseContext();

        // A missing response context, or a value that is not a Map, yields an empty map rather
        // than null.
        if (responseContext != null) {
            final Object object = responseContext.get(MessageContext.INBOUND_MESSAGE_ATTACHMENTS);

            if (object != null && object instanceof Map) {
                @SuppressWarnings("unchecked")
                final Map<String, DataHandler> attachmentMap = (Map<String, DataHandler>)object;

                // The entries are copied into a new map, so the result does not follow later
                // changes to the context's map. It is returned read-only, so callers cannot edit
                // it.
                final Map<String, DataHandler> tempMap = new HashMap<String, DataHandler>(attachmentMap.size());
                final Set<String> keySet = attachmentMap.keySet();

                for (final String key : keySet) {
                    final DataHandler dataHandler = attachmentMap.get(key);
                    tempMap.put(key, dataHandler);
                }

                return Collections.unmodifiableMap(tempMap);
            } else {
                return Collections.emptyMap();
            }
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Sets the Outbound attachments associated with the request SOAP message
     *
     * @param webServiceBinding the client site service binding object
     * containing SOAP transport content
     * @param attachments the object holding the request document content
     */
    @SuppressWarnings("unchecked")
    public static void setOutboundAttachments(final BindingProvider webServiceBinding,
    		final Map<String, DataHandler> attachments) {
        if (webServiceBinding == null || attachments == null) {
            throw new IllegalArgumentException();
        }

        // Getting the request context for the binding
        final Map<String, Object> requestContext = webServiceBinding.getRequestContext();

        // An existing value that is not a Map makes this cast throw ClassCastException before
        // anything has been changed.
        Map<String, DataHandler> attachmentMap = (Map<String, DataHandler>)requestContext.get(
                                                          MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS);
        // An existing map is cleared and refilled rather than replaced. The given attachments
        // therefore replace earlier ones, and an empty argument removes them all.
        if (attachmentMap == null) {
            attachmentMap = new HashMap<String, DataHandler>();
            requestContext.put(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS, attachmentMap);
        } else {
            attachmentMap.clear();
        }

        // Only the map entries are copied; the DataHandler objects stay shared with the caller.
        for (final Entry<String, DataHandler> attachment : attachments.entrySet()) {
            attachmentMap.put(attachment.getKey(), attachment.getValue());
        }

        // With Apache CXF available and no standard outbound attachments in the context,
        // pass the attachments through CXF's own attachment property. CXF's client request
        // context keeps the standard entry under that property, so reading it back gives null.
        if ((ApacheCXFWorkaround.CXF_ATTACHMENT_PROPERTY != null) && (ApacheCXFWorkaround.CXF_ATTACHMENT_IMPL_CONSTRUCTOR != null) &&
                 (requestContext.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS) == null)) {

            try {
                // The same replace-not-merge rule as above, applied to CXF's own attachment
                // collection.
                Collection<Object> attachmentCollection = (Collection<Object>)requestContext.get(
                        ApacheCXFWorkaround.CXF_ATTACHMENT_PROPERTY);

                if (attachmentCollection == null) {
                    attachmentCollection = new ArrayList<Object>();
                    requestContext.put(ApacheCXFWorkaround.CXF_ATTACHMENT_PROPERTY, attachmentCollection);
                } else {
                    attachmentCollection.clear();
                }

                for (final Entry<String, DataHandler> attachment : attachments.entrySet()) {
                    // One AttachmentImpl is built from each entry's key and DataHandler. If one
                    // construction fails, the remaining entries are skipped and the ones already
                    // added stay in the collection.
                    final Object attachmentImpl = ApacheCXFWorkaround.CXF_ATTACHMENT_IMPL_CONSTRUCTOR.newInstance(
                            attachment.getKey(), attachment.getValue());
                    attachmentCollection.add(attachmentImpl);
                }

            } catch (final Exception ex) {
                // ignore
            }
        }



    }

    /**
     * Sets the endpoint address for the given webServiceBinding object
     *
     * @param webServiceBinding the client site service binding object
     * @param urlString the endpoint address
     */
    public static void setEndpointAddress(final BindingProvider webServiceBinding, final String urlString) {
        if (webServiceBinding == null || urlString == null) {
            throw new IllegalArgumentException();
        }

        // Overwrites any address already set in the request context; the string is not checked as
        // a URL.
        final Map<String, Object> requestContext = webServiceBinding.getRequestContext();
        requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, urlString);
    }

    /**
     * Sets the timeout for the given webServiceBinding object.
     *
     * @param webServiceBinding the client site service binding object
     * @param milliseconds the timeout in milliseconds
     */
    public static void setRequestTimeout(final BindingProvider webServiceBinding, final int milliseconds) {
        if (webServiceBinding == null) {
            throw new IllegalArgumentException();
        }

        final Map<String, Object> requestContext = webServiceBinding.getRequestContext();
        // One boxed value is shared by all timeout properties. It is not range-checked, so zero or
        // a negative value is passed on as given.
        final Integer boxedMilliseconds = Integer.valueOf(milliseconds);

        // Only the property names found on the classpath are set. When none were found, the call
        // changes nothing.
        for (final String timeoutProperty : ApacheCXFWorkaround.TIMEOUT_PROPERTIES_SET) {
            requestContext.put(timeoutProperty, boxedMilliseconds);
        }
    }

    /**
     * Sets HTTP request header
     *
     * @param webServiceBinding The binding provider.
     * @param key Name of the header.
     * @param values Values of the header
     *
     */
    public static void setRequestHeader(final BindingProvider webServiceBinding,
                                        final String key,
                                        final List<String> values) {
        if (webServiceBinding == null || key == null || values == null) {
            throw new IllegalArgumentException();
        }

        final Map<String, Object> requestContext = webServiceBinding.getRequestContext();
        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers =
            (Map<String, List<String>>)requestContext.get(MessageContext.HTTP_REQUEST_HEADERS);
        // The header map is created on first use and kept in the context, so later calls add to
        // it.
        if (headers == null) {
                headers = new HashMap<String, List<String>>();
                requestContext.put(MessageContext.HTTP_REQUEST_HEADERS, headers);
        }
        // Replaces all earlier values for this key. The list is copied, so later changes to values
        // do not reach the request.
        headers.put(key, new ArrayList<String>(values));
    }

}
