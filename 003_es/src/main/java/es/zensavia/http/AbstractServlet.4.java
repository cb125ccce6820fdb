package es.zensavia.http;
import es.zensavia.transport.e_2;
import es.zensavia.transport.util.c;
import es.zensavia.transport.util.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class AbstractServlet extends HttpServlet
{
   private static final org.slf4j.Logger a_3 = LoggerFactory.getLogger(AbstractServlet.class);

   private boolean f = false;

   /**
    * Destroys the servlet and releases the crypto provider.
    */
   @Override
   public void destroy()
   {
      a_3.info(DocRepostServlet$AbstractServlet$2.T("") + getServletName());
      super.destroy();
      try
      {
         a_3.info(DocRepostServlet$AbstractServlet$2.T(""));
         ru.branora.crypto.c.b();
      }
      catch(Exception e)
      {
         a_3.error(DocRepostServlet$AbstractServlet$2.T(""), e);
      }
   }

   /**
    * Answers a GET request with a plain status message.
    *
    * @param request the HTTP servlet request
    * @param response the HTTP servlet response
    *
    * @throws javax.servlet.ServletException when an internal servlet error occurs
    * @throws java.io.IOException when an I/O error occurs
    */
   @Override
   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
      response.setContentType(DocRepostServlet$AbstractServlet$2.T(""));
      response.setCharacterEncoding(DocRepostServlet$AbstractServlet$2.T(""));
      response.setStatus(HttpServletResponse.SC_OK);
      PrintWriter out = response.getWriter();
      String message;
      Date expirationDate;
      if((expirationDate = e_2.a()) == null)
      {
         message = c.b();
      }
      else
      {
         message = c.a(DocRepostServlet$AbstractServlet$2.T(""), String.valueOf(expirationDate.getTime()));
      }
      a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), message);
      out.print(message);
      out.close();
   }

   public final CheckBarcodeResult a(String docRep, es.zensavia.transport.b.a conf, String origenEstHmph)
   {
      try
      {
         String headerApiKey = conf.getString(DocRepostServlet$AbstractServlet$2.T(""));
         a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));

         String system = conf.a(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         int readTimeout = conf.a(DocRepostServlet$AbstractServlet$2.T(""), 5 * 1000);
         int connectTimeout = conf.a(DocRepostServlet$AbstractServlet$2.T(""), 5 * 1000);
         a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), system, readTimeout, connectTimeout);

         DocumentBuilder dbuilder = es.zensavia.transport.util.k.a();
         Document doc = dbuilder.parse(new ByteArrayInputStream(docRep.getBytes(StandardCharsets.UTF_8)));
         doc.getDocumentElement().setAttribute(DocRepostServlet$AbstractServlet$2.T(""), origenEstHmph);

         TransformerFactory factory = TransformerFactory.newInstance();
         Transformer transformer = factory.newTransformer();
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));

         StringWriter stringWriter = new StringWriter();
         transformer.transform(new DOMSource(doc), new StreamResult(stringWriter));

         String request = stringWriter.toString();
         a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), request);

         String response = d.a(system, DocRepostServlet$AbstractServlet$2.T(""), request, readTimeout, connectTimeout, Collections.singletonMap(DocRepostServlet$AbstractServlet$2.T(""), headerApiKey));
         a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), response);

         doc = dbuilder.parse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
         Element nodeCodigo = (Element)doc.getElementsByTagName(DocRepostServlet$AbstractServlet$2.T("")).item(0);
         Element nodeMensaje = (Element)doc.getElementsByTagName(DocRepostServlet$AbstractServlet$2.T("")).item(0);
         if(nodeCodigo == null || nodeMensaje == null)
         {
            throw new IllegalArgumentException(String.format(DocRepostServlet$AbstractServlet$2.T(""), nodeCodigo, nodeMensaje));
         }
         String code = nodeCodigo.getTextContent();
         String msg = nodeMensaje.getTextContent();

         if(msg.contains(DocRepostServlet$AbstractServlet$2.T("")) || msg.startsWith(DocRepostServlet$AbstractServlet$2.T("")))
         {
            if(f)
            {
               a_3.error(DocRepostServlet$AbstractServlet$2.T(""), msg);
               code = DocRepostServlet$AbstractServlet$2.T("");
            }
            else
            {
               a_3.info(DocRepostServlet$AbstractServlet$2.T(""), msg);
               code = String.valueOf(CheckBarcodeResult.a_3);
            }
         }
         else
         {
            a_3.info(DocRepostServlet$AbstractServlet$2.T(""), msg);
         }
         a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
         return new CheckBarcodeResult(code, msg);
      }
      catch(TransformerException | IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | KeyManagementException e)
      {
         a_3.error(DocRepostServlet$AbstractServlet$2.T(""), e);
         if(f)
         {
            return new CheckBarcodeResult(1,
                  DocRepostServlet$AbstractServlet$2.T(""));
         }
      }
      catch(ParserConfigurationException | SAXException | IllegalArgumentException e)
      {
         a_3.error(DocRepostServlet$AbstractServlet$2.T(""), e);
         if(f)
         {
            return new CheckBarcodeResult(1,
                  DocRepostServlet$AbstractServlet$2.T(""));
         }
      }
      a_3.info(DocRepostServlet$AbstractServlet$2.T(""));
      return new CheckBarcodeResult(CheckBarcodeResult.a_3,
            DocRepostServlet$AbstractServlet$2.T(""));
   }

}
