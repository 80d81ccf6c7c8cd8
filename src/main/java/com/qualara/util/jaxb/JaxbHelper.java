package com.qualara.util.jaxb;

import com.qualara.util.Copyright;

import java.beans.Introspector;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.helpers.DefaultValidationEventHandler;
import javax.xml.bind.util.JAXBSource;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.helpers.DefaultHandler;

/**
 * JAXB unmarshal/marshal utility class. 
 */
@Copyright("\r\n\r\n" + //$NON-NLS-1$
		"Licensed Materials - Property of Northwind\r\n\r\n" + //$NON-NLS-1$
		"Northwind Products: Collaboration and Deployment Services\r\n\r\n" + //$NON-NLS-1$
		"© Copyright Northwind Ltd. 2000, 2013\r\n\r\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + //$NON-NLS-1$
		"Schedule Contract with Northwind Ltd.\r\n\r\n" //$NON-NLS-1$
		)

public class JaxbHelper {
	
	private static final Logger LOGGER = Logger.getLogger( JaxbHelper.class );
	
	/**
	 * Cache of JAXB context per Java Class.
	 */
	private static final Map<Class<?>, JAXBContext> CLASS_TO_CONTEXT_CACHE = new ConcurrentHashMap<Class<?>, JAXBContext>();
	
	/**
	 * Cache of ObjectFactory class per package.
	 */
	private static final Map<Package, Class<?>> PACKAGE_TO_OBJECT_FACTORY_CACHE = new ConcurrentHashMap<Package, Class<?>>();
	
	/**
	 * Cache of default namespace per package.
	 */
	private static final Map<Package, String> PACKAGE_TO_NAMESPACE_CACHE = new ConcurrentHashMap<Package, String>();

	/**
	 * Marker value meaning that no default namespace is applied when unmarshalling.
	 */
	private static final String DEFAULT_NAMESPACE = "##default";	//$NON-NLS-1$  

	/**
	 * Validator property naming the type that the root's content is checked against.
	 */
	private static final String ROOT_TYPE_DEFINITION = "http://apache.org/xml/properties/validation/schema/root-type-definition";	//$NON-NLS-1$
	
	/**
	 * Transformer factory instance.
	 */
	private static final TransformerFactory TRANSFORMER_FACTORY;
	static {
		TransformerFactory factory = null;
		try {
		    factory = TransformerFactory.newInstance();
		}
		catch (final Exception ex) {
            LOGGER.fatal("Unable to create instance of " + TransformerFactory.class.getName(), ex ); //$NON-NLS-1$
		}
		finally {
		    // Assigning the local in finally sets the final field exactly once on every path.
		    // After a creation failure the field stays null, and later use throws
		    // NullPointerException.
		    TRANSFORMER_FACTORY = factory;
		}
	}
	
	/**
	 * XMLInputFactory instance. 
	 */
    private static final XMLInputFactory XML_INPUT_FACTORY;
    static {
        XMLInputFactory factory = null;
        try {
            factory = XMLInputFactory.newInstance();
            // Do not resolve external entities in parsed input.
            factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
        }
        catch (final Exception ex) {
            LOGGER.fatal("Unable to create instance of " + XMLInputFactory.class.getName(), ex ); //$NON-NLS-1$
        }
        finally {
            // As above, XML_INPUT_FACTORY is null after a failure, and unmarshal(Class, Reader)
            // reports the resulting NullPointerException as JAXBException.
            XML_INPUT_FACTORY = factory;
        }
    }
    
    /**
     * XMLOutputFactory instance. 
     */
    private static final XMLOutputFactory XML_OUTPUT_FACTORY;
    static {
        XMLOutputFactory factory = null;
        try {
            factory = XMLOutputFactory.newInstance();
        }
        catch (final Exception ex) {
            LOGGER.fatal("Unable to create instance of " + XMLOutputFactory.class.getName(), ex ); //$NON-NLS-1$
        }
        finally {
            XML_OUTPUT_FACTORY = factory;
        }
    }

	/**
	 * No instances, static methods only.
	 */
	private JaxbHelper() {
		
	}
	
