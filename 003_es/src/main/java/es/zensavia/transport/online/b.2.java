/*
 * Turns an input XML document into a JAXB request, posts it to a configured endpoint and reads a
 * code and optional description from the reply. b() parses the bytes in c and copies one node's
 * text, the fields e, f and g and a constant into a Cos. It adds one Pos per matched node, then
 * marshals the Cos and sends it through d.a with timeouts read from configuration. Failures inside
 * its try block are logged and turned into a fallback result. Calls written as site$N are resolved
 * lazily: each stores its linked call site in a Linkage$ cell, and MA builds that site from a char
 * payload.
 */
package es.zensavia.transport.online;

import es.zensavia.transport.online.jaxb.Cos;
import es.zensavia.transport.online.jaxb.Pos;
import es.zensavia.transport.util.d;
import java.io.ByteArrayOutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class b {
    private static final Logger a_3 = LoggerFactory.getLogger(b.class);

    /**
     * e is checked by a(e) before any work, is part of the request URL and appears in the logs; f
     * is copied into the Cos and logged; g is copied into the Cos and also goes into the last
     * argument of d.a.
     */
    private String e;
    private String f;
    private String g;

    /**
     * Raw bytes of the input document; b() parses them with k.a, so c has to be set before b() is
     * called.
     */
    private byte[] c;

    /**
     * The IllegalStateException is thrown before the try block, so it reaches the caller; anything
     * that fails later comes back as the fallback result instead.
     */
    public final a b() {
        if (!a(this.e)) {
            throw new IllegalStateException(site$46(site$47(new StringBuilder(a$b.I("")), this.e)));
        }

        try {
            a_3.debug(a$b.I(""), this.e, f);
            a_3.debug(a$b.I(""));

            org.dom4j.Document original = es.zensavia.transport.util.k.a(c);
            // If this node is missing, consultant.getText() throws, and the catch at the end turns
            // that into the fallback result.
            org.dom4j.Node consultant = original.selectSingleNode(a$b.I(""));

            Cos cos = new Cos();
            site$48(cos, g);
            site$49(cos, consultant.getText());
            site$50(cos, this.e);
            site$51(cos, f);
            site$52(cos, a$b.I(""));

            List<Pos> list = new ArrayList<>();
            List<org.dom4j.Node> nodes = original.selectNodes(a$b.I(""));
            nodes.forEach(node -> {
                Pos pos = new Pos();
                org.dom4j.Node key = node.selectSingleNode(a$b.I(""));
                // A Pos whose key node is absent gets an empty string rather than null.
                site$53(pos, key != null ? key.getText() : "");

                List<org.dom4j.Node> vl = node.selectNodes(a$b.I(""));
                // Values are collected in document order from the child nodes matched under each
                // node.
                site$54(pos, vl.stream().map(v -> v.getText()).collect(site$55()));

                list.add(pos);
            });

            site$56(cos, list);

            JAXBContext jaxb = site$59(new Class[]{Cos.class, Pos.class});
            Marshaller marshaller = site$58(jaxb);
            marshaller.setProperty(a$b.I(""), site$57(true));
            marshaller.setProperty(a$b.I(""), site$60(true));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            marshaller.marshal(cos, baos);

            es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
            String base = config.a(a$b.I(""), a$b.I(""));
            // The URL is base followed by one of two forms of e, chosen by the site$64 test on
            // base and a constant: one form of e when the test holds, otherwise a constant prefix
            // followed by another form of e.
            String url = site$61(site$62(site$63(new StringBuilder(), base),
                    site$64(base, a$b.I(""))
                            ? site$65(this.e)
                            : site$66(site$67(new StringBuilder(a$b.I("")), site$68(this.e)))));

            // 120000 is the fallback passed to config.a for both the connect and the read timeout.
            int connect = config.a(a$b.I(""), 120000);
            int read = config.a(a$b.I(""), 120000);

            a_3.debug(a$b.I(""), new Object[]{url, site$69(connect), site$70(read)});
            String response = d.a(url, a$b.I(""), (byte[]) site$71(baos),
                    connect, read,
                    site$72(a$b.I(""), g));
            a_3.debug(a$b.I(""), new Object[]{this.e, f, response});

            // The response string is turned back into UTF-8 bytes because k.a parses bytes.
            org.dom4j.Document result = es.zensavia.transport.util.k.a(
                    (byte[]) site$73(response, StandardCharsets.UTF_8));
            org.dom4j.Node codeNode = result.selectSingleNode(a$b.I(""));
            org.dom4j.Node descNode = result.selectSingleNode(a$b.I(""));

            // A reply without the code node raises an exception that the catch below turns into
            // the fallback result; a missing description only gives null.
            if (codeNode == null) {
                throw new IllegalArgumentException(site$74(a$b.I(""), new Object[]{codeNode}));
            }

            a r = new a(codeNode.getText(), descNode != null ? descNode.getText() : null);
            a_3.info(a$b.I(""), new Object[]{this.e, f, site$75(r)});
            return r;
        } catch (Throwable cause) {
            a_3.error(a$b.I(""), cause);
            return new a(0, a$b.I(""));
        }
    }

    // Decodes an encrypted member reference and links it as a constant call site.
    private static Object MA(Object lookup, Object keyArg, Object type, Object data) {
        MethodHandle handle;
        try {
            // These four 32-bit words are the only running state; they start at zero, so the same
            // key and data always decode the same way.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int[] keyWords = new int[4];

            char[] keyChars;
            // keyArg may arrive as a char[] or a String; the failed cast is what selects the
            // String path. At least eight chars are read.
            try {
                keyChars = (char[]) keyArg;
            } catch (Exception notChars) {
                keyChars = ((String) keyArg).toCharArray();
            }
            // Each pair of chars becomes one int with the higher-index char in the top 16 bits:
            // chars 0x41 and 0x42 give 0x00420041.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            try {
                chars = (char[]) data;
            } catch (Exception notChars) {
                chars = ((String) data).toCharArray();
            }

            int length = chars.length;
            for (int index = 0; index < length; index++) {
                // The 48 mixing rounds run again at the start of every block of eight chars, so
                // each block is XORed with fresh state values.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use state0's upper half, 1 and 5 the low 16 bits of state1
                // (the char cast drops the rest), and so on. XOR undoes itself, and a char[]
                // argument is changed in place.
                switch (index % 8) {
                    case 0:
                        chars[index] = (char) (state0 >> 16 ^ chars[index]);
                        break;
                    case 1:
                        chars[index] = (char) (state1 ^ chars[index]);
                        break;
                    case 2:
                        chars[index] = (char) (state2 >> 16 ^ chars[index]);
                        break;
                    case 3:
                        chars[index] = (char) (state3 ^ chars[index]);
                        break;
                    case 4:
                        chars[index] = (char) (state0 >> 16 ^ chars[index]);
                        break;
                    case 5:
                        chars[index] = (char) (state1 ^ chars[index]);
                        break;
                    case 6:
                        chars[index] = (char) (state2 >> 16 ^ chars[index]);
                        break;
                    case 7:
                        chars[index] = (char) (state3 ^ chars[index]);
                        break;
                    default:
                        break;
                }
            }

            // Layout: chars[0] is the kind and chars[1] the owner-name length, with the owner name
            // from index 2. The name length follows at chars[1]+2, then the name, and the rest is
            // the descriptor. With an owner length of 5, the owner is at 2..6, the name length at
            // 7 and the name from 8.
            Class owner = Class.forName(new String(chars, 2, chars[1]));
            String name = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
            MethodType descriptor = MethodType.fromMethodDescriptorString(
                    new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                    b.class.getClassLoader());
            MethodHandle target;
            // Only kind 0xB8 is looked up with findStatic; every other value goes to findVirtual.
            switch (chars[0]) {
                // 184 is the invokestatic opcode
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner, name, descriptor);
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, descriptor);
                    break;
            }
            // asType fits the handle to the call site's type so that invokeExact on the site
            // matches.
            handle = target.asType((MethodType) type);
        } catch (Exception failure) {
            // Any failure in decoding or lookup becomes a BootstrapMethodError that carries no
            // cause.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Cell 0 holds either the linked site or the LinkageError from linking it. invokeExact needs
     * the arguments to match type$1 exactly: (Object, Enum[]) returning EnumSet.
     */
    private static EnumSet site$0(Object p0, Enum[] p1) {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }

        try {
            return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Resolves a static method of b with the shape of type$0, which matches MA's signature, and
     * keeps it in cell 1 for all sites.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(b.class, "", type$0()), null);
            } catch (ReflectiveOperationException roe) {
                // Reflective lookup errors are converted by Linkage$.failure before being stored.
                linked = Linkage$.keep(1, null, Linkage$.failure(roe));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType type$0() {
        // Four Object parameters for the lookup, key, call-site type and data, in the order MA
        // takes them.
        Class<?>[] args = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};

        return MethodType.methodType(Object.class, args);
    }

    private static MethodType type$1() {
        Class<?>[] args = new Class<?>[]{Object.class, Enum[].class};

        return MethodType.methodType(EnumSet.class, args);
    }

    /**
     * Same lazy pattern as site$0, using cell 2 and the one-argument type$2.
     */
    private static Object site$1(Object p0) {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$2() {
        Class<?>[] args = new Class<?>[]{Object.class};
        return MethodType.methodType(Object.class, args);
    }
}
