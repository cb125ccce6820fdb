/*
 * Builds a JAX-WS client for the upload service: the static block resolves the WSDL location once,
 * the constructors pass it with a service QName to Service, and the two getters return an
 * IUploadService proxy for one fixed port. A bad location does not fail class loading; it is kept
 * and thrown from any constructor that relies on the built-in location.
 */
package ru.fendelia.services.dataexchange._2014._03;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "UploadService", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", wsdlLocation = "file:/D:/PROJECTS/transporter/terminal-ws-sender/src/main/resources/wsdl/DataExchange.UploadService_1.wsdl")
public class UploadService
        extends Service
{

    private final static URL UPLOADSERVICE_WSDL_LOCATION;
    private final static WebServiceException UPLOADSERVICE_EXCEPTION;
    private final static QName UPLOADSERVICE_QNAME = new QName(NamespaceStrings.get(""), NamespaceStrings.get(""));

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL(NamespaceStrings.get(""));
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        // Both finals are assigned here whatever the outcome, so a malformed address defers the
        // error to construction instead of breaking class initialization.
        UPLOADSERVICE_WSDL_LOCATION = url;
        UPLOADSERVICE_EXCEPTION = e;
    }

    /**
     * Fails with the stored WebServiceException when the built-in URL did not parse.
     */
    public UploadService() {
        super(__getWsdlLocation(), UPLOADSERVICE_QNAME);
    }

    public UploadService(WebServiceFeature... features) {
        super(__getWsdlLocation(), UPLOADSERVICE_QNAME, features);
    }

    /**
     * Constructors given a URL skip the stored failure entirely, so they still work when the
     * built-in address is malformed.
     */
    public UploadService(URL wsdlLocation) {
        super(wsdlLocation, UPLOADSERVICE_QNAME);
    }

    public UploadService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, UPLOADSERVICE_QNAME, features);
    }

    public UploadService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public UploadService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns IUploadService
     */
    @WebEndpoint(name = "BasicHttpBinding_IUploadService")
    public IUploadService getBasicHttpBindingIUploadService() {
        // Each call builds the port QName afresh and asks Service for a proxy typed to
        // IUploadService.
        return super.getPort(new QName(EndpointStrings.get(""), EndpointStrings.get("")), IUploadService.class);
    }

    /**
     *
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IUploadService
     */
    @WebEndpoint(name = "BasicHttpBinding_IUploadService")
    public IUploadService getBasicHttpBindingIUploadService(WebServiceFeature... features) {
        return super.getPort(new QName(EndpointStrings.get(""), EndpointStrings.get("")), IUploadService.class, features);
    }

    private static URL __getWsdlLocation() {
        // Throws the same exception instance on every attempt.
        if (UPLOADSERVICE_EXCEPTION!= null) {
            throw UPLOADSERVICE_EXCEPTION;
        }
        return UPLOADSERVICE_WSDL_LOCATION;
    }

}