    /**
     * Obtain JAXB context instance based on a class within the context, which is looked up in the cache
     * if possible. If not, then creates the instance, and stores it in the cache for possible re-use.
     * 
     * @param jaxbClass Java Class.
     */
    public static JAXBContext getJaxbContext( final Class<?> jaxbClass ) {
        // Lookup failures never throw here; the result is null if neither strategy builds a
        // context.
        JAXBContext jaxbContext = CLASS_TO_CONTEXT_CACHE.get(jaxbClass);
        // Check whether JAXB context already set up in cache...
        if ( jaxbContext == null ) {
            Class<?> objectFactoryClass = null;
            final Package jaxbPackage = jaxbClass.getPackage();
            
            // Attempt to obtain from cache first.
            objectFactoryClass = PACKAGE_TO_OBJECT_FACTORY_CACHE.get(jaxbPackage);
            
            // Once any class from a package has cached its ObjectFactory, later classes from that
            // package skip this block, leave jaxbContext null and get their context from the
            // context-path fallback below.
            if ( objectFactoryClass == null ) {
                // Attempt to obtain context by investigating the ObjectFactory for the package...
                final String jaxbPackageName = jaxbPackage.getName();
                try {
                    objectFactoryClass = Class.forName( jaxbPackageName + ".ObjectFactory", true, jaxbClass.getClassLoader() ); //$NON-NLS-1$
                }
                catch (final Exception e) {
                    if ( LOGGER.isDebugEnabled()) {
                        LOGGER.debug( "Unable to load the ObjectFactory for class: " + jaxbClass.getName() ); //$NON-NLS-1$
                    }
                }
                if ( objectFactoryClass != null ) {
                    try {
                        // Passing jaxbClass alongside the ObjectFactory binds it even when no
                        // factory method refers to it.
                        jaxbContext = JAXBContext.newInstance( objectFactoryClass, jaxbClass );
                        // The factory is cached only after a context was built from it, so a
                        // factory that failed here is loaded and tried again on the next call.
                        PACKAGE_TO_OBJECT_FACTORY_CACHE.put(jaxbPackage, objectFactoryClass);
                        if ( LOGGER.isDebugEnabled() ) {
                            LOGGER.debug( "Initialized JAXB context using ObjectFactory for class: " + jaxbClass.getName() ); //$NON-NLS-1$
                        }
                    }
                    catch (final Exception e) {
                        if ( LOGGER.isDebugEnabled()) {
                            LOGGER.debug( "Unable to initialize JAXB context using ObjectFactory for class: " + jaxbClass.getName() ); //$NON-NLS-1$
                        }
                    }
                }
            }
            
            if ( jaxbContext == null ) {
                // Attempt to obtain using fallback method of supplying context path and classloader...
                try {
                    final String jaxbPackageName = jaxbPackage.getName();
                    // This needs an ObjectFactory or jaxb.index in the package. The class's own
                    // loader is used so that packages outside the thread context loader still
                    // resolve.
                    jaxbContext = JAXBContext.newInstance( jaxbPackageName, jaxbClass.getClassLoader() );
                    if ( LOGGER.isDebugEnabled() ) {
                        LOGGER.debug( "Initialized JAXB context using fallback method with classloader for class: " + jaxbClass.getName()); //$NON-NLS-1$
                    }
                }
                catch (final JAXBException e) {
                    // Failure is logged, not thrown, and the method then returns null.
                    LOGGER.fatal( "Unable to initialize JAXB context using fallback method with classloader for class: " + jaxbClass.getName()); //$NON-NLS-1$
                }              
            }
            
            if (jaxbContext != null) {
                // Only a non-null context is stored, so a failed lookup is tried again on every
                // call. Two threads that miss the cache at once may both build a context, and the
                // later put replaces the earlier one.
                CLASS_TO_CONTEXT_CACHE.put(jaxbClass, jaxbContext);
            }
        }
        return jaxbContext;
    }

