package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly. Logic added to the getters or
 * setters is skipped during marshalling and unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "orgFileName",
        "docType",
        "transportId"
})
@XmlRootElement(name = "RegisterFile")
public class RegisterFile {

    // A null field leaves the element out. A JAXBElement holding null is written as nil, so absent
    // and nil stay distinct.
    @XmlElementRef(name = "orgFileName", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> orgFileName;

    @XmlElementRef(name = "docType", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> docType;

    @XmlElementRef(name = "transportId", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> transportId;

    public JAXBElement<String> getOrgFileName() {
        return orgFileName;
    }

    public void setOrgFileName(JAXBElement<String> value) {
        this.orgFileName = value;
    }

    public JAXBElement<String> getDocType() {
        return docType;
    }

    public void setDocType(JAXBElement<String> value) {
        this.docType = value;
    }

    public JAXBElement<String> getTransportId() {
        return transportId;
    }

    public void setTransportId(JAXBElement<String> value) {
        this.transportId = value;
    }

}
