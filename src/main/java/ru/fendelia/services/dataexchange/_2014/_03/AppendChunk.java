package ru.fendelia.services.dataexchange._2014._03;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder list fixes the element order on the wire. Every field must be named in it, or JAXB
 * rejects the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "fileId",
        "start",
        "end",
        "chunk"
})
@XmlRootElement(name = "AppendChunk")
public class AppendChunk {

    // fileId and chunk are JAXBElement wrappers, so an explicit nil and a missing element stay
    // distinguishable. The plain start and end fields are just null when absent.
    @XmlElementRef(name = "fileId", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> fileId;

    protected BigInteger start;

    protected BigInteger end;

    @XmlElementRef(name = "chunk", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<byte[]> chunk;

    public JAXBElement<String> getFileId() {
        return fileId;
    }

    public void setFileId(JAXBElement<String> value) {
        this.fileId = value;
    }

    public BigInteger getStart() {
        return start;
    }

    public void setStart(BigInteger value) {
        this.start = value;
    }

    public BigInteger getEnd() {
        return end;
    }

    public void setEnd(BigInteger value) {
        this.end = value;
    }

    public JAXBElement<byte[]> getChunk() {
        return chunk;
    }

    public void setChunk(JAXBElement<byte[]> value) {
        this.chunk = value;
    }

}
