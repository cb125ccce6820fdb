package ru.fendelia.services.dataexchange._2014._03;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "getFileLastPositionResult"
})
@XmlRootElement(name = "GetFileLastPositionResponse")
public class GetFileLastPositionResponse {

    // A plain BigInteger with @XmlElement: a nil and a missing element both leave this null, so
    // callers cannot tell them apart.
    @XmlElement(name = "GetFileLastPositionResult")
    protected BigInteger getFileLastPositionResult;

    public BigInteger getGetFileLastPositionResult() {
        return getFileLastPositionResult;
    }

    public void setGetFileLastPositionResult(BigInteger value) {
        this.getFileLastPositionResult = value;
    }

}
