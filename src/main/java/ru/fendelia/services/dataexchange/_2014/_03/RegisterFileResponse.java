package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "registerFileResult"
})
@XmlRootElement(name = "RegisterFileResponse")
public class RegisterFileResponse {

    @XmlElementRef(name = "RegisterFileResult", namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> registerFileResult;

    /**
     * Gets the value of the registerFileResult property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    public JAXBElement<String> getRegisterFileResult() {
        return registerFileResult;
    }

    /**
     * Sets the value of the registerFileResult property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    public void setRegisterFileResult(JAXBElement<String> value) {
        this.registerFileResult = value;
    }

}
