package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "testDatabaseCallResult"
})
@XmlRootElement(name = "TestDatabaseCallResponse")
public class TestDatabaseCallResponse {

    @XmlElementRef(name = "TestDatabaseCallResult", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> testDatabaseCallResult;

    /**
     * Gets the value of the testDatabaseCallResult property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    public JAXBElement<String> getTestDatabaseCallResult() {
        return testDatabaseCallResult;
    }

    /**
     * Sets the value of the testDatabaseCallResult property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    public void setTestDatabaseCallResult(JAXBElement<String> value) {
        this.testDatabaseCallResult = value;
    }

}
