package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries only fileId. Any range or offset for the chunk is not part of this request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "fileId"
})
@XmlRootElement(name = "GetFileChunk")
public class GetFileChunk {

    // A JAXBElement rather than a String, so nil and absent fileId values stay distinct.
    @XmlElementRef(name = "fileId", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> fileId;

    public JAXBElement<String> getFileId() {
        return fileId;
    }

    public void setFileId(JAXBElement<String> value) {
        this.fileId = value;
    }

}
