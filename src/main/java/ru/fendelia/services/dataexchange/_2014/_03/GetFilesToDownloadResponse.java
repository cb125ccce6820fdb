package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.datacontract.schemas._2004._07.dataexchange.ArrayOfFileInfo;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "getFilesToDownloadResult"
})
@XmlRootElement(name = "GetFilesToDownloadResponse")
public class GetFilesToDownloadResponse {

    // A wrapped ArrayOfFileInfo from the datacontract schema. Check both the JAXBElement and its
    // value for null before iterating.
    @XmlElementRef(name = "GetFilesToDownloadResult", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<ArrayOfFileInfo> getFilesToDownloadResult;

    public JAXBElement<ArrayOfFileInfo> getGetFilesToDownloadResult() {
        return getFilesToDownloadResult;
    }

    public void setGetFilesToDownloadResult(JAXBElement<ArrayOfFileInfo> value) {
        this.getFilesToDownloadResult = value;
    }

}
