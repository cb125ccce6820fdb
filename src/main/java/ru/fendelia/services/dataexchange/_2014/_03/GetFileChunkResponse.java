package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "getFileChunkResult"
})
@XmlRootElement(name = "GetFileChunkResponse")
public class GetFileChunkResponse {

    // The bytes arrive base64-decoded as byte[]. The value is null when the element is missing,
    // and getValue() is null when it is nil.
    @XmlElementRef(name = "GetFileChunkResult", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<byte[]> getFileChunkResult;

    public JAXBElement<byte[]> getGetFileChunkResult() {
        return getFileChunkResult;
    }

    public void setGetFileChunkResult(JAXBElement<byte[]> value) {
        this.getFileChunkResult = value;
    }

}
