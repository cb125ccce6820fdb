/**
 * Sets the package's default XML namespace and makes local elements namespace-qualified too.
 */
@XmlSchema(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", elementFormDefault = XmlNsForm.QUALIFIED)
package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