    /**
     * Obtain JAXB context instance type based on context path. This method investigates the JAXB context
     * for the object factory, and attempts to load the context using a class loader, before defaulting to 
     * the initialization of a JAXB object representing the specified context path.
	 *
	 * @param contextPath JAXB context path.
	 * @return JAXB context object, or null if the context could not be discovered or initialized.
     * @deprecated Use getJaxbContext( final Class<?> jaxbClass ) instead, or just use marshal/unmarshal methods.
	 */
    @Deprecated
	public static JAXBContext getJaxbContext( final String contextPath ) {
		JAXBContext tempContext = null;
		
		// Attempt to obtain context by investigating the ObjectFactory for the package...
		try {
			// One-argument forName uses JaxbHelper's own loader; the context is then built with
			// the factory's loader.
			final Class<?> objectFactoryClazz = Class.forName( contextPath + ".ObjectFactory" );  //$NON-NLS-1$
			tempContext = JAXBContext.newInstance(contextPath, objectFactoryClazz.getClassLoader());
		} catch (final Exception ex) {
			// Fall through to the plain context path lookup.
		}
		
		if (tempContext == null) {
			// Attempt to obtain using fallback method...
			try {
				// Without a loader argument JAXB uses the thread context class loader.
				tempContext = JAXBContext.newInstance(contextPath);
			} catch (final JAXBException e) {
				LOGGER.fatal(
						"Unable to initialize JAXB context for context path: "
								+ contextPath, e);
			}
		}
		return tempContext;
	}

	/**
	 * Marshalls JAXB object to OutputStream.
	 * 
	 * @param jaxbObject JAXB generated object to marshall.
	 * @param os OutputStream to marshall object to.
	 * 
	 * @throws JAXBException If JAXB marshalling fails.
	 */
	public static void marshal( final Object jaxbObject, final OutputStream os ) throws JAXBException {
	    final Class<?> jaxbClass = jaxbObject.getClass();
		final JAXBContext jaxbContext = getJaxbContext(jaxbClass);
		final Marshaller marshaller = getMarshaller(jaxbContext);
        // If @XmlRootElement present, use directly...
        if ( jaxbClass.isAnnotationPresent( XmlRootElement.class )) {
            marshaller.marshal( jaxbObject, os );
        }
        // Otherwise create the XML element wrapper...
        else {
            final JAXBElement<?> jaxbElement = getXmlElement( jaxbObject );
            marshaller.marshal( jaxbElement, os );
        }
	}

	/**
	 * Marshalls JAXB object to OutputStream.
	 * 
	 * @param context JAXB context used for marshalling.
	 * @param jaxbObject JAXB generated object to marshall.
	 * @param os OutputStream to marshall object to.
	 * 
	 * @throws JAXBException If JAXB marshalling fails.
     * @deprecated Use marshal( final Object jaxbObject, final OutputStream os ) instead.
	 */
	@Deprecated
	public static void marshal( final JAXBContext context, final Object jaxbObject, final OutputStream os ) throws JAXBException {
	    // Instruction is to ignore context and just marshal...
	    marshal( jaxbObject, os );
	}
	
	/**
	 * Marshalls JAXB object to Writer.
	 * 
	 * @param jaxbObject JAXB generated object to marshall.
	 * @param writer Writer to marshall object to.
	 * 
	 * @throws JAXBException If JAXB marshalling fails.
	 */
	public static void marshal(final Object jaxbObject, final Writer writer) throws JAXBException {
		final Class<?> jaxbClass = jaxbObject.getClass();
		final JAXBContext jaxbContext = getJaxbContext( jaxbClass );
		final Marshaller marshaller = getMarshaller( jaxbContext );
        // If @XmlRootElement present, use directly...
        if ( jaxbClass.isAnnotationPresent( XmlRootElement.class )) {
            marshaller.marshal( jaxbObject, writer );
        }
		// Otherwise create the XML element wrapper...
        else {
            final JAXBElement<?> jaxbElement = getXmlElement( jaxbObject );
            marshaller.marshal( jaxbElement, writer );
        }
	}

    /**
     * Marshalls JAXB object to Writer.
     * 
     * @param context JAXB context used for marshalling.
     * @param jaxbObject JAXB generated object to marshall.
     * @param writer Writer to marshall object to.
     * 
     * @throws JAXBException If JAXB marshalling fails.
     * @deprecated Use marshal( final Object jaxbObject, final Writer writer ) instead.
     */
    @Deprecated
	public static void marshal(final JAXBContext context, final Object jaxbObject, final Writer writer) throws JAXBException {
	    // Instruction is to ignore context and just marshal...
	    marshal( jaxbObject, writer );
    }
	
