package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The result is byte[], which JAXB maps to base64Binary. The JAXBElement wrapper lets a nil result
 * differ from a missing one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "downloadSpeedTestResult"
})
@XmlRootElement(name = "DownloadSpeedTestResponse")
public class DownloadSpeedTestResponse {

    @XmlElementRef(name = "DownloadSpeedTestResult", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<byte[]> downloadSpeedTestResult;

    public JAXBElement<byte[]> getDownloadSpeedTestResult() {
        return downloadSpeedTestResult;
    }

    public void setDownloadSpeedTestResult(JAXBElement<byte[]> value) {
        this.downloadSpeedTestResult = value;
    }

}
