/*
 * Turns an XML document in one of a fixed set of formats into a JAXB report, posts that report to
 * a configured service and maps the service's XML reply to a result object. Both constructors
 * store the format e, the label f and the key g, and set up one input stream in d_2. a() checks
 * the format and picks per-format namespace and element names. It then parses the stream into a
 * DOM, fills a Cos with one Pos per point-of-sale element, marshals it, sends it and parses the
 * reply. d_2 is closed in a()'s finally block, so each instance's input is consumed by its first
 * call to a().
 */
package es.zensavia.transport.online;

import es.zensavia.transport.k;
import es.zensavia.transport.online.jaxb.Cos;
import es.zensavia.transport.online.jaxb.Pos;
import es.zensavia.transport.util.d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.OpenOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class b {

    private static final Logger a_3 = LoggerFactory.getLogger(b.class);
    /**
     * Formatos soportados.
     */
    private static EnumSet<k> b_3 = site$0(k.d, new k[]{k.f, k.o, k.r, k.aE, k.aH, k.aU});

    /**
     * Bytes de entrada.
     */
    private byte[] c;
    /**
     * Flujo de entrada.
     */
    private InputStream d_2;
    /**
     * Formato.
     */
    private String e;
    /**
     * Etiqueta.
     */
    private String f;
    /**
     * Clave.
     */
    private String g;

    /**
     * The stream wraps the caller's array without copying it, so changes to that array before a()
     * runs are seen by both c and the stream.
     */
    public b(final byte[] c, final String e, final String f, final String g) {
        this.c = c;
        this.d_2 = new ByteArrayInputStream(c);
        this.e = e;
        this.f = f;
        this.g = g;
    }

    /**
     * c and d_2 both come from the same file, and d_2 is opened with no open options; an
     * IOException from either step reaches the caller.
     */
    public b(final File file, final String e, final String f, final String g) throws IOException {
        this.c = (byte[]) site$1(site$2(file));
        this.d_2 = site$3(site$4(file), new OpenOption[0]);
        this.e = e;
        this.f = f;
        this.g = g;
    }

    /**
     * Determina si el formato recibido es soportado.
     *
     * @param s Formato
     * @return boolean
     */
    public static boolean a(final String s) {
        // The switch in a() has a case for each of the seven constants passed when b_3 is built.
        return site$5(b_3, site$6(site$7(s)));
    }

    /**
     * Parsea el XML recibido, genera el XML de envío e invoca al servicio.
     */
    public final a a() {
        // The format check and the switch's default throw sit outside the try, so an unsupported
        // format reaches the caller as an IllegalStateException rather than as the fallback result
        // from the catch.
        if (!a(e)) {
            throw new IllegalStateException(site$8(site$9(new StringBuilder(a$b.I("")), e)));
        }

        // Namespace and local-name pairs for getElementsByTagNameNS: pcn/pvtn find the single
        // report value, lpcn/lpvtn the point-of-sale elements, lpssn/lps an optional note inside
        // each, and lpivn/lpivs the item elements inside each.
        String pcn;
        String pvtn;
        String lpcn;
        String lpvtn;
        String lpssn;
        String lps;
        String lpivn;
        String lpivs;

        switch (site$11(site$12(e))) {
            case aU:
                pcn = a$b.I("");
                pvtn = a$b.I("");
                lpcn = a$b.I("");
                lpvtn = a$b.I("");
                // A null lps turns off the note lookup for this format, so every Pos gets a null
                // note; the r and f cases do the same.
                lpssn = null;
                lps = null;
                // With a null namespace, DOM matches items by local name only among elements that
                // have no namespace.
                lpivn = null;
                lpivs = a$b.I("");
                break;
            case aE:
                pcn = a$b.I("");
                pvtn = a$b.I("");
                lpcn = a$b.I("");
                lpvtn = a$b.I("");
                lpssn = a$b.I("");
                lps = a$b.I("");
                lpivn = a$b.I("");
                lpivs = a$b.I("");
                break;
            case aH:
                pcn = a$b.I("");
                pvtn = a$b.I("");
                lpcn = a$b.I("");
                lpvtn = a$b.I("");
                lpssn = a$b.I("");
                lps = a$b.I("");
                lpivn = a$b.I("");
                lpivs = a$b.I("");
                break;
            case d:
                pcn = a$b.I("");
                pvtn = a$b.I("");
                lpcn = a$b.I("");
                lpvtn = a$b.I("");
                lpssn = a$b.I("");
                lps = a$b.I("");
                lpivn = a$b.I("");
                lpivs = a$b.I("");
                break;
            case r:
                pcn = a$b.I("");
                pvtn = a$b.I("");
                lpcn = a$b.I("");
                lpvtn = a$b.I("");
                lpssn = null;
                lps = null;
                lpivn = a$b.I("");
                lpivs = a$b.I("");
                break;
            case f:
                pcn = a$b.I("");
                pvtn = a$b.I("");
                lpcn = a$b.I("");
                lpvtn = a$b.I("");
                lpssn = null;
                lps = null;
                lpivn = a$b.I("");
                lpivs = a$b.I("");
                break;
            case o:
                pcn = a$b.I("");
                pvtn = a$b.I("");
                lpcn = a$b.I("");
                lpvtn = a$b.I("");
                lpssn = a$b.I("");
                lps = a$b.I("");
                lpivn = a$b.I("");
                lpivs = a$b.I("");
                break;
            default:
            	throw new IllegalStateException(site$13(a$b.I(""), new Object[] { e }));
        }

        try {
            a_3.debug(a$b.I(""), e, f);
            a_3.debug(a$b.I(""));

            // A parse failure here is handled by the catch below.
            final Document document = site$14(es.zensavia.transport.util.k.a(), d_2);

            // item(0) is null when nothing matches, and the getTextContent call four lines down
            // then throws a NullPointerException that the catch turns into the fallback result.
            final Node ticket_node = document.getElementsByTagNameNS(pcn, pvtn).item(0);

            // The report carries the key g, the text of that first node, the format e, the label f
            // and one fixed value.
            final Cos ticketReport = new Cos();
            site$15(ticketReport, g);
            site$16(ticketReport, ticket_node.getTextContent());
            site$17(ticketReport, e);
            site$18(ticketReport, f);
            site$19(ticketReport, a$b.I(""));

            final List<Pos> pointsOfSalesReport = new ArrayList<>();
            final NodeList psalesN = document.getElementsByTagNameNS(lpcn, lpvtn);
            site$24(0, psalesN.getLength()).forEach(iterator -> {
            	final Pos pointOfSales = new Pos();
                final Element element = (Element) psalesN.item(iterator);
                // The note is the text of the first matching element; it is null when lps is null
                // or when no element matches.
                final NodeList noteNodes = lps == null ? null : element.getElementsByTagNameNS(lpssn, lps);
                site$20(pointOfSales, (noteNodes != null && noteNodes.getLength() != 0) ? noteNodes.item(0).getTextContent() : null);

                final NodeList psalesItems = ((Element) psalesN.item(iterator)).getElementsByTagNameNS(lpivn, lpivs);
                // Collects the text of every matching item element in document order, so a point
                // of sale with no items gets an empty list.
                site$21(pointOfSales, (List) site$23(0, psalesItems.getLength()).mapToObj(iterator_nested -> psalesItems.item(iterator_nested).getTextContent()).collect(site$22()));
                
                pointsOfSalesReport.add(pointOfSales);
            });
            site$25(ticketReport, pointsOfSalesReport);

            // The context lists both Cos and Pos so that both can be marshalled. Two boolean
            // properties are set before the report is written to an in-memory buffer.
            final JAXBContext context = site$28(new Class[] { Cos.class, Pos.class });
            final Marshaller marshaller = site$27(context);

            marshaller.setProperty(a$b.I(""), site$26(true));
            marshaller.setProperty(a$b.I(""), site$29(true));

            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            marshaller.marshal(ticketReport, output);

            final es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
            final String baseUrl = config.a(a$b.I(""), a$b.I(""));
            // The URL is the configured base followed either by e unchanged or by a prefix plus a
            // transformed e, chosen by a test on baseUrl.
            final String url = site$30(site$31(site$32(new StringBuilder(), baseUrl),
                    site$33(baseUrl, a$b.I("")) ? site$34(e)
                    : site$35(site$36(new StringBuilder(a$b.I("")), site$37(e)))));

            // Both timeouts fall back to 120000 when the configuration has no value, and they are
            // passed unchanged to d.a.
            final int connectionTimeout = config.a(a$b.I(""), 120000);
            final int readTimeout = config.a(a$b.I(""), 120000);
            a_3.debug(a$b.I(""), new Object[] { url, site$38(connectionTimeout), site$39(readTimeout) });

            // Sends the marshalled bytes to url together with a value built from the key g; the
            // reply comes back as a String.
            final String result = d.a(url, a$b.I(""), (byte[]) site$40(output), connectionTimeout, readTimeout, site$41(a$b.I(""), g));
            a_3.debug(a$b.I(""), new Object[] { e, f, result });

            // The reply is encoded as UTF-8 and parsed with dom4j. Two single-node selections then
            // pick the result code and the optional description.
            final org.dom4j.Document instance = es.zensavia.transport.util.k.a((byte[]) site$42(result, StandardCharsets.UTF_8));
            final org.dom4j.Node instanceCode = instance.selectSingleNode(a$b.I(""));
            final org.dom4j.Node instanceDescription = instance.selectSingleNode(a$b.I(""));

            // A missing code node is an error; the exception is caught below and becomes the
            // fallback result.
            if (instanceCode == null) {
                throw new IllegalArgumentException(site$43(a$b.I(""), new Object[] { instanceCode }));
            }

            // A missing description is allowed and is passed as null.
            final a transportResult = new a(instanceCode.getText(), (instanceDescription != null) ? instanceDescription.getText() : null);
            a_3.info(a$b.I(""), new Object[] { e, f, site$44(transportResult) });

            return transportResult;
        } catch (final Throwable cause) {
            a_3.error(a$b.I(""), cause);
            return new a(0, a$b.I(""));
        } finally {
            if (d_2 != null) {
                try {
                    // permite capturar la IOException del cierre
                    if (false) {
                        throw (IOException) null;
                    }
                    // Closing here runs on success and on failure. A close error is only logged as
                    // a warning and does not change the returned result.
                    site$45(d_2);
                } catch (final IOException e) {
                    a_3.warn(a$b.I(""), e);
                }
            }
        }
    }
    
}
