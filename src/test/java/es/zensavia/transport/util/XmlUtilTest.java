package es.zensavia.transport.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlUtilTest {

    // Writing one attribute twice keeps only the last value (the settings writers of 005 rely on it).
    @Test
    public void attributeWriterOverwritesAttribute() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("root");
        doc.appendChild(root);
        // The writer gets both the document and the element whose attributes it sets.
        b.a writer = new b.a(doc, root);
        writer.a("id", "1");
        writer.a("id", "2");
        assertEquals("2", root.getAttribute("id"));
        // The count is one, not two, because the second call replaced the first value.
        assertEquals(1, root.getAttributes().getLength());
    }

    // An external entity is never fetched: the document still parses and the entity reads as empty.
    @Test
    public void documentLoaderDoesNotFetchExternalEntities() throws Exception {
        // The entity points at loopback port 1, so "ab" with nothing between shows it expanded to
        // empty text.
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE r [<!ENTITY x SYSTEM \"http://127.0.0.1:1/none\">]><r>a&x;b</r>";
        org.dom4j.Document doc = k.a(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("ab", doc.getRootElement().getText());
    }

    // Alias selection refuses alias and certificate lists of different length.
    @Test(expected = IllegalStateException.class)
    public void aliasSelectionRejectsMismatchedLists() {
        // The lengths are 2 and 1; the certificate slot is null, so only the mismatch is
        // exercised.
        b.a(new String[] {"one", "two"}, new X509Certificate[1]);
    }
}
