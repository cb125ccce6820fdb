package es.zensavia.transport.online.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * JAXB bean of one position of a {@link Cos}: its name and its items.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Pos {

    private String name;
    /**
     * Each entry marshals as its own items element; null or empty writes none.
     */
    private List<String> items;

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
