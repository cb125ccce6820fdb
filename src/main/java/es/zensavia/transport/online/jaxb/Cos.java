package es.zensavia.transport.online.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB bean that {@link es.zensavia.transport.online.b} fills from a received document and marshals:
 * the document's key, value, type, version and source, and its positions.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Cos {

    /**
     * With field access JAXB reads these fields directly, so no getters are needed; a null field
     * is left out of the output.
     */
    private String key;
    private String value;
    private String type;
    private String version;
    private String source;
    /**
     * Each entry marshals as its own positions element.
     */
    private List<Pos> positions;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPositions(List<Pos> positions) {
        this.positions = positions;
    }
}
