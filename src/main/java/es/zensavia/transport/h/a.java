/*
 * Moves a set of entries between a DOM document and the archive object. Method a reads four
 * attributes from every element with one tag name, builds one entry per element, and hands the
 * whole set to the archive in a single call. Method b takes the archive's set and appends one new
 * child element per entry under the first element with another tag name. The two methods share no
 * state, so they can be called in either order.
 */
package es.zensavia.transport.h;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the item set of an archive from a DOM document and writes it back.
 */
public class a extends p {
	
	private static final Logger log = LoggerFactory.getLogger(a.class);
	
	@Override
	final void a(final n archive, final Document doc){
		// A LinkedHashSet keeps document order and drops any entry that equals an earlier one
		// under the entry type's equals.
		final Set<c> milestoneData = new LinkedHashSet<c>();
		
		final NodeList milestoneNodes = doc.getElementsByTagName(m$m.b(""));
		
		for(int i = 0; i < milestoneNodes.getLength(); i++){
			final Element milestoneNode = (Element) milestoneNodes.item(i);
			final String type = milestoneNode.getAttribute(m$m.b(""));
			final String key = milestoneNode.getAttribute(m$m.b(""));
			final String contentType = milestoneNode.getAttribute(m$m.b(""));
			final String fieldCode = milestoneNode.getAttribute(m$m.b(""));
			
			c milestoneDatum = new c();
			milestoneDatum.a(key);
			milestoneDatum.b(type);
			milestoneDatum.c(contentType);
			milestoneDatum.d(fieldCode);
			
			milestoneData.add(milestoneDatum);
		}
		
		archive.a(milestoneData);
	}
	
	@Override
	final void b(final n archive, final Document doc){
		final Set<c> milestoneData = archive.j();
		
		// Only the first match is used; if there is none, item(0) gives null and appending the
		// first entry throws.
		final Element milestoneNodes = (Element) doc.getElementsByTagName(m$q.X("")).item(0);
		
		final Iterator<c> milestoneIterator = milestoneData.iterator();
		while(milestoneIterator.hasNext()){
			final c milestoneDatum = milestoneIterator.next();
			
			final Element milestoneNode = doc.createElement(m$q.X(""));
			
			final es.zensavia.transport.util.b.a e = new es.zensavia.transport.util.b.a(doc, milestoneNode);
			
			e.a(m$q.X(""), milestoneDatum.a());
			e.a(m$q.X(""), milestoneDatum.b());
			final String type = milestoneDatum.c();
			// The third value is written only when the string read just before it is non-empty, so
			// null and an empty string both skip it.
			if(StringUtils.isNotEmpty(type)){
				e.a(m$q.X(""), milestoneDatum.d());
			} // if
			e.a(m$q.X(""), milestoneDatum.e());
			
			milestoneNodes.appendChild(milestoneNode);
		} // while
	}
}
