package es.zensavia.transport.util.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Escribe atributos XML.
 */
public final class AttributeWriter {

    private Document document;
    private Element element;

    /**
     * Crea un escritor de atributos.
     * @param document Objeto document al que pertenece el elemento.
     * @param element Elemento cuyos atributos queremos escribir.
     */
    public AttributeWriter(Document document, Element element) {
        this.document = document;
        this.element = element;
    }

    /**
     * Añade un atributo a un elemento XML, si no existe lo crea, si existe lo sobreescribe.
     * @param name Nombre del atributo a crear.
     * @param value Valor del atributo a crear.
     */
    public final void addAttribute(final String name, final String value) {
        Attr attr;

        // The attribute must be created by the element's own document, or the DOM rejects it with
        // WRONG_DOCUMENT_ERR.
        attr = this.document.createAttribute(name);
        attr.setValue(value);

        // setAttributeNode replaces any attribute of the same name on the element, so repeated
        // calls with one name keep only the last value.
        this.element.setAttributeNode(attr);
    }

}