	/**
	 * Marshalls JAXB object to Node.
	 * 
	 * @param jaxbObject JAXB object.
	 * @param node Node holding JAXB object.
	 * 
	 * @throws JAXBException If JAXB marshalling fails.
	 */
	public static void marshal(final Object jaxbObject, final Node node) throws JAXBException {
		final Class<?> jaxbClass = jaxbObject.getClass();
		final JAXBContext jaxbContext = getJaxbContext( jaxbClass );
        final Marshaller marshaller = getMarshaller( jaxbContext );
        // If @XmlRootElement present, use directly...
        if ( jaxbClass.isAnnotationPresent( XmlRootElement.class )) {
            marshaller.marshal( jaxbObject, node );
        }
        // Otherwise create the XML element wrapper...
        else {
            final JAXBElement<?> jaxbElement = getXmlElement( jaxbObject );
            marshaller.marshal( jaxbElement, node );
        }
	}

    /**
     * Marshalls JAXB object to Node.
     * 
     * @param context JAXB context used for marshalling.
     * @param jaxbObject JAXB object.
     * @param node Node holding JAXB object.
     * 
     * @throws JAXBException If JAXB marshalling fails.
     * @deprecated Use marshal( final Object jaxbObject, final Node node ) instead.
     */
    @Deprecated
    public static void marshal(final JAXBContext context, final Object jaxbObject, final Node node) throws JAXBException {
        // Instruction is to ignore context and just marshal...
        marshal( jaxbObject, node );
    }

	/**
	 * Marshalls JAXB object to JAXBSource object.
	 * 
	 * @param jaxbObject JAXB object.
	 * @return Represents an object as an XML source
	 * @throws JAXBException
	 */
	public static JAXBSource getJAXBSource(final Object jaxbObject) throws JAXBException {
		final Class<?> jaxbClass = jaxbObject.getClass();
		final JAXBContext jaxbContext = getJaxbContext( jaxbClass );
        final Marshaller marshaller = getMarshaller( jaxbContext );
		// The source keeps this marshaller and uses it when a consumer reads the source, so each
		// source needs its own. As in marshal, classes without @XmlRootElement get a JAXBElement
		// wrapper.
		return new JAXBSource( marshaller, jaxbClass.isAnnotationPresent( XmlRootElement.class ) ? jaxbObject : getXmlElement( jaxbObject ) );
	}

	/**
	 * Marshalls JAXB object to JAXBSource object.
	 * 
	 * @param context JAXB context used for marshalling.
	 * @param jaxbObject JAXB object.
	 * @return Represents an object as an XML source.
     * @deprecated Use getJAXBSource( final Object jaxbObject ) instead.
	 */
	@Deprecated
	public static JAXBSource getJAXBSource( final JAXBContext context, final Object jaxbObject) throws JAXBException {
	    // Instruction is to ignore context and just marshal...
	    return getJAXBSource( jaxbObject );
	}

