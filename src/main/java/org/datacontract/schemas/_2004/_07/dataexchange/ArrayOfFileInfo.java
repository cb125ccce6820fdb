package org.datacontract.schemas._2004._07.dataexchange;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * List of files the upload service offers for download (result of GetFilesToDownload); nothing reads its entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfFileInfo", namespace = "http://schemas.datacontract.org/2004/07/DataExchange")
public class ArrayOfFileInfo {

}