    /**
     * Creates a Marshaller object from JAXB Context, and defaults the encoding character set to UTF-8,
     * and pretty print to false.
     * 
     * @param context JAXB Context.
     * @return properly initialized Marshaller.
     * @throws JAXBException
     */
    private static Marshaller getMarshaller( final JAXBContext context ) throws JAXBException {
        // A new Marshaller is made per call because Marshaller instances are not thread-safe,
        // while the cached JAXBContext is shared.
        final Marshaller marshaller = context.createMarshaller();
        // Ensure the character set is set to UTF-8...
        marshaller.setProperty( Marshaller.JAXB_ENCODING, "UTF-8" ); //$NON-NLS-1$
        // Specify not to use pretty print...
        marshaller.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE );
        return marshaller;
    }
    
    /**
     * Retrieve wrapped JAXB element.
     * 
     * @param jaxbObject Object to wrap.
     * @return JAXBElement.
     */
    private static <E> JAXBElement<E> getXmlElement(final E jaxbObject) throws JAXBException
    {
        @SuppressWarnings("unchecked")
        final
        Class<E> jaxbClass = (Class<E>) jaxbObject.getClass();
        
        final XmlType xmlType = jaxbClass.getAnnotation(XmlType.class);
        // Objects whose class has neither @XmlRootElement nor @XmlType cannot be given an element
        // name, so they are refused here.
        if (xmlType == null) {
            throw new JAXBException("Unable to marshal object of type: " + jaxbClass.toString()); //$NON-NLS-1$
        }

        // Where @XmlType gives none, the namespace is the package's, or no namespace.
        String typeNamespace = DEFAULT_NAMESPACE.equals( xmlType.namespace() ) ? determineDefaultNamespace( jaxbClass ) : xmlType.namespace();
        typeNamespace = DEFAULT_NAMESPACE.equals( typeNamespace ) ? XMLConstants.NULL_NS_URI : typeNamespace;
        // Where @XmlType gives none, the name is the class name's, decapitalized.
        final String typeName = DEFAULT_NAMESPACE.equals( xmlType.name() ) ? Introspector.decapitalize( jaxbClass.getSimpleName() ) : xmlType.name();
        // The element is named after the type. For @XmlType(name = "Job", namespace = "urn:x") the
        // root is written as {urn:x}Job.
        final QName qName = new QName(typeNamespace, typeName);
        // A null scope makes this a global element, and the declared type is the runtime class.
        final JAXBElement<E> jaxbElement = new JAXBElement<E>(qName, jaxbClass, null, jaxbObject );
        return jaxbElement;
    }

    /**
	 * Unmarshalls a Reader to JAXB object.
	 * 
	 * @param jaxbClass JAXB Class of object to be unmarshalled.
	 * @param reader Reader object.
	 * @return Unmarshalled JAXB object.
	 * @throws JAXBException
	 */
    public static <E> E unmarshal(final Class<E> jaxbClass, final Reader reader) throws JAXBException {
	    final JAXBContext jaxbContext = getJaxbContext( jaxbClass );
		final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		// This handler stops unmarshalling at the first error or fatal error and lets warnings
		// pass.
		unmarshaller.setEventHandler(new DefaultValidationEventHandler());
		try {
		    // Parsing through the shared input factory keeps its external-entity setting in force
		    // for every document read here.
		    XMLEventReader xmlEventReader = XML_INPUT_FACTORY.createXMLEventReader( reader );
            xmlEventReader = new EndDocumentEventReader( xmlEventReader );	// Avoids exception thrown if happen to be a 'EndDocument' event.
            // If the package declares a default namespace, apply it to the events and
            // re-parse the result.
            final String defaultNamespace = determineDefaultNamespace( jaxbClass );
            // DEFAULT_NAMESPACE comes back when the package has no readable @XmlSchema, and the
            // input is then parsed once, unchanged.
            if ( !DEFAULT_NAMESPACE.equals(defaultNamespace) ) {
                xmlEventReader = new DefaultNamespaceEventReader( defaultNamespace, xmlEventReader );
                // Re-serialize to string...
                final StringWriter stringWriter = new StringWriter();
                final XMLEventWriter xmlEventWriter = XML_OUTPUT_FACTORY.createXMLEventWriter( stringWriter );
                // The whole filtered document is written into memory here, so large input is held
                // as one string before it is parsed again.
                xmlEventWriter.add( xmlEventReader );
                xmlEventWriter.flush();
                xmlEventWriter.close();
                // Parse the string from event filter...
                final String outXml = stringWriter.toString();
                // Re-parsing gives the unmarshaller a fresh event stream read from the rewritten
                // text, not the filtered events themselves.
                xmlEventReader = XML_INPUT_FACTORY.createXMLEventReader( new StringReader(outXml) );
                xmlEventReader = new EndDocumentEventReader( xmlEventReader );  // Avoids exception thrown if happen to be a 'EndDocument' event.
            }
            // The declared-type form binds the root element to jaxbClass whatever its name, so
            // types without @XmlRootElement can be read. The value is then unwrapped from the
            // JAXBElement.
            final JAXBElement<E> jaxbElement = unmarshaller.unmarshal( xmlEventReader, jaxbClass );
            final E jaxbObject = jaxbElement.getValue();
            return jaxbObject;
		}
		catch (final JAXBException ex) {
		    throw ex;
		}
		catch (final Exception ex) {
		    // Any other failure reaches callers wrapped as JAXBException. This includes the
		    // NullPointerException from a null input or output factory left by static setup.
		    throw new JAXBException( ex );
		}
	}

    /**
     * Unmarshalls a Reader to JAXB object.
     * 
     * @param context JAXB context used for unmarshalling.
     * @param reader Reader object.
     * @return Unmarshalled JAXB object.
     * @throws JAXBException
     * @deprecated Use unmarshal(final Class<E> jaxbClass, final Reader reader) instead.
     */
    @Deprecated
    public static <E> E unmarshal(final JAXBContext context, final Reader reader) throws JAXBException {
        final Unmarshaller unmarshaller = context.createUnmarshaller();
        unmarshaller.setEventHandler(new DefaultValidationEventHandler());
        @SuppressWarnings("unchecked")
        final E result = (E) unmarshaller.unmarshal( reader);
        return result;
    }

    /**
	 * Unmarshalls a Node to JAXB object.
	 * 
	 * @param jaxbClass JAXB Class of object to be unmarshall.
	 * @param node Node containing JAXB object.
	 * @return Unmarshalled JAXB object.
	 * @throws JAXBException
	 */
	public static <E> E unmarshal(final Class<E> jaxbClass, final Node node) throws JAXBException {
		// Serialize the Node to a string and unmarshal from that.
	    try {
	        final StringWriter stringWriter = new StringWriter();
	        final StreamResult streamResult = new StreamResult( stringWriter );
	        // A null factory from static setup fails here, and the catch below reports it as
	        // JAXBException.
	        final Transformer transformer = TRANSFORMER_FACTORY.newTransformer();
	        // An identity transform serializes the node to text so that it goes through the Reader
	        // overload, including the namespace step.
	        transformer.transform(new DOMSource( node), streamResult );
	        return unmarshal(jaxbClass, new StringReader(stringWriter.toString()));
	    }
        catch (final JAXBException ex) {
            throw ex;
        }
        catch (final Exception ex) {
            throw new JAXBException( ex );
        }
	}

	/**
	 * Unmarshalls a Node to JAXB object.
	 * 
	 * @param context JAXB context used for unmarshalling.
	 * @param node Node containing JAXB object.
	 * @return Unmarshalled JAXB object.
	 * @throws JAXBException
     * @deprecated Use unmarshal(final Class<E> jaxbClass, Node node ) instead.
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public static <E> E unmarshal( final JAXBContext context, final Node node ) throws JAXBException {
        final Unmarshaller unmarshaller = context.createUnmarshaller();
        unmarshaller.setEventHandler(new DefaultValidationEventHandler());
		return (E) unmarshaller.unmarshal(node);
	}
	
	/**
	 * Validate JAXB object based on context: the object, written as marshal writes it, is checked
	 * against the XML Schema that the JAXB context of its class generates; that of a class without
	 * @XmlRootElement against the complex type that its @XmlType names.
	 * 
	 * @param jaxbObject JAXB object.
	 * @throws JAXBException At the first validation error.
	 */
	public static void validate( final Object jaxbObject ) throws JAXBException {
	    final Class<?> jaxbClass = jaxbObject.getClass();
	    final JAXBContext jaxbContext = getJaxbContext( jaxbClass );
	    try {
	        // Generate the schema documents in memory, one per namespace, by their file names...
	        final Map<String, StringWriter> schemaTexts = new LinkedHashMap<String, StringWriter>();
	        jaxbContext.generateSchema( new SchemaOutputResolver() {
	            @Override
	            public Result createOutput( final String namespaceUri, final String suggestedFileName ) {
	                final StringWriter schemaText = new StringWriter();
	                schemaTexts.put( suggestedFileName, schemaText );
	                final StreamResult schemaResult = new StreamResult( schemaText );
	                schemaResult.setSystemId( suggestedFileName );
	                return schemaResult;
	            }
	        });
	        // ...where their imports of one another find them too.
	        final DOMImplementationLS domImplementation =
	            (DOMImplementationLS) DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation();
	        final SchemaFactory schemaFactory = SchemaFactory.newInstance( XMLConstants.W3C_XML_SCHEMA_NS_URI );
	        schemaFactory.setResourceResolver( new LSResourceResolver() {
	            @Override
	            public LSInput resolveResource( final String type, final String namespaceUri, final String publicId,
	                    final String systemId, final String baseUri ) {
	                final StringWriter schemaText = schemaTexts.get( systemId );
	                if ( schemaText == null ) {
	                    return null;
	                }
	                final LSInput input = domImplementation.createLSInput();
	                input.setSystemId( systemId );
	                input.setStringData( schemaText.toString() );
	                return input;
	            }
	        });
	        final List<Source> schemaSources = new ArrayList<Source>();
	        for ( final Map.Entry<String, StringWriter> schemaText : schemaTexts.entrySet() ) {
	            schemaSources.add( new StreamSource( new StringReader( schemaText.getValue().toString() ), schemaText.getKey() ) );
	        }
	        final Schema schema = schemaFactory.newSchema( schemaSources.toArray( new Source[schemaSources.size()] ) );
	        if ( jaxbClass.isAnnotationPresent( XmlRootElement.class )) {
	            // The marshaller's default event handler stops at the first error; the output is discarded.
	            final Marshaller marshaller = getMarshaller( jaxbContext );
	            marshaller.setSchema( schema );
	            marshaller.marshal( jaxbObject, new DefaultHandler() );
	        }
	        else {
	            // The schema declares no element of the type's name that marshal writes under, so the
	            // root's content is checked against the type itself, which that name names.
	            final JAXBElement<?> jaxbElement = getXmlElement( jaxbObject );
	            final Validator validator = schema.newValidator();
	            validator.setProperty( ROOT_TYPE_DEFINITION, jaxbElement.getName() );
	            validator.validate( new JAXBSource( jaxbContext, jaxbElement ) );
	        }
	    }
	    catch (final JAXBException ex) {
	        throw ex;
	    }
	    catch (final Exception ex) {
	        throw new JAXBException( ex );
	    }
	}

	/**
	 * Validate JAXB object based on context.
	 * 
	 * @param context JAXB context used for validation.
	 * @param jaxbObject JAXB object.
     * @deprecated Use validate(Object jaxbObject) instead.
	 */
	@Deprecated
	public static void validate( final JAXBContext context, final Object jaxbObject ) throws JAXBException {
	    // Instruction is to ignore context and just validate...
	    validate( jaxbObject );
	}

	/**
	 * Determine the default namespace by examining the package-info.class declared annotation. The results
	 * are cached for subsequent invocations against the same package.
	 * 
	 * @param jaxbClass
	 */
	private static String determineDefaultNamespace( final Class<?> jaxbClass ) {
	    // A null class yields DEFAULT_NAMESPACE and nothing is cached.
	    String namespace = DEFAULT_NAMESPACE;
	    if (jaxbClass != null) {
	        final Package classPackage = jaxbClass.getPackage();
	        final String cachedNamespace = PACKAGE_TO_NAMESPACE_CACHE.get(classPackage);
	        if (cachedNamespace == null) {
	            try {
	                // Loading "package-info" exposes the package-level annotations. A missing
	                // class, or a missing @XmlSchema dereferenced as null, lands in the catch and
	                // leaves DEFAULT_NAMESPACE.
	                final Class<?> packageInfoClass = Class.forName(classPackage.getName() + ".package-info", true, jaxbClass.getClassLoader() ); //$NON-NLS-1$

	                final XmlSchema xmlSchema = packageInfoClass.getAnnotation( XmlSchema.class );
	                namespace = xmlSchema.namespace();
	            }
	            catch (final Exception ex) {
	                if (LOGGER.isDebugEnabled()) {
	                    LOGGER.debug( "Unable to determine default namespace for: " + classPackage.getName() + ".package-info" + ", with exception text:" + ex.toString() ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	                }
	            }
                // The fallback value is cached too, so a package without @XmlSchema is probed only
                // once. Concurrent callers compute and store the same value.
                PACKAGE_TO_NAMESPACE_CACHE.put(classPackage, namespace);
	        }
	        else {
	            namespace = cachedNamespace;
	        }
	    }
	    return namespace;
	}
}
